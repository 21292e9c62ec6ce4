/*
 * Mutable receipt record for a purchase, filled through setters and read through getters. Only
 * getDailyTransactionId transforms its value; every other getter returns the stored field as is.
 * The two item lists start empty, but their setters replace the list reference, so callers share
 * whatever list they pass in or get back.
 */
package com.milelor.athmovil.android.objects;

import java.util.ArrayList;
import java.util.List;

public class PurchaseReceipt {

    private String date;
    private double netAmount;
    private double tax;
    /**
     * Unlike the other amounts, total is a boxed Double, so it stays null until set and getTotal
     * can return null; unboxing that result into a double would throw NullPointerException.
     */
    private Double total;
    private double fee;
    private double subtotal;
    private String email;
    private String transactionReference;
    /**
     * Stored exactly as given; digits are extracted only when the value is read.
     */
    private String dailyTransactionId;
    private String phoneNumber;
    private String status;
    private String name;
    private String referenceNumber;
    private String cartReferenceId;
    private String metadata1;
    private String metadata2;
    private String completed;
    private String paymentId;
    /**
     * Both lists start empty, so the getters return a list rather than null until a setter passes
     * something else.
     */
    private List<PurchaseInfo> itemsSelectedList = new ArrayList<>();
    private List<PurchaseInfo> items = new ArrayList<>();

    public String getCartReferenceId() {
        return cartReferenceId;
    }
    public String getCompleted() {
        return completed;
    }
    /**
     * Remove any non digit character from the string.
     *
     * @return the Daily Transaction ID number. If null it returns an empty String.
     */
    public String getDailyTransactionId() {
        // Works on a copy: the stored field keeps its original characters, and each call strips
        // them again. Example: "A-12 34" becomes "1234", and null becomes "".
        String modifiedDTID;

        if(this.dailyTransactionId != null) {
            // A value with no digits, such as "N/A", yields an empty string, the same result as
            // null.
            modifiedDTID = this.dailyTransactionId.replaceAll("[^0-9]", "").trim();
        } else
            modifiedDTID = "";

        return modifiedDTID;
    }
    public String getDate() {
        return date;
    }
    public String getEmail() {
        return email;
    }
    public double getFee() {
        return fee;
    }
    /**
     * Returns the live list, so changes made by the caller show up in this receipt.
     */
    public List<PurchaseInfo> getItems() {
        return items;
    }
    public List<PurchaseInfo> getItemsSelectedList(){return this.itemsSelectedList;}
    public String getMetadata1() {
        return metadata1;
    }
    public String getMetadata2() {
        return metadata2;
    }
    public String getName() {
        return name;
    }
    public double getNetAmount() {
        return netAmount;
    }
    public String getPaymentId(){ return paymentId; }
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public String getReferenceNumber() {
        return referenceNumber;
    }
    public String getStatus() {
        return status;
    }
    public double getSubtotal() {
        return subtotal;
    }
    public double getTax() {
        return tax;
    }
    public Double getTotal() {
        return total;
    }
    public String getTransactionReference() {
        return transactionReference;
    }
    /**
     * Sets the cart ID.
     *
     * @param cartReferenceId the new cart ID.
     */
    public void setCartReferenceId(String cartReferenceId) {
        this.cartReferenceId = cartReferenceId;
    }
    public void setCompleted(String completed) {
        this.completed = completed;
    }
    public void setDailyTransactionId(String dailyTransactionId) {
        this.dailyTransactionId = dailyTransactionId;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setFee(double fee) {
        this.fee = fee;
    }
    /**
     * Replaces the list reference; passing null makes getItems return null afterwards.
     */
    public void setItems(List<PurchaseInfo> items) {
        this.items = items;
    }
    public void setItemsSelectedList(List<PurchaseInfo> items) { this.itemsSelectedList = items; }
    public void setMetadata1(String metadata1) {
        this.metadata1 = metadata1;
    }
    public void setMetadata2(String metadata2) {
        this.metadata2 = metadata2;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }
    public void setPaymentId(String paymentId){ this.paymentId = paymentId; }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }
    public void setTax(double tax) {
        this.tax = tax;
    }
    /**
     * Accepts null, which puts the total back into its unset state.
     */
    public void setTotal(Double total) {
        this.total = total;
    }
    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }
}
