/* Stand-in for the flask ColorPicker library: a plain grid of tappable colour swatches
   instead of a colour wheel.

   Layout: ColorPickerView is a GridLayout (5 columns) whose direct children are the swatches,
   each a plain View whose background is a ColorDrawable of its colour and which has a click
   listener:
     child 0           the initial colour;
     child 1 + i       for i = 0 .. density - 1, Color.HSVToColor(new float[] {360f * i / density, 1f, 1f}),
                       i.e. density hues spaced evenly round the wheel from red (hue 0), full
                       saturation and value.
   Exactly one swatch is selected at a time (isSelected() is true, and it is drawn with a
   contrasting border); child 0 starts selected. A click selects that swatch, makes its colour
   getSelectedColor() and tells the OnColorSelectedListener. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout {

    /** Kept for the builder's wheelType call; the swatch grid looks the same for every type. */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int COLUMNS = 5;
    private static final int SWATCH_DP = 40;
    private static final int MARGIN_DP = 4;

    private int selectedColor;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPickerView(Context context, int initialColor, int density) {
        super(context);
        setColumnCount(COLUMNS);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(8 * dp);
        setPadding(pad, pad, pad, pad);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(v);
            }
        };

        int size = Math.round(SWATCH_DP * dp);
        int margin = Math.round(MARGIN_DP * dp);
        for (int i = 0; i <= density; i++) {
            int color = (i == 0) ? initialColor
                    : Color.HSVToColor(new float[] {360f * (i - 1) / density, 1f, 1f});
            Swatch swatch = new Swatch(context, color);
            swatch.setOnClickListener(clickListener);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(margin, margin, margin, margin);
            addView(swatch, lp);
        }
        selectedColor = initialColor;
        getChildAt(0).setSelected(true);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private void select(View swatch) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == swatch);
        }
        selectedColor = ((Swatch) swatch).color;
        if (onColorSelectedListener != null) {
            onColorSelectedListener.onColorSelected(selectedColor);
        }
    }

    /** A solid square of one colour; when selected it draws a border that contrasts with it. */
    private static final class Swatch extends View {

        final int color;
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Swatch(Context context, int color) {
            super(context);
            this.color = color;
            setBackgroundColor(color);
            setClickable(true);
            float dp = context.getResources().getDisplayMetrics().density;
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(3 * dp);
            int luminance = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
            borderPaint.setColor(luminance > 128 ? Color.BLACK : Color.WHITE);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (isSelected()) {
                float half = borderPaint.getStrokeWidth() / 2;
                canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
            }
        }
    }
}
