/*
 * Base screen for the app's activities: it wires a shared top bar and bottom tab bar, reacts to
 * push broadcasts with vibration, sound and a dialog, and tracks the device location. Login runs
 * as two chained web service calls: the admin dialog feeds requestForValidateUser, successResponse
 * routes its reply to parseUserValidate, which starts requestForDeviceSaveInfo, whose reply
 * parseDeviceInfo stores in AppPreferences. Location comes from a fused location client plus a
 * timer that falls back to the last known provider location. CURRENT_TAB and mCurrentLocation are
 * static, so every screen built on this class shares them. Subclasses must call initTopbar and
 * initBottomBar before onStart, because checkLocationEnable uses imgLocationEnable and llNearBy
 * without null checks.
 */
package com.elnenia.streetjaw.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.elnenia.streetjaw.GlobalContext;
import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.listeners.IParseListener;
import com.elnenia.streetjaw.models.Login;
import com.elnenia.streetjaw.utils.AppPreferences;
import com.elnenia.streetjaw.utils.DialogUtils;
import com.elnenia.streetjaw.utils.Log;
import com.elnenia.streetjaw.utils.MarshMallowPermission;
import com.elnenia.streetjaw.utils.StaticUtils;
import com.elnenia.streetjaw.wsutils.RequestBody;
import com.elnenia.streetjaw.wsutils.RequestEnvelope;
import com.elnenia.streetjaw.wsutils.WSClient;
import com.elnenia.streetjaw.wsutils.WSUtils;
import com.elnenia.streetjaw.wsutils.request.DeviceSaveInfoRequest;
import com.elnenia.streetjaw.wsutils.request.UserValidateRequest;
import com.elnenia.streetjaw.wsutils.response.DeviceSaveInfoResponse;
import com.elnenia.streetjaw.wsutils.response.UserValidateResponse;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * The activity is its own listener for web service results, Google API client connection events,
 * fused location updates and clicks, so one instance receives every callback it starts.
 */
public class BaseActivity extends FragmentActivity implements IParseListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {
    public static final int TAB_NEARBY = 1;
    public static final int TAB_ALL_FEEDS = 2;
    public static final int TAB_SETTING = 3;
    public static final int TAB_ADMIN = 4;
    /**
     * Static, so the selected tab survives moving between activities; the tab handlers in onClick
     * read it to skip navigating to the screen already in front.
     */
    public static int CURRENT_TAB = TAB_ALL_FEEDS;
    public TextView txtNotificationCount, txtName, txtAppName, txtAdmin, txtAppVersion;
    public ImageView imgRefresh, imgLocationEnable, imgLogout;

    //Dialog variable
    private Dialog mProgressDialog;
    private Vibrator vibrator;
    /**
     * Registered only between onResume and onPause, so push alerts show only while a screen of
     * this type is in front. A type equal to the emergency string, ignoring case, picks the longer
     * vibration. A missing type extra makes equalsIgnoreCase throw; the catch absorbs it, so no
     * sound or dialog follows.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("type").equalsIgnoreCase(getString(R.string.emergency))) {
                    vibratePhone(StaticUtils.VIBRATE_INTERVAL_EMERGENCY);
                } else {
                    vibratePhone(StaticUtils.VIBRATE_INTERVAL);
                }
                playSound();
                DialogUtils.showNotificationDialog(BaseActivity.this, intent.getStringExtra("message"), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Null until initBottomBar runs; resetSelection, checkLocationEnable and onActivityResult
     * dereference them directly.
     */
    LinearLayout llNearBy, llFeeds, llSettings, llAdmin;
    /**
     * Credentials taken from the admin dialog's tag; requestForValidateUser sends them, and
     * parseUserValidate stores the user name once the server accepts them.
     */
    private Login login;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null on devices without a vibrator service, which is why vibratePhone checks it.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Views missing from a layout stay null; setName and onResume check txtName and txtAdmin for
     * that. setName is called at the end so the name shows as soon as the bar is wired.
     */
    public void initTopbar() {
        txtNotificationCount = findViewById(R.id.txtNotificationCount);
        imgRefresh = findViewById(R.id.imgRefresh);
        imgLocationEnable = findViewById(R.id.imgLocation);
        imgLogout = findViewById(R.id.imgLogout);
        txtName = findViewById(R.id.txtName);
        txtAppName = findViewById(R.id.txtAppName);
        txtAdmin = findViewById(R.id.txtAdmin);
        setName();
    }

