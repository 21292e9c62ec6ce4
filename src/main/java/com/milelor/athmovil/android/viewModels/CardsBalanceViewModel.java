/*
 * Holds the latest card balances in a LiveData for observers. getCardsBalances passes this model
 * to CardBalanceWidgetHelper as its CallListener. The request's outcome therefore returns through
 * onSuccessResponse or onFailureResponse, and each of them sets cards once.
 */
package com.milelor.athmovil.android.viewModels;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.milelor.athmovil.android.model.responses.CardsResponse;
import com.milelor.athmovil.android.view.widgets.CardBalanceWidgetHelper;
import com.milelor.athmovil.android.webServices.RequestExecutor;

public class CardsBalanceViewModel extends ViewModel implements RequestExecutor.CallListener {
    public MutableLiveData<CardsResponse> cards = new MutableLiveData<>();

    public void getCardsBalances(Context context) {
        // This model is passed as the listener that receives the outcome.
        CardBalanceWidgetHelper.makeCardsBalanceRequest(context, this);
    }

    /**
     * Every failure sets cards to null, as does any reply that is not a CardsResponse.
     */
    @Override
    public void onFailureResponse(String failureMessage) {
        cards.setValue(null);
    }

    @Override
    public void onSuccessResponse(Object responseObject) {
        if (responseObject instanceof CardsResponse) {
            final CardsResponse response = (CardsResponse) responseObject;
            cards.setValue(response);
        } else {
            cards.setValue(null);
        }
    }
}
