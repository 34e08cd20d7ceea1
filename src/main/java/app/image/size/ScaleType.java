/*
 * Declares exactly two scaling choices; ViewAware's constructor rejects a null one.
 */
package app.image.size;

public enum ScaleType {
        FIT_INSIDE,
        CROP
    }
