/* Stand-in for the flask ColorPicker library: builds an android.app.AlertDialog whose content
   view is a ColorPickerView (a grid of swatches: the initial colour first, then `density`
   evenly spaced hues; see ColorPickerView).
   The positive button hands the selected colour (the initial colour if none was tapped) to its
   ColorPickerClickListener, with allColors = { selectedColor }. The negative button calls its
   listener. Cancelling calls neither. showAlphaSlider and wheelType have no effect. */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Setters only store values in fields and return the builder, and build() reads them, making a new
 * ColorPickerView and AlertDialog on each call; the positive button's handler reads
 * positiveListener and the view's selected colour only when clicked, and a null title or button
 * text leaves that part out.
 */
public class ColorPickerDialogBuilder {

    private final Context context;
    private String title;
    private int initialColor = Color.WHITE;
    private int density = 12;
    private OnColorSelectedListener onColorSelectedListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean showAlphaSlider) {
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView pickerView = new ColorPickerView(context, initialColor, density);
        pickerView.setOnColorSelectedListener(onColorSelectedListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(pickerView);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        int selected = pickerView.getSelectedColor();
                        positiveListener.onClick(dialog, selected, new Integer[] {selected});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }
}
