/*
 * Holds what the older payment wizards pass between steps as one Serializable object. It carries
 * the choices made along the way (contact, source and destination cards, payment path, amount,
 * title) and the outcome filled in after paying (date, ids, confirmation text, decline screen
 * settings). Every getter and setter reads or writes its field with no check, so any step can
 * overwrite any value and a null is kept as given. Because the object is Serializable, it can
 * travel in a Bundle or Intent only if every type it references is serializable too.
 */
package com.milelor.athmovil.android.objects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the older payment wizards carry from step to step: who or what is paid, from which card,
 * the amount, and the result of the payment.
 */
public class TransferInfo implements Serializable {

    private PhoneContact selectedContact;
    private Card selectedCardFrom;
    private Card selectedCardTo;
    private PaymentPath selectedPath;
    private String fragmentTitle;
    /**
     * The amount as a double, 0.0 until a step sets it.
     */
    private double selectedAmount;
    private boolean pending;
    private String transactionDate;
    /**
     * Kept as text, apart from selectedAmount; nothing here keeps the two in step.
     */
    private String lastAmount;
    private String transactionId;
    private String transactionDailyId;
    private String confirmationMessage;
    /**
     * Both decline settings start as false and 0 and hold whatever the setters are given.
     */
    private boolean showDeclineConfirmationScreen;
    private int declineConfirmationTextId;
    /**
     * Starts as an empty list, so the getter returns a non-null list unless a setter passes null.
     */
    private ArrayList<Card> activeCardsWithBalance = new ArrayList<>();
    private String fullName;

    public PhoneContact getSelectedContact() {
        return selectedContact;
    }

    public void setSelectedContact(PhoneContact selectedContact) {
        this.selectedContact = selectedContact;
    }

    public Card getSelectedCardFrom() {
        return selectedCardFrom;
    }

    public void setSelectedCardFrom(Card selectedCardFrom) {
        this.selectedCardFrom = selectedCardFrom;
    }

    public Card getSelectedCardTo() {
        return selectedCardTo;
    }

    public void setSelectedCardTo(Card selectedCardTo) {
        this.selectedCardTo = selectedCardTo;
    }

    public PaymentPath getSelectedPath() {
        return selectedPath;
    }

    public void setSelectedPath(PaymentPath selectedPath) {
        this.selectedPath = selectedPath;
    }

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    public void setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }

    public double getSelectedAmount() {
        return selectedAmount;
    }

    public void setSelectedAmount(double selectedAmount) {
        this.selectedAmount = selectedAmount;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(String lastAmount) {
        this.lastAmount = lastAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionDailyId() {
        return transactionDailyId;
    }

    public void setTransactionDailyId(String transactionDailyId) {
        this.transactionDailyId = transactionDailyId;
    }

    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    public void setConfirmationMessage(String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    public boolean isShowDeclineConfirmationScreen() {
        return showDeclineConfirmationScreen;
    }

    public void setShowDeclineConfirmationScreen(boolean showDeclineConfirmationScreen) {
        this.showDeclineConfirmationScreen = showDeclineConfirmationScreen;
    }

    public int getDeclineConfirmationTextId() {
        return declineConfirmationTextId;
    }

    public void setDeclineConfirmationTextId(int declineConfirmationTextId) {
        this.declineConfirmationTextId = declineConfirmationTextId;
    }

    public ArrayList<Card> getActiveCardsWithBalance() {
        // Returns the live list, so a caller adding or removing cards changes this object's list
        // too.
        return activeCardsWithBalance;
    }

    public void setActiveCardsWithBalance(ArrayList<Card> activeCardsWithBalance) {
        // Keeps the given list itself rather than a copy.
        this.activeCardsWithBalance = activeCardsWithBalance;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

}
