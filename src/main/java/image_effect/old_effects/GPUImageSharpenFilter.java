package image_effect.old_effects;

/**
 * Pushes each pixel away from its four neighbours by sharpness (0 unchanged, below 0 blurs;
 * -0.25 gives the neighbours' mean).
 */
public class GPUImageSharpenFilter extends GPUImageFilter {

    private float sharpness = 0f;

    public GPUImageSharpenFilter() {
        super(FilterType.SHARPEN);
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        int[] source = pixels.clone();
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width;
            int y = i / width;
            // Border pixels stand in for their missing neighbours.
            int[] around = {x > 0 ? i - 1 : i, x < width - 1 ? i + 1 : i,
                    y > 0 ? i - width : i, y < height - 1 ? i + width : i};
            int result = source[i] & 0xff000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                float sum = 0f;
                for (int neighbour : around) {
                    sum += source[neighbour] >> shift & 0xff;
                }
                float value = (source[i] >> shift & 0xff) * (1 + 4 * sharpness) - sharpness * sum;
                result |= channel(value / 255f) << shift;
            }
            pixels[i] = result;
        }
    }
}
