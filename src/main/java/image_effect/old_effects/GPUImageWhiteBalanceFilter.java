package image_effect.old_effects;

/**
 * Warms (temperature above 0: more red, less blue) or cools (below 0) the image.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

    private float temperature = 0f;

    public GPUImageWhiteBalanceFilter() {
        super(FilterType.WHITE_BALANCE);
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        rgb[0] += temperature * 0.1f;
        rgb[2] -= temperature * 0.1f;
    }
}
