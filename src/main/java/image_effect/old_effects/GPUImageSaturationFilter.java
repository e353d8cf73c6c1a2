package image_effect.old_effects;

/**
 * Scales every colour's distance from the pixel's grey by saturation (0 grey, 1 unchanged).
 */
public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation = 1f;

    public GPUImageSaturationFilter() {
        super(FilterType.SATURATION);
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        float grey = luminance(rgb);
        for (int c = 0; c < 3; c++) {
            rgb[c] = grey + (rgb[c] - grey) * saturation;
        }
    }
}
