package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.elnenia.streetjaw.activities.AllFeedsActivity;
import com.elnenia.streetjaw.activities.CreatePushActivity;
import com.elnenia.streetjaw.activities.EditFeedSubscriptionsActivity;
import com.elnenia.streetjaw.activities.NearByFeedsActivity;
import com.elnenia.streetjaw.activities.NotificationDialogActivity;
import com.elnenia.streetjaw.activities.SettingActivity;
import com.elnenia.streetjaw.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NavigationTest extends AppTestBase {

    @Test
    public void bottomBarTabsOpenEveryScreen() throws Exception {
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        assertEquals("V 1.15", feeds.txtAppVersion.getText().toString());
        assertEquals("Login", feeds.txtAdmin.getText().toString());

        feeds.findViewById(R.id.llNearBy).performClick();
        assertTrue(startNext() instanceof NearByFeedsActivity);
        feeds.findViewById(R.id.llFeeds).performClick();
        assertTrue(startNext() instanceof AllFeedsActivity);
        feeds.findViewById(R.id.llSettings).performClick();
        Activity settings = startNext();
        assertTrue(settings instanceof SettingActivity);
        settings.findViewById(R.id.llAllFeeds).performClick();
        assertTrue(startNext() instanceof EditFeedSubscriptionsActivity);
        feeds.findViewById(R.id.llAdmin).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin));

        Robolectric.buildActivity(CreatePushActivity.class).setup();
        Intent alert = new Intent(app(), NotificationDialogActivity.class)
                .putExtra("message", "Road closed").putExtra("type", "Info");
        Robolectric.buildActivity(NotificationDialogActivity.class, alert).setup();
    }

    @Test
    public void topBarShowsUserAndAdminLabel() {
        prefs().setString(AppPreferences.PREF_USER_NAME, "admin");
        prefs().setString(AppPreferences.PREF_LOCATION_NAME, "Springfield");
        prefs().setBoolean(AppPreferences.PREF_IS_ADMIN, true);
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        assertEquals("admin-Springfield", feeds.txtName.getText().toString());
        assertEquals("Admin", feeds.txtAdmin.getText().toString());
    }
}
