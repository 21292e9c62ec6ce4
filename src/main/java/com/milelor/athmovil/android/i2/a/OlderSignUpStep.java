package com.milelor.athmovil.android.i2.a;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.view.fragments.OlderSteps;

/**
 * A step of the older sign-up: each change of its fields reports them to the host, with
 * "enable_next_button" true once none is empty.
 */
abstract class OlderSignUpStep extends Fragment {

    abstract AthMovilConstants.FragmentRequestCode step();

    /** The fields' values under the keys the host reads. */
    abstract Bundle values();

    abstract EditText[] fields();

    void watch() {
        for (EditText field : fields()) {
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    report();
                }
            });
        }
    }

    private void report() {
        boolean complete = true;
        for (EditText field : fields()) {
            complete &= !TextUtils.isEmpty(field.getText().toString().trim());
        }
        Bundle result = values();
        result.putBoolean("enable_next_button", complete);
        OlderSteps.report(this, step(), result);
    }
}
