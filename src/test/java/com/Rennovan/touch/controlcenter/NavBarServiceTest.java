/*
 * Robolectric tests for the two services behind the bar: Color_SublimeNavBarService, the
 * accessibility service, and Color_RegularService. They check that the bar's buttons run global
 * actions and that stored styles choose the background. They check that "getting_data" updates
 * keyed by "which" change the running bar and that screen and lock events hide and show it. They
 * also check that a foreground app with its own colour recolours the bar and that the bar restarts
 * only while "MainCheck" is on. Each test sets preferences first, then starts the bar and idles
 * the main looper after each broadcast.
 */
package com.Rennovan.touch.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavBarServiceTest {

    /**
     * Checks only the back icon's tint.
     */
    private static void assertTint(int color) {
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) TestDevice.barView().findViewById(R.id.back_btn)).getColorFilter());
    }

    /**
     * Builds the same "getting_data" intent the option screens send, with only the "which"
     * selector; callers add any payload.
     */
    private static Intent update(String which) {
        return new Intent("getting_data").putExtra("which", which);
    }

    @Test
    public void barButtonsRunGlobalActions() {
        Color_SublimeNavBarService accessibility = TestDevice.connectAccessibility();
        Robolectric.buildService(Color_RegularService.class).create();
        View bar = TestDevice.barView();
        // The bar's window is TYPE_ACCESSIBILITY_OVERLAY, the window type open to a connected
        // accessibility service.
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, ((WindowManager.LayoutParams) bar.getLayoutParams()).type);

        bar.findViewById(R.id.back_btn).performClick();
        bar.findViewById(R.id.home_btn).performClick();
        bar.findViewById(R.id.recent_btn).performClick();
        // Each button maps to one global action, recorded in click order.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME,
                AccessibilityService.GLOBAL_ACTION_RECENTS), shadowOf(accessibility).getGlobalActionsPerformed());
    }

    @Test
    public void backgroundFollowsTheFirstStoredStyle() {
        // With both styles on, the colour is used, the navy background gets white icons, and
        // "Gradient" is cleared so only one style stays on.
        TestDevice.prefs().edit().putBoolean("Color", true).putBoolean("Gradient", true)
                .putInt("isCheckedColorvalue", 0xFF000080).commit();
        TestDevice.startBar();
        assertEquals(0xFF000080, TestDevice.barColor());
        assertTint(Color.WHITE);
        assertFalse(TestDevice.prefs().getBoolean("Gradient", true));

        // With Color off, Gradient alone gives the background view a GradientDrawable.
        TestDevice.prefs().edit().putBoolean("Color", false).putBoolean("Gradient", true).commit();
        TestDevice.startBar();
        ImageView background = TestDevice.barView().findViewById(R.id.iv_image);
        assertTrue(background.getDrawable() instanceof GradientDrawable);

        // With neither style on, the bar falls back to white with black icons.
        TestDevice.prefs().edit().putBoolean("Gradient", false).commit();
        TestDevice.startBar();
        assertEquals(Color.WHITE, TestDevice.barColor());
        assertTint(Color.BLACK);

        // An update for a style that is off leaves the bar white.
        TestDevice.app().sendBroadcast(update("ColorNavBar"));
        TestDevice.idle();
        assertEquals(Color.WHITE, TestDevice.barColor());
    }

    @Test
    public void batteryShowsInTheChosenStyle() {
        TestDevice.prefs().edit().putBoolean("Battery", true).commit();
        TestDevice.startBar();
        View bar = TestDevice.barView();
        // One battery-changed broadcast at level 57 feeds all three indicators at once: text
        // "57%", the linear bar and the circle.
        TestDevice.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        TestDevice.idle();
        assertEquals("57%", ((TextView) bar.findViewById(R.id.batteryTxt)).getText().toString());
        assertEquals(57, ((ProgressBar) bar.findViewById(R.id.batterystatus)).getProgress());
        CircleProgressBar circle = bar.findViewById(R.id.line_progress);
        assertEquals(57, circle.getProgress());

        // An update carrying "battery_style" 1 shows the circle in that style and hides the linear
        // bar.
        TestDevice.app().sendBroadcast(update("BatteryNavBar").putExtra("battery_style", 1));
        TestDevice.idle();
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertEquals(1, circle.getStyle());
        assertEquals(View.GONE, bar.findViewById(R.id.batterystatus).getVisibility());

        // Turned on from the navigation list, which sends no style: the stored one is shown.
        TestDevice.prefs().edit().putInt("sp_battery_style", 3).commit();
        TestDevice.app().sendBroadcast(update("BatteryNavBar"));
        TestDevice.idle();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.batteryTxt).getVisibility());
        assertEquals(View.GONE, circle.getVisibility());

        // With "Battery" now off, the same update hides the text, so the flag is read again on
        // each update.
        TestDevice.prefs().edit().putBoolean("Battery", false).commit();
        TestDevice.app().sendBroadcast(update("BatteryNavBar"));
        TestDevice.idle();
        assertEquals(View.GONE, bar.findViewById(R.id.batteryTxt).getVisibility());
    }

    @Test
    public void windowManagerRebuildLeavesOneBar() {
        TestDevice.startBar();
        View first = TestDevice.barView();
        TestDevice.app().sendBroadcast(new Intent(Constants.REC_INIT_WINDOW_MANAGER_ACCESSIBILITY));
        TestDevice.idle();
        // The rebuild detaches the first bar, whose window token becomes null, and attaches a new
        // one, so one bar is left.
        assertNull(first.getWindowToken());
        assertNotNull(TestDevice.barView().getWindowToken());
    }

    @Test
    public void screenOffHidesTheBarAndUserPresentShowsIt() {
        TestDevice.startBar();
        // SCREEN_OFF hides the bar, and USER_PRESENT shows it again.
        TestDevice.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestDevice.idle();
        assertEquals(View.GONE, TestDevice.barView().getVisibility());
        TestDevice.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        TestDevice.idle();
        assertEquals(View.VISIBLE, TestDevice.barView().getVisibility());
    }

    @Test
    public void lockRelaySendsOffAndPresentOnly() {
        Context context = TestDevice.app();
        // The relay is called directly, so only its own broadcasts are counted.
        LockStatusReceiver relay = new LockStatusReceiver();
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        relay.onReceive(context, new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(keyguard).setKeyguardLocked(true);
        relay.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        relay.onReceive(context, new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(keyguard).setKeyguardLocked(false);
        relay.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));

        List<Intent> sent = shadowOf(TestDevice.app()).getBroadcastIntents();
        // Four events give three relays. SCREEN_ON while locked sends nothing. SCREEN_OFF sends
        // SCREEN_OFF. USER_PRESENT, and SCREEN_ON while unlocked, each send SCREEN_PRESENT, the
        // last with action LOCK_SCREEN_MANAGER.
        assertEquals(3, sent.size());
        assertEquals(Constants.SCREEN_OFF, sent.get(0).getStringExtra(Constants.SCREEN_INTENT));
        assertEquals(Constants.SCREEN_PRESENT, sent.get(1).getStringExtra(Constants.SCREEN_INTENT));
        assertEquals(Constants.SCREEN_PRESENT, sent.get(2).getStringExtra(Constants.SCREEN_INTENT));
        assertEquals(Constants.LOCK_SCREEN_MANAGER, sent.get(2).getAction());
    }

    @Test
    public void selectedAppInTheForegroundGetsItsOwnColour() {
        // A per-app colour is stored as a boolean under the package name, and as a colour under
        // the package name plus "color".
        TestDevice.prefs().edit().putBoolean("SelectedApp", true).putBoolean("Color", true)
                .putInt("isCheckedColorvalue", 0xFF112233)
                .putBoolean("com.example.alpha", true).putInt("com.example.alphacolor", 0xFF445566)
                .putBoolean("MainCheck", true).commit();
        Color_SublimeNavBarService accessibility = TestDevice.connectAccessibility();
        Robolectric.buildService(Color_RegularService.class).create();

        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName("com.example.alpha");
        accessibility.onAccessibilityEvent(event);
        TestDevice.idle();
        assertEquals(0xFF445566, TestDevice.barColor());
        Intent named = null;
        // The last broadcast naming the package is the one kept for the check below.
        for (Intent sent : shadowOf(TestDevice.app()).getBroadcastIntents()) {
            if ("com.example.alpha".equals(sent.getStringExtra("appPkgName"))) {
                named = sent;
            }
        }
        // The foreground app's name goes to this app alone.
        assertEquals(TestDevice.app().getPackageName(), named.getPackage());
        // Unlocked with MainCheck on, every event asks for the bar service to be kept running.
        assertEquals(Color_RegularService.class.getName(), shadowOf(TestDevice.app()).getNextStartedService().getComponent().getClassName());

        event.setPackageName("com.example.other");
        accessibility.onAccessibilityEvent(event);
        TestDevice.idle();
        // Another package has no stored flag, so the bar falls back to the global colour
        // 0xFF112233.
        assertEquals(0xFF112233, TestDevice.barColor());
    }

    @Test
    public void barRestartsItselfOnlyWhileMainCheckIsOn() {
        TestDevice.prefs().edit().putBoolean("MainCheck", true).commit();
        TestDevice.connectAccessibility();
        ServiceController<Color_RegularService> running = Robolectric.buildService(Color_RegularService.class).create();
        View bar = TestDevice.barView();
        assertNotNull(bar.getWindowToken());
        // With MainCheck on, destroying the service detaches the bar and starts the service again.
        running.destroy();
        assertNull(bar.getWindowToken());
        assertEquals(Color_RegularService.class.getName(), shadowOf(TestDevice.app()).getNextStartedService().getComponent().getClassName());

        TestDevice.prefs().edit().putBoolean("MainCheck", false).commit();
        // With MainCheck off, a create and destroy cycle starts nothing.
        Robolectric.buildService(Color_RegularService.class).create().destroy();
        assertNull(shadowOf(TestDevice.app()).getNextStartedService());
    }
}
