/* Stand-in for the dinuscxj CircleProgressBar library: a View that draws progress (0 to 100)
   as an arc starting at 12 o'clock, in one of three styles:
     0 line:       a grey track ring with a green stroked arc over it;
     1 solid:      a grey filled disc with a green filled pie sector over it;
     2 solid line: a green outer ring outline with a green filled pie sector inside it.
   Any other style value draws as line. */
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    /** Turns a progress value into the text a progress bar would show. */
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private static final int MAX = 100;
    private static final int STYLE_SOLID = 1;
    private static final int STYLE_SOLID_LINE = 2;
    private static final int TRACK_COLOR = 0xFFE0E0E0;
    private static final int PROGRESS_COLOR = 0xFF4CAF50;

    private int progress;
    private int style;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setColor(PROGRESS_COLOR);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public int getStyle() {
        return style;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        if (diameter <= 0) {
            return;
        }
        float stroke = Math.max(1f, Math.min(4 * getResources().getDisplayMetrics().density, diameter / 8));
        float left = getPaddingLeft() + (width - diameter) / 2;
        float top = getPaddingTop() + (height - diameter) / 2;
        rect.set(left, top, left + diameter, top + diameter);
        float sweep = 360f * progress / MAX;

        if (style == STYLE_SOLID) {
            trackPaint.setStyle(Paint.Style.FILL);
            progressPaint.setStyle(Paint.Style.FILL);
            canvas.drawOval(rect, trackPaint);
            canvas.drawArc(rect, -90, sweep, true, progressPaint);
        } else if (style == STYLE_SOLID_LINE) {
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(stroke);
            rect.inset(stroke / 2, stroke / 2);
            canvas.drawOval(rect, progressPaint);
            progressPaint.setStyle(Paint.Style.FILL);
            rect.inset(stroke * 1.5f, stroke * 1.5f);
            canvas.drawArc(rect, -90, sweep, true, progressPaint);
        } else {
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(stroke);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(stroke);
            rect.inset(stroke / 2, stroke / 2);
            canvas.drawOval(rect, trackPaint);
            canvas.drawArc(rect, -90, sweep, false, progressPaint);
        }
    }
}
