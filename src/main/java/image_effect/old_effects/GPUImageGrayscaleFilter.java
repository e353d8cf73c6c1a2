/*
 * An effect filter that sets all three channels to the weighted luminance, so pure green becomes
 * about 0.715 grey.
 */
package image_effect.old_effects;

/**
 * Effect: shades of grey.
 */
public class GPUImageGrayscaleFilter extends GPUImageFilter {

    public GPUImageGrayscaleFilter() {
        super(FilterType.EFFECTS);
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        rgb[0] = rgb[1] = rgb[2] = luminance(rgb);
    }
}
