/*
 * Robolectric tests for the shape blur editor screen: choosing and dragging a shape, toggling its
 * look, drawing its outline, saving, re-blurring, pinch resizing, permission denial and leaving
 * the screen. open builds and resumes the activity. attach then waits until the blurred bitmap
 * exists, the view has a centre, and the shape list shows three rows; every test except the
 * rotation one starts with open. Touches are dispatched straight to the view, and view coordinates
 * are mapped to bitmap pixels through the view's matrixValues. save grants storage permission,
 * clicks save, and decodes the file handed to the next activity.
 */
package com.norleto.dslrblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.appisbeautiful.dslr_blur_camera.R;
import com.norleto.dslrblur.controller.activity.ShapeColorSplashActivity;
import com.norleto.dslrblur.views.customview.ShapeSplashImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.image.core.common.adapter.ShapeAdapter;
import common.app.editor.gesture.RotateGestureDetector;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShapeEditorTest {
    private ActivityController<ShapeColorSplashActivity> controller;
    private ShapeColorSplashActivity activity;
    private ShapeSplashImageView view;

    private void open() {
        controller = Robolectric.buildActivity(ShapeColorSplashActivity.class).setup();
        attach();
    }

    private void attach() {
        activity = controller.get();
        view = activity.splashImageView;
        RecyclerView list = activity.findViewById(R.id.shapeList);
        // Tests read these values straight away, so attach must not return before the bitmap, the
        // view centre and all three list rows are ready.
        Wait.until(() -> activity.blurredBitmap != null && view.center.x > 0 && list.getChildCount() == 3);
    }

    private void tapShape(int position) {
        ((RecyclerView) activity.findViewById(R.id.shapeList)).getChildAt(position).performClick();
    }

    /** Where the view shows a bitmap point. */
    private float[] toView(float x, float y) {
        // Only scale (indices 0 and 4) and translation (2 and 5) are used, so any rotation or skew
        // in the matrix is ignored. With scale 0.5 and translation 10, bitmap x 100 maps to view x
        // 60.
        return new float[]{x * view.matrixValues[0] + view.matrixValues[2], y * view.matrixValues[4] + view.matrixValues[5]};
    }

    private static boolean near(int a, int b) {
        // The sum of the channel differences must be under 30, and alpha is ignored. Colours
        // (10,10,9) apart count as near; (10,10,10) apart do not.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    private Bitmap save() {
        // Granting the permission first lets the save click proceed without stopping at a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnFileSave).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        // The saved image path arrives as an extra on the next started activity.
        return BitmapFactory.decodeFile(shadow.getNextStartedActivity().getStringExtra("_image_path_without_watermark_"));
    }

    @Test
    public void aDraggedShapeIsSharpInsideAndBlurredOutsideInTheSavedImage() {
        open();
        tapShape(0);
        assertEquals(0, view.shapeType);
        Bitmap original = activity.originalBitmap;
        Bitmap blurred = activity.blurredBitmap;
        int w = original.getWidth();
        // disc scales 150 by the bitmap width over 640, so a 1280-pixel-wide bitmap gives 300.
        float cx = w / 2f, cy = original.getHeight() / 2f, disc = 150 * w / 640f;
        // drag the shape's centre onto the right edge of the sample's disc
        float[] target = toView(cx + disc, cy);
        long t = SystemClock.uptimeMillis();
        // The touch starts at view.offset and ends at the view position of the target point, with
        // one move in between.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.offset.x, view.offset.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, target[0], target[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, target[0], target[1], 0));

        // inside is 8 pixels left of the disc's right edge on the centre row, under the moved
        // shape. outside is a y value 8 pixels above the disc's bottom on the centre column, away
        // from the shape.
        int inside = (int) (cx + disc - 8), outside = (int) (cy + disc - 8);
        // Both points differ between the original and the blurred bitmap, so the later checks can
        // tell which source the saved image took each pixel from.
        assertFalse(near(original.getPixel(inside, (int) cy), blurred.getPixel(inside, (int) cy)));
        assertFalse(near(original.getPixel((int) cx, outside), blurred.getPixel((int) cx, outside)));
        Bitmap saved = save();
        // The saved image keeps the original width.
        assertEquals(w, saved.getWidth());
        assertTrue(near(saved.getPixel(inside, (int) cy), original.getPixel(inside, (int) cy)));
        assertTrue(near(saved.getPixel((int) cx, outside), blurred.getPixel((int) cx, outside)));
    }

    @Test
    public void sameShapeSwapsTheLookAndTheChoiceSurvivesRecreation() {
        open();
        tapShape(1);
        // Tapping the already selected shape flips useOriginal each time: true, false, true.
        assertTrue(view.useOriginal);
        tapShape(1);
        assertFalse(view.useOriginal);
        tapShape(1);
        assertTrue(view.useOriginal);

        controller.recreate();
        // attach must run again after recreate because the controller now holds a new activity and
        // view. The chosen shape type survives recreation.
        attach();
        assertEquals(1, view.shapeType);
    }

    @Test
    public void checkButtonDrawsTheShapeOutlineOnScreenAndIntoTheSavedImage() {
        open();
        tapShape(0);
        activity.findViewById(R.id.btnCheck).performClick();
        // The check button sets a static invert-mask flag and marks itself selected.
        assertTrue(ShapeColorSplashActivity.getInvertMask());
        assertTrue(activity.findViewById(R.id.btnCheck).isSelected());
        // scale converts screen pixels to bitmap pixels; a 2160-pixel-wide bitmap on the
        // 1080-pixel screen gives 2.
        float scale = (float) activity.originalBitmap.getWidth() / ShapeColorSplashActivity.screenWidth;
        // Maps view.offset back into bitmap pixels by undoing the translation and the scale. It
        // then steps right by a fraction of the shape size, converted to bitmap pixels, to reach a
        // point the outline covers.
        int x = (int) ((view.offset.x - view.matrixValues[2]) / view.matrixValues[0] + 170 / 370f * view.shapeSize * scale);
        int y = (int) ((view.offset.y - view.matrixValues[5]) / view.matrixValues[4]);
        // Runs one draw pass into a throwaway canvas before the shown pixel is read.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue("shown", white(((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y)));
        assertTrue("saved", white(save().getPixel(x, y)));
    }

    private static boolean white(int color) {
        // White means each channel is above 220; alpha is not checked.
        return Color.red(color) > 220 && Color.green(color) > 220 && Color.blue(color) > 220;
    }

    @Test
    public void aPermissionDeniedForGoodOffersTheSettings() {
        open();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // While the rationale is still allowed, a denial shows no dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        activity.onRequestPermissionsResult(125, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull("the system can still ask", ShadowDialog.getLatestDialog());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        // Once the rationale is off, a denial shows a dialog whose positive button opens this
        // app's details settings. Idling the looper lets the click's work run.
        activity.onRequestPermissionsResult(125, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void blurButtonBlursAgainAndPinchResizesWithinBounds() {
        open();
        Bitmap first = activity.blurredBitmap;
        activity.findViewById(R.id.btnPixelBlur).performClick();
        // Checks the reference first and then the content, so a new bitmap with identical pixels
        // would still fail the test.
        Wait.until(() -> activity.blurredBitmap != first);
        assertFalse(activity.blurredBitmap.sameAs(first));

        tapShape(0);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        // The second finger goes down at x 700 beside the first at 100, 600 apart. The moves widen
        // this to 700 and then 2900. The size must stop at 1100, with the source bitmap resized to
        // match.
        view.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 700, 500));
        view.dispatchTouchEvent(twoFingers(t, t + 20, MotionEvent.ACTION_MOVE, 800, 500));
        view.dispatchTouchEvent(twoFingers(t, t + 30, MotionEvent.ACTION_MOVE, 3000, 500));
        assertEquals(1100, view.shapeSize);
        assertEquals(1100, view.sourceBitmap.getWidth());
    }

    private static MotionEvent twoFingers(long down, long time, int action, float secondX, float secondY) {
        // Pointer ids are 0 and 1. The first finger stays at (100, 500), and only the second
        // finger moves.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = 100;
        a.y = 500;
        b.x = secondX;
        b.y = secondY;
        // Pressure and size are 1, and the remaining fields are 0. pointerCount is 2 for every
        // event, including the pointer-up event.
        return MotionEvent.obtain(down, time, action, 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void rotationDeltaFollowsTheTwoFingersCounterClockwise() {
        final float[] reported = new float[1];
        RotateGestureDetector detector = new RotateGestureDetector(null, new RotateGestureDetector.SimpleOnRotateListener() {
            @Override
            public boolean onRotate(RotateGestureDetector d) {
                // The deltas are summed, so each assert checks the total turn so far.
                reported[0] += d.getRotationDelta();
                return true;
            }
        });
        long t = SystemClock.uptimeMillis();
        // At the start, the second finger is 100 pixels right of the first, at angle 0.
        detector.onTouchEvent(twoFingers(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 500));
        // the second finger goes up the screen: a quarter turn counter-clockwise
        detector.onTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400));
        // Moving from (200,500) to (100,400) brings the second finger from the right of the first
        // to straight above it. With screen y pointing down, that is +90.
        assertEquals(90, reported[0], 0.01);
        // across the 180 degree line, the short way round
        detector.onTouchEvent(twoFingers(t, t + 20, MotionEvent.ACTION_MOVE, 0, 499));
        detector.onTouchEvent(twoFingers(t, t + 30, MotionEvent.ACTION_MOVE, 0, 501));
        assertEquals(180.57, reported[0], 0.01);
        // After the second finger lifts, further moves report no rotation.
        detector.onTouchEvent(twoFingers(t, t + 40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 501));
        detector.onTouchEvent(twoFingers(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400));
        assertEquals("no turn once a finger is up", 180.57, reported[0], 0.01);
    }

    @Test
    public void noShapeListGivesAnEmptyRowAndBackLeavesWithResultOk() {
        // With all-null arguments, the adapter has no items.
        ShapeAdapter adapter = new ShapeAdapter(null, null, null, null);
        assertEquals(0, adapter.getItemCount());
        open();
        // The ad container exists in the screen's layout.
        assertNotNull(activity.findViewById(R.id.adViewGroup));
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Back sets RESULT_OK, with the _leave_editing_ flag true in the result intent.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("_leave_editing_", false));
    }
}
