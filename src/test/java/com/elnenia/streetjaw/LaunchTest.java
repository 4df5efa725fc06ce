package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elnenia.streetjaw.activities.AllFeedsActivity;
import com.elnenia.streetjaw.activities.SplashActivity;
import com.elnenia.streetjaw.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherWritesFirstRunDefaults() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();

        assertTrue(prefs().getBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE));
        assertEquals(5, prefs().getInt(AppPreferences.PREF_PUSH_RANGE));
        assertTrue(prefs().getBoolean(AppPreferences.PREF_IS_CURRENT_LOCATION));
    }
}
