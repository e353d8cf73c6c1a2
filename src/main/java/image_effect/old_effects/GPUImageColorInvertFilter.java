/*
 * An effect filter whose map turns each channel c into 1 - c, so 0.2 becomes 0.8, while the base
 * class keeps alpha.
 */
package image_effect.old_effects;

/**
 * Effect: the negative of the image.
 */
public class GPUImageColorInvertFilter extends GPUImageFilter {

    public GPUImageColorInvertFilter() {
        super(FilterType.EFFECTS);
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        for (int c = 0; c < 3; c++) {
            rgb[c] = 1 - rgb[c];
        }
    }
}
