/*
 * Builds the phone number step in code with the OlderSteps helpers. On continue, it reports the
 * number under the SELECT_CONTACT request code as a JSON PhoneContact in the selectedContact key.
 */
package com.milelor.athmovil.android.view.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.PhoneContact;
import com.milelor.athmovil.android.utils.AthMovilUtils;

/**
 * The older send-money wizard's first step: the phone number of the person to pay.
 */
public class SelectContactFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The form is built at run time rather than inflated from a layout.
        LinearLayout form = OlderSteps.form(requireContext(), getString(R.string.older_send_to));
        EditText phone = OlderSteps.field(form, R.id.older_phone, R.string.older_phone_hint, InputType.TYPE_CLASS_PHONE);
        OlderSteps.button(form, R.id.older_continue, R.string.older_continue, v -> {
            String number = AthMovilUtils.getUnformattedPhoneNumber(phone.getText().toString());
            // The number is checked after formatting is removed; any length other than exactly ten
            // marks the field with an error and reports nothing.
            if (number.length() != 10) {
                phone.setError(getString(R.string.invalid_phone_number));
                return;
            }
            Bundle result = new Bundle();
            // There is no contact lookup here, so the same bare number fills both PhoneContact
            // arguments.
            result.putString("selectedContact", new Gson().toJson(new PhoneContact(number, number)));
            // The result goes back through OlderSteps under SELECT_CONTACT, where the wizard picks
            // it up.
            OlderSteps.report(this, AthMovilConstants.FragmentRequestCode.SELECT_CONTACT, result);
        });
        return form;
    }
}
