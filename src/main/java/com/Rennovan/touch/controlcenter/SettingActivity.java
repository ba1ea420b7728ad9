/*
 * Settings screen with one toggle that swaps where the back and recent-apps icons sit. On create
 * it reads the saved choice from the shared preferences file and applies it to the toggle and to
 * the preview icons, then attaches the listener. Each later change is saved, drawn in the preview
 * and announced by a "getting_data" broadcast with which=change_btn, so the running bar can
 * redraw.
 */
package com.Rennovan.touch.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

public class SettingActivity extends AppCompatActivity {
    SharedPreferences preferences;
    ToggleButton setting_switchkeystoggle;
    ImageView imageViewrecentbtn, imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // init1 must run before listen_Clicks: its setChecked call would otherwise fire the
        // listener, rewriting the preference and sending a broadcast for a value that did not
        // change.
        init1();
        setting_Toolbar();
        listen_Clicks();
    }

    private void setting_Toolbar() {
        findViewById(R.id.actionbackbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.toolbartitle)).setText("Settings");
    }

    private void listen_Clicks() {
        setting_switchkeystoggle.setOnCheckedChangeListener(checkChangeListener());
    }

    private CompoundButton.OnCheckedChangeListener checkChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean(Constants.PREF_SWITCH_KEYS, isChecked).apply();
                Util_OverLay.navigationPosition(isChecked, SettingActivity.this,findViewById(R.id.back_btn) , findViewById(R.id.recent_btn));
                sendTo_Service();
            }
        };
    }

    private void init1() {
        preferences = getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        setting_switchkeystoggle = findViewById(R.id.setting_switchkeys_toggle);
        imageViewrecentbtn = findViewById(R.id.recent_btn);
        imageView = findViewById(R.id.back_btn);
        init_Views();
    }

    private void init_Views() {
        // A missing key reads as false, which puts the back icon on back_btn and the task icon on
        // recent_btn.
        setting_switchkeystoggle.setChecked(preferences.getBoolean(Constants.PREF_SWITCH_KEYS, false));
        Util_OverLay.navigationPosition(preferences.getBoolean(Constants.PREF_SWITCH_KEYS, false), this, findViewById(R.id.back_btn), findViewById(R.id.recent_btn));
    }

    private void sendTo_Service() {
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "change_btn");
        sendBroadcast(intent);
    }
}
