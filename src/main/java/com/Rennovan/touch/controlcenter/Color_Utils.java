/*
 * Holds a single flag that is true when the device runs Android 6.0 (API 23) or later.
 */
package com.Rennovan.touch.controlcenter;

import android.os.Build;

public class Color_Utils {

    public static final boolean IS_AT_LEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
}
