/*
 * Tests of the launch path and the home screen under Robolectric. The splash hands over to home
 * and finishes. Home's buttons start the two editors for a result, and the privacy button either
 * opens a browser or shows a toast. The extras in an editor's result decide whether the
 * interstitial is shown. logged counts "Ads" log messages by prefix and is also used by the ad
 * tests.
 */
package com.norleto.dslrblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;


import com.appisbeautiful.dslr_blur_camera.R;
import com.google.android.gms.ads.AdView;
import com.norleto.dslrblur.controller.activity.HomeActivity;
import com.norleto.dslrblur.controller.activity.MainActivity;
import com.norleto.dslrblur.controller.activity.ShapeColorSplashActivity;
import com.norleto.dslrblur.controller.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static long logged(String text) {
        // Messages are matched by prefix, so "interstitial load" also counts any longer message
        // that begins with it.
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith(text)).count();
    }

    @Test
    public void splashHandsOverToHomeWhoseButtonsOpenTheEditors() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish after starting home.
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.btnSplash).performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        // The blur editor is started with request code 79, and the shape editor below with 77.
        assertEquals(79, started.requestCode);
        home.findViewById(R.id.btnShape).performClick();
        started = shadow.getNextStartedActivityForResult();
        assertEquals(ShapeColorSplashActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(77, started.requestCode);
        // the native ad holder holds the AdMob view
        assertTrue(((ViewGroup) home.findViewById(R.id.nativeAdHolder)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void privacyButtonOpensThePolicyOrToastsWithoutABrowser() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnPrivacyPolicy).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data must be the privacy_url string parsed as a Uri.
        assertEquals(Uri.parse(home.getString(R.string.privacy_url)), view.getData());

        // With checkActivities(true), startActivity throws when no activity can handle the intent,
        // so the second click must show the error toast instead.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.btnPrivacyPolicy).performClick();
        assertEquals(home.getString(R.string.open_policy_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAnEditorShowsTheLoadedInterstitial() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Waits for at least one interstitial load message before leaving an editor.
        Wait.until(() -> logged("interstitial load") >= 1);
        home.findViewById(R.id.btnShape).performClick();
        // A plain RESULT_OK without extras must not show the ad.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("no _leave_editing_, no ad", 0, logged("interstitial shown"));

        home.findViewById(R.id.btnSplash).performClick();
        // The same result with _leave_editing_ set to true must show the interstitial exactly
        // once.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("_leave_editing_", true));
        assertEquals(1, logged("interstitial shown"));
    }
}
