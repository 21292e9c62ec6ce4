/*
 * Serializable snapshot of one history transaction for the older detail screen, read only through
 * getters. No setter or constructor assigns the fields, so they hold whatever deserialization put
 * there. Most getters return the stored value as is, and three apply rules. getType throws
 * TransactionException when the type is missing, getTypeDestination falls back to P2P_USER, and
 * getDate wraps the stored millisecond count in a new Date. Amounts, taxes and ids stay strings
 * and are never parsed or formatted here.
 */
package com.milelor.athmovil.android.g2;

import com.milelor.athmovil.android.d2.TransactionException;
import com.milelor.athmovil.android.objects.PurchaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One transaction of the history, as the older detail screen shows it.
 */
public class Transaction implements Serializable {

    /**
     * Of the four classifications, only Type is required by its getter; Subtype and
     * BusinessSubtype may come back null, and DestinationType defaults.
     */
    public enum Type {P2P_TRANSFER, P2B_TRANSFER, B2P_REFUND, POS_TRANSACTION}

    public enum Subtype {SENT, RECEIVED}

    public enum BusinessSubtype {ECOMMERCE, DONATION, PAYMENT}

    public enum DestinationType {P2P_CARD, P2P_USER}

    private Type type;
    private Subtype subtype;
    private BusinessSubtype businessSubtype;
    private DestinationType typeDestination;
    /**
     * Milliseconds since the epoch; a missing value stays 0, which getDate turns into the epoch
     * instant.
     */
    private long date;
    /**
     * Primitive flags, so a missing value reads as false.
     */
    private boolean taxIndicator;
    private boolean tipIndicator;
    /**
     * Starts empty, so an object built by its constructor never returns a null list; the getter
     * hands out this same list, not a copy.
     */
    private ArrayList<PurchaseInfo> itemsSelectedList = new ArrayList<>();
    /**
     * Money values stay strings as received, and no arithmetic is done on them in this class.
     */
    private String amount;
    private String authorizationId;
    private String batchNumber;
    private String charge;
    private String controlNumber;
    private String fee;
    private String location;
    private String merchantId;
    private String message;
    private String municipalTax;
    private String nameTransfer;
    private String originTransactionDate;
    private String originTransactionId;
    private String phoneFromTransfer;
    private String reducedTax;
    private String referenceNumber;
    private String sourceCardName;
    private String sourceLabel;
    private String sourcePhoneFormatted;
    private String sourceTransfer;
    private String stateTax;
    private String statusId;
    private String subtotal;
    private String targetCardName;
    private String targetLabel;
    private String targetPhoneFormatted;
    private String targetTransfer;
    private String tax;
    private String terminalId;
    private String tip;
    private String total;
    private String traceId;
    private String transactionDailyId;
    private String emailFromTransfer;
    private String nameFromTransfer;
    private String netAmountTransfer;

    /** The kind of transaction; a transaction without one can't be shown. */
    public Type getType() {
        // Failing here instead of returning null stops a screen from branching on a missing type;
        // TransactionException is unchecked, so callers need no throws clause.
        if (type == null) {
            throw new TransactionException("transaction without a type");
        }
        return type;
    }

    public Subtype getSubtype() {
        return subtype;
    }

    public BusinessSubtype getBusinessSubtype() {
        return businessSubtype;
    }

    public DestinationType getTypeDestination() {
        // A missing destination reads as a transfer to a user, so P2P_CARD comes back only when it
        // was stored.
        return typeDestination == null ? DestinationType.P2P_USER : typeDestination;
    }

    public Date getDate() {
        // Returns a new Date on each call, so changing the returned Date leaves this transaction's
        // stored time unchanged.
        return new Date(date);
    }

    public boolean isTaxIndicatorOn() {
        return taxIndicator;
    }

    public boolean isTipIndicatorOn() {
        return tipIndicator;
    }

    public List<PurchaseInfo> getItemsSelectedList() {
        return itemsSelectedList;
    }

    public String getAmount() {
        return amount;
    }

    public String getAuthorizationId() {
        return authorizationId;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getCharge() {
        return charge;
    }

    public String getControlNumber() {
        return controlNumber;
    }

    public String getFee() {
        return fee;
    }

    public String getLocation() {
        return location;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMessage() {
        return message;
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

    public String getPhoneFromTransfer() {
        return phoneFromTransfer;
    }

    public String getReducedTax() {
        return reducedTax;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getSourceCardName() {
        return sourceCardName;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }

    public String getSourcePhoneFormatted() {
        return sourcePhoneFormatted;
    }

    public String getSourceTransfer() {
        return sourceTransfer;
    }

    public String getStateTax() {
        return stateTax;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTargetCardName() {
        return targetCardName;
    }

    public String getTargetLabel() {
        return targetLabel;
    }

    public String getTargetPhoneFormatted() {
        return targetPhoneFormatted;
    }

    public String getTargetTransfer() {
        return targetTransfer;
    }

    public String getTax() {
        return tax;
    }

    public String getTerminalId() {
        return terminalId;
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

    public String getTransactionDailyId() {
        return transactionDailyId;
    }

    public String getemailFromTransfer() {
        return emailFromTransfer;
    }

    public String getnameFromTransfer() {
        return nameFromTransfer;
    }

    public String getnetAmountTransfer() {
        return netAmountTransfer;
    }
}
