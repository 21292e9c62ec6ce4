package com.milelor.athmovil.android.e2;

import android.app.Activity;
import android.os.Bundle;

import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.AlertDialogFragment;

/**
 * Told when PIN or biometrics are turned on with no password saved on the device: the user signs
 * in again so the password is saved.
 */
public class PasswordNeededAlert {

    public static void show(Activity activity, Bundle data) {
        AlertDialogFragment.show((AthBaseActivity) activity, activity.getString(R.string.app_name),
                activity.getString(R.string.older_password_needed), activity.getString(R.string.ok), null,
                AthMovilConstants.AlertDialogId.CONFIRMATION, data);
    }
}
