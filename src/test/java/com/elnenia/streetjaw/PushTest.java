/*
 * Tests how push messages travel through the app. A token refresh registers the phone and turns
 * push on. Each message passed to the messaging service is dropped, shown as a dialog over an open
 * screen, or started as the alert activity in a new task. Which messages pass depends on the push
 * switch, the subscribed location ids and the message type; the vibration length depends on the
 * type.
 */
package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;

import com.elnenia.streetjaw.activities.AllFeedsActivity;
import com.elnenia.streetjaw.activities.NotificationDialogActivity;
import com.elnenia.streetjaw.fcm.MyFirebaseInstanceIDService;
import com.elnenia.streetjaw.fcm.MyFirebaseMessagingService;
import com.elnenia.streetjaw.utils.AppPreferences;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends AppTestBase {

    @Test
    public void tokenRefreshRegistersTheDeviceAndTurnsPushOn() throws Exception {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Registration is asynchronous; the push switch turning on is what the test waits for
        // before reading the rest.
        waitFor(() -> prefs().getBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE));
        assertEquals(5, prefs().getInt(AppPreferences.PREF_PUSH_RANGE));
        // The stored token stays empty here, yet the phone is still registered and push is turned
        // on.
        assertEquals("", prefs().getString(AppPreferences.PREF_REGISTRATION_TOKEN_FCM));
        assertEquals(1, standIn.devices.size());
        assertEquals("mobile", standIn.devices.get(0).userName);
    }

    @Test
    public void aPushReachesTheOpenScreenAsADialog() {
        prefs().setBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE, true);
        // Subscribed to all locations, so only the open screen decides how these messages appear.
        prefs().setBoolean(AppPreferences.PREF_SUBSCRIPTION_ALL, true);
        Robolectric.buildActivity(AllFeedsActivity.class).setup();
        push("Flood on Elm Street", "Emergency", null);
        assertEquals("Flood on Elm Street", dialogMessage());
        // An emergency vibrates 2500 ms; any other type vibrates 1000 ms.
        assertEquals(2500, shadowOf(vibrator()).getMilliseconds());
        push("Street fair", "Info", null);
        assertEquals("Street fair", dialogMessage());
        assertEquals(1000, shadowOf(vibrator()).getMilliseconds());
        // With a screen in front, both messages became dialogs and no activity was started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aPushInTheBackgroundStartsTheAlertScreen() {
        prefs().setBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE, true);
        prefs().setBoolean(AppPreferences.PREF_SUBSCRIPTION_ALL, true);
        // Pausing the only screen leaves nothing in the foreground, so the message must start the
        // alert activity.
        Robolectric.buildActivity(AllFeedsActivity.class).setup().pause();
        push("Street fair", "Info", null);
        Intent alert = shadowOf(app()).getNextStartedActivity();
        assertEquals(NotificationDialogActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("Street fair", alert.getStringExtra("message"));
        assertEquals("Info", alert.getStringExtra("type"));
        // The new-task flag is required because the start comes from a service rather than an
        // activity.
        assertTrue((alert.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void onlySubscribedPushesAndWithPushOffOnlyEmergenciesAreShown() {
        prefs().setBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE, true);
        prefs().setString(AppPreferences.PREF_SUBSCRIBED_IDS, "1,5");
        // No screen is open, so a message that passes starts the alert activity; id 2 is not in
        // "1,5" and is dropped.
        push("Chicago news", "Info", "2");
        assertNull(shadowOf(app()).getNextStartedActivity());
        push("Madison news", "Info", "5");
        assertEquals("Madison news", shadowOf(app()).getNextStartedActivity().getStringExtra("message"));

        // With push switched off, even subscribed id 5 is dropped, and only an emergency gets
        // through, here for unsubscribed id 2.
        prefs().setBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE, false);
        push("Madison news", "Info", "5");
        assertNull(shadowOf(app()).getNextStartedActivity());
        push("Chicago flood", "Emergency", "2");
        assertEquals("Chicago flood", shadowOf(app()).getNextStartedActivity().getStringExtra("message"));
    }

    @Test
    public void alertScreenShowsTheMessageVibratesByTypeAndClosesOnlyByClose() {
        ActivityController<NotificationDialogActivity> controller = alertScreen("Flood on Elm Street", "Emergency");
        NotificationDialogActivity alert = controller.get();
        assertEquals(app().getString(R.string.app_name), text(alert.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("Flood on Elm Street", text(alert.getWindow().getDecorView(), R.id.txtMessage));
        assertEquals(2500, shadowOf(vibrator()).getMilliseconds());
        // Back is ignored; only the Close text finishes the alert.
        alert.onBackPressed();
        assertFalse(alert.isFinishing());
        click(alert.findViewById(R.id.txtClose));
        assertTrue(alert.isFinishing());

        alertScreen("Street fair", "Info");
        assertEquals(1000, shadowOf(vibrator()).getMilliseconds());
    }

    /**
     * Builds the alert from the same two extras the background path puts on its intent.
     */
    private static ActivityController<NotificationDialogActivity> alertScreen(String message, String type) {
        Intent intent = new Intent(app(), NotificationDialogActivity.class)
                .putExtra("message", message).putExtra("type", type);
        return Robolectric.buildActivity(NotificationDialogActivity.class, intent).setup();
    }

    /** Delivers a push the way FCM would, then lets the app's broadcast arrive. */
    private static void push(String message, String type, String subscriptionId) {
        Bundle data = new Bundle();
        data.putString("message", message);
        data.putString("type", type);
        if (subscriptionId != null) {
            data.putString("subscriptionId", subscriptionId);
        }
        // A fresh service is created for each message, so only stored preferences carry over
        // between pushes.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Vibrator vibrator() {
        return (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
    }
}
