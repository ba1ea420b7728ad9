/*
 * Checks the key-order switch end to end. The test connects the accessibility service, creates the
 * bar service and opens settings. It flips the switch, then expects the stored pref, swapped
 * preview icons and a "change_btn" broadcast. Finally it clicks the bar's own buttons and checks
 * which global actions the service performed.
 */
package com.Rennovan.touch.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Compares icons by the resource id the drawable was loaded from rather than by pixels.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void keyOrderToggleSwapsPreviewsAndTheBarsActions() {
        // Connected first because barView reads the service's static window manager, which the bar
        // is added to.
        Color_SublimeNavBarService accessibility = TestDevice.connectAccessibility();
        Robolectric.buildService(Color_RegularService.class).create();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.ic_back_icon, icon(settings.findViewById(R.id.back_btn)));

        settings.findViewById(R.id.setting_switchkeys_toggle).performClick();
        // Drains posted work so the swap reaches the previews and the bar before the checks.
        TestDevice.idle();
        assertTrue(TestDevice.prefs().getBoolean(Constants.PREF_SWITCH_KEYS, false));
        assertEquals(R.drawable.ic_task_icon, icon(settings.findViewById(R.id.back_btn)));
        assertEquals(R.drawable.ic_back_icon, icon(settings.findViewById(R.id.recent_btn)));
        assertEquals("change_btn", TestDevice.sentUpdates().get(TestDevice.sentUpdates().size() - 1));

        ImageView back = TestDevice.barView().findViewById(R.id.back_btn);
        assertEquals(R.drawable.ic_task_icon, icon(back));
        back.performClick();
        TestDevice.barView().findViewById(R.id.recent_btn).performClick();
        List<Integer> actions = shadowOf(accessibility).getGlobalActionsPerformed();
        // Global actions are recorded in click order: back now opens recents, and recent now goes
        // back.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_BACK), actions);
    }
}
