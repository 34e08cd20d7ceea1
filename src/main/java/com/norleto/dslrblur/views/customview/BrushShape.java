package com.norleto.dslrblur.views.customview;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The brush preview's circle: a border paint and a fill paint whose opacity can be set.
 */
public class BrushShape {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushShape() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setColor(Color.BLACK);
    }

    /**
     * Makes the path this one circle.
     */
    public void addCircle(float x, float y, float radius, Path.Direction direction) {
        path.reset();
        path.addCircle(x, y, radius, direction);
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }

    public Paint getSecondaryPaint() {
        return secondaryPaint;
    }

    public void setOpacity(int alpha) {
        secondaryPaint.setAlpha(alpha);
    }
}
