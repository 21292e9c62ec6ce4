/*
 * Shows the details of one transaction that arrives in the launching Intent under the
 * "transaction" extra. onCreate binds every view and reads that transaction, and onResume fills
 * the screen in each time the activity comes to the foreground: it picks the header icon, message
 * and colour from the status, then picks labels and rows from the transaction type, subtype and
 * destination type. For a transfer still in process, the cancel button opens a yes/no dialog that
 * carries the reference number. A positive answer goes to onPositiveClick, which asks
 * TransferService to cancel the transfer and reports the outcome in another dialog. A
 * TransactionException from the transaction's data is reported and the app starts over.
 */
package com.milelor.athmovil.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.milelor.athmovil.android.a2.PurchaseListAdapter;
import com.milelor.athmovil.android.b2.TransferService;
import com.milelor.athmovil.android.d2.TransactionException;
import com.milelor.athmovil.android.g2.Transaction;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Relies on AthBaseActivity to route dialog button presses to onPositiveClick, which this class
 * overrides to handle the cancel confirmation.
 */
public class TransactionDetails extends AthBaseActivity {

    /**
     * The view references below are looked up once in onCreate and filled in by onResume, so
     * onResume depends on onCreate having bound every one of them.
     */
    private LinearLayout layoutNetAmount;
    private LinearLayout layoutFromTransfer;
    private LinearLayout layoutFee;
    private ImageView imageStatusIcon;
    private TextView txtStatusMessage;
    private TextView txtTransactionID;
    private TextView txtTo;
    private TextView txtToTitle;
    private TextView txtFrom;
    private TextView txtFromTile;
    private TextView txtTransactionDate;
    private TextView txtMessage;
    private View messageField;
    private TextView txtAmount;
    private TextView txtAmountLabel;
    private TextView txtFee;
    private TextView txtNumber;
    private TextView txtFeeP2B;
    private TextView txtNetAmount;
    private Button btnDetailsCancelPending;
    private LinearLayout layoutOriginalPayment;
    private TextView txtOriginalPaymentDesc;

    /**
     * Transaction details
     */
    private Transaction transaction;

    /**
     * The purchase list gets an explicit height from populateList that fits every row, so its
     * items are laid out in full rather than scrolling inside a shorter list.
     */
    private ListView purchaseListView;
    private PurchaseListAdapter purchaseListAdapter;
    private LinearLayout layout_amount;
    private LinearLayout subtotalField;
    private LinearLayout taxField;
    private TextView txtSubtotal;
    private TextView txtTax;
    private TextView txtDetailsHeader;

    /**
     * The POS-only block and its rows are shown or hidden only in the POS_TRANSACTION branch of
     * onResume.
     */
    private LinearLayout layoutPosFields;
    private TextView txtTip;
    private LinearLayout layoutTip;
    private TextView txtTransactionNum;
    private LinearLayout layoutControlNum;
    private TextView txtControlNum;
    private TextView txtAuthCode;
    private TextView txtInvoice;
    private TextView txtTerminal;
    private TextView txtMerchant;
    private TextView txtTotal;
    private TextView txtStateTax;
    private TextView txtMunicipalTax;
    private LinearLayout layoutStateTax;
    private LinearLayout llPosReducedStateTaxField;
    private LinearLayout layoutMunicipalTax;
    private LinearLayout layoutReferenceNum;
    private TextView txtBatchNumber;
    private TextView tvPosAmount;
    private TextView tvPosReducedStateTax;

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so this shared instance is only
     * used through synchronizedFormat. The pattern gives a two-digit month and day, a four-digit
     * year, then a 12-hour time with an am/pm marker, using the device's default locale.
     */
    final private SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("MM/dd/yyyy, h:mm a", Locale.getDefault());


