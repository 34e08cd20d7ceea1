package app.image.aware;

import app.image.size.ImageSize;
import app.image.size.ScaleType;

/**
 * Both fields are set once in the constructor and never hold null, so subclasses can read them
 * without checking.
 */
public class ViewAware implements ImageAware {

    protected final ImageSize size;
    protected final ScaleType scaleType;

    /** Constructor.
     * @param imageSize Image target size, must not be null
     * @param scaleType {@link ScaleType} to use for image scaling, must not be null */
    public ViewAware( final String imageUri, final ImageSize
    imageSize, final ScaleType scaleType) {
        // Both arguments are checked before either field is assigned, so a failed construction
        // leaves no partly built object behind.
        if (imageSize == null) throw new IllegalArgumentException("imageSize must not be null");
        if (scaleType == null) throw new IllegalArgumentException("scaleType must not be null");
        
        size = imageSize;
        this.scaleType = scaleType;
    }
}
