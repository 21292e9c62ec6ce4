/*
 * Drives the send-money flow through four reused fragments (contact, amount, review and
 * confirmation), keeping one TransferInfo as shared state and handing it to each fragment as a
 * JSON string under "transferInfo". Fragments report back through onFragmentResult, which updates
 * TransferInfo and advances the FragmentAdapter. Back presses go through
 * sendMoneyActivityOnBackPressed, which steps the adapter backwards or finishes. When the
 * launching intent carries "customerId", the code is validated through the view model instead of
 * starting at the contact step, and the QR observers fill TransferInfo and build the adapter at
 * the amount fragment. A preference-backed daily counter limits lookups of a contact's registered
 * name.
 */
package com.milelor.athmovil.android.view.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.adapters.FragmentAdapter;
import com.milelor.athmovil.android.model.responses.PhoneLookupResponse;
import com.milelor.athmovil.android.model.responses.SendNameResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.PhoneContact;
import com.milelor.athmovil.android.objects.TransferInfo;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.ContactLookupTask;
import com.milelor.athmovil.android.view.fragments.SendMoneyReviewFragment;
import com.milelor.athmovil.android.view.fragments.SelectAmountFragment;
import com.milelor.athmovil.android.view.fragments.SelectContactFragment;
import com.milelor.athmovil.android.view.fragments.ConfirmationFragment;
import com.milelor.athmovil.android.viewModels.SendMoneyActivityViewModel;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 *<b>DESCRIPTION</b>: Controller for the P2P transaction flow.<br><br>
 *
 */
@Instrumented
public class SendMoneyActivity extends AthBaseActivity implements FragmentListener {

    /**
     * Single mutable record of the transfer being built; every step writes into it, and each
     * fragment receives it serialized to JSON rather than by reference.
     */
    private final TransferInfo transferInfo;

    /**
     * The four step fragments are created once with the activity and reused whenever the adapter
     * shows them again.
     */
    private final SelectContactFragment contactFragment = new SelectContactFragment();

    private final SelectAmountFragment amountFragment = new SelectAmountFragment();

    private final SendMoneyReviewFragment reviewFragment = new SendMoneyReviewFragment();

    private final ConfirmationFragment confirmationFragment = new ConfirmationFragment();

    /**
     * Assigned in onCreate; methods that read it must not run earlier.
     */
    private SendMoneyActivityViewModel vm;

    /**
     * Set by fragments through onFragmentBackPressed; while false, back presses do not navigate.
     * It is reset to true on reaching the confirmation step.
     */
    private boolean isOnBackPressedEnabled = true;

