package com.milelor.athmovil.android;

import android.app.Activity;

import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.webServices.RequestExecutor;

/**
 * The older screens' listener for a call whose answer needs no handling: a failure is reported
 * on the screen that made the call.
 */
public class FailureOnlyListener implements RequestExecutor.CallListener {

    private final Activity activity;

    public FailureOnlyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailureResponse(String errorMessage) {
        AthMovilUtils.validateFailure(activity, errorMessage);
    }

    @Override
    public void onSuccessResponse(Object body) {
    }
}
