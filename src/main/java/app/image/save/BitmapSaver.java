/*
 * Runs blur and save jobs one at a time on a single background thread and reports results by
 * posting to the handler given at construction. saveBlurredAsync passes the bitmap returned by
 * BlurProcessor.applyBlur to onBitmapReady; saveBitmapAsync writes a plain and a watermarked JPEG
 * and passes both files to onFileSaved. Listeners sit in a copy-on-write list, so they can be
 * added or removed while a report is being delivered.
 */
package app.image.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.image.edit.BlurProcessor;
import common.app.editor.util.StorageUtils;

/**
 * Blurs and saves images off the main thread; the registered listeners hear the results on the
 * given handler's thread.
 */
public class BitmapSaver {
    private final Context context;
    private final Handler handler;
    private final BlurProcessor processor;
    /**
     * One worker thread, so jobs finish in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<SaveListener> listeners = new CopyOnWriteArrayList<>();

    public BitmapSaver(Context context, Handler handler, BlurProcessor processor) {
        // Only the application context is kept; it supplies the save folder and the watermark
        // resource.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.processor = processor;
    }

    public void register(SaveListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregister(SaveListener listener) {
        listeners.remove(listener);
    }

    /**
     * Blurs source with the radius and mode, then hands the new bitmap to onBitmapReady.
     */
    public void saveBlurredAsync(final Context context, final Bitmap source, final int radius, final BlurProcessor.BlurMode mode, final boolean isDefaultImage) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Blurs with the context passed to this call, not the stored one.
                final Bitmap blurred = processor.applyBlur(context, source, radius, mode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SaveListener listener : listeners) listener.onBitmapReady(blurred, isDefaultImage);
                    }
                });
            }
        });
    }

    public void blurAndNotify(Context context, Bitmap source, int radius, BlurProcessor.BlurMode mode, boolean isDefaultImage) {
        saveBlurredAsync(context, source, radius, mode, isDefaultImage);
    }

    /**
     * Writes bitmap as a JPEG into the save folder, and a copy with the watermark drawable in its
     * bottom right corner, then reports both files to onFileSaved.
     */
    public void saveBitmapAsync(final Bitmap bitmap, final int watermarkResId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File folder = new File(StorageUtils.getDirectory(context));
                folder.mkdirs();
                // Both files share this name, as IMG_<millis>.jpg and IMG_<millis>_wm.jpg.
                String name = "IMG_" + System.currentTimeMillis();
                final File plain = new File(folder, name + ".jpg");
                final File watermarked = new File(folder, name + "_wm.jpg");
                // A mutable copy is needed because Canvas draws only into mutable bitmaps, and the
                // original stays unmarked for the plain file.
                Bitmap marked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), watermarkResId);
                // The mark is at most a third of the image width and keeps its aspect: a 500x200
                // mark on a 1200 px wide image becomes 400x160, drawn into the rect from (800, h -
                // 160) to (1200, h).
                int markWidth = Math.min(watermark.getWidth(), marked.getWidth() / 3);
                int markHeight = markWidth * watermark.getHeight() / watermark.getWidth();
                new Canvas(marked).drawBitmap(watermark, null, new Rect(marked.getWidth() - markWidth,
                        marked.getHeight() - markHeight, marked.getWidth(), marked.getHeight()), null);
                // If the plain write fails the watermarked one is not attempted, and on either
                // failure no listener is called.
                if (!write(bitmap, plain) || !write(marked, watermarked)) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SaveListener listener : listeners) listener.onFileSaved(plain, watermarked);
                    }
                });
            }
        });
    }

    private static boolean write(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95; a false from compress and an IOException both count as a failed
            // write.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e("BitmapSaver", "cannot write " + file, e);
            return false;
        }
    }

    public interface SaveListener {
        void onFileSaved(File file, File watermarkedFile);

        void onBitmapReady(Bitmap bitmap, boolean isDefaultImage);
    }
}
