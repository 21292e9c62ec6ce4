/*
 * Gson-mapped model of an e-commerce status reply: a top-level status string plus a data object
 * holding the purchase's identifiers, amounts, business details and item list. Equality and
 * hashing read only the status and the nested ecommerceId, so two replies that differ in totals,
 * items or any other data field still compare equal.
 */
package com.milelor.athmovil.android.model.responses;

import com.milelor.athmovil.android.objects.PurchaseInfo;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;
import java.util.Objects;

@Instrumented
public class EcommerceStatusResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public EcommerceData data;

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EcommerceStatusResponse))
            return false;
        EcommerceStatusResponse that = (EcommerceStatusResponse) object;
        // A missing data object counts as a null ecommerceId, so a reply without data equals one
        // whose data has a null ecommerceId and the same status.
        return Objects.equals(data == null ? null : data.ecommerceId,
                that.data == null ? null : that.data.ecommerceId)
                && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        // Hashes the same two values equals compares, with the same null handling, so equal
        // objects get equal hashes.
        return Objects.hash(data == null ? null : data.ecommerceId, status);
    }

    @Instrumented
    public static class EcommerceData {

        @SerializedName("ecommerceTransferId")
        public String ecommerceTransferId;

        @SerializedName("ecommerceStatus")
        public String ecommerceStatus;

        @SerializedName("ecommerceId")
        public String ecommerceId;

        @SerializedName("subTotal")
        public Double subTotal;

        @SerializedName("total")
        public Double total;

        @SerializedName("tax")
        public Double tax;

        @SerializedName("valid")
        public String valid;

        @SerializedName("businessCustomerId")
        public String businessCustomerId;

        @SerializedName("metadata1")
        public String metadata1;

        @SerializedName("metadata2")
        public String metadata2;

        @SerializedName("statusid")
        public String statusid;

        @SerializedName("businessName")
        public String businessName;

        @SerializedName("businessPath")
        public String businessPath;

        @SerializedName("industry")
        public String industry;

        @SerializedName("items")
        public List<PurchaseInfo> items;
        
    }

}
