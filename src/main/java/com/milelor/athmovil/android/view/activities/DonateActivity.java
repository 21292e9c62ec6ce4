/*
 * Runs a donation as a chain of fragments in one container: choose a donation path, enter the
 * amount, review, then confirmation. Each fragment's result, keyed by its request code, updates
 * transferInfo, which is then serialized to JSON and passed to the next fragment through the
 * FragmentAdapter. Back presses step back through the adapter history or close the activity with
 * RESULT_OK, and fragments can turn back handling off or on. Request codes without a case are
 * ignored.
 */
package com.milelor.athmovil.android.view.activities;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.adapters.FragmentAdapter;
import com.milelor.athmovil.android.objects.PaymentPath;
import com.milelor.athmovil.android.objects.TransferInfo;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.fragments.PaymentReviewFragment;
import com.milelor.athmovil.android.view.fragments.SelectAmountFragment;
import com.milelor.athmovil.android.view.fragments.SelectDonationPathFragment;
import com.milelor.athmovil.android.view.fragments.ConfirmationFragment;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public class DonateActivity extends AthBaseActivity implements FragmentListener {

    private final TransferInfo transferInfo;
    private FragmentAdapter fragmentAdapter;
    private final SelectDonationPathFragment donationPathFragment;
    private final SelectAmountFragment amountFragment;
    private final PaymentReviewFragment reviewFragment;
    private final ConfirmationFragment confirmationFragment;
    /**
     * Toggled by fragments through onFragmentBackPressed; while false, back presses are ignored
     * apart from notifying the amount fragment.
     */
    private boolean isOnBackPressedEnabled;

    private final int selectedTheme;

    public DonateActivity() {
        transferInfo = new TransferInfo();
        donationPathFragment = new SelectDonationPathFragment();
        amountFragment = new SelectAmountFragment();
        reviewFragment = new PaymentReviewFragment();
        confirmationFragment = new ConfirmationFragment();
        isOnBackPressedEnabled = true;
        // Read here so onCreate can apply the high-contrast theme before super.onCreate.
        selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
                AthMovilConstants.ThemeOptions.DEFAULT.ordinal());
    }

    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            donateActivityOnBackPressed();
        }
    };

    public void donateActivityOnBackPressed() {
        // Runs before the enabled check, so the amount fragment sees every back press.
        if (fragmentAdapter.getCurrentFragment() instanceof SelectAmountFragment) {
            amountFragment.selectAmountFragmentOnBackPressed();
        }
        if (isOnBackPressedEnabled) {
            Bundle args = new Bundle();
            args.putString("transferInfo", GsonInstrumentation.toJson(new Gson(), transferInfo));
            if (!fragmentAdapter.showPreviousFragment(args)) {
                setResult(RESULT_OK);
                finish();
            }
            // Cleared after every handled back press, whether the adapter steps back or the
            // activity finishes.
            AppManager.getApplicationInstance().setShortcutSelected(null);
            AppManager.getApplicationInstance().setDeepLinkData(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.Theme_HighContrastAppTheme);
        }
        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        setContentView(R.layout.activity_fragment_container_new);

        // A null bundle means the path fragment is shown with no arguments set by this activity.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), donationPathFragment, R.id.flFragmentContainer, null);
    }

    @Override
    public void onFragmentBackPressed(boolean isBackPressed) {
        isOnBackPressedEnabled = isBackPressed;
    }

    @Override
    public void onFragmentResult(AthMovilConstants.FragmentRequestCode requestCode, Bundle data) {
        Bundle args = new Bundle();
        Gson gson = new Gson();
        switch (requestCode) {
            case SELECT_PATH:
                PaymentPath selectedPath;
                try {
                    // Malformed JSON is reported and the step is dropped, so the user stays on the
                    // path screen.
                    selectedPath = GsonInstrumentation.fromJson(gson, data.getString("selectedPath"), PaymentPath.class);
                } catch (JsonSyntaxException e) {
                    AppManager.submitException(e);
                    return;
                }
                transferInfo.setSelectedPath(selectedPath);
                transferInfo.setFragmentTitle(getString(R.string.enter_donation_amount));
                // Entering the amount step always starts from 0.0.
                transferInfo.setSelectedAmount(0.0);

                args.putString("transferInfo", GsonInstrumentation.toJson(gson, transferInfo));
                fragmentAdapter.showNextFragment(amountFragment, args);
                break;
            case SELECT_AMOUNT:
                transferInfo.setSelectedAmount(data.getDouble("selectedAmount"));
                // The instanceof check skips a missing or differently typed value and keeps the
                // cards already stored; the raw list is passed on unchecked.
                if (data.getSerializable("activeCardsWithBalance") instanceof ArrayList) {
                    ArrayList activeCardsArrayList = (ArrayList) data.getSerializable("activeCardsWithBalance");
                    transferInfo.setActiveCardsWithBalance(activeCardsArrayList);
                }
                args.putString("transferInfo", GsonInstrumentation.toJson(gson, transferInfo));
                fragmentAdapter.showNextFragment(reviewFragment, args);
                break;
            case REVIEW:
                // Unlike the card transfer flow, this flow also stores a daily transaction id for
                // the confirmation screen.
                transferInfo.setTransactionDailyId(data.getString("transactionDailyId"));
                transferInfo.setTransactionDate(data.getString("date"));
                transferInfo.setLastAmount(data.getString("amount"));
                transferInfo.setTransactionId(data.getString("transactionId"));
                transferInfo.setShowDeclineConfirmationScreen(data.getBoolean("showDeclineConfirmationScreen"));
                transferInfo.setDeclineConfirmationTextId(data.getInt("declineConfirmationText", 0));
                args.putString("transferInfo", GsonInstrumentation.toJson(gson, transferInfo));
                // Back is re-enabled before confirmation; the adapter will not step back from an
                // ConfirmationFragment, so a back press there finishes the activity.
                isOnBackPressedEnabled = true;
                fragmentAdapter.showNextFragment(confirmationFragment, args);
                break;
        }
    }
}
