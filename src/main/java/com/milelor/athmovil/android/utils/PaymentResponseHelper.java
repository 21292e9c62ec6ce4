/*
 * Builds the payment result for the app that started a purchase and launches that app with it, and
 * also checks purchase amounts. sendResponse picks one of two formats. When a callback schema is
 * set, it sends a detailed receipt from responseWithCallbackSchema to the second bundle. Otherwise
 * it sends a short receipt to the purchase app's launch intent. Both formats read purchase state
 * held by the AppManager instance, and sendResponse clears that state at the end. The validate
 * methods treat null or empty amounts as zero and reject negatives.
 */
package com.milelor.athmovil.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.model.responses.EcommerceStatusResponse;
import com.milelor.athmovil.android.objects.PurchaseInfo;
import com.milelor.athmovil.android.objects.PurchaseReceipt;
import com.milelor.athmovil.android.objects.PurchaseResponse;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

public class PaymentResponseHelper {

    public static final String STATUS_SUCCESS = "CompletedPayment";
    public static final String STATUS_CANCELED = "CancelledPayment";
    public static final String STATUS_FAILED = "FailedPayment";
    public static final String STATUS_EXPIRED = "ExpiredPayment";

    /**
     * Fills status, date, references and customer details, using empty strings when there is no
     * user. The amounts come from the stored purchase fields when either the ecommerce id or the
     * purchase JSON is empty. Otherwise they come from the parsed JSON, falling back to the stored
     * fields when its data is null.
     */
    private static PurchaseReceipt responseWithCallbackSchema(String result, String transactionReference,
                                                              String dailyTransactionID) {
        PurchaseReceipt response = new PurchaseReceipt();
        response.setStatus(result);
        response.setDate(AppManager.getApplicationInstance().getTransactionDate());
        response.setReferenceNumber(transactionReference);
        response.setDailyTransactionId(dailyTransactionID);

        if (AppManager.getApplicationInstance().getUser() == null) {
            response.setName("");
            response.setPhoneNumber("");
            response.setEmail("");
        } else {
            response.setName(AppManager.getApplicationInstance().getUser().getCustomerName());
            response.setPhoneNumber(AppManager.getApplicationInstance().getUser().getCustomerPhone());
            response.setEmail(AppManager.getApplicationInstance().getUser().getCustomerEmail());
        }

        if (TextUtils.isEmpty(AppManager.getApplicationInstance().getEcommerceId()) ||
                TextUtils.isEmpty(AppManager.getApplicationInstance().getPurchaseJsonData())) {
            // The stored subtotal and tax are strings parsed here, and this method does not catch
            // NumberFormatException, so an empty or non-numeric value throws.
            response.setSubtotal(Double.parseDouble(AppManager.getApplicationInstance().getSubtotal()));
            response.setTotal(Double.valueOf(AppManager.getApplicationInstance().getTotal()));
            response.setTax(Double.parseDouble(AppManager.getApplicationInstance().getTax()));
            response.setFee(AppManager.getApplicationInstance().getFee());
            response.setNetAmount(AppManager.getApplicationInstance().getNetAmount());
            response.setMetadata1(AppManager.getApplicationInstance().getMetadata1());
            response.setMetadata2(AppManager.getApplicationInstance().getMetadata2());
            response.setItems(AppManager.getApplicationInstance().getItemsSelectedList());
            return response;
        }

        // On the JSON path, fee and net amount are always 0.0, unlike the stored values used
        // above. If JsonSyntaxException is thrown, it is reported and the receipt is returned
        // without amounts.
        try {
            EcommerceStatusResponse ecommerceStatusResponse =
                    JsonUtils.fromJson(AppManager.getApplicationInstance().getPurchaseJsonData(),
                            EcommerceStatusResponse.class);
            if (ecommerceStatusResponse.data != null) {
                response.setSubtotal(ecommerceStatusResponse.data.subTotal);
                response.setTotal(ecommerceStatusResponse.data.total);
                response.setTax(ecommerceStatusResponse.data.tax);
                response.setItems(ecommerceStatusResponse.data.items);
            } else {
                response.setSubtotal(Double.parseDouble(AppManager.getApplicationInstance().getSubtotal()));
                response.setTotal(Double.valueOf(AppManager.getApplicationInstance().getTotal()));
                response.setTax(Double.parseDouble(AppManager.getApplicationInstance().getTax()));
                response.setItems(AppManager.getApplicationInstance().getItemsSelectedList());
            }
            response.setFee(0.0);
            response.setNetAmount(0.0);
            response.setMetadata1(AppManager.getApplicationInstance().getMetadata1());
            response.setMetadata2(AppManager.getApplicationInstance().getMetadata2());
        } catch (JsonSyntaxException e) {
            AppManager.submitException(e);
        }

        return response;

    }

