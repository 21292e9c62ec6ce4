/*
 * Drives a business payment flow in four steps: choose a payment path, enter an amount, review,
 * then confirm. Each step is a fragment shown in one container through FragmentAdapter. Fragments
 * report back through onFragmentResult with a request code. The activity copies their results into
 * one shared TransferInfo and passes it to the next fragment in a Bundle. A recipient in the
 * launch intent skips path selection, back presses walk to the previous step unless a fragment has
 * switched them off, and leaving the first step returns RESULT_OK.
 */
package com.milelor.athmovil.android.view.activities;

import android.app.Activity;
import android.os.Bundle;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.adapters.FragmentAdapter;
import com.milelor.athmovil.android.objects.TransferInfo;
import com.milelor.athmovil.android.objects.PaymentPath;
import com.milelor.athmovil.android.i2.a.PayBusinessConfirmationFragment;
import com.milelor.athmovil.android.i2.a.PayBusinessReviewFragment;
import com.milelor.athmovil.android.i2.a.PayBusinessAmountFragment;
import com.milelor.athmovil.android.i2.a.SelectBusinessPathFragment;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.utils.FragmentListener;

import java.util.ArrayList;

public class PayBusinessActivity extends AthBaseActivity implements FragmentListener {

    /**
     * One object collects the path, amount, cards and transaction data across all steps; every
     * Bundle sent to a fragment carries this same instance under the key "transferInfo".
     */
    private final TransferInfo transferInfo = new TransferInfo();

    private final SelectBusinessPathFragment pathsFragment = new SelectBusinessPathFragment();

    private final PayBusinessAmountFragment amountFragment = new PayBusinessAmountFragment();

    private final PayBusinessReviewFragment reviewFragment = new PayBusinessReviewFragment();

    private final PayBusinessConfirmationFragment confirmationFragment = new PayBusinessConfirmationFragment();

    private FragmentAdapter fragmentAdapter;

    /**
     * Fragments set this through onFragmentBackPressed; while it is false, back presses neither
     * move between steps nor leave the activity.
     */
    private boolean isOnBackPressedEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        // Clears the cached path list in the app-wide manager at the start of each flow.
        AppManager.getApplicationInstance().setPathListResponse(null);

        // With extras, the path comes from "recipient_contact" and the flow opens on the amount
        // step with the amount reset to 0.0. Without extras, it opens on path selection with no
        // arguments.
        if (getIntent().getExtras() != null) {
            Bundle bundleValue = new Bundle();
            transferInfo.setSelectedPath((PaymentPath) getIntent().getExtras().getSerializable("recipient_contact"));
            transferInfo.setFragmentTitle(getString(R.string.enter_payment_amount));
            transferInfo.setSelectedAmount(0.0);
            bundleValue.putSerializable("transferInfo", transferInfo);
            fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), amountFragment, R.id.flFragmentContainer, bundleValue);
        } else {

            fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), pathsFragment, R.id.flFragmentContainer, null);
        }
    }

    @Override
    public void onFragmentResult(AthMovilConstants.FragmentRequestCode step, Bundle bundle) {
        Bundle bundleValue = new Bundle();
        // Request codes other than these three are ignored, so they cause no fragment change.
        switch (step) {
            case SELECT_PATH: {
                transferInfo.setSelectedPath((PaymentPath) bundle.getSerializable("selectedPath"));
                transferInfo.setFragmentTitle(getString(R.string.enter_payment_amount));
                // The amount resets to 0.0 whenever a new path is chosen, so an amount entered for
                // an earlier path does not carry over.
                transferInfo.setSelectedAmount(0.0);
                bundleValue.putSerializable("transferInfo", transferInfo);
                fragmentAdapter.showNextFragment(amountFragment, bundleValue);
                break;
            }
            case SELECT_AMOUNT: {
                transferInfo.setSelectedAmount(bundle.getDouble("selectedAmount"));
                transferInfo.setActiveCardsWithBalance((ArrayList) bundle.getSerializable("activeCardsWithBalance"));
                bundleValue.putSerializable("transferInfo", transferInfo);
                fragmentAdapter.showNextFragment(reviewFragment, bundleValue);
                break;
            }
            case REVIEW:
                // Flags balances and transactions for refresh, since a REVIEW result reports a
                // finished payment with its transaction details.
                AppManager.getApplicationInstance().setRefreshBalances(true);
                AppManager.getApplicationInstance().setRefreshTransactions(true);
                transferInfo.setTransactionDailyId(bundle.getString("transactionDailyId"));
                transferInfo.setTransactionDate(bundle.getString("date"));
                transferInfo.setLastAmount(bundle.getString("amount"));
                transferInfo.setTransactionId(bundle.getString("transactionId"));
                bundleValue.putSerializable("transferInfo", transferInfo);
                // Turns back handling on again, since a fragment may have switched it off, so back
                // works from the confirmation screen.
                isOnBackPressedEnabled = true;
                fragmentAdapter.showNextFragment(confirmationFragment, bundleValue);
                break;
        }
    }

    @Override
    public void onFragmentBackPressed(boolean isOnBackPressedEnabled) {

        this.isOnBackPressedEnabled = isOnBackPressedEnabled;
    }

    @Override
    public void onBackPressed() {

        // The amount fragment's own back hook runs first, even when back handling is off.
        if (fragmentAdapter.getCurrentFragment() instanceof PayBusinessAmountFragment) {
            amountFragment.onBackPressed();
        }
        if (isOnBackPressedEnabled) {
            Bundle bundleValue = new Bundle();
            bundleValue.putSerializable("transferInfo", transferInfo);
            // When showPreviousFragment returns false there is no earlier step, so the activity
            // sets RESULT_OK and closes through the base handler.
            if (!fragmentAdapter.showPreviousFragment(bundleValue)) {
                setResult(Activity.RESULT_OK);
                super.onBackPressed();
            }

            // The selected shortcut is cleared on every enabled back press, whether it steps back
            // or leaves.
            AppManager.getApplicationInstance().setShortcutSelected(null);
        }
    }
}
