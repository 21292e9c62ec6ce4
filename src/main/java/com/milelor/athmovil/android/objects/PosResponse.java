/*
 * Holds a point-of-sale reply split into a status string, a data block and an errors block, with
 * flat getters that read straight through to the nested blocks. Both blocks start as empty
 * instances, so their getters return null, 0.0 or false for missing values instead of throwing.
 * setAmount is the only setter and writes into the data block.
 */
package com.milelor.athmovil.android.objects;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

@Instrumented
public class PosResponse implements Serializable {

    static private class PosErrors implements Serializable {
        String errorCode;
        String errorMessage;
    }

    static private class PosData implements Serializable {
        String posTransactionId;
        String responseCode;
        String traceId;
        double amount;
        String businessName;
        String location;
        double tax1;
        double tax2;
        double tax3;
        double tipAmount;
        boolean allowTax;
        boolean allowTip;
        boolean isSemiIntegrate;
        PosLimitsResponse limits;
    }

    private String status;
    private final PosData data = new PosData();
    private final PosErrors errors = new PosErrors();

    public double getAmount() {
        return data.amount;
    }

    public String getBusinessName() {
        return data.businessName;
    }

    public String getErrorCode() {
        return errors.errorCode;
    }

    public String getErrorMessage() {
        return errors.errorMessage;
    }

    public boolean getIsSemiIntegrate() { return data.isSemiIntegrate;}
    /**
     * May return null, since nothing here creates a limits object.
     */
    public PosLimitsResponse getLimits() { return data.limits;}

    public String getLocation() {
        return data.location;
    }

    public String getPosTransactionId() {
        return data.posTransactionId;
    }

    public String getResponseCode() {
        return data.responseCode;
    }

    public String getStatus() {
        // A null status is replaced by an empty string and stored, so this getter never returns
        // null and later calls skip the check.
        if (status == null) {
            status = "";
        }
        return status;
    }

    public double getTax1() {
        return data.tax1;
    }

    public double getTax2() {
        return data.tax2;
    }

    public double getTax3() {
        return data.tax3;
    }

    public String getTraceId() {
        return data.traceId;
    }


    public void setAmount(double amount) {
        data.amount = amount;
    }

    public double getTipAmount() { return data.tipAmount; }

    public boolean isAllowTax() { return data.allowTax; }

    public boolean isAllowTip() { return data.allowTip; }
}
