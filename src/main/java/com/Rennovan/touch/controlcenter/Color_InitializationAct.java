package com.Rennovan.touch.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sends the user to the system accessibility settings until Color_SublimeNavBarService is
 * enabled, then opens MainActivity.
 */
public class Color_InitializationAct extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    Button btnaccessibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_initialization);
        sharedPreferences = getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);

        btnaccessibility = findViewById(R.id.accessibility_btn);
        btnaccessibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read by Color_SublimeNavBarService once connected: it opens the navigation list
                // one time and clears the flag.
                sharedPreferences.edit().putBoolean(Util_OverLay.ACCESSIBILITY_SETTINGS, true).apply();
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util_OverLay.isAccessibilityServiceEnabled(this, Color_SublimeNavBarService.class)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
