/*
 * Initializes the Mobile Ads SDK with the given context whenever onDestroy is called.
 */
package app.ads.init

import android.content.Context

import com.google.android.gms.ads.MobileAds

import app.ads.AdDestroyable

class AdMobInitializer : AdDestroyable {
    override fun onDestroy(context: Context) {
        MobileAds.initialize(context)
    }
}
