/*
 * Contact step of the older sign-up. It builds an e-mail field and a phone field in code, each
 * followed by a text view that stays blank until its validated method fills it. Through watch,
 * every edit reports both trimmed values under "email" and "phone" with the SING_UP_CONTACT_INFO
 * code. The error and validation setters act on views created in onCreateView, so they may only be
 * called once the view exists.
 */
package com.milelor.athmovil.android.i2.a;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.view.fragments.OlderSteps;

/**
 * The older sign-up's contact information: e-mail and phone, each marked once its code is in.
 */
public class SignUpContactInfoFragment extends OlderSignUpStep {

    private EditText email;
    private EditText phone;
    private TextView emailValidated;
    private TextView phoneValidated;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = OlderSteps.form(requireContext(), getString(R.string.older_contact_info));
        email = OlderSteps.field(form, R.id.older_email, R.string.older_email_hint, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailValidated = OlderSteps.text(form, R.id.older_email_validated, "");
        phone = OlderSteps.field(form, R.id.older_phone, R.string.older_phone_hint, InputType.TYPE_CLASS_PHONE);
        phoneValidated = OlderSteps.text(form, R.id.older_phone_validated, "");
        // Must run after both fields are assigned, since watch reads fields() to attach its
        // listeners.
        watch();
        return form;
    }

    public void setEmailError(String error) {
        // An empty or null message clears the field's error; any other text is shown as the error.
        email.setError(TextUtils.isEmpty(error) ? null : error);
    }

    public void setPhoneError(String error) {
        phone.setError(TextUtils.isEmpty(error) ? null : error);
    }

    public void setEmailValidated() {
        // Only these two methods write the marks, and nothing in this class clears them, so a mark
        // stays after later edits.
        emailValidated.setText(R.string.older_validated);
    }

    public void setPhoneValidated() {
        phoneValidated.setText(R.string.older_validated);
    }

    @Override
    AthMovilConstants.FragmentRequestCode step() {
        return AthMovilConstants.FragmentRequestCode.SING_UP_CONTACT_INFO;
    }

    @Override
    Bundle values() {
        Bundle values = new Bundle();
        // Trimmed so surrounding spaces don't reach the host; the phone keeps any formatting
        // characters the user typed.
        values.putString("email", email.getText().toString().trim());
        values.putString("phone", phone.getText().toString().trim());
        return values;
    }

    @Override
    EditText[] fields() {
        return new EditText[]{email, phone};
    }
}
