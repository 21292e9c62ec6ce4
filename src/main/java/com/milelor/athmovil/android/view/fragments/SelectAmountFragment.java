/*
 * Builds the amount step's form in code from the shared TransferInfo, prefilled with any amount
 * chosen earlier, and on continue reports the amount with the active cards whose balance covers
 * it. onCreateView creates the field and button, and the button runs amountEntered, which
 * validates, filters the cards and reports under the SELECT_AMOUNT request code. The amount field
 * is the one piece of state, read by both amountEntered and the back handler.
 */
package com.milelor.athmovil.android.view.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.TransferInfo;
import com.milelor.athmovil.android.utils.AthMovilUtils;

import java.util.ArrayList;

/**
 * The older wizards' amount step: the amount to pay, and the active cards whose balance covers it.
 */
public class SelectAmountFragment extends Fragment {

    private EditText amount;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TransferInfo transferInfo = OlderSteps.transferInfo(this);
        LinearLayout form = OlderSteps.form(requireContext(), transferInfo.getFragmentTitle());
        amount = OlderSteps.field(form, R.id.older_amount, R.string.older_amount_hint,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A zero or negative amount counts as none chosen, so the field stays empty and its hint
        // shows.
        if (transferInfo.getSelectedAmount() > 0) {
            amount.setText(String.valueOf(transferInfo.getSelectedAmount()));
        }
        OlderSteps.button(form, R.id.older_continue, R.string.older_continue, v -> amountEntered());
        return form;
    }

    private void amountEntered() {
        String text = amount.getText().toString().trim();
        double value;
        try {
            // Empty or unparsable text becomes 0 and fails the check below: "abc" shows the error,
            // while "12.50" passes as 12.5.
            value = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            amount.setError(getString(R.string.older_amount_required));
            return;
        }
        // An ArrayList is kept so the list can go into the Bundle as a Serializable.
        ArrayList<Card> withBalance = new ArrayList<>();
        for (Card card : AppManager.getApplicationInstance().getActiveCards()) {
            String balance = card.getBalance();
            // Everything but digits, dot and minus is stripped first: "$1,250.00" parses as
            // 1250.0, which covers an amount of 1000; a balance equal to the amount also
            // qualifies.
            if (!TextUtils.isEmpty(balance) && Double.parseDouble(balance.replaceAll("[^0-9.\\-]", "")) >= value) {
                withBalance.add(card);
            }
        }
        Bundle result = new Bundle();
        result.putDouble("selectedAmount", value);
        result.putSerializable("activeCardsWithBalance", withBalance);
        OlderSteps.report(this, AthMovilConstants.FragmentRequestCode.SELECT_AMOUNT, result);
    }

    /** Leaving the step: the keyboard closes. */
    public void selectAmountFragmentOnBackPressed() {
        // The field is null until onCreateView has run, so the keyboard is only hidden once the
        // form exists.
        if (amount != null) {
            AthMovilUtils.hideSoftKeyboard(requireContext(), amount);
        }
    }
}
