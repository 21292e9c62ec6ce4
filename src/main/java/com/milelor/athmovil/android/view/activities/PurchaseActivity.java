package com.milelor.athmovil.android.view.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import app.model.BusinessTipsData;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.adapters.FragmentNavigator;
import com.milelor.athmovil.android.model.responses.EcommerceStatusResponse;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.PaymentPath;
import com.milelor.athmovil.android.objects.PurchaseResponse;
import com.milelor.athmovil.android.objects.RechargeFlowData;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.PaymentResponseHelper;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.view.fragments.ConfirmationFragment;
import com.milelor.athmovil.android.view.fragments.ReviewFragment;
import com.milelor.athmovil.android.viewModels.PaymentReviewFragmentViewModel;
import com.milelor.athmovil.android.viewModels.PurchaseActivityViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Use to make a ath movil purchase service
 * @see AthBaseActivity
 */
@Instrumented
public class PurchaseActivity extends AthBaseActivity implements FragmentListener {

    /**
     * General widget to show loading state.
     */
    private ProgressBar progressBar;

    /**
     * Transfer data will be saved as object inside activity
     */
    private final RechargeFlowData transferInfo = new RechargeFlowData();

    /**
     * Activity's ViewModel
     */
    private PurchaseActivityViewModel vm;

    /**
     * Class used for navigating into fragments.
     */
    private FragmentNavigator fragmentAdapter;

    /**
     * Payment review fragment
     */
    private final ReviewFragment reviewFragment = new ReviewFragment();

    /**
     * Payment confirmation fragment
     */
    private final ConfirmationFragment confirmationFragment = new ConfirmationFragment();

    /**
     * When its value is false, back presses are ignored.
     */
    private boolean isOnBackPressedEnabled;

    /**
     * Boolean to detect when payment has been completed
     */
    private boolean paymentCompleted;

    /**
     * Stores active cards with funds
     */
    private final ArrayList<Card> cardWithFunds;

    /**
     * OnBackPressedCallback of the view.
     */
    private final OnBackPressedCallback onBackPressedCallback;

    /**
     * Current theme selected
     */
    private final int selectedTheme;

