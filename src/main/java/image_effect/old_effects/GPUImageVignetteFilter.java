package image_effect.old_effects;

/**
 * Darkens (strength above 0) or lightens (below 0) the image towards its corners; the centre
 * stays as it is.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {

    private float strength = 0f;

    public GPUImageVignetteFilter() {
        super(FilterType.VIGNETTE);
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        // 0 at the centre, 1 at the corners.
        float distance = ((x - 0.5f) * (x - 0.5f) + (y - 0.5f) * (y - 0.5f)) * 2;
        for (int c = 0; c < 3; c++) {
            rgb[c] *= 1 - strength * distance;
        }
    }
}
