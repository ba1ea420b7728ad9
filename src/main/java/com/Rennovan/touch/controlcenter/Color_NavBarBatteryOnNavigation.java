/*
 * Shows five battery-style tiles, highlights the stored one, and on a tap stores and broadcasts
 * the tapped tile's index. onCreate gives each tile the activity's own onClick and marks the style
 * read from "sp_battery_style", which is 4 when nothing is stored. onClick finds the tapped tile's
 * index, marks it, saves it, and sends a "getting_data" broadcast with "which" and
 * "battery_style". markStyle sets selected_batterystyle and the highlight together, so the value
 * onClick saves is the one shown.
 */
package com.Rennovan.touch.controlcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

/**
 * Chooses the battery indicator's style: 0 to 2 the circle bar's styles, 3 the percentage text
 * and 4 the linear bar. The choice is stored and sent to Color_RegularService as "BatteryNavBar".
 */
public class Color_NavBarBatteryOnNavigation extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences sharedPreferences;
    ImageView[] imageViewstyles;
    /**
     * Only markStyle sets this. onClick reads it after marking, so the stored value and the
     * broadcast value match the highlighted tile.
     */
    int selected_batterystyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_nav_bar_battery_on_navigation);

        findViewById(R.id.actionbackbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.toolbartitle)).setText("Battery");

        sharedPreferences = getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, MODE_PRIVATE);
        // The array index is the style code.
        imageViewstyles = new ImageView[]{findViewById(R.id.battery_style_0), findViewById(R.id.battery_style_1),
                findViewById(R.id.battery_style_2), findViewById(R.id.battery_style_3), findViewById(R.id.battery_style_4)};
        for (ImageView imageView : imageViewstyles) {
            imageView.setOnClickListener(this);
        }
        // The default 4 is the linear bar, shown when no choice has been stored yet.
        markStyle(sharedPreferences.getInt("sp_battery_style", 4));
    }

    @Override
    public void onClick(View v) {
        // For views, indexOf's equals check is identity. Only the five tiles get this listener
        // here, so the index is between 0 and 4.
        markStyle(Arrays.asList(imageViewstyles).indexOf(v));
        sharedPreferences.edit().putInt("sp_battery_style", selected_batterystyle).apply();

        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "BatteryNavBar");
        intent.putExtra("battery_style", selected_batterystyle);
        sendBroadcast(intent);
    }

    private void markStyle(int style) {
        selected_batterystyle = style;
        for (int i = 0; i < imageViewstyles.length; i++) {
            // Resource id 0 removes the background, so only the tile whose index equals style
            // keeps the accent colour. A style outside 0 to 4 clears every tile.
            imageViewstyles[i].setBackgroundResource(i == style ? R.color.colorAccent : 0);
        }
    }
}
