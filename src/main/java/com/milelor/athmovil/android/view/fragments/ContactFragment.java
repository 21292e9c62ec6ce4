/*
 * Takes the number to recharge from the search field and reports it to the host when submitted.
 * Only submit is handled. The text is stripped to digits, and a result of the right length is
 * wrapped in a PhoneContact and passed on through FragmentListener.
 */
package com.milelor.athmovil.android.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.databinding.SelectContactBinding;
import com.milelor.athmovil.android.objects.PhoneContact;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.google.gson.Gson;

/**
 * First recharge step: the phone number to top up, typed in the search field. A submitted number
 * of 10 digits is handed to the activity as "selectedContact" (PhoneContact JSON).
 */
public class ContactFragment extends Fragment {

    private SelectContactBinding binding;
    /**
     * Set only when the attaching context implements FragmentListener; without it no number is
     * ever reported.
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
        binding = SelectContactBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The contacts-permission notice and the QR button of the shared layout aren't used here.
        binding.noPermissionGranted.setVisibility(View.GONE);
        binding.btnScanQrCode.setVisibility(View.GONE);
        binding.txtSearchRecipient.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Every non-digit is dropped, so "(555) 123-4567" becomes "5551234567", which has
                // ten digits and passes.
                String number = query == null ? "" : query.replaceAll("[^0-9]", "");
                if (number.length() != 10 || listener == null) {
                    // Returning false leaves the search view's default submit handling, and
                    // nothing is sent.
                    return false;
                }
                Bundle data = new Bundle();
                data.putString("selectedContact", new Gson().toJson(
                        new PhoneContact(PhoneNumberUtils.formatNumber(number, "US"), number)));
                listener.onFragmentResult(AthMovilConstants.FragmentRequestCode.SELECT_CONTACT, data);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone triggers nothing; only submit reports.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
