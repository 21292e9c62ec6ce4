/*
 * Models one transaction from the history: raw string fields for parties, amounts, taxes and
 * dates, plus getters that turn the type, destination, subtype and business subtype strings into
 * enums. Party getters put "N/A" in place of null names and numbers, and getDate parses the date
 * string with a shared formatter. Setters write raw strings back, so the enum getters see new
 * values on their next call. Several getters switch on fields with no null guard and need those
 * fields set first.
 */
package com.milelor.athmovil.android.objects;

import android.text.TextUtils;

import com.milelor.athmovil.android.AthMovilConstants;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

@Instrumented
public class TransactionGlobal {

    /**
     * Values returned by getTypeDestination; UNKNOWN covers any string it does not recognise.
     */
    @Instrumented
    public enum TransactionDestination {
        P2P_USER, P2P_CARD, P2B_PATH, B2P_REFUND, POS_PAYMENT, POS_REFUND, B2P_DISBURSEMENT, UNKNOWN, MONEY_REQUEST, P2P_OON
    }

    @Instrumented
    public enum TransactionType {
        P2B_TRANSFER, P2P_TRANSFER, B2P_REFUND, POS_TRANSACTION, B2C_TRANSFER, UNKNOWN
    }

    @Instrumented
    public enum TransactionSubtype {
        /**
         * getSubtype yields RECEIVED only for the exact string received and SENT for anything
         * else.
         */
        SENT, RECEIVED
    }

    @Instrumented
    public enum BusinessTransactionSubtype {
        /**
         * getBusinessSubtype returns PAYMENT for any string it does not list.
         */
        ECOMMERCE, PAYMENT, DONATION, RECHARGE
    }

    /**
     * Raw subtype string read by getSubtype and compared case-sensitively.
     */
    protected String subType;

    protected String typeTransfer;
    protected String typeDestinationTransfer;
    protected boolean taxIndicator;
    protected boolean tipIndicator;
    protected String idTransfer;
    protected String amountTransfer;
    protected String targetTransfer;
    protected String sourceTransfer;
    protected String targetName;
    protected String sourceName;
    protected String nameTransfer;
    protected String messageTransfer;
    protected String referenceNumberTransfer;
    protected String statusTransfer;
    protected String dateTransfer;
    protected String businessTransactionSubType;
    protected String originTransactionId;
    protected String originTransactionDate;
    protected String batchNumber;
    protected String controlNumber;
    /**
     * These five fields are public and carry explicit SerializedName keys; rechargeTarget and
     * pFromTransfer use keys that differ from their field names.
     */
    @SerializedName("transactionDailyId")
    public String transactionDailyId;
    @SerializedName("authorizationId")
    public String authorizationId;
    @SerializedName("targetPhoneNumberRecharge")
    public String rechargeTarget;
    @SerializedName("phoneFromTransfer")
    public String pFromTransfer;
    @SerializedName("carrier")
    public String carrier;
    /**
     * Public, starts at 0, and has no getter or setter here.
     */
    public long requestDate = 0;
    protected String traceId;
    protected String subtotal;
    protected String tax;
    protected String municipalTax;
    protected String stateTax;
    protected String reducedTax;
    protected String tip;
    protected String total;
    protected String location;
    protected List<PurchaseInfo> itemsSelectedList;
    protected String maskedNumber;

