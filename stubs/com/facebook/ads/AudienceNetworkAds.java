/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which no served package holds: ad services are
 * not rebuilt here. It lets the app's ad code run and logs what the SDK would do under the tag "Ads".
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("Ads", "Audience Network initialized");
    }
}
