/*
 * Robolectric tests for the app-selection screen: the setup installs three launchable apps, allows
 * overlays and accessibility, sets two prefs, opens the screen, drains the main looper and lays
 * out the list once. Each test then reads rows through shownNames or clicks row and fixed-row
 * controls. It checks what lands in the shared preferences, in the StorageUtils singleton, or in
 * the last "getting_data" broadcast. Row views exist only after a layout pass, so the list must be
 * measured and laid out before any getChildAt call.
 */
package com.Rennovan.touch.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectedAppTest {
    Color_NavBarSelectedApp screen;
    RecyclerView appsList;

    @Before
    public void openWithInstalledApps() {
        // Running AsyncTask work inline on the calling thread keeps the app-list load synchronous,
        // so only its posted results wait for the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Without overlay permission and the enabled service, the screen would redirect or prompt
        // instead of showing the list.
        TestDevice.allowOverlayAndAccessibility();
        // Installed out of label order, so the sorted result Alpha, WhatsApp, Zeta checked later
        // proves the screen sorts by label.
        TestDevice.installApp("com.example.zeta", "Zeta");
        TestDevice.installApp("com.example.alpha", "Alpha");
        TestDevice.installApp("com.whatsapp", "WhatsApp");
        // This app has a launcher activity too; give it an icon so only its own package keeps it out.
        shadowOf(TestDevice.app().getPackageManager()).addActivityIcon(
                new ComponentName(TestDevice.app(), Color_NavBarSplashScreen.class), new ColorDrawable(Color.RED));
        // whatsapp_found is true and no Skype flag is set, which fixedRowsFollowTheirFoundFlags
        // relies on to see one enabled and one disabled toggle.
        TestDevice.prefs().edit().putBoolean("Color", true).putBoolean("whatsapp_found", true).commit();
        screen = Robolectric.buildActivity(Color_NavBarSelectedApp.class).setup().get();
        // Drains the main looper so posted list results are bound before the list view is looked
        // up.
        TestDevice.idle();
        appsList = screen.findViewById(R.id.recycler_appslist);
        // Called here only for its layout pass, so tests can use appsList.getChildAt directly.
        shownNames();
    }

    private List<String> shownNames() {
        // RecyclerView creates row views only during layout; the 1000 by 2000 bounds are large
        // enough to lay out every row of these short lists.
        appsList.measure(0, 0);
        appsList.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < appsList.getChildCount(); i++) {
            names.add(((TextView) appsList.getChildAt(i).findViewById(R.id.txtapp_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsLaunchableAppsByLabelAndSearchFilters() {
        // The loading text must be gone once the list has arrived.
        assertEquals(List.of("Alpha", "WhatsApp", "Zeta"), shownNames());
        assertEquals(View.GONE, screen.findViewById(R.id.txtt_loading).getVisibility());

        EditText search = screen.findViewById(R.id.search_appsd);
        // Filtering is case-insensitive here: "ze" matches the label "Zeta".
        search.setText("ze");
        assertEquals(List.of("Zeta"), shownNames());
        // A query with no match shows the empty-search message.
        search.setText("nothing like it");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_search).getVisibility());
    }

    @Test
    public void rowToggleAndColourAreStoredUnderThePackage() {
        // Row 0 is Alpha because rows are sorted by label.
        View alpha = appsList.getChildAt(0);
        alpha.findViewById(R.id.switch_selectapps).performClick();
        assertTrue(TestDevice.prefs().getBoolean("com.example.alpha", false));
        alpha.findViewById(R.id.colorpickerforwtsapp2).performClick();
        int picked = TestDevice.pickColour(3);
        // The colour key is the package name with "color" appended, for example
        // "com.example.alphacolor".
        assertEquals(picked, TestDevice.prefs().getInt("com.example.alphacolor", 0));
        alpha.findViewById(R.id.switch_selectapps).performClick();
        // The default of true proves a false value was stored, not that the key was removed.
        assertFalse(TestDevice.prefs().getBoolean("com.example.alpha", true));
    }

    @Test
    public void selectableRowTapStoresTheApp() {
        DeviceApplicationsModel alpha = new DeviceApplicationsModel();
        alpha.setAppPackageName("com.example.alpha");
        alpha.setAppName("Alpha");
        // A one-app adapter with its final flag true replaces the screen's own adapter; this is
        // the mode in which tapping a row stores the app.
        appsList.setAdapter(new DeviceAppListAdapter(screen, new ArrayList<>(List.of(alpha)), "ThemeWhite", true));
        // Called only to lay out the new adapter's row.
        shownNames();
        appsList.getChildAt(0).findViewById(R.id.linear_main).performClick();
        // The stored model equals alpha because model equality compares package names only.
        assertEquals(List.of(alpha), StorageUtils.getInstance().getApps());
    }

    @Test
    public void fixedRowsFollowTheirFoundFlags() {
        ToggleButton whatsapp = screen.findViewById(R.id.dtoggle_whatsapp);
        assertTrue(whatsapp.isEnabled());
        assertEquals(1f, screen.findViewById(R.id.dwhatsappnavbar).getAlpha(), 0);
        // Skype's toggle is disabled because its found flag was never set.
        assertFalse(screen.findViewById(R.id.dtoggle_skype).isEnabled());

        whatsapp.performClick();
        assertEquals(1, TestDevice.prefs().getInt("whatsapp", 0));
        screen.findViewById(R.id.colorpickerforwtsapp).performClick();
        int picked = TestDevice.pickColour(2);
        // This colour key is "colorwtsapp" followed by the integer view id.
        assertEquals(picked, TestDevice.prefs().getInt("colorwtsapp" + R.id.colorpickerforwtsapp, 0));
    }

    @Test
    public void masterToggleStoresAndTellsTheBar() {
        screen.findViewById(R.id.selected_apptoggle).performClick();
        assertTrue(TestDevice.prefs().getBoolean("SelectedApp", false));
        assertEquals(View.GONE, screen.findViewById(R.id.tutorialView).getVisibility());
        // The last "getting_data" broadcast names the navigation-bar kind the screen asks to
        // update.
        assertEquals("SelectedAppNavBar", TestDevice.sentUpdates().get(TestDevice.sentUpdates().size() - 1));
    }
}
