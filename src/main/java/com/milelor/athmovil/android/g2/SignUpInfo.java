/*
 * Serializable record of everything the older sign-up collects, passed between steps as one
 * object. Every field starts as an empty string, and the setters store values unchanged. No checks
 * or cleanup happen on the way in. Checks and cleanup happen only in the two derived getters.
 * getBirthDateStamp parses birthDate with BIRTH_DATE_FORMAT, and getUnformattedPhoneNumber keeps
 * only the digits.
 */
package com.milelor.athmovil.android.g2;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * What the older sign-up collects: name, birth date, e-mail and phone with the codes sent to them,
 * and the password.
 */
public class SignUpInfo implements Serializable {

    /** How the personal-info step writes the birth date. */
    public static final String BIRTH_DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Defaulting to empty strings rather than null keeps string calls such as replaceAll from
     * throwing before a setter runs; a setter given null still stores null.
     */
    private String firstName = "";
    private String lastName = "";
    private String birthDate = "";
    private String email = "";
    private String phoneNumber = "";
    private String verificationCodeEmail = "";
    private String verificationCodePhone = "";
    private String password = "";

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVerificationCodeEmail() {
        return verificationCodeEmail;
    }

    public void setVerificationCodeEmail(String verificationCodeEmail) {
        this.verificationCodeEmail = verificationCodeEmail;
    }

    public String getVerificationCodePhone() {
        return verificationCodePhone;
    }

    public void setVerificationCodePhone(String verificationCodePhone) {
        this.verificationCodePhone = verificationCodePhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The birth date in milliseconds, 0 when it can't be read. */
    public long getBirthDateStamp() {
        try {
            // Parsed in Locale.US and the default time zone, so the stamp is local midnight of
            // that day; SimpleDateFormat is lenient by default, so a month of 13 rolls into
            // January of the next year instead of failing, and a null birthDate throws
            // NullPointerException, which isn't caught.
            return new SimpleDateFormat(BIRTH_DATE_FORMAT, Locale.US).parse(birthDate).getTime();
        } catch (ParseException e) {
            // Empty or malformed text, including the initial empty value, lands here and yields 0.
            return 0;
        }
    }

    /** The phone number's digits only. */
    public String getUnformattedPhoneNumber() {
        // Example: "(123) 456-7890" becomes "1234567890"; a number with no digits yields an empty
        // string.
        return phoneNumber.replaceAll("[^0-9]", "");
    }
}
