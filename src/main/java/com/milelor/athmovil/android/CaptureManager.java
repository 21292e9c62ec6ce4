package com.milelor.athmovil.android;

import android.app.Activity;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The QR scanner of the older business scan screen: a scanned code goes to the screen's listener
 * instead of ending the screen.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    /** Told the text of each code scanned. */
    public interface ScannedPathListener {
        void onScanned(String result);
    }

    private ScannedPathListener scannedPathListener;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
    }

    public void setScannedPathListener(ScannedPathListener listener) {
        scannedPathListener = listener;
    }

    @Override
    protected void returnResult(BarcodeResult rawResult) {
        if (scannedPathListener != null) {
            scannedPathListener.onScanned(rawResult.getText());
        } else {
            super.returnResult(rawResult);
        }
    }

    @Override
    public void closeAndFinish() {
        super.closeAndFinish();
    }
}
