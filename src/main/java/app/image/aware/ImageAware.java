package app.image.aware;

/**
 * Marks a target that an image is loaded for.
 */
public interface ImageAware {
}
