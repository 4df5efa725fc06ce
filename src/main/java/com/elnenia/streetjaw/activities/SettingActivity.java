/*
 * Lets the user choose between the current location and a zipcode, turn push notifications on or
 * off, and pick a push range, storing all of it in AppPreferences. onResume loads the stored
 * values into the views. Submit goes through checkValidation: with current location chosen it
 * saves at once, while a zipcode first goes through GetLatLong and is saved only when
 * onLatLongFetched reports a valid result. The range is stored as the seek bar's raw progress and
 * shown as progress * NEARBY_RANGE_STEP_SIZE miles. The code relies on inherited BaseActivity
 * state: mCurrentLocation, isLocationServiceEnabled, llSettings and CURRENT_TAB.
 */
package com.elnenia.streetjaw.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.utils.AppPreferences;
import com.elnenia.streetjaw.utils.DialogUtils;
import com.elnenia.streetjaw.utils.StaticUtils;
import com.elnenia.streetjaw.wsutils.GetLatLong;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.cbCurrentLocation)
    CheckBox cbCurrentLocation;

    @Bind(R.id.cbNotification)
    CheckBox cbNotification;

    @Bind(R.id.edtZipcode)
    EditText edtZipcode;

    @Bind(R.id.txtMiles)
    TextView txtMiles;

    @Bind(R.id.txtAddress)
    TextView txtAddress;

    @Bind(R.id.seekBar)
    SeekBar seekBar;

    @Bind(R.id.llAllFeeds)
    LinearLayout llAllFeeds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before initComponent, because the listeners attached there use the
        // bound fields.
        ButterKnife.bind(this);
        initComponent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so the settings tab is marked selected again
        // after returning from another screen.
        llSettings.setSelected(true);
        CURRENT_TAB = TAB_SETTING;
    }

    private void initComponent() {
        initTopbar();
        initBottomBar();
        cbNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning notifications on is undone when no FCM token is stored; turning them off
                // is always allowed.
                if (b) {
                    if (TextUtils.isEmpty(AppPreferences.getInstance(SettingActivity.this).getString(AppPreferences.PREF_REGISTRATION_TOKEN_FCM))) {
                        Toast.makeText(SettingActivity.this, "Push notification token is not registered in server.", Toast.LENGTH_LONG).show();
                        cbNotification.setChecked(false);
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // With notifications on, a range of 0 is pushed up to 1; that setProgress call
                // fires this listener again with progress 1, which sets the label to 1 *
                // NEARBY_RANGE_STEP_SIZE. With notifications off, 0 is kept and shown as "0
                // Miles".
                if (progress == 0 && cbNotification.isChecked()) {
                    seekBar.setProgress(1);
                } else {
                    txtMiles.setText(progress * StaticUtils.NEARBY_RANGE_STEP_SIZE + " Miles");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        edtZipcode.setText(AppPreferences.getInstance(this).getString(AppPreferences.PREF_ZIPCODE));
        // The stored progress is applied before the notification checkbox is restored, so the
        // zero-range check in the listener sees the checkbox state from before this call.
        seekBar.setProgress(AppPreferences.getInstance(this).getInt(AppPreferences.PREF_PUSH_RANGE));
        // The stored key ends with a space; every screen reads and writes it through this name.
        cbNotification.setChecked(AppPreferences.getInstance(this).getBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE));
        if (AppPreferences.getInstance(this).getBoolean(AppPreferences.PREF_IS_CURRENT_LOCATION)) {
            cbCurrentLocation.setChecked(true);
            edtZipcode.setEnabled(false);
            if (mCurrentLocation == null) {
                Toast.makeText(this, getString(R.string.current_location_not_available), Toast.LENGTH_SHORT).show();
            }
        } else {
            cbCurrentLocation.setChecked(false);
            edtZipcode.setEnabled(true);
        }
        // The label is set here as well, because setProgress calls the listener only when the
        // value actually changes.
        txtMiles.setText(seekBar.getProgress() * StaticUtils.NEARBY_RANGE_STEP_SIZE + " Miles");
        // The listener is set again on every resume and replaces the previous one. With location
        // service off the box is reset to the saved choice and a dialog is shown; otherwise the
        // zipcode field is enabled exactly when the box is unchecked.
        cbCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLocationServiceEnabled) {
                    cbCurrentLocation.setChecked(AppPreferences.getInstance(SettingActivity.this).getBoolean(AppPreferences.PREF_IS_CURRENT_LOCATION));
                    DialogUtils.showFailureDialog(SettingActivity.this, "Please Enable Google's Location Service.", null);
                } else if (cbCurrentLocation.isChecked()) {
                    edtZipcode.setEnabled(false);
                } else {
                    edtZipcode.setEnabled(true);
                }
            }
        });
    }

    /**
     * Only these two ids are routed here by the binder; any other view id falls through to
     * BaseActivity's onClick.
     */
    @OnClick({R.id.btnSubmit, R.id.llAllFeeds})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                checkValidation();
                break;
            case R.id.llAllFeeds:
                navigateToFeedsActivity();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void navigateToFeedsActivity() {
        Intent i = new Intent(this, EditFeedSubscriptionsActivity.class);
        navigateActivity(i);
    }

    /**
     * All four settings are written together, including the zipcode text when current location is
     * the chosen mode.
     */
    private void submitBtnClicked() {
        AppPreferences.getInstance(this).setString(AppPreferences.PREF_ZIPCODE, edtZipcode.getText().toString().trim());
        AppPreferences.getInstance(this).setBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE, cbNotification.isChecked());
        AppPreferences.getInstance(this).setInt(AppPreferences.PREF_PUSH_RANGE, seekBar.getProgress());
        AppPreferences.getInstance(this).setBoolean(AppPreferences.PREF_IS_CURRENT_LOCATION, cbCurrentLocation.isChecked());
    }

    /**
     * Current-location mode needs a known mCurrentLocation; zipcode mode needs non-blank trimmed
     * text, and otherwise a failure dialog is shown and nothing is saved.
     */
    private void checkValidation() {
        if (cbCurrentLocation.isChecked()) {
            if (mCurrentLocation == null) {
                DialogUtils.showFailureDialog(SettingActivity.this,
                        getString(R.string.current_location_not_available), null);
            } else {
                submitBtnClicked();
            }
        } else {
            if (edtZipcode.getText().toString().trim().length() > 0) {
                // Nothing is saved here for a zipcode. submitBtnClicked runs only from
                // onLatLongFetched with a valid result.
                new GetLatLong(this).execute(edtZipcode.getText().toString().trim());
            } else {
                DialogUtils.showFailureDialog(SettingActivity.this,
                        getString(R.string.please_enter_zipcode), null);
            }
        }
    }

    /**
     * Receives whether the zipcode lookup succeeded: true saves all settings, and false shows a
     * dialog whose button clears the zipcode field.
     */
    public void onLatLongFetched(boolean isValid) {
        if (isValid) {
            submitBtnClicked();
        } else {
            DialogUtils.showFailureDialog(SettingActivity.this,
                    "Please enter valid Zipcode",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            edtZipcode.setText("");
                        }
                    });
        }
    }
}
