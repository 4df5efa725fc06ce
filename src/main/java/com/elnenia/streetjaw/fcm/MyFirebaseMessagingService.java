/*
 * Handles incoming FCM data messages and decides whether to show them. With push notifications
 * enabled, a message passes if all subscriptions are on or if its subscriptionId is in the stored
 * comma-separated id list. With them disabled, only messages whose type equals the emergency
 * string, ignoring case, pass. A passing message's text and type go to the running app as a
 * broadcast when StaticUtils.isAppForeground is set. Otherwise they open
 * NotificationDialogActivity in a new task. Any exception inside the handler is printed and the
 * message is dropped.
 */
package com.elnenia.streetjaw.fcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.activities.NotificationDialogActivity;
import com.elnenia.streetjaw.utils.AppPreferences;
import com.elnenia.streetjaw.utils.StaticUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "StreeJawPush";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        try {
            Log.e(TAG, "Notification Message Body: " + data.get("name"));
            if(data != null) {
                String messageText = data.get("message");
                String type = data.get("type");
                if (AppPreferences.getInstance(this).getBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE)) {
                    // Only show pushes for subscribed feeds unless all are subscribed
                    if (!AppPreferences.getInstance(this).getBoolean(AppPreferences.PREF_SUBSCRIPTION_ALL, false)) {
                        String subscriptionId_Push = data.get("subscriptionId");
                        String s = AppPreferences.getInstance(this).getString(AppPreferences.PREF_SUBSCRIBED_IDS);
                        // For example, the stored value "3,7" splits into "3" and "7":
                        // subscriptionId "7" continues, while "5" or a missing id returns without
                        // showing anything.
                        String arr[] = s.split(",");
                        List<String> subscriptionsIdsArr = new ArrayList<String>(Arrays.asList(arr));
                        if (!subscriptionsIdsArr.contains(subscriptionId_Push)) {
                            return;
                        }
                    }
                    // The foreground flag is shared static state. Receivers of BROADCAST_NEW_PUSH
                    // inside the running app get the message instead of a new activity.
                    if (StaticUtils.isAppForeground) {
                        Intent intent_notification = new Intent(StaticUtils.BROADCAST_NEW_PUSH);
                        intent_notification.putExtra("message", messageText);
                        intent_notification.putExtra("type", type);
                        sendBroadcast(intent_notification);
                    } else {
                        Intent dialogIntent = new Intent(this, NotificationDialogActivity.class);
                        dialogIntent.putExtra("message", messageText);
                        dialogIntent.putExtra("type", type);
                        // NEW_TASK is required to start an activity from a service. CLEAR_TASK
                        // replaces any task already holding the dialog.
                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(dialogIntent);
                    }
                } else {
                    // Emergency pushes are shown even when notifications are disabled
                    if (type.equalsIgnoreCase(getString(R.string.emergency))) {
                        if (StaticUtils.isAppForeground) {
                            Intent intent_notification = new Intent(StaticUtils.BROADCAST_NEW_PUSH);
                            intent_notification.putExtra("message", messageText);
                            intent_notification.putExtra("type", type);
                            sendBroadcast(intent_notification);
                        } else {
                            Intent dialogIntent = new Intent(this, NotificationDialogActivity.class);
                            dialogIntent.putExtra("message", messageText);
                            dialogIntent.putExtra("type", type);
                            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(dialogIntent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
