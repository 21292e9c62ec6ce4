/*
 * Lets the user verify a card by typing three dollar amounts, or delete it. Each amount field has
 * its own formatting watcher that rewrites the text as "$" plus a formatted amount and stores it
 * in amountOne, amountTwo or amountThree. A shared watcher enables the verify button once all
 * three fields hold a value other than "$0.00". Verifying runs verifyAmount, which treats the
 * largest amount as the credit and the other two as debits, and then posts them through
 * CardActivationViewModel; a good reply updates the app's card list and closes the screen or shows
 * a card-removed notice after an institution logo lookup. Deleting goes through CardsMSViewModel's
 * LiveData or an AllCardsFragmentViewModel callback, chosen by a remote flag.
 */
package com.milelor.athmovil.android.view.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.common.ApiResult;
import com.milelor.athmovil.android.common.ViewModelFactoryKt;
import com.milelor.athmovil.android.databinding.CardActivationBinding;
import com.milelor.athmovil.android.model.responses.CardsListResponse2;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.CardsListResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.qa.LogsActivity;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.LoadingDialog;
import com.milelor.athmovil.android.utils.RemoteFlags;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.viewModels.AllCardsFragmentViewModel;
import com.milelor.athmovil.android.viewModels.CardActivationViewModel;
import com.milelor.athmovil.android.viewModels.CardsMSViewModel;
import com.milelor.athmovil.android.webServices.ApiClientProvider;
import com.milelor.athmovil.android.webServices.CardService;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.remote.CardRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

@Instrumented
public class ActivateCardActivity extends AthBaseActivity {

    private CardActivationBinding binding;
    private CardActivationViewModel vm;
    private AllCardsFragmentViewModel cardListVm;
    /**
     * Hashed card number from the launching intent; it is sent with the activation amounts and is
     * the key for deleting through the cards service.
     */
    private String cardHash;
    /**
     * Card id from the launching intent, 0 when the extra is absent; deleteCard treats 0 as no
     * card and logs the user out.
     */
    private long cardId;
    /**
     * Display text of a zero amount; the shared watcher treats a field holding exactly this text
     * as not filled in.
     */
    private final String emptyAmounts = "$0.00";
    /**
     * Latest formatted amounts, without the "$", written by each field's formatting watcher;
     * verifyAmount reads these rather than the field text.
     */
    private String amountOne = "";
    private String amountTwo = "";
    private String amountThree = "";
    /**
     * Filled by verifyAmount: the largest amount becomes the credit and the other two become the
     * debits, in field order. getServiceActivationCard sends these values.
     */
    private String creditAmount = "";
    private String debitOneAmount = "";
    private String debitTwoAmount = "";
    /**
     * One dialog instance is reused for every loading state, so showLoading can check whether it
     * is already added.
     */
    private final LoadingDialog progressDialog = new LoadingDialog();

    private CardsMSViewModel cardsMSViewModel;

