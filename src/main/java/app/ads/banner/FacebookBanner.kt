/*
 * Shows a Facebook Audience Network banner 50dp high: loadAd creates the view from a named
 * placement resource, adds it to the container and loads it, and destroy releases it.
 */
package app.ads.banner

import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.view.ViewGroup
import app.ads.BannerAd
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

class FacebookBanner : BannerAd {
    override fun getHeight(): Int {
        // Converts 50dp to pixels with the system density, e.g. density 2.0 gives 100.
        val height = (AdSize.BANNER_HEIGHT_50.height * Resources.getSystem().displayMetrics.density).toInt()
        Log.wtf("xyz", height.toString())
        return height
    }

    private var adView: AdView? = null

    override fun loadAd(context: Context, adContainer: ViewGroup) {
        val adUnitId = context.getString(context.resources.getIdentifier("fan_banner_placement", "string", context.applicationContext.packageName))
        adView = AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50)
        adContainer.addView(adView)
        adView?.loadAd()
    }


    /**
     * Does nothing if loadAd has not run yet.
     */
    override fun destroy(context: Context) {
        adView?.destroy()
    }
}
