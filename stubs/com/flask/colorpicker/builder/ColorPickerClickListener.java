/* Stand-in for the flask ColorPicker library: the picker dialog's positive-button callback.
   allColors is a one-element array holding selectedColor. */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int selectedColor, Integer[] allColors);
}
