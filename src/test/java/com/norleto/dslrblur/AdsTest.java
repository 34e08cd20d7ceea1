/*
 * Tests of the ad layer under Robolectric, checked by counting messages logged under the "Ads" tag
 * through HomeTest.logged. They cover interstitial retries, showing and reloading, the Facebook
 * network set from AdProvider, and the banner each editor lays out.
 */
package com.norleto.dslrblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appisbeautiful.dslr_blur_camera.R;
import com.norleto.dslrblur.controller.activity.MainActivity;
import com.norleto.dslrblur.controller.activity.ShapeColorSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.ads.BannerAd;
import app.ads.banner.FacebookBanner;
import app.ads.interstitial.AdMobInterstitial;
import common.kit.core.ads.AdProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedLoadsRetryUpToTheBudgetThenStop() {
        // With no active network the loads fail, and the test expects one first load plus one
        // retry per unit of maximum_try_loading_ad. For example, a budget of 3 gives 4 load
        // messages.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdMobInterstitial ad = new AdMobInterstitial(app);
        ad.load(app);
        // Runs everything queued on the main looper before the load messages are counted.
        idle();
        int budget = app.getResources().getInteger(R.integer.maximum_try_loading_ad);
        assertEquals(1 + budget, HomeTest.logged("interstitial load"));
        // Once the budget is spent no ad is loaded, so this show must log no display.
        ad.show(app);
        assertEquals(0, HomeTest.logged("interstitial shown"));
    }

    @Test
    public void showsOnlyOnceLoadedAndLoadsAgainAfterClosing() {
        AdMobInterstitial ad = new AdMobInterstitial(app);
        // The ad has nothing ready when shown before any load, or right after load() but before
        // idling, so neither call logs a display.
        ad.show(app);
        ad.load(app);
        ad.show(app);
        assertEquals("not loaded yet", 0, HomeTest.logged("interstitial shown"));
        idle();
        // After idle() lets the load complete, this show logs one display, and the next assertion
        // expects closing to have started a second load.
        ad.show(app);
        assertEquals(1, HomeTest.logged("interstitial shown"));
        assertEquals("closing loads the next", 2, HomeTest.logged("interstitial load"));
        // The second load has not run until the next idle(), so this show is ignored.
        ad.show(app);
        assertEquals("the next is not loaded yet", 1, HomeTest.logged("interstitial shown"));
        idle();
        ad.show(app);
        assertEquals(2, HomeTest.logged("interstitial shown"));
    }

    @Test
    public void theFacebookNetworkGivesItsBannerAndInitialisesOnce() {
        // The first get for network 1 builds the set and initialises the Audience Network SDK. The
        // second get must return the same object and log no second initialisation.
        AdProvider.NetworkAds facebook = AdProvider.instance.get(app, 1);
        assertSame(facebook, AdProvider.instance.get(app, 1));
        assertEquals(1, HomeTest.logged("Audience Network initialized"));
        BannerAd banner = facebook.bannerAd(app);
        assertTrue(banner instanceof FacebookBanner);
        FrameLayout container = new FrameLayout(app);
        // Loading must put a Facebook AdView as the container's first child and log one banner
        // load.
        banner.loadAd(app, container);
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(1, HomeTest.logged("Audience Network banner loaded"));
    }

    @Test
    public void eachEditorShowsABannerOfItsHeight() {
        // The two editors keep their banners in containers with different ids.
        checkBanner(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.adContainer);
        checkBanner(Robolectric.buildActivity(ShapeColorSplashActivity.class).setup().get(), R.id.adViewGroup);
    }

    private static void checkBanner(Activity editor, int containerId) {
        ViewGroup container = editor.findViewById(containerId);
        // The expected height is 50 dp in pixels. For example, a density of 1.5 gives 75, and the
        // int cast drops any fraction.
        int height = (int) (50 * editor.getResources().getDisplayMetrics().density);
        assertEquals(height, container.getLayoutParams().height);
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
