/*
 * Runs a transfer between the user's own cards as a chain of fragments in one container: choose
 * the destination card, choose the source card if there is no shortcut card, enter the amount,
 * review, then confirmation. Each fragment reports back through onFragmentResult with a request
 * code. The activity gathers the choices in transferInfo and hands them to the next fragment as
 * JSON under "transferInfo" through the FragmentAdapter. Back presses step back through the
 * adapter history or close the activity, and fragments can block them through
 * onFragmentBackPressed.
 */
package com.milelor.athmovil.android.view.activities;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.adapters.FragmentAdapter;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.TransferInfo;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.fragments.SelectAmountFragment;
import com.milelor.athmovil.android.view.fragments.BetweenCardsSelectCardFragment;
import com.milelor.athmovil.android.view.fragments.BetweenCardsReviewFragment;
import com.milelor.athmovil.android.view.fragments.ConfirmationFragment;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class BetweenCardsActivity extends AthBaseActivity implements FragmentListener {
    /**
     * A single object collects the selections from every step and is reserialized for each
     * fragment shown.
     */
    private final TransferInfo transferInfo;
    private FragmentAdapter fragmentAdapter;
    /**
     * The destination and source steps use two separate instances because showFragment skips a
     * fragment that is already current; reusing one instance would never leave the destination
     * step.
     */
    private final BetweenCardsSelectCardFragment cardToFragment;
    private final BetweenCardsSelectCardFragment cardFromFragment;
    private final SelectAmountFragment amountFragment;
    private final BetweenCardsReviewFragment reviewFragment;
    private final ConfirmationFragment confirmationFragment;
    /**
     * Set by fragments through onFragmentBackPressed; while false, back presses neither step back
     * nor close the activity.
     */
    private boolean isOnBackPressedEnabled;

    private final int selectedTheme;

    public BetweenCardsActivity() {
        transferInfo = new TransferInfo();
        cardToFragment = new BetweenCardsSelectCardFragment();
        cardFromFragment = new BetweenCardsSelectCardFragment();
        amountFragment = new SelectAmountFragment();
        reviewFragment = new BetweenCardsReviewFragment();
        confirmationFragment = new ConfirmationFragment();
        isOnBackPressedEnabled = true;
        // The theme is read in the constructor because onCreate must call setTheme before
        // super.onCreate for it to apply.
        selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
                AthMovilConstants.ThemeOptions.DEFAULT.ordinal());
    }

    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            betweenCardsActivityOnBackPressed();
        }
    };

    private void betweenCardsActivityOnBackPressed() {
        // The amount fragment is notified before the enabled check, so it sees every back press,
        // even one that is then ignored.
        if (fragmentAdapter.getCurrentFragment() instanceof SelectAmountFragment) {
            amountFragment.selectAmountFragmentOnBackPressed();
        }
        if (isOnBackPressedEnabled) {
            Bundle args = new Bundle();
            // The previous fragment receives the current transferInfo as its arguments, so it
            // shows the latest selections.
            args.putString("transferInfo", GsonInstrumentation.toJson(new Gson(), transferInfo));
            // When the adapter cannot step back, the activity closes with RESULT_OK.
            if (!fragmentAdapter.showPreviousFragment(args)) {
                setResult(RESULT_OK);
                finish();
            }
            // The shortcut and deep link data are cleared after every back press that is handled,
            // whether it steps back or finishes.
            AppManager.getApplicationInstance().setShortcutSelected(null);
            AppManager.getApplicationInstance().setDeepLinkData(null);
        }
    }

    public Bundle dataSerializer(Bundle data, Bundle args) {
        // When "card" is missing or is not a Card, args is returned unchanged.
        if (data.get("card") instanceof Card) {
            args.putSerializable("excluded_cards", (Card) data.get("card"));
        }
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.Theme_HighContrastAppTheme);
        }
        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        setContentView(R.layout.activity_fragment_container_new);

        Bundle args = new Bundle();
        args.putString("title", getString(R.string.transfer_to));
        args.putInt("requestCode", AthMovilConstants.FragmentRequestCode.SELECT_CARD_TO.ordinal());
        // The destination step is shown at once; the request code is passed as the enum ordinal.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), cardToFragment, R.id.flFragmentContainer, args);
    }

    @Override
    public void onFragmentBackPressed(boolean isBackPressed) {
        isOnBackPressedEnabled = isBackPressed;
    }

    @Override
    public void onFragmentResult(AthMovilConstants.FragmentRequestCode requestCode, Bundle data) {
        Bundle args = new Bundle();
        Gson gson = new Gson();
        // A result without a request code logs the user out instead of advancing.
        if (requestCode == null) {
            AppManager.appLogout(this);
            return;
        }
        switch (requestCode) {
            case SELECT_CARD_TO:
                selectedCardTo(data);
                // Relies on the destination card having been set from this result or from an
                // earlier pass.
                Card betweenCardsShortcutCard = AppManager.getApplicationInstance()
                        .betweenCardsShortcut(transferInfo.getSelectedCardTo().getCardId());
                // No shortcut card means the user must pick the source. Otherwise the source is
                // preset and the flow goes straight to the amount step.
                if(betweenCardsShortcutCard == null) {
                    args.putString("title", getString(R.string.transfer_from));
                    args.putInt("requestCode", AthMovilConstants.FragmentRequestCode.SELECT_CARD_FROM.ordinal());
                    args.putAll(dataSerializer(data, args)); //pass selectedCardTo to the selectCardFrom fragment as excluded card
                    fragmentAdapter.showNextFragment(cardFromFragment, args);
                    return;
                } else {
                    transferInfo.setSelectedCardFrom(betweenCardsShortcutCard);
                }
                transferInfo.setFragmentTitle(getString(R.string.enter_amount_title_btc));
                // The amount is reset to 0.0 each time the amount step is entered, so an amount
                // from an earlier pass is not carried over.
                transferInfo.setSelectedAmount(0.0);

                args.putString("transferInfo", GsonInstrumentation.toJson(gson, transferInfo));
                fragmentAdapter.showNextFragment(amountFragment, args);
                break;
            case SELECT_CARD_FROM:
                selectedCardFrom(data);
                transferInfo.setFragmentTitle(getString(R.string.enter_amount_title_btc));
                transferInfo.setSelectedAmount(0.0);

                args.putString("transferInfo", GsonInstrumentation.toJson(gson, transferInfo));
                fragmentAdapter.showNextFragment(amountFragment, args);
                break;
            case SELECT_AMOUNT:
                // getDouble gives 0.0 when the key is absent.
                transferInfo.setSelectedAmount(data.getDouble("selectedAmount"));
                args.putString("transferInfo", GsonInstrumentation.toJson(gson, transferInfo));
                fragmentAdapter.showNextFragment(reviewFragment, args);
                break;
            case REVIEW:
                transferInfo.setTransactionDate(data.getString("date"));
                transferInfo.setLastAmount(data.getString("amount"));
                transferInfo.setTransactionId(data.getString("transactionId"));
                transferInfo.setShowDeclineConfirmationScreen(data.getBoolean("showDeclineConfirmationScreen"));
                // Defaults to 0 when the fragment did not send a decline text.
                transferInfo.setDeclineConfirmationTextId(data.getInt("declineConfirmationText", 0));
                args.putString("transferInfo", GsonInstrumentation.toJson(gson, transferInfo));
                // Back is re-enabled before confirmation. The adapter will not leave an ConfirmationFragment, so a
                // back press there ends the activity.
                isOnBackPressedEnabled = true;
                fragmentAdapter.showNextFragment(confirmationFragment, args);
                break;
        }
    }

    /**
     * Leaves the current source card unchanged when the bundle holds no Card.
     */
    public void selectedCardFrom(Bundle data) {
        if (data.get("card") instanceof Card) {
            transferInfo.setSelectedCardFrom(((Card) data.get("card")));
        }
    }

    /**
     * Leaves the current destination card unchanged when the bundle holds no Card.
     */
    public void selectedCardTo(Bundle data) {
        if (data.get("card") instanceof Card) {
            transferInfo.setSelectedCardTo(((Card) data.get("card")));
        }
    }
}
