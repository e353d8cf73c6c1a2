/*
 * An effect filter whose map mixes all three input channels into each output channel with fixed
 * weights.
 */
package image_effect.old_effects;

/**
 * Effect: the brown tones of an old photo.
 */
public class GPUImageSepiaFilter extends GPUImageFilter {

    public GPUImageSepiaFilter() {
        super(FilterType.EFFECTS);
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        // The inputs are copied first because each output reads all three of them; for white, the
        // red and green sums exceed 1 and channel clamps them to 255.
        float red = rgb[0], green = rgb[1], blue = rgb[2];
        rgb[0] = 0.393f * red + 0.769f * green + 0.189f * blue;
        rgb[1] = 0.349f * red + 0.686f * green + 0.168f * blue;
        rgb[2] = 0.272f * red + 0.534f * green + 0.131f * blue;
    }
}
