/*
 * Serializable, Gson-mapped record of a business's customer id, path, name, location and card
 * details. The constructor creates an empty card, so the card is non-null until a value replaces
 * it.
 */
package com.milelor.athmovil.android.model.transactions;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

@Instrumented
public class BusinessSource implements Serializable {

    @SerializedName("customerId")
    public String customerId;

    @SerializedName("path")
    public String path;

    @SerializedName("businessName")
    public String businessName;

    @SerializedName("location")
    public String location;

    @SerializedName("card")
    public TransactionCard card;

    public BusinessSource() {
        card = new TransactionCard();
    }

}
