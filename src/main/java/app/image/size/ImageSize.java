/*
 * Immutable width and height pair, set once in the constructor; zero or negative values pass
 * through unchecked.
 */
package app.image.size;

public class ImageSize {
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
        
        public int getWidth() {
            return width;
        }
    }
