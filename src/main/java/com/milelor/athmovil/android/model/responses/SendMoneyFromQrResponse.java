package com.milelor.athmovil.android.model.responses;

/**
 * The answer to a payment to a person's QR code (sendMoneyFromQr.htm).
 */
public class SendMoneyFromQrResponse {

    public String status;
    public String message;
    public String transactionId;
}
