/*
 * Tests Util_OverLay's rules as the app's screens use them. The first two tests open the
 * colour-option screen under different permission and service states, then check the dialog,
 * started activity, started service or finishing state that results. The rest call Util_OverLay's
 * static helpers directly on fixed inputs: flag and feedback-type formatting, dominant colour,
 * installed-package checks and the soft-button tint threshold. The last test pins down model
 * equality.
 */
package com.Rennovan.touch.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class UtilOverLayTest {

    @Test
    public void overlayPromptAllowOpensSettingsAndDenyCloses() {
        // Overlays denied, so opening the screen shows the permission prompt.
        ShadowSettings.setCanDrawOverlays(false);
        Color_NavBarColorOption screen = Robolectric.buildActivity(Color_NavBarColorOption.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Allow must send the user to overlay settings for this package without closing the
        // screen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals(Uri.parse("package:" + screen.getPackageName()), settings.getData());
        assertFalse(screen.isFinishing());

        // A fresh screen raises a fresh prompt; Deny must finish it.
        screen = Robolectric.buildActivity(Color_NavBarColorOption.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestDevice.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screensGoBackToSetupUntilThisAppsServiceIsEnabled() {
        // Overlays allowed but the service not yet enabled, so the screen must hand over to the
        // setup screen and finish.
        ShadowSettings.setCanDrawOverlays(true);
        Color_NavBarColorOption screen = Robolectric.buildActivity(Color_NavBarColorOption.class).setup().get();
        assertEquals(Color_InitializationAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        assertFalse(Util_OverLay.isAccessibilityServiceEnabled(screen, Color_SublimeNavBarService.class));
        TestDevice.enableAccessibilityService();
        assertTrue(Util_OverLay.isAccessibilityServiceEnabled(screen, Color_SublimeNavBarService.class));
        // Same enabled list, but a context reporting another package must not count as enabled:
        // the check matches package and class.
        ContextWrapper otherApp = new ContextWrapper(screen) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        assertFalse(Util_OverLay.isAccessibilityServiceEnabled(otherApp, Color_SublimeNavBarService.class));

        // Enabled: a screen opening starts the stopped bar service while the bar is on.
        Robolectric.buildActivity(Color_NavBarColorOption.class).setup();
        // With MainCheck unset, opening a screen starts no service.
        assertNull(shadowOf(TestDevice.app()).getNextStartedService());
        TestDevice.prefs().edit().putBoolean("MainCheck", true).commit();
        // With MainCheck true, opening a screen starts the bar service.
        Robolectric.buildActivity(Color_NavBarColorOption.class).setup();
        assertEquals(Color_RegularService.class.getName(), shadowOf(TestDevice.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void flagAndFeedbackFormatting() {
        // With no field of that name, the value falls back to hex: 26 is 0x1a, giving "1a".
        assertEquals("1a", Util_OverLay.flagsToString(Object.class, "missing", 26));
        // A known flag is named by its field name without the FLAG_ prefix.
        String named = Util_OverLay.flagsToString(WindowManager.LayoutParams.class, "flags", WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        assertEquals("NOT_FOCUSABLE", named);

        assertEquals("[]", Util_OverLay.feedbackTypeToString(0));
        // Types come out lowest bit first: HAPTIC (2) before GENERIC (16).
        assertEquals("[FEEDBACK_HAPTIC, FEEDBACK_GENERIC]", Util_OverLay.feedbackTypeToString(
                AccessibilityServiceInfo.FEEDBACK_HAPTIC | AccessibilityServiceInfo.FEEDBACK_GENERIC));
        StringBuilder builder = new StringBuilder();
        // 3 is SPOKEN (1) plus HAPTIC (2); each type gets its own brackets after the
        // "feedbackTypes:" prefix.
        Util_OverLay.appendFeedbackTypes(builder, 3);
        assertEquals("feedbackTypes:[[FEEDBACK_SPOKEN], [FEEDBACK_HAPTIC]]", builder.toString());
    }

    @Test
    public void colourAndPackageRules() {
        Bitmap solid = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        solid.eraseColor(0xFF336699);
        // A one-colour bitmap's dominant colour is that colour.
        assertEquals(0xFF336699, Util_OverLay.getDominantColor(solid));

        assertTrue(Util_OverLay.isPackageInstalled(TestDevice.app().getPackageName(), TestDevice.app().getPackageManager()));
        assertFalse(Util_OverLay.isPackageInstalled("com.example.absent", TestDevice.app().getPackageManager()));

        ImageView back = new ImageView(TestDevice.app()), home = new ImageView(TestDevice.app()), recent = new ImageView(TestDevice.app());
        // The tint flips between these two adjacent values: -10000000 gives white icons and
        // -9999999 gives black, checked on recent and home.
        Util_OverLay.changeSoftButtonColor(-10000000, back, recent, home);
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), recent.getColorFilter());
        Util_OverLay.changeSoftButtonColor(-9999999, back, recent, home);
        assertEquals(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP), home.getColorFilter());
    }

    @Test
    public void appModelsAreEqualByPackageOnly() {
        DeviceApplicationsModel a = new DeviceApplicationsModel();
        a.setAppPackageName("com.example.a");
        a.setAppName("A");
        DeviceApplicationsModel renamed = new DeviceApplicationsModel();
        renamed.setAppPackageName("com.example.a");
        renamed.setAppName("Other");
        renamed.setSelectedColor(Color.RED);
        DeviceApplicationsModel b = new DeviceApplicationsModel();
        b.setAppPackageName("com.example.b");
        // Equal despite a different name and selected colour, because only the package is
        // compared.
        assertEquals(a, renamed);
        assertNotEquals(a, b);
        // A String holding the same package text is never equal to a model.
        assertNotEquals(a, "com.example.a");
    }
}
