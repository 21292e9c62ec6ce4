/*
 * Mutable holder for customer profile data, filled field by field through setters and read back
 * through matching getters, with no validation or derived values. Each setter stores its argument
 * as given, so a null string or a false flag simply stays until it is replaced.
 */
package com.milelor.athmovil.android.objects;

/**
 * Class to hold information about the customer.
 *
 */
public class CustomerProfile {

    private String customerID;
    private String customerPhone;
    private String customerName;
    private String customerEmail;
    private String username;

    /**
     * These flags default to false until a setter runs, so a profile that was never filled reports
     * no cards, not business, an unvalidated email and no notifications.
     */
    private boolean emailValidated;
    private boolean hasCards;
    private boolean isBusiness;
    private boolean emailNotifications;

    /**
     * Auto-login state and its origin are stored independently; setting one does not touch the
     * other.
     */
    private boolean autoLogin;
    private String autoLoginOrigin;

    /**
     * Pending tasks are kept as one string; this class does not parse or split it.
     */
    private String pendingTasks;
    private boolean ssoHandshake;

    private String activationCountdown;

    private String ssoFinInsName;

    public String getActivationCountdown() {
        return activationCountdown;
    }

    public String getAutoLoginOrigin() {
        return autoLoginOrigin;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    /**
     * Reads the username field; the getter and setter use the Customer prefix while the field does
     * not.
     */
    public String getCustomerUsername(){
        return username;
    }

    public boolean getHasCards() {
        return hasCards;
    }

    public boolean getIsBusiness() {
        return isBusiness;
    }

    public boolean getIsEmailValidated() {
        return emailValidated;
    }

    public String getPendingTasks() {
        return pendingTasks;
    }

    /**
     * Backed by the emailNotifications field, which is written by setReceiveEmailNotifications.
     */
    public boolean getReceiveEmailNotifications() {
        return emailNotifications;
    }

    public String getSsoFinInsName() {
        return ssoFinInsName;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isSsoHandshake() {
        return ssoHandshake;
    }

    public void setActivationCountdown(String activationCountdownCode) {
        this.activationCountdown = activationCountdownCode;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setAutoLoginOrigin(String autoLoginOrigin) {
        this.autoLoginOrigin = autoLoginOrigin;
    }

    public void setCustomerEmail(String email) {
        this.customerEmail = email;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setCustomerName(String name) {
        this.customerName = name;
    }

    public void setCustomerPhone(String phoneNumber) {
        this.customerPhone = phoneNumber;
    }

    /**
     * Stores the value unchanged; no trimming or empty check is made here.
     */
    public void setCustomerUsername(String username){
        this.username=username;
    }

    public void setHasCards(boolean pHasCards) {
        this.hasCards = pHasCards;
    }

    public void setIsBusiness(boolean pIsBusiness) {
        this.isBusiness = pIsBusiness;
    }

    public void setIsEmailValidated(boolean pIsEmailValidated) {
        this.emailValidated = pIsEmailValidated;
    }

    public void setPendingTasks(String pendingTasks) {
        this.pendingTasks = pendingTasks;
    }

    public void setReceiveEmailNotifications(boolean pReceiveEmailNotifications) {
        this.emailNotifications = pReceiveEmailNotifications;
    }

    public void setSsoFinInsName(String ssoFinInsNameName) {
        this.ssoFinInsName = ssoFinInsNameName;
    }

    public void setSsoHandshake(boolean ssoHandshake) {
        this.ssoHandshake = ssoHandshake;
    }

}
