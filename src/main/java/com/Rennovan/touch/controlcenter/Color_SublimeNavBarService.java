/*
 * Accessibility service that lets overlay code perform back, home and recents through the static
 * btnAction. It reports whether the foreground app is one the user selected, and keeps
 * Color_RegularService running. onServiceConnected does the setup: it registers three receivers,
 * sets the event mask, stores the WindowManager in a static field and creates btnAction. Each
 * accessibility event can broadcast "getting_data" for selected apps. While the device is
 * unlocked, each event also broadcasts "restart_service", which this service's own receiver turns
 * into a start of Color_RegularService when needed. onInterrupt and onDestroy unregister the
 * receivers.
 */
package com.Rennovan.touch.controlcenter;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.dinuscxj.progressbar.CircleProgressBar;

public class Color_SublimeNavBarService extends AccessibilityService implements CircleProgressBar.ProgressFormatter {
    private static final String TAG = "NavBarService";
    /**
     * Static so other components can reach it. It is filled in onServiceConnected, onStartCommand
     * and the re-init receiver, and lazily on the first event if still null.
     */
    public static WindowManager mWindowManager;
    TextView tvAppName;
    LockStatusReceiver lockStatus_Receiver;
    /**
     * Static callback that stays null until onServiceConnected runs, so callers must check it
     * before pressing buttons through it.
     */
    public static BtnAction btnAction;
    Animation rotation;
    /**
     * Only its class is used, as the argument to isMyServiceRunning. This instance is never
     * started itself.
     */
    Color_RegularService colorRegular_Service;
    SharedPreferences sharedPreferences;

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        sharedPreferences = getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Has to come after sharedPreferences is assigned on the line above, because it reads a
        // flag from it.
        startingMainActivity();
        // Diagnostic only: logs the name of the interactive-windows flag and the text for the
        // haptic plus generic feedback mask.
        Log.i(TAG, appendFlags(new StringBuilder(), AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS) + "<<<<<<>>>>>>>>" + Util_OverLay.feedbackTypeToString(AccessibilityServiceInfo.FEEDBACK_HAPTIC | AccessibilityServiceInfo.FEEDBACK_GENERIC));
        IntentFilter filter = new IntentFilter();
        filter.addAction("restart_service");
        // "restart_service" is broadcast by this same service from onAccessibilityEvent on every
        // event while unlocked.
        registerReceiver(restartservice, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Constants.REC_INIT_WINDOW_MANAGER_ACCESSIBILITY);
        // On this action the WindowManager is fetched again and REC_INIT_WINDOW_MANAGER is
        // rebroadcast to the rest of the app.
        registerReceiver(windowManagerRestartReceiver, filter2);

        Log.i(TAG, "Color_SublimeNavBarService connected");
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Of these event types, only content changes feed the selected-app broadcast; every
        // delivered event can still trigger the restart broadcast.
        info.eventTypes = AccessibilityEvent.TYPE_VIEW_CLICKED | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED | AccessibilityEvent.TYPE_WINDOWS_CHANGED;

        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;

        // The assignment replaces the flags rather than OR-ing them in.
        // FLAG_INCLUDE_NOT_IMPORTANT_VIEWS exists from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;

        // A zero timeout means events are delivered without being batched or delayed.
        info.notificationTimeout = 0;

        // setServiceInfo applies this runtime configuration in place of the service's static
        // configuration.
        this.setServiceInfo(info);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        colorRegular_Service = new Color_RegularService();

        // Each button maps to the matching global action. performGlobalAction only has an effect
        // while the service is connected.
        btnAction = new BtnAction() {
            @Override
            public void backPressed() {
                performGlobalAction(GLOBAL_ACTION_BACK);
            }

            @Override
            public void homePressed() {
                performGlobalAction(GLOBAL_ACTION_HOME);
            }

            @Override
            public void recentPressed() {
                performGlobalAction(GLOBAL_ACTION_RECENTS);
            }
        };

        // Listens for screen on, screen off and user-present (the device being unlocked).
        lockStatus_Receiver = new LockStatusReceiver();
        IntentFilter filter1 = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter1.addAction(Intent.ACTION_SCREEN_OFF);
        filter1.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(lockStatus_Receiver, filter1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        colorRegular_Service = new Color_RegularService();
        // START_STICKY asks the system to recreate the service if it is killed. This path
        // refreshes the WindowManager and the service object but registers no receivers.
        return START_STICKY;
    }

    private void startingMainActivity() {
        // One-shot flag: it is cleared with apply right after the launch, so the list screen opens
        // only on the first connection after something sets it.
        if (sharedPreferences.getBoolean(Util_OverLay.ACCESSIBILITY_SETTINGS, false)) {
            Intent navigationListIntent = new Intent(Color_SublimeNavBarService.this, Color_NavBarCustomNavigationList.class);
            // An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK.
            navigationListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(navigationListIntent);
            sharedPreferences.edit().putBoolean(Util_OverLay.ACCESSIBILITY_SETTINGS, false).apply();
        }
    }

