package com.Rennovan.touch.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.MultiplePulseRing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashRecordsFoundAppsThenOpensInitialization() {
        Context context = RuntimeEnvironment.getApplication();
        for (String pkg : new String[]{"com.whatsapp", "com.snapchat.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        ActivityController<Color_NavBarSplashScreen> controller = Robolectric.buildActivity(Color_NavBarSplashScreen.class).setup();
        Color_NavBarSplashScreen splash = controller.get();

        SharedPreferences prefs = context.getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("whatsapp_found", false));
        assertTrue(prefs.getBoolean("snapchat_found", false));
        assertFalse(prefs.contains("skype_found"));
        assertFalse(prefs.contains("youtube_found"));
        assertTrue(((ProgressBar) splash.findViewById(R.id.spin_kit)).getIndeterminateDrawable() instanceof MultiplePulseRing);

        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Color_InitializationAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
