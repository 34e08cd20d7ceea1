package app.image.display;

/**
 * Marks a way of showing a loaded image.
 */
public interface ImageDisplay {
}
