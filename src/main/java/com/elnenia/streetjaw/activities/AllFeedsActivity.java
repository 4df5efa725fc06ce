/*
 * Shows the customer-ticket feed as a list that the web service fills one page at a time. Each
 * page request is built from stored preferences and the current offset, then sent through
 * WSClient. successResponse passes the reply to parseTicketList, which appends the parsed tickets
 * to the list the adapter shares. Scrolling asks for the next page only while fewer rows are
 * loaded than the total the server last reported. The refresh icon empties the list and reloads
 * from offset zero, and setup uses the bound views, so binding must come before initComponent.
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

public class AllFeedsActivity extends BaseActivity {


    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.txtNoDataFound)
    TextView txtNoDataFound;

    /**
     * The same list instance is handed to the adapter, so adding to it or clearing it changes what
     * the adapter shows once notifyDataSetChanged is called.
     */
    private ArrayList<Ticket> ticketArrayList;

    private AllFeedListAdapter ticketListAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Offset sent as startRec in the next page request. It is 0 for the first page and after a
     * refresh.
     */
    private int starting_index=0;
    /**
     * Total record count from the last successful reply. While it is still 0, before any reply
     * arrives, onLoadMore never requests more.
     */
    private int totalServerRecord=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        initComponent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the feed entry of the bottom bar as selected each time the screen becomes visible.
        llFeeds.setSelected(true);
        CURRENT_TAB=TAB_ALL_FEEDS;
    }

    private void initComponent() {
        initTopbar();
        initBottomBar();
        imgRefresh.setVisibility(View.VISIBLE);

        // The list and adapter must exist before the first request, because its reply appends into
        // that list.
        setAdapter();
        requestForTicketList();
    }


    private void setAdapter() {
        ticketArrayList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        ticketListAdapter = new AllFeedListAdapter(this,ticketArrayList);
        recyclerView.setAdapter(ticketListAdapter);

        scrollListener=new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("totalItemsCount:"+totalItemsCount);
                // Loads more only while fewer items are shown than the server reported. For
                // example, 100 shown of 250 gives startRec 100, the offset of the next record.
                if (totalItemsCount<totalServerRecord){
                    starting_index=totalItemsCount;
                    requestForTicketList();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void resetAdapter(){
        ticketArrayList.clear();
        ticketListAdapter.notifyDataSetChanged();
        // The scroll listener's own paging state is reset along with the offset, so paging starts
        // again from the first page. totalServerRecord keeps its old value until the next reply
        // replaces it.
        scrollListener.resetState();
        starting_index=0;
    }


    private void requestForTicketList() {

        // The dialog is closed again in parseTicketList, errorResponse or noInternetConnection,
        // whichever the reply reaches.
        showLoadingDialog(false);

        TicketRequest ticketRequest = new TicketRequest();
        ticketRequest.accessCode = AppPreferences.getInstance(this).getString(AppPreferences.PREF_ACCESS_ID);
        // When no user name is stored, the request still goes out, with "mobile" sent as the name.
        if (TextUtils.isEmpty(AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME))) {
            ticketRequest.userName = "mobile";
        } else {
            ticketRequest.userName = AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME);
        }
        ticketRequest.startRec = starting_index + "";
        // endRec always carries PAGE_SIZE, not startRec plus PAGE_SIZE. For example, the page
        // starting at 100 still sends PAGE_SIZE as endRec.
        ticketRequest.endRec = StaticUtils.PAGE_SIZE + "";
        ticketRequest.statusFilterID = "-1";
        ticketRequest.filterDynamic = AppPreferences.getInstance(this).getString(AppPreferences.PREF_SUBSCRIBED_IDS);
        ticketRequest.systemFilterValues = "";
        ticketRequest.sortcolumn = "TicketNumber";
        ticketRequest.sortdir = "DESC";
        ticketRequest.preferredLocationID = AppPreferences.getInstance(this).getString(AppPreferences.PREF_LOCATION_ID);
        ticketRequest.ticketType = "CUSTOMERTICKET";
        ticketRequest.totalRecCount = "0";
        ticketRequest.message = "";
        ticketRequest.moduleName = "TicketGridView_Mobile";
        ticketRequest.pageName = "TicketGridView_Mobile";

        RequestBody requestBody = new RequestBody();
        requestBody.setTicketRequest(ticketRequest);

        RequestEnvelope requestEnvelope = new RequestEnvelope();
        requestEnvelope.setBody(requestBody);

        Call<ResponseBody> requestTicketListCall = GlobalContext.wsEndPointListener.requestTicketList(requestEnvelope);
        // The request code tags the call so that successResponse can tell this reply apart from
        // others. This activity is passed both as the context and as the listener that receives
        // the result.
        new WSClient().request(this, WSUtils.REQ_TICKET_LIST, requestTicketListCall, this);
    }

    @Override
    public void successResponse(int requestCode, Object object) {
        switch (requestCode) {
            case WSUtils.REQ_TICKET_LIST:
                parseTicketList(object);
                break;
            default:
                // Replies with any other request code go to BaseActivity's handling.
                super.successResponse(requestCode, object);

        }
    }

    private void parseTicketList(Object response) {
        hideLoadingDialog();

        // The reply arrives as an Object and is cast to String before parsing.
        TicketGridViewResponse ticketGridViewResponse = new TicketGridViewResponse((String) response);

        // An empty message marks success. Any message hides the list and shows the no-data text,
        // while rows already loaded stay in the list.
        if (TextUtils.isEmpty(ticketGridViewResponse.message)){
            totalServerRecord=ticketGridViewResponse.totalRecCount;
            recyclerView.setVisibility(View.VISIBLE);
            txtNoDataFound.setVisibility(View.GONE);
            // Each page is appended rather than replacing the list, so pages pile up in arrival
            // order. resetAdapter is the only place the list is emptied.
            ticketArrayList.addAll(ticketGridViewResponse.ticketArrayList);
            ticketListAdapter.notifyDataSetChanged();
        }else {
            recyclerView.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void errorResponse(int requestCode, Throwable throwable) {
        // A failure only closes the dialog. The list, the offset and the server total keep their
        // values.
        hideLoadingDialog();
    }

    @Override
    public void noInternetConnection(int requestCode) {
        hideLoadingDialog();
    }

    @Override
    @OnClick({R.id.imgRefresh,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgRefresh:
                // The list is cleared before requesting so that the fresh first page is not
                // appended behind the old rows.
                resetAdapter();
                requestForTicketList();
                break;
            default:
                super.onClick(v);
        }
    }
}
