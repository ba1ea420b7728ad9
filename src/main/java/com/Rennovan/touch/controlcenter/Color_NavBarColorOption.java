/*
 * Lets the user pick a navigation bar color from fifteen preset tiles or a color wheel, saves the
 * choice and an on/off flag in shared preferences, and broadcasts a "getting_data" intent with
 * "which" set to "ColorNavBar" so a receiver elsewhere can react. onCreate starts the ads, reads
 * the "count" extra, then initialization() loads saved state, finds the views and wires the
 * listeners. Taps go through a 900 ms debounce flag shared by onClick and the picker button.
 * selectedImage moves a tick mark among nine images and saves its index. colorFromPlates and the
 * picker's OK button save the color and then call sendToService, which also saves the toggle state
 * before broadcasting.
 */
package com.Rennovan.touch.controlcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

public class Color_NavBarColorOption extends AppCompatActivity implements View.OnClickListener {
    /**
     * Debounce flag: a handled tap clears it and a Handler sets it back 900 ms later, so further
     * taps in that window are ignored. onClick and the picker button share it, so a tap on either
     * one blocks both.
     */
    private boolean clicked = true;

    LinearLayout layoutcolor1, layoutcolor2, layoutcolor3, layoutcolor4,
            layoutcolor5, layoutcolor6, layoutcolor7, layoutcolor8, layoutcolor9, layoutcolor10,
            layoutcolor11, layoutcolor12, layoutcolor13, layoutcolor14, layoutcolor15, layoutcolorpickerbtn;
    /**
     * Sixteen slots filled by addingLLinArray: indices 0 to 14 hold the preset tiles and index 15
     * holds the picker button.
     */
    LinearLayout[] linearLayoutscolors;
    ImageView imageViewimg_1, imageViewimg_2, imageViewimg_3, imageViewimg_4, imageViewimg_5,
            imageViewimg_6, imageViewimg_7, imageViewimg_8, imageViewimg_9;
    /**
     * Nine tick images; the index of the ticked one is saved under "initcolorposimg", and index 8
     * belongs to the picker button.
     */
    ImageView[] imageViewimg_colors;
    /**
     * Taken from the launching intent's "count" extra and 0 when it is absent; onBackPressed acts
     * on it only when it equals 1.
     */
    int counter;
    private InterstitialAd interstitial;
    ToggleButton selection_radio_selected_apps, colortoggle;
    LinearLayout layoutdselectedapp, layoutactionbackbtn;
    TextView textViewtoolbartitle;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * color holds the current color, seeded from saved preferences in initialization(). gone is
     * only a shorter name for View.GONE.
     */
    int color, gone = View.GONE;
    /**
     * Toggle state; it is written to preferences under "Color" only inside sendToService.
     */
    Boolean isCheckedColor = false;
    ToolTipsManager toolTipsManager;
    ImageView toggleoff_found;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_nav_bar_color_option);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        MobileAds.initialize(this, getString(R.string.app_id));

        initializeAds();

        Intent intent = getIntent();
        // With no "count" extra the default 0 applies, so a back press never shows the
        // interstitial.
        counter = intent.getIntExtra("count", 0);

        initialization();


    }

    /**
     * Loads the banner right away and starts loading the interstitial early, so onBackPressed can
     * find it ready through isLoaded().
     */
    private void initializeAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_key));
        AdRequest request = new AdRequest.Builder().build();
        interstitial.loadAd(request);
    }


    private void initialization() {

        // Red is the fallback, used only when no color has been saved under "isCheckedColorvalue".
        color = getResources().getColor(R.color.color_red);

        sharedPreferences = getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, MODE_PRIVATE);
        // One editor serves every write in this activity. Each put is followed by apply(), which
        // updates the in-memory preferences at once and writes to disk in the background.
        editor = sharedPreferences.edit();
        isCheckedColor = sharedPreferences.getBoolean("Color", isCheckedColor);
        color = sharedPreferences.getInt("isCheckedColorvalue", color);

        // The sizes must match the number of views assigned in addingLLinArray, or the assignments
        // there would go out of bounds.
        linearLayoutscolors = new LinearLayout[16];
        imageViewimg_colors = new ImageView[9];

        toolTipsManager = new ToolTipsManager();


        layoutcolor1 = findViewById(R.id.colors_1);
        layoutcolor2 = findViewById(R.id.colors_2);
        layoutcolor3 = findViewById(R.id.colors_3);
        layoutcolor4 = findViewById(R.id.colors_4);
        layoutcolor5 = findViewById(R.id.colors_5);
        layoutcolor6 = findViewById(R.id.colors_6);
        layoutcolor7 = findViewById(R.id.colors_7);
        layoutcolor8 = findViewById(R.id.colors_8);
        layoutcolor9 = findViewById(R.id.colors_9);
        layoutcolor10 = findViewById(R.id.colors_10);
        layoutcolor11 = findViewById(R.id.colors_11);
        layoutcolor12 = findViewById(R.id.colors_12);
        layoutcolor13 = findViewById(R.id.colors_13);
        layoutcolor14 = findViewById(R.id.colors_14);
        layoutcolor15 = findViewById(R.id.colors_15);
        layoutcolorpickerbtn = findViewById(R.id.color_pickerbtn);

        imageViewimg_1 = findViewById(R.id.image_1);
        imageViewimg_2 = findViewById(R.id.image_2);
        imageViewimg_3 = findViewById(R.id.image_3);
        imageViewimg_4 = findViewById(R.id.image_4);
        imageViewimg_5 = findViewById(R.id.image_5);
        imageViewimg_6 = findViewById(R.id.image_6);
        imageViewimg_7 = findViewById(R.id.image_7);
        imageViewimg_8 = findViewById(R.id.image_8);
        imageViewimg_9 = findViewById(R.id.image_9);

        selection_radio_selected_apps = findViewById(R.id.selection_radio_selected_apps);

        // Every change to this switch is saved under "SelectedApp", including changes made by
        // setChecked in onResume.
        selection_radio_selected_apps.setOnCheckedChangeListener(selectedAppsChangeListener());

        // This must run after the image views are found, because it reads them and ticks the saved
        // index straight away.
        addingLLinArray();

        layoutdselectedapp = findViewById(R.id.dselected_app);

        colortoggle = findViewById(R.id.color_toggle);
        toggleoff_found = findViewById(R.id.color_toggleoff_found);


        // Of the toolbar toggles only color_toggle is shown.
        toggleButton(gone, View.VISIBLE, gone, gone, gone, gone, gone, gone, gone);
        // Restores the saved on/off state. When the toggle is off, the tutorial overlay asks the
        // user to turn it on.
        colortoggle.setChecked(isCheckedColor);
        if (!isCheckedColor) {
            Util_OverLay.showHideTutorialView("Please turn on the button", getResources().getString(R.string.color_des), View.VISIBLE, this);
        }

        layoutcolor1.setOnClickListener(this);
        layoutcolor2.setOnClickListener(this);
        layoutcolor3.setOnClickListener(this);
        layoutcolor4.setOnClickListener(this);
        layoutcolor5.setOnClickListener(this);
        layoutcolor6.setOnClickListener(this);
        layoutcolor7.setOnClickListener(this);
        layoutcolor8.setOnClickListener(this);
        layoutcolor9.setOnClickListener(this);
        layoutcolor10.setOnClickListener(this);
        layoutcolor11.setOnClickListener(this);
        layoutcolor12.setOnClickListener(this);
        layoutcolor13.setOnClickListener(this);
        layoutcolor14.setOnClickListener(this);
        layoutcolor15.setOnClickListener(this);
        layoutdselectedapp.setOnClickListener(this);
        colortoggle.setOnClickListener(this);


        layoutcolorpickerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (clicked) {
                    clicked = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicked = true;
                        }
                    }, 900);
                    // The tick moves to the ninth image before the dialog opens, so it stays there
                    // even if the dialog is cancelled.
                    selectedImage(imageViewimg_9);


                    ColorPickerDialogBuilder
                            .with(v.getContext())
                            .setTitle("Choose color")
                            .initialColor(color)
                            .showAlphaSlider(false)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {
                                }
                            })
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                    // OK updates the field and the saved color, then broadcasts.
                                    // Cancel below changes nothing.
                                    color = selectedColor;
                                    editor.putInt("isCheckedColorvalue", selectedColor);
                                    editor.apply();
                                    sendToService();
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .build()
                            .show();


                }
            }
        });
    }

    /**
     * Builds the listener for the selected-apps switch; initialization() attaches it.
     */
    private CompoundButton.OnCheckedChangeListener selectedAppsChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                editor.putBoolean("SelectedApp", isChecked);
                editor.apply();

            }
        };
    }


    private void addingLLinArray() {

        linearLayoutscolors[0] = layoutcolor1;
        linearLayoutscolors[1] = layoutcolor2;
        linearLayoutscolors[2] = layoutcolor3;
        linearLayoutscolors[3] = layoutcolor4;
        linearLayoutscolors[4] = layoutcolor5;
        linearLayoutscolors[5] = layoutcolor6;
        linearLayoutscolors[6] = layoutcolor7;
        linearLayoutscolors[7] = layoutcolor8;
        linearLayoutscolors[8] = layoutcolor9;
        linearLayoutscolors[9] = layoutcolor10;
        linearLayoutscolors[10] = layoutcolor11;
        linearLayoutscolors[11] = layoutcolor12;
        linearLayoutscolors[12] = layoutcolor13;
        linearLayoutscolors[13] = layoutcolor14;
        linearLayoutscolors[14] = layoutcolor15;
        linearLayoutscolors[15] = layoutcolorpickerbtn;


        imageViewimg_colors[0] = imageViewimg_1;
        imageViewimg_colors[1] = imageViewimg_2;
        imageViewimg_colors[2] = imageViewimg_3;
        imageViewimg_colors[3] = imageViewimg_4;
        imageViewimg_colors[4] = imageViewimg_5;
        imageViewimg_colors[5] = imageViewimg_6;
        imageViewimg_colors[6] = imageViewimg_7;
        imageViewimg_colors[7] = imageViewimg_8;
        imageViewimg_colors[8] = imageViewimg_9;


        // Reads the saved tick index, which is 0 (the first tile's image) when none is stored. It
        // indexes the array directly, so it must lie in 0 to 8; selectedImage only ever saves
        // indices in that range.
        int initposofimg = sharedPreferences.getInt("initcolorposimg", 0);
        imageViewimg_colors[initposofimg].setImageResource(R.drawable.ic_image_tick);
    }

    /**
     * Compares views by reference. For example, passing imageViewimg_3 ticks index 2, clears the
     * other eight with setImageResource(0) and saves 2. If the view is not in the array, all
     * images are cleared and nothing is saved.
     */
    private void selectedImage(ImageView imageView) {

        for (int i = 0; i < imageViewimg_colors.length; i++) {
            if (imageViewimg_colors[i] == imageView) {
                imageViewimg_colors[i].setImageResource(R.drawable.ic_image_tick);
                editor.putInt("initcolorposimg", i);
                editor.apply();

            } else
                imageViewimg_colors[i].setImageResource(0);
        }

    }

    /**
     * Saves the tile's color and broadcasts it. isCheckedColor is left as it is, so the broadcast
     * keeps the current on/off state.
     */
    private void colorFromPlates(int color_from_plates) {

        color = color_from_plates;

        editor.putInt("isCheckedColorvalue", color);
        editor.apply();
        sendToService();

    }

    @Override
    public void onClick(View v) {
        if (clicked) {
            clicked = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clicked = true;
                }
            }, 900);

            // Only tiles 1 to 3, 5 to 7, 13 and 14 move the tick, to images 1 to 8 in that order.
            // The other preset tiles change the color but leave the tick where it was.
            switch (v.getId()) {

                case R.id.colors_1:

                    selectedImage(imageViewimg_1);
                    colorFromPlates(getResources().getColor(R.color.color_red));
                    break;
                case R.id.colors_2:

                    selectedImage(imageViewimg_2);
                    colorFromPlates(getResources().getColor(R.color.color_blue));
                    break;
                case R.id.colors_3:
                    selectedImage(imageViewimg_3);
                    colorFromPlates(getResources().getColor(R.color.color_3));
                    break;
                case R.id.colors_4:
                    colorFromPlates(getResources().getColor(R.color.color_4));
                    break;
                case R.id.colors_5:
                    selectedImage(imageViewimg_4);
                    colorFromPlates(getResources().getColor(R.color.color_5));
                    break;
                case R.id.colors_6:
                    selectedImage(imageViewimg_5);
                    colorFromPlates(getResources().getColor(R.color.color_6));
                    break;
                case R.id.colors_7:
                    selectedImage(imageViewimg_6);
                    colorFromPlates(getResources().getColor(R.color.color_7));
                    break;
                case R.id.colors_8:
                    colorFromPlates(getResources().getColor(R.color.color_8));
                    break;
                case R.id.colors_9:
                    colorFromPlates(getResources().getColor(R.color.color_9));
                    break;
                case R.id.colors_10:
                    colorFromPlates(getResources().getColor(R.color.color_10));
                    break;
                case R.id.colors_11:
                    colorFromPlates(getResources().getColor(R.color.color_11));
                    break;
                case R.id.colors_12:
                    colorFromPlates(getResources().getColor(R.color.color_12));
                    break;
                case R.id.colors_13:
                    selectedImage(imageViewimg_7);
                    colorFromPlates(getResources().getColor(R.color.color_13));
                    break;
                case R.id.colors_14:
                    selectedImage(imageViewimg_8);
                    colorFromPlates(getResources().getColor(R.color.color_14));
                    break;
                case R.id.colors_15:
                    colorFromPlates(getResources().getColor(R.color.color_15));
                    break;

                // Opens the selected-apps screen only while the switch is on. Otherwise a tooltip
                // appears near the switch to prompt the user.
                case R.id.dselected_app:
                    if (selection_radio_selected_apps.isChecked()) {
                        Intent intent = new Intent(v.getContext(), Color_NavBarSelectedApp.class);
                        startActivity(intent);
                    } else {
                        toolTipPopup(selection_radio_selected_apps, "Please turn on Selected App button", findViewById(R.id.tool_tip_selected_apps));
                    }
                    break;

                case R.id.color_toggle:

                    // The toggle is handled only on API 16 and above; on older versions a click
                    // here changes nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        if (((ToggleButton) v).isChecked()) {

                            // Sets the flag before sendToService, because that method saves
                            // isCheckedColor and the saved value must match the new state.
                            isCheckedColor = true;
                            sendToService();
                            Util_OverLay.showHideTutorialView("Please turn on the button", getResources().getString(R.string.color_des), gone, this);

                        } else {

                            // Turning the toggle off shows the tutorial again and still
                            // broadcasts, so the receiver learns the state is now off.
                            isCheckedColor = false;
                            Util_OverLay.showHideTutorialView("Please turn on the button", getResources().getString(R.string.color_des), View.VISIBLE, this);
                            sendToService();
                        }

                    }

                    break;
            }
        }

    }


    /**
     * Shows a tooltip for anchorView, drawn inside viewGroup, then a Handler dismisses every
     * tooltip the manager shows after 1450 ms.
     */
    private void toolTipPopup(View anchorView, String message, ViewGroup viewGroup) {

        ToolTip.Builder builder = new ToolTip.Builder(this, anchorView, viewGroup, message, 3);
        builder.setAlign(1);
        builder.setBackgroundColor(getResources().getColor(R.color.adview_color));
        builder.setGravity(0);
        builder.withArrow(true);
        builder.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        toolTipsManager.show(builder.build());


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (toolTipsManager != null) {
                    toolTipsManager.dismissAll();
                }

            }
        }, 1450);


    }

    /**
     * Saves the toggle flag before broadcasting. Because apply() updates the in-memory preferences
     * at once, a receiver in this process that reads "Color" or "isCheckedColorvalue" sees the new
     * values.
     */
    private void sendToService() {
        Intent intentcolor = new Intent("getting_data");
        intentcolor.putExtra("which", "ColorNavBar");

        editor.putBoolean("Color", isCheckedColor);
        editor.apply();

        sendBroadcast(intentcolor);
    }


    /**
     * Sets up the shared toolbar: the back button calls onBackPressed, the title is set, and each
     * of the nine toggles gets the visibility passed in its parameter. The parameters run main,
     * color, image, gif, gradient, emoji, battery, visualization, selected app, which is not the
     * order of the setVisibility calls below.
     */
    public void toggleButton(int visibility_main_toggle, int visibility_color_toggle, int visibility_image_toggle
            , int visibility_gif_toggle, int visibility_gradient_toggle
            , int visibility_emoji_toggle, int visibility_battery_toggle, int visibility_visualization_toggle, int visibility_selected_app_toggle) {
        layoutactionbackbtn = findViewById(R.id.actionbackbtn);

        layoutactionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        textViewtoolbartitle = findViewById(R.id.toolbartitle);
        textViewtoolbartitle.setText("Color");


        findViewById(R.id.main_toggle).setVisibility(visibility_main_toggle);
        findViewById(R.id.color_toggle).setVisibility(visibility_color_toggle);
        findViewById(R.id.image_toggle).setVisibility(visibility_image_toggle);
        findViewById(R.id.gif_toggle).setVisibility(visibility_gif_toggle);
        findViewById(R.id.gradient_toggle).setVisibility(visibility_gradient_toggle);
        findViewById(R.id.vi_sualizationtoggle).setVisibility(visibility_visualization_toggle);
        findViewById(R.id.battery_toggle).setVisibility(visibility_battery_toggle);
        findViewById(R.id.emoji_toggle).setVisibility(visibility_emoji_toggle);
        findViewById(R.id.selected_apptoggle).setVisibility(visibility_selected_app_toggle);

    }

    @Override
    public void onResume() {
        super.onResume();

        Util_OverLay.overlay_app(this);

        // Syncs the switch with the saved "SelectedApp" value each time the activity comes back to
        // the foreground.
        boolean selectedAppSharedPref = sharedPreferences.getBoolean("SelectedApp", false);
        selection_radio_selected_apps.setChecked(selectedAppSharedPref);

    }

    @Override
    public void onBackPressed() {
        // When counter is 1 and the interstitial has loaded, the ad is shown and finish() runs
        // once it closes; otherwise finish() runs at once. super.onBackPressed() below runs in
        // every case.
        if (counter == 1) {
            if (interstitial.isLoaded()) {
                interstitial.show();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
            } else {
                finish();
            }
        }
        super.onBackPressed();
    }
}
