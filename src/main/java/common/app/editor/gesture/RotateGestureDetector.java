/*
 * Turns touch events into rotation steps. When a second finger goes down, the detector stores the
 * angle of the line from pointer 0 to pointer 1 and becomes active. Each later move with at least
 * two pointers stores the change since the previous move and calls the listener, which reads that
 * change through getRotationDelta. A finger lifting or a cancel makes the detector inactive until
 * the pointer count is exactly two again.
 */
package common.app.editor.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the line between the first two fingers and reports how far it turned since the last
 * move, in degrees, counter-clockwise positive as seen on screen.
 */
public class RotateGestureDetector {
    private final OnRotateListener listener;
    private boolean active;
    private float previousAngle;
    private float rotationDelta;

    public RotateGestureDetector(Context context, OnRotateListener listener) {
        this.listener = listener;
    }

    public float getRotationDelta() {
        return rotationDelta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    previousAngle = angle(event);
                    active = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (active && event.getPointerCount() >= 2) {
                    // Both angles lie within -180..180, so their difference lies within -360..360,
                    // and adding 540 keeps the % operand positive. For example, a move from 170 to
                    // -170 gives (-340 + 540) % 360 - 180 = 20 degrees, not -340.
                    float angle = angle(event);
                    // the turn across the -180/180 border is the short way round
                    rotationDelta = ((angle - previousAngle + 540) % 360) - 180;
                    // Storing the new angle makes each delta relative to the previous move, not to
                    // the start of the gesture.
                    previousAngle = angle;
                    // A move that leaves the angle unchanged does not call the listener, and the
                    // listener's return value is ignored.
                    if (rotationDelta != 0) listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                break;
        }
        // Every event is reported as consumed, whether or not it changed the state.
        return true;
    }

    private static float angle(MotionEvent event) {
        // The y difference is taken as pointer 0 minus pointer 1 because screen y grows downward.
        // This makes the angle grow counter-clockwise as seen on screen.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(1) - event.getX(0)));
    }

    public interface OnRotateListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateListener implements OnRotateListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
