// Stand-in for the New Relic Android agent (not served here): the hook the agent's build plugin
// puts before WebView.loadUrl to time page loads. The page is loaded by the loadUrl call that
// follows; this hook records nothing.
package com.newrelic.agent.android.webView;

import android.webkit.WebView;

public final class WebViewInstrumentationCallbacks {

    private WebViewInstrumentationCallbacks() {
    }

    public static void loadUrlCalled(WebView webView) {
        // Nothing to time without the agent.
    }
}
