/*
 * Stand-in for the AdMob SDK's banner size (see MobileAds). As far as its callers show:
 * m is the banner size the app asks for (320 x 50 dp), a(Context) is its height in pixels.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize m = new AdSize(320, 50);

    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int a(Context context) {
        return (int) (heightDp * context.getResources().getDisplayMetrics().density);
    }
}
