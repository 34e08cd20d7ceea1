/*
 * Tests of the blur editor, MainActivity, run under Robolectric through its buttons and its
 * drawing view. Each test opens the editor, waits for the view and the first blurred bitmap, then
 * touches bitmap points at the screen positions given by the view's image matrix, comparing
 * colours with a tolerance. The tests cover painting and undo, gray mode and reset, blurring again
 * from the bar and the mode buttons, BlurProcessor's three modes, pinch zoom, loading a new image
 * through the camera-then-storage permission chain, denied permissions, and leaving with back.
 */
package com.norleto.dslrblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.appisbeautiful.dslr_blur_camera.R;
import com.norleto.dslrblur.controller.activity.MainActivity;
import com.norleto.dslrblur.controller.activity.ShareImageActivity;
import com.norleto.dslrblur.views.customview.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.image.edit.BlurProcessor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurEditorTest {
    private MainActivity activity;
    private TouchImageView view;

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = activity.findViewById(R.id.drawingImageView);
        // The first blur is ready only after setup returns, so pixels are read only once the view
        // is initialised and processedBitmap is set.
        Wait.until(() -> view.initialized && activity.processedBitmap != null);
    }

    /** A point just inside the sample's orange disc, where the blur has mixed in the sky. */
    private float[] discEdge() {
        Bitmap source = activity.sourceBitmap;
        // The offset is given for a 640-pixel-wide sample and scaled to the loaded width. For
        // example, a 1280-wide bitmap gives a point 280 pixels right of centre, at mid-height.
        float scale = source.getWidth() / 640f;
        return new float[]{source.getWidth() / 2f + 140 * scale, source.getHeight() / 2f};
    }

    /** A short stroke through a bitmap point, touched where the view shows it. */
    private void stroke(float[] bitmapPoint) {
        // The point is cloned so that mapping it to view coordinates leaves the caller's bitmap
        // point unchanged.
        float[] p = bitmapPoint.clone();
        view.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        // All three events share the down time t, and the move and up events sit 2 pixels below
        // the down point, so the stroke covers a short distance through it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, p[0], p[1] + 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, p[0], p[1] + 2, 0));
    }

    private int at(Bitmap bitmap, float[] point) {
        return bitmap.getPixel((int) point[0], (int) point[1]);
    }

    private static boolean near(int a, int b) {
        // Two colours count as near when the sum of their red, green and blue differences is under
        // 24, and alpha is ignored. For example, (200,100,50) and (210,95,50) differ by 15.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }

    /**
     * Clicks a button of the newest dialog, then idles the main looper so that work posted by the
     * click has run.
     */
    private void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paintingRevealsTheSharpPhotoUndoRestoresAndSaveOpensShare() {
        open();
        float[] edge = discEdge();
        int blurred = at(view.drawingBitmap, edge);
        int sharp = at(activity.sourceBitmap, edge);
        // The blurred and sharp pixels must differ here first; otherwise the later near() checks
        // would pass without any painting.
        assertFalse("the editor shows the blurred photo", near(blurred, sharp));

        stroke(edge);
        assertTrue(near(at(view.drawingBitmap, edge), sharp));
        // One stroke adds one undo step.
        assertEquals(1, view.logIndex);

        activity.findViewById(R.id.undoBtn).performClick();
        assertTrue(near(at(view.drawingBitmap, edge), blurred));
        assertEquals(0, view.logIndex);
        assertFalse(new File(activity.getFilesDir(), "canvasLog1.jpg").exists());

        // Storage permission is granted in advance so that save writes the file without a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.saveBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Saving completes later, so the test polls until an activity has been started.
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("_image_path_without_watermark_"));
        assertTrue(saved.exists());
        // Next to the saved file, a copy whose name has _wm before .jpg must exist, for example
        // a.jpg and a_wm.jpg.
        assertTrue(new File(saved.getParent(), saved.getName().replace(".jpg", "_wm.jpg")).exists());
        // The editor finishes after handing over to the share screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grayModePaintsTheBlurBackAndResetDropsStrokes() {
        open();
        float[] edge = discEdge();
        int blurred = at(view.drawingBitmap, edge);
        stroke(edge);
        // After one colour stroke, gray mode makes a second stroke over the same point bring back
        // the blurred colour.
        activity.findViewById(R.id.grayBtn).performClick();
        stroke(edge);
        assertTrue(near(at(view.drawingBitmap, edge), blurred));

        activity.findViewById(R.id.colorBtn).performClick();
        stroke(edge);
        // Reset asks for confirmation, and confirming must drop every stroke and empty the undo
        // log.
        activity.findViewById(R.id.resetBtn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(near(at(view.drawingBitmap, edge), blurred));
        assertEquals(0, view.logIndex);
        // no snapshot before the first: undo does nothing
        activity.findViewById(R.id.undoBtn).performClick();
        assertEquals(0, view.logIndex);
        assertTrue(near(at(view.drawingBitmap, edge), blurred));
    }

    @Test
    public void blurBarAndModeButtonsBlurAgain() {
        open();
        Bitmap first = activity.processedBitmap;
        SeekBar bar = activity.findViewById(R.id.blurrinessSeekBar);
        // Progress 3 must give blurRadius 4, one more than the bar's value.
        bar.setProgress(3);
        // The listener's stop-tracking callback is called directly, as if a finger had left the
        // bar. A new processedBitmap object then shows that the new blur has run.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Wait.until(() -> activity.processedBitmap != first);
        assertEquals(4, view.blurRadius);
        float[] edge = discEdge();
        assertNotEquals(at(first, edge), at(activity.processedBitmap, edge));

        Bitmap normal = activity.processedBitmap;
        // The pixel-mode button must produce a bitmap with different content, not just a new
        // object with the same pixels.
        activity.findViewById(R.id.btnPixelBlur).performClick();
        Wait.until(() -> activity.processedBitmap != normal);
        assertFalse(activity.processedBitmap.sameAs(normal));
    }

    @Test
    public void blurModesDifferKeepTheSizeAndNullIsNormal() {
        Bitmap src = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLACK);
        // The left half (x 0..19) is black and the right half (x 20..39) is white, giving one
        // sharp vertical edge between x 19 and x 20.
        for (int x = 20; x < 40; x++) for (int y = 0; y < 20; y++) src.setPixel(x, y, Color.WHITE);
        BlurProcessor processor = new BlurProcessor(null);
        Bitmap normal = processor.applyBlur(null, src, 6, BlurProcessor.BlurMode.normal);
        Bitmap pixel = processor.applyBlur(null, src, 6, BlurProcessor.BlurMode.pixel);
        Bitmap box = processor.applyBlur(null, src, 6, BlurProcessor.BlurMode.box);
        assertEquals(40, normal.getWidth());
        assertEquals(20, box.getHeight());
        // A null mode must give the same pixels as normal mode.
        assertTrue(processor.applyBlur(null, src, 6, null).sameAs(normal));
        assertFalse(normal.sameAs(box));
        assertFalse(normal.sameAs(pixel));
        // the edge is softened; far from it the colours stay
        assertNotEquals(Color.BLACK, normal.getPixel(19, 10));
        // Pixel 39 is 19 pixels from the edge, well beyond radius 6, so box mode leaves it pure
        // white.
        assertEquals(Color.WHITE, box.getPixel(39, 10));
        // pixel mode: the block 18..23 (two black, four white) is their mean
        assertEquals(pixel.getPixel(18, 0), pixel.getPixel(23, 5));
        // Two pixels at 0 and four at 255 average to 4 × 255 / 6 = 170 on each channel.
        assertEquals(Color.rgb(170, 170, 170), pixel.getPixel(18, 0));
    }

    @Test
    public void zoomPinchesAndFitResets() {
        open();
        activity.findViewById(R.id.zoomBtn).performClick();
        float radius = view.brushRadius;
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 200, 0));
        // The index of the second finger, 1, is packed into the action above
        // ACTION_POINTER_INDEX_SHIFT, which is how Android encodes which pointer went down.
        view.dispatchTouchEvent(pinch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 260));
        view.dispatchTouchEvent(pinch(t, t + 20, MotionEvent.ACTION_MOVE, ids, 310));
        // The distance between the fingers grows from 200 to 250 to 400, so it doubles over the
        // gesture and the scale must exceed 1.5.
        view.dispatchTouchEvent(pinch(t, t + 30, MotionEvent.ACTION_MOVE, ids, 460));
        assertTrue(view.zoomScale > 1.5f);
        // The brush radius is divided by the zoom, within half a pixel. For example, a radius of
        // 60 at zoom 2 becomes 30.
        assertEquals(radius / view.zoomScale, view.brushRadius, 0.5f);

        activity.findViewById(R.id.fitBtn).performClick();
        assertEquals(1, view.zoomScale, 0);
        // Fit restores zoom 1 and sets the radius to the width bar's progress plus 50, so a
        // progress of 20 gives 70.
        assertEquals(MainActivity.widthSeekBar.getProgress() + 50, view.brushRadius, 0);
    }

    private static MotionEvent pinch(long down, long time, int action, MotionEvent.PointerProperties[] ids, float secondX) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = 60;
        a.y = 200;
        b.x = secondX;
        b.y = 200;
        // Builds a two-pointer event with both pointers at y 200, pointer 0 at x 60 and pointer 1
        // at secondX. The remaining arguments are zero meta and button state, a precision of 1 on
        // both axes, and zero device, edge flags, source and flags.
        return MotionEvent.obtain(down, time, action, 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void newImageAsksCameraThenStorageThenPicksAndLoads() throws Exception {
        open();
        // The new-image button asks for confirmation before requesting any permission.
        activity.findViewById(R.id.newBtn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Permission results are delivered by hand with request codes 123 for the camera and 125
        // for storage, and the camera grant must lead to the storage request.
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(125, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once both permissions are granted, the editor must start a content picker for a result.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        Bitmap picked = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file is a 200×100 green PNG. A 2:1 source bitmap and a drawing bitmap of the
        // same width therefore show that this file was loaded.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Wait.until(() -> activity.sourceBitmap.getWidth() == 2 * activity.sourceBitmap.getHeight());
        Wait.until(() -> view.drawingBitmap.getWidth() == activity.sourceBitmap.getWidth());
        // Pixel (100, 50) is the centre of the 200×100 picture.
        assertEquals(Color.GREEN, view.drawingBitmap.getPixel(100, 50));
    }

    @Test
    public void deniedPermissionOffersSettingsOnceNeverAskAgain() {
        open();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // While the system can still show its rationale, a denial opens no dialog. Once it reports
        // false, the next denial must offer the app's settings page.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        activity.onRequestPermissionsResult(125, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull("the system can still ask: no dialog", ShadowDialog.getLatestDialog());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        activity.onRequestPermissionsResult(125, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings page is started for a result with request code 101.
        assertEquals(101, settings.requestCode);
    }

    @Test
    public void backLeavesWithResultOk() {
        open();
        // Back must set RESULT_OK with _leave_editing_ true, the flag that HomeTest expects to
        // make the home screen show its interstitial.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("_leave_editing_", false));
    }
}
