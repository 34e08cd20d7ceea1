/*
 * Copies a file into the shared images collection through the content resolver.
 * createContentValues builds the row first: the display name, the MIME type, and then either a
 * relative path plus a pending flag on Android 10 and up, or an absolute path under an external
 * folder on older versions. insertImage then inserts that row and streams the file's bytes into
 * it. On Android 10 and up it also clears the pending flag, so the image becomes visible.
 */
package app.storage

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.net.URLConnection

class MediaStoreWriter(private val context: Context, private val storageAgent: StorageAgent) {

    private val tag = MediaStoreWriter::class.simpleName

    fun insertImage(file: File?, values: ContentValues?): Uri? {
        var url: Uri? = null
        val resolver = context.contentResolver
        // If the provider does not return a row URI, nothing is copied and null is returned.
        url = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (url != null) {
            val imageOut = resolver.openOutputStream(url)
            if (imageOut != null) imageOut.use { imageOut ->
                FileInputStream(file).use { fis ->
                    fis.copyTo(imageOut)
                }
            }
            // The caller's values are cleared here, so the update below changes only the pending
            // flag.
            values?.clear()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // the copy is done, so the entry is no longer pending
                values?.put(MediaStore.Files.FileColumns.IS_PENDING, 0)
                resolver.update(url, values, null, null)
            }
        }
        return url
    }

    fun createContentValues(file: File?, relativePath: String): ContentValues? {
        var values: ContentValues? = null
        if (file != null) {
            values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            } else {
                val folder = storageAgent.getOrCreateFolder(relativePath)
                val image = File(folder, file.name)
                values.put(MediaStore.MediaColumns.DATA, image.path)
            }

            values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(file))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) values.put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        return values
    }

    /**
     * Looks up the type from the file name's extension in the JDK file name map, giving null for a
     * null file or an extension the map does not know.
     */
    fun getMimeType(file: File?): String? {
        var type: String? = null
        if (file != null) {
            val map = URLConnection.getFileNameMap()
            type = map.getContentTypeFor(file.name)
        }
        return type
    }
}