    /**
     * Read when the activity is constructed, so a theme change in preferences applies only to new
     * instances.
     */
    private final int selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey", AthMovilConstants.ThemeOptions.DEFAULT.ordinal());
    /**
     * Registered in onCreate and always enabled, so every system back press is routed to
     * sendMoneyActivityOnBackPressed.
     */
    private final OnBackPressedCallback onBackPressedCallback = new
            OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    sendMoneyActivityOnBackPressed();
                }
            };

    /**
     * Preference key holding the date that the name-lookup attempt counter belongs to.
     */
    private static final String SEARCH_USERS_DATE_KEY = "search_users_date";

    /**
     * Null until either the normal path in onCreate or the QR path in sendP2pQRDataToReview
     * creates it; back presses finish the activity while it is null.
     */
    private FragmentAdapter fragmentAdapter;

    public SendMoneyActivity () {

        this.transferInfo = new TransferInfo();

    }

    /**
     * Determines if a request must be sent to search for the name that corresponds to the
     * contact's phone number.
     *
     * @return true if a request must be sent, false otherwise.
     */
    private boolean canRequestInfo () {

        // Runs first so that the counter is reset when the stored date changes, before the count
        // is compared with the limit.
        validateLastRequestDate();

        int count = AthMovilUtils.getPrefsInt("registeredNameDailyAttemptsCounter", 0);
        // The limit comes from preferences and defaults to 3. With the default, counts 0, 1 and 2
        // are stored as 1, 2 and 3 and allowed; at 3 the lookup is refused.
        int limit = AthMovilUtils.getPrefsInt("registered_name_daily_attempts", 3);

        if (count < limit) {
            // Incremented before the request is made, so an attempt counts even if the lookup
            // later fails.
            AthMovilUtils.setPrefsInt("registeredNameDailyAttemptsCounter", ++count, this);
            return true;
        }

        // Clearing the name keeps a name from an earlier contact from showing for this one.
        this.transferInfo.setFullName(null);
        return false;

    }

    /**
     * Finds a contact in the contact list that corresponds to the given phone number.
     *
     * @param phoneNumber To search for.
     */
    private void findContactInPhone (final String phoneNumber) {

        new ContactLookupTask
                ((HashMap<String, PhoneContact> map) -> {
                    // The callback receives the phone's contacts as a map; when no entry matches,
                    // the raw number is used as the display name.
                    final PhoneContact contact = AthMovilUtils.replacePhoneWithContactName(map, phoneNumber);

                    final String name;

                    if (contact != null) {
                        name = contact.getName();
                    } else {
                        name = phoneNumber;
                    }

                    this.transferInfo.setSelectedContact(new PhoneContact(name, phoneNumber));

                    // Builds the adapter at the amount step, then clears the LiveData value so the
                    // result is not handled again if the observer is re-attached.
                    this.sendP2pQRDataToReview();
                    vm.qrResponseData.setValue(null);

                }).execute();

    }

    /**
     * Attempts to retrieve the name of the registered client corresponding to the selected contact's phone number.
     */
    private void getClientName () {

        // Asynchronous: any result other than a SendNameResponse, including an error, clears the
        // name, and in both cases the amount fragment is shown only once the reply arrives.
        vm.getRegisteredClientName(this.transferInfo.getSelectedContact().getRawPhoneNumber(),
                (result, error) -> {
                    if (result instanceof SendNameResponse) {
                        final SendNameResponse clientInfo = (SendNameResponse) result;
                        this.transferInfo.setFullName(clientInfo.getFullName());
                    } else {
                        this.transferInfo.setFullName(null);
                    }
                    showAmountFragment();
                });

    }

    /**
     * Shows the amount fragment with the current transfer info.
     */
    private void showAmountFragment () {
        final Bundle args = new Bundle();
        // TransferInfo is serialized at call time, so the fragment sees the state as of this
        // moment.
        args.putString("transferInfo", GsonInstrumentation.toJson(new Gson(), this.transferInfo));
        fragmentAdapter.showNextFragment(this.amountFragment, args);
    }

    /**
     * Sends P2P QR data to the review fragment prior to the transaction.
     */
    private void sendP2pQRDataToReview() {

        final Bundle args = new Bundle();
        args.putString("transferInfo", GsonInstrumentation.toJson(new Gson(), this.transferInfo));

        // Replaces any existing adapter with one whose first fragment is the amount step, so the
        // QR path opens directly at the amount step with the scanned data.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), this.amountFragment, R.id.flFragmentContainer, args);
    }

    /**
     * Implements observers to handle responses from QR flow.
     */
    private void setQrObserver () {
        // Registered before validateData starts the request, so the reply is observed. Null values
        // are ignored because the handlers reset the LiveData to null after use.
        vm.qrResponseData.observe(this, qrStatusResult -> {

            if (qrStatusResult != null) {
                this.transferInfo.setFullName(qrStatusResult.dataContent.name);
                this.transferInfo.setFragmentTitle(getString(R.string.enter_amount_title_p2p));
                this.transferInfo.setSelectedAmount(0.00);

                // Without contacts permission, the phone number is used as both name and number
                // instead of searching the contacts.
                if(AthMovilUtils.hasPermissions(this, android.Manifest.permission.READ_CONTACTS))
                {
                    findContactInPhone(qrStatusResult.dataContent.phoneNumber);
                }
                else {
                    this.transferInfo.setSelectedContact(new PhoneContact(qrStatusResult.dataContent.phoneNumber, qrStatusResult.dataContent.phoneNumber));
                    sendP2pQRDataToReview();
                    vm.qrResponseData.setValue(null);
                }
            }
        });

        vm.qrErrorResponse.observe(this, errorResult -> {

            if (errorResult != null) {
                showErrorAlert (errorResult);

                // Reset so the same error is not shown again when LiveData redelivers its last
                // value.
                vm.qrErrorResponse.setValue(null);
            }
        });
    }

    /**
     * Shows an error alert with the given error object.
     *
     * @param errorObject With the error info to display.
     */
    private void showErrorAlert(ErrorObject errorObject) {
        String title;
        String message;
        AthMovilConstants.AlertDialogId alertDialogID;
        // A message id of -1 means there is no specific message, so the generic title and message
        // are used. Otherwise, a title id of -1 falls back to the app name.
        if (errorObject.getMessageId() == -1) {
            title = getString(R.string.generic_error_alert_title);
            message = getString(R.string.generic_error_alert_message);
        } else {
            if (errorObject.getTitleId() != -1) {
                title = getString(errorObject.getTitleId());
            } else {
                title = getString(R.string.app_name);
            }
            message = getString(errorObject.getMessageId());
        }

        // Chosen by comparing the resolved text: generic, service-unavailable or session-expired
        // messages get LOGOUT, and any other message gets ERROR_BACK. An ErrorObject with message
        // id -1 therefore always maps to LOGOUT.
        alertDialogID = message.equalsIgnoreCase(getString(R.string.generic_error_alert_message)) ||
                message.equalsIgnoreCase(getString(R.string.service_not_available)) ||
                message.equalsIgnoreCase(getString(R.string.session_expired_alert_message)) ?
                AthMovilConstants.AlertDialogId.LOGOUT : AthMovilConstants.AlertDialogId.ERROR_BACK;

        AlertDialogFragment.show
                (this, title, message, getString(R.string.ok), null, alertDialogID, null);
    }

    /**
     * Gets the search users date and last request date, then compares them.
     * If the dates are different, the search users date is updated with the
     * value of last request date and the search users daily attempts counter
     * is reset.
     */
    private void validateLastRequestDate() {
        String searchUsersDate = AthMovilUtils.getPrefsString(SEARCH_USERS_DATE_KEY, this);
        final String lastRequestDate = AthMovilUtils.getPrefsString("last_request_date", this);

        // When the stored date is empty, it is seeded with the last request date and the counter
        // is left unchanged.
        if (TextUtils.isEmpty(searchUsersDate)) {
            AthMovilUtils.setPrefsString(SEARCH_USERS_DATE_KEY, lastRequestDate, this);
            searchUsersDate = lastRequestDate;
        }

        // The stored date no longer matches, so it moves to the last request date and the attempt
        // counter returns to 0.
        if (!searchUsersDate.equals(lastRequestDate)) {
            AthMovilUtils.setPrefsString(SEARCH_USERS_DATE_KEY, lastRequestDate, this);
            AthMovilUtils.setPrefsInt("registeredNameDailyAttemptsCounter", 0, this);
        }
    }

    @Override
    protected void onCreate (final Bundle savedInstanceState) {

        // setTheme must run before the layout is inflated for the high-contrast style to apply.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.Theme_HighContrastAppTheme);
        }

        super.onCreate(savedInstanceState);

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        setContentView(R.layout.activity_fragment_container_new);

        vm = new ViewModelProvider(this).get(SendMoneyActivityViewModel.class);

        // A "customerId" extra selects the QR path. The early return skips creating the
        // contact-step adapter, leaving fragmentAdapter null until the QR result arrives.
        if(getIntent().hasExtra("customerId") ) {

            AppManager.getApplicationInstance().setTransferSubType(AthMovilConstants.SendMoneySubType.TO_USER_QR);

            setQrObserver();
            validateData(getIntent().getStringExtra("customerId"));
            return ;
        }

        this.fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                this.contactFragment, R.id.flFragmentContainer, null);

    }

    @Override
    protected void onDestroy() {
        // Clears the subtype set on the QR path so it does not carry into a later transfer.
        AppManager.getApplicationInstance().setTransferSubType(null);
        super.onDestroy();
    }

    @Override
    public void onFragmentBackPressed (final boolean isOnBackPressedEnabled) {
        this.isOnBackPressedEnabled = isOnBackPressedEnabled;
    }

    @Override
    public void onFragmentResult (final AthMovilConstants.FragmentRequestCode requestCode, final Bundle data) {

        // Each case writes its results into transferInfo, then passes a fresh JSON snapshot to the
        // next fragment.
        final Gson gson = new Gson();
        final Bundle result = new Bundle();

        switch (requestCode) {
            case SELECT_CONTACT:
                final String contact = data.getString("selectedContact");
                if (contact != null) {
                    // A malformed contact is reported and the previously selected contact is kept;
                    // the flow continues to the amount step either way.
                    try {
                        this.transferInfo.setSelectedContact(GsonInstrumentation.fromJson(gson, contact, PhoneContact.class));
                    } catch (JsonSyntaxException e) {
                        AppManager.submitException(e);
                    }
                }
                this.transferInfo.setFragmentTitle(getString(R.string.enter_amount_title_p2p));
                this.transferInfo.setSelectedAmount(0.00);
                // canRequestInfo also uses up one of the allowed attempts when it returns true.
                if (canRequestInfo()) {
                    getClientName();
                } else {
                    showAmountFragment();
                }
                break;
            case SELECT_AMOUNT:

                // getDouble yields 0.0 when the key is missing.
                this.transferInfo.setSelectedAmount(data.getDouble("selectedAmount"));
                setActiveCardsWithBalance(data);
                result.putString("transferInfo", GsonInstrumentation.toJson(gson, this.transferInfo));
                fragmentAdapter.showNextFragment(this.reviewFragment, result);

                break;
            case REVIEW:
                this.transferInfo.setPending(data.getBoolean("pending"));
                this.transferInfo.setTransactionDate(data.getString("date"));
                this.transferInfo.setLastAmount(data.getString("amount"));
                this.transferInfo.setTransactionId(data.getString("transactionId"));
                // The bundle carries a string resource id; 0 means none and is stored as null.
                this.transferInfo.setConfirmationMessage(data.getInt("confirmationMessage") != 0 ?
                        getString(data.getInt("confirmationMessage")) : null);
                this.transferInfo.setShowDeclineConfirmationScreen(data.getBoolean("showDeclineConfirmationScreen"));
                this.transferInfo.setDeclineConfirmationTextId(data.getInt("declineConfirmationText", 0));

                result.putString("transferInfo", GsonInstrumentation.toJson(gson, this.transferInfo));

                // Re-enables back navigation in case the review step had disabled it.
                this.isOnBackPressedEnabled = true;
                fragmentAdapter.showNextFragment(this.confirmationFragment, result);
                break;
            default:
                break;
        }
    }

    public void sendMoneyActivityOnBackPressed() {
            if (this.fragmentAdapter == null) {
                finish();
                return;
            }
            // The amount fragment is notified before the enabled flag is checked, so it sees every
            // back press, even when navigation is blocked.
            if (this.fragmentAdapter.getCurrentFragment() instanceof SelectAmountFragment) {
                this.amountFragment.selectAmountFragmentOnBackPressed();
            }

            // Fragments can disable back navigation through onFragmentBackPressed.
            if (this.isOnBackPressedEnabled) {

                final Bundle result = new Bundle();
                // The current state goes with the step back so the previous fragment can show it.
                result.putString("transferInfo", GsonInstrumentation.toJson(new Gson(), this.transferInfo));
                // Any pending deep link and shortcut selection are dropped when navigating back.
                AppManager.getApplicationInstance().setDeepLinkData(null);
                AppManager.getApplicationInstance().setShortcutSelected(null);

                // When there is no earlier fragment, the activity ends with RESULT_OK.
                if (!fragmentAdapter.showPreviousFragment(result)) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
    }

    /**
     * Stores the active cards with balance from the given bundle, if present.
     */

    public void setActiveCardsWithBalance(final Bundle result) {
        // The instanceof check also filters out a missing value, which getSerializable returns as
        // null.
        if(result.getSerializable("activeCardsWithBalance") instanceof ArrayList){
            this.transferInfo.setActiveCardsWithBalance((ArrayList) result.getSerializable("activeCardsWithBalance"));
        }
    }

    /**
     * Validates the QRData call via the Cloud API
     * @param qrData The QR data sent to the API
     */
    public void validateData(final String qrData) {

        // Marks the view model's call type as QR validation before the request is started.
        vm.callType = SendMoneyActivityViewModel.CallType.VALIDATE_QR;

        final JsonObject jsonObject = new JsonObject();
        // The scanned data is encrypted with AesCipher before it is placed in the request body
        // under "qrCode".
        jsonObject.addProperty("qrCode", AesCipher.encrypt(qrData));

        final Call<String> callValidateQrData = com.milelor.athmovil.android.webServices.ApiManager.getInstance().getCloudApiClient().validateQrData(jsonObject);

        com.milelor.athmovil.android.webServices.ApiManager.getInstance().execute(this, callValidateQrData, vm,true);
    }
}
