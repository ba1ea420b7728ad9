/*
 * Static helpers the tests share over Robolectric's application, preferences, package manager and
 * main looper. Order matters: allowOverlayAndAccessibility comes before opening screens that check
 * it, connectAccessibility or startBar comes before barView and barColor, and pickColour needs a
 * colour dialog already showing. Helpers that change the device change only the per-test
 * Robolectric environment.
 */
package com.Rennovan.touch.controlcenter;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.flask.colorpicker.ColorPickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the tests need of the device: prefs, installed apps, the accessibility service enabled and
 * connected, the bar service running, and the colour picker dialog.
 */
final class TestDevice {
    /**
     * Static helpers only; no instances.
     */
    private TestDevice() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The same file name and mode the app uses, so tests see exactly what the app stores.
        return app().getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    static void idle() {
        // Runs every task queued on the paused main looper, so posted UI work and dialog callbacks
        // finish before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lists Color_SublimeNavBarService as enabled, as the system does once the user turns it on. */
    static void enableAccessibilityService() {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = app().getPackageName();
        resolveInfo.serviceInfo.name = Color_SublimeNavBarService.class.getName();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // The resolve info can only be set by reflection here; with it the enabled entry reports
        // this app's package and the service class name.
        ReflectionHelpers.setField(info, "mResolveInfo", resolveInfo);
        // Replaces the whole enabled list with this one service.
        shadowOf((AccessibilityManager) app().getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    /** Overlays allowed and the service enabled: the screens that call overlay_app stay open. */
    static void allowOverlayAndAccessibility() {
        ShadowSettings.setCanDrawOverlays(true);
        enableAccessibilityService();
    }

    static Color_SublimeNavBarService connectAccessibility() {
        Color_SublimeNavBarService service = Robolectric.setupService(Color_SublimeNavBarService.class);
        // The system would call this when binding; here it is called by hand after creation.
        service.onServiceConnected();
        return service;
    }

    /** Connects the accessibility service, then starts the bar service as the system would. */
    static Color_RegularService startBar() {
        connectAccessibility();
        // Flags 0 and start id 1, then the looper is drained so the bar is added before returning.
        Color_RegularService bar = Robolectric.buildService(Color_RegularService.class).create().startCommand(0, 1).get();
        idle();
        return bar;
    }

    /** The bar as added to the accessibility service's window manager. */
    static View barView() {
        View bar = null;
        // Keeps the last view added whose tree contains mframe; returns null if none does or no
        // views were added.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(Color_SublimeNavBarService.mWindowManager)).getViews()) {
            if (view.findViewById(R.id.mframe) != null) {
                bar = view;
            }
        }
        return bar;
    }

    static int barColor() {
        // Assumes the image's background is a ColorDrawable; any other background fails the cast.
        return ((ColorDrawable) barView().findViewById(R.id.iv_image).getBackground()).getColor();
    }

    /** A launchable app with its own icon and one requested permission. */
    static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        // The launcher component is the package plus ".Main", for example
        // "com.example.alpha.Main".
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // MAIN with LAUNCHER is what makes the app show up as launchable.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
        // A fixed green icon so icon lookups for the app find one.
        shadowOf(app().getPackageManager()).addActivityIcon(main, new ColorDrawable(0xFF00FF00));
    }

    /** The "which" extras of the "getting_data" broadcasts sent so far. */
    static List<String> sentUpdates() {
        List<String> which = new ArrayList<>();
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            // Other broadcasts are skipped; the list keeps send order, so tests read the last
            // element.
            if ("getting_data".equals(intent.getAction())) {
                which.add(intent.getStringExtra("which"));
            }
        }
        return which;
    }

    /** In the open colour picker, taps swatch `swatch` (0 the initial colour, then the hues) and "ok". */
    static int pickColour(int swatch) {
        // Fails with a cast or null error unless the latest dialog is an android.app.AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // The swatch index counts the picker's direct children.
        View chosen = picker.getChildAt(swatch);
        chosen.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The swatch's own background colour, which tests compare with the stored pref.
        return ((ColorDrawable) chosen.getBackground()).getColor();
    }

    /**
     * Depth-first search returning the first match in pre-order, the root itself if it matches, or
     * null when none does.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
