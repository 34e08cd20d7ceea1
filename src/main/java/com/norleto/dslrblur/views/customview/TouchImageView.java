/*
 * Edits a bitmap by touch: setBitmaps makes drawingBitmap, the image shown, and a shader over
 * brushBitmap; paint maps each touch through the inverse of displayMatrix into bitmap coordinates
 * and draws round strokes with that shader onto drawingCanvas. displayMatrix holds fitScale times
 * zoomScale plus the pan offsets and is shared by painting, panning and pinching. refresh writes
 * the on-screen scale into the static brushSize, shared by every instance.
 */
package com.norleto.dslrblur.views.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The blur editor's canvas. It shows drawingBitmap, a copy of the blurred image, and in touch
 * mode 0 paints circles of brushRadius along the finger with brushBitmap (the sharp source, or
 * the blurred one) as the paint. Touch mode 1 zooms by pinching and pans by dragging. Each
 * finished stroke leaves a canvasLog snapshot in the files dir for undo.
 */
public class TouchImageView extends ImageView {
    /**
     * View pixels per unit of brush radius, doubled: BrushView halves it to draw its preview.
     */
    public static float brushSize = 2.0f;
    public boolean initialized;
    public int blurRadius;
    public float brushRadius = 100;
    public float zoomScale = 1;
    /**
     * Index of the latest snapshot, canvasLog<logIndex>.jpg; 0 is the untouched start.
     */
    public int logIndex;
    public int touchMode;
    public boolean colorBrush = true;
    public Bitmap drawingBitmap;
    public Bitmap brushBitmap;
    public Canvas drawingCanvas = new Canvas();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BitmapShader brushShader;
    private final Matrix displayMatrix = new Matrix();
    private float fitScale = 1;
    /**
     * Previous point of the current stroke (bitmap coordinates) or drag (view coordinates); null
     * between gestures.
     */
    private float[] lastPoint;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom stays within 1 to 8: at zoom 6 a pinch factor of 2 would give 12, so zoom
                // becomes 8 and the applied factor is 8 / 6, about 1.33.
                float zoom = Math.max(1, Math.min(8, zoomScale * detector.getScaleFactor()));
                float factor = zoom / zoomScale;
                zoomScale = zoom;
                // keeps the brush's size on screen: (width progress + 50) / zoomScale
                brushRadius /= factor;
                // brushRadius is in bitmap pixels, so dividing it by the factor (100 becomes about
                // 66.7 at 1.5) keeps the stroke's width on screen; scaling about the pinch focus
                // keeps the point under the fingers still.
                displayMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(displayMatrix);
                refresh();
                return true;
            }
        });
    }

    /**
     * Starts a fresh edit of blurred, painting from source in color mode.
     */
    public void setBitmaps(Bitmap source, Bitmap blurred) {
        // A mutable copy, since drawingCanvas draws into it; blurred itself is not changed here.
        drawingBitmap = blurred.copy(Bitmap.Config.ARGB_8888, true);
        drawingCanvas = new Canvas(drawingBitmap);
        setImageBitmap(drawingBitmap);
        // In color mode strokes paint source pixels back over the blur; otherwise they paint
        // blurred pixels.
        brushBitmap = colorBrush ? source : blurred;
        updateBrushShader();
        updateBrush();
        logIndex = 0;
        saveLog(0);
        initialized = true;
    }

    public void updateBrushShader() {
        // CLAMP repeats edge pixels past brushBitmap's border; the shader is not scaled, so a
        // stroke copies the pixels at the same bitmap coordinates.
        brushShader = brushBitmap == null ? null : new BitmapShader(brushBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public void updateBrush() {
        brushPaint.setShader(brushShader);
    }

    /**
     * Fits the image into the view at zoom 1.
     */
    public void resetZoom() {
        if (drawingBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // The smaller ratio fits the whole bitmap: a 2160x2880 bitmap in a 1080x1920 view gets
        // min(0.5, 0.667) = 0.5.
        fitScale = Math.min((float) getWidth() / drawingBitmap.getWidth(), (float) getHeight() / drawingBitmap.getHeight());
        zoomScale = 1;
        displayMatrix.setScale(fitScale, fitScale);
        setImageMatrix(displayMatrix);
    }

    public void centerImage() {
        if (drawingBitmap == null) return;
        float scale = fitScale * zoomScale;
        float[] values = new float[9];
        displayMatrix.getValues(values);
        // Moves by the difference to the centred offset, so the result does not depend on the
        // current one: in the example above the image is 1080x1440 on screen and lands at (0,
        // 240).
        displayMatrix.postTranslate((getWidth() - drawingBitmap.getWidth() * scale) / 2 - values[Matrix.MTRANS_X],
                (getHeight() - drawingBitmap.getHeight() * scale) / 2 - values[Matrix.MTRANS_Y]);
        setImageMatrix(displayMatrix);
    }

    public void refresh() {
        // Screen pixels per bitmap pixel, doubled: 2 * 0.5 * 1 = 1 in the example.
        brushSize = 2 * fitScale * zoomScale;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits and recentres on every size change, which also drops any zoom and pan.
        resetZoom();
        centerImage();
        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawingBitmap == null) return false;
        if (touchMode == 1) {
            scaleDetector.onTouchEvent(event);
            pan(event);
        } else {
            paint(event);
        }
        invalidate();
        return true;
    }

    private void pan(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        int action = event.getActionMasked();
        // A second finger, an active pinch or a lifted finger ends the drag, so the next move
        // starts from a fresh point without a jump.
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress() || action == MotionEvent.ACTION_UP) {
            lastPoint = null;
            return;
        }
        if (lastPoint != null && action == MotionEvent.ACTION_MOVE) {
            displayMatrix.postTranslate(point[0] - lastPoint[0], point[1] - lastPoint[1]);
            setImageMatrix(displayMatrix);
        }
        lastPoint = point;
    }

    private void paint(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        Matrix viewToBitmap = new Matrix();
        // The inverse maps view coordinates to bitmap coordinates, so strokes land on the right
        // pixels at any zoom or pan.
        displayMatrix.invert(viewToBitmap);
        viewToBitmap.mapPoints(point);
        brushPaint.setStrokeWidth(2 * brushRadius);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawingCanvas.drawPoint(point[0], point[1], brushPaint);
                lastPoint = point;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (lastPoint == null) break;
                drawingCanvas.drawLine(lastPoint[0], lastPoint[1], point[0], point[1], brushPaint);
                lastPoint = point;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    lastPoint = null;
                    // Each finished stroke writes the next snapshot before logIndex advances; an
                    // older file of the same name is overwritten.
                    saveLog(logIndex + 1);
                    logIndex++;
                }
                break;
            default:
                // Other actions, such as a cancel or a second pointer going down, end the stroke
                // without a snapshot.
                lastPoint = null;
        }
    }

    private void saveLog(int index) {
        File log = new File(getContext().getFilesDir(), "canvasLog" + index + ".jpg");
        try (OutputStream out = new FileOutputStream(log)) {
            drawingBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e("TouchImageView", "cannot write " + log, e);
        }
    }
}