    /**
     * Constructor of the view
     */
    public PurchaseActivity() {
        isOnBackPressedEnabled = true;
        paymentCompleted = false;
        cardWithFunds = new ArrayList<>();

        onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                purchaseActivityOnBackPressed();
            }
        };

        selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
                AthMovilConstants.ThemeOptions.DEFAULT.ordinal());
    }

    /**
     * Checks if there are active cards with a sufficient balance to cover a specified amount. This method iterates through the list of active cards
     * in the application and compares the balance of each card against the provided amount.<br><br>
     * A card is considered to have sufficient balance if its balance is greater than or equal to the specified amount.<br><br>
     * The method populates the 'cardWithFunds' list with all cards that meet this criteria.
     * @param amount The minimum amount required to consider a card as having sufficient balance.
     * @return Returns {@code true} if at least one card has a balance equal to or greater than the specified amount, {@code false} otherwise.
     */
    private boolean hasCardsWithSufficientBalance(final double amount){
        for(Card card : AppManager.getApplicationInstance().getActiveCards()){
            if(Double.parseDouble(card.getBalance()) >= amount){
                cardWithFunds.add(card);
            }
        }
        return !cardWithFunds.isEmpty();
    }

    /**
     * Observes the business tips data of the view model. When it is received:
     * <ul>
     *      <li>Sets it as configuration data of the transfer information.</li>
     *      <li>Prepares a `Bundle` containing the transfer information as a JSON string,
     *          with the `RequestCode` set to `AthMovilConstants.FragmentRequestCode.REVIEW`.</li>
     *      <li>Creates the `fragmentAdapter` that shows the `reviewFragment` with that bundle.</li>
     * </ul>
     */
    private void setConfigObserver() {
        vm.businessTipsData.observe(this, i -> {
            BusinessTipsData data = (BusinessTipsData) i;
            transferInfo.setCongfigData(data);
            Bundle args = new Bundle();
            transferInfo.setRequestCode(AthMovilConstants.FragmentRequestCode.REVIEW);
            Gson gson = new Gson();
            String json = GsonInstrumentation.toJson(gson, transferInfo);
            args.putString("transferInfo", json);
            fragmentAdapter = new FragmentNavigator(getSupportFragmentManager(), reviewFragment, R.id.fragment_container, args);
        });
    }

    /**
     * Sets up observers for the find payment responses of the view model.<br><br>
     * <ol>
     *      <li><b>Success response:</b>
     *          <ul>
     *              <li>If the e-commerce status is "CONFIRM", clears the purchase data and cancels the purchase.</li>
     *              <li>Otherwise stores the cards with funds, the business path, subtotal, tax and total
     *                  in the transfer information, validates the cards and the phone number, and hides
     *                  the progress bar when the phone number is valid.</li>
     *          </ul>
     *      </li>
     *      <li><b>Error Response:</b> displays an error dialog and hides the progress bar.</li>
     *  </ol>
     */
    private void setFindPaymentObservers(){
        vm.findPaymentResponseData.observe(this, object -> {
            EcommerceStatusResponse paymentResponse = (EcommerceStatusResponse) object;
            if(paymentResponse.data.ecommerceStatus.equalsIgnoreCase("CONFIRM")){
                AppManager.getApplicationInstance().clearPurchaseData();
                purchaseActivityOnBackPressed();
            } else {
                transferInfo.setActiveCardsWithBalance(cardWithFunds);
                transferInfo.setSelectedPath(new PaymentPath(AppManager.getApplicationInstance().getBusinessPath(),
                        AppManager.getApplicationInstance().getBusinessCategory()));
                transferInfo.setSubtotal(String.valueOf(paymentResponse.data.subTotal));
                transferInfo.setTax(String.valueOf(paymentResponse.data.tax));
                transferInfo.setSelectedAmount(paymentResponse.data.total);

                validateCardsErrors();
                if(verifyPhoneNumber()){
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        vm.findPaymentErrorResponse.observe(this, object -> {
            final var errorObject = (ErrorObject) object;
            String title = errorObject.getTitleId() != -1 ? getString(errorObject.getTitleId()) : getString(R.string.purchases);
            String message = errorObject.getMessageId() != -1 ? getString(errorObject.getMessageId()) : getString(R.string.service_error);
            AlertDialogFragment.show(this, title, message, getString(R.string.ok),
                    null, AthMovilConstants.AlertDialogId.ERROR_BACK, null);
            progressBar.setVisibility(View.GONE);
        });
    }

    /**
     * Fills the transfer information from the purchase data stored in the application instance.<br>
     * <ol>
     *      <li>Converts the purchase JSON data into a `PurchaseResponse`.</li>
     *      <li>For a dummy purchase, adds a dummy card to `cardWithFunds` and uses a dummy path;
     *          otherwise uses the business path and category.</li>
     *      <li>Sets the subtotal, tax and total from the `PurchaseResponse`.</li>
     *      <li>If parsing fails, the exception is submitted to the app manager and the purchase is cancelled.</li>
     * </ol>
     */
    private void setPurchaseInfoFromApp(){
        try{
            PurchaseResponse data = GsonInstrumentation.fromJson(new Gson(), AppManager.getApplicationInstance().getPurchaseJsonData(),
                    PurchaseResponse.class);
            if(AppManager.getApplicationInstance().isDummyPurchase()){
                Card card = new Card();
                card.setName("ATH");
                card.setNumber("1234");
                card.setBalance("5000");
                card.setPrimary(true);
                card.setGroupId("0000000");
                cardWithFunds.add(card);
                transferInfo.setActiveCardsWithBalance(cardWithFunds);
                transferInfo.setSelectedPath(new PaymentPath("pATH", "Category"));
            } else {
                transferInfo.setActiveCardsWithBalance(cardWithFunds);
                transferInfo.setSelectedPath(new PaymentPath(AppManager.getApplicationInstance().getBusinessPath(),
                        AppManager.getApplicationInstance().getBusinessCategory()));
            }
            transferInfo.setSubtotal(data.getSubtotal());
            transferInfo.setTax(data.getTax());
            transferInfo.setSelectedAmount(Double.parseDouble(data.getTotal()));
        } catch (JsonParseException | NumberFormatException exception) {
            AppManager.submitException(exception);
            purchaseActivityOnBackPressed();
        }
    }

    /**
     * Validates card availability and balance for the purchase.<br>
     * <ol>
     *      <li>For a dummy purchase, creates the `fragmentAdapter` that shows the `reviewFragment`
     *          with the transfer information.</li>
     *      <li>Otherwise:
     *          <ul>
     *              <li>Without active cards, displays a dialog indicating that no cards are available.</li>
     *              <li>Without balance, displays a dialog indicating it.</li>
     *              <li>If some cards cover the selected amount, observes and requests the business tip information.</li>
     *              <li>Else displays a dialog indicating insufficient balance.</li>
     *          </ul>
     *      </li>
     *  </ol>
     */
    private void validateCardsErrors(){
        if(!AppManager.getApplicationInstance().isDummyPurchase()){
            if(!AppManager.getApplicationInstance().hasActiveCards()){
                AlertDialogFragment.show(this, getString(R.string.you_currently_dont_cards),
                        getString(R.string.you_need_to_have_active_cards), getString(R.string.ok), null,
                        AthMovilConstants.AlertDialogId.PURCHASE_CARD_ERROR, null);
            } else if(!AppManager.getApplicationInstance().hasBalance()){
                AlertDialogFragment.show(this, getString(R.string.purchase_details),
                        getString(R.string.you_have_no_balance), getString(R.string.ok), null,
                        AthMovilConstants.AlertDialogId.PURCHASE_CARD_ERROR, null);
            } else {
                if(hasCardsWithSufficientBalance(transferInfo.getSelectedAmount())){
                    setConfigObserver();
                    vm.getBusinessTipInfo(AppManager.getApplicationInstance().getBusinessPath());
                } else {
                    AlertDialogFragment.show(this, getString(R.string.you_have_insufficient_balance_title),
                            getString(R.string.you_have_insufficient_balance), getString(R.string.ok), null,
                            AthMovilConstants.AlertDialogId.PURCHASE_CARD_ERROR, null);
                }
            }
        } else {
            Bundle args = new Bundle();
            transferInfo.setRequestCode(AthMovilConstants.FragmentRequestCode.REVIEW);
            Gson gson = new Gson();
            String json = GsonInstrumentation.toJson(gson, transferInfo);
            args.putString("transferInfo", json);
            fragmentAdapter = new FragmentNavigator(getSupportFragmentManager(), reviewFragment, R.id.fragment_container, args);
        }
    }

    /**
     * Verifies the phone line received from the e-commerce system by comparing it with the phone
     * of the current user. Only evaluated when both the ecommerceId and the phone line are not empty.
     * @return Returns a Boolean value indicating the result of the verification:<br>
     * <b>True:</b> Phone numbers match or are empty/null.<br>
     * <b>False:</b> Phone numbers do not match, an error alert is displayed.
     */
    private Boolean verifyPhoneNumber(){
        if(!TextUtils.isEmpty(AppManager.getApplicationInstance().getEcommerceId()) && !TextUtils.isEmpty(AppManager.getApplicationInstance().getPhoneLine())){
            var phoneLine = AppManager.getApplicationInstance().getUser().getCustomerPhone().trim();
            phoneLine = AthMovilUtils.getRawPhoneNumber(phoneLine, null);
            if(!phoneLine.equalsIgnoreCase(AppManager.getApplicationInstance().getPhoneLine().trim())){
                paymentCompleted = true;
                AlertDialogFragment.show(this, getString(R.string.payment_failed), getString(R.string.error_message_desc_111010),
                        getString(R.string.ok), null, AthMovilConstants.AlertDialogId.CANCEL_PAYMENT_SERVICE, null);
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.AppTheme_HC);
        }
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        setContentView(R.layout.activity_transfer);
        progressBar = findViewById(R.id.progressbar);

        vm = new ViewModelProvider(this).get(PurchaseActivityViewModel.class);

        if(!TextUtils.isEmpty(AppManager.getApplicationInstance().getEcommerceId())){
            progressBar.setVisibility(View.VISIBLE);
            setFindPaymentObservers();
            vm.findPaymentServices(AppManager.getApplicationInstance().getEcommerceId().trim());
        } else {
            setPurchaseInfoFromApp();
            validateCardsErrors();
        }

        AppManager.getApplicationInstance().setCameFromPurchaseList(false);
    }

    /**
     * Resets the pending purchase flag and the transfer types in the AppManager
     */
    @Override
    protected void onDestroy() {
        AppManager.getApplicationInstance().setHasPendingPurchase(false);
        AppManager.getApplicationInstance().setTransferType(null);
        AppManager.getApplicationInstance().setTransferSubType(null);
        super.onDestroy();
    }

    @Override
    public void onFragmentBackPressed(final boolean isOnBackPressedEnabled) {
        this.isOnBackPressedEnabled = isOnBackPressedEnabled;
    }

    @Override
    public void onFragmentResult(final AthMovilConstants.FragmentRequestCode requestCode, Bundle result) {
        Bundle args = new Bundle();
        if(requestCode == AthMovilConstants.FragmentRequestCode.REVIEW) {
            paymentCompleted = true;
            transferInfo.setTransactionDailyId(result.getString("transactionDailyId"));
            transferInfo.setTransactionReferenceNum(result.getString("transactionReferenceNum"));
            transferInfo.setTransactionDate(result.getString("date"));
            transferInfo.setLastAmount(result.getString("amount"));
            transferInfo.setTransactionId(result.getString("transactionId"));
            transferInfo.setShowDeclineConfirmationScreen(result.getBoolean("showDeclineConfirmationScreen"));
            transferInfo.setDeclineConfirmationTextId(result.getInt("declineConfirmationText", 0));
            args.putString("transferInfo", GsonInstrumentation.toJson(new Gson(), transferInfo));
            fragmentAdapter.showNextFragment(confirmationFragment, args);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(TextUtils.isEmpty(AppManager.getApplicationInstance().getEcommerceId())){
            if (!AppManager.getApplicationInstance().getCameFromPurchaseList() && !paymentCompleted) {
                AlertDialogFragment.show(this,getString(R.string.transaction_process_canceled_title),
                        getString(R.string.transaction_process_canceled_message),
                        getString(R.string.cancel_payment), null, AthMovilConstants.AlertDialogId.ERROR_BACK, null);
            }
            AppManager.getApplicationInstance().setCameFromPurchaseList(false);
        }
    }

    @Override
    public void onPositiveClick(androidx.fragment.app.DialogFragment dialogFragment, final AthMovilConstants.AlertDialogId alertDialogId, Bundle args) {
        if(alertDialogId == AthMovilConstants.AlertDialogId.PURCHASE_CARD_ERROR) {
            purchaseActivityOnBackPressed();
        } else{
            super.onPositiveClick(dialogFragment, alertDialogId, args);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppManager.getApplicationInstance().setCurrentActivity(this);
    }

    /**
     * Cancels the pending purchase, notifies the calling app if there is one, clears the purchase data
     * and closes the activity. Does nothing while back presses are disabled.
     */
    public void purchaseActivityOnBackPressed(){
        if (!isOnBackPressedEnabled) { return; }
        var vm = new ViewModelProvider(this).get(PaymentReviewFragmentViewModel.class);
        var ecommerceId = AppManager.getApplicationInstance().getEcommerceId();
        if(!TextUtils.isEmpty(ecommerceId)){
            vm.cancelPaymentServices(ecommerceId, (object, message) -> {});
        }

        if(AppManager.getApplicationInstance().getPurchaseAppBundle() != null) {
            String returnBundleAction;
            if(AppManager.getApplicationInstance().getCallbackSchema() != null) {
                returnBundleAction = "CancelledPayment";
            } else {
                returnBundleAction = "Canceled";
            }
            PaymentResponseHelper.sendResponse(this, returnBundleAction, false, null,null);
        } else {
            vm.cancelPayment();
        }
        AppManager.getApplicationInstance().clearPurchaseData();
        finish();
    }

}