    public String getAmount() {
        return amountTransfer;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public BusinessTransactionSubtype getBusinessSubtype() {
        // Switching on a null string throws NullPointerException, so businessTransactionSubType
        // must be set. "IOT" is grouped with ECOMMERCE, and an unlisted value such as "OTHER"
        // returns PAYMENT.
        switch (businessTransactionSubType) {
            case "ECOMMERCE":
            case "IOT":
                return BusinessTransactionSubtype.ECOMMERCE;
            case "RECHARGE":
                return BusinessTransactionSubtype.RECHARGE;
            case "DONATION":
                return BusinessTransactionSubtype.DONATION;
            default:
                return BusinessTransactionSubtype.PAYMENT;
        }
    }

    public String getControlNumber() {
        return controlNumber;
    }

    public Date getDate() {
        // Null or empty dates return null without parsing.
        if (TextUtils.isEmpty(dateTransfer)) {
            return null;
        }
        try {
            // The accepted pattern is whatever DATE_FORMATTER_TRANSACTION defines; text it cannot
            // parse also gives null, so callers must handle null either way.
            return AthMovilConstants.DateFormats.DATE_FORMATTER_TRANSACTION.parse(dateTransfer);
        } catch (ParseException e) {
            return null;
        }
    }

    public List<PurchaseInfo> getItemsSelectedList() {
        return itemsSelectedList;
    }

    public String getLocation() {
        return location;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public String getMessage() {
        return messageTransfer;
    }

    public String getMunicipalTax() {
        return municipalTax;
    }

    public String getNameTransfer() {
        return nameTransfer;
    }

    public String getOriginTransactionDate() {
        return originTransactionDate;
    }

    public String getOriginTransactionId() {
        return originTransactionId;
    }

    public String getReducedTax() {
        return reducedTax;
    }

    public String getReferenceNumber() {
        return referenceNumberTransfer;
    }

    /**
     * Returns sourceTransfer as is, possibly null, while getSourcePhone and getSourceTransfer
     * return the same field with "N/A" in place of null.
     */
    public String getSourceCard() {
        return sourceTransfer;
    }

    public String getSourceName() {
        // Null becomes "N/A"; an empty string is returned unchanged.
        if (sourceName == null) {
            return "N/A";
        }
        return sourceName;
    }

    public String getSourcePhone() {
        if (sourceTransfer == null) {
            return "N/A";
        }
        return sourceTransfer;
    }

    public String getSourceTransfer() {
        if (sourceTransfer == null) {
            return "N/A";
        }
        return sourceTransfer;
    }

    public String getStateTax() {
        return stateTax;
    }

    public String getStatusId() {
        return statusTransfer;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public TransactionSubtype getSubtype() {
        // subType must be non-null, and equals is case-sensitive, so "RECEIVED" yields SENT.
        if (subType.equals("received")) {
            return TransactionSubtype.RECEIVED;
        }
        return TransactionSubtype.SENT;
    }

    /**
     * Same field as getTargetPhone and getTargetTransfer but without the "N/A" fallback.
     */
    public String getTargetCard() {
        return targetTransfer;
    }

    public String getTargetName() {
        if (targetName == null) {
            return "N/A";
        }
        return targetName;
    }

    public String getTargetPhone() {
        if (targetTransfer == null) {
            return "N/A";
        }
        return targetTransfer;
    }

    public String getTargetTransfer() {
        if (targetTransfer == null) {
            return "N/A";
        }
        return targetTransfer;
    }

    public String getTax() {
        return tax;
    }

    public String getTip() {
        return tip;
    }

    public String getTotal() {
        return total;
    }

    public String getTraceId() {
        return traceId;
    }

    public TransactionType getType() {
        // The null and empty check comes first because switching on a null string would throw;
        // both cases give UNKNOWN.
        if ((typeTransfer == null) || typeTransfer.isEmpty()) {
            return TransactionType.UNKNOWN;
        }

        switch (typeTransfer) {
            case "B2C_TRANSFER":
                return TransactionType.B2C_TRANSFER;
            case "P2B_TRANSFER":
                return TransactionType.P2B_TRANSFER;
            case "P2P_TRANSFER":
                return TransactionType.P2P_TRANSFER;
            // The string REFUND selects B2P_REFUND, while the string "B2P_REFUND" itself falls to
            // UNKNOWN.
            case "REFUND":
                return TransactionType.B2P_REFUND;
            case "POS_TRANSACTION":
                return TransactionType.POS_TRANSACTION;
            default:
                return TransactionType.UNKNOWN;
        }
    }

    public TransactionDestination getTypeDestination() {
        // Unlike getType there is no null guard, so a null typeDestinationTransfer throws
        // NullPointerException; unlisted strings, an empty one included, give UNKNOWN.
        switch (typeDestinationTransfer) {
            case "P2P_USER":
                return TransactionDestination.P2P_USER;
            case "P2P_CARD":
                return TransactionDestination.P2P_CARD;
            case "P2P_OON":
                return TransactionDestination.P2P_OON;
            case "P2B_PATH":
                return TransactionDestination.P2B_PATH;
            case "B2P_REFUND":
                return TransactionDestination.B2P_REFUND;
            case "B2P_DISBURSEMENT":
                return TransactionDestination.B2P_DISBURSEMENT;
            case "POS_PAYMENT":
                return TransactionDestination.POS_PAYMENT;
            case "POS_REFUND":
                return TransactionDestination.POS_REFUND;
            case "MONEY_REQUEST":
                return TransactionDestination.MONEY_REQUEST;
            default:
                return TransactionDestination.UNKNOWN;
        }
    }

    public String getidTransfer() {
        return idTransfer;
    }

    public boolean isTaxIndicatorOn() {
        return taxIndicator;
    }

    public boolean isTipIndicatorOn() {
        return tipIndicator;
    }

    /**
     * Setters store raw strings without validation, and the enum getters read them on each call,
     * so setType("P2P_TRANSFER") makes getType return P2P_TRANSFER.
     */
    public void setAmount(String value) {
        amountTransfer = value;
    }

    public void setMessage(String value) {
        messageTransfer = value;
    }

    public void setSourceTransfer(String value) {
        sourceTransfer = value;
    }

    public void setStatus(String value) {
        statusTransfer = value;
    }

    /**
     * Pass exactly "received" for getSubtype to report RECEIVED.
     */
    public void setSubtype(String value) {
        subType = value;
    }

    public void setTargetTransfer(String value) {
        targetTransfer = value;
    }

    public void setType(String value) {
        typeTransfer = value;
    }

    public void setTypeDestination(String value) {
        typeDestinationTransfer = value;
    }

    public void setidTransfer(String value) {
        idTransfer = value;
    }
}
