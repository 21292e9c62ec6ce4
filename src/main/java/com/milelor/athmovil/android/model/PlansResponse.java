/*
 * Gson model for an amounts reply: operator, minimum and maximum amounts, and the plan list.
 * Equality and hash cover all four fields.
 */
package com.milelor.athmovil.android.model;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

@Instrumented
public class PlansResponse implements Serializable {

    @SerializedName("operator")
    public int operator;

    @SerializedName("minimumAmount")
    public double minimumAmount;

    @SerializedName("maximumAmount")
    public double maximumAmount;

    @SerializedName("amountsList")
    public ArrayList<Plan> planList;

    @Override
    public boolean equals(Object o) {
        if (o instanceof PlansResponse) {
            PlansResponse response = (PlansResponse)o;
            // Objects.equals boxes the primitives; for the doubles this means Double.equals, so
            // 0.0 and -0.0 differ while NaN equals NaN. The lists compare element by element
            // through Plan.equals, which looks only at amounts.
            return Objects.equals(operator, response.operator) &&
                    Objects.equals(minimumAmount, response.minimumAmount) &&
                    Objects.equals(maximumAmount, response.maximumAmount) &&
                    Objects.equals(planList, response.planList);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(operator, minimumAmount, maximumAmount, planList);
    }

}
