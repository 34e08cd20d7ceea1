/*
 * Robolectric tests for the share screen and the rating flow it opens. open writes a small red
 * JPEG to the cache, makes the content resolver serve it for the exported MediaStore uri, and
 * starts the share activity with that path. Share buttons are checked through the next started
 * activity, with fake share targets registered in the shadow package manager. The rating tests
 * wait for the rating dialog fragment, give a rating, then follow the store intent or the feedback
 * dialog. The last two tests drive RatingAgent directly from the home screen.
 */
package com.norleto.dslrblur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.appisbeautiful.dslr_blur_camera.R;
import com.norleto.dslrblur.controller.activity.HomeActivity;
import com.norleto.dslrblur.controller.activity.ShareImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import app.image.edit.EditorConstants;
import app.rating.RatingAgent;
import common.app.editor.util.StorageUtils;
import common.kit.core.ads.AdProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private ActivityController<ShareImageActivity> controller;
    private ShareImageActivity activity;
    /**
     * This is the uri the activity is expected to hand to share targets; open serves the test
     * image from it.
     */
    private final Uri exported = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");

    private void open() throws IOException {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg");
        Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A plain red 64 by 48 image, compressed to JPEG so the export records image/jpeg.
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowContentResolver resolver = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver());
        // Without this supplier, reading the exported uri would find no data. The file is reopened
        // on each read.
        resolver.registerInputStreamSupplier(exported, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // The supplier cannot throw checked exceptions, so a missing file is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        // The path travels in the same extra that the editor screen puts on the activity it starts
        // after saving.
        Intent intent = new Intent().putExtra("_image_path_without_watermark_", file.getPath());
        controller = Robolectric.buildActivity(ShareImageActivity.class, intent).setup();
        activity = controller.get();
    }

    private static void install(String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        android.content.pm.PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(component);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    private Intent click(int button) {
        activity.findViewById(button).performClick();
        // Returns the activity started by the click, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theSavedImageIsExportedShownAndSentToTheChosenApp() throws Exception {
        open();
        View group = activity.findViewById(R.id.imageViewGroup);
        // The image group becomes visible only after the export, so the asserts below wait for it.
        Wait.until(() -> group.getVisibility() == View.VISIBLE);

        ContentValues inserted = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(activity.getPackageName().getBytes("UTF-8"));
        // The folder under Pictures is the MD5 of the package name, read as a signed number, made
        // positive and written in base 36.
        assertEquals("Pictures/" + new BigInteger(md5).abs().toString(36), inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/jpeg", inserted.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        ContentValues updated = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0).getContentValues();
        // The export then clears the pending flag.
        assertEquals(Integer.valueOf(0), updated.getAsInteger(MediaStore.MediaColumns.IS_PENDING));

        activity = controller.recreate().get();
        Wait.until(() -> activity.findViewById(R.id.imageViewGroup).getVisibility() == View.VISIBLE);
        // After recreate, the screen shows the image again without a second insert.
        assertEquals("exported once", 1, shadowOf(activity.getContentResolver()).getInsertStatements().size());

        install("com.whatsapp");
        Intent sent = click(R.id.btnWhatsApp);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The send intent goes to the installed package, streams the exported uri and carries the
        // shared message text.
        assertEquals(exported, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(EditorConstants.shareMessage, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookFallsBackToLiteAndAMissingAppGetsTheChooser() throws Exception {
        open();
        install("com.facebook.lite");
        // With only the lite package installed, btnFb targets it.
        assertEquals("com.facebook.lite", click(R.id.btnFb).getPackage());

        // With no app installed for btnInstagram, a chooser opens and a toast says the selected
        // app was not found.
        Intent chooser = click(R.id.btnInstagram);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.selected_notfound), ShadowToast.getTextOfLatestToast());

        // The reset ensures the next check sees only toasts caused by the plain share button.
        ShadowToast.reset();
        chooser = click(R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The plain share button opens a chooser titled with the share label and shows no toast.
        assertEquals(activity.getString(R.string.label_share_image), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertNull("the plain share button toasts nothing", ShadowToast.getLatestToast());
    }

    @Test
    public void backShowsTheLoadedInterstitial() throws Exception {
        open();
        // Loads an interstitial through AdProvider and waits for the load to be logged. Idling
        // afterwards lets its callbacks finish before back is pressed.
        AdProvider.instance.get(activity, 0).interstitial().load(activity);
        Wait.until(() -> HomeTest.logged("interstitial load") >= 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.onBackPressed();
        // Pressing back with a loaded interstitial shows it exactly once.
        assertEquals(1, HomeTest.logged("interstitial shown"));
    }

    private DialogFragment dialog(String tag) {
        // The fragment appears only after a delay. Idling once it exists lets its dialog be
        // created before getDialog is called.
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the rating prompt of a freshly opened share screen and rates. */
    private void rate(int stars) throws IOException {
        open();
        DialogFragment rating = dialog("RatingDialog");
        ((RatingBar) rating.getDialog().findViewById(R.id.ratingBar)).setRating(stars);
        // Pressing rate after setting the stars hands the chosen value to the rating logic.
        rating.getDialog().findViewById(R.id.btnRate).performClick();
    }

    @Test
    public void aHighRatingOpensTheStoreAndIsNotAskedAgain() throws Exception {
        rate(5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // A 5-star rating opens the store page for this package and marks the rating done.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        assertTrue(StorageUtils.isRatingDone(activity));

        open();
        // Reopens the screen and lets 3 seconds of looper time pass; the rating dialog no longer
        // appears.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RatingDialog"));
    }

    @Test
    public void aLowRatingAsksForFeedbackAndSubmitSendsTheMail() throws Exception {
        rate(2);
        // A 2-star rating leads to the feedback dialog instead of the store.
        DialogFragment feedback = dialog("FeedbackDialog");
        ((EditText) feedback.getDialog().findViewById(R.id.etFeedback)).setText("more shapes");
        feedback.getDialog().findViewById(R.id.btnSubmit).performClick();
        // Idling 1 second lets the submit work run before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // The started activity is a chooser, and the mail itself is its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback: " + activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body opens with the package name, includes the SDK version and ends with the typed
        // feedback. Submitting also marks the rating done.
        assertTrue(body.startsWith("package: " + activity.getPackageName()));
        assertTrue(body.contains("os version: " + android.os.Build.VERSION.SDK_INT));
        assertTrue(body.endsWith("more shapes"));
        assertTrue(StorageUtils.isRatingDone(activity));
    }

    @Test
    public void notNowLeavesTheRatingUndone() throws Exception {
        rate(1);
        // Not now starts no activity and leaves the rating undone.
        dialog("FeedbackDialog").getDialog().findViewById(R.id.btnNotNow).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(StorageUtils.isRatingDone(activity));
    }

    @Test
    public void ratingAtTheThresholdGoesToTheStoreOverHttpsWithoutAStoreApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);
        // checkActivities(true) makes startActivity fail when no activity resolves the intent.
        // With only a browser registered for https, the agent must use the https store link.
        shadowOf(home.getApplication()).checkActivities(true);
        RatingAgent agent = new RatingAgent.Builder(home).setRatingThreshold(4).setMail("a@b.example").build();
        // A rating equal to the threshold of 4 counts as high and goes to the store.
        agent.onResult(4);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("https", store.getData().getScheme());
        // The store link carries the package name as its id query parameter.
        assertEquals(home.getPackageName(), store.getData().getQueryParameter("id"));
    }

    @Test(expected = IllegalStateException.class)
    public void buildingWithoutAMailThrows() {
        // A builder with no mail set throws IllegalStateException from build.
        new RatingAgent.Builder(Robolectric.buildActivity(HomeActivity.class).setup().get()).build();
    }
}
