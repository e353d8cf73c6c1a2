package image_effect.old_effects;

/**
 * Lightens (shadows above 0) or darkens (below 0) the dark tones; bright tones stay almost as
 * they are.
 */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {

    private float shadows = 0f;

    public GPUImageHighlightShadowFilter() {
        super(FilterType.HIGHLIGHT_SHADOW);
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        // Weight 0.5 for black, about 0 from mid grey up.
        float dark = 1 - luminance(rgb);
        float weight = dark * dark * dark * dark / 2;
        for (int c = 0; c < 3; c++) {
            rgb[c] += shadows * weight;
        }
    }
}