    /**
     * Loads the selected items into the adapter, then sets the list height to the total height of
     * its rows so that every row shows. It is called from onResume, after onCreate has created the
     * adapter and attached it to the list.
     */
    private void populateList() {
        ListView purchaseListView = this.purchaseListView;
        Transaction transaction = this.transaction;
        purchaseListAdapter.loadData(transaction.getItemsSelectedList());
        if (purchaseListAdapter != null) {
            int totalHeight = 0;
            final int itemCount = purchaseListAdapter.getCount();
            for (int i = 0; i < itemCount; i++) {
                // Each row is built without a recycled view, only so that it can be measured.
                View listItem = purchaseListAdapter.getView(i, null, purchaseListView);
                // A measure spec of zero means UNSPECIFIED with size 0, so each row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = purchaseListView.getLayoutParams();
            // The height adds one divider between each pair of rows. For example, three rows of 50
            // px with a 2 px divider give 150 + 2 × 2 = 154 px.
            params.height = totalHeight + (purchaseListView.getDividerHeight() * (itemCount - 1));
            purchaseListView.setLayoutParams(params);
            // Asks for a new layout pass so the new height takes effect.
            purchaseListView.requestLayout();
        }
    }


    /**
     * Formats under a lock on the shared formatter, so concurrent callers cannot corrupt each
     * other's output.
     */
    private String synchronizedFormat(Date date) {
        // Synchronize date formatting
        synchronized (dateTimeFormatter) {
            return dateTimeFormatter.format(date);
        }
    }

    /**
     * Opens the confirmation dialog for cancelling a pending transfer. The reference number goes
     * into the bundle under "transID", and the dialog id CANCEL_PENDING_TRANSFER lets
     * onPositiveClick recognise the answer.
     */
    public void onClickbtnCancelTransfer(View view) {
        Bundle b = new Bundle();
        b.putString("transID", transaction.getReferenceNumber());
        AlertDialogFragment.show(this,
                getString(R.string.cancel_pending_warning_title),
                getString(R.string.cancel_pending_warning),
                getString(R.string.yes).toUpperCase(),
                getString(R.string.no).toUpperCase(),
                AthMovilConstants.AlertDialogId.CANCEL_PENDING_TRANSFER,
                b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout having been set first, otherwise the
        // lookups would not find these views.
        setContentView(R.layout.older_transaction_details);
        LinearLayout headerLayout = findViewById(R.id.transaction_details_header);
        imageStatusIcon = headerLayout.findViewById(R.id.img_status_icon);
        txtStatusMessage = headerLayout.findViewById(R.id.txt_status_message);
        txtTransactionID = findViewById(R.id.txt_transaction_id);
        txtTo = findViewById(R.id.txt_transaction_to);
        txtToTitle = findViewById(R.id.txt_to_title);
        txtFrom = findViewById(R.id.txt_transaction_from);
        txtFromTile = findViewById(R.id.txt_fromTitle);
        txtTransactionDate = findViewById(R.id.txt_transaction_date);
        txtMessage = findViewById(R.id.txt_transaction_message);
        messageField = findViewById(R.id.message_field);
        txtAmount = findViewById(R.id.txt_transaction_amount);
        txtAmountLabel = findViewById(R.id.txt_amount_label);
        txtFee = findViewById(R.id.txt_transaction_process_fee);
        txtNumber = findViewById(R.id.txt_transaction_number);
        txtFeeP2B = findViewById(R.id.txt_fee_amount);
        txtNetAmount = findViewById(R.id.txt_net_amount);
        btnDetailsCancelPending = findViewById(R.id.btnDetailsCancelPending);
        layoutFee = findViewById(R.id.layout_fee);
        layoutNetAmount = findViewById(R.id.layout_net_amount);
        layoutOriginalPayment = findViewById(R.id.layout_original_payment);
        txtOriginalPaymentDesc = findViewById(R.id.txt_original_payment_desc);
        layoutFromTransfer = findViewById(R.id.ll_transfer_detail_from);
        layout_amount = findViewById(R.id.amount_field);
        purchaseListView = findViewById(R.id.lv_purchase_list);
        purchaseListAdapter = new PurchaseListAdapter(this);
        purchaseListView.setAdapter(purchaseListAdapter);
        // The purchase list, subtotal, tax and details header start hidden. onResume shows them
        // only for e-commerce purchases whose values call for them.
        purchaseListView.setVisibility(View.GONE);
        txtTax = findViewById(R.id.txt_tax);
        txtSubtotal = findViewById(R.id.txt_subtotal);
        txtDetailsHeader = findViewById(R.id.txt_details_header);
        taxField = findViewById(R.id.tax_field);
        subtotalField = findViewById(R.id.subtotal_field);
        subtotalField.setVisibility(View.GONE);
        taxField.setVisibility(View.GONE);
        txtDetailsHeader.setVisibility(View.GONE);
        txtTip = findViewById(R.id.pos_tip_amount);
        layoutTip = findViewById(R.id.pos_tip_field);
        txtTransactionNum = findViewById(R.id.pos_transaction_desc);
        txtControlNum = findViewById(R.id.pos_control_number_desc);
        layoutControlNum = findViewById(R.id.pos_control_number_field);
        txtAuthCode = findViewById(R.id.pos_auth_desc);
        txtInvoice = findViewById(R.id.pos_invoice_desc);
        txtTerminal = findViewById(R.id.pos_terminal_desc);
        txtMerchant = findViewById(R.id.pos_merchant_desc);
        layoutPosFields = findViewById(R.id.pos_fields);
        txtTotal = findViewById(R.id.pos_total_amount);
        txtStateTax = findViewById(R.id.pos_state_tax_amount);
        txtMunicipalTax = findViewById(R.id.pos_municipal_tax_amount);
        layoutStateTax = findViewById(R.id.pos_state_tax_field);
        llPosReducedStateTaxField = findViewById(R.id.llPosReducedStateTaxField);
        layoutMunicipalTax = findViewById(R.id.pos_municipal_tax_field);
        layoutReferenceNum = findViewById(R.id.reference_number_field);
        txtBatchNumber = findViewById(R.id.pos_batch_desc);
        tvPosAmount = findViewById(R.id.tvPosAmount);
        tvPosReducedStateTax = findViewById(R.id.tvPosReducedStateTax);
        // This is null when the Intent has no such extra, and onResume then closes the activity
        // before it touches the transaction.
        this.transaction = (Transaction) this.getIntent().getSerializableExtra("transaction");
        ImageButton btnBack = findViewById(R.id.btn_transaction_details_back);
        // The back button just closes this screen.
        btnBack.setOnClickListener(view -> finish());
    }

    @Override
    public void onPositiveClick(DialogFragment dialog, AthMovilConstants.AlertDialogId action, Bundle bundle) {
        if (action == AthMovilConstants.AlertDialogId.CANCEL_PENDING_TRANSFER) {
            // The reference number must contain a hyphen, and only the piece after the first
            // hyphen is sent. For example, "ABC-123" becomes "123", and a reference with no hyphen
            // would throw an index error here.
            String transID = bundle.getString("transID").split("-")[1];
            // The cancel request runs through TransferService with a callback that reports back
            // either success or an error title and message.
            TransferService.getInstance().cancelPendingResponse(this, new TransferService.CancelPendingCallback() {
                @Override
                public void onResponse() {
                    // Sets both refresh flags on the application instance so that whatever reads
                    // them knows the transaction and pending lists have changed.
                    AppManager.getApplicationInstance().setRefreshTransactions(true);
                    AppManager.getApplicationInstance().setRefreshPendingTransactions(true);
                    // Confirms the cancellation with a single OK button, using the dialog id
                    // CONFIRMATION_BACK.
                    AlertDialogFragment.show(TransactionDetails.this,
                            TransactionDetails.this.getString(R.string.app_name),
                            TransactionDetails.this.getString(R.string.transaction_canceled),
                            TransactionDetails.this.getString(R.string.ok),
                            null,
                            AthMovilConstants.AlertDialogId.CONFIRMATION_BACK,
                            null);
                }

                @Override
                public void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId action) {
                    // Vibrates for 500 ms before showing the error, using the dialog id that the
                    // callback supplied.
                    AthMovilUtils.vibrateDevice(AppManager.getApplicationInstance(), 500L);
                    AlertDialogFragment.show(TransactionDetails.this,
                            title,
                            message,
                            TransactionDetails.this.getString(R.string.ok),
                            null,
                            action,
                            null);
                }
            }, transID);
            // The confirmation dialog is dismissed right after the request starts, without waiting
            // for either callback.
            dialog.dismiss();
        } else
            super.onPositiveClick(dialog, action, bundle);
    }

    @Override
    protected void onResume() {
        // The screen is filled in again on every resume, so every view it sets is overwritten each
        // time with the current transaction data.
        super.onResume();
        if (this.transaction == null) {
            finish();
            return;
        }

        // The purchase list only displays items; it does not respond to focus, clicks or input.
        purchaseListView.setFocusable(false);
        purchaseListView.setClickable(false);
        purchaseListView.setEnabled(false);
        final Transaction transaction = this.transaction;
        // Reads the user preference, off by default, that shows a contact label instead of a
        // formatted phone number for P2P user transfers.
        final boolean replacePhoneWithName = AthMovilUtils.getPrefsBoolean("replace_phone_number_with_contact_name", false);
        populateList();

        // Every getter on the transaction inside this block can end in the TransactionException
        // caught below.
        try {
            Transaction.BusinessSubtype businessSubtype = transaction.getBusinessSubtype();
            Transaction.Type type = transaction.getType();
            String destinationType = transaction.getTypeDestination().toString();
            Transaction.Subtype subtype = transaction.getSubtype();
            PurchaseListAdapter purchaseListAdapter = this.purchaseListAdapter;
            Button btnDetailsCancelPending = this.btnDetailsCancelPending;
            TextView txtTransactionID = this.txtTransactionID;
            TextView txtStatusMessage = this.txtStatusMessage;
            ImageView imgStatusIcon = this.imageStatusIcon;
            // The local names do not match the fields: txtFrom and txtTo are the row titles,
            // txtFromCardName is the first value row (the field txtFrom), and txtToPhoneNumber is
            // the second value row (the field txtTo).
            TextView txtFrom = this.txtFromTile;
            TextView txtTo = this.txtToTitle;
            TextView txtFromCardName = this.txtFrom;
            TextView txtToPhoneNumber = this.txtTo;

            // Only e-commerce purchases show the item list that populateList filled.
            if (businessSubtype != null && businessSubtype == Transaction.BusinessSubtype.ECOMMERCE)
                purchaseListView.setVisibility(View.VISIBLE);

            // Only P2B transfers and B2P refunds show the daily transaction id; for every other
            // type the row is removed.
            if (type == Transaction.Type.P2B_TRANSFER || type == Transaction.Type.B2P_REFUND)

                txtTransactionID.setText(String.format("%s %s", getString(R.string.transaction_id), transaction.getTransactionDailyId()));

            else
                txtTransactionID.setVisibility(View.GONE);


            // The status is compared in upper case, so "completed" and "COMPLETED" both count as
            // completed. Anything that is neither completed nor in process falls into the red
            // cancelled branch.
            if (transaction.getStatusId().toUpperCase().equals("COMPLETED")) {
                imgStatusIcon.setImageResource(R.drawable.processed_symbol);
                // Completed transactions choose their message from subtype, then type, then
                // business subtype. For example, a sent P2B donation shows donation_sent, and a
                // received POS transaction shows pos_refund_completed.
                if (subtype == Transaction.Subtype.SENT) {
                    if (type == Transaction.Type.P2B_TRANSFER) {
                        if (businessSubtype == Transaction.BusinessSubtype.ECOMMERCE)
                            txtStatusMessage.setText(getString(R.string.purchase_title));
                        else if (businessSubtype == Transaction.BusinessSubtype.DONATION)
                            txtStatusMessage.setText(getString(R.string.donation_sent));
                        else
                            txtStatusMessage.setText(getString(R.string.details_payment_sent));
                    } else if (type == Transaction.Type.POS_TRANSACTION)
                        txtStatusMessage.setText(getString(R.string.payment_completed));
                    else
                        txtStatusMessage.setText(getString(R.string.transfer_sent));
                } else if (type == Transaction.Type.B2P_REFUND)
                    txtStatusMessage.setText(getString(R.string.refund_received));
                else if (type == Transaction.Type.POS_TRANSACTION)
                    txtStatusMessage.setText(getString(R.string.pos_refund_completed));
                else
                    txtStatusMessage.setText(getString(R.string.transfer_received));

                txtStatusMessage.setTextColor(getResources().getColor(R.color.transaction_status_green, null));
                btnDetailsCancelPending.setVisibility(View.GONE);
            } else if (transaction.getStatusId().toUpperCase().equals("IN_PROCESS_BTRANS") || transaction.getStatusId().toUpperCase().equals("IN_PROCESS_BTRANS")) {
                // In-process transfers are the only case in which the cancel button is visible. A
                // received one also hides the transfer "from" block.
                imgStatusIcon.setImageResource(R.drawable.unclaimed_symbol_gray);
                if (subtype == Transaction.Subtype.SENT) {
                    txtStatusMessage.setText(getString(R.string.transfer_sent_pending));
                } else if (subtype == Transaction.Subtype.RECEIVED) {
                    txtStatusMessage.setText(getString(R.string.transfer_received_pending));
                    layoutFromTransfer.setVisibility(View.GONE);
                }
                txtStatusMessage.setTextColor(getResources().getColor(R.color.transaction_status_gray, null));
                btnDetailsCancelPending.setVisibility(View.VISIBLE);
            } else {
                imgStatusIcon.setImageResource(R.drawable.cancelled_symbol);
                txtStatusMessage.setText(getString(R.string.transfer_sent_canceled));
                txtStatusMessage.setTextColor(getResources().getColor(R.color.transaction_status_red, null));
                btnDetailsCancelPending.setVisibility(View.GONE);
            }

            // The amount row is filled for every type, but POS_TRANSACTION hides it and shows the
            // POS totals instead.
            txtAmount.setText(AthMovilUtils.getBalanceString(transaction.getAmount()));

            // P2P card-to-card transfers show both card names. P2P user transfers show a card and
            // a person: when sent, the card sent from and the recipient, and when received, the
            // card paid into and the sender. The replacePhoneWithName preference decides whether
            // the person shows as a label or a phone number.
            if (type == Transaction.Type.P2P_TRANSFER) {
                txtFrom.setText(R.string.from);
                txtTo.setText(R.string.to_);
                if (destinationType.equals(Transaction.DestinationType.P2P_CARD.toString())) {
                    txtToPhoneNumber.setText(transaction.getTargetCardName());
                    txtFromCardName.setText(transaction.getSourceCardName());
                } else if (destinationType.equals(Transaction.DestinationType.P2P_USER.toString())) {
                    if (subtype == Transaction.Subtype.SENT) {
                        txtFrom.setText(R.string.from_card_form);
                        if (replacePhoneWithName)
                            txtToPhoneNumber.setText(transaction.getTargetLabel());
                        else
                            txtToPhoneNumber.setText(transaction.getTargetPhoneFormatted());
                        txtFromCardName.setText(transaction.getSourceCardName());
                    } else if (subtype == Transaction.Subtype.RECEIVED) {
                        // For received transfers the titles are swapped, so the first row names
                        // the receiving card and the second row shows the sender.
                        if (replacePhoneWithName) {
                            txtFrom.setText(R.string.to_card);
                            txtTo.setText(R.string.from);
                            txtToPhoneNumber.setText(transaction.getSourceLabel());
                            txtFromCardName.setText(transaction.getTargetCardName());
                        } else {
                            txtFrom.setText(R.string.to_);
                            txtTo.setText(R.string.from);
                            txtToPhoneNumber.setText(transaction.getSourcePhoneFormatted());
                            txtFromCardName.setText(transaction.getTargetCardName());
                        }
                    }
                }
            } else if (type == Transaction.Type.P2B_TRANSFER) {
                if (subtype == Transaction.Subtype.SENT) {
                    if (businessSubtype == Transaction.BusinessSubtype.ECOMMERCE) {
                        // The subtotal row appears only when the value is present, non-empty and
                        // numerically nonzero. For example, "0.00" parses to 0 and the row stays
                        // hidden as set in onCreate.
                        if (transaction.getSubtotal() != null && !transaction.getSubtotal().isEmpty()
                                && Double.valueOf(transaction.getSubtotal()) != 0) {
                            txtSubtotal.setText(AthMovilUtils.getBalanceString(transaction.getSubtotal()));
                            subtotalField.setVisibility(View.VISIBLE);
                        }
                        if (transaction.getTax() != null && !transaction.getTax().isEmpty()
                                && Double.valueOf(transaction.getTax()) != 0) {
                            txtTax.setText(AthMovilUtils.getBalanceString(transaction.getTax()));
                            taxField.setVisibility(View.VISIBLE);
                        }

                        // The details header appears only when populateList has put at least one
                        // item in the adapter.
                        if (purchaseListAdapter != null && !purchaseListAdapter.isEmpty())
                            txtDetailsHeader.setVisibility(View.VISIBLE);

                        txtAmountLabel.setText(R.string.purchase_total);
                    }
                    txtFrom.setText(R.string.from_card_form);
                    txtTo.setText(R.string.to_);
                    // Business targets are shown with a leading slash, so a target of "shop"
                    // displays as "/shop".
                    txtToPhoneNumber.setText(String.format("/%s", transaction.getTargetTransfer()));
                    txtFromCardName.setText(transaction.getSourceCardName());
                } else if (subtype == Transaction.Subtype.RECEIVED) {
                    // For received business payments the first row shows the payer's email and the
                    // second shows their name and phone joined by " - ". The fee and net amount
                    // rows are shown as well.
                    txtFrom.setText(R.string.transactions_detail_email);
                    txtTo.setText(R.string.from);
                    txtToPhoneNumber.setText(transaction.getnameFromTransfer().concat(" - ").concat(transaction.getPhoneFromTransfer()));
                    txtFromCardName.setText(transaction.getemailFromTransfer());
                    txtFeeP2B.setText(AthMovilUtils.getBalanceString(transaction.getFee()));
                    txtNetAmount.setText(AthMovilUtils.getBalanceString(transaction.getnetAmountTransfer()));
                    layoutFee.setVisibility(View.VISIBLE);
                    layoutNetAmount.setVisibility(View.VISIBLE);
                }
            } else if (type == Transaction.Type.B2P_REFUND) {
                // A refund shows the receiving card and the business it came from, plus the fee,
                // the net amount, and a line naming the original transaction id and its date.
                txtFrom.setText(R.string.to_card);
                txtTo.setText(R.string.from);
                txtToPhoneNumber.setText(String.format("/%s", transaction.getSourceTransfer()));
                txtFromCardName.setText(transaction.getTargetCardName());
                txtFeeP2B.setText(AthMovilUtils.getBalanceString(transaction.getFee()));
                txtNetAmount.setText(AthMovilUtils.getBalanceString(transaction.getnetAmountTransfer()));
                layoutOriginalPayment.setVisibility(View.VISIBLE);
                txtOriginalPaymentDesc.setText(TextUtils.concat(
                        getString(R.string.original_transaction_id),
                        " ",
                        transaction.getOriginTransactionId(),
                        " ",
                        getString(R.string.on_),
                        " ",
                        transaction.getOriginTransactionDate()
                ));
            } else if (type == Transaction.Type.POS_TRANSACTION) {
                // POS transactions replace the reference number and amount rows with the POS block
                // of taxes, tip, totals and terminal data.
                layoutReferenceNum.setVisibility(View.GONE);
                layout_amount.setVisibility(View.GONE);
                layoutPosFields.setVisibility(View.VISIBLE);
                txtFrom.setText(R.string.from_card_form);
                txtTo.setText(R.string.to_);
                txtFromCardName.setText(transaction.getSourceCardName());
                // When a location is present it is added to the merchant name after " - ".
                // Otherwise the name appears alone.
                String locationString = "";
                if(!TextUtils.isEmpty(transaction.getLocation())) {
                    locationString = " - "+transaction.getLocation();
                }
                txtToPhoneNumber.setText(TextUtils.concat(transaction.getNameTransfer(), locationString));
                txtStateTax.setText(AthMovilUtils.getBalanceString(transaction.getStateTax()));
                tvPosReducedStateTax.setText(AthMovilUtils.getBalanceString(transaction.getReducedTax()));
                txtMunicipalTax.setText(AthMovilUtils.getBalanceString(transaction.getMunicipalTax()));
                txtTip.setText(AthMovilUtils.getBalanceString(transaction.getTip()));
                tvPosAmount.setText(AthMovilUtils.getBalanceString(transaction.getSubtotal()));
                txtTotal.setText(AthMovilUtils.getBalanceString(transaction.getTotal()));
                // The regex removes leading zeros but keeps at least one character: "000123"
                // becomes "123", and "000" becomes "0".
                txtTransactionNum.setText(transaction.getTraceId().replaceFirst("^0+(?!$)", ""));
                txtControlNum.setText(transaction.getControlNumber());
                txtAuthCode.setText(transaction.getAuthorizationId());
                // The invoice is the reference number without its first six characters, so the
                // reference must be at least six characters long. For example, "ABCDEF7890"
                // becomes "7890".
                txtInvoice.setText(transaction.getReferenceNumber().substring(6));
                txtTerminal.setText(transaction.getTerminalId());
                txtMerchant.setText(transaction.getMerchantId());
                txtBatchNumber.setText(transaction.getBatchNumber());

                // The tip and tax rows stay visible unless their indicators are off. All three tax
                // rows are hidden together.
                if (!transaction.isTipIndicatorOn()) {
                    layoutTip.setVisibility(View.GONE);
                }

                if (!transaction.isTaxIndicatorOn()) {
                    layoutStateTax.setVisibility(View.GONE);
                    llPosReducedStateTaxField.setVisibility(View.GONE);
                    layoutMunicipalTax.setVisibility(View.GONE);
                }

                // A POS refund reverses the rows the same way received transfers do, with the card
                // paid into first and the merchant second, and it has no control number row.
                if (destinationType.equalsIgnoreCase("POS_REFUND")) {
                    txtFrom.setText(R.string.to_card);
                    txtTo.setText(R.string.from);
                    txtFromCardName.setText(transaction.getTargetCardName());
                    txtToPhoneNumber.setText(TextUtils.concat(transaction.getNameTransfer(),  locationString));
                    layoutControlNum.setVisibility(View.GONE);
                }
            }

            // The date, message, fee and reference number rows below are filled for every type.
            Date date = transaction.getDate();
            txtTransactionDate.setText(synchronizedFormat(date)); // Synchronize date formatting

            // An empty or null message hides the whole message row instead of showing a blank
            // value.
            if (TextUtils.isEmpty(transaction.getMessage())) messageField.setVisibility(View.GONE);
            else txtMessage.setText(transaction.getMessage());

            txtFee.setText(AthMovilUtils.getBalanceString(transaction.getCharge()));
            txtNumber.setText(transaction.getReferenceNumber());
        } catch (TransactionException e) {
            // The transaction lacks the data needed to show it: report it and start over
            AppManager.submitException(e);
            // Reports the error and restarts the app flow, so the screen is not left partly filled
            // in.
            AthMovilUtils.showErrorAlertAndStartOver(TransactionDetails.this);
        }
    }
}
