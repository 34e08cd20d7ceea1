/* Stand-in for the AdMob SDK's banner view (see MobileAds): a plain grey placeholder that logs its load. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFBDBDBD);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), adSize == null ? 0 : adSize.getHeightInPixels(getContext()));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only logs, even with no ad unit id or size set; the AdMob AdView throws
     * IllegalStateException then and otherwise requests an ad.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "AdMob banner loaded: " + adUnitId);
    }

    public void destroy() {
        Log.i("Ads", "AdMob banner destroyed: " + adUnitId);
    }
}
