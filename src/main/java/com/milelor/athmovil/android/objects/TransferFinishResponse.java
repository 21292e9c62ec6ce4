/*
 * Holds a finished transfer: a content block with fee, net amount, dates, ids and the from and to
 * accounts, plus top-level date and id fields that take precedence over those in content. Most
 * getters read content directly, so content must be non-null; getTransactionDate and
 * getTransactionId reach content only when their top-level value is null.
 */
package com.milelor.athmovil.android.objects;

import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class TransferFinishResponse extends BaseResponse {

    private static class TransferContent {
        private String fee;
        private String netAmount;
        private String transactionDate;
        private AccountCard from;
        private AccountCard to;
        private String transactionId;
        private String transactionDailyId;
        private String transactionReferenceNumber;
        private boolean balancesUpdated;
    }

    private TransferContent content;
    private String transactionDate;
    private String transactionId;

    public Double getFee() {
        // A null or empty fee gives 0.0; otherwise the string is parsed, so "1.50" gives 1.5 and
        // non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(content.fee)) {
            return 0.0;
        }
        return Double.parseDouble(content.fee);
    }

    public AccountCard getFrom() {
        return content.from;
    }

    public Double getNetAmount() {
        if (TextUtils.isEmpty(content.netAmount)) {
            return 0.0;
        }
        return Double.parseDouble(content.netAmount);
    }

    public AccountCard getTo() {
        return content.to;
    }

    public String getTransactionDailyId() {
        return content.transactionDailyId;
    }

    public String getTransactionDate() {
        // The top-level value wins whenever it is non-null, even if empty; content.transactionDate
        // is the fallback.
        if(null == transactionDate) {
            return content.transactionDate;
        }
        return transactionDate;
    }

    public String getTransactionId() {
        if(null == transactionId) {
            return content.transactionId;
        }
        return transactionId;
    }

    public String getTransactionReferenceNumber() {
        return content.transactionReferenceNumber;
    }

    public boolean isBalancesUpdated() {
        return content.balancesUpdated;
    }
}
