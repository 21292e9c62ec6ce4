/*
 * Shows the details of one money transaction. It reads an id, type and subtype from the launching
 * intent. It then either converts a serialized transaction passed in the intent or fetches the
 * details through the view model. Both paths end in a RechargeStatusResponse stored in
 * `transaction`. `setupDetailList` dispatches that response by its transactionType string to one
 * header method and one details method, and the details method builds LabeledValue rows for
 * `loadList`. Device contacts are loaded before either path runs, so every contact-name lookup
 * sees the filled map. Tapped phone rows open a sheet to dial, add or edit, or copy the number,
 * and pending transfers can be cancelled through a confirm dialog.
 */
package com.milelor.athmovil.android.view.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.adapters.PurchaseInfoAdapter;
import com.milelor.athmovil.android.adapters.TransactionDetailsAdapter;
import com.milelor.athmovil.android.databinding.ContactActionsLayoutBinding;
import com.milelor.athmovil.android.databinding.TransactionDetailsBinding;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.LabeledValue;
import com.milelor.athmovil.android.objects.PhoneContact;
import com.milelor.athmovil.android.objects.PurchaseInfo;
import com.milelor.athmovil.android.objects.TransactionGlobal;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.ContactLookupTask;
import com.milelor.athmovil.android.utils.ItemClickListener;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.viewModels.TransactionViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import recharge.RechargeStatusResponse;

/**
 * Implements ItemClickListener so that `loadList` can pass this activity to the detail adapter
 * when a list has the copy feature, and row taps come back to `onItemClick`.
 */
@Instrumented
public class TransactionDetailsActivity extends AthBaseActivity implements ItemClickListener {


    /**
     * View binding inflated in onCreate. Every header, detail and shimmer method reads views
     * through it, so none of them may run before onCreate assigns it.
     */
    private TransactionDetailsBinding binding;
    /**
     * Sent to the view model as-is when the details are fetched by id.
     */
    private String transactionId;
    /**
     * Client-side type name from the intent. It is passed to the view model, and `getType` maps it
     * to the server type code when the transaction arrives serialized.
     */
    private String transactionType;
    /**
     * Compared only with "MONEY_REQUEST". A match forces the fetched response onto the
     * money-request branch of the dispatch.
     */
    private String transactionSubtype;
    /**
     * Parsed from the "transaction" extra. It stays null when that extra is absent or its JSON is
     * invalid, and that null is what makes `getContacts` fetch the details by id instead.
     */
    private TransactionGlobal transactionGlobal;
    /**
     * The response being shown, assigned by either load path before `setupDetailList` runs.
     * `cancelPending` reads its referenceNumber, so cancelling depends on a completed load.
     */
    private RechargeStatusResponse transaction;
    private TransactionViewModel viewModel;
    /**
     * Replaced as a whole by the ContactLookupTask result. Until then it is empty, and every
     * contact-name substitution is skipped while it is empty.
     */
    private HashMap<String, PhoneContact> contacts = new HashMap<>();

