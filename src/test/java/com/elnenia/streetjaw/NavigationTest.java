/*
 * Checks the All Feeds bars for a logged-out user and for a stored admin. Each bottom tab starts
 * its screen, or for Admin opens the login dialog. The top bar shows the version, the user and
 * location names, and the Admin or Login label.
 */
package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elnenia.streetjaw.activities.AllFeedsActivity;
import com.elnenia.streetjaw.activities.NearByFeedsActivity;
import com.elnenia.streetjaw.activities.SettingActivity;
import com.elnenia.streetjaw.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NavigationTest extends AppTestBase {

    @Test
    public void bottomBarTabsOpenTheirScreens() throws Exception {
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        assertEquals("V 1.15", feeds.txtAppVersion.getText().toString());
        assertEquals("Login", feeds.txtAdmin.getText().toString());

        click(feeds.findViewById(R.id.llNearBy));
        // Each tab is checked right after its click, so every started activity is taken before the
        // next click.
        assertTrue(startNext() instanceof NearByFeedsActivity);
        click(feeds.findViewById(R.id.llFeeds));
        assertTrue(startNext() instanceof AllFeedsActivity);
        click(feeds.findViewById(R.id.llSettings));
        assertTrue(startNext() instanceof SettingActivity);
        click(feeds.findViewById(R.id.llAdmin));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin));
    }

    @Test
    public void topBarShowsUserAndAdminLabel() {
        // Stored before the activity is built, so the bars are filled from these values when it is
        // created.
        prefs().setString(AppPreferences.PREF_USER_NAME, "admin");
        prefs().setString(AppPreferences.PREF_LOCATION_NAME, "Springfield");
        prefs().setBoolean(AppPreferences.PREF_IS_ADMIN, true);
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        assertEquals("admin-Springfield", feeds.txtName.getText().toString());
        // An admin flag turns the label from Login into Admin.
        assertEquals("Admin", feeds.txtAdmin.getText().toString());
    }
}
