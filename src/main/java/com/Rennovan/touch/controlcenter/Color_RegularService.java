/*
 * Draws a custom navigation bar as an accessibility overlay and restyles it while the app runs.
 * addNavView borrows the window manager that Color_SublimeNavBarService exposes in a static field,
 * inflates the bar, fills the view fields and applies the style stored in shared preferences. Four
 * receivers then share those fields: "getting_data" broadcasts switch the style, battery
 * broadcasts update the level, lock screen broadcasts show or hide the bar, and
 * REC_INIT_WINDOW_MANAGER rebuilds it. When the window manager or views are still null, the code
 * sends REC_INIT_WINDOW_MANAGER_ACCESSIBILITY rather than drawing.
 */
package com.Rennovan.touch.controlcenter;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sticky background service that keeps the bar alive: onStartCommand returns START_STICKY,
 * onTaskRemoved starts it again, and onDestroy starts it again while the "MainCheck" preference is
 * true.
 */
@SuppressLint("WrongConstant")
public class Color_RegularService extends Service {
    /**
     * The view fields from here down to recent_btn are null until addNavView inflates the bar, and
     * each call to addNavView replaces them; the receivers read them without rebuilding.
     */
    TextView textViewbatteryTxt;
    TextClock textClockclock;
    ProgressBar progressBarBattery;
    /**
     * Battery style code: 3 is text, 4 is the linear ProgressBar, and 0 to 2 are CircleProgressBar
     * styles.
     */
    int selected_battery_style;
    CircleProgressBar circle_progress;
    /**
     * Built by setupEmojiParams as 120 by 120 pixel frames placed at the start, the center and the
     * end.
     */
    FrameLayout.LayoutParams params;
    FrameLayout.LayoutParams params_1;
    FrameLayout.LayoutParams params_2;
    FrameLayout layoutframe;
    List<Integer> list;
    ImageView iv_Image;
    ImageView back_btn;
    /**
     * Refreshed from Color_SublimeNavBarService.btnAction on every addNavView; the button
     * listeners call it to perform back, home and recents.
     */
    BtnAction btnaction;
    TextView tvApp_Name;
    AssetManager asset_Manager;
    /**
     * Asset file names under "navbar_images", indexed by the "image_pos" preference; stays null if
     * listing the folder fails.
     */
    String[] image_path;
    ImageView imageViewhome_btn;
    ImageView recent_btn;
    SharedPreferences sharedPreferences;
    /**
     * Shared editor used by setToggle; its writes are applied asynchronously.
     */
    SharedPreferences.Editor editor;
    View mNavBar_View;
    GradientDrawable gradient_Drawable;
    // colors of the gradient
    int color_One, color_two, color_three;
    int shapetype;
    /**
     * Comes from the accessibility service, because only that service's window manager can add a
     * TYPE_ACCESSIBILITY_OVERLAY window; null means that service has not published one yet.
     */
    WindowManager mWindow_Manager;
    /**
     * Holds the gradient last deserialized from a "GradientNavBar" intent, which overrides the
     * stored gradient colors.
     */
    Color_SomeGradientDrawable colorSomeGradientDrawable;

