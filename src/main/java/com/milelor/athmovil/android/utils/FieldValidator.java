package com.milelor.athmovil.android.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;

import java.util.ArrayList;

/**
 * Checks the older screens' form fields: the first field left empty shows its message in an alert
 * of the given type and the check fails.
 */
public class FieldValidator {

    public static boolean checkFields(Activity activity, AthMovilConstants.AlertDialogId dialogType,
                                      ArrayList<? extends Pair<? extends TextView, Integer>> fields, boolean focusField) {
        for (Pair<? extends TextView, Integer> field : fields) {
            if (TextUtils.isEmpty(field.first.getText().toString().trim())) {
                if (focusField) {
                    field.first.requestFocus();
                }
                AlertDialogFragment.show((AthBaseActivity) activity, activity.getString(R.string.app_name),
                        activity.getString(field.second), activity.getString(R.string.ok), null, dialogType, null);
                return false;
            }
        }
        return true;
    }
}
