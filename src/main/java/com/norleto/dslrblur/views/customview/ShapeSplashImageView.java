/*
 * Builds a shape-masked splash image: the user drags, pinches and rotates a shape bitmap, and each
 * frame it is composited over one of two images and set as the view's bitmap. setMaskBitmaps has
 * to be called first. It stores the two images, decodes the shape from a resource named by
 * shapePrefix and shapeName, and fixes the ratio between image and screen. onMeasure fits the
 * drawable into the view and saves its matrix values, which onDraw uses to map the touch offset
 * into image coordinates. Touch events change offset, shapeSize and rotation and then call
 * invalidate. In invert-mask mode an SVG render of rawResId is also drawn on top.
 */
package com.norleto.dslrblur.views.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.appisbeautiful.dslr_blur_camera.R;
import com.caverock.androidsvg.SVG;
import com.norleto.dslrblur.controller.activity.ShapeColorSplashActivity;

import common.app.editor.gesture.RotateGestureDetector;
import common.app.editor.util.StorageUtils;
import common.app.editor.util.res.ResourceLookup;

public class ShapeSplashImageView extends ImageView {
    /**
     * The ALPHA_8 shape that is drawn every frame. Each pinch replaces it with a resized copy of
     * scaledBitmap.
     */
    public Bitmap sourceBitmap;
    PointF lastTouch;
    public boolean touchEnabled = false;
    public boolean useOriginal = true;
    public float[] matrixValues;
    Matrix baseMatrix;
    ScaleGestureDetector scaleDetector;
    /**
     * The unresized copy of the decoded shape. Pinches always resample from it rather than from
     * the last result, so repeated resizing does not add up blur.
     */
    public Bitmap scaledBitmap;
    /**
     * Side length in pixels of sourceBitmap. It starts at the decoded width, and pinching clamps
     * it to the range 250 to 1100.
     */
    public int shapeSize;
    /**
     * A value of -1 makes setMaskBitmaps load the fixed ashape0 resource; any other value uses
     * shapePrefix + shapeName.
     */
    public int shapeType = 0;
    public String shapePrefix = "a";
    public String shapeName = "shape0";
    public int rawResId = R.raw.ashape0;
    /**
     * -5000 puts both points far outside the view until onMeasure sets center and resetOffset
     * copies it into offset.
     */
    public PointF center = new PointF(-5000.0f, -5000.0f);
    /**
     * View coordinates of the shape centre, moved by one-finger drags.
     */
    public PointF offset = new PointF(-5000.0f, -5000.0f);
    /**
     * maskedBitmap is an image-sized ALPHA_8 layer holding the placed shape, and outputBitmap is
     * the composite; both are rebuilt in every onDraw.
     */
    public Bitmap maskedBitmap, outputBitmap;
    public Paint paint;
    Context context;
    /**
     * Reused canvases that onDraw rebinds to the new bitmaps on every frame.
     */
    public Canvas outputCanvas, shapeCanvas;
    public Shader previewShader, maskShader;
    Matrix drawMatrix;
    /**
     * In degrees. Every change and every reset is also stored through StorageUtils under
     * KEY_ROTATION_DEGREE.
     */
    public float rotation = 0.0f;
    protected float contentWidth;
    protected float contentHeight;
    float density;
    int viewWidth;
    int viewHeight;
    int lastHeight;
    /**
     * Stays 1.0 in this class, so onMeasure takes the fit branch and clamping uses the content
     * size without scaling it.
     */
    float zoom = 1.0f;
    public Canvas drawCanvas;
    Bitmap maskBitmap, previewBitmap;
    public Bitmap renderedBitmap;
    /**
     * Image pixels per screen pixel, computed in setMaskBitmaps. It scales the shape and its
     * rotation pivot in onDraw.
     */
    float scale;

    public ShapeSplashImageView(Context context) {
        super(context);
        init(context);
        setDrawingCacheEnabled(true);
    }

