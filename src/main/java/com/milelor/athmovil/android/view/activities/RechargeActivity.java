/*
 * Runs a mobile recharge as a chain of fragments in one container: contact, then carrier, then
 * either plans or amount, then review and confirmation. Each fragment reports back through
 * onFragmentResult with a request code. The matching handler copies the chosen values into the
 * shared RechargeFlowData, serializes it with Gson under the "transferInfo" key of one reused
 * Bundle, and asks the FragmentNavigator to show the next fragment. Back presses go through a
 * registered callback that steps the navigator back, or finishes the activity when there is no
 * previous fragment. Fragments can block that back handling through onFragmentBackPressed.
 */
package com.milelor.athmovil.android.view.activities;

import app.model.Carrier;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.adapters.FragmentNavigator;
import com.milelor.athmovil.android.model.Plan;
import com.milelor.athmovil.android.objects.PhoneContact;
import com.milelor.athmovil.android.objects.RechargeFlowData;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.view.fragments.AmountFragment;
import com.milelor.athmovil.android.view.fragments.CarriersFragment;
import com.milelor.athmovil.android.view.fragments.ContactFragment;
import com.milelor.athmovil.android.view.fragments.PlansFragment;
import com.milelor.athmovil.android.view.fragments.ReviewFragment;
import com.milelor.athmovil.android.view.fragments.ConfirmationFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public class RechargeActivity extends AthBaseActivity implements FragmentListener {

    /**
     * Single accumulator for the whole flow. Every step writes into it and the next fragment
     * receives a JSON snapshot of it, so later steps see earlier choices.
     */
    private final RechargeFlowData transferInfo = new RechargeFlowData();
    private FragmentNavigator fragmentAdapter;
    /**
     * Fragment instances are created once with the activity and reused, so moving back and forth
     * shows the same objects. The back handler checks for the amount fragment.
     */
    private final ContactFragment contactFragment = new ContactFragment();
    private final CarriersFragment carriersFragment = new CarriersFragment();
    private final AmountFragment amountFragment = new AmountFragment();
    private final PlansFragment plansFragment = new PlansFragment();
    private final ReviewFragment reviewFragment = new ReviewFragment();
    private final ConfirmationFragment confirmationFragment = new ConfirmationFragment();
    /**
     * Gate for system back. Fragments set it through onFragmentBackPressed, and onReview sets it
     * back to true before showing the confirmation.
     */
    private boolean isOnBackPressedEnabled = true;
    /**
     * Enabled from the start and registered in onCreate, so every back press runs
     * rechargeActivityOnBackPressed instead of the default finish.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {

        @Override
        public void handleOnBackPressed() {
            rechargeActivityOnBackPressed();
        }
    };
    /**
     * Read when the activity object is constructed, before onCreate, so the theme choice is known
     * before any view is inflated.
     */
    private final int selectedTheme = AthMovilUtils.getPrefsInt(
            "selectedThemeKey",
            AthMovilConstants.ThemeOptions.DEFAULT.ordinal());
    private final Gson gson = new Gson();
    /**
     * One Bundle shared by all steps. Each step overwrites its "transferInfo" entry and passes the
     * same instance to the next fragment.
     */
    private final Bundle bundle = new Bundle();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // setTheme runs ahead of super.onCreate and setContentView so the high-contrast style
        // applies to the window and the inflated layout.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.AppSettingHighContrast);
        }

        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        setContentView(R.layout.activity_container);
        // The navigator starts on the contact fragment, the first step of the flow, inside
        // frame_content_app.
        fragmentAdapter = new FragmentNavigator(getSupportFragmentManager(), contactFragment, R.id.frame_content_app, null);
    }

    @Override
    protected void onDestroy() {
        // Clears the application-wide transfer type so it does not outlive this flow.
        AppManager.getApplicationInstance().setTransferType(null);
        super.onDestroy();
    }

    @Override
    public void onFragmentBackPressed(final boolean enableSystemBack) {
        isOnBackPressedEnabled = enableSystemBack;
    }

    @Override
    public void onFragmentResult(final AthMovilConstants.FragmentRequestCode requestCode, final Bundle data) {
        if (data != null) {
            // Any result may carry the cards list. It is stored whatever the request code, but
            // only when it is an ArrayList.
            if (data.getSerializable("activeCardsWithBalance") instanceof ArrayList<?>) {
                transferInfo.setActiveCardsWithBalance(
                        (ArrayList) data.getSerializable("activeCardsWithBalance"));
            }
            // A null data Bundle skips this whole block, so such a result neither stores values
            // nor advances.
            switch (requestCode) {
                case SELECT_CONTACT:
                    onSelectContact(data);
                    break;
                case SELECT_CARRIER:
                    onSelectCarrier(data);
                    break;
                case SELECT_PLAN:
                    onSelectPlan(data);
                    break;
                case SELECT_AMOUNT:
                    // getDouble yields 0.0 when selectedAmount is missing, and the flow then goes
                    // straight to review.
                    transferInfo.setSelectedAmount(data.getDouble("selectedAmount"));
                    bundle.putString("transferInfo", gson.toJson(transferInfo));
                    fragmentAdapter.showNextFragment(reviewFragment, bundle);
                    break;
                case REVIEW:
                    onReview(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the contacts screen name on every resume, whichever fragment is showing.
        ScreenTracking.addScreenTracking("RechargeActivity", "recharge_contacts_screen");
    }

    /**
     * A malformed contact string is reported and the previous contact is kept. Either way the flow
     * advances to the carrier step.
     */
    private void onSelectContact(final Bundle data) {
        final String selectedContact = data.getString("selectedContact");
        if (selectedContact != null) {
            try {
                transferInfo.setSelectedContact(gson.fromJson(selectedContact, PhoneContact.class));
            } catch (final JsonSyntaxException ex) {
                AppManager.submitException(ex);
            }
        }
        // The title comes from a string resource and is set before serializing, so the carrier
        // fragment receives it.
        transferInfo.setFragmentTitle(getString(2131951812));
        bundle.putString("transferInfo", gson.toJson(transferInfo));
        fragmentAdapter.showNextFragment(carriersFragment, bundle);

    }

    private void onSelectCarrier(final Bundle data) {
        // Resets any amount from an earlier pass so a newly chosen carrier starts with no amount.
        transferInfo.setSelectedAmount(0.0);
        final String selectedCarrier = data.getString("selectedCarrier");
        if (selectedCarrier != null) {
            try {
                transferInfo.setSelectedCarrier(gson.fromJson(selectedCarrier, Carrier.class));
            } catch (final JsonSyntaxException ex) {
                AppManager.submitException(ex);
            }
        }
        // Missing tax keys read as 0.0.
        transferInfo.setMunicipalTax(data.getDouble("municipalTax"));
        transferInfo.setStateTax(data.getDouble(("stateTax")));
        bundle.putString("transferInfo", gson.toJson(transferInfo));
        // Carriers whose typeAmount equals the caps_plans string go to the plans list. All others
        // go to the free-amount step.
        if (transferInfo.getSelectedCarrier().typeAmount.equals(getString(R.string.caps_plans))) {
            fragmentAdapter.showNextFragment(plansFragment, bundle);
        } else {
            transferInfo.setFragmentTitle(getString(R.string.select_amount_mobile_recharge_menu));
            // Serialized again because the bundle was filled before the title was set.
            bundle.putString("transferInfo", gson.toJson(transferInfo));
            fragmentAdapter.showNextFragment(amountFragment, bundle);
        }
    }

    private void onSelectPlan(final Bundle data) {
        // Advances only when selectedPlan is a Plan. Otherwise the flow stays on the plans step.
        if (data.getSerializable("selectedPlan") instanceof Plan) {
            transferInfo.setRechargePlans((Plan) data.getSerializable("selectedPlan"));
            bundle.putString("transferInfo", gson.toJson(transferInfo));
            fragmentAdapter.showNextFragment(reviewFragment, bundle);
        }
    }

    private void onReview(final Bundle data) {
        // Both branches store the amount and date and re-enable back before showing the
        // confirmation. With the mocked-response flag set, the date is read as a String. Otherwise
        // it is read as a long and converted with String.valueOf, and the transaction id is stored
        // too.
        if (AppManager.getApplicationInstance().getUseMockedResponse()) {
            isOnBackPressedEnabled = true;
            transferInfo.setTransactionDate(data.getString("date"));
            transferInfo.setLastAmount(data.getString("amount"));
            bundle.putString("transferInfo", gson.toJson(transferInfo));
            fragmentAdapter.showNextFragment(confirmationFragment, bundle);
        } else {
            // A non-mocked transaction marks balances and transactions for refresh on the
            // application instance.
            AppManager.getApplicationInstance().setRefreshBalances(true);
            AppManager.getApplicationInstance().setRefreshTransactions(true);
            // getLong yields 0 when date is absent, which gives the string "0".
            transferInfo.setTransactionDate(String.valueOf(data.getLong("date")));
            transferInfo.setLastAmount(data.getString("amount"));
            transferInfo.setTransactionId(data.getString("transactionId"));
            bundle.putString("transferInfo", gson.toJson(transferInfo));
            isOnBackPressedEnabled = true;
            fragmentAdapter.showNextFragment(confirmationFragment, bundle);
        }
    }

    public void rechargeActivityOnBackPressed() {
        // The amount fragment is notified on every back press, even when back is disabled.
        if (fragmentAdapter.getCurrentFragment() instanceof AmountFragment) {
            amountFragment.selectAmountFragmentOnBackPressed();
        }
        if (isOnBackPressedEnabled) {
            final Bundle data = new Bundle();
            data.putString("transferInfo", new Gson().toJson(transferInfo));
            // A false return means there is no earlier step, so the activity closes with
            // RESULT_OK.
            if (!fragmentAdapter.showPreviousFragment(data)) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            // Shortcut and deep link data are cleared on each enabled back press, whether it
            // stepped back or finished.
            AppManager.getApplicationInstance().setShortcutSelected(null);
            AppManager.getApplicationInstance().setDeepLinkData(null);
        }
    }

}
