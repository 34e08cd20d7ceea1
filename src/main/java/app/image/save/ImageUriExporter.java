/*
 * Exports files into MediaStore one at a time on a single background thread: export asks the
 * MediaStoreWriter for ContentValues for the file and folder, inserts the image, and posts the
 * resulting Uri to every listener on the main thread.
 */
package app.image.save;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.storage.MediaStoreWriter;

/**
 * Copies a saved image into MediaStore under the folder off the main thread and hands the new
 * Uri (null when the export failed) to the listeners on the main thread.
 */
public class ImageUriExporter {
    private final MediaStoreWriter writer;
    private final String folder;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so listeners run on the main thread whichever thread called
     * export.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UriReadyListener> listeners = new CopyOnWriteArrayList<>();

    public ImageUriExporter(MediaStoreWriter writer, String folder) {
        this.writer = writer;
        this.folder = folder;
    }

    public void addListener(UriReadyListener listener) {
        // Duplicate listeners are ignored; the copy-on-write list lets them be removed during a
        // callback.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(UriReadyListener listener) {
        listeners.remove(listener);
    }

    public void export(final File file) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Uri exported = null;
                // Any exception from building the values or inserting is logged, and the listeners
                // are still called, with a null Uri.
                try {
                    ContentValues values = writer.createContentValues(file, folder);
                    exported = writer.insertImage(file, values);
                } catch (Exception e) {
                    Log.e("ImageUriExporter", "cannot export " + file, e);
                }
                // Copied into a final local so the posted Runnable can capture it.
                final Uri uri = exported;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (UriReadyListener listener : listeners) listener.onUriReady(uri);
                    }
                });
            }
        });
    }

    public interface UriReadyListener {
        void onUriReady(Uri uri);
    }
}