    public ShapeSplashImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setDrawingCacheEnabled(true);
    }

    /**
     * Shared by both constructors. The MATRIX scale type makes baseMatrix alone place the
     * drawable, and it stays the identity until onMeasure fits the image.
     */
    private void init(Context context) {
        super.setClickable(true);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.rotateDetector = new RotateGestureDetector(context, new RotateListener());
        this.baseMatrix = new Matrix();
        this.matrixValues = new float[9];
        setImageMatrix(this.baseMatrix);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * onDraw does nothing while maskBitmap is null, so nothing is composited before this call. The
     * paint draws through maskShader, so the alpha-only shape pixels take their colour from
     * maskBitmap. This call also resets rotation to 0.
     */
    public void setMaskBitmaps(Bitmap maskBitmap, Bitmap previewBitmap) {
        this.maskBitmap = maskBitmap;
        this.previewBitmap = previewBitmap;
        this.maskShader = new BitmapShader(this.maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.previewShader = new BitmapShader(this.previewBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(this.maskShader);
        if (this.shapeType != -1) {
            this.sourceBitmap = BitmapFactory.decodeResource(getResources(), ResourceLookup.getResourceId(this.shapePrefix + this.shapeName, null)).copy(Bitmap.Config.ALPHA_8, true);
            this.scaledBitmap = this.sourceBitmap.copy(Bitmap.Config.ALPHA_8, true);
        } else {
            this.sourceBitmap = BitmapFactory.decodeResource(getResources(), ResourceLookup.getResourceId("ashape0", null)).copy(Bitmap.Config.ALPHA_8, true);
            this.scaledBitmap = this.sourceBitmap.copy(Bitmap.Config.ALPHA_8, true);
        }
        this.shapeSize = this.sourceBitmap.getWidth();
        new Canvas(this.maskedBitmap);
        this.rotation = 0.0f;
        StorageUtils.putValue(this.context, Float.class, "KEY_ROTATION_DEGREE", this.rotation);
        this.useOriginal = true;
        this.outputCanvas = new Canvas();
        this.shapeCanvas = new Canvas();
        this.drawMatrix = new Matrix();
        // Example: a 2000×1500 image on a 1000 px wide screen gives a scale of 2.0. For a portrait
        // image the divisor is the view's height at the moment of this call.
        if (ShapeColorSplashActivity.imageWidth > ShapeColorSplashActivity.imageHeight) {
            this.scale = ((float) ShapeColorSplashActivity.imageWidth) / ShapeColorSplashActivity.screenWidth;
        } else {
            this.scale = ((float) ShapeColorSplashActivity.imageHeight) / getHeight();
        }
        StorageUtils.putValue(this.context, Float.class, "KEY_FACTOR", this.scale);
    }

    public void setRawResId(int resId) {
        this.rawResId = resId;
    }

    /**
     * Puts the shape back at the view centre that onMeasure set. Before onMeasure has run, it
     * copies the off-screen starting value instead.
     */
    public void resetOffset() {
        this.offset.set(this.center);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.maskBitmap != null) {
            try {
                // useOriginal selects the base image: previewBitmap when true, maskBitmap
                // otherwise. Either copy is mutable ARGB_8888, so shapes can be drawn onto it.
                if (this.useOriginal) {
                    this.outputBitmap = this.previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    this.outputBitmap = this.maskBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                this.outputCanvas.setBitmap(this.outputBitmap);
                // Recreated empty at image size on every frame, so only the shape's current
                // position shows.
                this.maskedBitmap = Bitmap.createBitmap(ShapeColorSplashActivity.imageWidth, ShapeColorSplashActivity.imageHeight, Bitmap.Config.ALPHA_8);
                this.shapeCanvas.setBitmap(this.maskedBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Scale and rotate the shape around its centre, then move it under the touch offset
            this.drawMatrix = new Matrix();
            this.drawMatrix.setScale(this.scale, this.scale);
            // The pivot is the centre of the scaled shape before it is translated, so rotating it
            // does not move its centre.
            this.drawMatrix.postRotate(this.rotation, (this.shapeSize * this.scale) / 2.0f, (this.scale * this.shapeSize) / 2.0f);
            // Example: offset.x 600, translation 100 and matrix scale 0.5 map to image x 1000.
            // With scale 2 and shapeSize 300 the shape is 600 wide, so it starts at x 700 and is
            // centred on 1000.
            this.drawMatrix.postTranslate(((this.offset.x - this.matrixValues[Matrix.MTRANS_X]) / this.matrixValues[Matrix.MSCALE_X]) - ((this.scale * this.shapeSize) / 2.0f), ((this.offset.y - this.matrixValues[Matrix.MTRANS_Y]) / this.matrixValues[Matrix.MSCALE_Y]) - ((this.scale * this.shapeSize) / 2.0f));
            try {
                this.shapeCanvas.drawBitmap(this.sourceBitmap, this.drawMatrix, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            try {
                // The ALPHA_8 layer works as a stencil: where the shape is opaque, the paint fills
                // in pixels from maskShader, whose bitmap is anchored at the output's top-left.
                this.outputCanvas.drawBitmap(this.maskedBitmap, 0.0f, 0.0f, this.paint);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // In invert-mask mode the SVG shape is rendered and drawn at the offset, over this frame's
            // output. A null render skips the rest of the frame.
            if (ShapeColorSplashActivity.getInvertMask()) {
                try {
                    // The size passed is the shape's side in image space, and renderShape
                    // multiplies it by density again.
                    this.renderedBitmap = renderShape(this.context.getResources(), this.rawResId, (int) (this.shapeSize * this.scale));
                    if (this.renderedBitmap == null) {
                        return;
                    }
                    this.drawMatrix = new Matrix();
                    // Only a translation is applied here, because renderShape has already rotated
                    // the shape inside its own bitmap.
                    this.drawMatrix.postTranslate(((this.offset.x - this.matrixValues[Matrix.MTRANS_X]) / this.matrixValues[Matrix.MSCALE_X]) - ((this.scale * this.shapeSize) / 2.0f), ((this.offset.y - this.matrixValues[Matrix.MTRANS_Y]) / this.matrixValues[Matrix.MSCALE_Y]) - ((this.scale * this.shapeSize) / 2.0f));
                    this.outputCanvas.drawBitmap(this.renderedBitmap, this.drawMatrix, null);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (this.outputBitmap != null) {
                setImageBitmap(this.outputBitmap);
            }
        }
    }

    /**
     * Renders the SVG raw resource into a square ARGB_8888 bitmap with sides of sizePx × density,
     * rotated by rotation. It returns null when parsing or allocation fails. The parsed SVG is
     * cached and loaded again only when rawId differs from cachedResId.
     */
    public Bitmap renderShape(Resources res, int rawId, int sizePx) {
        try {
            int pxSize = (int) (sizePx * this.density);
            if (this.svgDocument == null || this.cachedResId != rawId) {
                this.svgDocument = SVG.getFromResource(res, rawId);
                this.cachedResId = rawId;
            }
            float centerXY = (pxSize / 2.0f) / this.density;
            // Example: sizePx 300 at density 2 gives a 600 px bitmap, a rotation pivot of 150 and
            // an SVG scale of 600 / 740 ≈ 0.81.
            float svgScale = pxSize / (this.density * 370.0f);
            Bitmap bitmap = Bitmap.createBitmap(pxSize, pxSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            canvas.rotate(this.rotation, centerXY, centerXY);
            canvas.scale(svgScale, svgScale);
            this.svgDocument.renderToCanvas(canvas);
            canvas.restore();
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (this.lastHeight != this.viewWidth || this.lastHeight != this.viewHeight) {
            if (!(this.viewWidth == 0 || this.viewHeight == 0)) {
                this.lastHeight = this.viewHeight;
                if (this.zoom == 1.0f) {
                    Drawable drawable = getDrawable();
                    if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                        return;
                    }
                    // Fit the drawable into the view and centre it
                    int drawableWidth = drawable.getIntrinsicWidth();
                    int drawableHeight = drawable.getIntrinsicHeight();
                    float scaleX = ((float) this.viewWidth) / drawableWidth;
                    float scaleY = ((float) this.viewHeight) / drawableHeight;
                    // Example: a 2000×1000 drawable in a 1000×1500 view gives a scale of 0.5, a
                    // 1000×500 content box, deltaX 0 and deltaY 500.
                    float scale = Math.min(scaleX, scaleY);
                    this.baseMatrix.setScale(scale, scale);
                    float deltaY = (this.viewHeight - (drawableHeight * scale)) / 2.0f;
                    float deltaX = (this.viewWidth - (drawableWidth * scale)) / 2.0f;
                    this.baseMatrix.postTranslate(deltaX, deltaY);
                    this.contentWidth = this.viewWidth - (2.0f * deltaX);
                    this.contentHeight = this.viewHeight - (2.0f * deltaY);
                    this.center = new PointF((float) (this.viewWidth / 2), (float) (this.viewHeight / 2));
                    setImageMatrix(this.baseMatrix);
                }
                clampTranslation();
                // matrixValues is refreshed after clamping, because onDraw reads the scale and
                // translation entries from it.
                this.baseMatrix.getValues(this.matrixValues);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        this.rotateDetector.onTouchEvent(event);
        int pointers = event.getPointerCount();
        PointF current = new PointF(event.getX(), event.getY());
        // Single-finger drag moves the shape
        if (pointers == 1) {
            if (this.lastTouch != null) {
                // Example: lastTouch (100, 100) followed by a move to (130, 90) adds (30, -10) to
                // offset.
                this.offset.x += current.x - this.lastTouch.x;
                this.offset.y += current.y - this.lastTouch.y;
            }
            this.lastTouch = new PointF(current.x, current.y);
        } else {
            this.lastTouch = null;
        }
        // Lifting the finger ends the drag.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.lastTouch = null;
        }
        invalidate();
        return true;
    }

    /**
     * Computes, for each axis, the shift that brings the translation back into range and applies
     * it only when one is non-zero. A centred fit from onMeasure is already in range.
     */
    void clampTranslation() {
        this.baseMatrix.getValues(this.matrixValues);
        float fixTransX = computeClamp(this.matrixValues[Matrix.MTRANS_X], this.viewWidth, this.contentWidth * this.zoom);
        float fixTransY = computeClamp(this.matrixValues[Matrix.MTRANS_Y], this.viewHeight, this.contentHeight * this.zoom);
        if (!(fixTransX == 0.0f && fixTransY == 0.0f)) {
            this.baseMatrix.postTranslate(fixTransX, fixTransY);
        }
    }

    // Returns the correction that keeps the translation within the allowed range
    float computeClamp(float trans, float viewSize, float contentSize) {
        float maxTrans;
        float minTrans;
        if (contentSize <= viewSize) {
            minTrans = 0.0f;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0.0f;
        }
        // Example: view 1000 and content 1500 allow -500 to 0. A translation of -600 returns 100,
        // and 50 returns -50.
        if (trans < minTrans) {
            return (-trans) + minTrans;
        }
        if (trans > maxTrans) {
            return (-trans) + maxTrans;
        }
        return 0.0f;
    }

    /**
     * The parsed SVG, reused across frames. cachedResId is the raw id it was loaded from, and -1
     * means none has been loaded.
     */
    private SVG svgDocument = null;
    private int cachedResId = -1;
    /**
     * Created in init and given every touch event.
     */
    RotateGestureDetector rotateDetector;

    /**
     * Pinch handler that resizes the shape. onScaleBegin returns true so the detector keeps
     * sending scale events.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float sizeFraction;

        private ScaleListener() {
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // Example: 1000 × 1.2 = 1200 clamps to 1100. The size always stays within 250 to 1100.
            // The fraction that the int size drops is carried to the next event, so slow pinches add up.
            float size = ShapeSplashImageView.this.shapeSize * scaleFactor + sizeFraction;
            ShapeSplashImageView.this.shapeSize = (int) size;
            // Example: size 1000 and factor 1.0015 give 1001.5, which is stored as 1001 with 0.5
            // carried over.
            sizeFraction = size - ShapeSplashImageView.this.shapeSize;
            if (ShapeSplashImageView.this.shapeSize < 250) {
                ShapeSplashImageView.this.shapeSize = 250;
            } else if (ShapeSplashImageView.this.shapeSize > 1100) {
                ShapeSplashImageView.this.shapeSize = 1100;
            }
            ShapeSplashImageView.this.sourceBitmap = Bitmap.createScaledBitmap(ShapeSplashImageView.this.scaledBitmap, ShapeSplashImageView.this.shapeSize, ShapeSplashImageView.this.shapeSize, true);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /**
     * Subtracts each delta from rotation, so the shape turns against the delta's sign, and stores
     * the new angle under KEY_ROTATION_DEGREE. onDraw and renderShape pick it up on the redraw
     * that onTouchEvent requests.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateListener {
        private RotateListener() {
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            rotation = rotation - detector.getRotationDelta();
            StorageUtils.putValue(context, Float.class, "KEY_ROTATION_DEGREE", rotation);
            return true;
        }
    }
}
