package config;

import android.os.Build;
import android.webkit.WebSettings;

/**
 * Lets a WebView darken its page under a dark app theme (Android 13+); on older systems it does
 * nothing.
 */
public final class WebViewDarkMode {

    private WebViewDarkMode() {
    }

    public static void setAlgorithmicDarkening(WebSettings settings, boolean allowed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            settings.setAlgorithmicDarkeningAllowed(allowed);
        }
    }
}
