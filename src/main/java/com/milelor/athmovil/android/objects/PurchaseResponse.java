/*
 * Holds a purchase reply: business identifiers, payment ids, metadata, the selected items and
 * amounts, exposed through getters plus setters for fee, net amount, payment flow, ecommerce id
 * and phone number. Total, subtotal and tax are kept as strings while fee and net amount are
 * doubles. Business details live in a nested BusinessInfo that is created with the object.
 */
package com.milelor.athmovil.android.objects;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

@Instrumented
public class PurchaseResponse extends BaseResponse {

    /**
     * Created eagerly so getPath, getBusinessCategory and getBusinessCustomerId return null rather
     * than throwing when no business details were set.
     */
    private final BusinessInfo business = new BusinessInfo();
    String businessToken;
    String eCommerceTransferId;
    String paymentId;
    String metadata1;
    String metadata2;
    List<PurchaseInfo> itemsSelectedList;
    String callbackSchema;
    String businessPath;
    String phoneLine;
    String transactionDate;
    String total;
    String subtotal;
    String tax;
    String ecommerceId;
    boolean valid;
    String paymentFlow;

    double fee;
    double netAmount;

    public PurchaseResponse() {
    }

    static class BusinessInfo {
        String path;
        String industry;
        String businessCustomerId;
    }

    public String getBusinessPath() {
        return businessPath;
    }

    public String getBusinessToken() {
        return businessToken;
    }

    public String getEcommerceTransferId() {
        return eCommerceTransferId;
    }

    /**
     * getPhoneNumber and setPhoneNumber both work on the phoneLine field.
     */
    public String getPhoneNumber() {
        return phoneLine;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTotal() {
        return total;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTax() {
        return tax;
    }

    public String getEcommerceId() {
        return this.ecommerceId;
    }

    public String getPaymentId() {
        return this.paymentId;
    }

    /**
     * Returns the stored list itself, not a copy, and it may be null.
     */
    public List<PurchaseInfo> getItemsSelectedList() {
        return itemsSelectedList;
    }

    public String getCallbackSchema() {
        return callbackSchema;
    }

    public boolean isBusinessValid() {
        return valid;
    }

    /**
     * The business category is taken from BusinessInfo.industry.
     */
    public String getBusinessCategory() {
        return business.industry;
    }

    public void setEcommerceId(String ecommerceId) {
        this.ecommerceId = ecommerceId;
    }

    /**
     * Returns the nested business path, not the top-level businessPath field read by
     * getBusinessPath.
     */
    public String getPath() {
        return business.path;
    }

    public String getMetadata1() {
        return metadata1;
    }

    public String getMetadata2() {
        return metadata2;
    }

    public String getBusinessCustomerId() {
        return business.businessCustomerId;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public String getPaymentFlow() {
        return paymentFlow;
    }

    public void setPaymentFlow(String paymentFlow) {
        this.paymentFlow = paymentFlow;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneLine = phoneNumber;
    }
}
