/*
 * Serializable, Gson-mapped card reference with plain string fields for group and card ids, a
 * masked number and name, the last four digits and a name; BusinessSource and BusinessTarget each
 * embed one.
 */
package com.milelor.athmovil.android.model.transactions;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

@Instrumented
public class TransactionCard implements Serializable {

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("cardId")
    public String cardId;

    @SerializedName("maskedNumber")
    public String maskedNumber;

    @SerializedName("maskedCardName")
    public String maskedCardName;

    @SerializedName("lastFourNumbers")
    public String lastFourNumbers;

    @SerializedName("name")
    public String name;

}
