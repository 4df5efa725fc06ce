package com.elnenia.streetjaw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elnenia.streetjaw.activities.BaseActivity;
import com.elnenia.streetjaw.utils.AppPreferences;
import com.elnenia.streetjaw.utils.StaticUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import webservice.StandInServer;

/**
 * Runs the app in Robolectric against the web-service stand-in, started once on this machine
 * before the application is created; each test starts with no devices, tickets or preferences.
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

    protected static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }
}
