/*
 * Holds transfer history: pending and completed transaction lists and the available periods, plus
 * a selected period that callers set and read back. content is created with the object, so these
 * getters never throw, but each list may still be null and is returned without copying.
 */
package com.milelor.athmovil.android.objects;

import android.util.Pair;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public class TransferHistoryResponse extends BaseResponse {

    private static final long serialVersionUID = 5179153284662784449L;

    static class TransferHistoryContent {
        ArrayList<TransactionGlobal> pendingTrans;
        ArrayList<TransactionGlobal> transfers;
        ArrayList<String> availablePeriods;
    }

    /**
     * Set only through setSelectedPeriod, not filled from content.
     */
    private Pair<String, String> selectedPeriod;
    private final TransferHistoryContent content = new TransferHistoryContent();

    public void setSelectedPeriod(Pair<String, String> selectedPeriod) {
        this.selectedPeriod = selectedPeriod;
    }

    public ArrayList<String> getAvailablePeriods() {
        return content.availablePeriods;
    }

    public ArrayList<TransactionGlobal> getPendingTransfers() {
        return content.pendingTrans;
    }

    public Pair<String, String> getSelectedPeriod() {
        return selectedPeriod;
    }

    public ArrayList<TransactionGlobal> getTransfers() {
        return content.transfers;
    }

}
