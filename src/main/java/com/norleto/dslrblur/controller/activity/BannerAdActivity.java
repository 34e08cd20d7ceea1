/*
 * Gives subclasses a banner ad that is fetched from AdProvider in onCreate and destroyed in
 * onDestroy, so loadBannerAd and showBannerAd only work between those two calls.
 */
package com.norleto.dslrblur.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import common.kit.core.ads.AdProvider;
import app.ads.BannerAd;

/**
 * Base for screens with a banner. The banner exists only from onCreate until onDestroy.
 */
public class BannerAdActivity extends BaseActivity {
    /**
     * Null until onCreate runs, so calling either banner method earlier fails.
     */
    private BannerAd bannerAd;

    public void loadBannerAd(View container) {
        showBannerAd(container, false);
    }

    /**
     * Sets the container's height to the banner's height and then loads the ad into it, so the
     * container must be a ViewGroup that already has layout params.
     */
    public void showBannerAd(View container, boolean override) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = bannerAd.getHeight();
        bannerAd.loadAd(this, (ViewGroup) container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerAd = AdProvider.instance.get(this, 0).bannerAd(this);
    }

    @Override
    protected void onDestroy() {
        bannerAd.destroy(this);
        super.onDestroy();

    }
}
