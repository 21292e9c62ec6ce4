/*
 * Builds its own view from AmountKeypadBinding, reads only the title from a RechargeFlowData JSON
 * argument, and keeps the typed amount as a cents string. Continue sends the amount and the active
 * cards that cover it to the host activity through FragmentListener with the SELECT_AMOUNT request
 * code. The activity can clear the amount through selectAmountFragmentOnBackPressed. The binding
 * is dropped in onDestroyView, so code that may run after that checks it for null first.
 */
package com.milelor.athmovil.android.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.objects.Card;
import java.util.ArrayList;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.adapters.KeypadGridAdapter;
import com.milelor.athmovil.android.databinding.AmountKeypadBinding;
import com.milelor.athmovil.android.objects.RechargeFlowData;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.google.gson.Gson;

/**
 * Recharge step for carriers sold by amount: the amount typed in cents on the keypad (keys in
 * KeypadGridAdapter's order, "x" erases); continue hands "selectedAmount" to the activity.
 */
public class AmountFragment extends Fragment {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "x"};

    private AmountKeypadBinding binding;
    private FragmentListener listener;
    private String cents = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement FragmentListener leaves listener null, and continue then
        // sends nothing.
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = AmountKeypadBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The amount starts empty each time the view is built, even when the fragment instance is
        // reused.
        cents = "";
        String json = getArguments() == null ? null : getArguments().getString("transferInfo");
        if (json != null) {
            RechargeFlowData transferInfo = new Gson().fromJson(json, RechargeFlowData.class);
            binding.txtBarTitle.setTitle(transferInfo.getFragmentTitle());
        }
        // The adapter is set from a posted runnable, which runs later, when the view may already
        // be destroyed; the null check skips it then.
        binding.gvAmountKeypad.post(() -> {
            if (binding != null) {
                binding.gvAmountKeypad.setAdapter(new KeypadGridAdapter(requireContext(), binding.gvAmountKeypad));
            }
        });
        binding.gvAmountKeypad.setOnItemClickListener((parent, v, position, id) -> onKey(KEYS[position]));
        binding.imageBack.setOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
        binding.imageClose.setOnClickListener(v -> requireActivity().finish());
        binding.btnSubmitAmount.setOnClickListener(v -> {
            double amount = getAmount();
            // The button is disabled at zero, but the amount is checked again here before anything
            // is sent.
            if (amount > 0 && listener != null) {
                Bundle data = new Bundle();
                data.putDouble("selectedAmount", amount);
                // Sent as a Serializable ArrayList of Card, so the receiver reads it back with
                // getSerializable.
                data.putSerializable("activeCardsWithBalance", activeCardsWithBalance(amount));
                listener.onFragmentResult(AthMovilConstants.FragmentRequestCode.SELECT_AMOUNT, data);
            }
        });
        showAmount();
    }

    private void onKey(String key) {
        if ("x".equals(key)) {
            // Erasing on an empty string leaves it empty; substring with a length of -1 would
            // throw.
            cents = cents.isEmpty() ? "" : cents.substring(0, cents.length() - 1);
        } else if (cents.length() < 7 && !(cents.isEmpty() && key.startsWith("0"))) {
            cents = cents + key;
        }
        showAmount();
    }

    private double getAmount() {
        // At most eight digits, so the value fits in a long; for example "705" gives 7.05.
        return cents.isEmpty() ? 0.0 : Long.parseLong(cents) / 100.0;
    }

    private void showAmount() {
        binding.tvAmount.setText(AthMovilUtils.getCurrencyFormat(getAmount()));
        binding.btnSubmitAmount.setEnabled(getAmount() > 0);
    }

    /**
     * The active cards whose balance covers the amount (the review step pays with one of them).
     */
    static ArrayList<Card> activeCardsWithBalance(double amount) {
        ArrayList<Card> cards = new ArrayList<>();
        // The result lists the matching cards in the order the app's active card list holds them.
        for (Card card : AppManager.getApplicationInstance().getActiveCards()) {
            try {
                // Commas are removed first, so "1,500.00" reads as 1500.0; a null balance throws
                // NullPointerException and an unparsable one NumberFormatException, and both are
                // caught below so the card is skipped.
                if (Double.parseDouble(card.getBalance().replace(",", "")) >= amount) {
                    cards.add(card);
                }
            } catch (NumberFormatException | NullPointerException e) {
                // A card without a readable balance can't pay.
            }
        }
        return cards;
    }

    /**
     * Back from this step drops the typed amount, so the step starts empty when shown again.
     */
    public void selectAmountFragmentOnBackPressed() {
        cents = "";
        // Without a view only the digits are cleared; onViewCreated clears them again and shows
        // the amount anyway.
        if (binding != null) {
            showAmount();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding lets the view be collected; the null checks above rely on this.
        binding = null;
    }
}
