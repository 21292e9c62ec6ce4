/*
 * Lets OkHttp share cookies with the WebView's CookieManager. Requests get the cookies the WebView
 * holds for the URL, and cookies from responses are stored there. Both directions also record a
 * JSESSIONID value through setResponseHeader on the AppManager instance.
 */
package com.milelor.athmovil.android.utils;

import android.webkit.CookieManager;

import com.milelor.athmovil.android.AppManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebViewCookieJar implements CookieJar {

    private final CookieManager webViewCookieManager = CookieManager.getInstance();

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {

        String urlString = url.toString();

        String cookie = webViewCookieManager.getCookie(urlString);
        if (cookie != null && !cookie.isEmpty()) {
            // getCookie returns one "a=1; b=2" string, so it is split on ";" and each piece is
            // parsed against the request URL. Pieces that fail to parse are dropped.
            String[] cookiesHeader = cookie.split(";");
            List<Cookie> cookies = new ArrayList<>(cookiesHeader.length);

            for (String header : cookiesHeader) {
                Cookie add = Cookie.parse(url, header);
                if (add != null) {
                    cookies.add(add);
                }
                // Store the session id when the header holds JSESSIONID
                if (header.contains("JSESSIONID")) {
                    // Keeps the text between the first and second "=", e.g. " JSESSIONID=abc"
                    // gives "abc". A value that itself contains "=" is cut at that point.
                    String[] session = header.split("=");
                    if (session.length > 1) {
                        String sessionId = session[1];
                        AppManager.getApplicationInstance().setResponseHeader(sessionId);
                    }
                }
            }

            return cookies;
        }

        return Collections.emptyList();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

        String urlString = url.toString();

        for (Cookie cookie : cookies) {
            webViewCookieManager.setCookie(urlString, cookie.toString());
            // Only a JSESSIONID cookie whose path contains "/web" updates the stored value, while
            // every cookie is still saved to the WebView.
            if (cookie.name().equalsIgnoreCase("JSESSIONID")) {
                if (cookie.path().contains("/web")) {
                    AppManager.getApplicationInstance().setResponseHeader(cookie.value());
                }
            }
        }
        // Writes the cookies set above to persistent storage now rather than later.
        webViewCookieManager.flush();
    }
}
