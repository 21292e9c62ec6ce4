package com.milelor.athmovil.android.model.responses;

import com.milelor.athmovil.android.objects.Card;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Reply of financial-artifact/delete-card: status "success" with the cards left in data, or
 * status "error" with the reason in errors.
 */
@Instrumented
public class CardsListResponse2 {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ArrayList<Card> data;

    @SerializedName("errors")
    public CardsListErrors errors;

    public static class CardsListErrors {
        public String errorCode;
        public String errorMessage;
    }
}
