package com.elnenia.streetjaw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnenia.streetjaw.activities.BaseActivity;
import com.elnenia.streetjaw.utils.AppPreferences;
import com.elnenia.streetjaw.utils.StaticUtils;
import com.elnenia.streetjaw.wsutils.RequestBody;
import com.elnenia.streetjaw.wsutils.RequestEnvelope;
import com.elnenia.streetjaw.wsutils.request.TicketSaveCustomerTicketRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import webservice.StandInServer;

/**
 * Runs the app in Robolectric against the web-service stand-in, started once on this machine
 * before the application is created; each test starts with no devices, tickets or preferences,
 * and with the location permission granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        if (standIn == null) {
            standIn = new StandInServer(Paths.get("stubs/webservice-data.txt"));
            System.setProperty(GlobalContext.PROPERTY_BASE_URL, standIn.start(0));
        }
    }

    @Before
    public void resetState() throws Exception {
        standIn.clear();
        // The app keeps these in statics, which outlive the application of the test before.
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BaseActivity.mCurrentLocation = null;
        BaseActivity.CURRENT_TAB = BaseActivity.TAB_ALL_FEEDS;
        StaticUtils.isAppForeground = false;
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static AppPreferences prefs() {
        return AppPreferences.getInstance(app());
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds, as
     * replies arrive from the stand-in.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Runs the body with the app's web-service client rebuilt against a closed port on this
     * machine, so every call fails, then points the property back at the stand-in.
     */
    protected static void withServiceDown(ThrowingRunnable body) throws Throwable {
        String standInUrl = System.getProperty(GlobalContext.PROPERTY_BASE_URL);
        System.setProperty(GlobalContext.PROPERTY_BASE_URL, "http://127.0.0.1:1/webservice/");
        try {
            app().onCreate();
            body.run();
        } finally {
            System.setProperty(GlobalContext.PROPERTY_BASE_URL, standInUrl);
        }
    }

    /** Starts the activity that the intent names, the way Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the app asked for last. */
    protected static <T extends Activity> T startNext() throws Exception {
        return start(shadowOf(app()).getNextStartedActivity());
    }

    /** Sends a message to the stand-in through the app's own web-service client. */
    protected static void sendTicket(String description, String locationId, boolean emergency) throws Exception {
        TicketSaveCustomerTicketRequest request = new TicketSaveCustomerTicketRequest();
        request.description = description;
        request.locationID = locationId;
        request.ticketCategoryID = emergency ? "1" : "20";
        RequestBody body = new RequestBody();
        body.setTicketSaveCustomerTicketRequest(request);
        RequestEnvelope envelope = new RequestEnvelope();
        envelope.setBody(body);
        GlobalContext.wsEndPointListener.requestTicketSaveCustomerTicket(envelope).execute();
    }

    /** Clicks, then lets the click debouncer of the bound views reset. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row the list's adapter makes for that position. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The message of the dialog shown last, or null while the last one is not a message dialog. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || dialog.findViewById(R.id.txtMessage) == null ? null
                : text(dialog.getWindow().getDecorView(), R.id.txtMessage);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static int colour(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    protected static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }
}
