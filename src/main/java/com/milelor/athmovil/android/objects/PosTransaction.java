/*
 * Carries a POS transaction whose date may arrive as a Long or a String, and turns it into a long.
 */
package com.milelor.athmovil.android.objects;

import com.milelor.athmovil.android.AppManager;

public class PosTransaction {

    public String posTransactionId;
    public String status;
    private Object transactionDate;

    public long getTransactionDate() {
        if (transactionDate instanceof Long) {
            return (long) transactionDate;
        }

        // A numeric string such as "123" gives 123L; text such as "abc" is reported to AppManager
        // and gives 0, as does any other type or null.
        try {
            if (transactionDate instanceof String) {
                return Long.parseLong((String) transactionDate);
            }
        } catch (NumberFormatException e) {
            AppManager.submitException(e);
        }

        return 0L;
    }
}
