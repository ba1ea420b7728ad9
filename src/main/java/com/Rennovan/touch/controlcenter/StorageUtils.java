/*
 * Process-wide store for the user's chosen applications, kept as one Gson-encoded JSON list under
 * Constants.KEY_SELECTED_APPLICATIONS in the app's shared preferences. init must run before
 * getInstance, which throws otherwise. Calling init again just rebinds the context, the
 * preferences and the shared PackageManager. storeApplication toggles one app in the list,
 * removeApp drops an app by package name, getApps reads the list as stored, and getAllApps also
 * drops uninstalled packages and writes the shorter list back.
 */
package com.Rennovan.touch.controlcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StorageUtils {
    SharedPreferences preferences;
    Context context;
    private static StorageUtils instance;
    private static PackageManager packageManager;

    private StorageUtils() {
    }

    /**
     * Sets up the store on the application's preferences file. Call before getInstance.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new StorageUtils();
        }
        // The application context is held instead of the caller's, so the static singleton never
        // keeps an Activity alive.
        instance.context = context.getApplicationContext();
        instance.preferences = instance.context.getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        packageManager = instance.context.getPackageManager();
    }

    public static StorageUtils getInstance() {
        if (instance == null) {
            throw new RuntimeException("Please initialize StorageUtils first");
        }
        return instance;
    }

    /**
     * Works as a toggle: it adds the app when it is absent and removes it when present. The
     * contains test relies on DeviceApplicationsModel's equals, while removeApp matches by package
     * name only.
     */
    public void storeApplication(DeviceApplicationsModel deviceApplicationsModel) {
        ArrayList<DeviceApplicationsModel> deviceApplicationsModels = getApps();

        Log.e("selectedApps", "" + deviceApplicationsModels.size());
        if (deviceApplicationsModels.size() <= 0) {
            deviceApplicationsModels.add(deviceApplicationsModel);
            storeApplication(deviceApplicationsModels, true);
        } else {
            if (deviceApplicationsModels.contains(deviceApplicationsModel)) {

                removeApp(deviceApplicationsModel);
            } else {
                deviceApplicationsModels.add(deviceApplicationsModel);
                storeApplication(deviceApplicationsModels, true);
            }
        }

    }


    /**
     * The whole list is serialized again on every save. apply updates the in-memory preferences at
     * once, so a getApps call that follows in the same process sees the new JSON.
     */
    private void storeApplication(ArrayList<DeviceApplicationsModel> deviceApplicationsModels, boolean commit) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String jsonApps = gson.toJson(deviceApplicationsModels);
        editor.putString(Constants.KEY_SELECTED_APPLICATIONS, jsonApps);

        editor.apply();
    }

    public void removeApp(DeviceApplicationsModel deviceApplicationsModel) {

        ArrayList<DeviceApplicationsModel> deviceApplicationsModels = getApps();

        ArrayList<DeviceApplicationsModel> arrayList_new = new ArrayList<>();

        Log.e("listSize", "" + deviceApplicationsModels.size());
        for (int i = 0; i < deviceApplicationsModels.size(); i++) {

            // Every entry with the same package name is skipped, so duplicates go in one call. If
            // the package is absent, the list is still rewritten unchanged.
            if (deviceApplicationsModels.get(i).getAppPackageName().equals(deviceApplicationsModel.getAppPackageName())) {

                Log.e("here123", "hey");
                continue;
            }

            arrayList_new.add(deviceApplicationsModels.get(i));


        }
        storeApplication(arrayList_new, true);

    }

    public ArrayList<DeviceApplicationsModel> getApps() {
        Gson gson = new Gson();
        String jsonPreferences = preferences.getString(Constants.KEY_SELECTED_APPLICATIONS, null);

        if (jsonPreferences == null) {

            return new ArrayList<DeviceApplicationsModel>();
        } else {
            Type type = new TypeToken<ArrayList<DeviceApplicationsModel>>() {
            }.getType();
            ArrayList<DeviceApplicationsModel> arrayList_Aps = gson.fromJson(jsonPreferences, type);

            // A single null entry, for example from stored JSON "[null]", makes the whole result
            // empty rather than just skipping that entry.
            for (int i = 0; i < arrayList_Aps.size(); i++) {
                if (arrayList_Aps.get(i) == null)
                    return new ArrayList<DeviceApplicationsModel>();
            }


            return arrayList_Aps;
        }
    }


    public ArrayList<DeviceApplicationsModel> getAllApps() {
        Gson gson = new Gson();
        String jsonPreferences = preferences.getString(Constants.KEY_SELECTED_APPLICATIONS, null);

        if (jsonPreferences == null) {
            return new ArrayList<DeviceApplicationsModel>();
        } else {
            Type type = new TypeToken<ArrayList<DeviceApplicationsModel>>() {
            }.getType();
            ArrayList<DeviceApplicationsModel> arrayList_All;
            ArrayList<DeviceApplicationsModel> arrayList_Aps = gson.fromJson(jsonPreferences, type);
            arrayList_All = new ArrayList<>();
            for (int i = 0; i < arrayList_Aps.size(); i++) {
                if (arrayList_Aps.get(i) != null && Util_OverLay.isPackageInstalled(arrayList_Aps.get(i).getAppPackageName(), packageManager)) {

                    arrayList_All.add(arrayList_Aps.get(i));

                }
                // The null check runs after the add, so with [A, null] the app A is added at i=0
                // and then the empty list is returned at i=1, and nothing is stored.
                if (arrayList_Aps.get(i) == null)
                    return new ArrayList<DeviceApplicationsModel>();

            }
            // When every stored app has been uninstalled, the empty pruned list is not written, so
            // the old JSON stays in preferences.
            if (arrayList_All.size() > 0) {

                storeApplication(arrayList_All, true);
            }
            return arrayList_All;
        }
    }

}
