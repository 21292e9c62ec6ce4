/*
 * Builds the review form in code from the TransferInfo that OlderSteps reads, taking the first
 * card in activeCardsWithBalance as the source. Send disables its button and calls
 * SendMoneyReviewFragmentViewModel.sendMoney with the contact's raw number, the card hash, the
 * amount text and the message. The answer goes to the callback from OlderSteps.transferAnswer,
 * which is given the button and the amount.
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
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.TransferInfo;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.viewModels.SendMoneyReviewFragmentViewModel;

/**
 * The older send-money wizard's review: to whom, the amount, from the first card whose balance
 * covers it, and a message; the money is sent here.
 */
public class SendMoneyReviewFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TransferInfo transferInfo = OlderSteps.transferInfo(this);
        SendMoneyReviewFragmentViewModel vm = new ViewModelProvider(this).get(SendMoneyReviewFragmentViewModel.class);
        LinearLayout form = OlderSteps.form(requireContext(), getString(R.string.older_review_title));
        // The registered full name is shown when present, else the selected contact's name.
        String name = transferInfo.getFullName() != null ? transferInfo.getFullName() : transferInfo.getSelectedContact().getName();
        OlderSteps.text(form, R.id.older_to, name);
        // With no covering card, the source row shows a notice instead of a card name and the send
        // button does nothing.
        Card from = transferInfo.getActiveCardsWithBalance().isEmpty() ? null : transferInfo.getActiveCardsWithBalance().get(0);
        OlderSteps.text(form, R.id.older_from, from != null ? from.getName() : getString(R.string.older_no_card_with_balance));
        // The amount becomes Java's text for a double, such as "25.0" for 25; that same string is
        // both shown through getBalanceString and sent.
        String amount = String.valueOf(transferInfo.getSelectedAmount());
        OlderSteps.text(form, R.id.older_amount_shown, AthMovilUtils.getBalanceString(amount));
        EditText message = OlderSteps.field(form, R.id.older_message, R.string.older_message_hint, 0);
        OlderSteps.button(form, R.id.older_send, R.string.older_send, v -> {
            // Without a source card the tap is ignored and the button stays enabled.
            if (from == null) {
                return;
            }
            // The button is disabled before the request so a second tap cannot send again; it is
            // then handed to transferAnswer.
            v.setEnabled(false);
            vm.sendMoney(transferInfo.getSelectedContact().getRawPhoneNumber(), from.getCardHash(), amount,
                    message.getText().toString(), OlderSteps.transferAnswer(this, v, amount));
        });
        return form;
    }
}
