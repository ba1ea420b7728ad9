/* Stand-in for the flask ColorPicker library: told each time a swatch is tapped in the picker. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
