/*
 * Static helpers for drawing soft navigation icons over other apps. They cover the permission
 * check and prompt for drawing overlays, detection of the app's accessibility service, checks for
 * running services and installed packages, debug text for bit flags, and tinting of the back, home
 * and recent-apps icons. overlay_app is the gate a screen calls first: it leads the user through
 * the overlay permission, then the accessibility service, and finally restarts
 * Color_RegularService when needed. allowSystemAlertWindow, overlay_app and
 * checkDrawOverlayPermission cast their Context to Activity, so they need an Activity.
 */
package com.Rennovan.touch.controlcenter;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Util_OverLay {
    /**
     * checkDrawOverlayPermission uses 101 while allowSystemAlertWindow uses
     * OVERLAY_PERMISSION_REQ_CODE (1234) for the same settings page. A result handler must accept
     * both codes.
     */
    public static final int REQUEST_CODE = 101;
    public static final String ACCESSIBILITY_SETTINGS = "ACCESSIBILITY_SETTINGS";
    public static String APP_RUN_FIRST_TIME = "APP_RUN_FIRST_TIME";
    public static String DATA_DIRECTORY_FOLDER_NAME = "colorful_nav_bar";
    public static ArrayList<DeviceApplicationsModel> commonAppsList = new ArrayList<>();
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    /**
     * FEEDBACK_ALL_MASK lists enabled services of every feedback type. A match needs both this
     * app's package name and the class's full name.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> s) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> enabledServices = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        for (AccessibilityServiceInfo service : enabledServices) {
            ServiceInfo enabledServiceInfo = service.getResolveInfo().serviceInfo;
            if (enabledServiceInfo.packageName.equals(context.getPackageName()) && enabledServiceInfo.name.equals(s.getName())) {
                return true;
            }
        }

        return false;
    }
    public static void allowSystemAlertWindow(Context context) {
        ((Activity)context).startActivityForResult(new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(
                "package:"+context.getPackageName())),OVERLAY_PERMISSION_REQ_CODE);
    }

    public static void overlay_app(final Context context) {

        // From Marshmallow on, the overlay permission is checked first. Below that version the
        // permission needs no runtime grant, so only the accessibility service is checked, and
        // only when the device reports a software navigation bar.
        if (Color_Utils.IS_AT_LEAST_MARSHMALLOW) {
            if (!canShowOverlays(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog cannot be dismissed, so the user must choose. Allow opens the overlay
                // settings page; Deny calls finishAffinity, which closes this activity and the
                // ones below it with the same affinity.
                builder.setMessage("Please Allow the Overlay Permission \n\n (Note: if you are unable to access even after allowing the permission please restart the Application. ")
                        .setCancelable(false)
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                allowSystemAlertWindow(context);
                                dialog.cancel();

                            }
                        }).setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ((Activity) context).finishAffinity();
                                dialog.cancel();

                            }

                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Overlay Permission");
                alert.show();
            } else {
                // With overlays allowed, a disabled accessibility service sends the user to
                // Color_InitializationAct and closes the current task.
                boolean enabled = isAccessibilityServiceEnabled(context, Color_SublimeNavBarService.class);
                Log.v("navigationcustom", enabled + "");
                if (!enabled) {
                    context.startActivity(new Intent(context, Color_InitializationAct.class));
                    ((Activity) context).finishAffinity();
                } else {
                    // A stopped bar service is started again while the bar is switched on.
                    if (!isMyServiceRunning(context, Color_RegularService.class)
                            && context.getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean("MainCheck", false)) {
                        context.startService(new Intent(context, Color_RegularService.class));
                    }
                }
            }
        } else {
            // Unlike the branch above, this one calls finish, which closes only the current
            // activity.
            if (hasNavBar(context.getResources())) {
                boolean enabled = isAccessibilityServiceEnabled(context, Color_SublimeNavBarService.class);
                Log.v("navigationcustom", enabled + "");
                if (!enabled) {
                    context.startActivity(new Intent(context, Color_InitializationAct.class));
                    ((Activity) context).finish();
                }
            }
        }

    }

    /**
     * Running services are matched by full class name. On Android O and later getRunningServices
     * reports only the caller's own services, which is enough when checking the app's own
     * services.
     */
    public static boolean isMyServiceRunning(Context context, Class<? extends Service> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the framework bool config_showNavigationBar by name. getIdentifier returns 0 when
     * it is absent, which counts as no navigation bar.
     */
    public static boolean hasNavBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static String flagsToString(Class<?> clazz, String field, int flags) {

        final ViewDebug.FlagToString[] mapping = getFlagMapping(clazz, field);
        if (mapping == null)
            return Integer.toHexString(flags);

        final StringBuilder result = new StringBuilder();

        // A mapping's name is added when the masked flags equal its equals value and outputIf is
        // true. With mask 0x3, equals 0x1 and flags 0x5: 0x5 & 0x3 = 0x1, so the name is added.
        for (ViewDebug.FlagToString flagMapping : mapping) {
            final boolean ifTrue = flagMapping.outputIf();
            final int maskResult = flags & flagMapping.mask();
            final boolean test = maskResult == flagMapping.equals();
            if (test && ifTrue) {
                result.append(flagMapping.name()).append(' ');
            }
        }
        // Drops the trailing space. If no mapping matched, the result is an empty string.
        if (result.length() > 0)
            result.deleteCharAt(result.length() - 1);
        return result.toString();

    }

    /**
     * getDeclaredField searches only clazz itself, so a field inherited from a superclass gives
     * null and hex output.
     */
    private static ViewDebug.FlagToString[] getFlagMapping(Class<?> clazz, String field) {
        try {
            final Field annotatedField = clazz.getDeclaredField(field);
            final ViewDebug.ExportedProperty prop = annotatedField.getAnnotation(ViewDebug.ExportedProperty.class);

            return prop.flagMapping();

        } catch (NoSuchFieldException e) {
            return null;
        }
    }


    /**
     * Removes the lowest set bit on each pass, so flags 0b1010 yields bit 0b10 and then 0b1000.
     * Each bit is named by AccessibilityServiceInfo.flagToString.
     */
    private static String appendFlags(StringBuilder builder, int flags) {
        builder.append("flags:");
        builder.append("[");
        while (flags != 0) {
            final int flagBit = 1 << Integer.numberOfTrailingZeros(flags);
            flags &= ~flagBit;

            final String str = AccessibilityServiceInfo.flagToString(flagBit);
            builder.append(str);
            if (flags != 0) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Each bit goes through feedbackTypeToString, so every name gets its own brackets. types 3
     * gives "feedbackTypes:[[FEEDBACK_SPOKEN], [FEEDBACK_HAPTIC]]". Unlike appendFlags, it returns
     * nothing.
     */
    public static void appendFeedbackTypes(StringBuilder builder, int types) {
        builder.append("feedbackTypes:");
        builder.append("[");
        while (types != 0) {
            final int feedbackTypeBit = (1 << Integer.numberOfTrailingZeros(types));
            types &= ~feedbackTypeBit;

            final String str = feedbackTypeToString(feedbackTypeBit);
            builder.append(str);
            if (types != 0) {
                builder.append(", ");
            }
        }
        builder.append("]");
    }

    public static String feedbackTypeToString(int feedbackType) {
        StringBuilder feedbackTypeString = new StringBuilder();
        feedbackTypeString.append("[");
        // A bit with no case adds no text. A comma is written only once something besides "[" is
        // already there, and 0 gives "[]".
        while (feedbackType != 0) {
            final int feedbackTypeBit = (1 << Integer.numberOfTrailingZeros(feedbackType));
            feedbackType &= ~feedbackTypeBit;
            switch (feedbackTypeBit) {
                case AccessibilityServiceInfo.FEEDBACK_AUDIBLE:
                    if (feedbackTypeString.length() > "[".length()) {
                        feedbackTypeString.append(", ");
                    }
                    feedbackTypeString.append("FEEDBACK_AUDIBLE");
                    break;
                case AccessibilityServiceInfo.FEEDBACK_HAPTIC:
                    if (feedbackTypeString.length() > "[".length()) {
                        feedbackTypeString.append(", ");
                    }
                    feedbackTypeString.append("FEEDBACK_HAPTIC");
                    break;
                case AccessibilityServiceInfo.FEEDBACK_GENERIC:
                    if (feedbackTypeString.length() > "[".length()) {
                        feedbackTypeString.append(", ");
                    }
                    feedbackTypeString.append("FEEDBACK_GENERIC");
                    break;
                case AccessibilityServiceInfo.FEEDBACK_SPOKEN:
                    if (feedbackTypeString.length() > "[".length()) {
                        feedbackTypeString.append(", ");
                    }
                    feedbackTypeString.append("FEEDBACK_SPOKEN");
                    break;
                case AccessibilityServiceInfo.FEEDBACK_VISUAL:
                    if (feedbackTypeString.length() > "[".length()) {
                        feedbackTypeString.append(", ");
                    }
                    feedbackTypeString.append("FEEDBACK_VISUAL");
                    break;
                case AccessibilityServiceInfo.FEEDBACK_BRAILLE:
                    if (feedbackTypeString.length() > "[".length()) {
                        feedbackTypeString.append(", ");
                    }
                    feedbackTypeString.append("FEEDBACK_BRAILLE");
                    break;
            }
        }
        feedbackTypeString.append("]");
        return feedbackTypeString.toString();
    }

    public static void showHideTutorialView(String title, String description, int visibility, Activity activity) {
        // The activity's layout must contain tutorialView, title_text and description_text. The
        // texts are set whatever the visibility.
        activity.findViewById(R.id.tutorialView).setVisibility(visibility);
        ((TextView) activity.findViewById(R.id.title_text)).setText(title);
        ((TextView) activity.findViewById(R.id.description_text)).setText(description);
    }


    /**
     * Lays a transparent, empty, full-width strip 25dp tall over the top of the screen, so touches
     * there land on it and not on the status bar. Any failure, such as missing overlay permission,
     * is logged and dropped.
     */
    public static void disablePullNotificationTouch(Context context) {
        try {
            Log.v("App", "Disable Pull Notification");
            // Empty view laid over the top 25dp of the screen
            View view = new View(context);
            Resources resources = context.getResources();
            // Rounds up to whole pixels: at density 2.75 the height is ceil(68.75) = 69 px.
            int height = (int) Math.ceil(resources.getDisplayMetrics().density*25);
            Log.v("App", height + "");
            // TYPE_APPLICATION_OVERLAY is required from O on, and older versions use
            // TYPE_SYSTEM_ERROR. FLAG_NOT_FOCUSABLE leaves key focus with the windows below.
            WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    height,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSPARENT);

            localLayoutParams.gravity = (Gravity.TOP|Gravity.CENTER_HORIZONTAL);
            WindowManager WM = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
            // Each call adds one more window, and nothing here removes it.
            WM.addView(view,localLayoutParams);
        } catch (Exception e) {
            Log.v("App", "Exception: " + e.getMessage());
        }
    }

    /**
     * Without the permission it only starts the request, under code 101, and adds no strip. The
     * strip appears only on a later call once permission is granted.
     */
    public static void checkDrawOverlayPermission(Context context) {
        /* check if we already  have permission to draw over other apps */
        Log.v("App", "Package Name: " + context.getPackageName());
        if (!Settings.canDrawOverlays(context)) {
            Log.v("App", "Requesting Permission" + Settings.canDrawOverlays(context));
            /* if not construct intent to request permission */
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            Log.v("App", "We already have permission for it.");
            disablePullNotificationTouch(context);
        }
    }


    /**
     * When switchKeys is true, the task icon goes on backBtnView and the back icon on
     * recentBtnView; when false, they swap. Both views must be ImageViews.
     */
    public static void navigationPosition(boolean switchKeys, Context context, View backBtnView,View recentBtnView) {

        if (switchKeys) {
            ((ImageView) backBtnView).setImageResource(R.drawable.ic_task_icon);
            ((ImageView) recentBtnView).setImageResource(R.drawable.ic_back_icon);
        } else {
            ((ImageView) backBtnView).setImageResource(R.drawable.ic_back_icon);
            ((ImageView) recentBtnView).setImageResource(R.drawable.ic_task_icon);
        }
    }

    /**
     * A color at or below -10000000 gets white icons, otherwise black. Color.BLACK (-16777216)
     * gives white icons and Color.WHITE (-1) gives black. SRC_ATOP tints only the icons' opaque
     * pixels.
     */
    public static void changeSoftButtonColor(int color, View backBtnView, View recentBtnView, View homeBtnView) {

        if (color <= -10000000) {

            ((ImageView) backBtnView).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) homeBtnView).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) recentBtnView).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        } else {

            ((ImageView) backBtnView).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) homeBtnView).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) recentBtnView).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Scaling to 1x1 with filtering on blends the whole image into one pixel, and that pixel's
     * color is returned. The scaled copy is then recycled.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }

    /**
     * Flags 0 ask for no extra package details. NameNotFoundException means not installed.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Settings.canDrawOverlays exists only from API 23, so overlay_app calls this only behind
     * IS_AT_LEAST_MARSHMALLOW.
     */
    private static boolean canShowOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