    public static void sendResponse(Context context, String response, boolean completed,
                                    String dailyTransactionId, String transaction_reference) {
        // getLaunchIntentForPackage returns null when the package has no launchable entry, and
        // then the short format is never sent.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(AppManager.getApplicationInstance().getPurchaseAppBundle());
        String result;
        if (AppManager.getApplicationInstance().getCallbackSchema() != null) {
            // This builds an intent whose action is the second bundle value, so the null check
            // below does not apply to this branch.
            intent = new Intent(AppManager.getApplicationInstance().getPurchaseAppBundleV2());
            PurchaseReceipt receipt = responseWithCallbackSchema(response, transaction_reference, dailyTransactionId);
            result = PurchaseJsonConverter.toJasonV2(receipt);
        } else {
            PurchaseReceipt receipt = new PurchaseReceipt();
            // completed goes in as the text "true" or "false", not as a boolean.
            receipt.setCompleted(completed ? "true" : "false");
            receipt.setStatus(response);
            receipt.setCartReferenceId(AppManager.getApplicationInstance().getCartReferenceId());
            receipt.setDailyTransactionId(dailyTransactionId);
            receipt.setTransactionReference(transaction_reference);
            result = PurchaseJsonConverter.toJason(receipt);
        }
        if (AppManager.getApplicationInstance().isDebugMode()) {
            LogInstrumentation.e("PaymentResponseData", "sendResponse: " + result);
        }
        // Returning here skips clearPurchaseData, so the purchase state is kept when there is no
        // intent to send.
        if (intent == null)
            return;
        intent.putExtra("paymentResult", result);
        // NEW_TASK is required when starting an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppManager.submitException(e);
        }

        // Runs even after ActivityNotFoundException, so the purchase data is cleared once a send
        // has been attempted.
        AppManager.getApplicationInstance().clearPurchaseData();
    }

    /**
     * Null or empty becomes "0", so an absent amount reads as zero.
     */
    public static String validatePurchaseNullDouble(String value) {
        return value != null && !value.isEmpty() ? value : "0";
    }

    /**
     * True when the value is null or empty, or parses to zero or more. For example, "-1.5" gives
     * false, while "0" and "" give true. Non-numeric text throws NumberFormatException.
     */
    public static boolean validatePurchaseDataDouble(String value) {
        return !(value != null && !value.isEmpty()) || !(Double.parseDouble(value) < 0);
    }

    /**
     * A null item list passes, and so does an empty one. Otherwise each item needs a name, plus a
     * price and quantity that pass validatePurchaseDataDouble, and the first failing item returns
     * false.
     */
    public static boolean validatePurchaseItemsData(PurchaseResponse ecommerceRequest) {
        if (ecommerceRequest.getItemsSelectedList() == null) {
            return true;
        }
        for (PurchaseInfo purchaseInfo : ecommerceRequest.getItemsSelectedList()) {
            if (purchaseInfo.getName() == null) {
                return false;
            }
            if (!PaymentResponseHelper.validatePurchaseDataDouble(purchaseInfo.getPrice())) {
                return false;
            }
            if (!PaymentResponseHelper.validatePurchaseDataDouble(purchaseInfo.getQuantity())) {
                return false;
            }
        }
        return true;
    }
}
