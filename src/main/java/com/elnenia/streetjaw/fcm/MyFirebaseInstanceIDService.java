/*
 * When Firebase reports a new registration token, the token is stored in preferences and a
 * device-info registration request is sent to the server through WSClient. The result comes back
 * through the IParseListener callbacks. Order matters: sendRegistrationToServer writes the token
 * before requestForDeviceSaveInfo reads it back from preferences as the hardwareID. A success
 * response with an empty message turns push notifications on and sets the push range to 5. The
 * no-connection and error callbacks do nothing, so a failed registration changes no preference
 * except the stored token.
 */
package com.elnenia.streetjaw.fcm;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.elnenia.streetjaw.GlobalContext;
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

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService implements IParseListener {

    private static final String TAG = "Wave Reaction";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token received");

        // The token is saved first, so the request built next picks it up from preferences instead
        // of taking it as a parameter.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Stores the FCM token and registers this device with the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        AppPreferences.getInstance(this).setString(AppPreferences.PREF_REGISTRATION_TOKEN_FCM, token);
        requestForDeviceSaveInfo();
    }

    private void requestForDeviceSaveInfo() {
        DeviceSaveInfoRequest deviceSaveInfoRequest = new DeviceSaveInfoRequest();
        deviceSaveInfoRequest.accessCode = "GPD";
        deviceSaveInfoRequest.appVersion = StaticUtils.getAppVersion();
        try {
            // Prefixing with an empty string turns the fingerprint into a String. If reading it
            // throws, an empty value is sent instead.
            deviceSaveInfoRequest.CFVersion = "" + Build.FINGERPRINT;
        } catch (Exception e) {
            deviceSaveInfoRequest.CFVersion = "";
            e.printStackTrace();
        }
        // getString gives an empty string for a missing key, so an absent or empty token is sent
        // as an empty hardwareID rather than null.
        if(TextUtils.isEmpty(AppPreferences.getInstance(this)
                .getString(AppPreferences.PREF_REGISTRATION_TOKEN_FCM))){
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
        // Samsung devices read the serial from a system property, while every other device uses
        // Build.SERIAL.
        if(StaticUtils.isSamsungDevice()){
            deviceSaveInfoRequest.serialNumber = StaticUtils.getManufacturerSerialNumber();
        } else {
            deviceSaveInfoRequest.serialNumber = StaticUtils.getSerialNumber();
        }
        deviceSaveInfoRequest.userName = "mobile";

        RequestBody requestBody = new RequestBody();
        requestBody.setDeviceSaveInfoRequest(deviceSaveInfoRequest);
        RequestEnvelope requestEnvelope = new RequestEnvelope();
        requestEnvelope.setBody(requestBody);

        // The call is only built here. WSClient runs it under REQ_DEVICE_SAVE_INFO with this
        // service as the listener, so the reply arrives in successResponse or errorResponse.
        Call<ResponseBody> call = GlobalContext.wsEndPointListener.requestDeviceSaveInfo(requestEnvelope);

        WSClient wsClient = new WSClient();
        wsClient.request(this, WSUtils.REQ_DEVICE_SAVE_INFO, call, this);
    }

    @Override
    public void noInternetConnection(int requestCode) {

    }

    @Override
    public void successResponse(int requestCode, Object response) {
        parseDeviceInfo(response);
    }

    @Override
    public void errorResponse(int requestCode, Throwable t) {

    }

    private void parseDeviceInfo(Object response) {
        // The response is expected as a String for DeviceSaveInfoResponse to parse. An empty
        // message counts as success.
        DeviceSaveInfoResponse deviceSaveInfoResponse = new DeviceSaveInfoResponse((String) response);
        if(TextUtils.isEmpty(deviceSaveInfoResponse.message)){
            AppPreferences.getInstance(this).setBoolean(AppPreferences.PREF_IS_PUSH_NOTIFICATION_ENABLE, true);
            AppPreferences.getInstance(this).setInt(AppPreferences.PREF_PUSH_RANGE, 5);
        }
    }

}
