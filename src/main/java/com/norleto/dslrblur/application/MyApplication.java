/*
 * Sets up process-wide state when the app starts: it installs multidex before anything else loads,
 * initializes the AdMob SDK and the native ad loader, and fills the static share title and message
 * in EditorConstants from string resources. Editor screens can then read those fields without
 * their own resource lookups. The static helper setMatchingPackage sends a share Intent to one
 * installed app.
 */
package com.norleto.dslrblur.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import app.image.ads.nativead.NativeAdLoader;
import app.image.edit.EditorConstants;

import com.appisbeautiful.dslr_blur_camera.R;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class MyApplication extends Application {
    private static MyApplication currentInstance;

    /**
     * Sets matching package to the intent if found else returns false.
     *
     * @param context    Context
     * @param shareIntent Share Intent
     * @param packageNameContains Package name prefix
     * @return Matching Package Success
     */
    public static boolean setMatchingPackage(Context context, Intent shareIntent, String packageNameContains) {
        // Only activities that can handle the Intent as already built are considered, so action
        // and type must be set before calling.
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resolveInfo : activityList) {
            // The installed package name is lowercased before the prefix test, so only a lowercase
            // prefix can match; the first match in query order wins and later matches are ignored.
            if (resolveInfo.activityInfo.packageName.toLowerCase().startsWith(packageNameContains)) {
                shareIntent.setPackage(resolveInfo.activityInfo.packageName);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs during attach, before onCreate, so classes outside the primary dex are loadable by
        // the time onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the first instance if onCreate runs more than once.
        if (currentInstance == null) {
            currentInstance = this;
        }
        // admob - init
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        // native ad - init
        try {
            // Any exception from native ad setup is caught so the share strings below are still
            // set.
            NativeAdLoader.getInstance().init(this, getResources().getString(R.string.admob_native_ad_id));
        } catch (Exception e) {
        }
        // share image message - init
        EditorConstants.shareChooserTitle = getResources().getString(R.string.label_share_image);
        // The message joins three formatted strings in order; only the app-link part receives the
        // package name.
        EditorConstants.shareMessage = String.format(getResources().getString(R.string.share_message_using), getResources().getString(R.string.app_name))
                + String.format(getResources().getString(R.string.share_message_app_link), getApplicationContext().getPackageName())
                + String.format(getResources().getString(R.string.share_message_tag));
    }

    static {
        // Runs at class initialization, before any activity inflates layouts, so vector drawables
        // referenced from resources work in compat views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
