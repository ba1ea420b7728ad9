/*
 * Tests the StorageUtils singleton that keeps the selected apps as JSON in shared preferences. The
 * setup clears the singleton and rebuilds it the way the app list does. The tests then store,
 * remove and filter entries, sometimes writing the JSON straight into prefs to set up states the
 * store methods would not produce, such as duplicates or a null element.
 */
package com.Rennovan.touch.controlcenter;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {
    StorageUtils store;

    /**
     * Only the package and name are set; equality uses the package alone.
     */
    private static DeviceApplicationsModel app(String packageName, String name) {
        DeviceApplicationsModel model = new DeviceApplicationsModel();
        model.setAppPackageName(packageName);
        model.setAppName(name);
        return model;
    }

    /**
     * Reads the store fresh each time, so direct pref edits show up.
     */
    private List<String> storedPackages() {
        List<String> packages = new ArrayList<>();
        for (DeviceApplicationsModel model : store.getApps()) {
            packages.add(model.getAppPackageName());
        }
        return packages;
    }

    @Before
    public void storeAsTheAppListSetsItUp() {
        // Clears the static singleton so entries from one test never reach the next.
        ReflectionHelpers.setStaticField(StorageUtils.class, "instance", null);
        // Built only for its side effect of setting up the store; the adapter itself is discarded.
        new DeviceAppListAdapter(TestDevice.app(), new ArrayList<>(), "0", false);
        store = StorageUtils.getInstance();
    }

    @Test
    public void storingTogglesAnAppAndRemoveDropsEveryEntryOfItsPackage() {
        store.storeApplication(app("com.example.a", "A"));
        store.storeApplication(app("com.example.b", "B"));
        assertEquals(List.of("com.example.a", "com.example.b"), storedPackages());
        // Storing a package already present removes it, even under another name, so storing acts
        // as a toggle.
        store.storeApplication(app("com.example.a", "renamed"));
        assertEquals(List.of("com.example.b"), storedPackages());

        // Package b appears twice so the test shows removeApp drops every matching entry, not just
        // the first.
        TestDevice.prefs().edit().putString(Constants.KEY_SELECTED_APPLICATIONS,
                "[{\"app_PackageName\":\"com.example.b\"},{\"app_PackageName\":\"com.example.c\"},{\"app_PackageName\":\"com.example.b\"}]").commit();
        store.removeApp(app("com.example.b", "B"));
        assertEquals(List.of("com.example.c"), storedPackages());
    }

    @Test
    public void allAppsKeepsOnlyInstalledOnesAndStoresThem() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.kept";
        Shadows.shadowOf(TestDevice.app().getPackageManager()).installPackage(installed);
        store.storeApplication(app("com.example.gone", "Gone"));
        store.storeApplication(app("com.example.kept", "Kept"));

        // com.example.gone was never installed, so only one app survives the installed-package
        // filter.
        assertEquals(1, store.getAllApps().size());
        // getAllApps also writes the filtered list back, so the uninstalled entry leaves storage.
        assertEquals(List.of("com.example.kept"), storedPackages());

        // A JSON array holding only null yields no apps rather than an error.
        TestDevice.prefs().edit().putString(Constants.KEY_SELECTED_APPLICATIONS, "[null]").commit();
        assertEquals(0, store.getAllApps().size());
    }
}
