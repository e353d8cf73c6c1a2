/*
 * A tool filter: map moves each channel toward or away from 0.5, and the base class clamps
 * anything outside 0 to 1.
 */
package image_effect.old_effects;

/**
 * Scales every colour's distance from mid grey by contrast (1 unchanged).
 */
public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast = 1f;

    public GPUImageContrastFilter() {
        super(FilterType.CONTRAST);
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        for (int c = 0; c < 3; c++) {
            // With contrast 1.5, 0.7 becomes 0.8 and 0.3 becomes 0.2; mid grey 0.5 stays put at
            // any contrast.
            rgb[c] = (rgb[c] - 0.5f) * contrast + 0.5f;
        }
    }
}
