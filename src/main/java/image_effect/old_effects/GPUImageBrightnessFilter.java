/*
 * A tool filter whose map adds one offset to red, green and blue; the base class clamps the
 * result, so 0.5 added to 0.8 gives 1.
 */
package image_effect.old_effects;

/**
 * Adds brightness (-1 to 1, 0 unchanged) to every colour.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {

    private float brightness = 0f;

    public GPUImageBrightnessFilter() {
        super(FilterType.BRIGHTNESS);
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        for (int c = 0; c < 3; c++) {
            rgb[c] += brightness;
        }
    }
}
