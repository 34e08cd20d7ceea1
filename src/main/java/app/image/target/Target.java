package app.image.target;

/**
 * Marks a receiver of a loaded image.
 */
public interface Target {
}
