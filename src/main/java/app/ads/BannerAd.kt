/*
 * Contract for banner ads: report height, load into a container, destroy.
 */
package app.ads

import android.content.Context
import android.view.ViewGroup

interface BannerAd {
    fun getHeight(): Int
    fun loadAd(context: Context, adContainer: ViewGroup)
    fun destroy(context: Context)
}
