package image_effect.old_effects;

/**
 * Holds the scale types of {@link GPUImageView}.
 */
public class GPUImage {

    public enum ScaleType {
        /**
         * The whole image fits the view, keeping its aspect ratio.
         */
        CENTER_INSIDE
    }
}
