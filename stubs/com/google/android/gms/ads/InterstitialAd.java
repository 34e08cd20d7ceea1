/*
 * Stand-in for the AdMob SDK's interstitial (see MobileAds). loadAd reports, on the main thread, d() (loaded)
 * when the device has an active network and a(m) (failed to load) when it has none, as a real load would.
 * b() shows it: it logs "interstitial shown", reports a() (opened), and the user closes it at once: e() (closed).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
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
                if (online) listener.d();
                else listener.a(new m());
            }
        });
    }

    public void b() {
        Log.i("Ads", "interstitial shown: " + adUnitId);
        listener.a();
        listener.e();
    }
}
