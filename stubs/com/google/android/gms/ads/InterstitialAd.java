/*
 * Stand-in for the AdMob SDK's interstitial (see MobileAds). loadAd reports, on the main thread, onAdLoaded
 * when the device has an active network and onAdFailedToLoad (a network error) when it has none, as a real
 * load would. show() logs "interstitial shown", reports onAdOpened, and the user closes it at once: onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final int NETWORK_ERROR = 2;
    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial load: " + adUnitId);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) listener.onAdLoaded();
                else listener.onAdFailedToLoad(NETWORK_ERROR);
            }
        });
    }

    public void show() {
        Log.i("Ads", "interstitial shown: " + adUnitId);
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
