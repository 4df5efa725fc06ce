/*
 * Shows a full-screen alert carrying the launching intent's "message" extra, plays the default
 * notification sound once and vibrates for a length picked from the intent's "type" extra.
 * onCreate sets the layout and lock-screen window flags before initComponent binds the views and
 * fires the sound and vibration. The close text finishes the activity, and back presses are
 * swallowed, so that text is the only way out of the dialog.
 */
package com.elnenia.streetjaw.activities;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.utils.StaticUtils;

public class NotificationDialogActivity extends FragmentActivity {

    /**
     * Looked up once in initComponent; vibratePhone checks it for null before every use.
     */
    private Vibrator vibrator;

    private TextView txtTitle;
    private TextView txtMessage;
    private TextView txtClose;
    private LinearLayout llButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_dialog);
        // Show the dialog over the lock screen and dismiss the keyguard
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        initComponent();
    }

    private void initComponent() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        llButtons = findViewById(R.id.llButtons);
        txtTitle = findViewById(R.id.txtTitle);
        txtMessage = findViewById(R.id.txtMessage);
        txtClose = findViewById(R.id.txtClose);


        // The button row is hidden, so the close text is the only control shown.
        llButtons.setVisibility(View.GONE);
        txtTitle.setText(getString(R.string.app_name));
        txtMessage.setText(getIntent().getStringExtra("message"));
        playSound();
        // The type is compared case-insensitively with the emergency string resource; a match uses
        // VIBRATE_INTERVAL_EMERGENCY and any other value uses VIBRATE_INTERVAL.
        if (getIntent().getStringExtra("type").equalsIgnoreCase(getString(R.string.emergency))) {
            vibratePhone(StaticUtils.VIBRATE_INTERVAL_EMERGENCY);
        } else {
            vibratePhone(StaticUtils.VIBRATE_INTERVAL);
        }
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void playSound() {
        try {

            // initComponent runs on the UI thread, so runOnUiThread runs this Runnable at once
            // rather than queueing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vibrates once for milliSeconds; any exception is printed and swallowed so the dialog still
     * shows.
     */
    private void vibratePhone(int milliSeconds) {
        try {
            if (vibrator != null) {
                vibrator.vibrate(milliSeconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty so that the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