    /**
     * Read as a field initializer, before onCreate runs, so the theme choice is already known when
     * `setTheme` must be called ahead of `super.onCreate`.
     */
    private final int selectedTheme = AthMovilUtils.getPrefsInt(
            "selectedThemeKey",
            AthMovilConstants.ThemeOptions.DEFAULT.ordinal());
    /**
     * Phone opened when row 0 is tapped. It is set as a side effect of `getP2PSourceValue` or
     * `setRechargeDetails` while the rows are built.
     */
    private String contactPhone;
    /**
     * Phone opened when row 1 is tapped. Only `setRechargeDetails` assigns it, so for every other
     * type it stays null and a tap on row 1 does nothing.
     */
    private String secondContactPhone;
    /**
     * Shared SimpleDateFormat. That class keeps mutable state while it formats, so all uses go
     * through `synchronizedFormat`.
     */
    private SimpleDateFormat dateTimeFormatter;
    /**
     * True when the operation is "SEND", ignoring case. Both load paths set it before dispatch,
     * because the header and detail methods read it to choose titles, labels and which customer's
     * card is shown.
     */
    private boolean isSent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and before inflation so that the views
        // pick up the high-contrast styles.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.Theme_High_Contrast);
        }
        super.onCreate(savedInstanceState);

         binding = TransactionDetailsBinding.inflate(getLayoutInflater());
        // On API level 34 and above, the root is made to fit system windows so that its content is
        // padded clear of the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.getRoot().setFitsSystemWindows(true);
         }
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(TransactionViewModel.class);

        // Hides the details container behind a shimmer placeholder. Only the successful render
        // paths call endShimmer; the error and logout paths leave the placeholder showing.
        startShimmer();
        // Pattern comes from a string resource and is formatted in the device locale, so dates
        // follow the app language.
        dateTimeFormatter = new SimpleDateFormat(getString(R.string.transaction_details_date_format), Locale.getDefault());

        transactionId = getIntent().getStringExtra("transactionId");
        transactionType = getIntent().getStringExtra("transactionType");
        transactionSubtype = getIntent().getStringExtra("transactionSubtype");

        binding.ibTransactionDetailsBack.setOnClickListener(v -> finish());
        // Opens a confirm dialog tagged CANCEL_PENDING_TRANSFER. Its positive answer returns
        // through `onPositiveClick`, which calls `cancelPending`. The button is made visible only
        // by `setPendingTransactionHeader`.
        binding.btnTransactionDetailsCancel.setOnClickListener(v ->
                AlertDialogFragment.show(this,
                        getString(R.string.cancel_pending_transfer_title),
                        getString(R.string.cancel_pending_transfer_message),
                        getString(R.string.free_transactions_no_btn_label).toUpperCase(),
                        getString(R.string.cancel_request_dialog_positive_btn_black_label).toUpperCase(),
                        AthMovilConstants.AlertDialogId.CANCEL_PENDING_TRANSFER, null));
        // Takes focus off the details list and gives it to the surrounding container, so the
        // screen does not start focused on a list row.
        binding.rvTransactionDetailsItems.setFocusable(false);
        binding.llRecyclerViewsContainer.requestFocus();
        // On a parse failure the exception is reported and transactionGlobal stays null, which
        // sends `getContacts` down the fetch-by-id path.
        if (getIntent().getStringExtra("transaction") != null) {
            String data = getIntent().getStringExtra("transaction");
            if (data != null) {
                Gson gson = new Gson();
                try {
                    transactionGlobal =
                            GsonInstrumentation.fromJson(gson, data, TransactionGlobal.class);
                } catch (JsonSyntaxException e) {
                    AppManager.submitException(e);
                }
            }
        }
        // Called last, so the intent fields and transactionGlobal are already set when the lookup
        // callback chooses a load path.
        getContacts();
    }

    /**
     * Loads the device contacts, then the transaction details.
     */
    private void getContacts() {
        // The callback first stores the contacts and then loads the transaction. Loading after the
        // lookup guarantees that name substitution in the detail rows can match against the
        // contacts.
        new ContactLookupTask(contactsList -> {
            contacts = contactsList;

            if (transactionGlobal == null) {
                getTransactionDetails();
            } else {
                getDetailsFromTransaction();
            }

        }).execute();
    }

    /**
     * Copies the fields of the serialized TransactionGlobal into a new RechargeStatusResponse.
     * This lets locally passed transactions share the same dispatch and rendering as fetched ones.
     */
    private void getDetailsFromTransaction() {
        RechargeStatusResponse transactionResponse = new RechargeStatusResponse();
        // An intent type that `getType` does not know yields "", which matches no case in the
        // three dispatch switches. No rows are built, but the shimmer is still ended below.
        transactionResponse.transactionType = getType();
        // Only the SENT subtype becomes "SEND". Every other subtype is treated as received, which
        // sets isSent to false on the next line.
        transactionResponse.operation = transactionGlobal.getSubtype()
                .equals(TransactionGlobal.TransactionSubtype.SENT) ? "SEND" : "RECEIVED";
        isSent = transactionResponse.operation.equalsIgnoreCase("SEND");
        transactionResponse.status = transactionGlobal.getStatusId();
        transactionResponse.customerSource.firstName = transactionGlobal.getSourceName();
        transactionResponse.customerSource.lastName = "";
        transactionResponse.customerTarget.firstName = transactionGlobal.getTargetName();
        transactionResponse.customerTarget.lastName = "";
        // Recharge transactions take their source phone from pFromTransfer. All other types use
        // the regular source phone.
        transactionResponse.customerSource.phone = Objects.equals(transactionResponse.transactionType,
                "RECHARGE") ? transactionGlobal.pFromTransfer
                : transactionGlobal.getSourcePhone();
        transactionResponse.customerTarget.phone = transactionGlobal.getTargetPhone();
        // Replaces the source and target card name and masked number with those of a matching
        // saved card. When no saved card matches, the fields keep the values the new response
        // started with.
        transactionResponse = getSourceCardInfo(transactionResponse);
        transactionResponse.customerSource.card.name = transactionResponse.customerSource.card.name;
        transactionResponse.customerSource.card.maskedNumber = transactionResponse.customerSource.card.maskedNumber;
        transactionResponse = getTargetCardInfo(transactionResponse);
        transactionResponse.customerTarget.card.name = transactionResponse.customerTarget.card.name;
        transactionResponse.customerTarget.card.maskedNumber = transactionResponse.customerTarget.card.maskedNumber;
        // The date is copied only when present. Without it, transactionDate keeps its initial
        // value and that value is what gets formatted in the date row.
        if(transactionGlobal.getDate() != null) {
            transactionResponse.transactionDate = transactionGlobal.getDate().getTime();
        }
        // POS takes its total from the total field. Every other type uses the amount field as the
        // total.
        transactionResponse.total = Objects.equals(transactionResponse.transactionType, "POS") ?
                stringToDouble(transactionGlobal.getTotal()) :
                stringToDouble(transactionGlobal.getAmount());
        transactionResponse.referenceNumber = transactionGlobal.getReferenceNumber();
        transactionResponse.message = transactionGlobal.getMessage();

        // For a sent transaction the daily id comes from the transaction's own daily id; for a
        // received one it comes from the origin transaction id. `getP2bOriginValue` formats
        // dailyId, and `setP2BHeader` picks dailyId or refundDailyId by isSent.
        transactionResponse.dailyId = isSent ? AthMovilUtils.getAmountAsInt(transactionGlobal.transactionDailyId) :
                AthMovilUtils.getAmountAsInt(transactionGlobal.getOriginTransactionId());
        transactionResponse.refundDailyId =  AthMovilUtils.getAmountAsInt(transactionGlobal.transactionDailyId);
        transactionResponse.originTransactionDate = transactionGlobal.getOriginTransactionDate();
        transactionResponse.items = transactionGlobal.getItemsSelectedList();
        // Both business sides receive the same name and location, so the sent and received
        // branches of the detail methods show the same business.
        transactionResponse.businessTarget.path = transactionGlobal.getTargetTransfer();
        transactionResponse.businessSource.path = transactionGlobal.getSourceTransfer();
        transactionResponse.businessTarget.businessName = transactionGlobal.getNameTransfer();
        transactionResponse.businessSource.businessName = transactionGlobal.getNameTransfer();
        // amount and subtotal both come from the subtotal string. The e-commerce rows use amount
        // for the item total, and POS and recharge show subtotal.
        transactionResponse.amount = stringToDouble(transactionGlobal.getSubtotal());
        transactionResponse.subtotal = stringToDouble(transactionGlobal.getSubtotal());
        // POS uses the state tax field for tax1; other types use the generic tax field.
        transactionResponse.tax1 = Objects.equals(transactionResponse.transactionType, "POS") ?
                stringToDouble(transactionGlobal.getStateTax()) : stringToDouble(transactionGlobal.getTax());

        transactionResponse.tipIndicator = transactionGlobal.isTipIndicatorOn();
        transactionResponse.taxIndicator = transactionGlobal.isTaxIndicatorOn();
        transactionResponse.businessTarget.location = transactionGlobal.getLocation();
        transactionResponse.businessSource.location = transactionGlobal.getLocation();
        transactionResponse.traceId = transactionGlobal.getTraceId();
        transactionResponse.tax2 = stringToDouble(transactionGlobal.getMunicipalTax());
        transactionResponse.tax3 = stringToDouble(transactionGlobal.getReducedTax());
        // True only for the POS refund destination. `setPOSDetails` hides the tip row when it is
        // true.
        transactionResponse.refund = Objects.equals(transactionGlobal.getTypeDestination(),
                com.milelor.athmovil.android.objects.TransactionGlobal.TransactionDestination.POS_REFUND);
        transactionResponse.tipAmount = stringToDouble(transactionGlobal.getTip());
        transactionResponse.controlNumber = transactionGlobal.getControlNumber();
        transactionResponse.batchNumber = transactionGlobal.getBatchNumber();
        transactionResponse.authorizationId = transactionGlobal.authorizationId;
        // Same value as referenceNumber. `setPOSDetails` shows it without its first six
        // characters.
        transactionResponse.posReferenceNumber = transactionGlobal.getReferenceNumber();
        transactionResponse.carrier.name = transactionGlobal.carrier;
        transactionResponse.phoneNumber = transactionGlobal.rechargeTarget;


        // Stored before rendering so that `cancelPending` can later read the reference number.
        transaction = transactionResponse;
        setupDetailList(transaction);
        endShimmer();
    }

    /**
     * Turns an amount string into a double. Null or empty gives 0.0. An unparsable value is
     * reported and also gives 0.0, so "12.50" becomes 12.5 and "abc" becomes 0.0.
     */
    private double stringToDouble(String amount){
        double amountDouble = 0.0;
        if (!TextUtils.isEmpty(amount)) {
            try {
                amountDouble = Double.parseDouble(amount);
            } catch (NumberFormatException p2pGetPhoneDataResponse) {
                AppManager.submitException(p2pGetPhoneDataResponse);
            }
        }
        return amountDouble;
    }
    /**
     * Fetches the details by id and type. An error shows an alert tagged ERROR_BACK, whose
     * positive button closes the screen. A result that is not a RechargeStatusResponse, including
     * null with no error, logs the user out.
     */
    private void getTransactionDetails() {
        viewModel.getTransactionDetail(this, transactionId, transactionType,
                (latestTransaction, errorObject) -> {
            if (errorObject != null) {
                showErrorAlert(errorObject, AthMovilConstants.AlertDialogId.ERROR_BACK);
            } else if (latestTransaction instanceof RechargeStatusResponse) {
                transaction = (RechargeStatusResponse) latestTransaction;
                // A response without an operation cannot tell sent from received. The
                // ErrorObject(-1, -1) makes `showErrorAlert` fall back to the default title and
                // unknown-error message.
                if (TextUtils.isEmpty(transaction.operation)) {
                    showErrorAlert(new ErrorObject(-1, -1),
                            AthMovilConstants.AlertDialogId.ERROR_BACK);
                } else {
                    isSent = transaction.operation.equalsIgnoreCase("SEND");
                    // The money-request subtype overrides the type so that `setupDetailList3`
                    // renders it with the money-request titles.
                    if(transactionSubtype != null && transactionSubtype.equalsIgnoreCase("MONEY_REQUEST")){
                        transaction.transactionType = "MONEY_REQUEST";
                    }
                    setupDetailList(transaction);
                    endShimmer();
                }
            } else {
                AppManager.appLogout(this);
            }
        });

    }

    /**
     * Dispatch is split across three chained switches: each default hands over to the next. A type
     * matched by none of them renders nothing. A ClassCastException while rendering is reported
     * and the screen closes.
     */
    private void setupDetailList(RechargeStatusResponse response) {
        try {
            switch (response.transactionType) {
                case "P2P_USER":
                    setP2PHeader(response);
                    setP2PUserDetails(response);
                    break;
                case "P2P_CARD":
                    setP2PHeader(response);
                    setP2PCardDetails(response);
                    break;
                case "P2B_PATH":
                case "P2B_DONATION":
                    setP2BHeader(response);
                    setP2BDetails(response);
                    break;
                default:
                    setupDetailList2(response);
                    break;
            }
        } catch (ClassCastException p2pGetPhoneDataResponse) {
            AppManager.submitException(p2pGetPhoneDataResponse);
            finish();
        }
    }
    /**
     * Second stage of the dispatch. Each type here gets the business header, then its own detail
     * rows.
     */
    private void setupDetailList2(RechargeStatusResponse response) {
        switch (response.transactionType) {
            case "P2B_ECOMMERCE":
            case "P2B_IOT":
                setP2BHeader(response);
                setP2B_ECommerceDetails(response);
                break;
            case "RECHARGE":
                setP2BHeader(response);
                setRechargeDetails(response);
                break;
            case "POS":
                setP2BHeader(response);
                setPOSDetails(response);
                break;
            default:
                setupDetailList3(response);
                break;
        }
    }

    /**
     * Last stage of the dispatch. Its default case ends the dispatch without building a header or
     * any rows.
     */
    private void setupDetailList3(RechargeStatusResponse response) {
        switch (response.transactionType) {
            case "P2P_OON":
                setP2PHeader(response);
                setOONDetails(response);
                break;
            case "MONEY_REQUEST":
                setP2PHeader(response);
                setP2PUserDetails(response);
                break;
            case "B2C_TRANSFER":
                setP2BHeader(response);
                setP2BDetails(response);
                break;
            default:
                break;
        }
    }

    // Transaction Base Header Region

    private void setP2PHeader(RechargeStatusResponse response) {
        // Pending statuses get the pending header with the cancel button; every other status goes
        // to `setP2PHeader2`.
        switch (response.status) {
            case "PENDING_TRANSFER":
            case "PENDING_REGISTRATION":
            case "IN_PROCESS_BTRANS":
                setPendingTransactionHeader();
                break;
            default:
                setP2PHeader2(response);
                break;
        }
        // Runs after the status switch, so card-to-card transfers show this title whatever their
        // status, including pending or failed.
        if(response.transactionType.equalsIgnoreCase("P2P_CARD")){
            binding.tvTransactionDetailsTitle.setText(getString(R.string.confirmation_list_card_transfer_received));
        }
        // P2P screens never show the subtitle or the purchased-items list.
        binding.tvTransactionDetailsSubtitle.setVisibility(View.GONE);
        binding.tvPurchaseDetails.setVisibility(View.GONE);
        binding.rvTransactionDetailsItems.setVisibility(View.GONE);
    }

    /**
     * FAILED, REVERSED and EXPIRED get the cancelled header. Every other status is treated as
     * successful: the cancel button is hidden and the title is chosen by money request versus
     * transfer and by isSent.
     */
    private void setP2PHeader2(RechargeStatusResponse response) {
        switch (response.status) {
            case "FAILED":
            case "REVERSED":
            case "EXPIRED":
                setCanceledTransactionHeader();
                break;
            default:
                binding.btnTransactionDetailsCancel.setVisibility(View.GONE);
                binding.ivTransactionDetailStatusIcon.setImageResource(R.drawable.ic_success_alert);
                if (Objects.equals(response.transactionType, "MONEY_REQUEST")) {
                    binding.tvTransactionDetailsTitle.setText(isSent ? getString(R.string.transaction_details_money_request_sent_title) :
                            getString(R.string.transaction_details_money_request_received_title));
                } else {
                    binding.tvTransactionDetailsTitle.setText(isSent ? getString(R.string.transaction_details_transfer_sent_title) :
                            getString(R.string.transaction_details_transfer_received_title));
                }
                binding.tvTransactionDetailsTitle.setTextColor(AthMovilUtils.getThemeColor(getTheme(),
                        R.attr.colorOnSurface));
                break;
        }
    }

    /**
     * Sets the success icon and color and hides the item list first, so each type below only
     * changes what differs. B2C may then switch to the error icon, and IoT and B2C may show the
     * item list again.
     */
    private void setP2BHeader(RechargeStatusResponse response) {
        binding.btnTransactionDetailsCancel.setVisibility(View.GONE);
        binding.ivTransactionDetailStatusIcon.setImageResource(R.drawable.ic_success_alert);
        binding.tvTransactionDetailsTitle.setTextColor(AthMovilUtils.getThemeColor(getTheme(), R.attr.colorOnSurface));
        binding.tvPurchaseDetails.setVisibility(View.GONE);
        binding.rvTransactionDetailsItems.setVisibility(View.GONE);
        // A sent transaction shows dailyId and a received one shows refundDailyId. With the %04d
        // format used below, a value of 42 is shown as "#0042".
        int dailyId = isSent? response.dailyId : response.refundDailyId;
        switch (response.transactionType){
            case "B2C_TRANSFER":
                setB2cHeader(response,dailyId);
                break;
            case "P2B_PATH":
                binding.tvTransactionDetailsTitle.setText(isSent ?
                        getString(R.string.transaction_details_business_payment_title) :
                        getString(R.string.transaction_details_business_refunded_title));

                // Produces the daily-id label followed by " #" and the four-digit id.
                binding.tvTransactionDetailsSubtitle.setText(TextUtils.concat(getString(R.string.transaction_details_daily_id_label), " #" +
                                String.format(Locale.US, "%04d", dailyId)));
                break;
            case "P2B_IOT":
            case "P2B_ECOMMERCE":
                setIotHeader(response,dailyId);
                break;

            case "P2B_DONATION":
                binding.tvTransactionDetailsTitle.setText(isSent ?
                                getString(R.string.transaction_details_donation_created_title) :
                                getString(R.string.transaction_details_business_refunded_title));
                binding.tvTransactionDetailsSubtitle.setText(TextUtils.concat(getString(R.string.transaction_details_daily_id_label), " #" +
                        String.format(Locale.US, "%04d", dailyId)));
                break;
            case "RECHARGE":
                binding.tvTransactionDetailsTitle.setText(isSent ?
                                getString(R.string.transaction_details_recharge_completed_title) :
                                getString(R.string.transaction_details_recharge_refunded_title));
                // Recharge and POS headers show no subtitle, so no daily id appears for them.
                binding.tvTransactionDetailsSubtitle.setVisibility(View.GONE);
                break;

            case "POS":
                binding.tvTransactionDetailsTitle.setText(isSent ?
                        getString(R.string.transaction_details_pos_payment_title) :
                        getString(R.string.transaction_details_pos_refunded_title));
                binding.tvTransactionDetailsSubtitle.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Shows the item list only when items exist. COMPLETED gets the received title. Any other
     * status gets the initiated title with the error icon and the container color. A daily id of
     * zero or less hides the subtitle instead of showing "#0000".
     */
    private void setB2cHeader(RechargeStatusResponse response,int dailyId){
        List<PurchaseInfo> itemsSelectedList = response.items;
        if (itemsSelectedList != null && !itemsSelectedList.isEmpty()){
            binding.tvPurchaseDetails.setVisibility(View.VISIBLE);
            binding.rvTransactionDetailsItems.setVisibility(View.VISIBLE);
        }
        if (Objects.equals(response.status ,"COMPLETED")) {
            binding.tvTransactionDetailsTitle.setText(getString(R.string.transaction_details_transfer_received_title));

        }else{
            binding.tvTransactionDetailsTitle.setText(getString(R.string.transaction_details_transfer_initiated_title));
            binding.ivTransactionDetailStatusIcon.setImageResource(R.drawable.ic_error_alert);
            binding.tvTransactionDetailsTitle.setTextColor(AthMovilUtils.getThemeColor(getTheme(),
                    R.attr.colorOnPrimaryContainer));
        }
        if(dailyId > 0){
            binding.tvTransactionDetailsSubtitle.setText(TextUtils.concat(getString(R.string.transaction_details_daily_id_label), " #" +
                    String.format(Locale.US, "%04d", dailyId)));
        }else{
            binding.tvTransactionDetailsSubtitle.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the item list only when items exist. Unlike the B2C header, the subtitle is always
     * set, so a daily id of 0 appears as "#0000".
     */
    private void setIotHeader(RechargeStatusResponse response,int dailyId){
        List<PurchaseInfo> itemsSelectedList = response.items;
        if (itemsSelectedList != null && !itemsSelectedList.isEmpty()){
            binding.tvPurchaseDetails.setVisibility(View.VISIBLE);
            binding.rvTransactionDetailsItems.setVisibility(View.VISIBLE);
        }
        binding.tvTransactionDetailsTitle.setText(isSent ?
                getString(R.string.transaction_details_debit_payment_title) :
                getString(R.string.transaction_details_business_refunded_title));
        binding.tvTransactionDetailsSubtitle.setText(TextUtils.concat(getString(R.string.transaction_details_daily_id_label), " #" +
                String.format(Locale.US, "%04d", dailyId)));
    }
    /**
     * Only header that makes the cancel button visible. The icon and title color mark the transfer
     * as pending.
     */
    private void setPendingTransactionHeader() {
        binding.btnTransactionDetailsCancel.setVisibility(View.VISIBLE);
        binding.ivTransactionDetailStatusIcon.setImageResource(R.drawable.ic_pending_alert);
        binding.tvTransactionDetailsTitle.setText(isSent ?
                getString(R.string.transaction_details_pending_transfer_sent_title) : getString(R.string.transaction_details_pending_transfer_received_title));
        binding.tvTransactionDetailsTitle.setTextColor(AthMovilUtils.getThemeColor(getTheme(),
                R.attr.colorOnSurfaceVariant));
    }

    /**
     * Hides the cancel button, because a failed, reversed or expired transfer cannot be cancelled.
     * Shows the error icon with a sent or received cancelled title.
     */
    private void setCanceledTransactionHeader() {
        binding.btnTransactionDetailsCancel.setVisibility(View.GONE);
        binding.ivTransactionDetailStatusIcon.setImageResource(R.drawable.ic_error_alert);
        binding.tvTransactionDetailsTitle.setText(isSent ?
                getString(R.string.transaction_details_transfer_sent_canceled_title) :
                getString(R.string.transaction_details_transfer_received_title_canceled));
        binding.tvTransactionDetailsTitle.setTextColor(AthMovilUtils.getThemeColor(getTheme(),
                R.attr.colorOnPrimaryContainer));
    }


    // Transaction Detail Region
    private void setP2PUserDetails(RechargeStatusResponse response) {
        // A sent transfer shows the user's card from the source side; a received one shows it from
        // the target side. The counterparty row comes from `getP2PSourceValue`, which also sets
        // contactPhone for row 0. The third LabeledValue argument is true only on the last row:
        // the memo when there is one, otherwise the reference number.
        String senderLabel;
        String receiverLabel;
        String cardName;
        String cardMaskedNumber;
        if (isSent) {
            senderLabel = getString(R.string.transaction_details_sender_label);
            receiverLabel = getString(R.string.transaction_details_receiver_label);
            cardName = response.customerSource.card.name;
            cardMaskedNumber = response.customerSource.card.maskedNumber;
        } else {
            senderLabel = getString(R.string.transaction_details_sender_label_received);
            receiverLabel = getString(R.string.transaction_details_receiver_label_received);
            cardName = response.customerTarget.card.name;
            cardMaskedNumber = response.customerTarget.card.maskedNumber;
        }
        String fromValue = getP2PSourceValue(response);
        String toValue = getPOS_targetValue(cardName, cardMaskedNumber);
        List<LabeledValue> details = new ArrayList<>();
        details.add(new LabeledValue(senderLabel, fromValue, false));
        details.add(new LabeledValue(receiverLabel, toValue, false));
        details.add(new LabeledValue(getString(R.string.transaction_details_date_label), synchronizedFormat(new Date(response.transactionDate)), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_amount_label), AthMovilUtils.getCurrencyFormat(response.total), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_reference_number_label), response.referenceNumber, TextUtils.isEmpty(response.message)));
        if (!TextUtils.isEmpty(response.message)) {
            details.add(new LabeledValue(getString(R.string.transaction_details_memo_label), response.message, true));
        }
        // Uses the copy feature, so a tap on row 0, the counterparty, opens the contact sheet for
        // contactPhone.
        loadList(details, true);
    }

    /**
     * Card-to-card transfer. Both rows show "name (masked number)", or the unknown-name text when
     * either part is empty. No copy feature is used, so rows are not tappable here.
     */
    private void setP2PCardDetails(RechargeStatusResponse response) {
        String cardName = response.customerSource.card.name;
        String cardMaskedNumber = response.customerSource.card.maskedNumber;
        String fromValue = !TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(cardMaskedNumber) ?
                TextUtils.concat(cardName, " ", "(", cardMaskedNumber, ")").toString() :
                getString(R.string.unknown_name);
        String cardNameDestination = response.customerTarget.card.name;
        String cardMaskedNumberDestination = response.customerTarget.card.maskedNumber;
        String toValue = !TextUtils.isEmpty(cardNameDestination) && !TextUtils.isEmpty(cardMaskedNumberDestination) ?
                TextUtils.concat(cardNameDestination, " ", "(", cardMaskedNumberDestination, ")").toString() :
                getString(R.string.unknown_name);
        List<LabeledValue> details = new ArrayList<>();
        details.add(new LabeledValue(getString(R.string.transaction_details_sender_label_received), fromValue, false));
        details.add(new LabeledValue(getString(R.string.transaction_details_sender_label), toValue, false));
        details.add(new LabeledValue(getString(R.string.transaction_details_date_label), synchronizedFormat(new Date(response.transactionDate)), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_amount_label), AthMovilUtils.getCurrencyFormat(response.total), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_reference_number_label), response.referenceNumber, TextUtils.isEmpty(response.message)));
        if (!TextUtils.isEmpty(response.message)) {
            details.add(new LabeledValue(getString(R.string.transaction_details_memo_label), response.message, true));
        }
        loadList(details, false);
    }

    /**
     * Starts with the sent values and swaps in the received side when not sent. Unlike the P2P
     * user rows, it shows subtotal, fee and total as separate rows.
     */
    private void setOONDetails(RechargeStatusResponse response) {
        String fromLabel = getString(R.string.transaction_details_sender_label);
        String fromValue = response.businessTarget.path;
        String toValueLabel = getString(R.string.transaction_details_receiver_label);
        String cardName = response.customerSource.card.name;
        String cardMaskedNumber = response.customerSource.card.maskedNumber;
        String toValue = getString(R.string.unknown_name);
        if (!isSent) {
            fromLabel = getString(R.string.transaction_details_sender_label_received);
            fromValue = response.businessSource.path;
            toValueLabel = getString(R.string.transaction_details_receiver_label_received);
            cardName = response.customerTarget.card.name;
            cardMaskedNumber = response.customerTarget.card.maskedNumber;
        }
        // The card text is used only when both the name and the masked number are non-empty;
        // otherwise the unknown-name text set above remains.
        toValue = !TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(cardMaskedNumber) ?
                TextUtils.concat(cardName, " ", "(", cardMaskedNumber, ")").toString() : toValue;
        List<LabeledValue> details = new ArrayList<>();
        details.add(new LabeledValue(fromLabel, fromValue, false));
        details.add(new LabeledValue(toValueLabel, toValue, false));
        details.add(new LabeledValue(getString(R.string.transaction_details_date_label), synchronizedFormat(new Date(response.transactionDate)), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_amount_label), AthMovilUtils.getCurrencyFormat(response.subtotal), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_transaction_fee_label), AthMovilUtils.getCurrencyFormat(response.fee), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_total_label), AthMovilUtils.getCurrencyFormat(response.total), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_reference_number_label), response.referenceNumber, TextUtils.isEmpty(response.message)));
        if (!TextUtils.isEmpty(response.message)) {
            details.add(new LabeledValue(getString(R.string.transaction_details_memo_label), response.message, true));
        }
        loadList(details, false);
    }

    /**
     * Business payment rows. The sent side shows the business from businessTarget; the received
     * side, which has the refund title, shows it from businessSource.
     */
    private void setP2BDetails(RechargeStatusResponse response) {
        String fromLabel;
        String fromValue;
        String toValueLabel;
        String cardName;
        String cardMaskedNumber;
        if (isSent) {
            fromLabel = getString(R.string.transaction_details_sender_label);
            fromValue = response.businessTarget.path;
            toValueLabel = getString(R.string.transaction_details_receiver_label);
            cardName = response.customerSource.card.name;
            cardMaskedNumber = response.customerSource.card.maskedNumber;
        } else {
            fromLabel = getString(R.string.transaction_details_sender_label_received);
            fromValue = response.businessSource.path;
            toValueLabel = getString(R.string.transaction_details_receiver_label_received);
            cardName = response.customerTarget.card.name;
            cardMaskedNumber = response.customerTarget.card.maskedNumber;
        }
        // The business path is shown with a leading slash, so "shop" is displayed as "/shop".
        fromValue = TextUtils.concat("/", fromValue).toString();
        String toValue = getString(R.string.unknown_name);
        toValue = !TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(cardMaskedNumber) ?
                TextUtils.concat(cardName, " ", "(", cardMaskedNumber, ")").toString() : toValue;
        List<LabeledValue> details = new ArrayList<>();
        // The origin-transaction row is added first and only for received transactions with a
        // positive daily id.
        if(!isSent && response.dailyId > 0){
            String p2bOriginTransactionValue = getP2bOriginValue(response);
            details.add(new LabeledValue(getString(R.string.transaction_details_p2b_dailyId_label), p2bOriginTransactionValue,false));
        }
        details.add(new LabeledValue(fromLabel, fromValue, false));
        details.add(new LabeledValue(toValueLabel, toValue, false));
        details.add(new LabeledValue(getString(R.string.transaction_details_date_label), synchronizedFormat(new Date(response.transactionDate)), false));
            // With a tip, the amount row shows the total minus the tip. For example a total of
            // 25.00 with a tip of 5.00 gives rows 20.00, 5.00 and 25.00. Without a tip, a single
            // amount row shows the total.
            if (response.tipAmount > 0) {
                details.add(new LabeledValue(getString(R.string.transaction_details_amount_label),
                        AthMovilUtils.getCurrencyFormat(response.total - response.tipAmount), false));
                details.add(new LabeledValue(getString(R.string.transaction_details_tip_label),
                        AthMovilUtils.getCurrencyFormat(response.tipAmount), false));
                details.add(new LabeledValue(getString(R.string.transaction_details_total_label),
                        AthMovilUtils.getCurrencyFormat(response.total), false));
            } else {
                String amount = AthMovilUtils.getCurrencyFormat(response.total);
                details.add(new LabeledValue(getString(R.string.transaction_details_amount_label),
                        amount, false));
            }
        details.add(new LabeledValue(getString(R.string.transaction_details_reference_number_label), response.referenceNumber, TextUtils.isEmpty(response.message)));
        if (!TextUtils.isEmpty(response.message)) {
            details.add(new LabeledValue(getString(R.string.transaction_details_memo_label), response.message, true));
        }
        loadList(details, false);
    }

    /**
     * E-commerce and IoT rows. For received transactions the origin-transaction row is always
     * added first, with no positive daily-id check as in `setP2BDetails`.
     */
    private void setP2B_ECommerceDetails(RechargeStatusResponse response) {
        String fromLabel;
        String fromValue;
        String senderLabel;
        String cardName;
        String cardMaskedNumber;
        List<LabeledValue> details = new ArrayList<>();
        if (isSent) {
            fromLabel = getString(R.string.transaction_details_sender_label);
            fromValue = response.businessTarget.path;
            senderLabel = getString(R.string.transaction_details_receiver_label);
            cardName = response.customerSource.card.name;
            cardMaskedNumber = response.customerSource.card.maskedNumber;
        } else {
            fromLabel = getString(R.string.transaction_details_sender_label_received);
            fromValue = response.businessSource.path;
            senderLabel = getString(R.string.transaction_details_receiver_label_received);
            cardName = response.customerTarget.card.name;
            cardMaskedNumber = response.customerTarget.card.maskedNumber;
            String p2bOriginTransactionValue = getP2bOriginValue(response);

            details.add(new LabeledValue(getString(R.string.transaction_details_p2b_dailyId_label), p2bOriginTransactionValue,false));
        }

        fromValue = TextUtils.concat("/", fromValue).toString();
        String toValue = getPOS_targetValue(cardName, cardMaskedNumber);
        details.add(new LabeledValue(fromLabel, fromValue, false));
        details.add(new LabeledValue(senderLabel, toValue, false));
        details.add(new LabeledValue(getString(R.string.transaction_details_date_label), synchronizedFormat(new Date(response.transactionDate)), false));
        // Item total, state tax and tip rows appear only when their value is positive.
        if (response.amount > 0) {
            details.add(new LabeledValue(getString(R.string.transaction_details_item_total_label),
                    AthMovilUtils.getCurrencyFormat(response.amount), false));
        }
        if (response.tax1 > 0) {
            details.add(new LabeledValue(getString(R.string.transaction_details_state_taxes_label),
                    AthMovilUtils.getCurrencyFormat(response.tax1), false));
        }
        if (response.tipAmount > 0) {
            details.add(new LabeledValue(getString(R.string.transaction_details_tip_label),
                    AthMovilUtils.getCurrencyFormat(response.tipAmount), false));
        }
        // Both branches show response.total. Only the label changes: "total" when a subtotal or
        // tax exists, otherwise "amount".
        if (response.subtotal > 0 || response.tax1 > 0) {
            details.add(new LabeledValue(getString(R.string.transaction_details_total_label),
                    AthMovilUtils.getCurrencyFormat(response.total), false));
        } else {
            String amount = AthMovilUtils.getCurrencyFormat(response.total);
            details.add(new LabeledValue(getString(R.string.transaction_details_amount_label),
                    amount, false));
        }
        details.add(new LabeledValue(getString(R.string.transaction_details_reference_number_label), response.referenceNumber, true));
        // Fills the item list, whose visibility was already decided in the header method.
        setPurchaseDetails(response);
        loadList(details, false);
    }

    /**
     * Fills the purchased items list.
     */
    private void setPurchaseDetails(RechargeStatusResponse response) {
       List<PurchaseInfo> itemsSelectedList = response.items;

        // With no items no adapter is attached, and the header keeps the list hidden.
        if(itemsSelectedList !=null && !itemsSelectedList.isEmpty()){
            binding.rvTransactionDetailsItems.setLayoutManager(new LinearLayoutManager(this));
            PurchaseInfoAdapter adapter = new PurchaseInfoAdapter(response.items);
            binding.rvTransactionDetailsItems.setAdapter(adapter);
        }

    }

    /**
     * Builds the origin-transaction text. For a daily id of 7 and no origin date it returns the
     * label plus " #0007 ". With a date it adds the date label and " " plus the date. The spaces
     * around the pieces act as separators.
     */
    private String getP2bOriginValue(RechargeStatusResponse response) {
        String dailyId = " #"+String.format(Locale.US, "%04d", response.dailyId)+ " ";
        String originTransactionDate = " "+(response.originTransactionDate == null ? "" : response.originTransactionDate);
        if(TextUtils.isEmpty(originTransactionDate.trim())){
           return TextUtils.concat(getString(R.string.transaction_details_p2b_origin_transaction_label), dailyId).toString();
        }else{
            return TextUtils.concat(getString(R.string.transaction_details_p2b_origin_transaction_label), dailyId,
                    getString(R.string.details_activity_transaction_date), originTransactionDate).toString();
        }
    }
    /**
     * POS rows. The sent side uses the target business and the source card; the received side uses
     * the source business and the target card.
     */
    private void setPOSDetails(RechargeStatusResponse response) {
        String businessName;
        String location;
        String senderLabel;
        String receiverLabel;
        String cardName;
        String cardMaskedNumber;
        if (isSent) {
            senderLabel = getString(R.string.transaction_details_sender_label);
            businessName = response.businessTarget.businessName;
            location = response.businessTarget.location;
            receiverLabel = getString(R.string.transaction_details_receiver_label);
            cardName = response.customerSource.card.name;
            cardMaskedNumber = response.customerSource.card.maskedNumber;
        } else {
            senderLabel = getString(R.string.transaction_details_sender_label_received);
            businessName = response.businessSource.businessName;
            location = response.businessSource.location;
            receiverLabel = getString(R.string.transaction_details_receiver_label_received);
            cardName = response.customerTarget.card.name;
            cardMaskedNumber = response.customerTarget.card.maskedNumber;
        }
        // Shown as "business - location".
        String fromValue = TextUtils.concat(businessName, " - ", location).toString();
        String toValue = getPOS_targetValue(cardName, cardMaskedNumber);
        List<LabeledValue> details = new ArrayList<>();
        details.add(new LabeledValue(senderLabel, fromValue, false));
        details.add(new LabeledValue(receiverLabel, toValue, false));
        details.add(new LabeledValue(getString(R.string.transaction_details_date_label), synchronizedFormat(new Date(response.transactionDate)), false));
        // Removes leading zeros but always keeps one character: "000123" becomes "123" and "0000"
        // becomes "0". The lookahead stops the match before the final zero.
        details.add(new LabeledValue(getString(R.string.transaction_details_transaction_id_label), response.traceId.replaceFirst("^0+(?!$)", ""), false));
        // The amount row appears only when tax or tip is itemized. The tax rows follow in the
        // order state (tax1), reduced (tax3), municipal (tax2).
        if (response.taxIndicator || response.tipIndicator) {
            details.add(new LabeledValue(getString(R.string.transaction_details_amount_label),
                    AthMovilUtils.getCurrencyFormat(response.subtotal), false));
        }
        if (response.taxIndicator) {
            details.add(new LabeledValue(getString(R.string.transaction_details_pos_state_taxes_label),
                    AthMovilUtils.getCurrencyFormat(response.tax1), false));
            details.add(new LabeledValue(getString(R.string.transaction_details_reduced_taxes_label),
                    AthMovilUtils.getCurrencyFormat(response.tax3), false));
            details.add(new LabeledValue(getString(R.string.transaction_details_municipal_taxes_label),
                    AthMovilUtils.getCurrencyFormat(response.tax2), false));
        }
        // Refunds never show a tip row, even when the tip indicator is on.
        if (response.tipIndicator && !response.refund) {
            details.add(new LabeledValue(getString(R.string.transaction_details_tip_label),
                    AthMovilUtils.getCurrencyFormat(response.tipAmount), false));
        }
        details.add(new LabeledValue(getString(R.string.transaction_details_pos_total_label), AthMovilUtils.getCurrencyFormat(response.total), false));
        if (!TextUtils.isEmpty(response.controlNumber)) {
            details.add(new LabeledValue(getString(R.string.transaction_details_control_number_label),
                    response.controlNumber, false));
        }

        details.add(new LabeledValue(getString(R.string.transaction_details_batch_number_label), response.batchNumber, false));
        details.add(new LabeledValue(getString(R.string.transaction_details_authorization_id_label), response.authorizationId, false));
        // Shows the POS reference from its seventh character onward, so "ABC123456789" is
        // displayed as "456789".
        details.add(new LabeledValue(getString(R.string.transaction_details_pos_reference_number_label),
                response.posReferenceNumber.substring(6), true));

        loadList(details, false);
    }
    private void setRechargeDetails(RechargeStatusResponse response) {
        // When the contact-name preference is on and contacts were loaded, phones that match a
        // contact are shown as "name - formatted phone".
        boolean replacePhone = AthMovilUtils.getPrefsBoolean("replace_phone_number_with_contact_name", false);
        String senderLabel;
        String from = getPOS_targetValue(response.customerSource.card.name, response.customerSource.card.maskedNumber);
        String phone = AthMovilUtils.formatPhoneNumber(response.phoneNumber);
        // Raw numbers are kept for the contact sheet. Row 1 opens the recharged phone and row 0
        // opens the source phone, even in the sent case where row 0 shows the card.
        secondContactPhone = response.phoneNumber;
        String toSenderFormattedNumber = AthMovilUtils.formatPhoneNumber(response.customerSource.phone);
        contactPhone = response.customerSource.phone;
        String to  = toSenderFormattedNumber;
        if (replacePhone && !contacts.isEmpty()) {
            PhoneContact toSenderContact = AthMovilUtils.replacePhoneWithContactName(contacts, response.customerSource.phone);
            if (toSenderContact != null) {
                to = TextUtils.concat(toSenderContact.getName(), " - ", toSenderFormattedNumber).toString();
            }
        }
        // Sent: row 0 shows the source card under the receiver label, and the recharged phone may
        // take a contact name. Received: row 0 shows the source phone, possibly with its contact
        // name.
        if (isSent) {
            senderLabel = getString(R.string.transaction_details_receiver_label);
            if (replacePhone && !contacts.isEmpty()) {
                PhoneContact contact = AthMovilUtils.replacePhoneWithContactName(contacts, response.phoneNumber);
                if (contact != null) {
                    phone = TextUtils.concat(contact.getName(), " - ", phone).toString();
                }
            }
        } else {
            senderLabel = getString(R.string.transaction_details_sender_label_received);
            from = to;
        }
        List<LabeledValue> details = new ArrayList<>();
        details.add(new LabeledValue(senderLabel, from, false));
        details.add(new LabeledValue(getString(R.string.transaction_details_phone_label), phone, false));
        details.add(new LabeledValue(getString(R.string.transaction_details_carrier_label), response.carrier.name, false));
        details.add(new LabeledValue(getString(R.string.transaction_details_date_label), synchronizedFormat(new Date(response.transactionDate)), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_sub_total_label), AthMovilUtils.getCurrencyFormat(response.subtotal), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_state_taxes_label), AthMovilUtils.getCurrencyFormat(response.tax1), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_total_label), AthMovilUtils.getCurrencyFormat(response.total), false));
        details.add(new LabeledValue(getString(R.string.transaction_details_reference_number_label), response.referenceNumber, true));
        // Copy feature is on, so taps on rows 0 and 1 reach `onItemClick`, which uses contactPhone
        // and secondContactPhone.
        loadList(details, true);
    }

    /**
     * Builds the counterparty text: the target customer when sent, the source customer when
     * received. Also stores the raw phone in contactPhone for row 0 taps.
     */
    private String getP2PSourceValue(RechargeStatusResponse response) {
        boolean replacePhone = AthMovilUtils.getPrefsBoolean("replace_phone_number_with_contact_name", false);
        String phone;
        String firstName;
        String lastName;
        String name;
        if (isSent) {
            phone = response.customerTarget.phone;
            firstName = response.customerTarget.firstName;
            lastName = response.customerTarget.lastName;
        } else {
            phone = response.customerSource.phone;
            firstName = response.customerSource.firstName;
            lastName = response.customerSource.lastName;
        }
        String phoneFormatted = AthMovilUtils.formatPhoneNumber(phone);
        contactPhone = phone;
        // The name is prefixed only when both first and last name are non-empty. The serialized
        // path sets lastName to "", so there it shows only the formatted phone unless a contact
        // matches.
        name = (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) ?
                TextUtils.concat(firstName, " ", lastName, " - ", phoneFormatted).toString() : phoneFormatted;
        // A matching contact's name replaces the server name, always followed by " - " and the
        // formatted phone.
        if (replacePhone && !contacts.isEmpty()) {
            PhoneContact contact = AthMovilUtils.replacePhoneWithContactName(contacts, phone);
            if (contact != null) {
                name = TextUtils.concat(contact.getName(), " - ", phoneFormatted).toString();
            }
        }
        return name;
    }

    /**
     * Returns "name (masked)", for example "Debit (1234)", or the unknown-name text when either
     * part is empty.
     */
    private String getPOS_targetValue(String cardName, String cardMaskedNumber) {
        String toValue = getString(R.string.unknown_name);
        return  !TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(cardMaskedNumber) ?
                TextUtils.concat(cardName, " ", "(", cardMaskedNumber, ")").toString() : toValue;
    }

    /**
     * Each call installs a new layout manager and adapter. Only the copy-feature constructor
     * receives this activity as the click listener.
     */
    private void loadList(List<LabeledValue> details, boolean hasCopyFeature) {
        binding.rvTransactionDetails.setLayoutManager(new LinearLayoutManager(this));
        TransactionDetailsAdapter adapter = hasCopyFeature ? new TransactionDetailsAdapter(details, this) :
                new TransactionDetailsAdapter(details);
        binding.rvTransactionDetails.setAdapter(adapter);
    }

    /**
     * Reverses `startShimmer`: hides the placeholder and shows the details container.
     */
    private void endShimmer(){
        binding.shimmerRecyclerViewTitle.hideShimmerAdapter();
        binding.shimmerRecyclerViewTitle.setVisibility(View.GONE);
        binding.llDetailsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the intent's type name to the server type code that the dispatch switches expect. The
     * checks are split across three methods, and each one falls through to the next, so
     * "posRefund" ends in `getType2` as "POS".
     */
    private String getType() {
       if (transactionType.equals("transferReceived") ||
                transactionType.equals("transferSent")) {
            return "P2P_USER";
       }
        if (transactionType.equals("businessPayment") ||
                 transactionType.equals("businessRefund")) {
            return "P2B_PATH";
        }
        if (transactionType.equals("donationRefund") ||
            transactionType.equals("donation")) {
            return "P2B_DONATION";
        }
        if (transactionType.equals("transferBetweenCards")) {
            return  "P2P_CARD";
        }
        return getType2();
    }
    /**
     * Second stage of the type mapping. Purchase and refund names of the same kind map to one
     * code.
     */
    private String getType2() {
        if (transactionType.equals("rechargeRefund")
                || transactionType.equals("recharge")) {
            return "RECHARGE";
        }

        if(transactionType.equals("ecommercePurchase") ||
                transactionType.equals("ecommerceRefund")){
            return "P2B_ECOMMERCE";
        }
        if(transactionType.equals("posPayment") ||
                transactionType.equals("posRefund")){
            return "POS";
        }
        if(transactionType.equals("businessDisbursement")
        ){
            return "B2C_TRANSFER";
        }
       return getType3();
    }

    /**
     * Last stage of the type mapping. An unknown name yields "", which no dispatch case handles.
     */
    private String getType3() {
        if (transactionType.equals("transferMoneyRequestReceived") ||
                transactionType.equals("transferMoneyRequestSent")) {
            return  "MONEY_REQUEST";
        }
        if (transactionType.equals("transferOON")) {
            return "P2P_OON";
        }
        return "";
    }

    /**
     * Opens the contact options for the tapped phone row.
     */
    @Override
    public void onItemClick(int position) {
        // Only the first two rows react. Row 1 reacts only when a second phone exists, and only
        // `setRechargeDetails` sets one.
        if(position == 0){
            openContactOptionsBottomSheet(contactPhone);
        }else if(position == 1 && secondContactPhone != null){
            openContactOptionsBottomSheet(secondContactPhone);
        }
    }

    /**
     * The call button opens the dialer with the number filled in; it does not place the call. The
     * sheet is dismissed after each action.
     */
    private void openContactOptionsBottomSheet(String phone) {
        ContactActionsLayoutBinding itemBinding =
                ContactActionsLayoutBinding.inflate(getLayoutInflater());
        BottomSheetDialog b_sheetDialog = new BottomSheetDialog(this,
                R.style.Theme_DasboxExampleBottomSheetDialog);
        b_sheetDialog.setContentView(itemBinding.getRoot());
        b_sheetDialog.show();
        itemBinding.ivClose.setOnClickListener(view -> b_sheetDialog.dismiss());
        itemBinding.btnCallContainer.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
            b_sheetDialog.cancel();
        });
        // Add or edit is offered only when contacts were loaded. Its label switches to "edit" when
        // the number matches a contact, and the insert-or-edit intent carries the phone.
        if (contacts != null && !contacts.isEmpty()) {
            PhoneContact contact = AthMovilUtils.replacePhoneWithContactName(contacts, phone);
            if(contact != null){
                itemBinding.tvEditAddLabel.setText(getString(R.string.edit_contact_action_label));
            }
            itemBinding.btnEditAddContainer.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                startActivity(intent);
                b_sheetDialog.cancel();
            });
        } else {
            itemBinding.btnEditAddContainer.setVisibility(View.GONE);
        }
        itemBinding.btnCopyContainer.setOnClickListener(view -> {
            Context applicationContext = getApplicationContext();
            ClipData clip;
            // The service is checked with instanceof, so when no ClipboardManager is returned
            // nothing is copied, but the sheet still closes.
            Object clipboard = applicationContext.getSystemService(CLIPBOARD_SERVICE);
            if (clipboard instanceof ClipboardManager) {
                clip = ClipData.newPlainText("", phone);
                ((ClipboardManager) clipboard).setPrimaryClip(clip);
            }
            b_sheetDialog.cancel();
        });
    }

    /**
     * Locks on the shared formatter so that two threads cannot interleave inside its internal
     * calendar state.
     */
    private String synchronizedFormat(Date date) {
        synchronized (dateTimeFormatter) {
            return dateTimeFormatter.format(date);
        }
    }
    /**
     * ERROR_BACK is also the tag of the cancel-success dialog, so acknowledging either an error or
     * a successful cancel closes the screen. Other dialog ids go to the base activity.
     */
    @Override
    public void onPositiveClick(androidx.fragment.app.DialogFragment dialog,
                                AthMovilConstants.AlertDialogId dialogId,
                                Bundle arguments) {

        switch (dialogId) {
            case CANCEL_PENDING_TRANSFER:
                cancelPending();
                break;
            case ERROR_BACK:
                finish();
                break;
            default:
                super.onPositiveClick(dialog, dialogId, arguments);
                break;
        }
    }
    /**
     * Sends the second dash-separated part of the reference number, so "A-12345-B" sends "12345".
     * On success it marks the transaction list for refresh and shows a confirmation tagged
     * ERROR_BACK. A null response without an error logs the user out.
     */
    private void cancelPending() {
        String[] parts = transaction.referenceNumber.split("-");
        viewModel.cancelPendingTransaction(this, parts[1],
                (cancelPendingTransactionResponse, errorObject) -> {
            if (errorObject != null) {
                showErrorAlert(errorObject, AthMovilConstants.AlertDialogId.ERROR);
            } else if (cancelPendingTransactionResponse != null) {
                AppManager.getApplicationInstance().setRefreshTransactions(true);
                AlertDialogFragment.show(this,
                        getString(R.string.title_information_alert),
                        getString(R.string.cancel_pending_transfer_success_message),
                        getString(R.string.understood),
                        null,
                        AthMovilConstants.AlertDialogId.ERROR_BACK, null);
            } else {
                AppManager.appLogout(this);
            }
        });
    }

    /**
     * Shows the loading placeholder and hides the details container until `endShimmer` runs.
     */
    private void startShimmer(){
        binding.shimmerRecyclerViewTitle.showShimmerAdapter();
        binding.shimmerRecyclerViewTitle.setVisibility(View.VISIBLE);
        binding.llDetailsContainer.setVisibility(View.GONE);
    }

    /**
     * Searches the saved cards for one whose hash or original number equals the given value. The
     * first match wins. A null card list or no match returns null.
     */
    private Card getCardInfo(String referenceNumber) {
        if(AppManager.getApplicationInstance().getCardsList() != null) {
            for (Card card : AppManager.getApplicationInstance().getCardsList()) {
                if (Objects.equals(card.getCardHash(), referenceNumber) || Objects.equals(card.getOriginalNumber(), referenceNumber)) {
                    return card;
                }
            }
        }
        return null;
    }

    /**
     * Recharge transactions look up the source card by their masked number; other types use the
     * source card field. The same response object is modified and returned.
     */
    private RechargeStatusResponse getSourceCardInfo(RechargeStatusResponse response) {
        Card originCard;
        if (Objects.equals(response.transactionType, "RECHARGE")) {
            originCard = getCardInfo(transactionGlobal.getMaskedNumber());
        } else {
            originCard = getCardInfo(transactionGlobal.getSourceCard());
        }
        if (originCard != null) {
            response.customerSource.card.name = originCard.getName();
            response.customerSource.card.maskedNumber = originCard.getOriginalNumber();
        }
        return response;
    }
    /**
     * Looks up the target card the same way, by the target card field, and copies its name and
     * original number when one matches.
     */
    private RechargeStatusResponse getTargetCardInfo(RechargeStatusResponse response) {
        Card destinationCard = getCardInfo(transactionGlobal.getTargetCard());
        if (destinationCard != null) {
            response.customerTarget.card.name = destinationCard.getName();
            response.customerTarget.card.maskedNumber = destinationCard.getOriginalNumber();
        }
        return response;
    }


    /**
     * Records the screen view on every resume, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracking.addScreenTracking("TransactionDetailsActivity", "activity_details_screen");
    }

    /**
     * A title or message id of -1 falls back to the generic information title or unknown-error
     * text. The dialog id decides what the positive button does in `onPositiveClick`.
     */
    private void showErrorAlert(ErrorObject errorObject, AthMovilConstants.AlertDialogId dialogId) {
        AlertDialogFragment.show(this,
                errorObject.getTitleId() != -1 ? getString(errorObject.getTitleId()) :
                        getString(R.string.title_information_alert),
                errorObject.getMessageId() != -1 ? getString(errorObject.getMessageId()) :
                        getString(R.string.unknown_error),
                getString(R.string.understood), null, dialogId, null);
    }
}
