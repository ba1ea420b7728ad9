/*
 * Runs a settings screen for a navigation-bar overlay. The user switches the overlay service on or
 * off, picks a solid-color or gradient style, and toggles a battery indicator, and every choice is
 * saved in shared preferences. onCreate loads ads and binds views, and setInitialTogglePosition
 * copies the saved flags into the boolean fields and widgets. onResume reads them again, redraws
 * the previews, may show the info dialog and restarts Color_RegularService when the main flag is
 * set. Each change writes preferences and then calls sendToService, which broadcasts the current
 * which_Toggle value, so which_Toggle must be set before every broadcast.
 */
package com.Rennovan.touch.controlcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

/**
 * One onClick switch serves the hidden back button, the main toggle, the three preview images and
 * the battery checkbox; the radio buttons use separate OnCheckedChangeListeners.
 */
public class Color_NavBarCustomNavigationList extends AppCompatActivity implements View.OnClickListener {

    ImageView imageViewcolor, imageViewgradientColor, imageViewbattery, gradientpreview_main_screen, imageViewbattery_main_screen;
    LinearLayout layoutbackbtn, outer_colorindication;
    ToggleButton btnmaintoggle;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView textViewtoolbartitle;
    CheckBox battery_toggle;
    CardView color_cardmain, gradient_cardmain;
    /**
     * Shared tap gate for all three preview images: while it is false, taps on any of them are
     * ignored until a delayed runnable sets it back to true.
     */
    Boolean clicked = true;
    View tutorialView;
    private InterstitialAd interstitial;
    /**
     * These mirror the preference keys "Gif", "Image", "Color", "Battery", "Gradient", "Viz" and
     * "EmojiCheck", and setInitialTogglePosition reloads them on every create and resume.
     */
    private boolean isChecked_Gif, isChecked_Image, isChecked_Color, isChecked_Battery, isChecked_gradient, isChecked_Viz, isChecked_Emoji;
    /**
     * Mirrors "MainCheck"; it decides whether the tutorial view is shown and whether onResume
     * restarts the service.
     */
    Boolean isChecked_Main = false;
    RadioButton selection_radiocolor, selectionradio_gradient;
    ToolTipsManager toolTips_Manager;
    Intent regular_Service;
    Context mContext;
    /**
     * Sent as the "which" extra; every handler assigns it just before calling sendToService.
     */
    String which_Toggle;
    /**
     * Becomes true only when the user switches the main toggle on in this activity instance, which
     * is also when regular_Service is assigned.
     */
    Boolean service_forthis = false;
    /**
     * selected_batterystyle is a style index from 0 to 4 (default 4). counter starts at 0 for each
     * instance and goes up on each successful editor launch, so the first launch sends "count" =
     * 1.
     */
    int selected_batterystyle = 4, counter = 0;

