/*
 * Builds the single-field password step of the older sign-up and hands the typed text to its
 * OlderSignUpStep base through the overridden step(), values() and fields(). The field is assigned
 * only in onCreateView, so that must run before values(), fields() or setPasswordError().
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

import androidx.annotation.NonNull;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.view.fragments.OlderSteps;

/**
 * The older sign-up's password step.
 */
public class SignUpPasswordFragment extends OlderSignUpStep {

    private EditText password;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = OlderSteps.form(requireContext(), getString(R.string.older_choose_password));
        // The password variation of the text class masks the typed characters.
        password = OlderSteps.field(form, R.id.older_password, R.string.older_password_hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        watch();
        return form;
    }

    public void setPasswordError(String error) {
        // TextUtils.isEmpty treats null and "" alike, so both clear the error instead of showing
        // an empty message.
        password.setError(TextUtils.isEmpty(error) ? null : error);
    }

    @Override
    AthMovilConstants.FragmentRequestCode step() {
        return AthMovilConstants.FragmentRequestCode.NEW_PASSWORD;
    }

    @Override
    Bundle values() {
        Bundle values = new Bundle();
        // Unlike the personal-info values, the password is not trimmed, so leading or trailing
        // spaces are kept.
        values.putString("password", password.getText().toString());
        return values;
    }

    @Override
    EditText[] fields() {
        return new EditText[]{password};
    }
}
