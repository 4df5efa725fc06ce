/*
 * Lets the user pick which locations' feeds to receive. On creation it requests one page of
 * locations from the web service and groups them by state into an expandable list of parent rows
 * with location children, then restores earlier choices from preferences. The click callbacks keep
 * the parent, child and all-feeds checkboxes consistent by changing mainItemArrayList in place and
 * then notifying the adapter built over that same list. Save joins the selected child ids into a
 * comma-separated preference, stores the all-feeds flag and leaves the screen.
 */
package com.elnenia.streetjaw.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenia.streetjaw.GlobalContext;
import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.adapter.EditSubscriptionsListAdapter;
import com.elnenia.streetjaw.listeners.IExpandableListParentClick;
import com.elnenia.streetjaw.listeners.IParseListener;
import com.elnenia.streetjaw.models.FeedSubscriptionsChildItem;
import com.elnenia.streetjaw.models.FeedSubscriptionsMainItem;
import com.elnenia.streetjaw.models.Location;
import com.elnenia.streetjaw.utils.AppPreferences;
import com.elnenia.streetjaw.utils.DialogUtils;
import com.elnenia.streetjaw.utils.StaticUtils;
import com.elnenia.streetjaw.wsutils.RequestBody;
import com.elnenia.streetjaw.wsutils.RequestEnvelope;
import com.elnenia.streetjaw.wsutils.WSClient;
import com.elnenia.streetjaw.wsutils.WSUtils;
import com.elnenia.streetjaw.wsutils.request.LocationRequest;
import com.elnenia.streetjaw.wsutils.response.LocationGridViewResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class EditFeedSubscriptionsActivity extends BaseActivity implements IExpandableListParentClick, IParseListener {

    @Bind(R.id.cbAllFeeds)
    CheckBox cbAllFeeds;

    @Bind(R.id.expandableListFeeds)
    ExpandableListView expandableListFeeds;

    @Bind(R.id.btnSave)
    Button btnSave;

    /**
     * One group per state, each holding its location children; the adapter reads this same list,
     * so every change here is followed by notifyDataSetChanged.
     */
    private ArrayList<FeedSubscriptionsMainItem> mainItemArrayList;
    private EditSubscriptionsListAdapter editSubscriptionsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_feed_subscriptions);
        // Binding must happen before initComponent, because setAdapter uses expandableListFeeds.
        ButterKnife.bind(this);
        initComponent();
    }

    private void initComponent() {
        initTopbar();
        initBottomBar();
        // The list is created before setAdapter so the adapter and parseLocationList share one
        // instance, which the parse step fills later.
        mainItemArrayList = new ArrayList();
        setAdapter();
        // The reply arrives through successResponse, which fills the list after the adapter is
        // already attached.
        requestForEditSubscriptionsWS();
    }

    private void setAdapter() {
        editSubscriptionsListAdapter = new EditSubscriptionsListAdapter(this, mainItemArrayList, this);
        expandableListFeeds.setAdapter(editSubscriptionsListAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the bottom bar's settings entry as active each time the screen becomes visible.
        llSettings.setSelected(true);
    }

    @OnClick({ R.id.cbAllFeeds, R.id.btnSave })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbAllFeeds:
                // isChecked already reflects the new state when the click is delivered, so the
                // whole tree follows it.
                setFeedsSelection(cbAllFeeds.isChecked());
                break;
            case R.id.btnSave:
                saveClicked();
                break;
            default:
                // Ids other than the two bound here go to the BaseActivity handler.
                super.onClick(view);
                break;
        }
    }

    /**
     * Sets every group and each of its children to the same value; the all-feeds checkbox itself
     * is not touched here.
     */
    private void setFeedsSelection(boolean selection) {
        for (int i = 0; i < mainItemArrayList.size(); i++) {
            mainItemArrayList.get(i).isSelected = selection;
            setChildFeedSelection(i, selection);
        }
        editSubscriptionsListAdapter.notifyDataSetChanged();
    }

    private void setChildFeedSelection(int mainPos, boolean selection) {
        for (int i = 0; i < mainItemArrayList.get(mainPos).childItemArrayList.size(); i++)
            mainItemArrayList.get(mainPos).childItemArrayList.get(i).isSelected = selection;
    }

    /**
     * Only child ids are saved; group selection is rebuilt from the children on the next load.
     * Example: selected children 12 and 34 build "12,34," which is trimmed to "12,34".
     */
    private void saveClicked() {
        String subscribedIds = "";
        for (int i = 0; i < mainItemArrayList.size(); i++) {
            for (int j = 0; j < mainItemArrayList.get(i).childItemArrayList.size(); j++) {
                if (mainItemArrayList.get(i).childItemArrayList.get(j).isSelected)
                    subscribedIds += mainItemArrayList.get(i).childItemArrayList.get(j).id + ",";
            }
        }
        AppPreferences.getInstance(this).setString(AppPreferences.PREF_SUBSCRIBED_IDS, removeLastCharIfItIsComma(subscribedIds));
        // The all-feeds flag is stored separately so the next load selects every fetched location
        // instead of matching saved ids.
        if (cbAllFeeds.isChecked()) {
            AppPreferences.getInstance(this).setBoolean(AppPreferences.PREF_SUBSCRIPTION_ALL, true);
        } else {
            AppPreferences.getInstance(this).setBoolean(AppPreferences.PREF_SUBSCRIPTION_ALL, false);
        }
        Log.e("PREF_SUBSCRIBED_IDS", removeLastCharIfItIsComma(subscribedIds));
        onBackPressed();
    }

    /**
     * Strips one trailing comma; null or empty input is returned as is, and so is "a,b" with no
     * trailing comma.
     */
    private static String removeLastCharIfItIsComma(String str) {
        if (!TextUtils.isEmpty(str) && String.valueOf(str.charAt(str.length() - 1)).equalsIgnoreCase(",")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    @Override
    public void groupItemClickEvent(View clickedView, int groupPosition, boolean isExpanded) {
        // A click on a group's name toggles its expansion; a click on its checkbox flips the group
        // and copies the new value to all its children.
        switch (clickedView.getId()) {
            case R.id.txtMainItemName:
                if (isExpanded) {
                    expandableListFeeds.collapseGroup(groupPosition);
                } else {
                    expandableListFeeds.expandGroup(groupPosition);
                }
                editSubscriptionsListAdapter.notifyDataSetChanged();
                break;
            case R.id.cbMainItem:
                // The stored flag is toggled rather than read from the checkbox, so the model
                // decides what the adapter draws.
                mainItemArrayList.get(groupPosition).isSelected = !mainItemArrayList.get(groupPosition).isSelected;
                int childCount = mainItemArrayList.get(groupPosition).childItemArrayList.size();
                boolean isParentSelected = mainItemArrayList.get(groupPosition).isSelected;
                for (int i = 0; i < childCount; i++) {
                    mainItemArrayList.get(groupPosition).childItemArrayList.get(i).isSelected = isParentSelected;
                }

                // isAllMainItemsSelected itself unchecks the all-feeds box when any group is off,
                // so this branch only has to check it.
                if (isAllMainItemsSelected())
                    cbAllFeeds.setChecked(true);
                editSubscriptionsListAdapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void childItemClickEvent(View clickedView, int mainItemPosition, int childItemPosition) {
        switch (clickedView.getId()) {
            case R.id.cbChildItem:
                // Toggles one child. isAllChildItemsSelected then either marks the group selected
                // or clears the group and the all-feeds box, so unchecking a child also unchecks
                // its parent.
                mainItemArrayList.get(mainItemPosition).childItemArrayList.get(childItemPosition).isSelected =
                        !mainItemArrayList.get(mainItemPosition).childItemArrayList.get(childItemPosition).isSelected;
                if (isAllChildItemsSelected(mainItemPosition))
                    mainItemArrayList.get(mainItemPosition).isSelected = true;
                if (isAllMainItemsSelected())
                    cbAllFeeds.setChecked(true);
                editSubscriptionsListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Returns true only if every group is selected; as a side effect it unchecks cbAllFeeds at the
     * first unselected group. An empty list returns true.
     */
    private boolean isAllMainItemsSelected() {
        for (FeedSubscriptionsMainItem mainItem : mainItemArrayList) {
            if (!mainItem.isSelected) {
                cbAllFeeds.setChecked(false);
                return false;
            }
        }
        return true;
    }

    /**
     * At the first unselected child it clears the group's flag and unchecks cbAllFeeds before
     * returning false; a group with no children returns true and is left unchanged.
     */
    private boolean isAllChildItemsSelected(int mainPos) {
        for (FeedSubscriptionsChildItem childItem : mainItemArrayList.get(mainPos).childItemArrayList) {
            if (!childItem.isSelected) {
                mainItemArrayList.get(mainPos).isSelected = false;
                cbAllFeeds.setChecked(false);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a LocationRequest for records from 0 with StaticUtils.PAGE_SIZE, sorted by
     * LocationName ascending. It wraps the request in a RequestBody and a RequestEnvelope and
     * hands the call to WSClient tagged REQ_LOCATION_LIST, so the reply comes back to
     * successResponse.
     */
    private void requestForEditSubscriptionsWS() {
        // The dialog is closed in the finally block of parseLocationList, or in errorResponse or
        // noInternetConnection.
        showLoadingDialog(false);
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.accessCode = AppPreferences.getInstance(this).getString(AppPreferences.PREF_ACCESS_ID);
        // Falls back to the user name "mobile" when none is stored.
        if (TextUtils.isEmpty(AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME))) {
            locationRequest.userName = "mobile";
        } else {
            locationRequest.userName = AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME);
        }
        locationRequest.startRec = "0";
        locationRequest.endRec = StaticUtils.PAGE_SIZE + "";
        locationRequest.statusFilterID = "0";
        locationRequest.filterDynamic = "";
        locationRequest.sortcolumn = "LocationName";
        locationRequest.sortdir = "ASC";
        locationRequest.strCategory = "";
        locationRequest.totalRecCount = "0";
        locationRequest.message = "";
        locationRequest.moduleName = "LocationGridView_Mobile";
        locationRequest.pageName = "LocationGridView_Mobile";
        locationRequest.intLocationRoleId = "0";
        RequestBody body = new RequestBody();
        body.setLocationRequest(locationRequest);
        RequestEnvelope requestEnvelope = new RequestEnvelope();
        requestEnvelope.setBody(body);
        Call<ResponseBody> wsCall = GlobalContext.wsEndPointListener.requestLocations(requestEnvelope); //Pass request envelope to web service call.
        new WSClient().request(this, WSUtils.REQ_LOCATION_LIST, wsCall, this);
    }

    @Override
    public void successResponse(int requestCode, Object response) {
        // Only REQ_LOCATION_LIST is handled here; other request codes go to BaseActivity.
        switch (requestCode) {
            case WSUtils.REQ_LOCATION_LIST:
                parseLocationList(response);
                break;
            default:
                super.successResponse(requestCode, response);
                break;
        }
    }

    /**
     * A non-empty message in the parsed response is shown in a failure dialog instead of building
     * the list.
     */
    private void parseLocationList(Object response) {
        Log.e("Response sud", response.toString());
        try {
            LocationGridViewResponse gridViewResponse = new LocationGridViewResponse((String) response);
            if (TextUtils.isEmpty(gridViewResponse.message)) {

                ArrayList<Location> locationArrayList = gridViewResponse.locationArrayList;
                // The grouping below compares each location only with the one before it, so this
                // case-insensitive sort by state is required.
                Collections.sort(locationArrayList, new Comparator<Location>() {
                    @Override
                    public int compare(Location location, Location t1) {
                        return location.state.compareToIgnoreCase(t1.state);
                    }
                });

                // Locations are sorted by state, so each run of equal states forms one group.
                FeedSubscriptionsMainItem items = null;
                if (locationArrayList.size() > 0) {
                    for (int i = 0; i < locationArrayList.size(); i++) {
                        if (i > 0) {
                            if (locationArrayList.get(i).state.equalsIgnoreCase(locationArrayList.get(i - 1).state)) {
                                FeedSubscriptionsChildItem childItemList = new FeedSubscriptionsChildItem();
                                childItemList.name = locationArrayList.get(i).locationName;
                                childItemList.id = locationArrayList.get(i).locationId;
                                items.childItemArrayList.add(childItemList);
                            } else {
                                // A new state closes the current group: the finished group is
                                // added and a new one starts with this location as its first
                                // child. Example: states CA, CA, NV build CA with two children,
                                // and at the third item CA is added and NV begins.
                                mainItemArrayList.add(items);
                                items = new FeedSubscriptionsMainItem();
                                items.name = locationArrayList.get(i).state;
                                FeedSubscriptionsChildItem childItemList = new FeedSubscriptionsChildItem();
                                childItemList.name = locationArrayList.get(i).locationName;
                                childItemList.id = locationArrayList.get(i).locationId;
                                items.childItemArrayList.add(childItemList);
                            }
                        } else if (i == 0) {
                            items = new FeedSubscriptionsMainItem();
                            items.name = locationArrayList.get(i).state;
                            FeedSubscriptionsChildItem childItemList = new FeedSubscriptionsChildItem();
                            childItemList.name = locationArrayList.get(i).locationName;
                            childItemList.id = locationArrayList.get(i).locationId;
                            items.childItemArrayList.add(childItemList);
                        }
                    }
                    // The last group is never closed inside the loop, so it is added here.
                    if (items != null)
                        mainItemArrayList.add(items);
                    editSubscriptionsListAdapter.notifyDataSetChanged();
                }
                if (mainItemArrayList.size() > 0) {
                    // With the all-feeds flag saved, every group and child is selected; otherwise
                    // the saved ids are matched against the children.
                    if (AppPreferences.getInstance(this).getBoolean(AppPreferences.PREF_SUBSCRIPTION_ALL, false)) {
                        setFeedsSelection(true);
                        cbAllFeeds.setChecked(true);
                    } else {
                        String subscribedIds = AppPreferences.getInstance(this).getString(AppPreferences.PREF_SUBSCRIBED_IDS);
                        // Stored ids that are null give an empty array, so nothing is preselected;
                        // each saved id is compared case-insensitively with every child id.
                        String[] pref_ids = subscribedIds == null ? new String[0] : subscribedIds.split(",");
                        for (String pref_id : pref_ids) {
                            for (int main = 0; main < mainItemArrayList.size(); main++) {
                                for (int child = 0; child < mainItemArrayList.get(main).childItemArrayList.size(); child++) {
                                    if (pref_id.equalsIgnoreCase(mainItemArrayList.get(main).childItemArrayList.get(child).id))
                                        mainItemArrayList.get(main).childItemArrayList.get(child).isSelected = true;
                                }
                                // Rechecked after each saved id, so a group whose children all
                                // match ends selected; otherwise the helper clears the group flag
                                // and the all-feeds box.
                                if (isAllChildItemsSelected(main)) {
                                    mainItemArrayList.get(main).isSelected = true;
                                }
                            }
                        }
                        // The box is left unchecked on this path even if the matches cover every
                        // group.
                        cbAllFeeds.setChecked(false);
                    }
                    editSubscriptionsListAdapter.notifyDataSetChanged();
                }
            } else {
                DialogUtils.showFailureDialog(this, gridViewResponse.message, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            hideLoadingDialog();
        }
    }

    /**
     * Failures and missing connectivity only close the loading dialog, so the list stays empty.
     */
    @Override
    public void errorResponse(int requestCode, Throwable throwable) {
        hideLoadingDialog();
    }

    @Override
    public void noInternetConnection(int requestCode) {
        hideLoadingDialog();
    }
}
