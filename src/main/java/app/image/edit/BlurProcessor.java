package app.image.edit;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in one of three ways; the source is left as it is and a new bitmap returned.
 */
public class BlurProcessor {
    public enum BlurMode {normal, pixel, box}

    public BlurProcessor(Context context) {
    }

    /**
     * normal (also for a null mode) is a smooth, near gaussian blur of three box passes; pixel
     * paints each radius-wide block in its mean colour; box is a single box blur of the radius.
     */
    public Bitmap applyBlur(Context context, Bitmap src, int radius, BlurMode mode) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int r = Math.max(1, radius);
        if (mode == BlurMode.pixel) {
            pixelate(pixels, width, height, r);
        } else if (mode == BlurMode.box) {
            boxBlur(pixels, width, height, r);
        } else {
            int passRadius = Math.max(1, r / 2);
            for (int pass = 0; pass < 3; pass++) boxBlur(pixels, width, height, passRadius);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    private static void pixelate(int[] pixels, int width, int height, int block) {
        for (int top = 0; top < height; top += block) {
            for (int left = 0; left < width; left += block) {
                int bottom = Math.min(height, top + block);
                int right = Math.min(width, left + block);
                long[] sum = new long[4];
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) add(sum, pixels[y * width + x], 1);
                }
                int mean = mean(sum, (bottom - top) * (right - left));
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) pixels[y * width + x] = mean;
                }
            }
        }
    }

    /**
     * A horizontal then a vertical pass of a running mean over 2 * radius + 1 pixels, with the
     * edge pixels repeated past the border.
     */
    private static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] line = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) blurLine(pixels, y * width, 1, width, radius, line);
        for (int x = 0; x < width; x++) blurLine(pixels, x, width, height, radius, line);
    }

    private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] line) {
        for (int i = 0; i < length; i++) line[i] = pixels[start + i * step];
        int window = 2 * radius + 1;
        long[] sum = new long[4];
        for (int i = -radius; i <= radius; i++) add(sum, line[clamp(i, length)], 1);
        for (int i = 0; i < length; i++) {
            pixels[start + i * step] = mean(sum, window);
            add(sum, line[clamp(i + radius + 1, length)], 1);
            add(sum, line[clamp(i - radius, length)], -1);
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static void add(long[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * ((color >> 16) & 0xFF);
        sum[2] += sign * ((color >> 8) & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }

    private static int mean(long[] sum, int count) {
        return (int) (sum[0] / count) << 24 | (int) (sum[1] / count) << 16 | (int) (sum[2] / count) << 8 | (int) (sum[3] / count);
    }
}
