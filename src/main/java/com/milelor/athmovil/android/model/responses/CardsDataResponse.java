/*
 * Gson model for a card data reply: a status, a list of cards on success, and an error code and
 * message otherwise.
 */
package com.milelor.athmovil.android.model.responses;

import com.milelor.athmovil.android.objects.Card;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Objects;

@Instrumented
public class CardsDataResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("data")
    public ArrayList<Card> data;
    @SerializedName("errors")
    public CardsErrors errors;

    @Override
    public boolean equals(Object o) {

        if (o instanceof CardsDataResponse) {
            CardsDataResponse a = (CardsDataResponse) o;

            // The branch follows the other object's status. On "success", in any case, only the
            // data lists are compared. Otherwise only the errors are compared: they match when
            // both are null or the same object, or when both code and message are equal. Status
            // itself is compared only by hashCode.
            if ("success".equalsIgnoreCase(a.status)) {
                return Objects.equals(this.data, a.data);
            } else {
                return this.errors == a.errors || (this.errors != null && a.errors != null &&
                        Objects.equals(this.errors.errorCode, a.errors.errorCode) &&
                        Objects.equals(this.errors.errorMessage, a.errors.errorMessage));
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.status, this.data,
                this.errors == null ? null : this.errors.errorCode,
                this.errors == null ? null : this.errors.errorMessage);
    }

    /**
     * Plain error holder with no equals of its own, so the outer class compares its two fields
     * directly.
     */
    public static class CardsErrors {
        public String errorCode;
        public String errorMessage;
    }
}
