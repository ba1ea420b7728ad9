/*
 * Robolectric tests that drive the gradient and battery option screens against a running bar. Each
 * test checks that a choice reaches the preferences, the screen and the bar. Each test prepares
 * the device through TestDevice and turns its style on before the bar starts. It then clicks
 * through the screen and idles the looper so the "getting_data" broadcast is delivered before the
 * assertions.
 */
package com.Rennovan.touch.controlcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradientBatteryTest {

    @Before
    public void enableService() {
        TestDevice.allowOverlayAndAccessibility();
    }

    @Test
    public void gradientChoiceIsStoredAndDrawnOnTheBar() {
        TestDevice.prefs().edit().putBoolean("Gradient", true).commit();
        TestDevice.startBar();
        Color_NavBarGradientOnNavigation screen = Robolectric.buildActivity(Color_NavBarGradientOnNavigation.class).setup().get();

        // Picks colour two, then the radial type. The radio click saves again, so the bar gets
        // both changes.
        screen.findViewById(R.id.gradient_color_two).performClick();
        int picked = TestDevice.pickColour(1);
        screen.findViewById(R.id.gradient_radial).performClick();
        TestDevice.idle();

        assertEquals(picked, TestDevice.prefs().getInt("colortwo", 0));
        // RADIAL_GRADIENT is 1, which is also gradient_radial's position in the radio group.
        assertEquals(GradientDrawable.RADIAL_GRADIENT, TestDevice.prefs().getInt("shapetype", -1));
        assertEquals(picked, ((ColorDrawable) screen.findViewById(R.id.gradient_color_two).getBackground()).getColor());
        GradientDrawable bar = (GradientDrawable) ((ImageView) TestDevice.barView().findViewById(R.id.iv_image)).getDrawable();
        assertEquals(GradientDrawable.RADIAL_GRADIENT, bar.getGradientType());
        // Nothing was stored for colours one and three, so they keep onCreate's defaults; only the
        // middle colour changes.
        assertArrayEquals(new int[]{-168541386, picked, -179156556}, bar.getColors());
        GradientDrawable preview = (GradientDrawable) ((ImageView) screen.findViewById(R.id.gradient_preview)).getDrawable();
        // The screen's preview and the bar must hold the same three colours.
        assertArrayEquals(bar.getColors(), preview.getColors());
    }

    @Test
    public void percentageStyleShowsTheTextOnTheBar() {
        TestDevice.prefs().edit().putBoolean("Battery", true).commit();
        TestDevice.startBar();
        View bar = TestDevice.barView();
        // With no style stored yet, the bar shows batterystatus, the view of the default style 4.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.batterystatus).getVisibility());
        Color_NavBarBatteryOnNavigation screen = Robolectric.buildActivity(Color_NavBarBatteryOnNavigation.class).setup().get();

        // Style 3 is the percentage text. After it, batteryTxt is the only battery view left
        // visible on the bar.
        screen.findViewById(R.id.battery_style_3).performClick();
        TestDevice.idle();
        assertEquals(3, TestDevice.prefs().getInt("sp_battery_style", -1));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.batteryTxt).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.batterystatus).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.line_progress).getVisibility());
        // markStyle's resource 0 leaves the old tile with no background, while the chosen tile
        // gets the accent colour.
        assertEquals(null, screen.findViewById(R.id.battery_style_4).getBackground());
        assertEquals(screen.getResources().getColor(R.color.colorAccent),
                ((ColorDrawable) screen.findViewById(R.id.battery_style_3).getBackground()).getColor());
    }
}
