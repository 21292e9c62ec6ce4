/*
 * Keeps the wallet screen in step with the card list held by AppManager, which is shared state
 * here. refreshCards loads that list from the server, the legacy primary and delete callbacks
 * store the list they get back, and showCards splits it into the card and account sections. Three
 * view models do the work: AllCardsFragmentViewModel for the legacy calls and the card list,
 * CardsMSViewModel for the microservice calls, whose results come back through LiveData observed
 * in onCreate, and CardHashViewModel for announcing an edit. The pull-to-refresh spinner doubles
 * as the busy indicator for these requests.
 */
package com.milelor.athmovil.android.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.WebViewActivity;
import com.milelor.athmovil.android.adapters.CardListAdapter;
import com.milelor.athmovil.android.common.ApiResult;
import com.milelor.athmovil.android.common.ViewModelFactoryKt;
import com.milelor.athmovil.android.databinding.AllCardsBinding;
import com.milelor.athmovil.android.databinding.CardOptionsBinding;
import com.milelor.athmovil.android.model.responses.CardsListResponse2;
import com.milelor.athmovil.android.model.responses.ValidationResponse;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.CardsListResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.CardClickListener;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.RemoteFlags;
import com.milelor.athmovil.android.viewModels.AllCardsFragmentViewModel;
import com.milelor.athmovil.android.viewModels.CardHashViewModel;
import com.milelor.athmovil.android.viewModels.CardsMSViewModel;
import com.milelor.athmovil.android.webServices.ApiClientProvider;
import com.milelor.athmovil.android.webServices.CardService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

import app.remote.CardRepository;

/**
 * The user's wallet: cards and bank accounts in two lists. A pull refreshes them from the server;
 * a tap on one opens its options (verify, set as primary, edit, delete). Primary and delete go to
 * the microservice cards service when RemoteFlags.editCardsMs is on, else to the legacy calls.
 * Extra "show_add_options_key" (default true) shows the add button, which opens the add-card form.
 */
@Instrumented
public class WalletActivity extends AthBaseActivity implements CardClickListener {

