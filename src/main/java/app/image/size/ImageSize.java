package app.image.size;

/**
 * Width and height are read by CacheKeys.generateKey, so a size's dimensions become part of each
 * cache key built from it.
 */
public class ImageSize {
        public int getHeight() {
            throw null;
        }
        
        public int getWidth() {
            throw null;
        }
    }
