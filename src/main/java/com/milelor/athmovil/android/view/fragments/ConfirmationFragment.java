/*
 * Shows the outcome of a finished purchase, read from the "transferInfo" JSON argument, and
 * finishes the activity when the user is done. It calls onFragmentBackPressed(false) on the host
 * and picks a pending or completed text. It formats the date and shows the daily id, or else the
 * transaction id, as the reference. It also hides the parts of the shared layout this screen
 * doesn't use. On done, a purchase begun from another app is answered through
 * PaymentResponseHelper; then the shared purchase data is cleared and the activity finishes.
 */
package com.milelor.athmovil.android.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.ConfirmationBinding;
import com.milelor.athmovil.android.objects.RechargeFlowData;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.PaymentResponseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Last step of a purchase: the payment is done (or held for review), so it shows the amount, the
 * business, the date and the daily id, and going back is off. The done button closes the flow;
 * for a purchase started by another app, that app gets the completed result first.
 */
public class ConfirmationFragment extends Fragment {

    private ConfirmationBinding binding;
    /**
     * Set only when the attaching context implements FragmentListener.
     */
    private FragmentListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ConfirmationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onFragmentBackPressed(false);
        }
        String json = getArguments() != null ? getArguments().getString("transferInfo") : null;
        // With no JSON argument, a fresh RechargeFlowData stands in, and the screen fills from its
        // defaults.
        final RechargeFlowData transferInfo = json != null ? JsonUtils.fromJson(json, RechargeFlowData.class) : new RechargeFlowData();

        // Name of the selected payment path, else of the selected contact, else empty.
        String business = transferInfo.getSelectedPath() != null ? transferInfo.getSelectedPath().getName()
                : transferInfo.getSelectedContact() != null ? transferInfo.getSelectedContact().getName() : "";
        if (transferInfo.isShowDeclineConfirmationScreen()) {
            binding.tvConfirmationTitle.setText(R.string.confirmation_payment_pending);
            int textId = transferInfo.getDeclineConfirmationTextId();
            // A text id of 0 means none was set, and the message is left empty.
            binding.tvConfirmationMessage.setText(textId != 0
                    ? Html.fromHtml(getString(textId), Html.FROM_HTML_MODE_LEGACY) : "");
        } else {
            binding.tvConfirmationTitle.setText(R.string.payment_completed);
            // The amount and the business fill the format string's two arguments, and the result
            // is read as HTML.
            binding.tvConfirmationMessage.setText(Html.fromHtml(getString(
                    R.string.confirmation_payment_confirmed_amount_with_merchant,
                    transferInfo.getLastAmount(), business), Html.FROM_HTML_MODE_LEGACY));
        }
        String date = transferInfo.getTransactionDate();
        // A top-up's date comes as the server's time in milliseconds.
        if (date != null && date.matches("\\d{10,}")) {
            date = new SimpleDateFormat(getString(R.string.format_date_time), Locale.US).format(new Date(Long.parseLong(date)));
        }
        binding.tvConfirmationDate.setText(date);
        // Visibility is judged on the raw value, not on the formatted one.
        binding.llDateContainer.setVisibility(TextUtils.isEmpty(transferInfo.getTransactionDate()) ? View.GONE : View.VISIBLE);

        // The daily id wins when it is non-empty; otherwise the transaction id is used. With
        // neither, the label is hidden.
        String reference = !TextUtils.isEmpty(transferInfo.getTransactionDailyId())
                ? transferInfo.getTransactionDailyId() : transferInfo.getTransactionId();
        binding.tvConfirmationLabel.setText(reference);
        binding.tvConfirmationLabel.setVisibility(TextUtils.isEmpty(reference) ? View.GONE : View.VISIBLE);

        // The pump, card image, share and details parts of the shared layout have no use on this
        // screen.
        binding.llPayAtPumpConfirmationContainer.setVisibility(View.GONE);
        binding.tvPayAtPumpConfirmationMessage.setVisibility(View.GONE);
        binding.flVisaImageContainer.setVisibility(View.GONE);
        binding.btnShare.setVisibility(View.GONE);
        binding.btnViewDetails.setVisibility(View.GONE);

        binding.btnConfirmationCompleted.setText(R.string.ok);
        binding.btnConfirmationCompleted.setOnClickListener(v -> {
            AppManager app = AppManager.getApplicationInstance();
            if (app.getPurchaseAppBundle() != null) {
                // With a callback schema the calling app gets STATUS_SUCCESS; without one it gets
                // the literal "Completed".
                String status = app.getCallbackSchema() != null ? PaymentResponseHelper.STATUS_SUCCESS : "Completed";
                PaymentResponseHelper.sendResponse(requireActivity(), status, true,
                        transferInfo.getTransactionDailyId(), transferInfo.getTransactionReferenceNum());
            }
            // Cleared for every purchase, with or without a calling app, before the activity ends.
            app.clearPurchaseData();
            requireActivity().finish();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
