/*
 * Shows a splash screen with a white pulsing-ring spinner, records in shared preferences which of
 * seven known messaging and media apps are installed, and then opens Color_InitializationAct and
 * finishes. onCreate scans the installed packages synchronously and builds the delayed runnable.
 * onResume schedules the runnable three seconds out and onPause cancels it. Leaving the screen
 * before the delay ends therefore stops the navigation, and coming back restarts the full
 * three-second wait.
 */
package com.Rennovan.touch.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.MultiplePulseRing;

import java.util.List;

public class Color_NavBarSplashScreen extends AppCompatActivity {
    Handler handler;
    Runnable runnable;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_nav_bar_splash_screen);

        // This is the same preference file that the accessibility service and the app-list adapter
        // open, so the "*_found" keys written below land where they can read them.
        sharedPreferences = getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        handler = new Handler();
        // A single runnable instance is kept in a field because removeCallbacks in onPause only
        // cancels the exact object that onResume posted.
        runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), Color_InitializationAct.class);
                startActivity(intent);
                // finish takes the splash off the back stack, so pressing Back on the next screen
                // does not return here.
                finish();
            }
        };

        ProgressBar progressBar = findViewById(R.id.spin_kit);
        MultiplePulseRing multiplePulseRing = new MultiplePulseRing();
        multiplePulseRing.setColor(getResources().getColor(R.color.white));
        progressBar.setIndeterminateDrawable(multiplePulseRing);

        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> infoList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        // Each match only ever writes true. Nothing in this loop writes false, so a key stays true
        // after that app is removed unless other code clears it.
        for (final ApplicationInfo applicationInfo : infoList) {
            if (applicationInfo.packageName.equals("com.whatsapp")) {
                editor.putBoolean("whatsapp_found", true);
                // commit writes synchronously on the main thread, once for each matching package.
                editor.commit();
            }
            if (applicationInfo.packageName.equals("com.skype.raider")) {
                editor.putBoolean("skype_found", true);
                editor.commit();
            }
            if (applicationInfo.packageName.equals("com.bsb.hike")) {
                editor.putBoolean("hike_found", true);
                editor.commit();
            }
            if (applicationInfo.packageName.equals("com.instagram.android")) {
                editor.putBoolean("instagram_found", true);
                editor.commit();
            }
            if (applicationInfo.packageName.equals("com.google.android.youtube")) {
                editor.putBoolean("youtube_found", true);
                editor.commit();
            }
            if (applicationInfo.packageName.equals("com.zhiliaoapp.musically")) {

                editor.putBoolean("tiktok_found", true);
                editor.commit();
            }
            if (applicationInfo.packageName.equals("com.snapchat.android")) {
                editor.putBoolean("snapchat_found", true);
                editor.commit();
            }
            // These three logs run for every installed package, not just the seven matched above.
            Log.d("installedapp", "Installed package :" + applicationInfo.packageName);
            Log.d("installedapp", "Source dir : " + applicationInfo.sourceDir);
            Log.d("installedapp", "Launch Activity :" + packageManager.getLaunchIntentForPackage(applicationInfo.packageName));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 3000 ms delay. Because onPause removes the callback, the countdown starts from zero on
        // each resume.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
