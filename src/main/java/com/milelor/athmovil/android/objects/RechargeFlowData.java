/*
 * Mutable state for a recharge flow: the chosen contact, carrier, payment path and amount, taxes,
 * transaction results and decline-screen settings, plus the BusinessTipsData inherited from
 * ConfigHolder. rechargeCode has no setter of its own; setRechargePlans and setSelectedCarrier
 * both write it, so whichever of them runs last decides the code. setRechargePlans also overwrites
 * selectedAmount, so a later setSelectedAmount call replaces the plan's amount and an earlier one
 * is lost.
 */
package com.milelor.athmovil.android.objects;

import app.model.Carrier;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.model.Plan;

import java.util.ArrayList;

/**
 * Class that holds the data for recharge plans
 *
 */

public class RechargeFlowData extends ConfigHolder{

    private AthMovilConstants.FragmentRequestCode requestCode;

    private double selectedAmount;

    /**
     * The selections start null and stay null until their setters run, so readers must handle null
     * before a choice is made.
     */
    private PhoneContact selectedContact = null;

    private Carrier selectedCarrier = null;

    private PaymentPath selectedPath = null;

    /**
     * Set from the selected carrier or the selected recharge plan.
     */
    private String rechargeCode;

    private double municipalTax;

    private double stateTax;

    /**
     * These results are strings, while the two tax fields above are doubles; this class never
     * derives tax or subtotal from municipalTax or stateTax.
     */
    private String transactionDailyId, transactionId, transactionDate, tax, subtotal, lastAmount, fragmentTitle, transactionReferenceNum;

    /**
     * The text id is stored alongside the show flag; the two are set separately and nothing here
     * ties one to the other.
     */
    private int declineConfirmationTextId;
    private boolean showDeclineConfirmationScreen;
    /**
     * Starts empty; the setter swaps in the caller's list reference rather than copying its
     * entries.
     */
    private ArrayList<Card> activeCardsWithBalance = new ArrayList<>();

    public ArrayList<Card> getActiveCardsWithBalance() {
        return activeCardsWithBalance;
    }

    public int getDeclineConfirmationTextId() {
        return declineConfirmationTextId;
    }

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    public String getLastAmount() {
        return lastAmount;
    }

    public double getMunicipalTax() {
        return municipalTax;
    }

    public String getRechargeCode() {
        return rechargeCode;
    }

    public AthMovilConstants.FragmentRequestCode getRequestCode() {
        return requestCode;
    }

    public double getSelectedAmount() {
        return selectedAmount;
    }

    public Carrier getSelectedCarrier() {
        return selectedCarrier;
    }

    public PhoneContact getSelectedContact() {
        return selectedContact;
    }

    public PaymentPath getSelectedPath() {
        return selectedPath;
    }

    public double getStateTax() {
        return stateTax;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTax() {
        return tax;
    }

    public String getTransactionDailyId() {
        return transactionDailyId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionReferenceNum() {
        return transactionReferenceNum;
    }

    public boolean isShowDeclineConfirmationScreen() {
        return showDeclineConfirmationScreen;
    }

    public void setActiveCardsWithBalance(ArrayList<Card> pActiveCardsWithBalance) {
        this.activeCardsWithBalance = pActiveCardsWithBalance;
    }

    public void setDeclineConfirmationTextId(int pDeclineConfirmationTextId) {
        this.declineConfirmationTextId = pDeclineConfirmationTextId;
    }

    public void setFragmentTitle(String pFragmentTitle) {
        this.fragmentTitle = pFragmentTitle;
    }

    public void setLastAmount(String pLastAmount) {
        this.lastAmount = pLastAmount;
    }

    /**
     * Takes a boxed Double and unboxes it into the double field, so passing null throws
     * NullPointerException.
     */
    public void setMunicipalTax(Double pMunicipalTax) {
        this.municipalTax = pMunicipalTax;
    }

    public void setRechargePlans(Plan pRechargePlan) {
        // Reads the plan's monto and codigo fields directly, so pRechargePlan must not be null.
        this.selectedAmount = pRechargePlan.monto;
        this.rechargeCode = pRechargePlan.codigo;
    }

    public void setRequestCode(AthMovilConstants.FragmentRequestCode pRequestCode) {
        this.requestCode = pRequestCode;
    }

    public void setSelectedAmount(double pSelectedAmount) {
        this.selectedAmount = pSelectedAmount;
    }

    public void setSelectedCarrier(Carrier pSelectedCarrier) {
        // Dereferences the carrier before storing anything, so a null carrier throws
        // NullPointerException and leaves both fields unchanged.
        this.rechargeCode = pSelectedCarrier.codeRechargeAmount;
        this.selectedCarrier = pSelectedCarrier;
    }

    public void setSelectedContact(PhoneContact pSelectedContact) {
        this.selectedContact = pSelectedContact;
    }

    public void setSelectedPath(PaymentPath selectedPath) {
        this.selectedPath = selectedPath;
    }

    public void setShowDeclineConfirmationScreen(boolean pNotifyConfirmationScreen) {
        this.showDeclineConfirmationScreen = pNotifyConfirmationScreen;
    }

    /**
     * Same unboxing as setMunicipalTax: a null argument throws NullPointerException.
     */
    public void setStateTax(Double pStateTax) {
        this.stateTax = pStateTax;
    }

    public void setSubtotal(String pSubtotal) {
        this.subtotal = pSubtotal;
    }

    public void setTax(String pTax) {
        this.tax = pTax;
    }

    public void setTransactionDailyId(String pTransactionDailyId) {
        this.transactionDailyId = pTransactionDailyId;
    }

    public void setTransactionDate(String pTransactionDate) {
        this.transactionDate = pTransactionDate;
    }

    public void setTransactionId(String pTransactionId) {
        this.transactionId = pTransactionId;
    }

    public void setTransactionReferenceNum(String pTransactionRefNum) {
        this.transactionReferenceNum = pTransactionRefNum;
    }

}
