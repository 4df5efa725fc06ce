/*
 * Shows tickets near the device as an endlessly scrolling list. It requests a page of tickets
 * filtered by the current location and a stored range, and appends each page to ticketArrayList.
 * When the scroll listener reports the end of the list and fewer items are shown than the server
 * total, it asks for the next page. The scroll listener, the request builder and the response
 * parser share starting_index, totalServerRecord and ticketArrayList, and the refresh icon clears
 * that state before requesting again from the first record.
 */
package com.elnenia.streetjaw.activities;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenia.streetjaw.GlobalContext;
import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.adapter.AllFeedListAdapter;
import com.elnenia.streetjaw.listeners.EndlessRecyclerViewScrollListener;
import com.elnenia.streetjaw.models.Ticket;
import com.elnenia.streetjaw.utils.AppPreferences;
import com.elnenia.streetjaw.utils.Log;
import com.elnenia.streetjaw.utils.StaticUtils;
import com.elnenia.streetjaw.wsutils.RequestBody;
import com.elnenia.streetjaw.wsutils.RequestEnvelope;
import com.elnenia.streetjaw.wsutils.WSClient;
import com.elnenia.streetjaw.wsutils.WSUtils;
import com.elnenia.streetjaw.wsutils.request.TicketRequest;
import com.elnenia.streetjaw.wsutils.response.TicketGridViewResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class NearByFeedsActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private AllFeedListAdapter ticketListAdapter;

    @Bind(R.id.txtNoDataFound)
    TextView txtNoDataFound;

    private ArrayList<Ticket> ticketArrayList;

    /**
     * Offset of the next page to request; it is set from the scroll listener's item count and
     * reset to 0 on refresh.
     */
    private int starting_index = 0;

    /**
     * Total reported by the last successful response; it stays 0 until a response arrives, which
     * keeps onLoadMore from requesting.
     */
    private int totalServerRecord = 0;

    private EndlessRecyclerViewScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the dashboard layout, which provides the recycler view, the no-data text and the
        // refresh icon.
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        initComponent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        llNearBy.setSelected(true);
        // Records the nearby tab as current and highlights it whenever the screen is shown.
        CURRENT_TAB = TAB_NEARBY;
    }

    private void initComponent() {
        initTopbar();
        initBottomBar();
        imgRefresh.setVisibility(View.VISIBLE);
        setAdapter();
        requestForTicketList();
    }

    /**
     * The adapter wraps ticketArrayList itself, so parseTicketList only has to append and notify.
     */
    private void setAdapter() {
        ticketArrayList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(itemDecor);
        ticketListAdapter = new AllFeedListAdapter(NearByFeedsActivity.this, ticketArrayList);
        recyclerView.setAdapter(ticketListAdapter);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("totalItemsCount:" + totalItemsCount);
                // Loads more only while fewer items are shown than the server total. Example: with
                // a total of 250 and 100 items shown, starting_index becomes 100.
                if (totalItemsCount < totalServerRecord) {
                    starting_index = totalItemsCount; //totalItemsCount represents offset.
                    requestForTicketList();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Clearing the list and the scroll listener's state lets paging restart from the top;
     * starting_index must be 0 before the next request.
     */
    private void resetAdapter() {
        ticketArrayList.clear();
        ticketListAdapter.notifyDataSetChanged();
        scrollListener.resetState();
        starting_index = 0;
    }

    private void requestForTicketList() {
        showLoadingDialog(false);
        TicketRequest ticketRequest = new TicketRequest();
        ticketRequest.accessCode = AppPreferences.getInstance(this).getString(AppPreferences.PREF_ACCESS_ID);

        if (TextUtils.isEmpty(AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME))) {
            ticketRequest.userName = "mobile";
        } else {
            ticketRequest.userName = AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME);
        }

        // Starts at the current offset and asks for StaticUtils.PAGE_SIZE records.
        ticketRequest.startRec = starting_index + "";
        ticketRequest.endRec = StaticUtils.PAGE_SIZE + "";
        ticketRequest.statusFilterID = "-2";
        // Without a location fix the coordinates are sent as "0.0,0.0".
        if (mCurrentLocation != null) {
            ticketRequest.filterDynamic = mCurrentLocation.getLatitude() + "," + mCurrentLocation.getLongitude();
        } else {
            ticketRequest.filterDynamic = "0.0,0.0";
        }
        // The stored range is a step count scaled by StaticUtils.NEARBY_RANGE_STEP_SIZE; a stored
        // 3 sends three step sizes.
        ticketRequest.systemFilterValues = (AppPreferences.getInstance(this).getInt(AppPreferences.PREF_PUSH_RANGE) * StaticUtils.NEARBY_RANGE_STEP_SIZE) + "";
        ticketRequest.sortcolumn = "TicketNumber";
        ticketRequest.sortdir = "DESC";
        ticketRequest.preferredLocationID = AppPreferences.getInstance(this).getString(AppPreferences.PREF_LOCATION_ID);
        ticketRequest.ticketType = "CUSTOMERTICKET";
        ticketRequest.totalRecCount = "0";
        ticketRequest.message = "";
        ticketRequest.moduleName = "TicketGridView_Mobile";
        ticketRequest.pageName = "TicketGridView_Mobile";


        RequestBody body = new RequestBody();
        body.setTicketRequest(ticketRequest);
        RequestEnvelope requestEnvelope = new RequestEnvelope();
        requestEnvelope.setBody(body);
        Call<ResponseBody> wsCall = GlobalContext.wsEndPointListener.requestTicketList(requestEnvelope); //Pass request envelope to web service call.
        new WSClient().request(this, WSUtils.REQ_TICKET_LIST, wsCall, this);
    }

    @Override
    public void successResponse(int requestCode, Object response) {
        switch (requestCode) {
            case WSUtils.REQ_TICKET_LIST:
                parseTicketList(response);
                break;
            default:
                super.successResponse(requestCode, response);
                break;
        }
    }

    private void parseTicketList(Object response) {
        // Closed before parsing, so a failure in the constructor below still leaves the dialog
        // dismissed.
        hideLoadingDialog();
        TicketGridViewResponse gridViewResponse = new TicketGridViewResponse((String) response);
        if (TextUtils.isEmpty(gridViewResponse.message)) {
            // Each successful page updates the server total and is appended after earlier pages,
            // so scrolling builds up every loaded ticket.
            totalServerRecord = gridViewResponse.totalRecCount;
            recyclerView.setVisibility(View.VISIBLE);
            txtNoDataFound.setVisibility(View.GONE);
            ticketArrayList.addAll(gridViewResponse.ticketArrayList);
            ticketListAdapter.notifyDataSetChanged();
        } else {
            // A non-empty message hides the whole list, including pages already loaded, and shows
            // the no-data text.
            recyclerView.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void errorResponse(int requestCode, Throwable throwable) {
        // Errors only dismiss the dialog; loaded items and visibility stay as they were.
        hideLoadingDialog();
    }

    @Override
    public void noInternetConnection(int requestCode) {
        hideLoadingDialog();
    }

    @OnClick({ R.id.imgRefresh })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgRefresh:
                // The reset must come first so the new request starts at offset 0 and its results
                // replace the old list rather than follow it.
                resetAdapter();
                requestForTicketList();
                break;
            default:
                super.onClick(view);
                break;
        }
    }
}
