/*
 * Launch screen: on first run it seeds default preferences, then sends a device-info request and
 * moves on to AllFeedsActivity 3000 ms after an error, a missing connection, or a success whose
 * message is empty. requestForDeviceSaveInfo builds a DeviceSaveInfoRequest, wraps it in a
 * RequestBody and RequestEnvelope, and hands the call to WSClient with this activity as the
 * IParseListener, so one of the three callbacks continues the flow. A successful reply stores the
 * server's identifiers before navigating. onResume and onPause keep StaticUtils.isAppForeground in
 * step with this screen.
 */
package com.elnenia.streetjaw.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elnenia.streetjaw.GlobalContext;
import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.listeners.IParseListener;
import com.elnenia.streetjaw.utils.AppPreferences;
import com.elnenia.streetjaw.utils.StaticUtils;
import com.elnenia.streetjaw.wsutils.RequestBody;
import com.elnenia.streetjaw.wsutils.RequestEnvelope;
import com.elnenia.streetjaw.wsutils.WSClient;
import com.elnenia.streetjaw.wsutils.WSUtils;
import com.elnenia.streetjaw.wsutils.request.DeviceSaveInfoRequest;
import com.elnenia.streetjaw.wsutils.response.DeviceSaveInfoResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SplashActivity extends FragmentActivity implements IParseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // A missing flag defaults to true, so a fresh install seeds notifications on, a range
        // progress of 5 (shown as 5 * NEARBY_RANGE_STEP_SIZE miles) and current-location mode.
        if (AppPreferences.getInstance(this).getBoolean(AppPreferences.PREF_IS_FIRST_TIME, true)) {
            AppPreferences.getInstance(this).setBoolean(AppPreferences.PREF_IS_FIRST_TIME, false);
            AppPreferences.getInstance(this).setBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE, true);
            AppPreferences.getInstance(this).setInt(AppPreferences.PREF_PUSH_RANGE, 5);
            AppPreferences.getInstance(this).setBoolean(AppPreferences.PREF_IS_CURRENT_LOCATION, true);
        }
        // The device-info request is sent on every launch, not only on the first.
        requestForDeviceSaveInfo();
    }

    private void requestForDeviceSaveInfo() {
        DeviceSaveInfoRequest deviceSaveInfoRequest = new DeviceSaveInfoRequest();
        deviceSaveInfoRequest.accessCode = "YOUR_ACCESS_CODE";
        deviceSaveInfoRequest.appVersion = StaticUtils.getAppVersion();
        try {
            // If reading the build fingerprint throws, CFVersion falls back to an empty string and
            // the request is still sent.
            deviceSaveInfoRequest.CFVersion = "" + Build.FINGERPRINT;
        } catch (Exception e) {
            deviceSaveInfoRequest.CFVersion = "";
            e.printStackTrace();
        }
        // hardwareID carries the stored FCM token, or an empty string when none has been
        // registered yet.
        if (TextUtils.isEmpty(AppPreferences.getInstance(this).getString(AppPreferences.PREF_REGISTRATION_TOKEN_FCM))) {
            deviceSaveInfoRequest.hardwareID = "";
        } else {
            deviceSaveInfoRequest.hardwareID = AppPreferences.getInstance(this)
                    .getString(AppPreferences.PREF_REGISTRATION_TOKEN_FCM);
        }
        deviceSaveInfoRequest.hardwareName = StaticUtils.getHardwareName();
        deviceSaveInfoRequest.manufacturer = StaticUtils.getManufacturer();
        deviceSaveInfoRequest.message = "";
        deviceSaveInfoRequest.modelNumber = StaticUtils.getModelNumber();
        deviceSaveInfoRequest.OSVersion = StaticUtils.getOSNameAndNumber();
        // The serial number source is chosen by isSamsungDevice.
        if (StaticUtils.isSamsungDevice())
            deviceSaveInfoRequest.serialNumber = StaticUtils.getManufacturerSerialNumber();
        else
            deviceSaveInfoRequest.serialNumber = StaticUtils.getSerialNumber();
        deviceSaveInfoRequest.userName = "mobile";
        RequestBody requestBody = new RequestBody();
        requestBody.setDeviceSaveInfoRequest(deviceSaveInfoRequest);
        RequestEnvelope requestEnvelope = new RequestEnvelope();
        requestEnvelope.setBody(requestBody);
        // requestDeviceSaveInfo only builds the Call; WSClient.request sends it and reports back
        // through this activity tagged with REQ_DEVICE_SAVE_INFO.
        Call<ResponseBody> call = GlobalContext.wsEndPointListener.requestDeviceSaveInfo(requestEnvelope);
        WSClient.request(this, WSUtils.REQ_DEVICE_SAVE_INFO, call, this);
    }

    @Override
    public void successResponse(int requestCode, Object response) {
        parseDeviceInfo(response);
    }

    private void parseDeviceInfo(Object response) {
        DeviceSaveInfoResponse deviceSaveInfoResponse = new DeviceSaveInfoResponse((String) response);
        // An empty message counts as success; the access id, location, device id, location name
        // and admin flag are stored before the delayed move to the feeds.
        if (TextUtils.isEmpty(deviceSaveInfoResponse.message)) {
            AppPreferences.getInstance(this).setString(AppPreferences.PREF_ACCESS_ID, "YOUR_ACCESS_CODE");
            AppPreferences.getInstance(this).setString(AppPreferences.PREF_LOCATION_ID, deviceSaveInfoResponse.locationId);
            AppPreferences.getInstance(this).setString(AppPreferences.PREF_DEVICE_ID, deviceSaveInfoResponse.deviceId);
            AppPreferences.getInstance(this).setString(AppPreferences.PREF_LOCATION_NAME, deviceSaveInfoResponse.locationName);
            AppPreferences.getInstance(this).setBoolean(AppPreferences.PREF_IS_ADMIN, deviceSaveInfoResponse.isAdmin);

            // new Handler() attaches to the calling thread's Looper, so the delayed navigation
            // runs on that thread after 3000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateToAllFeeds();
                }
            }, 3000);
        }
    }

    @Override
    public void errorResponse(int requestCode, Throwable t) {
        // A failed request also reaches the feeds after the same 3000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateToAllFeeds();
            }
        }, 3000);
    }

    @Override
    public void noInternetConnection(int requestCode) {
        // The user is told about the missing connection, but the app still moves on to the feeds
        // after the same delay.
        Toast.makeText(this, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateToAllFeeds();
            }
        }, 3000);
    }

    /**
     * finish() removes the splash from the back stack, so pressing back in the feeds does not
     * return here.
     */
    private void navigateToAllFeeds() {
        Intent i = new Intent(this, AllFeedsActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared static flag is true only while this screen is in the foreground and is
        // cleared in onPause.
        StaticUtils.isAppForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StaticUtils.isAppForeground = false;
    }
}
