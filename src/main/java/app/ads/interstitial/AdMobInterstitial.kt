/*
 * Loads and shows AdMob interstitials through a listener that updates shared flags. onAdLoaded
 * marks the ad ready, show displays it only while it is ready and not dismissed, and onAdClosed
 * marks it dismissed and starts the next load. Failed loads are retried up to a limit read from
 * resources.
 */
package app.ads.interstitial

import android.content.Context
import app.ads.InterstitialAd
import app.ads.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd as GmsInterstitialAd

class AdMobInterstitial(context: Context) : InterstitialAd {
    private var isReady = false
    private var isLoading = false
    private var isDismissed = false
    /**
     * Counts consecutive failed loads and is reset to zero on a successful load.
     */
    private var retryCount = 0
    private val adUnitId =
        context.getString(context.resources.getIdentifier("admob_interstitial", "string", context.applicationContext.packageName))
    /**
     * Retry limit is read from an integer resource at construction.
     */
    private val maxRetries = context.resources.getInteger(R.integer.maximum_try_loading_ad)
    private var interstitialAd: GmsInterstitialAd? = null
    override fun initialize(context: Context) {
        //nothing to do
    }

    override fun load(context: Context) {
        // Each call replaces the previous ad object, so show targets the latest request.
        val interstitialAd = GmsInterstitialAd(context)
        this.interstitialAd = interstitialAd
        interstitialAd.setAdUnitId(adUnitId)
        interstitialAd.setAdListener(InterstitialListener(context))
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    override fun show(context: Context) {
        // Returns silently when nothing is loaded or the last ad was already closed.
        if (interstitialAd != null && isReady && !isDismissed) {
            interstitialAd?.show()
        }
    }

    inner class InterstitialListener(private val context: Context) : AdListener() {

        override fun onAdOpened() {
            super.onAdOpened()
            isReady = false
            isLoading = false
            isDismissed = false
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            super.onAdFailedToLoad(errorCode)
            isReady = false
            // leaves the loading flag unchanged
            isLoading = isLoading
            isDismissed = false
            // Retries while retryCount < maxRetries: with maxRetries 3, up to three reloads follow
            // repeated failures.
            if (retryCount < maxRetries)
            {
                // Incremented before reloading, so the check above stops retrying after maxRetries
                // attempts.
                retryCount++
                load(context)
            }
        }

        override fun b() {
            super.b()
        }

        override fun c() {
            super.c()

        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            isReady = true
            isLoading = false
            isDismissed = false
            // Restores the full retry budget for later failures.
            retryCount = 0
        }

        override fun onAdClosed() {
            super.onAdClosed()
            isReady = false
            isLoading = false
            isDismissed = true
            // Preloads the next ad right away; isDismissed stays true until that ad loads.
            load(context)
        }

        override fun k() {
            super.k()
        }


    }

}
