/*
 * Builds its form in code through OlderSteps, using the TransferInfo returned by
 * OlderSteps.transferInfo. It shows the from card, the to card and the amount, and takes an
 * optional message. Send disables its button and calls the view model's transferMoney, and
 * OlderSteps.transferAnswer handles the reply.
 */
package com.milelor.athmovil.android.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.TransferInfo;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.viewModels.BetweenCardsReviewFragmentViewModel;

/**
 * The older card-to-card wizard's review: from and to cards, the amount and a message; the
 * transfer is made here.
 */
public class BetweenCardsReviewFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TransferInfo transferInfo = OlderSteps.transferInfo(this);
        BetweenCardsReviewFragmentViewModel vm = new ViewModelProvider(this).get(BetweenCardsReviewFragmentViewModel.class);
        LinearLayout form = OlderSteps.form(requireContext(), getString(R.string.older_review_title));
        OlderSteps.text(form, R.id.older_from, transferInfo.getSelectedCardFrom().getName());
        OlderSteps.text(form, R.id.older_to, transferInfo.getSelectedCardTo().getName());
        // The amount becomes the double's string form, for example 25.0 gives "25.0"; that same
        // string is both shown and sent.
        String amount = String.valueOf(transferInfo.getSelectedAmount());
        OlderSteps.text(form, R.id.older_amount_shown, AthMovilUtils.getBalanceString(amount));
        EditText message = OlderSteps.field(form, R.id.older_message, R.string.older_message_hint, 0);
        OlderSteps.button(form, R.id.older_send, R.string.older_send, v -> {
            // Disabled at once so a second tap can't start another transfer; the button is also
            // handed to transferAnswer.
            v.setEnabled(false);
            // The target card's hash goes first and the source card's second.
            vm.transferMoney(transferInfo.getSelectedCardTo().getCardHash(), transferInfo.getSelectedCardFrom().getCardHash(),
                    amount, message.getText().toString(), OlderSteps.transferAnswer(this, v, amount));
        });
        return form;
    }
}
