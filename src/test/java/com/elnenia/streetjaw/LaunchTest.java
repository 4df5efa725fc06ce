/*
 * Checks what the launcher screen does on start. On a first launch it writes default settings,
 * registers the phone with the web service and opens All Feeds. On a later launch with no network
 * it only warns, then opens All Feeds after a delay. A failed registration still leads to All
 * Feeds. Results are read from stored preferences and from the service's list of registered
 * devices.
 */
package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.elnenia.streetjaw.activities.AllFeedsActivity;
import com.elnenia.streetjaw.activities.SplashActivity;
import com.elnenia.streetjaw.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchWritesDefaultsRegistersAndOpensAllFeeds() throws Exception {
        assertEquals(SplashActivity.class.getName(), launcherIntent().getComponent().getClassName());
        start(launcherIntent());
        // The default true makes this fail if the flag was never written, so it proves false was
        // stored.
        assertFalse(prefs().getBoolean(AppPreferences.PREF_IS_FIRST_TIME, true));
        assertTrue(prefs().getBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE));
        assertEquals(5, prefs().getInt(AppPreferences.PREF_PUSH_RANGE));
        assertTrue(prefs().getBoolean(AppPreferences.PREF_IS_CURRENT_LOCATION));

        // Registration finishes asynchronously, and the next activity being queued marks its end.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(1, standIn.devices.size());
        assertEquals("mobile", standIn.devices.get(0).userName);
        assertEquals("1", prefs().getString(AppPreferences.PREF_DEVICE_ID));
        assertEquals("1", prefs().getString(AppPreferences.PREF_LOCATION_ID));
        assertEquals("Springfield", prefs().getString(AppPreferences.PREF_LOCATION_NAME));
        assertFalse(prefs().getBoolean(AppPreferences.PREF_IS_ADMIN));
        assertTrue(startNext() instanceof AllFeedsActivity);
    }

    @Test
    public void laterLaunchWithoutConnectionKeepsSettingsAndStillOpensAllFeeds() throws Exception {
        prefs().setBoolean(AppPreferences.PREF_IS_FIRST_TIME, false);
        prefs().setInt(AppPreferences.PREF_PUSH_RANGE, 2);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        start(launcherIntent());
        assertEquals(app().getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs().getInt(AppPreferences.PREF_PUSH_RANGE));
        // After 2900 ms of main-looper time nothing has started, and the extra 100 ms (3000 ms in
        // all) starts All Feeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(startNext() instanceof AllFeedsActivity);
        // Offline, no device is registered.
        assertTrue(standIn.devices.isEmpty());
    }

    @Test
    public void aFailedRegistrationStillOpensAllFeeds() throws Throwable {
        // The launch runs while registration fails.
        withServiceDown(() -> {
            start(launcherIntent());
            waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
            assertEquals(AllFeedsActivity.class.getName(),
                    shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        });
    }
}
