/*
 * Shows the older wizard's review form and sends the payment from the first card that has a
 * balance. The transfer state comes from OlderSteps.transferInfo. The form is built in code
 * through OlderSteps rather than inflated from a layout. A PaymentReviewFragmentViewModel scoped
 * to this fragment sends the payment, and OlderSteps.transferAnswer receives its answer along with
 * the tapped button and the amount.
 */
package com.milelor.athmovil.android.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.TransferInfo;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.viewModels.PaymentReviewFragmentViewModel;

/**
 * The review step of the older donation and business-payment wizards: to whom, the amount and
 * the card; the payment is made here.
 */
public class PaymentReviewFragment extends Fragment {

    /** Whether this review pays a charity. */
    protected boolean isDonation() {
        // Subclasses may override this; as written, every review here is sent with the donation
        // flag set to true.
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transfer state must already hold a selected path and amount, because the path's name
        // is read below without a null check.
        TransferInfo transferInfo = OlderSteps.transferInfo(this);
        PaymentReviewFragmentViewModel vm = new ViewModelProvider(this).get(PaymentReviewFragmentViewModel.class);
        LinearLayout form = OlderSteps.form(requireContext(), getString(R.string.older_review_title));
        OlderSteps.text(form, R.id.older_to, transferInfo.getSelectedPath().getName());
        // The card is chosen once, when the view is built. An empty list leaves from null, and the
        // row then shows the no-card text instead of a card name.
        Card from = transferInfo.getActiveCardsWithBalance().isEmpty() ? null : transferInfo.getActiveCardsWithBalance().get(0);
        OlderSteps.text(form, R.id.older_from, from != null ? from.getName() : getString(R.string.older_no_card_with_balance));
        // The amount is turned into a string once, and that same string is both formatted for
        // display and sent, so the shown value and the charged value match.
        String amount = String.valueOf(transferInfo.getSelectedAmount());
        OlderSteps.text(form, R.id.older_amount_shown, AthMovilUtils.getBalanceString(amount));
        OlderSteps.button(form, R.id.older_send, R.string.older_pay, v -> {
            // With no card that has a balance, the tap does nothing and the button stays enabled.
            if (from == null) {
                return;
            }
            // The button is disabled before the request so a second tap cannot send a second
            // payment while the first is on its way.
            v.setEnabled(false);
            vm.sendPayment(transferInfo.getSelectedPath().getName(), from.getCardHash(), amount, isDonation(),
                    null, "", null, null, null, OlderSteps.transferAnswer(this, v, amount));
        });
        return form;
    }
}
