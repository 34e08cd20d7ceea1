package com.dorvivia.lib.pushnotification

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import b.d.a.a.a.a.a_2
import b.d.a.b.b_2
import java.security.SecureRandom
import java.util.regex.Pattern

class InstalledPackages {

    companion object {

        private val IMAGE_CACHE = a_2()
        private val IMAGE_OPTIONS = b_2.b_3()
            .a(true)
            .b(true)
            .c(true)
            .a(Bitmap.Config.RGB_565)
            .a()
        private val HTML_PATTERN = Pattern.compile("<[a-z][\\s\\S]*>")
        private val RANDOM = SecureRandom()
        private val packageNames: MutableList<String> = ArrayList()

        fun getPackageNames(): MutableList<String> {
            return packageNames
        }

        @JvmStatic
        fun getInstalledPackageNames(
            _mContext: Context,
            clearFirst: Boolean
        ): List<String> {

            try {
                if (clearFirst) {
                    getPackageNames().clear()
                }

                if (getPackageNames().size > 1) {
                    return getPackageNames()
                }

                val packages = _mContext.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

                for (packageInfo in packages) {
                    getPackageNames().add(packageInfo.packageName)
                }
            } catch (_ex: Exception) {
            }

            return getPackageNames()
        }
    }
}
