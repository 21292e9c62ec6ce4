/*
 * Dialog for the older sign-up's e-mail code. It shows where the code was sent, taken from the
 * SignUpInfo argument, then a numeric field and a continue button. A non-empty trimmed code goes
 * to the activity's FragmentListener under "verification_code" with the step's request code, and
 * the dialog then closes.
 */
package com.milelor.athmovil.android.i2.a;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.g2.SignUpInfo;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.view.fragments.OlderSteps;

/**
 * The older sign-up's e-mail check: the code sent to the address given.
 */
public class SignUpEmailVerificationDialog extends DialogFragment {

    /**
     * step and sentTo are package-private hooks that a subclass can override to reuse this dialog
     * with another request code and destination.
     */
    AthMovilConstants.FragmentRequestCode step() {
        return AthMovilConstants.FragmentRequestCode.SING_UP_EMAIL_VERIFICATION;
    }

    String sentTo(SignUpInfo signUpInfo) {
        return signUpInfo.getEmail();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs a "signUpInfo" argument; requireArguments throws when there are no arguments, and
        // a missing entry gives null, which fails in sentTo.
        SignUpInfo signUpInfo = (SignUpInfo) requireArguments().getSerializable("signUpInfo");
        LinearLayout form = OlderSteps.form(requireContext(), getString(R.string.older_code_sent_to, sentTo(signUpInfo)));
        EditText code = OlderSteps.field(form, R.id.older_code, R.string.older_code_hint, InputType.TYPE_CLASS_NUMBER);
        OlderSteps.button(form, R.id.older_continue, R.string.older_continue, v -> {
            // An empty code shows the hint as an error and returns, so the dialog stays open for
            // another try.
            if (TextUtils.isEmpty(code.getText().toString().trim())) {
                code.setError(getString(R.string.older_code_hint));
                return;
            }
            // The host activity has to implement FragmentListener, or the cast below throws
            // ClassCastException before the dialog is dismissed.
            Bundle result = new Bundle();
            result.putString("verification_code", code.getText().toString().trim());
            ((FragmentListener) requireActivity()).onFragmentResult(step(), result);
            dismiss();
        });
        return new AlertDialog.Builder(requireContext()).setView(form).create();
    }
}
