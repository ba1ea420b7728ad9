/*
 * Robolectric tests for Color_NavBarColorOption, most of them run against a bar already started
 * with the Color style on. openWithRunningBar prepares the device through TestDevice, stores
 * "Color" as true, starts the bar and opens the screen with a "count" extra of 1. The tests click
 * views, then check the stored preferences, the bar's colour and icon tints, and the screen's own
 * views.
 */
package com.Rennovan.touch.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ColorOptionTest {
    Color_NavBarColorOption option;

    @Before
    public void openWithRunningBar() {
        TestDevice.allowOverlayAndAccessibility();
        // commit writes synchronously, so the bar started on the next line already reads "Color"
        // as on.
        TestDevice.prefs().edit().putBoolean("Color", true).commit();
        TestDevice.startBar();
        // The "count" of 1 is the extra that NavigationListTest shows the colour tile sending when
        // it opens this screen.
        option = Robolectric.buildActivity(Color_NavBarColorOption.class,
                new Intent(TestDevice.app(), Color_NavBarColorOption.class).putExtra("count", 1)).setup().get();
    }

    /**
     * Expects the given icon in the bar view to carry an SRC_ATOP colour filter of exactly this
     * colour.
     */
    private static void assertTint(int color, int viewId) {
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) TestDevice.barView().findViewById(viewId)).getColorFilter());
    }

    @Test
    public void colourOffShowsItsToggleAndTheHintUntilTurnedOn() {
        TestDevice.prefs().edit().putBoolean("Color", false).commit();
        // Unlike the setup's screen, this one is built with no "count" extra, after "Color" has
        // been turned off.
        option = Robolectric.buildActivity(Color_NavBarColorOption.class).setup().get();
        View toggle = option.findViewById(R.id.color_toggle);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(View.VISIBLE, option.findViewById(R.id.tutorialView).getVisibility());
        // A single toggle click stores "Color" as true and hides the hint.
        toggle.performClick();
        assertTrue(TestDevice.prefs().getBoolean("Color", false));
        assertEquals(View.GONE, option.findViewById(R.id.tutorialView).getVisibility());
    }

    @Test
    public void plateColoursTheRunningBarAndMovesTheTick() {
        // Before any click, the bar is red with black icons; this is the state the setup leaves.
        int red = option.getResources().getColor(R.color.color_red);
        assertEquals(red, TestDevice.barColor());
        assertTint(Color.BLACK, R.id.back_btn);

        // colors_2 is the second plate. Idling delivers its broadcast: blue is stored and painted
        // on the bar, and all three icons switch from black to white.
        option.findViewById(R.id.colors_2).performClick();
        TestDevice.idle();
        int blue = option.getResources().getColor(R.color.color_blue);
        assertEquals(blue, TestDevice.prefs().getInt("isCheckedColorvalue", 0));
        assertEquals(blue, TestDevice.barColor());
        assertTint(Color.WHITE, R.id.back_btn);
        assertTint(Color.WHITE, R.id.home_btn);
        assertTint(Color.WHITE, R.id.recent_btn);
        // The second plate is stored as position 1. The tick moves to image_2, and image_1 loses
        // its drawable.
        assertEquals(1, TestDevice.prefs().getInt("initcolorposimg", -1));
        assertNull(((ImageView) option.findViewById(R.id.image_1)).getDrawable());
        assertEquals(R.drawable.ic_image_tick, shadowOf(((ImageView) option.findViewById(R.id.image_2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickerOkStoresAndSendsItsColour() {
        option.findViewById(R.id.color_pickerbtn).performClick();
        int picked = TestDevice.pickColour(5);
        assertEquals(picked, TestDevice.prefs().getInt("isCheckedColorvalue", 0));
        assertEquals(picked, TestDevice.barColor());
        // The picker stores its colour under the same key a plate uses and records position 8, not
        // a plate's position.
        assertEquals(8, TestDevice.prefs().getInt("initcolorposimg", -1));
    }

    @Test
    public void selectedAppsSwitchGuardsItsRow() {
        ViewGroup tipRoot = option.findViewById(R.id.tool_tip_selected_apps);
        int children = tipRoot.getChildCount();
        // With "SelectedApp" off, the row opens nothing. It adds one view to the tooltip root
        // instead, and that view is gone again after 1500 ms.
        option.findViewById(R.id.dselected_app).performClick();
        assertNull(shadowOf(option).getNextStartedActivity());
        assertEquals(children + 1, tipRoot.getChildCount());

        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(children, tipRoot.getChildCount());
        // After the radio is clicked, "SelectedApp" is stored as true, and the same row opens
        // Color_NavBarSelectedApp.
        option.findViewById(R.id.selection_radio_selected_apps).performClick();
        assertTrue(TestDevice.prefs().getBoolean("SelectedApp", false));
        option.findViewById(R.id.dselected_app).performClick();
        assertEquals(Color_NavBarSelectedApp.class.getName(), shadowOf(option).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFinishesSinceNoAdLoads() {
        // The ad view is visible, but in this test no ad loads and back finishes the screen
        // straight away.
        assertEquals(View.VISIBLE, option.findViewById(R.id.adView).getVisibility());
        option.onBackPressed();
        assertTrue(option.isFinishing());
    }
}
