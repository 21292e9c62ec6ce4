package com.milelor.athmovil.android.objects;

import android.content.Context;

import com.milelor.athmovil.android.exceptions.InvalidPhoneNumberFormatException;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

/**
 * This class holds information about a phone contact.
 *
 */

@Instrumented
public class PhoneContact {

    private String name;
    /**
     * Gson reads this field from either a "number" or a "path" key.
     */
    @SerializedName(value = "number", alternate = "path")
    private String number;
    private String contactPhotoUri;
    private String formattedPhoneNumber;
    private boolean isMe;
    private boolean phoneNumberFormatted;
    public boolean isFromContacts = false;
    public boolean isBlocked = false;
    private boolean frequentPhones;

    public String headerTitle;
    public boolean headerType;

    public PhoneContact(String pName, String pNumber) {
        this.name = pName;
        this.number = pNumber;
    }

    public PhoneContact(String pName, String pNumber, String uri) {
        this.name = pName;
        this.number = pNumber;
        this.contactPhotoUri = uri;
    }

    /**
     * Section header entry: only headerType and headerTitle are set, and name and number stay
     * null.
     */
    public PhoneContact(String title) {
        headerTitle = title;
        headerType = true;
    }

    public PhoneContact() {
    }

    public PhoneContact(String pName, String pNumber, boolean pIsMe) {
        this.name = pName;
        this.number = pNumber;
        this.isMe = pIsMe;
    }

    /**
     * equals is redefined by the raw phone number of the contact
     */
    @Override
    public boolean equals(Object obj) {
        // Equality uses the digits only, so "(787) 555-1234" and "1-787-555-1234" are equal.
        // getRawPhoneNumber never returns null, so two contacts without a number both give "" and
        // are equal.
        if (obj instanceof PhoneContact) {
            String pn = ((PhoneContact) obj).getRawPhoneNumber();
            if (this.getRawPhoneNumber() != null && pn != null)
                return this.getRawPhoneNumber().equalsIgnoreCase(pn);
            else return false;
        } else return false;
    }

    /**
     * contact photo uri
     */
    public String getContactPhotoUri() {
        return contactPhotoUri;
    }

    /**
     * Formatted phone number, cached after the first successful formatting.
     *
     * @param context context used for formatting
     * @param redo formats again even if a cached value exists
     * @return the formatted number, or the raw number if it cannot be formatted
     */
    public String getFormattedPhoneNumber(Context context, boolean redo) {
        // The result is cached only on success. A failed format returns the raw number and leaves
        // the flag false, so the next call tries again.
        if (!phoneNumberFormatted || redo) {
            try {
                this.formattedPhoneNumber = AthMovilUtils.formatPhoneNumber(context, this.number, false);
                this.phoneNumberFormatted = true;
                return formattedPhoneNumber;
            } catch(InvalidPhoneNumberFormatException ex) {
                return this.number;
            }
        }
        return formattedPhoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Same value as getNumber.
     */
    public String getPhoneNumber() {
        return number;
    }

    /**
     * Fetches the phone number digits. If it has 11 digits and the first is a one (11234567890)
     * fetch the 10 digit number.
     *
     * @return the phone number
     */
    public String getRawPhoneNumber() {
        String modifiedPhoneNumber;
        if(this.number != null) {
            // For example, "+1 (787) 555-1234" becomes "17875551234", which has 11 digits and a
            // leading 1 and so becomes "7875551234". Other lengths are kept as they are.
            modifiedPhoneNumber = this.number.replaceAll("[^0-9]", "").trim();
            if (modifiedPhoneNumber.length() == 11 && modifiedPhoneNumber.charAt(0) == '1')
                modifiedPhoneNumber = modifiedPhoneNumber.substring(1);
        } else
            modifiedPhoneNumber = "";

        return modifiedPhoneNumber;
    }

    @Override
    public int hashCode() {
        // Hashes the same raw digits that equals compares.
        return Objects.hash(getRawPhoneNumber());
    }

    public boolean isFrequentPhones() {
        return frequentPhones;
    }

    public boolean isMe() {
        return isMe;
    }

    public boolean isNumberFormatted() {
        return phoneNumberFormatted;
    }

    public void setContactPhotoUri(String pUniqueUri) {
        this.contactPhotoUri = pUniqueUri;
    }

    public void setFrequentPhones(boolean pFrequentPhones) {
        this.frequentPhones = pFrequentPhones;
    }

    public void setMe(boolean pIsMe) {
        this.isMe = pIsMe;
    }

    public void setName(String pName) {
        this.name = pName;
    }

    public void setPhoneNumber(String pNumber) {
        this.number = pNumber;
    }

}
