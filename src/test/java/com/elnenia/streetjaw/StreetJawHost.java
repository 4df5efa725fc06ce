package com.elnenia.streetjaw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host: Robolectric plays the phone. It launches the app's launcher activity
 * against the web-service stand-in on 127.0.0.1, lets it run to All Feeds and prints the feed rows
 * shown there. Not a test; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StreetJawHost {

    @BeforeClass
    public static void startStandIn() throws Exception {
        AppTestBase.startStandIn();
    }

    @Test
    public void run() throws Exception {
        AppTestBase.start(AppTestBase.launcherIntent());
        System.out.println("StreetJaw: splash shown, registering with "
                + System.getProperty(GlobalContext.PROPERTY_BASE_URL));
        AppTestBase.waitFor(() -> shadowOf(AppTestBase.app()).peekNextStartedActivity() != null);
        final Activity feeds = AppTestBase.startNext();
        final RecyclerView list = feeds.findViewById(R.id.recyclerView);
        final TextView noData = feeds.findViewById(R.id.txtNoDataFound);
        AppTestBase.waitFor(() -> list.getChildCount() > 0 || noData.getVisibility() == View.VISIBLE);
        System.out.println("StreetJaw: " + feeds.getClass().getSimpleName() + " shows");
        if (noData.getVisibility() == View.VISIBLE) {
            System.out.println("  " + noData.getText());
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean red = AppTestBase.colour(row) == feeds.getColor(R.color.list_red);
            System.out.println("  " + (red ? "[red]  " : "[blue] ") + AppTestBase.text(row, R.id.txtDate)
                    + " | " + AppTestBase.text(row, R.id.txtDescription)
                    + " | " + AppTestBase.text(row, R.id.txtLocation));
        }
    }
}
