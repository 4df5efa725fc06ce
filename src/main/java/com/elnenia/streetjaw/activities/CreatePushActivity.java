/*
 * Lets the user type a message and send it to the web service as a customer ticket. A toggle
 * chooses the public or private reference, and a checkbox chooses the category. A text watcher
 * keeps the submit button enabled only while the trimmed text is non-empty. Submitting builds a
 * request from stored preferences and the form and sends it through WSClient; the reply either
 * clears the text or shows the server's message. The logout icon clears stored preferences and
 * brings the feed screen forward.
 */
package com.elnenia.streetjaw.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenia.streetjaw.GlobalContext;
import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.listeners.IParseListener;
import com.elnenia.streetjaw.utils.AppPreferences;
import com.elnenia.streetjaw.utils.DialogUtils;
import com.elnenia.streetjaw.wsutils.RequestBody;
import com.elnenia.streetjaw.wsutils.RequestEnvelope;
import com.elnenia.streetjaw.wsutils.WSClient;
import com.elnenia.streetjaw.wsutils.WSUtils;
import com.elnenia.streetjaw.wsutils.request.TicketSaveCustomerTicketRequest;
import com.elnenia.streetjaw.wsutils.response.CommonResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CreatePushActivity extends BaseActivity implements IParseListener {

    @Bind(R.id.edtMessage)
    EditText edtMessage;
    @Bind(R.id.btnSubmit)
    Button btnSubmit;
    @Bind(R.id.cbEmergency)
    CheckBox cbEmergency;
    @Bind(R.id.toggleButton)
    ToggleButton toggleButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_push);
        ButterKnife.bind(this);
        initComponent();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Marks the admin entry of the bottom bar as selected each time the screen becomes
        // visible.
        llAdmin.setSelected(true);
        CURRENT_TAB=TAB_ADMIN;
    }

    private void initComponent() {
        initTopbar();
        initBottomBar();
        imgLogout.setVisibility(View.VISIBLE);

        edtMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text such as "   " trims to length 0 and disables the button.
                // Before the first edit, the button keeps whatever enabled state the layout gives
                // it.
                if (s.toString().trim().length()>0){
                    btnSubmit.setEnabled(true);
                }else{
                    btnSubmit.setEnabled(false);
                }
            }
        });

    }


    @Override
    @OnClick({R.id.btnSubmit,R.id.imgLogout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                requestForTicketSaveCustomerTicket();
                break;
            case R.id.imgLogout:
                // Preferences are cleared before navigating, so later requests read only what is
                // stored after this point.
                AppPreferences.getInstance(this).clearAll(this);
                Intent intent=new Intent(this,AllFeedsActivity.class);
                // REORDER_TO_FRONT brings an existing AllFeedsActivity in the task to the front
                // instead of starting another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                navigateActivity(intent);
                break;
            default:
                super.onClick(v);
        }
    }

    private void requestForTicketSaveCustomerTicket(){
        showLoadingDialog(false);

        TicketSaveCustomerTicketRequest ticketSaveCustomerTicketRequest = new TicketSaveCustomerTicketRequest();
        ticketSaveCustomerTicketRequest.accessCode = AppPreferences.getInstance(this).getString(AppPreferences.PREF_ACCESS_ID);
        // Unlike the feed request, no fallback name is applied here when no user name is stored.
        ticketSaveCustomerTicketRequest.userName = AppPreferences.getInstance(this).getString(AppPreferences.PREF_USER_NAME);
        ticketSaveCustomerTicketRequest.message = "";
        ticketSaveCustomerTicketRequest.moduleName = "TicketSaveSupplierTicket_Mobile";
        ticketSaveCustomerTicketRequest.pageName = "TicketSaveSupplierTicket_Mobile";
        // The text is trimmed, so leading and trailing spaces are not sent.
        ticketSaveCustomerTicketRequest.description = edtMessage.getText().toString().trim();
        ticketSaveCustomerTicketRequest.locationID = AppPreferences.getInstance(this).getString(AppPreferences.PREF_LOCATION_ID);
        ticketSaveCustomerTicketRequest.quantity = "0";
        // The toggle's checked state alone decides the reference value sent with the ticket.
        if (toggleButton.isChecked())
            ticketSaveCustomerTicketRequest.reference = "Public";
        else
            ticketSaveCustomerTicketRequest.reference = "Private";


        // The emergency checkbox changes only the category ID; every other field is the same
        // either way.
        if (cbEmergency.isChecked()){
            ticketSaveCustomerTicketRequest.ticketCategoryID = "1";
        }else{
            ticketSaveCustomerTicketRequest.ticketCategoryID = "20";
        }
        ticketSaveCustomerTicketRequest.skuID = "0";
        ticketSaveCustomerTicketRequest.ticketHistoryID = "0";

        ticketSaveCustomerTicketRequest.rmaCauseID="0";
        ticketSaveCustomerTicketRequest.rmaReasonID="0";


        // The request is wrapped in a body and then an envelope before the endpoint call is
        // created, in the same way as the feed request.
        RequestBody requestBody = new RequestBody();
        requestBody.setTicketSaveCustomerTicketRequest(ticketSaveCustomerTicketRequest);

        RequestEnvelope requestEnvelope = new RequestEnvelope();
        requestEnvelope.setBody(requestBody);

        Call<ResponseBody> requestTicketSaveCustomerTicketCall = GlobalContext.wsEndPointListener.requestTicketSaveCustomerTicket(requestEnvelope);
        // Request code 104 routes the reply to parseCustomerTicket in successResponse.
        new WSClient().request(this, WSUtils.REQ_TICKET_SAVE_CUSTOMER_TICKET, requestTicketSaveCustomerTicketCall, this);
    }

    @Override
    public void successResponse(int requestCode, Object object) {
        switch (requestCode) {
            case WSUtils.REQ_TICKET_SAVE_CUSTOMER_TICKET:
                parseCustomerTicket(object);
                break;

            default:
                super.successResponse(requestCode, object);

        }
    }

    /**
     * An empty message means success. Clearing the text also fires the watcher, which disables
     * submit until new text is typed.
     */
    private void parseCustomerTicket(Object response){
        hideLoadingDialog();
        CommonResponse commonResponse=new CommonResponse((String)response);

        if(TextUtils.isEmpty(commonResponse.message)){
            edtMessage.setText("");
            Toast.makeText(this, "Message Send Successfully.", Toast.LENGTH_SHORT).show();
        }else{
            // The server's message is shown as it came back, and the typed text stays in place for
            // another attempt.
            DialogUtils.showFailureDialog(this,commonResponse.message,null);
        }
    }

    @Override
    public void errorResponse(int requestCode, Throwable throwable) {
        hideLoadingDialog();
        // The failure dialog shows the throwable's own message text.
        DialogUtils.showFailureDialog(this, throwable.getMessage(), null);
    }

    @Override
    public void noInternetConnection(int requestCode) {
        // Only the dialog is closed. No message is shown, and the typed text stays.
        hideLoadingDialog();
    }
}
