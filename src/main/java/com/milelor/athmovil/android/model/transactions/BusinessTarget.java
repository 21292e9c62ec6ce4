/*
 * Serializable, Gson-mapped record with the same fields as BusinessSource: customer id, path,
 * business name, location and card. The constructor creates an empty card, so it is non-null until
 * replaced.
 */
package com.milelor.athmovil.android.model.transactions;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

@Instrumented
public class BusinessTarget implements Serializable {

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

    public BusinessTarget() {
        card = new TransactionCard();
    }

}
