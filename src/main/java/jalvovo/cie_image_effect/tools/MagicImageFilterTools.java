/*
 * Lists the editor's tool and effect rows, and turns a chosen filter type into a fresh filter
 * whose defaults match seek bar progress 50. FilterAdjuster then maps each later seek bar value
 * onto that filter's single parameter, and GPUImageView's requestRender shows the change. Effect
 * filters carry the type EFFECTS once they are built, so the adjuster treats them as fixed.
 */
package jalvovo.cie_image_effect.tools;

import android.content.Context;

import image_effect.old_effects.GPUImageBrightnessFilter;
import image_effect.old_effects.GPUImageColorInvertFilter;
import image_effect.old_effects.GPUImageContrastFilter;
import image_effect.old_effects.GPUImageFilter;
import image_effect.old_effects.GPUImageGrayscaleFilter;
import image_effect.old_effects.GPUImageHighlightShadowFilter;
import image_effect.old_effects.GPUImageSaturationFilter;
import image_effect.old_effects.GPUImageSepiaFilter;
import image_effect.old_effects.GPUImageSharpenFilter;
import image_effect.old_effects.GPUImageVignetteFilter;
import image_effect.old_effects.GPUImageWhiteBalanceFilter;

import java.util.Arrays;
import java.util.List;

import olala123.photo.editor.beauty.camera.R;

import jalvovo.cie_image_effect.model.EffectModel;
import jalvovo.cie_image_effect.model.ToolModel;

/**
 * The editor's tools and effects, and the filters behind them.
 */
public class MagicImageFilterTools {

    /**
     * In the order of PhotoEffectActivity's tool switch.
     */
    public List<ToolModel> listTools = Arrays.asList(
            new ToolModel(R.drawable.ic_tool_effects, "Effects"),
            new ToolModel(R.drawable.ic_tool_brightness, "Brightness"),
            new ToolModel(R.drawable.ic_tool_contrast, "Contrast"),
            new ToolModel(R.drawable.ic_tool_saturation, "Saturation"),
            new ToolModel(R.drawable.ic_tool_sharpness, "Sharpness"),
            new ToolModel(R.drawable.ic_tool_shadows, "Shadows"),
            new ToolModel(R.drawable.ic_tool_warmth, "Warmth"),
            new ToolModel(R.drawable.ic_tool_vignette, "Vignette"));

    /**
     * None is active until it has been downloaded.
     */
    public List<EffectModel> listEffects = Arrays.asList(
            new EffectModel(R.drawable.ic_effect_grayscale, "Grayscale", GPUImageFilter.FilterType.GRAYSCALE),
            new EffectModel(R.drawable.ic_effect_sepia, "Sepia", GPUImageFilter.FilterType.SEPIA),
            new EffectModel(R.drawable.ic_effect_invert, "Invert", GPUImageFilter.FilterType.INVERT));

    /**
     * A new filter of the type, at the neutral progress 50.
     */
    public GPUImageFilter createFilterForType(Context context, GPUImageFilter.FilterType type) {
        // Each tool type and each of the three effect types gets its own class, but the effect
        // filters built here report EFFECTS, not GRAYSCALE, SEPIA or INVERT, so the requested type
        // can't be read back from the result.
        switch (type) {
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case CONTRAST:
                return new GPUImageContrastFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter();
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter();
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            // EFFECTS names no single filter, so it lands here and throws.
            default:
                throw new IllegalArgumentException("No filter of type " + type);
        }
    }

    /**
     * Sets a tool filter's parameter from the seek bar (0-100; 50 leaves the image as it is).
     * Effects have nothing to adjust.
     */
    public static class FilterAdjuster {

        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * False only for filters whose constructor passes EFFECTS, as the three effect filters do;
         * every tool filter returns true.
         */
        public boolean canAdjust() {
            return filter.filterType != GPUImageFilter.FilterType.EFFECTS;
        }

        /**
         * A filterType with no case, such as EFFECTS, leaves the filter unchanged; progress
         * outside 0-100 pushes every parameter past the ranges given below.
         */
        public void adjust(int progress) {
            // -1 at 0, 0 at 50, 1 at 100.
            float value = (progress - 50) / 50f;
            switch (filter.filterType) {
                // Halved, so brightness runs from -0.5 to 0.5: progress 75 gives 0.25.
                case BRIGHTNESS:
                    ((GPUImageBrightnessFilter) filter).setBrightness(value / 2);
                    break;
                // Contrast runs from 0.5 to 1.5; progress 0 halves every distance from mid grey.
                case CONTRAST:
                    ((GPUImageContrastFilter) filter).setContrast(1 + value / 2);
                    break;
                // Saturation runs from 0 to 2; progress 0 turns the image grey, and 100 doubles
                // each channel's distance from luminance.
                case SATURATION:
                    ((GPUImageSaturationFilter) filter).setSaturation(1 + value);
                    break;
                // Divided by 4, so sharpness runs from -0.25 to 0.25; progress 0 lands exactly on
                // the strongest blur.
                case SHARPEN:
                    ((GPUImageSharpenFilter) filter).setSharpness(value / 4);
                    break;
                // Shadows run from -1 to 1; at progress 100, black gains 0.5 in each channel.
                case HIGHLIGHT_SHADOW:
                    ((GPUImageHighlightShadowFilter) filter).setShadows(value);
                    break;
                // At progress 100, red rises by 0.1 and blue falls by 0.1.
                case WHITE_BALANCE:
                    ((GPUImageWhiteBalanceFilter) filter).setTemperature(value);
                    break;
                // At progress 100, strength 1 leaves the corners nearly black; at 0, strength -1
                // almost doubles them.
                case VIGNETTE:
                    ((GPUImageVignetteFilter) filter).setStrength(value);
                    break;
            }
        }
    }
}