    /**
     * Shows the stored user name and location name joined by a dash: user U with location L gives
     * "U-L". With no user name, the view is emptied and hidden.
     */
    public void setName() {
        if (txtName != null) {
            if (TextUtils.isEmpty(AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME))) {
                txtName.setText("");
                txtName.setVisibility(View.GONE);
            } else {
                txtName.setText(AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME) + "-" + AppPreferences.getInstance(this).getString(AppPreferences.PREF_LOCATION_NAME));
                txtName.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs each time the screen becomes visible. The provider check runs before the permission
     * check so the location icon and the nearby tab reflect the current providers before any
     * client connects.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setName();
        checkLocationEnable();
        permissionCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; registering here rather than in onCreate keeps
        // the receiver tied to the foreground period.
        registerReceiver(pushReceiver, new IntentFilter(StaticUtils.BROADCAST_NEW_PUSH));
        StaticUtils.isAppForeground = true;
        setName();
        // The admin label shows "Login" when no user name is stored, "Admin" for an admin user,
        // and "Logout" for any other logged-in user.
        if (txtAdmin != null) {
            if (TextUtils.isEmpty(AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME))) {
                txtAdmin.setText("Login");
            } else {
                if (AppPreferences.getInstance(this).getBoolean(AppPreferences.PREF_IS_ADMIN))
                    txtAdmin.setText("Admin");
                else txtAdmin.setText("Logout");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(pushReceiver);
        StaticUtils.isAppForeground = false;
    }

    @Override
    protected void onDestroy() {
        // Client and timer are released before the activity is torn down, so no location callback
        // or timer post reaches a destroyed screen.
        stopLocationUpdates();
        super.onDestroy();
    }

    /**
     * Uses the device's default notification ringtone; posting to the UI thread lets the push
     * receiver or other threads call it.
     */
    public void playSound() {
        try {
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
     * The duration is in milliseconds; the receiver picks a longer or shorter interval depending
     * on whether the push is an emergency.
     */
    public void vibratePhone(int milliSeconds) {
        try {
            if (vibrator != null) {
                vibrator.vibrate(milliSeconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the top bar, all four tab containers must exist in the layout, since listeners are
     * set on them directly. The version label is optional.
     */
    public void initBottomBar() {
        llNearBy = findViewById(R.id.llNearBy);
        llFeeds = findViewById(R.id.llFeeds);
        llSettings = findViewById(R.id.llSettings);
        llAdmin = findViewById(R.id.llAdmin);

        llNearBy.setOnClickListener(this);
        llFeeds.setOnClickListener(this);
        llSettings.setOnClickListener(this);
        llAdmin.setOnClickListener(this);

        try {
            txtAppVersion = findViewById(R.id.txtAppVersion);
            if (txtAppVersion != null) {
                txtAppVersion.setText("V " + StaticUtils.getAppVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each tab case navigates only when it is not already the current tab.
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity forward
     * instead of stacking a new one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llNearBy: {
                if (CURRENT_TAB != TAB_NEARBY) {
                    resetSelection();
                    CURRENT_TAB = TAB_NEARBY;
                    Intent intent = new Intent(this, NearByFeedsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    navigateActivity(intent);
                }
            }
            break;
            case R.id.llFeeds: {
                if (CURRENT_TAB != TAB_ALL_FEEDS) {
                    resetSelection();
                    CURRENT_TAB = TAB_ALL_FEEDS;
                    Intent intent = new Intent(this, AllFeedsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    navigateActivity(intent);
                }
            }
            break;
            case R.id.llSettings: {
                if (CURRENT_TAB != TAB_SETTING) {
                    resetSelection();
                    CURRENT_TAB = TAB_SETTING;
                    Intent intent = new Intent(this, SettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    navigateActivity(intent);
                }
            }
            break;
            // With no stored user name, this opens the login dialog, whose button carries a Login
            // object as its tag. For a logged-in user who is not already on the admin tab, admins
            // go to the create notification screen and other users are logged out.
            case R.id.llAdmin: {
                if (TextUtils.isEmpty(AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME))) {
                    DialogUtils.showAdminDialog(BaseActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            login = (Login) view.getTag();
                            requestForValidateUser();
                        }
                    });
                } else {
                    if (CURRENT_TAB != TAB_ADMIN) {
                        if (AppPreferences.getInstance(this).getBoolean(AppPreferences.PREF_IS_ADMIN)) {
                            CURRENT_TAB = TAB_ADMIN;
                            resetSelection();
                            navigateToCreateNotification();
                        } else {
                            // Clearing every preference removes the user name, so the following
                            // setName hides the name view.
                            AppPreferences.getInstance(this).clearAll(this);
                            txtAdmin.setText("Login");
                            Toast.makeText(this, "Logged Out Successfully.", Toast.LENGTH_SHORT).show();
                            setName();
                        }
                    }
                }
            }
            break;
            // Only this click sets the flag, so only a user tap can open the system dialog that
            // asks to turn location on.
            case R.id.imgLocation: {
                requestForLocationEnable = true;
                startLocationUpdates();
            }
            break;
        }
    }

    /**
     * Clears the highlighted state of the feeds, nearby and admin containers before a new tab is
     * chosen.
     */
    private void resetSelection() {
        llFeeds.setSelected(false);
        llNearBy.setSelected(false);
        llAdmin.setSelected(false);
    }

    public void showLoadingDialog(boolean isCancelable) {
        showLoadingDialog(null, isCancelable);
    }

    /**
     * Any dialog already showing is dismissed first, so the field only ever refers to the one
     * dialog on screen; a new dialog is built on every call.
     */
    public void showLoadingDialog(String title, boolean isCancelable) {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = new Dialog(this, R.style.DialogTheme);
            mProgressDialog.setContentView(R.layout.loading_dialog);
            mProgressDialog.setCancelable(isCancelable);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is cleared even if dismiss throws, so the next showLoadingDialog starts from a
     * clean state.
     */
    public void hideLoadingDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        } catch (Exception e) {
            mProgressDialog = null;
        }
    }

    /**
     * Forward navigation slides in from the right; onBackPressed plays the reverse animation.
     */
    public void navigateActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    private void navigateToCreateNotification() {
        Intent intent = new Intent(this, CreatePushActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        navigateActivity(intent);
    }

    /**
     * Runtime permission exists only from API 23, so older versions go straight to initLocation.
     * When the permission is missing, the result arrives in onRequestPermissionsResult, which
     * calls initLocation once it is granted.
     */
    public void permissionCheck() {
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        if (android.os.Build.VERSION.SDK_INT > 22) {
            if (!marshMallowPermission.checkPermissionForLocation()) {
                marshMallowPermission.requestPermissionForLocation();
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    /**
     * Shows a non-cancelable loading dialog that stays up through both login calls. It is hidden
     * in parseUserValidate on failure, in parseDeviceInfo, or in the error callbacks.
     */
    private void requestForValidateUser() {
        showLoadingDialog(false);
        UserValidateRequest userValidateRequest = new UserValidateRequest();
        userValidateRequest.accessCode = "GPDTest";
        userValidateRequest.userName = login.userName;
        userValidateRequest.password = login.password;
        userValidateRequest.message = "";
        userValidateRequest.moduleName = "Login_Mobile";
        userValidateRequest.createdBy = "Login_Mobile";

        RequestBody requestBody = new RequestBody();
        requestBody.setUserValidateRequest(userValidateRequest);

        RequestEnvelope requestEnvelope = new RequestEnvelope();
        requestEnvelope.setBody(requestBody);

        Call<ResponseBody> call = GlobalContext.wsEndPointListener.requestValidateUser(requestEnvelope);
        WSClient wsClient = new WSClient();
        wsClient.request(this, WSUtils.REQ_VALIDATE_USER, call, this);
    }

    /**
     * Runs only after validation succeeds, so the user name read below is the one just stored. It
     * shows no dialog of its own because the one from requestForValidateUser is still showing.
     */
    private void requestForDeviceSaveInfo() {
        DeviceSaveInfoRequest deviceSaveInfoRequest = new DeviceSaveInfoRequest();

        deviceSaveInfoRequest.accessCode = "GPD";
        deviceSaveInfoRequest.appVersion = StaticUtils.getAppVersion();
        try {
            // Concatenation with an empty string guarantees a String even if the fingerprint is
            // null; it becomes the text "null".
            deviceSaveInfoRequest.CFVersion = "" + Build.FINGERPRINT;
        } catch (Exception e) {
            deviceSaveInfoRequest.CFVersion = "";
            e.printStackTrace();
        }
        // TextUtils.isEmpty covers both null and empty, so the hardware id sent is never null.
        if (TextUtils.isEmpty(AppPreferences.getInstance(this).getString(AppPreferences.PREF_REGISTRATION_TOKEN_FCM)))
            deviceSaveInfoRequest.hardwareID = "";
        else deviceSaveInfoRequest.hardwareID = AppPreferences.getInstance(this).getString(AppPreferences.PREF_REGISTRATION_TOKEN_FCM);
        deviceSaveInfoRequest.hardwareName = StaticUtils.getHardwareName();
        deviceSaveInfoRequest.manufacturer = StaticUtils.getManufacturer();
        deviceSaveInfoRequest.message = "";
        deviceSaveInfoRequest.modelNumber = StaticUtils.getModelNumber();
        deviceSaveInfoRequest.OSVersion = StaticUtils.getOSNameAndNumber();

        // The serial number source depends on the StaticUtils manufacturer check.
        if (StaticUtils.isSamsungDevice()) {
            deviceSaveInfoRequest.serialNumber = StaticUtils.getManufacturerSerialNumber();
        } else {
            deviceSaveInfoRequest.serialNumber = StaticUtils.getSerialNumber();
        }
        deviceSaveInfoRequest.userName = AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME);

        // Uses the location shared by all screens; coordinates are sent as decimal text, 12.5
        // becoming "12.5", or as empty strings when no fix exists.
        if (mCurrentLocation != null) {
            deviceSaveInfoRequest.latitude = mCurrentLocation.getLatitude() + "";
            deviceSaveInfoRequest.longitude = mCurrentLocation.getLongitude() + "";
        } else {
            deviceSaveInfoRequest.latitude = "";
            deviceSaveInfoRequest.longitude = "";
        }

        RequestBody requestBody = new RequestBody();
        requestBody.setDeviceSaveInfoRequest(deviceSaveInfoRequest);

        RequestEnvelope requestEnvelope = new RequestEnvelope();
        requestEnvelope.setBody(requestBody);

        Call<ResponseBody> call = GlobalContext.wsEndPointListener.requestDeviceSaveInfo(requestEnvelope);
        WSClient wsClient = new WSClient();
        wsClient.request(this, WSUtils.REQ_DEVICE_SAVE_INFO, call, this);

    }

    /**
     * Routes each reply by the request code given to WSClient.request; both parsers treat the
     * response as a String.
     */
    @Override
    public void successResponse(int requestCode, Object response) {
        switch (requestCode) {
            case WSUtils.REQ_DEVICE_SAVE_INFO: {
                parseDeviceInfo(response);
            }
            break;
            case WSUtils.REQ_VALIDATE_USER: {
                parseUserValidate(response);
            }
            break;
        }
    }

    /**
     * On success, the user name is stored before the device request because
     * requestForDeviceSaveInfo reads it back from preferences. The loading dialog stays up until
     * that request finishes.
     */
    private void parseUserValidate(Object response) {
        UserValidateResponse userValidateResponse = new UserValidateResponse((String) response);
        if (userValidateResponse.result) {
            AppPreferences.getInstance(BaseActivity.this).setString(AppPreferences.PREF_USER_NAME, login.userName);
            requestForDeviceSaveInfo();
        } else {
            hideLoadingDialog();
            DialogUtils.showFailureDialog(BaseActivity.this, userValidateResponse.message, null);
        }
    }

    /**
     * An empty message is treated as success. In that case the location and device ids, location
     * name and admin flag are stored. Admins are sent straight to the create notification screen;
     * other users see the label change to "Logout".
     */
    private void parseDeviceInfo(Object response) {
        hideLoadingDialog();
        DeviceSaveInfoResponse deviceSaveInfoResponse = new DeviceSaveInfoResponse((String) response);
        if (TextUtils.isEmpty(deviceSaveInfoResponse.message)) {
            AppPreferences.getInstance(this).setString(AppPreferences.PREF_LOCATION_ID, deviceSaveInfoResponse.locationId);
            AppPreferences.getInstance(this).setString(AppPreferences.PREF_DEVICE_ID, deviceSaveInfoResponse.deviceId);
            AppPreferences.getInstance(this).setString(AppPreferences.PREF_LOCATION_NAME, deviceSaveInfoResponse.locationName);
            AppPreferences.getInstance(this).setBoolean(AppPreferences.PREF_IS_ADMIN, deviceSaveInfoResponse.isAdmin);
            Toast.makeText(BaseActivity.this, "Logged In Successfully.", Toast.LENGTH_SHORT).show();
            setName();
            if (AppPreferences.getInstance(this).getBoolean(AppPreferences.PREF_IS_ADMIN)) {
                CURRENT_TAB = TAB_ADMIN;
                resetSelection();
                navigateToCreateNotification();
            } else {
                txtAdmin.setText("Logout");
            }
        } else {
            // The user name stored for this request is cleared, as at logout, so the user is not
            // left logged in.
            AppPreferences.getInstance(this).clearAll(this);
            DialogUtils.showFailureDialog(BaseActivity.this, deviceSaveInfoResponse.message, null);
        }
    }

    /**
     * Only hides the loading dialog; no message is shown for failed requests.
     */
    @Override
    public void errorResponse(int requestCode, Throwable t) {
        hideLoadingDialog();
    }

    /**
     * Same as errorResponse: the dialog is dismissed so the screen is not left blocked.
     */
    @Override
    public void noInternetConnection(int requestCode) {
        hideLoadingDialog();
    }

    /**
     * Plays the reverse of navigateActivity's animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    //Location methods/////////////////////////////////////////////////////////////////////////////////////////////////////

    private GoogleApiClient googleClient;
    /**
     * Drives the fallback location poll; it is recreated on each connection and cancelled in
     * stopLocationUpdates.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created on the thread that builds the activity, normally the main thread, so timer work
     * posted here can touch views and fields on that thread.
     */
    final Handler handler = new Handler();
    /**
     * Time of the last accepted fix; the timer compares it against the current time, and it is
     * cleared when both providers are off.
     */
    private Calendar lastUpdateLocationTime;
    /**
     * Minimum movement in meters, as Location.distanceTo measures, before onLocationChanged
     * replaces the current fix.
     */
    private int LOCATION_RANGE = 100;
    /**
     * Used both as the fused request interval and as the timer's delay and period.
     */
    private static final int UPDATE_INTERVAL_MILLIS = 60000;
    private static final int FASTEST_UPDATE_INTERVAL_MILLIS = 20000;
    /**
     * Static, so a fix taken on one screen is visible to all others and to
     * requestForDeviceSaveInfo.
     */
    public static Location mCurrentLocation;

    /**
     * Set only by the location icon click; it lets the settings callback open the resolution
     * dialog, and onActivityResult or a successful settings check clears it.
     */
    public boolean requestForLocationEnable = false;
    public boolean isLocationServiceEnabled = false;


    /**
     * Builds the client only once per activity. connect returns at once, and onConnected then
     * starts location requests.
     */
    private void initLocation() {
        try {
            if (googleClient == null) {
                googleClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                googleClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location counts as enabled when either the GPS or the network provider is on; an exception
     * while checking leaves that provider counted as off. When both are off, the stored fix and
     * timestamp are cleared so no old coordinates are sent, the nearby tab is disabled, and the
     * icon becomes clickable.
     */
    public boolean checkLocationEnable() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            mCurrentLocation = null;
            lastUpdateLocationTime = null;
            isLocationServiceEnabled = false;
            imgLocationEnable.setVisibility(View.VISIBLE);
            llNearBy.setEnabled(false);
            imgLocationEnable.setOnClickListener(this);
            return false;
        } else {
            isLocationServiceEnabled = true;
            imgLocationEnable.setVisibility(View.GONE);
            llNearBy.setEnabled(true);
            return true;
        }
    }

    /**
     * Each connection starts a fresh request and restarts the fallback timer.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * connect returns before the connection completes, so right after it isConnected is normally
     * false. The request then runs later through onConnected.
     */
    private void startLocationUpdates() {
        // Without the permission there is no client yet, so the permission is asked for again.
        if (googleClient == null) {
            permissionCheck();
            return;
        }
        if (!googleClient.isConnected()) {
            googleClient.connect();
        }
        if (googleClient.isConnected()) {
            requestLocationUpdates();
        }
    }

    /**
     * Checks the location settings and requests fused updates in parallel. The settings callback
     * arrives later and only updates the icon and flags, so the update request is made whatever
     * that check returns. A revoked permission surfaces as the SecurityException caught below. The
     * timer is restarted last.
     */
    private void requestLocationUpdates() {
        LocationRequest request = new LocationRequest();
        request.setInterval(UPDATE_INTERVAL_MILLIS);
        request.setFastestInterval(FASTEST_UPDATE_INTERVAL_MILLIS);
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);
        // Asks the system dialog to show without a never option.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        isLocationServiceEnabled = true;
                        requestForLocationEnable = false;
                        try {
                            if (imgLocationEnable != null) {
                                imgLocationEnable.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        isLocationServiceEnabled = false;
                        try {
                            if (imgLocationEnable != null) {
                                imgLocationEnable.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (requestForLocationEnable)
                                status.startResolutionForResult(BaseActivity.this, 100);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        isLocationServiceEnabled = false;
                        try {
                            if (imgLocationEnable != null) {
                                imgLocationEnable.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleClient, request, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        initializeTimerTask();
    }

    /**
     * Any previous timer is cancelled so repeated connections do not stack timers. The task first
     * runs 60 s after scheduling, then every 60 s, and posts its work to the handler's thread.
     */
    private void initializeTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            Calendar currentTime = Calendar.getInstance();
                            if (lastUpdateLocationTime != null) {
                                Log.e("Difference millis:" + (currentTime.getTimeInMillis() - lastUpdateLocationTime.getTimeInMillis()));
                                // With no fused fix newer than 58 s, the last known network
                                // location is taken, or GPS if network has none. For example, a
                                // fix at t=0 and a tick at t=60 s gives 60000 > 58000, so the
                                // fallback runs. A fix at t=30 s gives 30000, so the tick is
                                // skipped. Because a tick resets the time, later ticks about 60 s
                                // apart keep passing the 58 s bound.
                                if (currentTime.getTimeInMillis() - lastUpdateLocationTime.getTimeInMillis() > 58 * 1000) {
                                    lastUpdateLocationTime = currentTime;
                                    Log.e("Location Update Time" + lastUpdateLocationTime.getTime());
                                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                    try {
                                        Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                        if (location != null) {
                                            Log.e("initializeTimerTask" + location.getLongitude());
                                            mCurrentLocation = location;
                                        } else {
                                            Location gpsLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                            if (gpsLocation != null)
                                                mCurrentLocation = gpsLocation;
                                        }
                                    } catch (SecurityException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // The first tick only records a starting time, so the fallback
                                // begins from the following tick.
                                lastUpdateLocationTime = currentTime;
                                Log.e("Location Update Time" + lastUpdateLocationTime.getTime());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, UPDATE_INTERVAL_MILLIS, UPDATE_INTERVAL_MILLIS);
    }

    /**
     * Updates are removed only from a connected client before disconnecting; the timer is
     * cancelled as well so no posts arrive after destroy.
     */
    private void stopLocationUpdates() {
        try {
            if (googleClient != null) {
                if (googleClient.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(googleClient, this);
                }
                googleClient.disconnect();
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the first fix, or one more than 100 m from the current one. A fix 40 m away is
     * ignored and leaves the timestamp unchanged, so a still device keeps using the timer
     * fallback.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            if (mCurrentLocation == null || mCurrentLocation.distanceTo(location) > LOCATION_RANGE) {
                mCurrentLocation = location;
                Log.e("onLocationChanged" + mCurrentLocation.getLongitude());
                lastUpdateLocationTime = Calendar.getInstance();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 is the resolution dialog started from the settings callback. The flag is
        // cleared whatever the answer, so a later automatic settings check does not reopen the
        // dialog.
        if (requestCode == 100) {
            requestForLocationEnable = false;
            if (resultCode == Activity.RESULT_OK) {
                isLocationServiceEnabled = true;
                imgLocationEnable.setVisibility(View.GONE);
                llNearBy.setEnabled(true);
            } else {
                imgLocationEnable.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Request code 107 is handled by checking the actual permission state again rather than
     * reading grantResults. initLocation runs only when access was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 107:
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(BaseActivity.this);
                if (marshMallowPermission.checkPermissionForLocation()) {
                    initLocation();
                }
                break;
        }
    }
}