    /**
     * Works out the bar height as the real display height minus the bottom edge of the visible
     * window frame. Example: real height 2340 with frame top 80 and height 2134 gives 2340 - 2214
     * = 126 px. Below API 17 the metrics are never filled, so heightPixels stays 0 and the result
     * is not positive.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        DisplayMetrics metrics = new DisplayMetrics();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels - (rectangle.top + rectangle.height());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_nav_bar_custom_navigation_list);
        // The application context is kept separately from the activity itself.
        mContext = getApplicationContext();
        // The ads SDK is initialized with the app id before initializeAds builds any request.
        MobileAds.initialize(this, getString(R.string.app_id));
        initializeAds();
        // initialization needs the layout from setContentView, because it looks up every view by
        // id.
        initialization();
    }

    /**
     * Loads the banner into mAdView (declared further down) with a request that registers a test
     * device. It also creates an interstitial using the resource key and loads it with a plain
     * request.
     */
    private void initializeAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView.loadAd(adRequest);
        interstitial = new InterstitialAd(Color_NavBarCustomNavigationList.this);
        interstitial.setAdUnitId(getString(R.string.interstitial_key));
        AdRequest adRequestone = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestone);
    }

    private void manageAccessibilityService() {
        Log.i("NavigationList","sldkfjlskdjfsd");
    }

    /**
     * Binds views, attaches listeners and restores the saved state. sharedPreferences and editor
     * must be set before setInitialTogglePosition, because both the restore and the listeners use
     * them.
     */
    private void initialization() {
        initToolTip("text");

        tutorialView = findViewById(R.id.tutorialView);

        //Vector Views
        imageViewcolor = findViewById(R.id.customnav_color);
        imageViewgradientColor = findViewById(R.id.customnavgradient_color);
        imageViewbattery = findViewById(R.id.d_battery);

        layoutbackbtn = findViewById(R.id.actionbackbtn);
        // The back button stays hidden on this screen, although its click listener is still
        // attached below.
        layoutbackbtn.setVisibility(View.INVISIBLE);

        btnmaintoggle = findViewById(R.id.main_toggle);
        btnmaintoggle.setVisibility(View.VISIBLE);

        battery_toggle = findViewById(R.id.battery_togglemain);

        outer_colorindication = findViewById(R.id.oucolor_indication);
        gradientpreview_main_screen = findViewById(R.id.gradientpreview_main_screen);
        imageViewbattery_main_screen = findViewById(R.id.batterypreview_main_screen);

        color_cardmain = findViewById(R.id.color_cardmain);
        gradient_cardmain = findViewById(R.id.gradient_cardmain);
        selection_radiocolor = findViewById(R.id.sselection_radio_color);
        selectionradio_gradient = findViewById(R.id.selection_radiogradient);

        // These listeners are attached before setInitialTogglePosition. Restoring a checked radio
        // therefore fires its listener, which rewrites the preferences and sends a broadcast
        // during startup.
        selection_radiocolor.setOnCheckedChangeListener(colorCheckChangeListener());
        selectionradio_gradient.setOnCheckedChangeListener(gradientCheckChangeListener());


        textViewtoolbartitle = findViewById(R.id.toolbartitle);

        // The toolbar title is cleared; the exit toolbar shown next carries the visible
        // "Navigation Bar" title.
        textViewtoolbartitle.setText("");

        findViewById(R.id.exit_toolbar).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.exitToolbarTitle)).setText("Navigation Bar");

        sharedPreferences = getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, MODE_PRIVATE);    ///For checking the States of Toggles
        editor = sharedPreferences.edit();

        setInitialTogglePosition();         //Setting the Position which is Accurate according to the preferences

        //Listeners
        battery_toggle.setOnClickListener(this);
        layoutbackbtn.setOnClickListener(this);
        btnmaintoggle.setOnClickListener(this);
        imageViewcolor.setOnClickListener(this);
        imageViewgradientColor.setOnClickListener(this);
        imageViewbattery.setOnClickListener(this);

        // The tutorial stays visible only while the overlay is switched off.
        if (isChecked_Main) {
            tutorialView.setVisibility(View.GONE);
        } else tutorialView.setVisibility(View.VISIBLE);

        // Tapping the settings area opens SettingActivity.
        View settingsLayout = findViewById(R.id.setting_screen);

        settingsLayout.setVisibility(View.VISIBLE);
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Color_NavBarCustomNavigationList.this, SettingActivity.class));
            }
        });
    }


    /**
     * Trace for a user checking gradient: selectingSingleItem unchecks the color radio, which
     * fires the color listener with false. That listener stores "Color" = false and broadcasts
     * "ColorNavBar". Control then returns here to store "Gradient" = true and broadcast
     * "GradientNavBar". Unchecking gives all-false arguments, which selectingSingleItem ignores.
     */
    private CompoundButton.OnCheckedChangeListener gradientCheckChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                selectingSingleItem(false, false, false, isChecked);
                isChecked_gradient = isChecked;
                editor.putBoolean("Gradient", isChecked_gradient);
                editor.apply();
                which_Toggle = "GradientNavBar";
                sendToService();
            }
        };
    }


    /**
     * For a gif choice it stores "Gif" and broadcasts "GifNavBar", then stores "Color" and "Image"
     * and broadcasts "GifNavBar" again. which_Toggle is not changed between the two sends.
     */
    private CompoundButton.OnCheckedChangeListener animationCheckChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                selectingSingleItem(false, false, isChecked, false);

                isChecked_Gif = isChecked;
                which_Toggle = "GifNavBar";

                editor.putBoolean("Gif", isChecked_Gif);
                editor.apply();
                sendToService();

                editor.putBoolean("Color", isChecked_Color);
                editor.putBoolean("Image", isChecked_Image);
                editor.apply();
                sendToService();
            }
        };
    }

    /**
     * It stores both "Color" and "Image" so the pair stays consistent after selectingSingleItem
     * has cleared color, then broadcasts "ImageNavBar".
     */
    private CompoundButton.OnCheckedChangeListener imageCheckChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                selectingSingleItem(false, isChecked, false, false);

                which_Toggle = "ImageNavBar";
                isChecked_Image = isChecked;
                editor.putBoolean("Color", isChecked_Color);
                editor.putBoolean("Image", isChecked_Image);
                editor.apply();
                sendToService();
            }
        };
    }

    /**
     * It writes "Color" and "Image" but not "Gradient". When color is checked, the gradient flag
     * in preferences is updated by the gradient listener, which fires as selectingSingleItem
     * unchecks that radio.
     */
    private CompoundButton.OnCheckedChangeListener colorCheckChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                selectingSingleItem(isChecked, false, false, false);

                which_Toggle = "ColorNavBar";
                isChecked_Color = isChecked;

                editor.putBoolean("Color", isChecked_Color);
                editor.putBoolean("Image", isChecked_Image);
                editor.apply();
                sendToService();
            }
        };
    }

    /**
     * It acts only when at least one argument is true, and then sets all four flags to exactly the
     * arguments, so choosing one style clears the others. Calls with all arguments false leave
     * everything unchanged, and that stops the chain of listeners started by the nested setChecked
     * calls. Only color and gradient have a radio and card here; the selected card gets elevation
     * 10 and the other gets 0.
     */
    private void selectingSingleItem(boolean isChecked_ColorOne, boolean isChecked_ImageOne, boolean isChecked_GifOne, boolean isChecked_gradientOne) {
        if (isChecked_ColorOne || isChecked_ImageOne || isChecked_GifOne || isChecked_gradientOne) {
            isChecked_gradient = isChecked_gradientOne;
            isChecked_Gif = isChecked_GifOne;
            isChecked_Image = isChecked_ImageOne;
            isChecked_Color = isChecked_ColorOne;

            selection_radiocolor.setChecked(isChecked_ColorOne);
            selectionradio_gradient.setChecked(isChecked_gradientOne);

            color_cardmain.setCardElevation(isChecked_ColorOne ? 10 : 0);
            gradient_cardmain.setCardElevation(isChecked_gradientOne ? 10 : 0);
        }
    }


    /**
     * It runs from onResume, so colors, gradients and battery styles changed in the editor
     * activities appear when the user comes back.
     */
    private void initMainScreenComponents() {
        // If no color has been saved yet, the indicator shows R.color.color_red.
        outer_colorindication.setBackgroundColor(sharedPreferences.getInt("isCheckedColorvalue", getResources().getColor(R.color.color_red)));
        setGradientPreview();
        BatteryIndicator();
    }


    /**
     * Maps style 0 to 4 onto a preview drawable; any other stored value leaves the previous image.
     * The value read here is also what the battery checkbox writes back later.
     */
    private void BatteryIndicator() {
        selected_batterystyle = sharedPreferences.getInt("sp_battery_style", 4); //defaults to the linear style
        if (selected_batterystyle == 0) imageViewbattery_main_screen.setImageResource(R.drawable.circular_solid_line);
        else if (selected_batterystyle == 1) imageViewbattery_main_screen.setImageResource(R.drawable.circle_solid_fill);
        else if (selected_batterystyle == 2) imageViewbattery_main_screen.setImageResource(R.drawable.circular_line);
        else if (selected_batterystyle == 3) imageViewbattery_main_screen.setImageResource(R.drawable.percentage);
        else if (selected_batterystyle == 4) imageViewbattery_main_screen.setImageResource(R.drawable.linear);

    }

    /**
     * Builds a three-color preview from the saved colors, each with its own default. shapetype
     * goes straight to setGradientType, where 0, 1 and 2 are GradientDrawable's linear, radial and
     * sweep types, and the 300 px radius only affects the radial type.
     */
    private void setGradientPreview() {
        int[] colors = new int[3];
        int color = sharedPreferences.getInt("colorone", -168541386);
        int color2 = sharedPreferences.getInt("colortwo", -173725020);
        int color3 = sharedPreferences.getInt("colorthree", -179156556);
        int shapetype = sharedPreferences.getInt("shapetype", 0);

        colors[0] = color;
        colors[1] = color2;
        colors[2] = color3;

        GradientDrawable gd = new GradientDrawable();

        // setColors(int[]) needs API 16; on older versions the drawable gets no colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            gd.setColors(colors);

        gd.setGradientType(shapetype);
        gd.setGradientRadius(300);

        gd.setShape(GradientDrawable.RECTANGLE);
        gradientpreview_main_screen.setImageDrawable(gd);
    }

    /**
     * With no saved preferences, only "Color" defaults to true, so a fresh install starts with the
     * color style selected and the overlay off. onCreate and onResume both call this, so it runs
     * twice on first launch.
     */
    private void setInitialTogglePosition() {
        isChecked_Main = sharedPreferences.getBoolean("MainCheck", false);
        isChecked_Color = sharedPreferences.getBoolean("Color", true);
        isChecked_Image = sharedPreferences.getBoolean("Image", false);
        isChecked_Gif = sharedPreferences.getBoolean("Gif", false);
        isChecked_gradient = sharedPreferences.getBoolean("Gradient", false);
        isChecked_Emoji = sharedPreferences.getBoolean("EmojiCheck", false);
        isChecked_Battery = sharedPreferences.getBoolean("Battery", false);
        isChecked_Viz = sharedPreferences.getBoolean("Viz", false);

        selection_radiocolor.setChecked(isChecked_Color);
        selectionradio_gradient.setChecked(isChecked_gradient);
        // setChecked does not call the OnClickListener, so restoring the toggle here neither
        // starts nor signals the service.
        btnmaintoggle.setChecked(isChecked_Main);
        battery_toggle.setChecked(isChecked_Battery);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbackbtn:
                onBackPressed();
                break;

            case R.id.main_toggle:
                // The overlay is only switched on when a navigation bar is detected. Otherwise the
                // toggle is reverted and the info dialog explains why. Switching off always works.
                if (!btnmaintoggle.isChecked() || getNavigationBarHeight(this) > 0) {
                    tutorialView.setVisibility(View.GONE);
                    // Below API 16 a permitted tap only hides the tutorial; nothing is stored and
                    // nothing is started.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (btnmaintoggle.isChecked()) {
                            findViewById(R.id.main_toggleoff_found).setVisibility(View.GONE);
                            isChecked_Main = true;
                            service_forthis = true;
                            // commit writes synchronously, so "MainCheck" is already stored when
                            // the delayed start runs.
                            editor.putBoolean("MainCheck", isChecked_Main);
                            editor.commit();
                            regular_Service = new Intent(this, Color_RegularService.class);
                            // The service start is posted 10 ms later on the main thread's Handler
                            // instead of being called directly.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startService(regular_Service);
                                }
                            }, 10);
                            tutorialView.setVisibility(View.GONE);

                        } else {
                            // Switching off does not call stopService here. It stores false and
                            // broadcasts "maintoggle" after 10 ms, and the tutorial view appears
                            // again.
                            tutorialView.setVisibility(View.VISIBLE);
                            isChecked_Main = false;
                            service_forthis = false;
                            editor.putBoolean("MainCheck", isChecked_Main);
                            editor.commit();
                            which_Toggle = "maintoggle";
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendToService();
                                }
                            }, 10);
                        }
                    }
                } else {
                    // The tap has already flipped the toggle, so it is set back to off before the
                    // dialog appears.
                    btnmaintoggle.setChecked(false);
                    infoDialog();
                }
                break;

            case R.id.customnav_color:

                // Debounce: the image is disabled and the shared flag cleared for 1500 ms. A
                // second tap on any preview during that time is ignored.
                if (clicked) {
                    imageViewcolor.setEnabled(false);
                    clicked = false;

                    // The color editor opens only while the color radio is checked; otherwise a
                    // tooltip next to that radio asks the user to select it.
                    if (selection_radiocolor.isChecked()) {
                        counter++;
                        Intent go2Intent = new Intent(v.getContext(), Color_NavBarColorOption.class);
                        go2Intent.putExtra("count", counter);
                        startActivity(go2Intent);
                    }else {
                        toolTipPopup(selection_radiocolor, "Please select color option", findViewById(R.id.main_tool_tip));
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageViewcolor.setEnabled(true);
                            clicked = true;
                        }
                    }, 1500);
                }
                break;
            case R.id.customnavgradient_color:

                if (clicked) {
                    imageViewgradientColor.setEnabled(false);
                    clicked = false;

                    // Same rule for the gradient editor, which depends on the gradient radio being
                    // checked.
                    if (selectionradio_gradient.isChecked()) {
                        counter++;
                        Intent go2Intent = new Intent(v.getContext(), Color_NavBarGradientOnNavigation.class);
                        go2Intent.putExtra("count", counter);
                        startActivity(go2Intent);
                    }else {
                        toolTipPopup(selectionradio_gradient, "Please select gradient option", findViewById(R.id.main_tool_tip_gradient));
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageViewgradientColor.setEnabled(true);
                            clicked = true;
                        }
                    }, 1500);
                }
                break;

            // Same gate as the other previews, but the image is disabled after the launch or
            // tooltip instead of before. The 1500 ms lockout is the same.
            case R.id.d_battery:

                if (clicked) {
                    if (battery_toggle.isChecked()) {
                        counter++;
                            Intent go2Intent = new Intent(getApplicationContext(), Color_NavBarBatteryOnNavigation.class);
                            go2Intent.putExtra("count", counter);
                            startActivity(go2Intent);
                    }else {
                        toolTipPopup(battery_toggle, "Please turn on battery option", findViewById(R.id.main_tool_tip_battery));
                    }

                    imageViewbattery.setEnabled(false);
                    clicked = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageViewbattery.setEnabled(true);
                            clicked = true;
                        }
                    }, 1500);
                }
                break;

            // Writes the style last loaded by BatteryIndicator (4 if never stored) together with
            // the "Battery" flag, then broadcasts "BatteryNavBar". Below API 16 the tap changes
            // only the checkbox and nothing is stored.
            case R.id.battery_togglemain:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (battery_toggle.isChecked()) {
                        isChecked_Battery = true;
                    } else
                        isChecked_Battery = false;

                    which_Toggle = "BatteryNavBar";

                    editor.putInt("sp_battery_style", selected_batterystyle);

                    editor.putBoolean("Battery", isChecked_Battery);
                    editor.apply();
                    sendToService();
                }
                break;
        }
    }

    /**
     * Creates the single ToolTipsManager that toolTipPopup uses; initialization calls it first,
     * before any view can show a tooltip.
     */
    private void initToolTip(String text) {
        //ToolTip
        toolTips_Manager = new ToolTipsManager();
    }

    /**
     * Builds a tooltip anchored to the given view inside the given container and shows it through
     * the shared manager. The numeric position and align values are passed to the library
     * unchanged.
     */
    private void toolTipPopup(View btnToolTip_clicked, String text, ViewGroup viewGroup) {

        ToolTip.Builder builder = new ToolTip.Builder(this, btnToolTip_clicked, viewGroup, text, 3);
        builder.setAlign(1);
        builder.setBackgroundColor(getResources().getColor(R.color.adview_color));
        builder.setGravity(Gravity.CENTER_HORIZONTAL);
        builder.withArrow(true);
        builder.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        ToolTip toolTip = builder.build();
        toolTips_Manager.show(toolTip);
        // The tooltip is dismissed after 1450 ms, just before the 1500 ms tap lockout ends, so it
        // is gone by the time the next tap is accepted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toolTips_Manager != null)
                toolTips_Manager.dismissAll();
            }
        }, 1450);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up preferences changed by other screens while this one was paused.
        setInitialTogglePosition();
        initMainScreenComponents();

        // infoDialog sets this flag itself, so the dialog opens automatically only on the first
        // resume where the flag is still false.
        boolean isFirstRun = sharedPreferences.getBoolean(Util_OverLay.APP_RUN_FIRST_TIME, false);
        if (!isFirstRun) {
            infoDialog();
        }
        // If the preference says the overlay is on but the service is not running, it is
        // restarted. A service started this way does not set service_forthis.
        if (isChecked_Main) {
            if (!Util_OverLay.isMyServiceRunning(Color_NavBarCustomNavigationList.this, Color_RegularService.class)) {
                startService(new Intent(this, Color_RegularService.class));
            }
        }
    }

    /**
     * Marks the first-run flag every time it is shown, including after a refused toggle. The
     * dialog cannot be cancelled; only the okay button closes it.
     */
    private void infoDialog() {
        sharedPreferences.edit().putBoolean(Util_OverLay.APP_RUN_FIRST_TIME, true).apply();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.info_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.error_okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private AdView mAdView;

    /**
     * Reads the platform's boolean resource "config_showNavigationBar"; when that resource is
     * missing, getIdentifier returns 0 and the result is false.
     */
    public boolean hasNavBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Sends the implicit action "getting_data" with the changed option in "which"; receivers
     * reload the preference values written just before.
     */
    private void sendToService() {
        final Intent intent = new Intent("getting_data");
        intent.putExtra("which", which_Toggle);
        sendBroadcast(intent);
        Log.v("servicestart", "servicestartmainact");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // service_forthis is only true after the toggle set regular_Service, so stopService
        // never receives null. A service started from onResume is not stopped here.
        if(service_forthis)
            stopService(regular_Service);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("App", "OnActivity Result.");
        // Util_OverLay.REQUEST_CODE is for overlay permission. Pull-notification touch is only
        // disabled once overlay drawing is granted, which is checked from API 23.
        if (requestCode == Util_OverLay.REQUEST_CODE) {
            // Settings.canDrawOverlays exists from API 23, so older versions skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    Util_OverLay.disablePullNotificationTouch(this);
                }
            }
        }
    }
}