    /**
     * Read from preferences when the activity object is built, so the value is ready before
     * onCreate picks the theme.
     */
    private final int selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
            AthMovilConstants.ThemeOptions.DEFAULT.ordinal());

    private final String screenName = "cards_verify_card_screen";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme has to be applied before super.onCreate and view inflation so the views get
        // the high-contrast style.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.HighContrast);
        }

        super.onCreate(savedInstanceState);

        AppManager.getApplicationInstance().setLoggedIn(true);

        binding = CardActivationBinding.inflate(getLayoutInflater());

        // On API 34 and later the root fits system windows, so its content is padded away from the
        // system bars.
        if (Build.VERSION.SDK_INT >= 34) {
            binding.getRoot().setFitsSystemWindows(true);
        }

        setContentView(binding.getRoot());

        // Sets up the cards-service view model and its delete observer before any click can start
        // a delete.
        setupViewModelMS();

        vm = new ViewModelProvider(this).get(CardActivationViewModel.class);

        cardListVm = new ViewModelProvider(this).get(AllCardsFragmentViewModel.class);

        // The verify button starts disabled; the shared text watcher enables it once all three
        // amounts are non-zero.
        enableFabNext(false);
        cardHash = getIntent().getStringExtra("hashed_number");
        cardId = getIntent().getLongExtra("card_id", 0);

        // The shared watcher is registered before the per-field formatting watchers. On each edit
        // it runs first on the raw text, then again on the formatted text that the formatting
        // watcher writes back with setText.
        setTextWatcher();
        SetDebitOneListener();
        SetDebitTwoListener();
        SetCreditListener();
        setEditorActionListener();
        setupOnClickListeners();

        binding.etValueOne.requestFocus();

        setTestingTools();
        addChatBot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the chat or logs screen records the screen
        // again.
        ScreenTracking.addScreenTracking("ActivateCardActivity", screenName);
    }

    private void addChatBot() {
        // The chat entry is hidden unless the preference flag is set (default false); the click
        // listener is attached either way.
        if (!AthMovilUtils.getPrefsBoolean("enable_chat_bot_flow_card", false)) {
            binding.ivChatBot.setVisibility(View.GONE);
        } else {
            binding.ivChatBot.setVisibility(View.VISIBLE);
        }
        binding.ivChatBot.setOnClickListener(this::onChatBotClicked);
    }

    /**
     * Handles the done action of the last amount field.
     */
    private void setEditorActionListener() {
        binding.etValueThree.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Sets debug tools if applies
     */
    private void setTestingTools() {
        // The logs-button observer is registered only in debug mode; in other builds the button
        // keeps its layout visibility.
        if (AppManager.getApplicationInstance().isDebugMode()) {
            AppManager.getApplicationInstance().getShowLogsButton().observe(this, this::updateLogcatButton);
        }
    }

    /**
     * Enables and defines the behavior for the buttons of Close, Verify and Delete
     */
    private void setupOnClickListeners() {
        binding.ivSmallDebitClose.setOnClickListener(this::onCloseClicked);
        binding.btnVerifyCard.setOnClickListener(this::onVerifyClicked);
        binding.btnDeleteCard.setOnClickListener(this::onDeleteClicked);
    }

    /**
     * Prepare the ViewModel and connect LiveData observers to respond
     * to different UI responses and when eliminates a Card
     */
    private void setupViewModelMS() {
        // The repository wraps a CardService built from the cloud API client. The factory lambda
        // captures it so the provider can build CardsMSViewModel with that dependency.
        CardRepository repository = new CardRepository(ApiClientProvider.getCloudApiClient().create(CardService.class));

        ViewModelProvider.Factory factory = ViewModelFactoryKt.viewModelFactory(() -> new CardsMSViewModel(repository));

        // ViewModelProvider keeps this instance for the activity's lifetime, including across
        // configuration changes.
        cardsMSViewModel = new ViewModelProvider(this, factory).get(CardsMSViewModel.class);
        setDeleteCardObserver();
    }

    /**
     * Set an observer that reacts when delete Card Services results inside ViewModel
     */
    private void setDeleteCardObserver() {
        // Bound to the activity lifecycle; each delete result from the cards service arrives in
        // handleDeleteCardResult.
        cardsMSViewModel.getDeleteCardObserver().observe(this, this::handleDeleteCardResult);
    }

    /**
     * TextWatcher for the 3 amount edit texts
     */
    private void setTextWatcher() {

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // All three fields are read on every change to any one of them, because the button
                // state depends on the whole set. requireNonNull fails at once if a field has no
                // text.
                String amountOneEdit = Objects.requireNonNull(binding.etValueOne.
                        getText()).toString();

                String amountTwoEdit = Objects.requireNonNull(binding.etValueTwo.
                        getText()).toString();

                String amountThreeEdit = Objects.requireNonNull(binding.etValueThree.
                        getText()).toString();

                // Example: "$1.20", "$0.60", "$0.00" leaves the button off because the third field
                // equals emptyAmounts, while "$1.20", "$0.60", "$0.60" turns it on. Only emptiness
                // and the zero text are checked here; the sum rule is in verifyAmount.
                boolean enabled = !TextUtils.isEmpty(amountOneEdit) && !amountOneEdit.equals(emptyAmounts) &&
                        !TextUtils.isEmpty(amountTwoEdit) && !amountTwoEdit.equals(emptyAmounts) &&
                        !TextUtils.isEmpty(amountThreeEdit) && !amountThreeEdit.equals(emptyAmounts);

                enableFabNext(enabled);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        binding.etValueOne.addTextChangedListener(textWatcher);
        binding.etValueTwo.addTextChangedListener(textWatcher);
        binding.etValueThree.addTextChangedListener(textWatcher);
    }

    /**
     * Shows or hide dialog that represent a progress bar
     *
     * @param show if true will display progress bar, otherwise hide
     */
    private void showLoading(boolean show) {
        // The dialog is shown only when asked and not yet added; every other call goes to
        // dismissDialog.
        if (show && !progressDialog.isAdded())
            AthMovilUtils.showDialog(progressDialog, this);
        else
            AthMovilUtils.dismissDialog(progressDialog);
    }

    /**
     * Collects the distinct non-empty institution numbers of the returned cards and passes them to
     * validateFiId. With a null or empty list it skips the lookup and, depending on removed, shows
     * the card-removed notice or closes the screen.
     */
    private void getCardsLogo(ArrayList<Card> cards, boolean removed) {
        if (cards != null && !cards.isEmpty()) {
            Set<String> cardsFiIds = new HashSet<>();
            for (Card card : cards) {
                if (!TextUtils.isEmpty(card.getInstitutionNumber())) {
                    cardsFiIds.add(card.getInstitutionNumber());
                }
            }
            validateFiId(cardsFiIds, removed);
        } else if (removed) {
            showCardDeletedError();
        } else {
            finish();
        }
    }

    /**
     * Formats the third amount field as the user types. The debit-one and debit-two listeners
     * below do the same for the first and second fields.
     */
    private void SetCreditListener() {

        binding.etValueThree.addTextChangedListener(new TextWatcher() {
            private String currentAmount = "0";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The watcher removes itself before calling setText and adds itself back
                // afterwards; otherwise its own setText would call it again without end.
                binding.etValueThree.removeTextChangedListener(this);
                // The typed text, "$" included, is parsed back to an integer amount and formatted
                // again, so each keystroke passes the digits through the formatter.
                String currentAmountAux = AthMovilUtils.formatAmount(AthMovilUtils.getAmountAsInt(charSequence.toString()));
                // A formatted value of four characters or fewer replaces currentAmount. A longer
                // value is dropped and the previous one is written back, which caps the field's
                // length. For instance, if the formatter returned "12.34", the field would go back
                // to its prior value.
                if (currentAmountAux.length() < 5) {
                    currentAmount = currentAmountAux;
                    amountThree = currentAmount;
                    binding.etValueThree.setText(String.format("$%s", currentAmount));
                    // The cursor goes after the "$" and the amount, so its index is the amount's
                    // length plus one.
                    binding.etValueThree.setSelection(currentAmount.length() + 1);
                }
                // Whichever value passed the length check is stored for verifyAmount and written
                // to the field again.
                amountThree = currentAmount;
                binding.etValueThree.setText(String.format("$%s", currentAmount));
                binding.etValueThree.setSelection(currentAmount.length() + 1);

                binding.etValueThree.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void SetDebitOneListener() {

        // Same formatting as the third field, stored in amountOne.
        binding.etValueOne.addTextChangedListener(new TextWatcher() {
            private String currentAmount = "0";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                binding.etValueOne.removeTextChangedListener(this);
                String currentAmountAux = AthMovilUtils.formatAmount(AthMovilUtils.getAmountAsInt(charSequence.toString()));
                if (currentAmountAux.length() < 5) {
                    currentAmount = currentAmountAux;
                    amountOne = currentAmount;
                    binding.etValueOne.setText(String.format("$%s", currentAmount));
                    binding.etValueOne.setSelection(currentAmount.length() + 1);
                }
                amountOne = currentAmount;
                binding.etValueOne.setText(String.format("$%s", currentAmount));
                binding.etValueOne.setSelection(currentAmount.length() + 1);

                binding.etValueOne.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void SetDebitTwoListener() {

        // Same formatting as the third field, stored in amountTwo.
        binding.etValueTwo.addTextChangedListener(new TextWatcher() {
            private String currentAmount = "0";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                binding.etValueTwo.removeTextChangedListener(this);
                String currentAmountAux = AthMovilUtils.formatAmount(AthMovilUtils.getAmountAsInt(charSequence.toString()));
                if (currentAmountAux.length() < 5) {
                    currentAmount = currentAmountAux;
                    amountTwo = currentAmount;
                    binding.etValueTwo.setText(String.format("$%s", currentAmount));
                    binding.etValueTwo.setSelection(currentAmount.length() + 1);
                }
                amountTwo = currentAmount;
                binding.etValueTwo.setText(String.format("$%s", currentAmount));
                binding.etValueTwo.setSelection(currentAmount.length() + 1);

                binding.etValueTwo.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * The amounts are sent only when verifyAmount finds that the debits add up to the credit;
     * otherwise the limit-card error is shown and no request is made.
     */
    private void activateCard() {

        if (verifyAmount()) {
            getServiceActivationCard();
        } else {
            showErrorAlert(new ErrorObject(R.string.error_activation_card, R.string.message_error_limit_card));
        }
    }

    /**
     * Deletes the card through the cards service or the card list view model
     */
    private void deleteCard() {

        // A missing user or a card id of 0 ends the session instead of sending a request.
        if (AppManager.getApplicationInstance().getUser() == null || cardId == 0) {
            AppManager.appLogout(this);
            return;
        }

        showLoading(true);

        // A remote flag chooses the path. The cards-service path replies through the LiveData
        // observer into handleDeleteCardResult; the other path replies through the
        // onDeleteCardResult callback.
        if (RemoteFlags.Companion.getEditCardsMs()) {
            cardsMSViewModel.deleteCard(cardHash);
        } else {
            cardListVm.setDeleteCard(null,
                    AppManager.getApplicationInstance().getUser().getCustomerID(),
                    cardId,
                    this::onDeleteCardResult);
        }
    }

    private void enableFabNext(boolean enabled) {
        binding.btnVerifyCard.setEnabled(enabled);
    }

    /**
     * Picks the largest of the three stored amounts as the credit and the other two as debits,
     * then returns whether the debits add up exactly to the credit. Fields are checked in order,
     * so on a tie the first field holding the maximum becomes the credit.
     */
    public Boolean verifyAmount() {

        int amountOneInt = AthMovilUtils.getAmountAsInt(amountOne);
        int amountTwoInt = AthMovilUtils.getAmountAsInt(amountTwo);
        int amountThreeInt = AthMovilUtils.getAmountAsInt(amountThree);

        int amountMax = Math.max(Math.max(amountOneInt, amountTwoInt), amountThreeInt);
        creditAmount = AthMovilUtils.formatAmount(amountMax);

        // Example: 120, 60, 60 gives a maximum of 120, which matches the first field, so the
        // debits are 60 and 60 and 60 + 60 == 120 returns true. With 120, 50, 60 the same fields
        // are set but the result is false.
        if (amountMax - amountOneInt == 0) {

            debitOneAmount = AthMovilUtils.formatAmount(amountTwoInt);
            debitTwoAmount = AthMovilUtils.formatAmount(amountThreeInt);

            return amountTwoInt + amountThreeInt == amountMax;
        }

        if (amountMax - amountTwoInt == 0) {

            debitOneAmount = AthMovilUtils.formatAmount(amountOneInt);
            debitTwoAmount = AthMovilUtils.formatAmount(amountThreeInt);

            return amountOneInt + amountThreeInt == amountMax;
        }

        // Reached only when the third field holds the maximum.
        debitOneAmount = AthMovilUtils.formatAmount(amountOneInt);
        debitTwoAmount = AthMovilUtils.formatAmount(amountTwoInt);

        return amountOneInt + amountTwoInt == amountMax;
    }

    /**
     * Sends the credit and debit values left by the latest verifyAmount call, so that call must
     * come first.
     */
    public void getServiceActivationCard() {
        showLoading(true);

        vm.postCardActivationAmounts(
                creditAmount,
                debitOneAmount,
                debitTwoAmount,
                cardHash,
                this::onActivationResult
        );
    }

    /**
     * An error shows an alert. A CardsListResponse whose message is the success key or the
     * card-removed key updates the app's card list and moves on to the logo step, with removed set
     * for the card-removed key. Any other message that maps to a known error shows an alert.
     * Everything else, including another data type or an empty message, logs the user out.
     */
    private void onActivationResult(Object data, ErrorObject error) {
        if (error != null) {
            showErrorAlert(error);
            return;
        }

        if (data instanceof CardsListResponse) {
            CardsListResponse response = (CardsListResponse) data;
            String message = response.getMessage();

            if (!TextUtils.isEmpty(message)) {
                if (message.equalsIgnoreCase("message.card.activateSuccess")) {
                    AppManager.getApplicationInstance().setCardList(response.getCards());
                    getCardsLogo(response.getCards(), false);
                    return;
                } else if (message.equalsIgnoreCase("message.card.cardRemoved")) {
                    AppManager.getApplicationInstance().setCardList(response.getCards());
                    getCardsLogo(response.getCards(), true);
                    return;
                } else {
                    ErrorObject errObj = AthMovilUtils.checkForErrors(message);
                    if (errObj != null) {
                        showErrorAlert(errObj);
                        return;
                    }
                }
            }
        }
        AppManager.appLogout(this);
    }

    /**
     * Handles the result of the non-service delete path. A CardsListResponse2 replaces the app's
     * card list, flags transactions for refresh and runs the logo step as a normal close; any
     * other data logs the user out.
     */
    private void onDeleteCardResult(Object data, ErrorObject error) {
        if (error != null) {
            showErrorAlert(error);
            return;
        }

        if (data instanceof CardsListResponse2) {
            CardsListResponse2 response = (CardsListResponse2) data;
            AppManager.getApplicationInstance().setRefreshTransactions(true);
            AppManager.getApplicationInstance().setCardList(response.data);
            getCardsLogo(response.data, false);
        } else {
            AppManager.appLogout(this);
        }
    }

    /**
     * Handles the result from delete card request
     *
     * @param result card list from delete card service
     */
    private void handleDeleteCardResult(ApiResult result) {
        // A data result with a payload flags cards, balances and transactions for refresh, then
        // finishes with RESULT_OK. A data result with no payload logs the user out.
        if (result instanceof ApiResult.DataResult) {
            if (result.getData() != null) {
                AppManager.getApplicationInstance().setRefreshCards(true);
                AppManager.getApplicationInstance().setRefreshBalances(true);
                AppManager.getApplicationInstance().setRefreshTransactions(true);
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                AppManager.appLogout(this);
            }

        } else if (result instanceof ApiResult.ErrorResult) {
            showLoading(false);
            // An error result with no error object shows the generic alert: the ids of -1 fall
            // back to the three-dots title and the general error message.
            if (result.getError() == null) {
                showErrorAlert(new ErrorObject(-1, -1), null);
            } else {
                validateError(result.getError());
            }
        }
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Only the done action is consumed; other actions return false so the keyboard's default
        // handling runs. Done starts activation only when the verify button is enabled, the same
        // as tapping it.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            view.clearFocus();
            if (binding.btnVerifyCard.isEnabled()) {
                activateCard();
            }
            return true;
        }
        return false;
    }

    private void onOpenLogcatClicked(View view) {
        startActivity(new Intent(this, LogsActivity.class));
    }

    private void updateLogcatButton(Boolean shouldShowLogs) {
        // The click listener is cleared while the button is hidden, so the hidden button keeps no
        // reference to the activity.
        if (shouldShowLogs) {
            binding.fabOpenLogcat.setVisibility(View.VISIBLE);
            binding.fabOpenLogcat.setOnClickListener(this::onOpenLogcatClicked);
        } else {
            binding.fabOpenLogcat.setVisibility(View.GONE);
            binding.fabOpenLogcat.setOnClickListener(null);
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onVerifyClicked(View view) {
        activateCard();
    }

    private void onDeleteClicked(View view) {
        showDeleteCardDialog();
    }

    /**
     * Positive button of the delete confirmation dialog.
     */
    private void onConfirmDelete(DialogInterface dialog, int which) {
        deleteCard();
    }

    /**
     * Validates associated Id to the card list
     *
     * @param cardsFiIdsList set of fi Ids from the cards that will be validated.
     * @param removed        boolean that indicates if there was a card removed
     */
    private void validateFiId(Set<String> cardsFiIdsList, boolean removed) {
        // With no institution numbers there is nothing to look up, so the next step is decided at
        // once.
        if (cardsFiIdsList.isEmpty()) {
            if (removed) {
                showCardDeletedError();
            } else {
                finish();
            }
        } else {
            // The logo lookup runs before the screen is left; its callback only carries removed
            // forward.
            cardListVm.getInstitutionLogo(cardsFiIdsList, (data, error) ->
                    onFiIdValidated(removed, data, error));
        }
    }

    /**
     * Determines what to do with the result of the request asynchronously
     *
     * @param removed boolean that indicates if there was a card removed
     */
    private void onFiIdValidated(boolean removed, Object data, ErrorObject error) {
        // The lookup's data and error are not read; the next step depends only on removed.
        if (removed) {
            showCardDeletedError();
        } else {
            finish();
        }
    }

    /**
     * Shows the message that the card was removed
     */
    private void showCardDeletedError() {
        showLoading(false);
        // Flags the cards pager for reset and shows an info dialog with the RESULT_IS_OK id rather
        // than an error id.
        AppManager.getApplicationInstance().setResetCardsViewPager(true);
        AlertDialogFragment.show(this,
                getString(R.string.text_common_info),
                getString(R.string.message_not_card),
                getString(R.string.ok),
                null,
                AthMovilConstants.AlertDialogId.RESULT_IS_OK,
                null);
    }

    /**
     * Show alert to the User with common behavior relationed with error
     *
     * @param error Object with error message and title
     */
    private void showErrorAlert(ErrorObject error) {

        // The loading dialog is hidden first so the alert is not covered by it.
        showLoading(false);

        String title, message;
        AthMovilConstants.AlertDialogId dialogId = AthMovilConstants.AlertDialogId.ERROR;

        // The limit-card error uses fixed texts. The card-removed message switches the dialog to
        // RESULT_IS_OK and flags cards for refresh.
        if (error.getMessageId() == R.string.message_error_limit_card) {
            title = getString(R.string.error_activation_card);
            message = getString(R.string.message_error_limit_card);
        } else if (error.getMessageId() == R.string.message_not_card) {
            title = getString(R.string.text_common_info);
            message = getString(R.string.message_not_card);
            dialogId = AthMovilConstants.AlertDialogId.RESULT_IS_OK;
            AppManager.getApplicationInstance().setRefreshCards(true);
        } else {
            // An id of -1 means no text was given, so fallback strings are used.
            title = error.getTitleId() != -1 ? getString(error.getTitleId()) : getString(R.string.three_dots);
            message = error.getMessageId() != -1 ? getString(error.getMessageId()) : getString(R.string.error_message);
        }

        // These message ids switch the dialog to LOGOUT. The check compares ids, so an ErrorObject
        // with message id -1 shows the general error text but keeps the ERROR dialog.
        if (error.getMessageId() == R.string.error_logout ||
                error.getMessageId() == R.string.error_empty_token ||
                error.getMessageId() == R.string.error_message ||
                error.getMessageId() == R.string.error_logout_user_types) {
            dialogId = AthMovilConstants.AlertDialogId.LOGOUT;
        }

        AlertDialogFragment.show(this,
                title,
                message,
                getString(R.string.ok),
                null,
                dialogId,
                null);
    }

    /**
     * Show alert to the User with common behavior relationed with error, can determine a especific behavior
     *
     * @param error          Object with error message and title
     * @param idAlterDialogo Enum to set unexpected behavior
     */
    private void showErrorAlert(ErrorObject error, AthMovilConstants.AlertDialogId idAlterDialogo) {
        // Unlike the single-argument form, this one does not hide the loading dialog or treat the
        // limit and card-removed messages specially. The caller picks the starting dialog id, and
        // null means ERROR.
        String title = error.getTitleId() != -1 ? getString(error.getTitleId()) : getString(R.string.three_dots);
        String message = error.getMessageId() != -1 ? getString(error.getMessageId()) : getString(R.string.error_message);
        AthMovilConstants.AlertDialogId dialogId = idAlterDialogo == null ? AthMovilConstants.AlertDialogId.ERROR : idAlterDialogo;

        if (error.getMessageId() == R.string.error_logout ||
                error.getMessageId() == R.string.error_empty_token ||
                error.getMessageId() == R.string.error_logout_user_types) {
            dialogId = AthMovilConstants.AlertDialogId.LOGOUT;
        }

        // Remote session-close and incorrect-password messages also force LOGOUT, in addition to
        // the ids above.
        if (error.getMessageId() == R.string.close_session_remote ||
                error.getMessageId() == R.string.close_session_remote_title ||
                error.getMessageId() == R.string.incorrect_password_error) {
            dialogId = AthMovilConstants.AlertDialogId.LOGOUT;
        }

        AlertDialogFragment.show(this,
                title,
                message,
                getString(R.string.ok),
                null,
                dialogId,
                null);
    }

    private void validateError(ErrorObject error) {
        // Some message ids, among them cant_ping_server and error_empty_token, are replaced by an
        // error carrying the general message and shown as a LOGOUT dialog. Any other error is
        // shown with the default dialog id.
        if (error.getMessageId() == R.string.cant_ping_server || error.getMessageId() == 2131951986 || error.getMessageId() == R.string.error_empty_token) {
            error = new ErrorObject(2131952011, R.string.error_message);
            showErrorAlert(error, AthMovilConstants.AlertDialogId.LOGOUT);
        } else {
            showErrorAlert(error, null);
        }
    }

    private void onChatBotClicked(View view) {
        // Passes this screen's tracking name as the screenName extra.
        startActivity(new Intent(this, ChatBotActivity.class).putExtra("screenName", screenName));
    }

    /**
     * Asks the user to confirm deleting the card
     */
    private void showDeleteCardDialog() {
        // Confirming calls onConfirmDelete and therefore deleteCard; cancelling only dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivateCardActivity.this);

        builder.setTitle(getString(R.string.text_delete_card_title));
        builder.setMessage(getString(R.string.text_delete_card_body));
        builder.setPositiveButton(getString(R.string.text_delete_card),
                this::onConfirmDelete);
        builder.setNegativeButton(getString(R.string.common_cancel),
                (dialog, which) -> dialog.dismiss());

        builder.create();
        builder.show();
    }
}
