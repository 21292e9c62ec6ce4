/*
 * Gson model for branding images and an accent color, with a getter that normalizes the stored
 * color into a usable hex string.
 */
package com.milelor.athmovil.android.model.responses;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
public class BrandingInfo {

    @SerializedName("logoImg")
    public String logoImg;

    @SerializedName("backgroundLogoImg")
    public String backgroundLogoImg;

    @SerializedName("hexColor")
    public String hexColor;

    /**
     * Compares the raw hexColor, so "abc" and "#abc" are unequal even though getHexColor returns
     * the same value for both.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BrandingInfo) {
            BrandingInfo b = (BrandingInfo)o;
            return  Objects.equals(this.logoImg, b.logoImg) &&
                    Objects.equals(this.backgroundLogoImg, b.backgroundLogoImg) &&
                    Objects.equals(this.hexColor, b.hexColor);
        }
        return false;
    }

    /**
     * Adds a missing leading # and then accepts only #RGB or #RRGGBB; anything else, including
     * null or empty, falls back to #f57c00. For example, "1a2b3c" becomes "#1a2b3c", while
     * "#12345" fails the pattern and returns the fallback.
     */
    public String getHexColor() {

        String color = TextUtils.isEmpty(hexColor) ? "#f57c00" : hexColor.charAt(0) == '#' ? hexColor : "#" + hexColor;
        boolean isValidColorFormat = color.matches("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
        return isValidColorFormat ? color : "#f57c00";
    }

    @Override
    public int hashCode() {
        return Objects.hash(logoImg, backgroundLogoImg, hexColor);
    }

}
