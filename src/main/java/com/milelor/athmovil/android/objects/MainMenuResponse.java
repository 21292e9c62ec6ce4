/*
 * Response exposing a nested content object through read-only getters: auto-login flag and origin,
 * activation countdown, source phone, customer id, name and username, a pending-tasks value, a
 * handshake flag, an institution name, an endpoint string, email and its validity flag, and a
 * purchase response. The constructor creates the content object so the getters never hit a null
 * container; unset booleans read false and unset other fields read null.
 */
package com.milelor.athmovil.android.objects;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class MainMenuResponse extends BaseResponse {

    private final MainMenuContent content;

    public MainMenuResponse() {
        content = new MainMenuContent();
    }

    public String getActivationCountdown() {
        return content.activationCountdown;
    }

    public String getAutoLoginOrigin() {
        return content.autoLoginOrigin;
    }

    public String getCustomerId() {
        return content.customerID;
    }

    public String getCustomerName() {
        return content.customerName;
    }

    public String getCustomerUsername() {
        return content.username;
    }

    public String getEmail() {
        return content.email;
    }

    /**
     * Returned as a string rather than a boolean, so callers must read its text themselves.
     */
    public String getHasPendingTasks() {
        return content.hasPendingTasks;
    }

    public String getSourcePhone() {
        return content.sourcePhone;
    }

    public String getSsoFinInsName() {
        return content.ssoFinInsName;
    }

    public String getV1QuebecEndpoint() {
        return content.v1QuebecEndpoint;
    }

    public PurchaseResponse getWebPurchase() {
        return content.purchaseResponse;
    }

    public boolean isAutoLogin() {
        return content.autoLogin;
    }

    public boolean isEmailValid() {
        return content.emailValid;
    }

    public boolean isSsoHandshake() {
        return content.ssoHandshake;
    }

    static class MainMenuContent {

        boolean autoLogin;
        String autoLoginOrigin;
        String activationCountdown;
        String sourcePhone;

        String customerName;
        String customerID;
        String hasPendingTasks;
        boolean ssoHandshake;
        String username;
        String ssoFinInsName;

        String v1QuebecEndpoint;

        String email;
        boolean emailValid;

        PurchaseResponse purchaseResponse;

    }

}
