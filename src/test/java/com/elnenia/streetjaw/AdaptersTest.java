/*
 * Checks that both feed adapters fill date, description and location and colour each row by its
 * emergency flag or category, both on a fresh view and on a reused one. Also checks that
 * LocalMessage survives a round trip through its string form and tolerates short input.
 */
package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.elnenia.streetjaw.adapter.NearByFeedListAdapter;
import com.elnenia.streetjaw.adapter.bkAllFeedListAdapter;
import com.elnenia.streetjaw.models.LocalMessage;
import com.elnenia.streetjaw.models.Ticket;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class AdaptersTest extends AppTestBase {

    @Test
    public void nearByAdapterFillsRowsFromLocalMessages() {
        // Fields are split on ##: location, date, text, category, latitude, longitude; the test
        // expects the EMERGENCY category to draw red and Info to draw blue.
        LocalMessage emergency = new LocalMessage("Springfield##12/01/2026##Flood warning##EMERGENCY##39.78##-89.65");
        LocalMessage notice = new LocalMessage("Chicago##12/02/2026##Parade##Info##41.87##-87.62");
        NearByFeedListAdapter adapter = new NearByFeedListAdapter(app(), new ArrayList<>(Arrays.asList(emergency, notice)));

        assertRows(adapter, "Received: 12/01/2026", "Flood warning", "Springfield", R.color.list_red,
                "Parade", R.color.list_blue);
    }

    @Test
    public void bkAllFeedAdapterFillsRowsFromTickets() {
        Ticket emergency = ticket("Flood warning", true);
        Ticket notice = ticket("Parade", false);
        // The notice is passed first, so row 0 must be the blue Parade row: the adapter keeps the
        // list's order and does not move emergencies to the top.
        bkAllFeedListAdapter adapter = new bkAllFeedListAdapter(app(), new ArrayList<>(Arrays.asList(notice, emergency)));

        assertRows(adapter, "Received: 12/02/2026", "Parade", "Chicago", R.color.list_blue,
                "Flood warning", R.color.list_red);
    }

    @Test
    public void localMessageSurvivesItsStringValueAndStopsAtMissingFields() {
        LocalMessage message = new LocalMessage("Springfield##12/01/2026##Flood warning##Emergency##39.78##-89.65");
        // Building a message from getStringValue must give back the same string, down to the last
        // field.
        LocalMessage copy = new LocalMessage(message.getStringValue());
        assertEquals(message.getStringValue(), copy.getStringValue());
        assertEquals("-89.65", copy.longitude);

        // Only two fields: parsing keeps what is there and leaves the later fields null instead of
        // throwing.
        LocalMessage part = new LocalMessage("Springfield##12/01/2026");
        assertEquals("12/01/2026", part.date);
        assertNull(part.messageText);
    }

    /** Checks row 0, then row 1 drawn into row 0's recycled view, which takes its own colour. */
    private static void assertRows(BaseAdapter adapter, String date, String description, String location,
                                   int colour, String secondDescription, int secondColour) {
        View row = adapter.getView(0, null, new ListView(app()));
        assertEquals(date, text(row, R.id.txtDate));
        assertEquals(description, text(row, R.id.txtDescription));
        assertEquals(location, text(row, R.id.txtLocation));
        assertEquals(app().getColor(colour), colour(row));
        // Passing row back as the recycled view checks that the adapter fills that same view
        // instead of inflating a new one.
        assertSame(row, adapter.getView(1, row, new ListView(app())));
        assertEquals(secondDescription, text(row, R.id.txtDescription));
        assertEquals(app().getColor(secondColour), colour(row));
    }

    /**
     * Every ticket gets the same date and location, so only the description and the emergency flag
     * tell rows apart.
     */
    private static Ticket ticket(String description, boolean isEmergency) {
        Ticket ticket = new Ticket();
        ticket.description = description;
        ticket.isEmergency = isEmergency;
        ticket.lastModifiedDate = "12/02/2026";
        ticket.locationName = "Chicago";
        return ticket;
    }
}
