/*
 * Shows an AdMob banner of standard banner size: loadAd builds the view, adds it to the container
 * and requests an ad, and destroy releases that view.
 */
package app.ads.banner

import android.content.Context
import android.view.ViewGroup
import app.ads.BannerAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class AdMobBanner(private val context: Context) : BannerAd {
    override fun getHeight(): Int {
        return AdSize.BANNER.getHeightInPixels(context)
    }

    override fun loadAd(context: Context, adContainer: ViewGroup) {
        val adRequest = AdRequest.Builder().build()
        // Unit id is looked up by resource name; a missing admob_banner string makes getString
        // throw.
        val adUnitId = context.getString(context.resources.getIdentifier("admob_banner", "string", context.applicationContext.packageName))
        val adView = AdView(context)
        // Kept so destroy can reach the view; destroy before loadAd does nothing.
        this.adView = adView
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = adUnitId
        adContainer.addView(adView)

        adView.loadAd(adRequest)
    }

    private var adView: AdView? = null

    override fun destroy(context: Context) {
        adView?.destroy()
    }
}
