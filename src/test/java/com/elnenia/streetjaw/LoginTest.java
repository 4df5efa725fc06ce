/*
 * Tests the login dialog opened from the Admin tab of All Feeds. An admin is stored, registered
 * with the service and sent on to Create Push. An ordinary user stays on the screen with the tab
 * relabelled Logout, and the next tap on it logs out. A wrong password shows the service's message
 * and stores nothing.
 */
package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.elnenia.streetjaw.activities.AllFeedsActivity;
import com.elnenia.streetjaw.activities.CreatePushActivity;
import com.elnenia.streetjaw.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void adminLogsInAndOpensCreatePush() throws Exception {
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        logIn(feeds, "admin", "admin123");
        // Login ends by starting the next activity, so its being queued marks when the stored
        // values can be read.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);

        assertEquals("admin", prefs().getString(AppPreferences.PREF_USER_NAME));
        assertEquals("Springfield", prefs().getString(AppPreferences.PREF_LOCATION_NAME));
        assertTrue(prefs().getBoolean(AppPreferences.PREF_IS_ADMIN));
        // Login also registers the device under the user name.
        assertEquals("admin", standIn.devices.get(0).userName);
        // The top bar joins user name and location name with a dash: "admin" and "Springfield"
        // give "admin-Springfield".
        assertEquals("admin-Springfield", feeds.txtName.getText().toString());
        assertEquals("Logged In Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(startNext() instanceof CreatePushActivity);
    }

    @Test
    public void userLogsInToLogoutLabelAndTapsAgainToLogOut() throws Exception {
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        logIn(feeds, "viewer", "viewer123");
        // A non-admin starts no activity, so the relabelled tab is the sign that login has
        // finished.
        waitFor(() -> "Logout".equals(feeds.txtAdmin.getText().toString()));
        assertEquals("viewer-Chicago", feeds.txtName.getText().toString());
        assertFalse(prefs().getBoolean(AppPreferences.PREF_IS_ADMIN));

        click(feeds.findViewById(R.id.llAdmin));
        assertEquals("Login", feeds.txtAdmin.getText().toString());
        // Logout clears the stored user name to an empty string and opens nothing.
        assertEquals("", prefs().getString(AppPreferences.PREF_USER_NAME));
        assertEquals("Logged Out Successfully.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServiceMessageAndStoresNothing() throws Exception {
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        logIn(feeds, "admin", "wrong");
        waitFor(() -> dialogMessage() != null);
        assertEquals("Invalid user name or password.", dialogMessage());
        assertEquals("", prefs().getString(AppPreferences.PREF_USER_NAME));
        // No device is registered when validation fails.
        assertTrue(standIn.devices.isEmpty());
    }

    /** Opens the login dialog from the Admin tab and logs in. */
    private static void logIn(AllFeedsActivity feeds, String userName, String password) {
        // While no one is logged in, the Admin tab opens the dialog; the newest dialog's two
        // fields are filled before tapping Login.
        click(feeds.findViewById(R.id.llAdmin));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtUserName)).setText(userName);
        ((EditText) dialog.findViewById(R.id.edtPassword)).setText(password);
        click(dialog.findViewById(R.id.btnLogin));
    }
}
