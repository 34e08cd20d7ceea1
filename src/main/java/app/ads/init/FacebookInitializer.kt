/*
 * Initializes the Audience Network SDK with the given context whenever onDestroy is called.
 */
package app.ads.init

import android.content.Context

import com.facebook.ads.AudienceNetworkAds

import app.ads.AdDestroyable

class FacebookInitializer : AdDestroyable {
    override fun onDestroy(context: Context) {
        AudienceNetworkAds.initialize(context)
    }
}
