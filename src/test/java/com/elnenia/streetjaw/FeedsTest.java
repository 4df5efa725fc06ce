/*
 * Exercises the feed screens end to end against the StandInServer: All Feeds order and colours,
 * paging by scroll and refresh, the empty and failed-call states, and Nearby filtering by the
 * current fix and push range. Tickets are seeded with sendTicket, so they pass through the same
 * SOAP client the app uses.
 */
package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnenia.streetjaw.activities.AllFeedsActivity;
import com.elnenia.streetjaw.activities.BaseActivity;
import com.elnenia.streetjaw.activities.NearByFeedsActivity;
import com.elnenia.streetjaw.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FeedsTest extends AppTestBase {

    @Test
    public void allFeedsShowsNewestFirstColouredByCategory() throws Exception {
        // Location 1, then location 2 as an emergency; sent last, the emergency is expected at row
        // 0 with Chicago as its location name.
        sendTicket("Street fair", "1", false);
        sendTicket("Water main break", "2", true);
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        RecyclerView list = feeds.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        View row = row(list, 0);
        // The expected date is read from what the server stored for that ticket, so the test fixes
        // no date itself.
        assertEquals("Received: " + standIn.tickets.get(1).date, text(row, R.id.txtDate));
        assertEquals("Water main break", text(row, R.id.txtDescription));
        assertEquals("Chicago", text(row, R.id.txtLocation));
        assertEquals(feeds.getColor(R.color.list_red), colour(row));
        assertEquals("Street fair", text(row(list, 1), R.id.txtDescription));
        assertEquals(feeds.getColor(R.color.list_blue), colour(row(list, 1)));
    }

    @Test
    public void allFeedsLoadsTheNextPageOnScrollAndRestartsOnRefresh() throws Exception {
        // 101 tickets make one full page of 100 plus a last page holding a single record.
        for (int i = 1; i <= 101; i++) {
            sendTicket("Ticket " + i, "1", false);
        }
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        RecyclerView list = feeds.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 100);
        // Newest first, so row 99 of the first page is Ticket 2, leaving Ticket 1 for the next
        // page.
        assertEquals("Ticket 2", text(row(list, 99), R.id.txtDescription));

        // The last page holds one record, the one a page start past the shown count would skip.
        list.scrollToPosition(99);
        waitFor(() -> list.getAdapter().getItemCount() == 101);
        assertEquals("Ticket 1", text(row(list, 100), R.id.txtDescription));

        sendTicket("Ticket 102", "1", false);
        // Refresh clears the list and resets paging, so the count falls back to one page of 100
        // with the newest ticket on top.
        click(feeds.findViewById(R.id.imgRefresh));
        waitFor(() -> list.getAdapter().getItemCount() == 100);
        assertEquals("Ticket 102", text(row(list, 0), R.id.txtDescription));
    }

    @Test
    public void aMessageFromTheServiceShowsNoDataFound() throws Exception {
        // No tickets were sent, so the server answers with a message instead of records.
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        View noData = feeds.findViewById(R.id.txtNoDataFound);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, feeds.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void aFailedCallClosesTheLoadingDialog() throws Throwable {
        // Right after setup the latest dialog is the loading one; the call to the closed port
        // fails and must dismiss it.
        withServiceDown(() -> {
            Robolectric.buildActivity(AllFeedsActivity.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
        });
    }

    @Test
    public void nearbyShowsOnlyTicketsWithinRangeOfTheFix() throws Exception {
        sendTicket("Springfield news", "1", false);
        sendTicket("St. Louis news", "3", false);
        sendTicket("Chicago news", "2", false);
        // With range 10 and a fix near Springfield, the test expects locations 1 and 3 in range
        // and location 2 out of it.
        prefs().setInt(AppPreferences.PREF_PUSH_RANGE, 10);
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        Location springfield = new Location("fused");
        springfield.setLatitude(39.80);
        springfield.setLongitude(-89.64);
        // The fix goes through the activity's own location callback instead of being set on
        // BaseActivity directly, as a later test does.
        feeds.onLocationChanged(springfield);

        click(feeds.findViewById(R.id.llNearBy));
        // The nearby tab starts its screen by intent; startNext launches the activity that intent
        // names.
        BaseActivity nearby = startNext();
        RecyclerView list = nearby.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Newest first again: the St. Louis ticket was sent after the Springfield one.
        assertEquals("St. Louis news", text(row(list, 0), R.id.txtDescription));
        assertEquals("Springfield news", text(row(list, 1), R.id.txtDescription));
    }

    @Test
    public void nearbyLoadsTheLastRecordOnScroll() throws Exception {
        for (int i = 1; i <= 101; i++) {
            sendTicket("Ticket " + i, "1", false);
        }
        prefs().setInt(AppPreferences.PREF_PUSH_RANGE, 10);
        // The fix is set on the shared static directly; resetState nulls it again before each
        // test.
        BaseActivity.mCurrentLocation = new Location("fused");
        BaseActivity.mCurrentLocation.setLatitude(39.80);
        BaseActivity.mCurrentLocation.setLongitude(-89.64);
        BaseActivity nearby = start(new Intent(app(), NearByFeedsActivity.class));
        RecyclerView list = nearby.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 100);
        // Scrolling to the end of the first page triggers the second request, which must bring the
        // single remaining ticket.
        list.scrollToPosition(99);
        waitFor(() -> list.getAdapter().getItemCount() == 101);
        assertEquals("Ticket 1", text(row(list, 100), R.id.txtDescription));
    }

    @Test
    public void nearbyWithoutAFixFindsNothing() throws Exception {
        sendTicket("Springfield news", "1", false);
        prefs().setInt(AppPreferences.PREF_PUSH_RANGE, 10);
        // No fix is set, since resetState nulled it, so the screen is expected to show no data
        // instead of waiting or failing.
        BaseActivity nearby = start(new Intent(app(), NearByFeedsActivity.class));
        View noData = nearby.findViewById(R.id.txtNoDataFound);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
    }
}