    private AllCardsBinding binding;
    private AllCardsFragmentViewModel cardsVm;
    private CardsMSViewModel cardsMsVm;
    private CardHashViewModel cardHashVm;
    private CardListAdapter cardsAdapter;
    private CardListAdapter accountsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The high contrast theme is applied before super.onCreate so every view inflated
        // afterwards uses it.
        if (AthMovilUtils.getPrefsInt("selectedThemeKey", AthMovilConstants.ThemeOptions.DEFAULT.ordinal())
                == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.AppTheme_HighContrast);
        }
        super.onCreate(savedInstanceState);

        // Without a logged-in user the screen starts over and returns before binding is set;
        // onResume relies on that null binding to skip drawing.
        if (AppManager.getApplicationInstance().getUser() == null) {
            AthMovilUtils.startOver(this, true);
            return;
        }

        binding = AllCardsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        cardsVm = new ViewModelProvider(this).get(AllCardsFragmentViewModel.class);
        cardHashVm = new ViewModelProvider(this).get(CardHashViewModel.class);
        CardRepository repository = new CardRepository(ApiClientProvider.getCloudApiClient().create(CardService.class));
        // CardsMSViewModel needs a repository, so it is built through a factory; ViewModelProvider
        // calls the factory only when no instance exists for this activity yet.
        cardsMsVm = new ViewModelProvider(this, ViewModelFactoryKt.viewModelFactory(() -> new CardsMSViewModel(repository)))
                .get(CardsMSViewModel.class);
        // Both microservice results go to the same handler, since each one only reports success or
        // failure.
        cardsMsVm.getSetPrimaryCardObserver().observe(this, this::onCardChangedMs);
        cardsMsVm.getDeleteCardObserver().observe(this, this::onCardChangedMs);

        // This activity handles taps from both lists through onItemClick.
        cardsAdapter = new CardListAdapter(this, this, false);
        binding.rvAllCardsList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvAllCardsList.setAdapter(cardsAdapter);
        accountsAdapter = new CardListAdapter(this, this, true);
        binding.rvBankAccountList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvBankAccountList.setAdapter(accountsAdapter);

        // The add button shows unless the starting intent sets the extra to false.
        binding.fabAddCard.setVisibility(getIntent().getBooleanExtra("show_add_options_key", true)
                ? View.VISIBLE : View.GONE);
        binding.fabAddCard.setOnClickListener(v -> addCard());
        binding.ivAllCardsBack.setOnClickListener(v -> finish());
        // Flips the stored hide-balances choice and redraws, so the adapters are set up again
        // under the new value.
        binding.ibHBalanceVisibility.setOnClickListener(v -> {
            AthMovilUtils.setPrefsBoolean("HideBalancesCardKey",
                    !AthMovilUtils.getPrefsBoolean("HideBalancesCardKey", false), this);
            showCards();
        });
        // A pull reloads from the server; the spinner is cleared in the callback inside
        // refreshCards.
        binding.allCardsListRefresh.setOnRefreshListener(this::refreshCards);
        binding.ivChatBot.setVisibility(AthMovilUtils.getPrefsBoolean("enable_chat_bot_flow_card", false)
                ? View.VISIBLE : View.GONE);
        binding.ivChatBot.setOnClickListener(v -> startActivity(
                new Intent(this, ChatBotActivity.class).putExtra("screenName", "cards_wallet_screen")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the stored list on each return, so changes made while another screen was in
        // front show up; binding is null only when onCreate started over.
        if (binding != null) {
            showCards();
        }
    }

    @Override
    public void onItemClick(Card card) {
        CardOptionsBinding options = CardOptionsBinding.inflate(getLayoutInflater());
        BottomSheetDialog sheet = new BottomSheetDialog(this, R.style.BackgroundRoundedCorners);
        sheet.setContentView(options.getRoot());
        options.ibClose.setOnClickListener(v -> sheet.dismiss());

        // Only cards waiting for their micro-deposits can be verified; the primary one can't be
        // made primary again.
        options.llVerifyCard.setVisibility("Inactive".equalsIgnoreCase(card.getStatus()) ? View.VISIBLE : View.GONE);
        options.llSetAsPrimary.setVisibility(card.isPrimary() ? View.GONE : View.VISIBLE);

        options.llVerifyCard.setOnClickListener(v -> {
            sheet.dismiss();
            // The activation screen is given the card's hash and id.
            startActivity(new Intent(this, ActivateCardActivity.class)
                    .putExtra("hashed_number", card.getCardHash())
                    .putExtra("card_id", card.getCardId()));
        });
        options.llUpdateCard.setOnClickListener(v -> {
            sheet.dismiss();
            editCard(card);
        });
        options.llSetAsPrimary.setOnClickListener(v -> {
            sheet.dismiss();
            binding.allCardsListRefresh.setRefreshing(true);
            // The flag is read at tap time. On the microservice path the spinner keeps turning
            // until onCardChangedMs gets the result.
            if (RemoteFlags.Companion.getEditCardsMs()) {
                cardsMsVm.setPrimaryCard(card.getCardHash());
                return;
            }
            cardsVm.setCardAsPrimary(AppManager.getApplicationInstance().getUser().getCustomerID(), card.getCardId(),
                    (response, error) -> {
                        binding.allCardsListRefresh.setRefreshing(false);
                        if (response instanceof ValidationResponse) {
                            // On success the card is marked primary, the list built by
                            // changeNewPrimary replaces the stored one, the balances refresh flag
                            // is set, and the screen redraws without another request.
                            card.setPrimary(true);
                            AppManager.getApplicationInstance().setCardList(
                                    cardsVm.changeNewPrimary(card, AppManager.getApplicationInstance().getCardsList()));
                            AppManager.getApplicationInstance().setRefreshBalances(true);
                            showCards();
                        } else {
                            showError(error);
                        }
                    });
        });
        options.llDeleteCard.setOnClickListener(v -> {
            sheet.dismiss();
            // Deletion waits for confirmation; cancel only closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.text_delete_card_title)
                    .setMessage(R.string.text_delete_card_body)
                    .setPositiveButton(R.string.text_delete_card, (dialog, which) -> deleteCard(card))
                    .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        });

        sheet.show();
    }

    private void deleteCard(Card card) {
        binding.allCardsListRefresh.setRefreshing(true);
        // Same split as set-as-primary: the microservice answer arrives through the delete
        // observer, the legacy one through this callback.
        if (RemoteFlags.Companion.getEditCardsMs()) {
            cardsMsVm.deleteCard(card.getCardHash());
            return;
        }
        cardsVm.setDeleteCard(null, AppManager.getApplicationInstance().getUser().getCustomerID(), card.getCardId(),
                (response, error) -> {
                    binding.allCardsListRefresh.setRefreshing(false);
                    // The legacy delete answer carries the updated list, so it is stored directly
                    // instead of reading the cards again.
                    if (response instanceof CardsListResponse2) {
                        AppManager.getApplicationInstance().setCardList(((CardsListResponse2) response).data);
                        AppManager.getApplicationInstance().setRefreshTransactions(true);
                        showCards();
                    } else {
                        showError(error);
                    }
                });
    }

    /**
     * The cards service answers only that the change was made, so the list is read again from the
     * server, and the dashboard reloads its balances when it resumes.
     */
    private void onCardChangedMs(ApiResult<String> result) {
        // A result that is neither data nor error changes nothing, so the spinner keeps turning.
        if (result instanceof ApiResult.DataResult) {
            AppManager.getApplicationInstance().setRefreshBalances(true);
            AppManager.getApplicationInstance().setRefreshTransactions(true);
            refreshCards();
        } else if (result instanceof ApiResult.ErrorResult) {
            binding.allCardsListRefresh.setRefreshing(false);
            showError(result.getError());
        }
    }

    /**
     * The server is told which card is about to be edited; the edit form then opens on the web.
     */
    private void editCard(Card card) {
        binding.allCardsListRefresh.setRefreshing(true);
        // The card is captured so onCardHashSet can title the web view with its name.
        cardHashVm.setUserCardHash(this, card.getCardHash(), (response, error) -> onCardHashSet(card, response, error));
    }

    private void onCardHashSet(Card card, Object response, ErrorObject error) {
        binding.allCardsListRefresh.setRefreshing(false);
        if (response != null) {
            try {
                // A body that parses is checked with checkForErrors, whose answer replaces the
                // callback's error; a null answer lets the edit form open.
                error = AthMovilUtils.checkForErrors(JsonUtils.fromJson(response.toString(), BaseResponse.class));
            } catch (JsonSyntaxException e) {
                AppManager.submitException(e);
                // Unparsable body: response is cleared so the error path runs with the callback's
                // error, and if that is null too, showError falls back to starting over.
                response = null;
            }
        }
        if (response == null || error != null) {
            showError(error);
            return;
        }
        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("web_view_url", AthMovilUtils.appendAgentTypeUrlParameter(
                        AthMovilUtils.appendLanguageUrlParameter(AppManager.getAbsoluteUrl("editCard.htm"))))
                .putExtra("web_view_id", AthMovilConstants.WebViewId.EDIT_CARD.name())
                .putExtra("web_view_title", card.getName()));
    }

    /**
     * A card is added on the web form (addCard.htm); the form's last page makes WebViewActivity
     * read the cards again.
     */
    private void addCard() {
        // The web view is opened by class name, with the same URL parameters and extras as the
        // edit form.
        startActivity(new Intent().setClassName(this, getPackageName() + ".WebViewActivity")
                .putExtra("web_view_url", AthMovilUtils.appendAgentTypeUrlParameter(
                        AthMovilUtils.appendLanguageUrlParameter(AppManager.getAbsoluteUrl("addCard.htm"))))
                .putExtra("web_view_id", AthMovilConstants.WebViewId.ADD_CARD.name())
                .putExtra("web_view_title", getString(R.string.add_card_title)));
    }

    private void refreshCards() {
        // Serves both the pull and the microservice results; the spinner stops first, whatever the
        // outcome.
        cardsVm.getCards((response, error) -> {
            binding.allCardsListRefresh.setRefreshing(false);
            if (response instanceof CardsListResponse) {
                // The fresh list replaces the stored one before redrawing.
                AppManager.getApplicationInstance().setCardList(((CardsListResponse) response).getCards());
                showCards();
            } else {
                showError(error);
            }
        });
    }

    private void showCards() {
        ArrayList<Card> cards = AppManager.getApplicationInstance().getCardsList();
        // A missing stored list counts as empty, so only the empty view shows.
        if (cards == null) {
            cards = new ArrayList<>();
        }
        boolean hasCards = false;
        boolean hasAccounts = false;
        for (Card card : cards) {
            // Only type "account", in any letter case, goes to the account section; any other
            // type, null included, counts as a card. A list of one card and one account shows both
            // sections.
            if ("account".equalsIgnoreCase(card.type)) hasAccounts = true;
            else hasCards = true;
        }
        cardsAdapter.setHideBalanceCard();
        cardsAdapter.loadData(cards);
        accountsAdapter.setHideBalanceCard();
        // Both adapters receive the whole list; the flag given at construction is what sets them
        // apart.
        accountsAdapter.loadData(cards);
        binding.llCardListContainer.setVisibility(hasCards ? View.VISIBLE : View.GONE);
        binding.llBankAccountsContainer.setVisibility(hasAccounts ? View.VISIBLE : View.GONE);
        // The empty view shows only when there are no entries of either kind.
        binding.tvEmptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showError(ErrorObject error) {
        // With no error detail, showErrorAlertAndStartOver takes over instead of a dialog here.
        if (error == null) {
            AthMovilUtils.showErrorAlertAndStartOver(this);
            return;
        }
        // -1 marks an id the error doesn't have: an error with titleId -1 gets the three-dots
        // title above its own message.
        String title = error.getTitleId() != -1 ? getString(error.getTitleId()) : getString(R.string.three_dots);
        String message = error.getMessageId() != -1 ? getString(error.getMessageId()) : getString(R.string.error_message);
        // Only the error_logout message gets the LOGOUT dialog id; every other error uses ERROR.
        AthMovilConstants.AlertDialogId dialogId = error.getMessageId() == R.string.error_logout
                ? AthMovilConstants.AlertDialogId.LOGOUT : AthMovilConstants.AlertDialogId.ERROR;
        AlertDialogFragment.show(this, title, message, getString(R.string.ok), null, dialogId, null);
    }
}