    /**
     * Applies one style change named by the "which" string extra, reading the rest of its settings
     * from shared preferences, and then separately checks for the "maintoggle" value.
     */
    BroadcastReceiver broadcastReceiverColor = new BroadcastReceiver() {
        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {
            // Without a window manager no bar exists, so the update is dropped and the
            // accessibility service is asked to set up its window manager.
            if (mWindow_Manager == null) {
                Intent i = new Intent(Constants.REC_INIT_WINDOW_MANAGER_ACCESSIBILITY);
                sendBroadcast(i);
                return;
            }

            if (intent.getStringExtra("which").equals("ColorNavBar")) {
                if (intent.getStringExtra("which") != null) {
                    if (sharedPreferences.getBoolean("Color", false)) {
                        // Rewrites all four mode flags so Color is the only mode left on.
                        setToggle(sharedPreferences.getBoolean("Color", false), false, false, false);
                        // Takes the stored color, or keeps the current nav_bar_color when none is
                        // stored; a stored 0 (fully transparent) is only logged.
                        nav_bar_color = sharedPreferences.getInt("isCheckedColorvalue", nav_bar_color);
                        if (nav_bar_color != 0) {
                            iv_Image.setImageResource(0);
                            iv_Image.setBackgroundColor(nav_bar_color);
                            // Recolors the back, recent and home icons against the new bar color.
                            Util_OverLay.changeSoftButtonColor(nav_bar_color, back_btn, recent_btn, imageViewhome_btn);

                        } else {
                            Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                        }
                    } else {
                        // Color mode is off, so the image is cleared and the bar falls back to
                        // plain white.
                        iv_Image.setImageResource(0);
                        iv_Image.setBackgroundColor(getResources().getColor(R.color.white));
                    }

                }
            } else if (intent.getStringExtra("which").equals("ImageNavBar")) {
                if (sharedPreferences.getBoolean("Image", false)) {
                    setToggle(false, sharedPreferences.getBoolean("Image", false), false, false);
                    // A picked image URI takes precedence; an empty string means no URI is stored,
                    // so a bundled asset is used instead.
                    image_uri = sharedPreferences.getString("image_uri", image_uri);
                    if (!image_uri.equals("")) {
                        // Glide loads the URI asynchronously and center-crops it into the bar.
                        Glide.with(getApplicationContext())
                                .load(image_uri)
                                .centerCrop()
                                .into(iv_Image);
                    } else if (sharedPreferences.getInt("image_pos", 0) >= 0) {
                        try {
                            // Decoding reads the stream to its end, so the same asset is opened a
                            // second time to get a separate bitmap for the dominant-color
                            // calculation.
                            InputStream imageStream = asset_Manager.open("navbar_images/" + image_path[sharedPreferences.getInt("image_pos", 0)]);
                            iv_Image.setImageBitmap(BitmapFactory.decodeStream(imageStream));
                            imageStream.close();
                            imageStream = asset_Manager.open("navbar_images/" + image_path[sharedPreferences.getInt("image_pos", 0)]);
                            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                            imageStream.close();
                            // The button icons are tinted from the image's dominant color, so they
                            // follow the picture rather than a fixed color.
                            int backgroundColor = Util_OverLay.getDominantColor(bitmap);
                            Util_OverLay.changeSoftButtonColor(backgroundColor, back_btn, recent_btn, imageViewhome_btn);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                    }

                } else {
                    // Image mode is off, so the bar is cleared to white.
                    iv_Image.setImageResource(0);
                    iv_Image.setBackgroundColor(getResources().getColor(R.color.white));
                }
            } else if (intent.getStringExtra("which").equals("GradientNavBar")) {
                if (sharedPreferences.getBoolean("Gradient", false)) {
                    // Clears any color or picture first, so only the gradient drawn below is seen.
                    iv_Image.setImageResource(0);
                    iv_Image.setBackgroundColor(getResources().getColor(R.color.white));
                    setToggle(false, false, false, sharedPreferences.getBoolean("Gradient", false));
                    // A gradient sent in the intent wins; otherwise the stored values are used,
                    // with fixed default colors and shape type 0.
                    colorSomeGradientDrawable = (Color_SomeGradientDrawable) intent.getSerializableExtra("gradient");
                    if (colorSomeGradientDrawable != null) {
                        color_One = colorSomeGradientDrawable.getColorone();
                        color_two = colorSomeGradientDrawable.getColortwo();
                        color_three = colorSomeGradientDrawable.getColorthree();
                        shapetype = colorSomeGradientDrawable.getShapetype();
                    } else {
                        color_One = sharedPreferences.getInt("colorone", -168541386);
                        color_two = sharedPreferences.getInt("colortwo", -173725020);
                        color_three = sharedPreferences.getInt("colorthree", -179156556);
                        shapetype = sharedPreferences.getInt("shapetype", 0);
                    }
                    // A new drawable is built on every update, so no setting from the previous
                    // gradient carries over.
                    gradient_Drawable = new GradientDrawable();
                    // setColors with an array needs API 16; below that the drawable keeps no
                    // gradient colors.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        gradient_Drawable.setColors(new int[]{
                                color_One,
                                color_two,
                                color_three
                        });
                    }
                    // shapetype is passed as the GradientDrawable type (0 linear, 1 radial, 2
                    // sweep); the radius of 300 pixels only takes effect for the radial type.
                    gradient_Drawable.setGradientType(shapetype);
                    gradient_Drawable.setGradientRadius(300);
                    gradient_Drawable.setShape(GradientDrawable.RECTANGLE);
                    iv_Image.setImageDrawable(gradient_Drawable);
                    mNavBar_View.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    iv_Image.setImageResource(0);
                    iv_Image.setBackgroundColor(getResources().getColor(R.color.white));
                }
            } else if (intent.getStringExtra("which").equals("BatteryNavBar")) {
                // Battery styles: 3 shows the text, 4 the ProgressBar, and 0 to 2 are passed to
                // CircleProgressBar.setStyle. Any other value leaves the current visibility
                // unchanged. If the extra is missing, the stored style is used, else 4.
                selected_battery_style = intent.getIntExtra("battery_style", sharedPreferences.getInt("sp_battery_style", 4));
                // With the Battery preference off, all three indicators are hidden, whatever style
                // was sent.
                if (!sharedPreferences.getBoolean("Battery", false)) {
                    textViewbatteryTxt.setVisibility(View.GONE);
                    circle_progress.setVisibility(View.GONE);
                    progressBarBattery.setVisibility(View.GONE);
                } else {
                    if (selected_battery_style == 3) {
                        textViewbatteryTxt.setVisibility(View.VISIBLE);
                        progressBarBattery.setVisibility(View.GONE);
                        circle_progress.setVisibility(View.GONE);
                    } else if (selected_battery_style == 4) {
                        textViewbatteryTxt.setVisibility(View.GONE);
                        circle_progress.setVisibility(View.GONE);
                        progressBarBattery.setVisibility(View.VISIBLE);
                    } else if (selected_battery_style == 0 || selected_battery_style == 1 ||
                            selected_battery_style == 2) {
                        textViewbatteryTxt.setVisibility(View.GONE);
                        progressBarBattery.setVisibility(View.GONE);
                        circle_progress.setVisibility(View.VISIBLE);
                        circle_progress.setStyle(selected_battery_style);
                    }
                }

            } else if (intent.getStringExtra("which").equals("SelectedAppNavBar")) {
                // A per-app color is applied only when both "SelectedApp" and "Color" are on and
                // an "appPkgName" extra is present.
                if (sharedPreferences.getBoolean("SelectedApp", false)) {
                    if (sharedPreferences.getBoolean("Color", false)) {
                        if (intent.getStringExtra("appPkgName") != null) {
                            if (!intent.getStringExtra("appPkgName").isEmpty()) {
                                iv_Image.setImageResource(0);
                                // The preference key is the package name followed by "color", so
                                // package "a.b" reads key "a.bcolor"; the fallback is the current
                                // nav_bar_color.
                                iv_Image.setBackgroundColor(sharedPreferences.getInt(intent.getStringExtra("appPkgName") + "color", nav_bar_color));
                            } else {
                                // An empty package name falls back to the global checked color.
                                if (iv_Image != null) {
                                    iv_Image.setBackgroundColor(sharedPreferences.getInt("isCheckedColorvalue", nav_bar_color));
                                }
                                Log.i("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                            }
                        }
                    }

                }
            }
            else {
                // Reached by any other "which" value, including "maintoggle"; it reapplies the
                // back and recent button positions from the key-switch preference.
                if (iv_Image!=null){
                    Util_OverLay.navigationPosition(sharedPreferences.getBoolean(Constants.PREF_SWITCH_KEYS,
                                    false), getApplicationContext(),
                            mNavBar_View.findViewById(R.id.back_btn), mNavBar_View.findViewById(R.id.recent_btn));
                }

                Log.v("errorintask", "ErrorInTask");
            }

            // Tested after the chain above, so a "maintoggle" intent also runs the else branch
            // first; with "MainCheck" off, the service stops itself.
            if (intent.getStringExtra("which").equals("maintoggle")) {
                Log.v("servicestart", "servicestartif");
                if (sharedPreferences.getBoolean("MainCheck", false)) {
                    Log.v("servicestart", "servicestart");
                } else {
                    Log.v("servicestart", "servicestop");
                    stopService(new Intent(getApplicationContext(), Color_RegularService.class));
                }
            }
        }
    };
    /**
     * Shows or hides the bar as the screen turns off or on; it first tries to build the bar if no
     * window manager was set yet.
     */
    BroadcastReceiver handleLockScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mWindow_Manager == null) {
                mWindow_Manager = Color_SublimeNavBarService.mWindowManager;
                addNavView();
            }

            Log.i("lockscreen", "" + intent.getExtras().getString(Constants.SCREEN_OFF));
            // Only the SCREEN_OFF and SCREEN_PRESENT values change visibility; any other value
            // leaves the bar as it is.
            if (intent.getExtras().getString(Constants.SCREEN_INTENT).equals(Constants.SCREEN_OFF)) {
                if (mNavBar_View != null)
                    mNavBar_View.setVisibility(View.GONE);
            } else if (intent.getExtras().getString(Constants.SCREEN_INTENT).equals(Constants.SCREEN_PRESENT)) {
                if (mNavBar_View != null)
                    mNavBar_View.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Empty means no user-picked image URI is stored.
     */
    String image_uri = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences must be ready before addNavView, because it reads every style flag from
        // them.
        sharedPreferences = getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The asset list has to exist before addNavView, which indexes image_path when the Image
        // mode is on.
        initializingImages();
        initasset();
        Log.v("servicehere", "oncreate");
        // The restart receiver is registered here, whether or not addNavView managed to build the
        // bar, so a later REC_INIT_WINDOW_MANAGER broadcast can still create it.
        if (mNavBar_View == null) {
            addNavView();
            IntentFilter intent = new IntentFilter();
            intent.addAction(Constants.REC_INIT_WINDOW_MANAGER);
            registerAppReceiver(windowManagerRestartReceiver, intent);
        }
        // The remaining receivers are registered after the first build attempt; until the bar
        // exists they only send init requests.
        bcastInit();


    }

    private void initializingImages() {
        asset_Manager = getAssets();
        //Assigning path of files
        try {
            // Lists the asset folder once; on failure the exception is printed and image_path
            // stays null.
            image_path = asset_Manager.list("navbar_images");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * registering broadcasts
     */
    private void bcastInit() {
        //registering broadcast to check battery percentage
        {
            // ACTION_BATTERY_CHANGED is a sticky system broadcast, so registering delivers the
            // current level at once; it is registered without the app-only flag.
            IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(mBatInfoReceiver, batteryLevelFilter);
        }

        //registering broadcast receiver to get data like image,gif,to make it dynamic
        {
            IntentFilter intent = new IntentFilter();
            intent.addAction("getting_data");
            // "getting_data" carries the style updates handled by broadcastReceiverColor.
            registerAppReceiver(broadcastReceiverColor, intent);
        }
        {
            IntentFilter intent = new IntentFilter();
            intent.addAction(Constants.LOCK_SCREEN_MANAGER);
            registerAppReceiver(handleLockScreenReceiver, intent);
        }

    }

    /**
     * From API 33 the receiver is registered as not exported, so other apps cannot send it these
     * actions; older versions use the plain registration.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * this receiver takes the battery level and shows it on all affected views
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // "level" is read without its "scale"; a level of 57 is shown as "57%" and sets both
            // progress bars to 57. A missing extra gives 0.
            int level = intent.getIntExtra("level", 0);

            if (textViewbatteryTxt != null &&
                    circle_progress != null && progressBarBattery != null) {
                textViewbatteryTxt.setText(String.valueOf(level) + "%");
                circle_progress.setProgress(level);
                progressBarBattery.setProgress(level);

            }else {
                // The views are null until the bar is built, so the accessibility service is asked
                // to set up its window manager instead.
                Intent i = new Intent(Constants.REC_INIT_WINDOW_MANAGER_ACCESSIBILITY);
                sendBroadcast(i);
            }

        }
    };

    /**
     * Starts as white but is replaced by the red color resource at the start of every addNavView,
     * before the stored color is read.
     */
    int nav_bar_color = Color.WHITE;

    /**
     * Builds the bar and attaches it: it inflates the layout, wires the buttons, sets the window
     * parameters, adds the view and then applies the stored mode, battery style and button
     * positions. If no window manager is available, it shows a toast, requests one and returns
     * early, leaving the previous view fields as they were.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addNavView() {
        nav_bar_color = getResources().getColor(R.color.color_red);
        if (Color_Utils.IS_AT_LEAST_MARSHMALLOW) {
            Settings.canDrawOverlays(this);
        }
        mWindow_Manager = Color_SublimeNavBarService.mWindowManager;
        if (mWindow_Manager == null) {
            Toast.makeText(this, "Please restart the accessibility service", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(Constants.REC_INIT_WINDOW_MANAGER_ACCESSIBILITY);
            sendBroadcast(i);
            return;
        }
        // The bar's thickness: its height in portrait and its width in landscape.
        int height = getResources().getDimensionPixelSize(R.dimen._40sdp);
        // Inflated with no parent, because the window manager becomes its parent in addView.
        mNavBar_View = LayoutInflater.from(getApplicationContext()).inflate(R.layout.color_view_nav_bar, null, false);
        btnaction = Color_SublimeNavBarService.btnAction;

        textViewbatteryTxt = mNavBar_View.findViewById(R.id.batteryTxt);


        textClockclock = mNavBar_View.findViewById(R.id.navtextclock);
        tvApp_Name = mNavBar_View.findViewById(R.id.tv_app_name);
        layoutframe = mNavBar_View.findViewById(R.id.mframe);
        layoutframe.setVisibility(View.VISIBLE);
        iv_Image = mNavBar_View.findViewById(R.id.iv_image);
        back_btn = mNavBar_View.findViewById(R.id.back_btn);
        imageViewhome_btn = mNavBar_View.findViewById(R.id.home_btn);
        recent_btn = mNavBar_View.findViewById(R.id.recent_btn);
        // When PREF_SWITCH_KEYS is true, the back and recent buttons swap actions; the preference
        // is read on each tap, so a change takes effect without a rebuild.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean switch_button_keys = sharedPreferences.getBoolean(Constants.PREF_SWITCH_KEYS, false);
                if (switch_button_keys) {
                    /*recent button pressend*/
                    btnaction.recentPressed();
                } else {
                    /*back button pressend*/
                    btnaction.backPressed();
                }
            }
        });
        imageViewhome_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*home button pressed*/
                btnaction.homePressed();
            }
        });
        // Mirrors the back button: it opens recents normally and goes back when the keys are
        // switched.
        recent_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean switch_button_keys = sharedPreferences.getBoolean(Constants.PREF_SWITCH_KEYS, false);
                if (switch_button_keys) {
                    /*back button pressend*/
                    btnaction.backPressed();

                } else {
                    /*recent button pressend*/
                    btnaction.recentPressed();

                }
            }
        });
        progressBarBattery = mNavBar_View.findViewById(R.id.batterystatus);
        circle_progress = mNavBar_View.findViewById(R.id.line_progress);
        setupEmojiParams();
        list = new ArrayList<>();


        // In portrait the bar spans the full width at the bottom, with y set to minus its height;
        // in landscape it sits on the right, with x set to minus its width.
        final WindowManager.LayoutParams pp = new WindowManager.LayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            pp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            pp.height = height;

            pp.x = 0;
            pp.y = -height;
            pp.gravity = Gravity.BOTTOM;

        } else {
            pp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            pp.width = height;

            pp.x = -height;
            pp.y = 0;
            pp.gravity = Gravity.RIGHT | Gravity.END;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Not focusable and not touch-modal, so key input and touches outside the bar go to
            // the windows beneath; the layout flags let it be placed anywhere on the screen.
            pp.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            int OnTouch = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            int layoutFlags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            pp.flags = OnTouch | layoutFlags;
            pp.format = PixelFormat.TRANSLUCENT;
        } else {
            pp.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            int OnTouch = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            int layoutFlags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            pp.flags = OnTouch | layoutFlags;
            pp.format = PixelFormat.TRANSLUCENT;
        }


        Log.v("manufac", Build.MANUFACTURER + "," + Build.BRAND + "," + Build.DEVICE);


        if (mWindow_Manager != null) {
            // Attaching gives the view a window token, which tryRemovingNavView later checks
            // before removing it.
            mWindow_Manager.addView(mNavBar_View, pp);
        }


        // Only the first enabled mode is applied, in this order: Color, Image, Gif, Gradient. With
        // none enabled, the bar is white.
        if (sharedPreferences.getBoolean("Color", false)) {
            setToggle(sharedPreferences.getBoolean("Color", false), false, false, false);
            nav_bar_color = sharedPreferences.getInt("isCheckedColorvalue", nav_bar_color);
            if (nav_bar_color != 0) {
                iv_Image.setImageResource(0);
                iv_Image.setBackgroundColor(nav_bar_color);
            } else {
                Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
            }
        } else if (sharedPreferences.getBoolean("Image", false)) {
            setToggle(false, sharedPreferences.getBoolean("Image", false), false, false);
            image_uri = sharedPreferences.getString("image_uri", image_uri);
            if (!image_uri.equals("")) {
                Glide.with(getApplicationContext())
                        .load(image_uri)
                        .centerCrop()
                        .into(iv_Image);
            } else if (sharedPreferences.getInt("image_pos", 0) >= 0) {
                try {
                    InputStream imageStream = asset_Manager.open("navbar_images/" + image_path[sharedPreferences.getInt("image_pos", 0)]);
                    iv_Image.setImageBitmap(BitmapFactory.decodeStream(imageStream));
                    imageStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
            }

        } else if (sharedPreferences.getBoolean("Gif", false)) {
            // The Gif branch only rewrites the mode flags and draws nothing into the bar.
            setToggle(false, false, sharedPreferences.getBoolean("Gif", false), false);
            Glide.with(getApplicationContext());
            Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
        } else if (sharedPreferences.getBoolean("Gradient", false)) {
            setToggle(false, false, false, sharedPreferences.getBoolean("Gradient", false));
            // Same fallback gradient values as in the broadcast receiver.
            color_One = sharedPreferences.getInt("colorone", -168541386);
            color_two = sharedPreferences.getInt("colortwo", -173725020);
            color_three = sharedPreferences.getInt("colorthree", -179156556);
            shapetype = sharedPreferences.getInt("shapetype", 0);
            gradient_Drawable = new GradientDrawable();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                gradient_Drawable.setColors(new int[]{
                        color_One,
                        color_two,
                        color_three
                });
            }
            gradient_Drawable.setGradientType(shapetype);
            gradient_Drawable.setGradientRadius(300);
            gradient_Drawable.setShape(GradientDrawable.RECTANGLE);
            iv_Image.setImageDrawable(gradient_Drawable);
            mNavBar_View.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            iv_Image.setImageResource(0);
            iv_Image.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // Same style rules as the broadcast handler, but the style always comes from the stored
        // preference, defaulting to 4.
        if (sharedPreferences.getBoolean("Battery", false)) {
            selected_battery_style = sharedPreferences.getInt("sp_battery_style", 4);

            /*making the battery progress visible*/
            if (selected_battery_style == 3) {
                textViewbatteryTxt.setVisibility(View.VISIBLE);
                progressBarBattery.setVisibility(View.GONE);
                circle_progress.setVisibility(View.GONE);
            } else if (selected_battery_style == 4) {
                textViewbatteryTxt.setVisibility(View.GONE);
                circle_progress.setVisibility(View.GONE);
                progressBarBattery.setVisibility(View.VISIBLE);
            } else if (selected_battery_style == 0 || selected_battery_style == 1 ||
                    selected_battery_style == 2) {
                textViewbatteryTxt.setVisibility(View.GONE);
                progressBarBattery.setVisibility(View.GONE);
                circle_progress.setVisibility(View.VISIBLE);
                circle_progress.setStyle(selected_battery_style);
            }


        } else {
            textViewbatteryTxt.setVisibility(View.GONE);
            circle_progress.setVisibility(View.GONE);
            progressBarBattery.setVisibility(View.GONE);
        }


        // Places the back and recent buttons to match the key-switch preference.
        Util_OverLay.navigationPosition(sharedPreferences.getBoolean(Constants.PREF_SWITCH_KEYS,
                        false), getApplicationContext(),
                mNavBar_View.findViewById(R.id.back_btn), mNavBar_View.findViewById(R.id.recent_btn));

        // Any background set by the branches above came from setBackgroundColor, so it is a
        // ColorDrawable; its color tints the buttons. Image and gradient modes leave the
        // background unset and skip this step.
        if (iv_Image.getBackground() != null) {
            int backgroundColor = ((ColorDrawable) iv_Image.getBackground()).getColor();
            Util_OverLay.changeSoftButtonColor(backgroundColor, back_btn, recent_btn, imageViewhome_btn);
        }


    }

    /**
     * Builds three 120 by 120 pixel layout params aligned to the start, the center and the end,
     * all vertically centered.
     */
    private void setupEmojiParams() {
        //creating params of icon
        params = new FrameLayout.LayoutParams(120, 120);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        //creating params of image
        params_1 = new FrameLayout.LayoutParams(120, 120);
        params_1.gravity = Gravity.CENTER;
        //creating params of text info icon
        params_2 = new FrameLayout.LayoutParams(120, 120);
        params_2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("servicehere", "onstart");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Both branches unregister all four receivers and remove the bar. With "MainCheck" on, the
     * service is started again; otherwise it stays stopped. The steps share one try block, so the
     * first exception (for example, unregistering a receiver that was never registered) skips the
     * remaining steps and is only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sharedPreferences.getBoolean("MainCheck", false)) {
            try {

                unregisterReceiver(mBatInfoReceiver);
                unregisterReceiver(broadcastReceiverColor);
                unregisterReceiver(windowManagerRestartReceiver);
                unregisterReceiver(handleLockScreenReceiver);
                tryRemovingNavView();
                startService(new Intent(Color_RegularService.this, Color_RegularService.class));
                Log.v("serdestroy", "destroyon");
            } catch (Exception exc) {
                Log.e("App_Exception", "" + exc);
            }

        } else {
            try {
                unregisterReceiver(mBatInfoReceiver);
                unregisterReceiver(broadcastReceiverColor);
                unregisterReceiver(windowManagerRestartReceiver);
                unregisterReceiver(handleLockScreenReceiver);
                stopService(new Intent(Color_RegularService.this, Color_RegularService.class));
                tryRemovingNavView();
                Log.v("serdestroy", "destroyoff");
            } catch (Exception exc) {
                Log.e("App_Exception", "" + exc);
            }
        }


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task does not end the bar; the service is started again.
        super.onTaskRemoved(rootIntent);
        //restart the service on task removal from background
        startService(new Intent(Color_RegularService.this, Color_RegularService.class));
    }

    /**
     * Stores all four mode flags together, so callers pass true for at most one mode and the
     * others are turned off.
     */
    private void setToggle(Boolean hasShownColor, Boolean hasShownImages, Boolean hasShownGIF, Boolean hasShownGradient) {
        editor.putBoolean("Color", hasShownColor);
        editor.putBoolean("Image", hasShownImages);
        editor.putBoolean("Gif", hasShownGIF);
        editor.putBoolean("Gradient", hasShownGradient);
        editor.apply();
    }

    private void initasset() {
        asset_Manager = getAssets();
    }

    private void tryRemovingNavView() {
        // A window token exists only while the view is attached, so a bar that was never added, or
        // was already removed, is not removed again.
        if (mNavBar_View != null && mNavBar_View.getWindowToken() != null) {
            Log.v("sizeofarray", "removeview");
            mWindow_Manager.removeView(mNavBar_View);
        }
    }

    /**
     * Triggered with REC_INIT_WINDOW_MANAGER. It takes off the bar already shown, re-reads the
     * accessibility service's window manager and builds the bar again.
     */
    BroadcastReceiver windowManagerRestartReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {

            // The old bar is removed first, so rebuilding does not stack a second overlay on top
            // of it.
            tryRemovingNavView();
            mWindow_Manager = Color_SublimeNavBarService.mWindowManager;
            // Re-inflates the bar and refills every view field, and also re-reads the window
            // manager.
            addNavView();

        }
    };
}
