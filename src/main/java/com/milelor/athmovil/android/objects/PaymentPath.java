package com.milelor.athmovil.android.objects;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.Objects;

/**
 * Class used to store information about a Payment path.
 *
 */
@Instrumented
public class PaymentPath implements Serializable {

    private String name;
    private String industry;
    public String headerTitle;
    public boolean headerType;

    //Path object
    private Boolean recentPath = false;
    /**
     * Gson reads this field from either a "pathName" or a "path" key, so both payload shapes fill
     * it.
     */
    @SerializedName(value = "pathName", alternate = "path")
    private String pathName;
    @SerializedName("amount")
    private String amount = "";
    @SerializedName("metadata1")
    private String metadata1 = "";
    @SerializedName("metadata2")
    private String metadata2 = "";
    /**
     * When non-empty this takes precedence over industry in getbusinessType; setbusinessType
     * clears it so the new industry is what gets returned.
     */
    private String industryValue;

    public PaymentPath() {
    }

    /**
     * Constructor demands for a Payment path name and business type
     * @param pPathName Payment path name
     * @param pIndustrialType business type
     */
    public PaymentPath(String pPathName, String pIndustrialType){
        name = pPathName;
        industry = pIndustrialType;
    }

    /**
     * Section header entry for a list: only headerType and headerTitle are set, and name and
     * industry stay null.
     */
    public PaymentPath(String title){
        headerType = true;
        headerTitle = title;
    }

    /**
     * compare the equality of two PaymentPath objects
     * @param pPaymentPath object to compare
     * @return boolean value
     */
    @Override
    public boolean equals(Object pPaymentPath) {
        // Compares every field except metadata1, metadata2 and industryValue; keep this set in
        // step with hashCode.
        if (pPaymentPath instanceof PaymentPath) {
            PaymentPath pl = (PaymentPath) pPaymentPath;
            return (Objects.equals(this.name, pl.name))
                    && (Objects.equals(this.industry, pl.industry))
                    && (Objects.equals(this.headerType, pl.headerType))
                    && (Objects.equals(this.recentPath, pl.recentPath))
                    && (Objects.equals(this.pathName, pl.pathName))
                    && (Objects.equals(this.amount, pl.amount))
                    && (Objects.equals(this.headerTitle, pl.headerTitle));
        } else return false;
    }

    /**
     * path name getter
     * @return name, or pathName when name is empty
     */
    public String getName(){
        // Falls back only when name is null or empty; pathName may itself be null.
        if(TextUtils.isEmpty(this.name))
            return this.pathName;
        return this.name;
    }

    /**
     * Payment path Industry
     * @return industry
     */
    public String getbusinessType(){
        if(TextUtils.isEmpty(this.industryValue))
            return industry;
        return industryValue;
    }

    /**
     * re-declaration of the hashCode to generate the hash for the PaymentPath objects
     * @return int
     */
    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal paths always hash alike.
        return Objects.hash(this.name, this.industry, this.headerTitle, this.headerType, this.recentPath, this.pathName, this.amount);
    }

    /**
     * indication if the Payment path is a recent path or not
     * @return boolean
     */
    public boolean isRecentPath() {
        return recentPath;
    }

    /**
     * Payment path amount definition
     * @param pAmount amount to set
     */
    public void setAmount(String pAmount) {
        this.amount = pAmount;
    }

    /**
     * Metadata1 value definition
     * @param pMetadata1 metadata1 value
     */
    public void setMetadata1(String pMetadata1) {
        this.metadata1 = pMetadata1;
    }

    /**
     * Metadata2 value definition
     * @param pMetadata2 metadata2 value
     */
    public void setMetadata2(String pMetadata2) {
        this.metadata2 = pMetadata2;
    }

    /**
     * Payment path name definition
     * @param pName path name
     */
    public void setName(String pName) {
        // Clearing pathName means an empty pName makes getName return null instead of an earlier
        // path name.
        this.pathName = null;
        this.name = pName;
    }

    /**
     * boolean value to know if the Payment path is a recent path or not
     * @param pRecentPath boolean value
     */
    public void setRecentPath(boolean pRecentPath) {
        this.recentPath = pRecentPath;
    }

    /**
     * Payment path Industry definition
     * @param pIndustry Industry value
     */
    public void setbusinessType(String pIndustry){
        // Clearing industryValue is what lets the new industry show through getbusinessType.
        this.industryValue = null;
        this.industry = pIndustry;
    }

    /**
     * Payment path amount getter
     * @return amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Metadata1 value getter
     * @return metadata1
     */
    public String getMetadata1() {
        return metadata1;
    }

    /**
     * Metadata2 value getter
     * @return metadata2
     */
    public String getMetadata2() {
        return metadata2;
    }
}
