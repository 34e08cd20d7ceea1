/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), which no served package holds: ad services are not
 * rebuilt here. It lets the app's ad code run and logs what the SDK would do under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.i("Ads", "AdMob initialized");
    }

    public static void initialize(Context context, String appId) {
        Log.i("Ads", "AdMob initialized for " + appId);
    }
}
