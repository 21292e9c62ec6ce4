/*
 * Immutable description and value pair with a flag marking the last entry; all three are fixed in
 * the constructor and only read afterwards.
 */
package com.milelor.athmovil.android.objects;

public class LabeledValue {
    private final String mDescription;
    private final String mValue;

    private final boolean mIsLast;

    public LabeledValue(String itemDescription, String itemValue,  boolean itemIsLast) {
        this.mDescription = itemDescription;
        this.mValue = itemValue;
        this.mIsLast = itemIsLast;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isIsLast() {
        return mIsLast;
    }

}
