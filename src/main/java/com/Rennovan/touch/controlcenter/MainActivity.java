/*
 * Entry screen that inflates activity_main and sends the user on to the
 * Color_NavBarCustomNavigationList screen when the button with id btnxt is tapped.
 */
package com.Rennovan.touch.controlcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {
    private InterstitialAd interstitial;
    private AdView mAdView;
    Button btnnxt;
    nativeset nativeset1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnnxt = findViewById(R.id.btnxt);
        btnnxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished, so pressing Back on the list screen returns here.
                Intent intent = new Intent(MainActivity.this, Color_NavBarCustomNavigationList.class);
                startActivity(intent);

            }
        });
    }

    private void initializeAds() {


    }
}
