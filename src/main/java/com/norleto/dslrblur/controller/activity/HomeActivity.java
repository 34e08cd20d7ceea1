/*
 * Shows the home screen, where each of two buttons opens an editor activity for a result with its
 * own request code. An interstitial ad is loaded in onCreate and shown only when an editor returns
 * RESULT_OK with the "_leave_editing_" extra set to true. A native ad is attached to a holder in
 * the layout, and a third button opens the privacy policy URL. Both ad objects are created in
 * onCreate and are used again in onActivityResult and onDestroy.
 */
package com.norleto.dslrblur.controller.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ads.InterstitialAd;
import app.ads.NativeAd;

import com.appisbeautiful.dslr_blur_camera.R;

import common.kit.core.ads.AdProvider;

/**
 * User can select either of the 2 editor flows.
 */

public class HomeActivity extends BannerAdActivity {
    private LinearLayout splashButton, shapeButton;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;

    private void openPrivacyPolicy() {
        try {
            // If no installed app can handle the VIEW Intent, startActivity throws
            // ActivityNotFoundException, and the user gets a long toast instead of a crash.
            String url = getString(R.string.privacy_url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.open_policy_error), Toast.LENGTH_LONG).show();
        }
    }

    private void loadInterstitialAd() {
        // interstitial AD
        interstitialAd = AdProvider.instance.get(this, 0).interstitial();
        // Loading starts here, in onCreate, so the ad has time to be ready before the user comes
        // back from an editor.
        interstitialAd.load(this);
    }

    private void setupClickListeners() {
        splashButton = findViewById(R.id.btnSplash);
        shapeButton = findViewById(R.id.btnShape);

        splashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainEditor();
            }
        });

        shapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openShapeColorSplash();
            }
        });


        // The privacy button is looked up inline because no field is needed for it.
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrivacyPolicy();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result received on leaving from editor screens (77: shape color splash, 79: main editor)
        if ((requestCode == 77 || requestCode == 79)
                && resultCode == RESULT_OK) {
            // Both conditions must hold: for example, requestCode 79 with RESULT_OK but without
            // the extra shows nothing. Any exception from show is swallowed, so returning home
            // always proceeds.
            if (data != null && data.getBooleanExtra("_leave_editing_", false))
                try {
                    interstitialAd.show(this);
                } catch (Exception e) {
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInterstitialAd();
        // The native ad is created before the layout exists, but it can only be attached after
        // setContentView, because findViewById needs the inflated view tree.
        nativeAd = AdProvider.instance.get(this, 0).nativeAd(this);
        setContentView(R.layout.activity_home);
        nativeAd.attach(this, findViewById(R.id.nativeAdHolder));
        // Must run after setContentView; otherwise the findViewById calls for the buttons would
        // return null.
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Both ad objects receive their calls before super.onDestroy, while the activity is still
        // valid.
        interstitialAd.initialize(this);
        nativeAd.setUp(this);
        super.onDestroy();
    }

    public void openShapeColorSplash() {
        // Request code 77 is one of the two codes that onActivityResult checks before it shows the
        // interstitial.
        startActivityForResult(new Intent(this, ShapeColorSplashActivity.class),
                77);
    }

    public void openMainEditor() {
        startActivityForResult(new Intent(this, MainActivity.class),
                79);
    }
}
