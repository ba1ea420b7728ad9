/*
 * Robolectric tests for Color_NavBarCustomNavigationList, the screen that turns the bar and its
 * styles on and off. The setup stores APP_RUN_FIRST_TIME as true, so the first-run dialog stays
 * shut, then builds the screen. The tests cover the main toggle with and without a device
 * navigation bar, and the first-run dialog. They also cover the radio pair that keeps one
 * background style, the battery box with the previews, and the tiles that open option screens or
 * show a tooltip.
 */
package com.Rennovan.touch.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NavigationListTest {
    Color_NavBarCustomNavigationList list;

    @Before
    public void openList() {
        TestDevice.prefs().edit().putBoolean(Util_OverLay.APP_RUN_FIRST_TIME, true).commit();
        list = Robolectric.buildActivity(Color_NavBarCustomNavigationList.class).setup().get();
    }

    /** A navigation bar: the real screen reaches 48 px below the window's visible frame. */
    private void giveNavigationBar() {
        Rect frame = new Rect();
        list.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The screen takes 48 px of real height past the visible frame as a navigation bar.
        // Without this call, the toggle refuses to turn on, as the next test shows.
        shadowOf(list.getWindowManager().getDefaultDisplay()).setRealHeight(frame.bottom + 48);
    }

    @Test
    public void mainToggleStartsAndStopsTheBar() {
        giveNavigationBar();
        ToggleButton toggle = list.findViewById(R.id.main_toggle);
        toggle.performClick();
        // Idling 20 ms runs the work the toggle posted to the main looper before the checks.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue(TestDevice.prefs().getBoolean("MainCheck", false));
        assertEquals(Color_RegularService.class.getName(), shadowOf(list).getNextStartedService().getComponent().getClassName());
        assertEquals(View.GONE, list.findViewById(R.id.tutorialView).getVisibility());

        // The bar is started first so that turning it off has a running service to stop. Turning
        // off sends "maintoggle", stops Color_RegularService and shows the hint again.
        TestDevice.startBar();
        toggle.performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertFalse(TestDevice.prefs().getBoolean("MainCheck", true));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tutorialView).getVisibility());
        assertTrue(TestDevice.sentUpdates().contains("maintoggle"));
        assertEquals(Color_RegularService.class.getName(), shadowOf(TestDevice.app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void mainToggleWithoutNavigationBarStaysOffAndExplains() {
        ToggleButton toggle = list.findViewById(R.id.main_toggle);
        // With no navigation bar, the toggle unchecks itself, stores nothing, starts no service
        // and opens an error dialog, which error_okay closes.
        toggle.performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertFalse(toggle.isChecked());
        assertFalse(TestDevice.prefs().getBoolean("MainCheck", false));
        assertNull(shadowOf(list).getNextStartedService());
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.error_okay).performClick();
        assertFalse(info.isShowing());

        // Turning the bar off needs no navigation bar.
        TestDevice.prefs().edit().putBoolean("MainCheck", true).commit();
        list = Robolectric.buildActivity(Color_NavBarCustomNavigationList.class).setup().get();
        list.findViewById(R.id.main_toggle).performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertFalse(TestDevice.prefs().getBoolean("MainCheck", true));
        assertTrue(TestDevice.sentUpdates().contains("maintoggle"));
    }

    @Test
    public void infoDialogShowsOnFirstRunOnly() {
        // Clearing everything removes APP_RUN_FIRST_TIME, so the dialog opens and the flag is
        // written. The second build finds the flag and opens no new dialog, so the latest dialog
        // is still the first.
        TestDevice.prefs().edit().clear().commit();
        Robolectric.buildActivity(Color_NavBarCustomNavigationList.class).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertTrue(TestDevice.prefs().getBoolean(Util_OverLay.APP_RUN_FIRST_TIME, false));
        Robolectric.buildActivity(Color_NavBarCustomNavigationList.class).setup();
        assertEquals(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void radiosKeepOneStyleAndTellTheBar() {
        RadioButton color = list.findViewById(R.id.sselection_radio_color);
        RadioButton gradient = list.findViewById(R.id.selection_radiogradient);
        assertTrue(color.isChecked());

        // Clicking one radio unchecks the other and swaps the two flags. It raises the chosen card
        // to elevation 10, drops the other to 0, and sends the chosen style's update last.
        gradient.performClick();
        assertFalse(color.isChecked());
        assertFalse(TestDevice.prefs().getBoolean("Color", true));
        assertTrue(TestDevice.prefs().getBoolean("Gradient", false));
        assertEquals(10, ((CardView) list.findViewById(R.id.gradient_cardmain)).getCardElevation(), 0);
        assertEquals(0, ((CardView) list.findViewById(R.id.color_cardmain)).getCardElevation(), 0);
        assertEquals("GradientNavBar", TestDevice.sentUpdates().get(TestDevice.sentUpdates().size() - 1));

        color.performClick();
        assertFalse(gradient.isChecked());
        assertTrue(TestDevice.prefs().getBoolean("Color", false));
        assertFalse(TestDevice.prefs().getBoolean("Gradient", true));
        assertTrue(TestDevice.sentUpdates().containsAll(Arrays.asList("ColorNavBar", "GradientNavBar")));
    }

    @Test
    public void batteryBoxStoresTheStyleAndPreviewsShowStoredChoices() {
        // The previews read stored values: style 3 shows the percentage drawable, and the colour
        // indicator shows the stored colour.
        TestDevice.prefs().edit().putInt("sp_battery_style", 3).putInt("isCheckedColorvalue", 0xFF123456).commit();
        list = Robolectric.buildActivity(Color_NavBarCustomNavigationList.class).setup().get();
        ImageView preview = list.findViewById(R.id.batterypreview_main_screen);
        assertEquals(R.drawable.percentage, shadowOf(preview.getDrawable()).getCreatedFromResId());
        assertEquals(0xFF123456, ((ColorDrawable) list.findViewById(R.id.oucolor_indication).getBackground()).getColor());

        // Ticking the box stores "Battery" as true, keeps the stored style 3 and sends
        // "BatteryNavBar" last.
        list.findViewById(R.id.battery_togglemain).performClick();
        assertTrue(((CheckBox) list.findViewById(R.id.battery_togglemain)).isChecked());
        assertTrue(TestDevice.prefs().getBoolean("Battery", false));
        assertEquals(3, TestDevice.prefs().getInt("sp_battery_style", -1));
        assertEquals("BatteryNavBar", TestDevice.sentUpdates().get(TestDevice.sentUpdates().size() - 1));
    }

    @Test
    public void tilesOpenTheirScreensOrATooltip() {
        list.findViewById(R.id.customnav_color).performClick();
        Intent colour = shadowOf(list).getNextStartedActivity();
        assertEquals(Color_NavBarColorOption.class.getName(), colour.getComponent().getClassName());
        // The colour tile passes a "count" of 1 to Color_NavBarColorOption.
        assertEquals(1, colour.getIntExtra("count", 0));

        // Gradient is off: a tooltip points at its radio until it is dismissed.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ViewGroup tipRoot = list.findViewById(R.id.main_tool_tip_gradient);
        int children = tipRoot.getChildCount();
        list.findViewById(R.id.customnavgradient_color).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(children + 1, tipRoot.getChildCount());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(children, tipRoot.getChildCount());

        // Once the battery box is ticked, d_battery opens the battery screen.
        list.findViewById(R.id.battery_togglemain).performClick();
        list.findViewById(R.id.d_battery).performClick();
        assertEquals(Color_NavBarBatteryOnNavigation.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // The settings tile opens SettingActivity.
        list.findViewById(R.id.setting_screen).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
