/*
 * Draws a circular brush preview centred in the view. Its radius is the ratio from
 * setShapeRadiusRatio times the shared TouchImageView.brushSize, halved. When the circle is wider
 * than 150 px the view enlarges its own layout to fit it. The circle is drawn with the
 * BrushShape's main paint, and also with its secondary paint when showBorder is false.
 */
package com.norleto.dslrblur.views.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class BrushView extends View {
    /**
     * Each constructor sets this through initBrush, so onDraw can use it from the first frame.
     */
    public BrushShape brushPath;
    /**
     * Stays 0 until setShapeRadiusRatio is called, and with 0 the circle has no radius.
     */
    float shapeRadiusRatio;
    public boolean showBorder = true;

    public void initBrush() {
        this.brushPath = new BrushShape();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A view that has not been laid out yet has zero size, and then nothing is drawn.
        if (width != 0 && height != 0) {
            float cx = width / 2.0f;
            float cy = height / 2.0f;
            // Example: ratio 0.5 and brushSize 400 give r = 100, so the diameter of 200 passes 150
            // and the view becomes (int) 200 + 40 = 240 px square.
            float r = (this.shapeRadiusRatio * TouchImageView.brushSize) / 2.0f;
            // Grow the view so the whole circle stays visible
            if (((int) r) * 2 > 150) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.width = ((int) (2.0f * r)) + 40;
                params.height = params.width;
                params.alignWithParent = true;
                setLayoutParams(params);
            }
            this.brushPath.addCircle(cx, cy, r, Path.Direction.CCW);
            canvas.drawPath(this.brushPath.getPath(), this.brushPath.getPaint());
            if (!this.showBorder) {
                canvas.drawPath(this.brushPath.getPath(), this.brushPath.getSecondaryPaint());
            }
        }
    }

    public void setShapeRadiusRatio(float ratio) {
        this.shapeRadiusRatio = ratio;
    }

    public void setShapeOpacity(float opacity) {
    }

    public BrushView(Context context) {
        super(context);
        initBrush();
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBrush();
    }

    public BrushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBrush();
    }
}
