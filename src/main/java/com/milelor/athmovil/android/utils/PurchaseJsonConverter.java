/*
 * Serializes a PurchaseReceipt into a JSON string in one of two layouts using org.json. toJason
 * writes the completion and cart fields and puts the items under "itemsSelectedList". toJasonV2
 * writes the date, contact, fee and net amount fields and puts the items under "items". Both
 * layouts write each item with the same six keys. On a JSONException, the error is reported and
 * the method returns null.
 */
package com.milelor.athmovil.android.utils;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.objects.PurchaseInfo;
import com.milelor.athmovil.android.objects.PurchaseReceipt;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseJsonConverter {

    public static String toJason(PurchaseReceipt receipt) {
        try {
            JSONObject productstack = new JSONObject();

            // org.json's put removes the key when the value is null, so any getter that returns
            // null leaves its field out of the output.
            productstack.put("completed", receipt.getCompleted());
            productstack.put("status", receipt.getStatus());
            productstack.put("transactionReference", receipt.getTransactionReference());
            productstack.put("cartReferenceId", receipt.getCartReferenceId());
            productstack.put("total", receipt.getTotal());
            productstack.put("tax", receipt.getTax());
            productstack.put("subtotal", receipt.getSubtotal());
            productstack.put("metadata1", receipt.getMetadata1());
            productstack.put("metadata2", receipt.getMetadata2());
            productstack.put("paymentId", receipt.getPaymentId());

            JSONArray array = new JSONArray();
            for (PurchaseInfo productInfo : receipt.getItemsSelectedList()) {
                JSONObject po = new JSONObject();
                po.put("name", productInfo.getName());
                po.put("desc", productInfo.getDescription());
                // The description is written twice, under both "desc" and "description", so
                // readers that expect either key find it.
                po.put("description", productInfo.getDescription());
                // Price is boxed as a Double and quantity as a Long, so both are emitted as JSON
                // numbers; for example, 2 units at 1.5 become "price":1.5,"quantity":2.
                po.put("price", Double.valueOf(productInfo.getPrice()));
                po.put("quantity", Long.valueOf(productInfo.getQuantity()));
                po.put("metadata", productInfo.getMetadata());

                array.put(po);
            }
            productstack.put("itemsSelectedList", array);

            return JSONObjectInstrumentation.toString(productstack);
        } catch (JSONException e) {
            AppManager.submitException(e);
            // Callers get null instead of an exception on failure, so they must check for it
            // before using the result.
            return null;
        }
    }

    public static String toJasonV2(PurchaseReceipt receipt) {
        try {
            JSONObject productstack = new JSONObject();

            productstack.put("status", receipt.getStatus());
            productstack.put("date", receipt.getDate());
            productstack.put("referenceNumber", receipt.getReferenceNumber());
            // The key is spelled "dailyTransactionID" with a capital ID, unlike the getter name.
            productstack.put("dailyTransactionID", receipt.getDailyTransactionId());
            productstack.put("name", receipt.getName());
            productstack.put("phoneNumber", receipt.getPhoneNumber());
            productstack.put("email", receipt.getEmail());
            productstack.put("total", receipt.getTotal());
            productstack.put("tax", receipt.getTax());
            productstack.put("subtotal", receipt.getSubtotal());
            productstack.put("fee", receipt.getFee());
            productstack.put("netAmount", receipt.getNetAmount());
            productstack.put("metadata1", receipt.getMetadata1());
            productstack.put("metadata2", receipt.getMetadata2());
            productstack.put("paymentId", receipt.getPaymentId());

            JSONArray array = new JSONArray();
            // This layout reads receipt.getItems() instead of getItemsSelectedList().
            for (PurchaseInfo productInfo : receipt.getItems()) {
                JSONObject po = new JSONObject();
                po.put("name", productInfo.getName());
                po.put("desc", productInfo.getDescription());
                po.put("description", productInfo.getDescription());
                po.put("price", Double.valueOf(productInfo.getPrice()));
                po.put("quantity", Long.valueOf(productInfo.getQuantity()));
                po.put("metadata", productInfo.getMetadata());

                array.put(po);
            }
            productstack.put("items", array);

            return JSONObjectInstrumentation.toString(productstack);
        } catch (JSONException e) {
            AppManager.submitException(e);
            return null;
        }
    }
}
