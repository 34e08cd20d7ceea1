/* Stand-in for Audience Network's banner view (see AudienceNetworkAds): a plain blue placeholder that logs. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setBackgroundColor(0xFF3B5998);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    /**
     * Only logs; the Audience Network AdView requests an ad over the network here, which this stub
     * never does.
     */
    public void loadAd() {
        Log.i("Ads", "Audience Network banner loaded: " + placementId);
    }

    public void destroy() {
        Log.i("Ads", "Audience Network banner destroyed: " + placementId);
    }
}
