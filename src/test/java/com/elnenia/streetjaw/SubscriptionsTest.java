/*
 * Tests the subscription editor and its effect on All Feeds. Locations load into an expandable
 * list grouped by state, and the group, child and All boxes keep each other in step. Save stores
 * the chosen location ids as a comma list with an all flag, then closes the screen. All Feeds then
 * asks only for the subscribed locations.
 */
package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.elnenia.streetjaw.activities.AllFeedsActivity;
import com.elnenia.streetjaw.activities.EditFeedSubscriptionsActivity;
import com.elnenia.streetjaw.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubscriptionsTest extends AppTestBase {

    @Test
    public void locationsAreGroupedByStateAndTheSavedChoiceComesBack() throws Exception {
        EditFeedSubscriptionsActivity edit = open();
        ExpandableListView list = edit.findViewById(R.id.expandableListFeeds);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(3, groups.getGroupCount());
        assertEquals("IL", groupName(list, 0));
        // Groups are in state order, children in name order: IL holds Chicago then Springfield,
        // followed by MO and WI.
        assertEquals("Chicago", child(list, 0, 0).getText().toString());
        assertEquals("Springfield", child(list, 0, 1).getText().toString());
        assertEquals("MO", groupName(list, 1));
        assertEquals("WI", groupName(list, 2));

        click(groupBox(list, 0));
        click(child(list, 1, 1));
        click(edit.findViewById(R.id.btnSave));
        // Ids are saved in list order: IL's group box adds Chicago 2 and Springfield 1, and MO's
        // second child adds 3, giving "2,1,3".
        assertEquals("2,1,3", prefs().getString(AppPreferences.PREF_SUBSCRIBED_IDS));
        assertFalse(prefs().getBoolean(AppPreferences.PREF_SUBSCRIPTION_ALL));
        assertTrue(edit.isFinishing());

        // Reopening reads the saved ids back: IL's group box is checked, and in MO only the second
        // child is.
        ExpandableListView again = open().findViewById(R.id.expandableListFeeds);
        assertTrue(groupBox(again, 0).isChecked());
        assertTrue(child(again, 1, 1).isChecked());
        assertFalse(child(again, 1, 0).isChecked());
        assertFalse(groupBox(again, 1).isChecked());
    }

    @Test
    public void boxesFollowTheAllGroupAndChildRules() throws Exception {
        EditFeedSubscriptionsActivity edit = open();
        ExpandableListView list = edit.findViewById(R.id.expandableListFeeds);
        CheckBox all = edit.findViewById(R.id.cbAllFeeds);

        click(all);
        assertTrue(groupBox(list, 1).isChecked());
        assertTrue(child(list, 2, 0).isChecked());
        // Unchecking one child clears its group and All but leaves its sibling; checking it again
        // restores both.
        click(child(list, 1, 0));
        assertFalse(groupBox(list, 1).isChecked());
        assertFalse(all.isChecked());
        assertTrue(child(list, 1, 1).isChecked());
        click(child(list, 1, 0));
        assertTrue(groupBox(list, 1).isChecked());
        assertTrue(all.isChecked());

        click(edit.findViewById(R.id.btnSave));
        // Every location in list order: IL 2 and 1, MO 4 and 3, WI 5, with the all flag set, so a
        // reopened screen shows All checked.
        assertEquals("2,1,4,3,5", prefs().getString(AppPreferences.PREF_SUBSCRIBED_IDS));
        assertTrue(prefs().getBoolean(AppPreferences.PREF_SUBSCRIPTION_ALL));
        assertTrue(((CheckBox) open().findViewById(R.id.cbAllFeeds)).isChecked());
    }

    @Test
    public void allFeedsAsksOnlyForTheSubscribedLocations() throws Exception {
        // Three tickets in three locations; with "1,5" subscribed, only the Springfield and
        // Madison tickets should be listed, two rows.
        sendTicket("Springfield news", "1", false);
        sendTicket("Madison news", "5", false);
        sendTicket("Chicago news", "2", false);
        prefs().setString(AppPreferences.PREF_SUBSCRIBED_IDS, "1,5");
        RecyclerView feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get()
                .findViewById(R.id.recyclerView);
        waitFor(() -> feeds.getAdapter().getItemCount() == 2);
    }

    private static EditFeedSubscriptionsActivity open() throws Exception {
        EditFeedSubscriptionsActivity edit = Robolectric.buildActivity(EditFeedSubscriptionsActivity.class).setup().get();
        ExpandableListView list = edit.findViewById(R.id.expandableListFeeds);
        // Locations arrive asynchronously, so the screen is returned only once at least one group
        // has loaded.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return edit;
    }

    private static View groupRow(ExpandableListView list, int group) {
        // The adapter is given no view to reuse, so each call builds a fresh row from the
        // adapter's current state.
        return list.getExpandableListAdapter().getGroupView(group, false, null, list);
    }

    private static String groupName(ExpandableListView list, int group) {
        return text(groupRow(list, group), R.id.txtMainItemName);
    }

    private static CheckBox groupBox(ExpandableListView list, int group) {
        return groupRow(list, group).findViewById(R.id.cbMainItem);
    }

    private static CheckBox child(ExpandableListView list, int group, int child) {
        return (CheckBox) list.getExpandableListAdapter().getChildView(group, child, false, null, list)
                .findViewById(R.id.cbChildItem);
    }
}
