/*
 * Drives the message-composing screen as a logged-in admin at location 1, sending through the real
 * client to the StandInServer and reading back what it stored. Covers the submit button's enabled
 * state, trimming, the mapping of the emergency box and public toggle onto the stored ticket, a
 * service message shown as a failure dialog, and the logout icon.
 */
package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.elnenia.streetjaw.activities.AllFeedsActivity;
import com.elnenia.streetjaw.activities.CreatePushActivity;
import com.elnenia.streetjaw.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import webservice.StandInServer;

public class CreatePushTest extends AppTestBase {

    private CreatePushActivity push;
    private EditText message;

    @Before
    public void openAsAdmin() {
        // Preferences are written before the activity is built, so it sees an admin login from its
        // first lifecycle call.
        prefs().setString(AppPreferences.PREF_USER_NAME, "admin");
        prefs().setString(AppPreferences.PREF_LOCATION_ID, "1");
        prefs().setBoolean(AppPreferences.PREF_IS_ADMIN, true);
        push = Robolectric.buildActivity(CreatePushActivity.class).setup().get();
        message = push.findViewById(R.id.edtMessage);
    }

    @Test
    public void sendsMessagesThatAllFeedsShows() throws Exception {
        // Submit stays disabled for empty and whitespace-only text, so the screen trims before
        // deciding.
        assertFalse(push.findViewById(R.id.btnSubmit).isEnabled());
        message.setText("   ");
        assertFalse(push.findViewById(R.id.btnSubmit).isEnabled());

        // The trailing space is deliberate: the stored description must come back trimmed.
        send("Flood on Elm Street ", true, false);
        // A cleared text box marks a successful reply; afterwards the button is disabled again
        // because the box is empty.
        waitFor(() -> message.getText().length() == 0);
        assertEquals("Message Send Successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(push.findViewById(R.id.btnSubmit).isEnabled());
        StandInServer.Ticket ticket = standIn.tickets.get(0);
        assertEquals("Flood on Elm Street", ticket.description);
        assertEquals("1", ticket.locationId);
        // A checked emergency box gives category 1 and an unchecked toggle gives reference
        // Private; the second send shows the opposite pair, 20 and Public.
        assertEquals("1", ticket.category);
        assertEquals("Private", ticket.reference);
        assertEquals("admin", ticket.userName);

        send("Street fair", false, true);
        waitFor(() -> standIn.tickets.size() == 2);
        assertEquals("20", standIn.tickets.get(1).category);
        assertEquals("Public", standIn.tickets.get(1).reference);

        // A fresh AllFeedsActivity fetches from the server; newest comes first, so the first
        // message sent sits at row 1, coloured red as an emergency.
        RecyclerView feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> feeds.getAdapter().getItemCount() == 2);
        assertEquals("Flood on Elm Street", text(row(feeds, 1), R.id.txtDescription));
        assertEquals(app().getColor(R.color.list_red), colour(row(feeds, 1)));
    }

    @Test
    public void aMessageFromTheServiceShowsTheFailureDialog() throws Exception {
        // Location 99 is unknown to the server, whose strMessage is shown as is; the typed text
        // stays in the box and nothing is stored.
        prefs().setString(AppPreferences.PREF_LOCATION_ID, "99");
        send("Flood on Elm Street", false, false);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Unknown location 99.", dialogMessage());
        assertEquals("Flood on Elm Street", message.getText().toString());
        assertTrue(standIn.tickets.isEmpty());
    }

    @Test
    public void logoutIconLogsOutAndBringsAllFeedsForward() throws Exception {
        click(push.findViewById(R.id.imgLogout));
        assertEquals("", prefs().getString(AppPreferences.PREF_USER_NAME));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(AllFeedsActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal exactly reorder-to-front, which brings an existing AllFeedsActivity
        // forward instead of starting another copy.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());
    }

    private void send(String text, boolean emergency, boolean isPublic) {
        message.setText(text);
        ((CheckBox) push.findViewById(R.id.cbEmergency)).setChecked(emergency);
        ((ToggleButton) push.findViewById(R.id.toggleButton)).setChecked(isPublic);
        // click idles the main looper, so a following send is not swallowed by the click
        // debouncer.
        click(push.findViewById(R.id.btnSubmit));
    }
}
