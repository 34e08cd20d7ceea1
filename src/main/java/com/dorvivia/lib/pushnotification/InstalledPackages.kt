/*
 * Collects the package names of installed applications into one list shared by the whole process.
 * It also sets up the single global image loader with a weak memory cache and default display
 * options. Callers that pass clearFirst get a fresh scan. Others reuse the list once it holds more
 * than one entry.
 */
package com.dorvivia.lib.pushnotification

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import java.security.SecureRandom
import java.util.regex.Pattern

class InstalledPackages {

    companion object {

        private val IMAGE_CACHE = WeakMemoryCache()
        /**
         * Images are cached in memory and on disk and decoded as RGB_565, which uses less memory
         * per pixel than ARGB_8888.
         */
        private val IMAGE_OPTIONS = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build()
        private val HTML_PATTERN = Pattern.compile("<[a-z][\\s\\S]*>")
        private val RANDOM = SecureRandom()
        /**
         * The same process-wide list is returned directly to callers, so any change one caller
         * makes is seen by every later call.
         */
        private val packageNames: MutableList<String> = ArrayList()

        /**
         * Sets up the image loader with this cache and these options, once.
         */
        @JvmStatic
        fun initImageLoader(context: Context) {
            // ImageLoader is a singleton, and init runs only on the first call. Later contexts are
            // ignored.
            if (!ImageLoader.getInstance().isInited) {
                ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.Builder(context)
                        .memoryCache(IMAGE_CACHE)
                        .defaultDisplayImageOptions(IMAGE_OPTIONS)
                        .build()
                )
            }
        }

        fun getPackageNames(): MutableList<String> {
            return packageNames
        }

        @JvmStatic
        fun getInstalledPackageNames(
            context: Context,
            clearFirst: Boolean
        ): List<String> {

            // Any exception stops the scan silently, and whatever names were added before it are
            // returned.
            try {
                if (clearFirst) {
                    getPackageNames().clear()
                }

                // A list with more than one entry counts as already filled and is returned without
                // a new scan. After clearFirst the list is empty, so the scan always runs.
                if (getPackageNames().size > 1) {
                    return getPackageNames()
                }

                val packages = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

                for (packageInfo in packages) {
                    getPackageNames().add(packageInfo.packageName)
                }
            } catch (_ex: Exception) {
            }

            return getPackageNames()
        }
    }
}