    /**
     * Peels off the lowest set bit each pass. For flags 0b1010: bit 2 is named first and flags
     * becomes 8, so ", " is appended; then bit 8 is named and flags becomes 0. The result is
     * "flags:[name2, name8]". Zero flags gives "flags:[]".
     */
    private static String appendFlags(StringBuilder builder, int flags) {
        builder.append("flags:");
        builder.append("[");
        while (flags != 0) {
            final int prefixBit = 1 << Integer.numberOfTrailingZeros(flags);
            flags &= ~prefixBit;
            builder.append(AccessibilityServiceInfo.flagToString(prefixBit));
            if (flags != 0) {
                builder.append(", ");
            }
        }
        builder.append("]");

        return builder.toString();
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Matches on the fully qualified class name. From Android 8 this list holds only the
        // caller's own services, which covers Color_RegularService because it is in this app.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }

    BroadcastReceiver restartservice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service is started only when "MainCheck" is true and it is not already running,
            // so the stream of restart broadcasts does not re-send start commands.
            if (sharedPreferences.getBoolean("MainCheck", false)) {
                if (!isMyServiceRunning(colorRegular_Service.getClass())) {
                    context.getApplicationContext().startService(new Intent(context.getApplicationContext(), Color_RegularService.class));
                }
            }
        }
    };
    BroadcastReceiver windowManagerRestartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Intent in = new Intent(Constants.REC_INIT_WINDOW_MANAGER);
            sendBroadcast(in);
        }
    };

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        try {
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

            boolean isScreenOn = pm.isInteractive();//if true screen is ON, if false, screen is OFF

            // String.valueOf turns a null package name into "null", so the preference lookup below
            // still gets a usable key.
            String packageName = String.valueOf(event.getPackageName());

            Log.i(TAG, packageName+"<<else>>>"+ event.toString());

            // The per-package boolean is the toggle that DeviceAppListAdapter saves under the
            // package name. For example, if the user toggled com.example on, a content change in
            // that app sends "com.example", while a content change in any other app sends "".
            if (sharedPreferences.getBoolean("SelectedApp", false) && event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
                if (sharedPreferences.getBoolean(packageName, false)) {
                    Log.i(TAG, event.getPackageName()+"<<>>>"+isScreenOn);
                    sendToServiceRenewed(event.getPackageName().toString());
                } else {
                    sendToServiceRenewed("");
                }
            }


            Log.i(TAG, "onAccessibilityEvent");
            String className = String.valueOf(event.getClassName());
            Log.v("homepressed", className + "," + event.getPackageName());
            // A home screen is recognized by two launcher class names or by event text "[Home]".
            // Its only effect here is loading the rotation animation into the field.
            if (className.equals("com.android.launcher3.Launcher") || className.equals("com.huawei.android.launcher.unihome.UniHomeLauncher") || event.getText().toString().equals("[Home]")) {
                rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation_anim);
            }

            KeyguardManager myKM = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // Returns true while the keyguard is showing; in that state no restart broadcast is
            // sent.
            boolean isPhoneLocked = myKM.inKeyguardRestrictedInputMode();
            if (isPhoneLocked) {
                Log.v("LockedScreen", "locked");
            } else {
                Intent in = new Intent("restart_service");
                sendBroadcast(in);
            }
            Log.v("powerbuttonpressed", event.toString() + "," + isPhoneLocked);
            // If the lookup fails, applicationName stays null, and setText(null) leaves the label
            // empty.
            if (tvAppName != null) {
                CharSequence applicationName = null;
                PackageManager packageManager = getPackageManager();
                if (event != null && !TextUtils.isEmpty(event.getPackageName())) {
                    try {
                        ApplicationInfo info = packageManager.getApplicationInfo(event.getPackageName().toString(), 0);
                        if (info != null) {
                            applicationName = packageManager.getApplicationLabel(info);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                tvAppName.setText(applicationName);
            }
        } catch (Exception e) {
            // A Toast is shown for every event whose handling throws, so repeated failures produce
            // repeated toasts.
            Log.e("Exception_Occur", e.toString());
            Toast.makeText(this, "Error occurred while performing your request", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onGesture(int gestureId) {
        // Swipe-down is only logged; the result comes from the superclass.
        if (gestureId == AccessibilityService.GESTURE_SWIPE_DOWN) {
            Log.v("homepressed", "Gesture Home Pressed");
        }
        return super.onGesture(gestureId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        String orientation = "unknown";
        // Logging only. Any orientation other than portrait or landscape is logged as "unknown".
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "portrait";
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "landscape";
        }
        Log.i(TAG, "Orientation is: " + orientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Color_SublimeNavBarService destroyed");
        // All three calls share one try block. An exception from one skips the calls after it, so
        // restartservice, which onInterrupt may have unregistered already, comes last.
        try {
            unregisterReceiver(lockStatus_Receiver);
            unregisterReceiver(windowManagerRestartReceiver);
            unregisterReceiver(restartservice);
        } catch (Exception e) {
            Log.e("App_Exception", e.toString());
        }
    }

    @Override
    public void onInterrupt() {
        Log.i(TAG, "Color_SublimeNavBarService interrupted");
        // Unregisters only restartservice. The lock-status and window-manager receivers stay
        // registered until onDestroy.
        unregisterReceiver(restartservice);
    }

    /**
     * The "which" extra tags the broadcast. An empty appPkgName means the foreground app is not
     * one the user selected. The broadcast stays inside this app, since it names the foreground app.
     */
    private void sendToServiceRenewed(String packageName) {
        Intent intent = new Intent("getting_data");
        intent.setPackage(getPackageName());
        intent.putExtra("which", "SelectedAppNavBar");
        intent.putExtra("appPkgName", packageName);
        sendBroadcast(intent);
    }

    @Override
    public CharSequence format(int progress, int max) {
        return null;
    }
}
