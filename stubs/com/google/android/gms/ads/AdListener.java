/*
 * Stand-in for the AdMob SDK's ad listener (see MobileAds), under the SDK's own member names; b(), c() and k()
 * are further events whose names their caller does not show, and this stand-in never sends them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void k() {
    }
}
