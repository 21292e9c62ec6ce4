package com.milelor.athmovil.android.objects;

import android.text.TextUtils;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.utils.AesCipher;

/**
 * Class used to store user's credentials.
 *
 */

public class AccountCredentials {

    private String phoneNumber;
    private String email;
    private String password;
    private String verificationCode;
    private boolean noCards;
    private String cardNumber;
    /**
     * Holds the last successfully parsed number: 0 until the first success, and kept unchanged
     * after a failed parse.
     */
    private long unformattedNumber = 0;

    /**
     * Creates a new instance of AccountCredentials
     */
    public AccountCredentials() {
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getEmail() {
        return email;
    }

    /**
     * setEmail stores the value as given; this runs it through AesCipher.decrypt on every call.
     */
    public String getEmailDecrypt() {
        return AesCipher.decrypt(email);
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * tries to parse the phone number and removes all non numeric characters. If it fails
     * it logs out the user.
     * @return the phone number as a number, or the last parsed value
     */
    public long getUnformattedNumber() {
        // A null or empty phone number skips parsing and returns the previous value.
        if(!TextUtils.isEmpty(this.phoneNumber)) {
            try {
                // For example, "(787) 555-1234" becomes 7875551234. A string with no digits, or
                // one too long for a long, throws NumberFormatException.
                this.unformattedNumber = Long.parseLong(this.phoneNumber.replaceAll("[^0-9]", "").trim());
            } catch (NumberFormatException e) {
                // The error is reported before logout; the method still returns the previous value
                // afterwards.
                AppManager.submitException(e);
                AppManager.appLogout(AppManager.getApplicationInstance());
            }
        }

        return unformattedNumber;
    }

    /**
     * Verification code.
     *
     * @return Verification code.
     */
    public String getVerificationCode() {
        return verificationCode;
    }

    public boolean isNoCards() {
        return noCards;
    }

    public void setCardNumber(String pCcn) {
        this.cardNumber = pCcn;
    }

    public void setEmail(String pEmail) {
        this.email = pEmail;
    }

    public void setNoCards(boolean pNoCards) {
        this.noCards = pNoCards;
    }

    public void setPassword(String pPassword) {
        this.password = pPassword;
    }

    public void setPhoneNumber(String pPhoneNumber) {

        this.phoneNumber = pPhoneNumber;
    }

    public void setVerificationCode(String pVerificationCode) {
        this.verificationCode = pVerificationCode;
    }

}
