/*
 * Sends a card number, month and two amounts to the activation service and reports the outcome
 * through a ResponseCallback. postCardActivationAmounts stores the callback in listener before it
 * starts the call. RequestExecutor then calls onSuccessResponse or onFailureResponse on this
 * model, and each of those calls listener once. A reply is passed on as a CardsListResponse only
 * after it parses, carries no service-level error and passes the action/result check. Every other
 * outcome gives the callback null data.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.objects.CardsListResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;

import retrofit2.Call;

public class CardActivationViewModel extends ViewModel implements RequestExecutor.CallListener {
    public ResponseCallback listener;

    @Override
    public void onFailureResponse(final String failureMessage) {
        if (!TextUtils.isEmpty(failureMessage)) {
            // A non-empty message is mapped to an ErrorObject. An empty or null message gives null
            // data and a null error.
            listener.onResponse(null, AthMovilUtils.checkForErrors(failureMessage));
        } else {
            listener.onResponse(null, null);
        }
    }

    @Override
    public void onSuccessResponse(Object responseObject) {
        // A null or whitespace-only body skips parsing and falls through to the null/null callback
        // at the end.
        if (responseObject != null && !TextUtils.isEmpty(responseObject.toString().trim())) {
            CardsListResponse response;
            try {
                response = JsonUtils.fromJson(responseObject.toString(), CardsListResponse.class);
            } catch (Exception e) {
                AppManager.submitException(e);
                listener.onResponse(null, null);
                return;
            }
            final ErrorObject serviceLevelError = AthMovilUtils.checkForErrors(response);
            if (serviceLevelError != null) {
                listener.onResponse(null, serviceLevelError);
                return;
            }
            // Both lists name the same four card operations, so a reply tagged with any of them is
            // accepted.
            final String actionValidations = "cardActivate,cardList,cardAdd,cardEdit";
            final String resultValidations = "cardActivate,cardList,cardAdd,cardEdit";
            if (AthMovilUtils.isResponseValid(actionValidations, resultValidations, response)) {
                listener.onResponse(response, null);
                return;
            }
        }
        // Reached for a blank body or a reply that fails the validity check.
        listener.onResponse(null, null);
    }

    public void postCardActivationAmounts(String cardNumber, String month, String amount1, String amount2, ResponseCallback listener) {
        // Set before the call starts, because both callbacks read this field.
        this.listener = listener;
        final Call<String> call = RequestExecutor
                .getInstance()
                .getClient()
                .activateCard(AthMovilUtils.getLanguageCode(), cardNumber, month, amount1, amount2);
        RequestExecutor.getInstance().execute(null, call, this, true);
    }
}
