package com.milelor.athmovil.android.objects;

/**
 * One item of an App2App or e-commerce purchase, as the merchant's JSON sends it (Gson-parsed).
 * Price and quantity stay text, as they arrive.
 */
public class PurchaseInfo implements java.io.Serializable {
    private String name;
    private String description;
    private String price;
    private String quantity;
    private String metadata;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getMetadata() {
        return metadata;
    }
}
