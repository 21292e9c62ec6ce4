/*
 * Serializable card or account model extending BaseResponse, with only type, fiName and
 * routingNumber carrying explicit Gson names. Most getters return fields as stored; the rest
 * derive display values: a number with bullets, a name-plus-number label, a checked display color
 * with a theme-dependent fallback, a checking or savings section from short codes, and an
 * institution number from the group id or logo path.
 */
package com.milelor.athmovil.android.objects;

import android.text.TextUtils;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class Card extends BaseResponse {

    public static final String BPPR_FIID = "BPPR";
    public static final String UNSUPPORTED = "Unsupported";
    /**
     * The status isActive accepts, compared without regard to case.
     */
    public static final String VERIFIED = "Active";
    public static final String UNVERIFIED = "Inactive";
    public static final String DISABLED = "Disabled";

    public static final String TYPE_ACCOUNT = "account";
    /**
     * Raw section codes that getAccountSection maps to the enum.
     */
    public static final String SAVINGS = "sav";
    public static final int SAVINGS_INT = 2;
    public static final String CHECKING = "chk";
    public static final int CHECKING_INT = 1;

    private static final long serialVersionUID = -2261740152271839218L;

    private long cardId;
    private int expirationMonth;
    private int expirationYear;
    private String number;
    private String balance;
    private String accountSection;
    private String name;
    private String fiId;

    private String logo;

    private boolean primary;

    private String status;

    private double rechargeDailyLimit;

    private String cardHash;

    @SerializedName("type")
    public String type;

    @SerializedName("fiName")
    public String fiName;

    @SerializedName("routingNumber")
    public String routingNumber;

    private double dailyPaymentLimit;

    private double dailyTransferLimit;

    private boolean expired;

    private String hexColor;

    private String groupId;

    private boolean isDisable;

    private String charge;

    /**
     * Separate flags; isQuebecEnabled returns true when either one is set.
     */
    private boolean quebecEnabled;
    private boolean isQuebecEnabled;

    /**
     * The high-contrast theme picks one of two colors by whether the app's dark theme is on, and
     * every other theme uses one fixed color; a missing preference counts as the DEFAULT theme.
     */
    private String getDefaultColor() {
        if (AthMovilUtils.getPrefsInt("selectedThemeKey", AthMovilConstants.ThemeOptions.DEFAULT.ordinal())
                == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            return AppManager.getApplicationInstance().isDarkThemeOn() ? "#FFA66D" : "#803606";
        } else {
            return "#FF6C0C";
        }
    }

    public AccountSection getAccountSection() {
        // Exact, case-sensitive match on "sav" or "chk"; anything else, including null, gives
        // UNKNOWN.
        if (SAVINGS.equals(this.accountSection)) {
            return AccountSection.SAVINGS;
        }
        if (CHECKING.equals(this.accountSection)) {
            return AccountSection.CHECKING;
        }
        return AccountSection.UNKNOWN;
    }

    public String getBalance() {
        return balance;
    }

    public String getCardHash() {
        return cardHash;
    }

    public long getCardId() {
        return cardId;
    }

    public String getCharge() {
        return this.charge;
    }

    public double getDailyPaymentLimit() {
        return dailyPaymentLimit;
    }

    public double getDailyTransferLimit() {
        return dailyTransferLimit;
    }

    public int getExpirationDateMonth() {
        return expirationMonth;
    }

    public int getExpirationDateYear() {
        return expirationYear;
    }

    public String getFiID() {
        return this.fiId;
    }

    public String getFormattedName() {
        // Each empty part becomes "", so a card with only number "1234" yields " (1234)" and one
        // with neither yields a single space.
        return (!TextUtils.isEmpty(name) ? name : "")
                + " " + (!TextUtils.isEmpty(number) ? "(" + number + ")" : "");
    }

    public String getHexColor() {
        String defaultColor = getDefaultColor();
        String color = defaultColor;
        // A stored value without '#' gets one added, so "abc" becomes "#abc".
        if (!TextUtils.isEmpty(hexColor)) {
            color = hexColor.charAt(0) == '#' ? hexColor : "#" + hexColor;
        }
        // Only 3- or 6-digit hex colors are kept; "#000000" and "#FFFFFF" in any case fall back to
        // the default, as does "#12345".
        if (!color.matches("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$")
                || color.equalsIgnoreCase("#000000") || color.equalsIgnoreCase("#FFFFFF")) {
            color = defaultColor;
        }
        return color;
    }

    public String getInstitutionNumber() {
        // Prefers the group id; otherwise takes the fourth '/'-separated logo segment, so
        // "a/b/c/042/x.png" gives "042", and a logo with fewer than four segments throws
        // ArrayIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(this.groupId)) {
            return this.groupId;
        }
        // A null or empty logo is returned as is.
        if (TextUtils.isEmpty(this.logo)) {
            return this.logo;
        }
        return this.logo.split("/")[3];
    }

    public String getName() {
        return this.name;
    }

    public String getNameOnly() {
        // Like getName but never null: a null or empty name gives "".
        if (!TextUtils.isEmpty(this.name)) {
            return this.name;
        }
        return "";
    }

    public String getNumber() {
        // Each 'x' becomes four bullets and a space, so "x1234" gives "•••• 1234";
        // getOriginalNumber returns the stored text.
        if (TextUtils.isEmpty(this.number)) {
            return "";
        }
        return this.number.replace("x", "\u2022\u2022\u2022\u2022 ");
    }

    public String getOriginalNumber() {
        return number;
    }

    public double getRechargeDailyLimit() {
        return rechargeDailyLimit;
    }

    public String getStatus() {
        return status;
    }

    public boolean isActive() {
        // A null or empty status counts as inactive.
        if (!TextUtils.isEmpty(this.status)) {
            return this.status.equalsIgnoreCase(Card.VERIFIED);
        }
        return false;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isQuebecEnabled() {
        return isQuebecEnabled || quebecEnabled;
    }

    public void setAccountSection(String accountSection) {
        this.accountSection = accountSection;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardHash(String hash) {
        this.cardHash = hash;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setFiID(String fiId) {
        this.fiId = fiId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Instrumented
    public enum AccountSection {
        CHECKING,
        SAVINGS,
        UNKNOWN
    }

}
