package image_effect.old_effects;

/**
 * Base of the editor's filters. A filter computes its effect on the image's pixels; the base
 * hands each pixel to {@link #map}, filters that need the neighbours override {@link #apply}.
 * This base leaves the image as it is.
 */
public class GPUImageFilter {

    public enum FilterType {
        EFFECTS, BRIGHTNESS, CONTRAST, SATURATION, SHARPEN, HIGHLIGHT_SHADOW, WHITE_BALANCE, VIGNETTE,
        GRAYSCALE, SEPIA, INVERT
    }

    /**
     * The tool this filter belongs to; EFFECTS for every effect.
     */
    public FilterType filterType;
    /**
     * Seek bar value (0-100) that Done keeps and Cancel restores; 50 leaves the image as it is.
     */
    public int currentProgress = 50;

    public GPUImageFilter(FilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * Filters the ARGB pixels of a width x height image in place.
     */
    public void apply(int[] pixels, int width, int height) {
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            for (int c = 0; c < 3; c++) {
                rgb[c] = (pixels[i] >> (16 - 8 * c) & 0xff) / 255f;
            }
            map(rgb, (i % width + 0.5f) / width, (i / width + 0.5f) / height);
            pixels[i] = pixels[i] & 0xff000000 | channel(rgb[0]) << 16 | channel(rgb[1]) << 8 | channel(rgb[2]);
        }
    }

    /**
     * Changes one pixel's red, green and blue (0-1); x and y (0-1) give its place in the image.
     */
    protected void map(float[] rgb, float x, float y) {
    }

    protected static float luminance(float[] rgb) {
        return 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2];
    }

    /**
     * A colour value (0-1, clamped) as a byte.
     */
    protected static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255);
    }
}
