/*
 * Restores server settings saved by ConfigBottomSheetFragment from preferences into AppManager.
 * setPrefUrls reads each key and replaces a URL only when its stored host is non-empty, so
 * services with nothing saved keep what AppManager already holds. Ports are appended to hosts as
 * plain strings, colon included. Schemes are set for all three services every time, falling back
 * to the service name.
 */
package com.milelor.athmovil.android.qa;

import android.content.Context;
import android.text.TextUtils;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.utils.AthMovilUtils;

/**
 * Configuration Class
 *
 */
public class ServerConfig {

    /**
     * Preference keys shared with ConfigBottomSheetFragment, which writes them; renaming one loses
     * values saved under the old name.
     */
    public static final String SIMPLE_URL_KEY = "simpleUrlNewKey";
    public static final String WEB_URL_KEY = "webUrlNewKey";
    public static final String RS_URL_KEY = "rsUrlNewKey";
    public static final String REC_URL_KEY = "recUrlNewKey";

    public static final String WEB_PORT_KEY = "webPortNewKey";
    public static final String RS_PORT_KEY = "rsPortNewKey";
    public static final String REC_PORT_KEY = "recPortNewKey";
    public static final String SIMPLE_PORT_KEY = "simplePortNewKey";

    public static final String WEB_SCHEME_KEY = "webSchemeNewKey";
    public static final String RS_SCHEME_KEY = "rsSchemeNewKey";
    public static final String REC_SCHEME_KEY = "recSchemeNewKey";

    public static final String CLOUD_URL_KEY = "cloudUrlKey";
    public static final String CLOUD_PORT_KEY = "cloudPortKey";

    public static final String CHATBOT_URL_KEY = "chatBotUrlKey";
    public static final String CHATBOT_PORT_KEY = "chatBotPortKey";
    public static final String FIAPI_URL_KEY = "fiApiUrlKey";
    public static final String FIAPI_PORT_KEY = "fiApiPortKey";

    /**
     * Skips both URL and port when the host is null or empty, so a stored port alone changes
     * nothing.
     */
    private static void setUrls(String appUrl, String appUrlPort, String key) {
        if (appUrl != null && !appUrl.isEmpty()) {
            AppManager.getApplicationInstance().setUrls(appUrl, key);
            AppManager.getApplicationInstance().setURLPort(appUrlPort, key);
        }
    }

    /**
     * An empty scheme falls back to the service key itself; for example, an empty stored scheme
     * for "rs" sets the scheme "rs".
     */
    private static void setSchemes(String scheme, String key) {
        if (!scheme.isEmpty()) {
            AppManager.getApplicationInstance().setURLScheme(scheme, key);
        } else {
            AppManager.getApplicationInstance().setURLScheme(key, key);
        }
    }

    public static void setPrefUrls(Context context) {
        String simpleUrlNew = AthMovilUtils.getPrefsString(SIMPLE_URL_KEY, context);
        String webUrlNew = AthMovilUtils.getPrefsString(WEB_URL_KEY, context);
        String rsUrlNew = AthMovilUtils.getPrefsString(RS_URL_KEY, context);
        String rePUrlNew = AthMovilUtils.getPrefsString(REC_URL_KEY, context);
        String simplePortNumberNew = AthMovilUtils.getPrefsString(SIMPLE_PORT_KEY, context);
        String webPortNumberNew = AthMovilUtils.getPrefsString(WEB_PORT_KEY, context);
        String rsPortNumberNew = AthMovilUtils.getPrefsString(RS_PORT_KEY, context);
        String rePPortNumberNew = AthMovilUtils.getPrefsString(REC_PORT_KEY, context);

        String webSchemeNew = AthMovilUtils.getPrefsString(WEB_SCHEME_KEY, context);
        String rsSchemeNew = AthMovilUtils.getPrefsString(RS_SCHEME_KEY, context);
        String rePSchemeNew = AthMovilUtils.getPrefsString(REC_SCHEME_KEY, context);

        if (simpleUrlNew != null && !simpleUrlNew.isEmpty()) {
            AppManager.getApplicationInstance().setSimpleUrl(simpleUrlNew, simplePortNumberNew);
            AppManager.getApplicationInstance().setPortalUrl(simpleUrlNew + simplePortNumberNew + "/");
        }

        setUrls(webUrlNew, webPortNumberNew, "web");
        setUrls(rsUrlNew, rsPortNumberNew, "rs");
        setUrls(rePUrlNew, rePPortNumberNew, "recharge");

        setSchemes(webSchemeNew, "web");
        setSchemes(rsSchemeNew, "rs");
        setSchemes(rePSchemeNew, "recharge");

        // TextUtils.isEmpty covers both null and empty hosts; the matching port value is appended
        // exactly as stored.
        String cloudHost = AthMovilUtils.getPrefsString(CLOUD_URL_KEY, context);
        if (!TextUtils.isEmpty(cloudHost)) {
            String cloudPort = AthMovilUtils.getPrefsString(CLOUD_PORT_KEY, context);
            AppManager.getApplicationInstance().setCloudApiUrl(cloudHost + cloudPort);
        }

        // Same pattern for FI API, with its port read from FIAPI_PORT_KEY.
        String fiApiHost = AthMovilUtils.getPrefsString(FIAPI_URL_KEY, context);
        if (!TextUtils.isEmpty(fiApiHost)) {
            String cloudPort = AthMovilUtils.getPrefsString(FIAPI_PORT_KEY, context);
            AppManager.getApplicationInstance().setFiApiUrl(fiApiHost + cloudPort);
        }

        // Same pattern for the chatbot, with CHATBOT_PORT_KEY.
        String chatBotHost = AthMovilUtils.getPrefsString(CHATBOT_URL_KEY, context);
        if (!TextUtils.isEmpty(chatBotHost)) {
            String chatBotPort = AthMovilUtils.getPrefsString(CHATBOT_PORT_KEY, context);
            AppManager.getApplicationInstance().setChatBotApiUrl(chatBotHost + chatBotPort);
        }
    }
}
