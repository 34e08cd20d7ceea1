/*
 * Resolves a named folder under the external storage root, creating it and any missing parents
 * first, and returns its path.
 */
package app.storage

import android.content.Context
import android.os.Environment
import java.io.File

class StorageAgent(context: Context, nameGenerator: NameGenerator) {


    fun getOrCreateFolder(name: String): String {
        val root = Environment.getExternalStorageDirectory()
        val folder = File(root, name)
        if (!folder.exists()) folder.mkdirs()
        return folder.path
    }


}
