/* Stand-in for the SpinKit library's MultiplePulseRing: a Drawable that draws three concentric
   stroked rings in one colour, centred in its bounds. Used as a ProgressBar's indeterminate
   drawable it is not Animatable; ProgressBar then animates its level, and the rings grow
   outward with the level (level 0 to 10000). */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MultiplePulseRing extends Drawable {

    private static final int RINGS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private int alpha = 255;

    public MultiplePulseRing() {
        paint.setStyle(Paint.Style.STROKE);
        updatePaintColor();
    }

    public void setColor(int color) {
        this.color = color;
        updatePaintColor();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float maxRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        if (maxRadius <= 0) {
            return;
        }
        float stroke = Math.max(1f, maxRadius / 12);
        paint.setStrokeWidth(stroke);
        float outer = maxRadius - stroke / 2;
        float phase = getLevel() / 10000f;
        for (int i = 0; i < RINGS; i++) {
            float radius = outer * (i + 1 + phase) / (RINGS + 1);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        updatePaintColor();
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void updatePaintColor() {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }
}
