/*
 * Builds the personal-information step of the older sign-up as a form with first name, last name
 * and birth date fields. It hands their trimmed text to its OlderSignUpStep base through values(),
 * under the keys "firstName", "lastName" and "birthDate". All three fields are assigned in
 * onCreateView, so values() and fields() need the view to have been created first.
 */
package com.milelor.athmovil.android.i2.a;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.view.fragments.OlderSteps;

/**
 * The older sign-up's personal information: first and last name and birth date (MM/dd/yyyy).
 */
public class SignUpPersonalInfoFragment extends OlderSignUpStep {

    private EditText firstName;
    private EditText lastName;
    private EditText birthDate;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = OlderSteps.form(requireContext(), getString(R.string.older_personal_info));
        firstName = OlderSteps.field(form, R.id.older_first_name, R.string.older_first_name_hint, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        lastName = OlderSteps.field(form, R.id.older_last_name, R.string.older_last_name_hint, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // The datetime input class only picks the keyboard; the text is not parsed or checked
        // here, so whatever is typed passes through values() as written.
        birthDate = OlderSteps.field(form, R.id.older_birth_date, R.string.older_birth_date_hint, InputType.TYPE_CLASS_DATETIME);
        watch();
        return form;
    }

    @Override
    AthMovilConstants.FragmentRequestCode step() {
        return AthMovilConstants.FragmentRequestCode.SING_UP_PERSONAL_INFO;
    }

    @Override
    Bundle values() {
        Bundle values = new Bundle();
        // Each value is trimmed, so " 01/02/1990 " goes out as "01/02/1990", and a field holding
        // only spaces yields an empty string.
        values.putString("firstName", firstName.getText().toString().trim());
        values.putString("lastName", lastName.getText().toString().trim());
        values.putString("birthDate", birthDate.getText().toString().trim());
        return values;
    }

    @Override
    EditText[] fields() {
        return new EditText[]{firstName, lastName, birthDate};
    }
}
