/*
 * Tests the settings screen. It shows the stored zipcode, range, notification and current-location
 * choices, and keeps the notification box off while no push token is stored. On submit it saves a
 * zipcode only if the geocoder knows it, and current location only once a fix has arrived. The
 * geocoder is replaced by a Robolectric shadow that knows one zipcode, so the typed text picks the
 * valid or invalid path.
 */
package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnenia.streetjaw.activities.EditFeedSubscriptionsActivity;
import com.elnenia.streetjaw.activities.SettingActivity;
import com.elnenia.streetjaw.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Config(shadows = SettingsTest.ZipcodeGeocoder.class)
public class SettingsTest extends AppTestBase {

    /** Plays the phone's geocoder: it knows the zipcode 62701 only. */
    @Implements(Geocoder.class)
    public static class ZipcodeGeocoder {
        /**
         * Every other name gives an empty list, and the one Address found carries no fields.
         */
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (locationName.equals("62701")) {
                found.add(new Address(Locale.US));
            }
            return found;
        }
    }

    @Test
    public void showsTheSavedChoicesAndTenMilesAStep() {
        prefs().setString(AppPreferences.PREF_ZIPCODE, "62701");
        prefs().setInt(AppPreferences.PREF_PUSH_RANGE, 5);
        prefs().setString(AppPreferences.PREF_REGISTRATION_TOKEN_FCM, "token");
        prefs().setBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE, true);
        prefs().setBoolean(AppPreferences.PREF_IS_CURRENT_LOCATION, true);
        SettingActivity settings = open();
        assertEquals("62701", ((EditText) settings.findViewById(R.id.edtZipcode)).getText().toString());
        // With current location on, the zipcode field is disabled; no fix has arrived yet, hence
        // the not-available toast.
        assertFalse(settings.findViewById(R.id.edtZipcode).isEnabled());
        assertTrue(((CheckBox) settings.findViewById(R.id.cbCurrentLocation)).isChecked());
        assertEquals(app().getString(R.string.current_location_not_available), ShadowToast.getTextOfLatestToast());
        TextView miles = settings.findViewById(R.id.txtMiles);
        // Ten miles a step: the stored range 5 shows as 50 Miles.
        assertEquals("50 Miles", miles.getText().toString());

        SeekBar seekBar = settings.findViewById(R.id.seekBar);
        // With notifications on, the bar does not go below 1: setting 0 reads back as 1, shown as
        // 10 Miles.
        seekBar.setProgress(0);
        assertEquals(1, seekBar.getProgress());
        assertEquals("10 Miles", miles.getText().toString());
        ((CheckBox) settings.findViewById(R.id.cbNotification)).setChecked(false);
        // With the notification box cleared, 0 shows as 0 Miles.
        seekBar.setProgress(0);
        assertEquals("0 Miles", miles.getText().toString());
    }

    @Test
    public void notificationsStayOffWithoutAPushToken() {
        // The push switch alone is not enough: without a stored token the box starts unchecked and
        // refuses to be checked, with a toast.
        prefs().setBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE, true);
        CheckBox notification = open().findViewById(R.id.cbNotification);
        assertFalse(notification.isChecked());
        notification.setChecked(true);
        assertFalse(notification.isChecked());
        assertEquals("Push notification token is not registered in server.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitSavesAKnownZipcodeAndTheChoices() throws Exception {
        prefs().setString(AppPreferences.PREF_REGISTRATION_TOKEN_FCM, "token");
        // The padded text " 62701 " is saved trimmed, and the geocoder only matches the trimmed
        // form.
        SettingActivity settings = open();
        ((EditText) settings.findViewById(R.id.edtZipcode)).setText(" 62701 ");
        ((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(7);
        ((CheckBox) settings.findViewById(R.id.cbNotification)).setChecked(true);
        click(settings.findViewById(R.id.btnSubmit));
        // The zipcode is the value waited for; the other choices are read after it.
        waitFor(() -> prefs().getString(AppPreferences.PREF_ZIPCODE).equals("62701"));
        assertEquals(7, prefs().getInt(AppPreferences.PREF_PUSH_RANGE));
        assertTrue(prefs().getBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE));
        // Submitting a zipcode leaves current location off.
        assertFalse(prefs().getBoolean(AppPreferences.PREF_IS_CURRENT_LOCATION));
    }

    @Test
    public void submitRefusesABadZipcodeOrAMissingFix() throws Exception {
        SettingActivity settings = open();
        EditText zipcode = settings.findViewById(R.id.edtZipcode);
        // 00000 is unknown to the geocoder, so submit shows the invalid-zipcode dialog, and
        // closing it empties the field.
        zipcode.setText("00000");
        click(settings.findViewById(R.id.btnSubmit));
        waitFor(() -> "Please enter valid Zipcode".equals(dialogMessage()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtClose));
        assertEquals("", zipcode.getText().toString());

        // An empty field gets its own message.
        click(settings.findViewById(R.id.btnSubmit));
        assertEquals(app().getString(R.string.please_enter_zipcode), dialogMessage());

        // Current location with no fix yet is refused, and no zipcode is saved.
        click(settings.findViewById(R.id.cbCurrentLocation));
        assertTrue(((CheckBox) settings.findViewById(R.id.cbCurrentLocation)).isChecked());
        click(settings.findViewById(R.id.btnSubmit));
        assertEquals(app().getString(R.string.current_location_not_available), dialogMessage());
        assertEquals("", prefs().getString(AppPreferences.PREF_ZIPCODE));

        // Any fix will do, even one at 0,0: once it arrives, the same submit saves current
        // location as on.
        Location fix = new Location("fused");
        settings.onLocationChanged(fix);
        click(settings.findViewById(R.id.btnSubmit));
        assertTrue(prefs().getBoolean(AppPreferences.PREF_IS_CURRENT_LOCATION));
    }

    @Test
    public void allFeedsRowOpensEditFeedSubscriptions() throws Exception {
        click(open().findViewById(R.id.llAllFeeds));
        assertTrue(startNext() instanceof EditFeedSubscriptionsActivity);
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }
}
