/*
 * Robolectric tests for the launch path: the splash screen, the accessibility step and
 * MainActivity's entry button. The splash test installs two packages and checks which "_found"
 * flags are written and that the next screen opens only after a delay. The initialization test
 * follows the user out to the accessibility settings, through the service's one-time opening of
 * the navigation list, and back.
 */
package com.Rennovan.touch.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.MultiplePulseRing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashRecordsFoundAppsThenOpensInitialization() {
        Context context = TestDevice.app();
        // Only these two packages are installed. The splash must write their flags as true and
        // leave the other apps' keys absent, not false.
        for (String pkg : new String[]{"com.whatsapp", "com.snapchat.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        ActivityController<Color_NavBarSplashScreen> controller = Robolectric.buildActivity(Color_NavBarSplashScreen.class).setup();
        Color_NavBarSplashScreen splash = controller.get();

        SharedPreferences prefs = TestDevice.prefs();
        assertTrue(prefs.getBoolean("whatsapp_found", false));
        assertTrue(prefs.getBoolean("snapchat_found", false));
        assertFalse(prefs.contains("skype_found"));
        assertFalse(prefs.contains("youtube_found"));
        // The spinner's indeterminate drawable must be a MultiplePulseRing.
        assertTrue(((ProgressBar) splash.findViewById(R.id.spin_kit)).getIndeterminateDrawable() instanceof MultiplePulseRing);

        // At 2900 ms the splash is still open. Another 200 ms, 3100 ms in all, starts
        // Color_InitializationAct and finishes the splash, so its delay lies between those two
        // times.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Color_InitializationAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initializationWaitsForTheAccessibilityService() {
        Color_InitializationAct setup = Robolectric.buildActivity(Color_InitializationAct.class).setup().get();
        setup.findViewById(R.id.accessibility_btn).performClick();
        // The click sets the flag before leaving for the system settings, and the screen stays
        // open, waiting.
        assertTrue(TestDevice.prefs().getBoolean(Util_OverLay.ACCESSIBILITY_SETTINGS, false));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
        assertFalse(setup.isFinishing());

        // The user turns the service on: it opens the navigation list once, and the screen moves on.
        TestDevice.enableAccessibilityService();
        TestDevice.connectAccessibility();
        Intent opened = shadowOf(TestDevice.app()).getNextStartedActivity();
        assertEquals(Color_NavBarCustomNavigationList.class.getName(), opened.getComponent().getClassName());
        assertFalse(TestDevice.prefs().getBoolean(Util_OverLay.ACCESSIBILITY_SETTINGS, true));
        // A second connection opens nothing, because the first one cleared the flag.
        TestDevice.connectAccessibility();
        assertEquals(null, shadowOf(TestDevice.app()).getNextStartedActivity());

        // A new instance, built now that the service is enabled, moves on to MainActivity during
        // its resume and finishes itself.
        ActivityController<Color_InitializationAct> resumed = Robolectric.buildActivity(Color_InitializationAct.class).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(resumed.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(resumed.get().isFinishing());
    }

    @Test
    public void entryButtonOpensTheNavigationList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btnxt is the entry button; it opens the navigation list.
        main.findViewById(R.id.btnxt).performClick();
        assertEquals(Color_NavBarCustomNavigationList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
