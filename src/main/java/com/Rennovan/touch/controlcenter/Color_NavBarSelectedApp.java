/*
 * Records which apps are selected and which color each uses, keeps every choice in shared
 * preferences, and announces each change with a broadcast. On creation the screen restores a
 * master toggle, seven fixed per-app toggles and their color pickers from saved state. It also
 * starts a background task that builds a searchable RecyclerView of launchable installed apps.
 * Every toggle and picker click goes through one onClick, which writes the new value before
 * sendToService broadcasts. The search box is wired only after the list task finishes, because
 * filtering calls the adapter that task creates.
 */
package com.Rennovan.touch.controlcenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Color_NavBarSelectedApp extends AppCompatActivity implements View.OnClickListener {
    /**
     * Single store for every setting this screen reads and writes; editor is created once from it
     * and reused by every handler, each write followed by apply().
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    DeviceAppListAdapter device_AppListAdapter;
    EditText searchapps;
    List<Integer> list;
    int isChecked_tiktok, isChecked_youtube, isChecked_skype;
    TextView tool_bartitle;
    ToggleButton selectedapp_toggle ;
    ToggleButton toggle_whatsapp, dtoggle_instagram, dtoggle_youtube,dtoggle_tiktok, toggle_skype, dtoggle_hike, dtoggle_snapchat;
    int isChecked_snap, isChecked_insta, isChecked_hike;
     ImageView color_pickerforwtsapp , color_pickerforskype,color_pickerforhike, color_pickerforinstagram ,
     color_pickerforyoutube , color_pickerfortiktok,color_pickerforsnapchat;
    /**
     * Last color chosen in any picker, seeded from the "colorwtsapp" preference. It is the initial
     * color for a picker whose own key is unset, so an app with no saved color opens at whatever
     * was picked last.
     */
    int color = Color.BLACK;
    /**
     * Cached visibility constants passed to toggleButton so the toolbar call reads as a row of
     * flags.
     */
    int gone = View.GONE;
    int isChecked = 0;
    LinearLayout whats_appnavbar;
    TextView textViewLoading;
    /**
     * State of the master toggle; sendToService writes it to the "SelectedApp" preference on every
     * call, not only when the master toggle itself changes.
     */
    private Boolean isChecked_SelectedApp = false;
    /**
     * Rows for the RecyclerView: filled on the background thread, then sorted and handed to the
     * adapter on the main thread, and kept as the unfiltered source that textFilter searches.
     */
    ArrayList<DeviceApplicationsModel> apps_List = new ArrayList<>();
    RecyclerView recyclerapps_list;
    private AdView mAdView;
    /**
     * True from onPreExecute until the end of onPostExecute of the list task.
     */
    boolean isLoading;
    ImageView imageViewselectedapptoggleoff_found;
     LinearLayout layoutbackbtn;
    int visible=View.VISIBLE;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_nav_bar_selected_app);
        initialization();
        // initialization must run first, since onPreExecute shows textViewLoading, which
        // initialization looks up.
        new getAppsList().execute();
    }

    private void initializeAds(){
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView.loadAd(adRequest);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_key));
        AdRequest adRequest2 =  new AdRequest.Builder().build();
        interstitial.loadAd(adRequest2);
    }
    @Override
    public void onResume() {
        super.onResume();
        Util_OverLay.overlay_app(this);
    }

    private void initialization() {
        sharedPreferences = getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Missing keys fall back to the field defaults: master toggle off, color black.
        isChecked_SelectedApp= sharedPreferences.getBoolean("SelectedApp" ,isChecked_SelectedApp );
        color = sharedPreferences.getInt("colorwtsapp", color);
        // Hides every toolbar toggle except the selected-app one; the nine arguments follow
        // toggleButton's order main, color, image, gif, gradient, emoji, battery, visualization,
        // selected app.
        toggleButton(gone,gone,gone,gone,gone,gone,gone,gone,visible);
        recyclerapps_list = findViewById(R.id.recycler_appslist);
        whats_appnavbar = findViewById(R.id.dwhatsappnavbar);
        toggle_whatsapp = findViewById(R.id.dtoggle_whatsapp);
        toggle_skype = findViewById(R.id.dtoggle_skype);
        dtoggle_hike = findViewById(R.id.dtoggle_hike);
        dtoggle_instagram = findViewById(R.id.dtoggle_instagram);
        dtoggle_tiktok = findViewById(R.id.dtoggle_tiktok);
        dtoggle_youtube = findViewById(R.id.dtoggle_youtube);
        dtoggle_snapchat = findViewById(R.id.dtoggle_snapchat);
        imageViewselectedapptoggleoff_found=findViewById(R.id.selectedapp_toggle_off_found);
        selectedapp_toggle= findViewById(R.id.selected_apptoggle);
        color_pickerforwtsapp = findViewById(R.id.colorpickerforwtsapp);
        color_pickerforskype = findViewById(R.id.colorpickerfor_skype);
        color_pickerforhike = findViewById(R.id.colorpickerfor_hike);
        color_pickerforinstagram = findViewById(R.id.colorpicker_forinstagram);
        color_pickerfortiktok = findViewById(R.id.colorpicker_fortiktok);
        color_pickerforyoutube = findViewById(R.id.colorpicker_foryoutube);
        color_pickerforsnapchat = findViewById(R.id.colorpickerfor_snapchat);
        textViewLoading = findViewById(R.id.txtt_loading);
        searchapps=findViewById(R.id.search_appsd);
        searchapps.clearFocus();

        // The master toggle shows the saved state but is disabled whenever the "Color" preference
        // is false or absent, so it cannot be changed from this screen in that case.
        selectedapp_toggle.setChecked(isChecked_SelectedApp);
        if (!sharedPreferences.getBoolean("Color", false)) {
            selectedapp_toggle.setEnabled(false);
        }
        // Restores the seven per-app check states from their int preferences.
        settingToggle();


        list = new ArrayList<>();
        selectedapp_toggle.setOnClickListener(this);
        toggle_whatsapp.setOnClickListener(this);
        toggle_skype.setOnClickListener(this);
        dtoggle_hike.setOnClickListener(this);
        dtoggle_instagram.setOnClickListener(this);
        dtoggle_tiktok.setOnClickListener(this);
        dtoggle_youtube.setOnClickListener(this);
        dtoggle_snapchat.setOnClickListener(this);
        color_pickerforwtsapp.setOnClickListener(this);
        color_pickerforskype.setOnClickListener(this);
        color_pickerforhike.setOnClickListener(this);
        color_pickerforinstagram.setOnClickListener(this);
        color_pickerfortiktok.setOnClickListener(this);
        color_pickerforyoutube.setOnClickListener(this);
        color_pickerforsnapchat.setOnClickListener(this);
        // Each per-app row is enabled and made fully opaque only when its "_found" flag is true;
        // otherwise the toggle and row keep the enabled state and alpha the layout gives them.
        if (sharedPreferences.getBoolean("whatsapp_found",false)) {
            toggle_whatsapp.setEnabled(true);
            findViewById(R.id.dwhatsappnavbar).setAlpha(1);
        }
        if (sharedPreferences.getBoolean("skype_found",false)) {
            toggle_skype.setEnabled(true);
            findViewById(R.id.dskypenavbar).setAlpha(1);
        }
        if (sharedPreferences.getBoolean("hike_found",false)) {
            dtoggle_hike.setEnabled(true);
            findViewById(R.id.dhikenavbar).setAlpha(1);
        }
        if (sharedPreferences.getBoolean("instagram_found",false)) {
            dtoggle_instagram.setEnabled(true);
            findViewById(R.id.dinstanavbar).setAlpha(1);
        }
        if (sharedPreferences.getBoolean("tiktok_found",false)) {
            dtoggle_tiktok.setEnabled(true);
            findViewById(R.id.dtiktoknavbar).setAlpha(1);
        }
        if (sharedPreferences.getBoolean("youtube_found",false)) {
            dtoggle_youtube.setEnabled(true);
            findViewById(R.id.dyoutubenavbar).setAlpha(1);
        }
        if (sharedPreferences.getBoolean("snapchat_found",false)) {
            dtoggle_snapchat.setEnabled(true);
            findViewById(R.id.dsnapchatnavbar).setAlpha(1);
        }
    }

    /**
     * Maps each app's int preference to its toggle: exactly 1 means checked, while 0, a missing
     * key (read as 0) or any other number means unchecked. The keys must stay identical to the
     * ones onClick writes.
     */
    private void settingToggle() {
        if (sharedPreferences.getInt("whatsapp", 0) == 1) {
            toggle_whatsapp.setChecked(true);
        } else {
            toggle_whatsapp.setChecked(false);
        }
        if (sharedPreferences.getInt("skype", 0) == 1) {
            toggle_skype.setChecked(true);
        } else {
            toggle_skype.setChecked(false);
        }
        if (sharedPreferences.getInt("hike", 0) == 1) {
            dtoggle_hike.setChecked(true);
        } else {
            dtoggle_hike.setChecked(false);
        }
        if (sharedPreferences.getInt("insta", 0) == 1) {
            dtoggle_instagram.setChecked(true);
        } else {
            dtoggle_instagram.setChecked(false);
        }
        if (sharedPreferences.getInt("tiktok", 0) == 1) {
            dtoggle_tiktok.setChecked(true);
        } else {
            dtoggle_tiktok.setChecked(false);
        }
        if (sharedPreferences.getInt("youtube", 0) == 1) {
            dtoggle_youtube.setChecked(true);
        } else {
            dtoggle_youtube.setChecked(false);
        }
        if (sharedPreferences.getInt("snapchat", 0) == 1) {
            dtoggle_snapchat.setChecked(true);
        } else {
            dtoggle_snapchat.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selected_apptoggle:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    boolean isChecked = ((ToggleButton) v).isChecked();
                    // When turned on, state is saved and broadcast first and the tutorial hint is
                    // hidden afterwards. When turned off, the hint is shown first and then state
                    // is saved and broadcast. Either way sendToService persists the new
                    // isChecked_SelectedApp.
                    if(isChecked) {
                        isChecked_SelectedApp = true;
                        sendToService(   );
                        Util_OverLay.showHideTutorialView("Please turn on the button",
                                getResources().getString(R.string.selected_app_des),View.GONE,this);
                    }else {
                        isChecked_SelectedApp= false;
                        Util_OverLay.showHideTutorialView("Please turn on the button",
                                getResources().getString(R.string.selected_app_des),View.VISIBLE,this);
                        sendToService(   );
                    }
                }
                break;
            case R.id.dwhatsappnavbar:
                sendToService(   );
                break;
            case R.id.dtoggle_whatsapp:

                // Writes 1 or 0 under this app's key, the one settingToggle reads back; the other
                // per-app branches follow the same pattern with their own keys.
                boolean check_whatsapp = ((ToggleButton) v).isChecked();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (check_whatsapp) {
                        isChecked = 1;
                        editor.putInt("whatsapp", isChecked);
                        editor.apply();
                        sendToService(   );
                    } else {
                        isChecked = 0;
                        editor.putInt("whatsapp", isChecked);
                        editor.apply();
                        sendToService(   );
                    }
                } else {
                    return;
                }
                break;
            case R.id.dtoggle_hike:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    boolean check_hike = ((ToggleButton) v).isChecked();
                    if (check_hike) {
                        isChecked_hike = 1;
                    } else {
                        isChecked_hike = 0;
                    }
                    // The key is written in both states, so turning a toggle off stores 0 rather
                    // than removing the key; settingToggle treats the two the same.
                    editor.putInt("hike", isChecked_hike);
                    editor.apply();
                    sendToService(   );
                }
                break;
            case R.id.dtoggle_instagram:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    boolean check_instagram = ((ToggleButton) v).isChecked();
                    if (check_instagram) {
                        isChecked_insta = 1;
                    } else {
                        isChecked_insta = 0;
                    }
                    editor.putInt("insta", isChecked_insta);
                    editor.apply();
                    sendToService(   );
                }
                break;
            case R.id.dtoggle_tiktok:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    boolean check_tiktok = ((ToggleButton) v).isChecked();
                    if (check_tiktok) {
                        isChecked_tiktok = 1;
                    } else {
                        isChecked_tiktok = 0;
                    }
                    editor.putInt("tiktok", isChecked_tiktok);
                    editor.apply();
                    sendToService(   );
                }
                break;
            case R.id.dtoggle_youtube:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    boolean check_youtube = ((ToggleButton) v).isChecked();
                    if (check_youtube) {
                        isChecked_youtube = 1;
                    } else {
                        isChecked_youtube = 0;
                    }
                    editor.putInt("youtube", isChecked_youtube);
                    editor.apply();
                    sendToService(   );
                }
                break;
            case R.id.dtoggle_skype:
                boolean check_skype = ((ToggleButton) v).isChecked();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (check_skype) {
                        isChecked_skype = 1;
                        editor.putInt("skype", isChecked_skype);
                        editor.apply();
                        sendToService(   );
                    } else {
                        isChecked_skype = 0;
                        editor.putInt("skype", isChecked_skype);
                        editor.apply();
                        sendToService(   );
                    }
                } else {
                    return;
                }
                break;

            case R.id.dtoggle_snapchat:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    boolean check_snapchat = ((ToggleButton) v).isChecked();
                    if (check_snapchat) {
                        isChecked_snap = 1;
                    } else {
                        isChecked_snap = 0;
                    }
                    editor.putInt("snapchat", isChecked_snap);
                    editor.apply();
                    sendToService(   );
                }
                break;
            // Each picker passes its own view id, which colorDialog turns into a distinct
            // preference key per app.
            case R.id.colorpickerforwtsapp:
                colorDialog(R.id.colorpickerforwtsapp);
                break;
            case R.id.colorpickerfor_skype:
                colorDialog(R.id.colorpickerfor_skype);
                break;
            case R.id.colorpickerfor_hike:
                colorDialog(R.id.colorpickerfor_hike);
                break;
            case R.id.colorpicker_forinstagram:
                colorDialog(R.id.colorpicker_forinstagram);
                break;
            case R.id.colorpicker_fortiktok:
                colorDialog(R.id.colorpicker_fortiktok);
                break;
            case R.id.colorpicker_foryoutube:
                colorDialog(R.id.colorpicker_foryoutube);
                break;
            case R.id.colorpickerfor_snapchat:
                colorDialog(R.id.colorpickerfor_snapchat);
                break;
        }
    }

    /**
     * Opens a color wheel for one app, identified by the picker's view id. The preference key is
     * "colorwtsapp" followed by the decimal id, e.g. an id of 2131230900 gives
     * "colorwtsapp2131230900". Only the positive button saves: it updates the shared color field,
     * stores the color under that key and broadcasts. Selecting on the wheel or cancelling saves
     * nothing.
     */
    private void colorDialog(final int apps) {
        ColorPickerDialogBuilder
                .with(this).setTitle("Choose color")
                .showAlphaSlider(false)
                .initialColor(sharedPreferences.getInt("colorwtsapp" + apps, color))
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
                        // Updating the field also changes the initial color for any other app
                        // whose key is still unset.
                        color = selectedColor;
                        editor.putInt("colorwtsapp" + apps, color);
                        editor.apply();
                        sendToService(   );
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

    /**
     * Sets up the shared toolbar for this screen: the back area calls onBackPressed, the title is
     * set, and each of the nine toggles gets the visibility passed in its matching parameter.
     * Inside this method the color parameter shadows the color field.
     */
    public void toggleButton(int main, int color, int image, int gif, int gradient, int emoji, int battery, int visualization,int selected_App) {
        layoutbackbtn = findViewById(R.id.actionbackbtn);
        layoutbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tool_bartitle = findViewById(R.id.toolbartitle);
        tool_bartitle.setText("Select App(s)");
        findViewById(R.id.main_toggle).setVisibility(main);
        findViewById(R.id.color_toggle).setVisibility(color);
        findViewById(R.id.image_toggle).setVisibility(image);
        findViewById(R.id.gif_toggle).setVisibility(gif);
        findViewById(R.id.gradient_toggle).setVisibility(gradient);
        findViewById(R.id.vi_sualizationtoggle).setVisibility(visualization);
        findViewById(R.id.battery_toggle).setVisibility(battery);
        findViewById(R.id.emoji_toggle).setVisibility(emoji);
        findViewById(R.id.selected_apptoggle).setVisibility(selected_App);

    }

    /**
     * Persists the master toggle state, then broadcasts the "getting_data" action with which set
     * to "SelectedAppNavBar" and app set to 0. The intent carries no per-app values; those travel
     * only through the shared preferences that each caller writes before calling here. apply()
     * updates the in-memory preferences at once, before the disk write.
     */
    private void sendToService() {
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "SelectedAppNavBar");
        intent.putExtra("app", 0);
        editor.putBoolean("SelectedApp", isChecked_SelectedApp);
        editor.apply();
        sendBroadcast(intent);
    }

    /**
     * Wires the search box: each change filters the list and shows the trailing clear icon only
     * when the text is non-empty, and a tap on that icon clears the text. It is called from
     * onPostExecute, after the adapter exists, since textFilter calls into the adapter.
     */
    private void textWatcher() {
        searchapps.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textFilter(s);
                Drawable[] drawables = searchapps.getCompoundDrawables();
                // Index 2 of getCompoundDrawables is the right-hand drawable. Alpha 255 shows it
                // and 0 hides it while its bounds stay unchanged, which the touch check below
                // measures.
                if (s.length() > 0)
                    drawables[2].setAlpha(255);
                else
                    drawables[2].setAlpha(0);

            }

            public void afterTextChanged(Editable s) {


            }
        });
        // Posting the initial hide defers it to the view's message queue, so the clear icon starts
        // invisible for an empty box.
        searchapps.post(new Runnable() {
            public void run() {
                Drawable[] drawables = searchapps.getCompoundDrawables();
                drawables[2].setAlpha(0);
            }
        });
        searchapps.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // a tap on the trailing clear icon empties the search field
                    if (event.getX() >= (searchapps.getWidth() - searchapps.getCompoundDrawables()[2].getBounds().width())) {
                        // Clearing the text fires onTextChanged with an empty string, which
                        // refilters to the full list and hides the icon again; returning true
                        // consumes the tap.
                        searchapps.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
    }
    /**
     * Case-insensitive substring match of app names against apps_List; e.g. "CAM" matches "Camera"
     * because both sides are lower-cased. An empty query matches every app, since every string
     * contains the empty string. With zero matches the no-results text is shown, and the adapter
     * receives the filtered list either way, even when empty.
     */
    private void textFilter(CharSequence s) {
        ArrayList<DeviceApplicationsModel> filteredList = new ArrayList<>();
        for (DeviceApplicationsModel list : apps_List) {
            if (list.getAppName().toLowerCase().contains(s.toString().toLowerCase())) {
                filteredList.add(list);
            }
        }
        if (filteredList.size() == 0) {
            findViewById(R.id.txt_no_search).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.txt_no_search).setVisibility(View.GONE);
        }
        device_AppListAdapter.searchOperation(filteredList);
    }

    /**
     * Builds the app list off the main thread. onPreExecute shows the loading text, and
     * doInBackground fills apps_List. onPostExecute then sorts it and attaches the adapter and
     * search on the main thread.
     */
    private class getAppsList extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
            textViewLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Clearing first means a repeated run rebuilds the list instead of appending
            // duplicates.
            if (apps_List != null && apps_List.size() > 0) {
                apps_List.clear();
            }
            PackageManager packageManager = getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo packageIn : packages) {
                PackageInfo packageInfo = null;
                try {
                    // A package becomes a row only if it requests at least one permission, is not
                    // this app, and passes hasIcon. A package that is gone by lookup time throws
                    // NameNotFoundException and is skipped.
                    packageInfo = packageManager.getPackageInfo(packageIn.packageName, PackageManager.GET_PERMISSIONS);
                    if (packageInfo.requestedPermissions != null) {
                        if (!packageInfo.packageName.equals(getPackageName()) && hasIcon(Color_NavBarSelectedApp.this, packageInfo)) {
                            String name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                            String packageName = packageInfo.packageName;
                            // icon is the application's logo resource id from ApplicationInfo, not
                            // a loaded drawable.
                            int icon = packageInfo.applicationInfo.logo;

                            DeviceApplicationsModel appModel = new DeviceApplicationsModel();
                            // Saved per-app state is keyed by package name: a boolean under the
                            // package name itself (default false) and a color under the package
                            // name plus "color" (default white).
                            appModel.setChecked(sharedPreferences.getBoolean(packageName, false));
                            appModel.setAppName(name);
                            appModel.setAppPackageName(packageName);
                            appModel.setAppIcon(icon);
                            appModel.setSelectedColor(sharedPreferences.getInt(packageName + "color", Color.WHITE));
                            apps_List.add(appModel);

                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();

                }
            }
            return null;
        }

        /**
         * Keeps only apps that have a launch intent and an activity icon other than the system
         * default icon. Apps whose label contains "launcher" or "ui" in any case, such as "Build
         * Tools" (contains "ui"), are kept only when not a system package. Every other app
         * reaching the end is kept, and a NameNotFoundException is logged and the package dropped.
         */
        private boolean hasIcon(Context context, PackageInfo info) {
            PackageManager mgr = context.getPackageManager();
            Drawable defaultIcon = mgr.getDefaultActivityIcon();
            try {
                Intent intent = mgr.getLaunchIntentForPackage(info.packageName);
                if (intent == null) {
                    return false;
                }
                Drawable icon = mgr.getActivityIcon(intent);
                if (icon == null || defaultIcon.equals(icon)) {
                    return false;
                }
                if (info.applicationInfo.loadLabel(mgr).toString().trim().toLowerCase().contains("launcher")
                        || info.applicationInfo.loadLabel(mgr).toString().trim().toLowerCase().contains("ui")) {
                    return !isSystemPackage(info);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.i("MyTag", "Unknown package name " + info.packageName);
                return false;
            }
            return true;

        }

        /**
         * A package counts as system when the FLAG_SYSTEM bit is set in its application flags.
         */
        private boolean isSystemPackage(PackageInfo pkgInfo) {
            return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // String.compareTo orders by character code, so the sort is case-sensitive: "Zebra"
            // sorts before "alarm" because uppercase letters come first.
            Collections.sort(apps_List, new Comparator<DeviceApplicationsModel>() {
                @Override
                public int compare(final DeviceApplicationsModel object1, final DeviceApplicationsModel object2) {
                    return object1.getAppName().compareTo(object2.getAppName());
                }
            });
            textViewLoading.setVisibility(View.GONE);
            recyclerapps_list.setLayoutManager(new LinearLayoutManager(Color_NavBarSelectedApp.this));
            // The adapter gets the full sorted list; textFilter later hands it filtered lists
            // through searchOperation.
            device_AppListAdapter = new DeviceAppListAdapter(Color_NavBarSelectedApp.this, apps_List,"0",false);
            recyclerapps_list.setAdapter(device_AppListAdapter);
            // Search is wired only now, after device_AppListAdapter is assigned, because
            // textFilter calls the adapter on every keystroke.
            textWatcher();
            isLoading = false;


        }
    }
}
