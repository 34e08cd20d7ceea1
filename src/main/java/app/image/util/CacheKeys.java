/*
 * Builds a cache key as uri_widthxheight; for example, photo.png at 100 by 50 gives
 * photo.png_100x50.
 */
package app.image.util;

import app.image.size.ImageSize;

public final class CacheKeys {
    public static String generateKey( final String imageUri, final ImageSize targetSize) {
        return new StringBuilder(imageUri)
                .append("_")
                .append(targetSize.getWidth()).append("x").append(targetSize.getHeight()).toString();
    }
}
