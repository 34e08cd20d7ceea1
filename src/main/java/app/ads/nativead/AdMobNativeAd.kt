/*
 * Shows a banner ad from the Mobile Ads SDK inside a given container: attach builds an AdView with
 * the unit id held by NativeAdLoader, adds it to the container, then requests an ad. setUp does
 * nothing.
 */
package app.ads.nativead

import android.content.Context
import android.view.ViewGroup
import app.ads.NativeAd
import app.image.ads.nativead.NativeAdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class AdMobNativeAd : NativeAd {
    override fun setUp(context: Context) {
        //nothing to do
    }

    override fun attach(context: Context, adContainer: ViewGroup) {
        val adView = AdView(context)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = NativeAdLoader.getInstance().adUnitId
        adContainer.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}
