/*
 * Hosts one web page inside the app, chosen by a URL and a page id passed in the launching intent,
 * and reacts to where that page navigates. onCreate builds a fixed set of request headers, reads
 * the intent, configures the WebView clients and loads the URL; onNewIntent reloads with the same
 * headers. The WebView callbacks inspect each URL to pick an analytics screen name, close the
 * screen, refresh the card list, or log the user out. Exits funnel through
 * webViewActivityOnBackPressed, which uses the shared startOver flag to choose between logout and
 * a plain finish.
 */
package com.milelor.athmovil.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;

import config.FeatureFlags;
import config.WebViewDarkMode;
import app.model.TokenManager;
import sdk.SdkInitializer;

import com.milelor.athmovil.android.databinding.WebViewBinding;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.CardsListResponse;
import com.milelor.athmovil.android.utils.LoadingDialog;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.view.activities.ChatBotActivity;
import com.milelor.athmovil.android.view.widgets.CardBalanceWidgetHelper;
import com.milelor.athmovil.android.viewModels.AllCardsFragmentViewModel;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.newrelic.agent.android.webView.WebViewInstrumentationCallbacks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

@Instrumented
public class WebViewActivity extends AthBaseActivity {

    private WebViewBinding binding;

    /**
     * Set when a page signals that the session is over; webViewActivityOnBackPressed reads it
     * once, logs out and clears it.
     */
    private boolean startOver = false;
    /**
     * Stays null until getIntentExtras finds both required extras.
     */
    private String requestedUrl;
    /**
     * Insertion-ordered headers, filled once in onCreate and reused for every loadUrl, including
     * those from onNewIntent, so each load sends the bearer token read at creation.
     */
    private final Map<String, String> extraHeaderMap = new LinkedHashMap<>();

    /**
     * Decides which URL rules validateRequest applies and which screen onResume reports.
     */
    private AthMovilConstants.WebViewId webViewId;

    final LoadingDialog progressDialog = new LoadingDialog();
    private AllCardsFragmentViewModel cardsVm;
    /**
     * Passed to the chat bot screen; onResume and the URL checks in verifiedUrl overwrite it as
     * the user moves between pages.
     */
    private String screenName = "cards_add_card_form_webview";

    /**
     * Routes the system back gesture into the same exit path as the toolbar back button.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            webViewActivityOnBackPressed();
        }
    };
    /**
     * Read when the activity object is constructed, before onCreate, so onCreate can choose the
     * theme before any view is inflated.
     */
    private final int selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
                                                                AthMovilConstants.ThemeOptions.DEFAULT.ordinal());

    /**
     * The icon's visibility follows a stored preference that defaults to false; the click listener
     * is attached either way and passes the screenName current at click time.
     */
    private void addChatBot() {
        if (!AthMovilUtils.getPrefsBoolean("enable_chat_bot_flow_card", false)) {
            binding.ivChatBot.setVisibility(View.GONE);
        } else {
            binding.ivChatBot.setVisibility(View.VISIBLE);
        }

        binding.ivChatBot.setOnClickListener(view -> startActivity(
                new Intent(this, ChatBotActivity.class).putExtra("screenName", screenName)));
    }

    /**
     * Finishes the screen when the new URL lacks the expected fragment; with complement "ayuda", a
     * link to a page under /ayuda/ stays, while any other link closes the view.
     */
    private void closeView(String url, String complement) {
        if (!url.contains(complement)) {
            webViewActivityOnBackPressed();
        }
    }

    /**
     * Shows the loading dialog, then asks the view model for the card list; a CardsListResponse is
     * cached on the application and passed on to fetch logos, and any other result logs the user
     * out.
     */
    private void getCards() {
        AthMovilUtils.showDialog(progressDialog, this);

        this.cardsVm.getCards((result, error) -> {
            if (result instanceof CardsListResponse) {
                CardsListResponse cardsListResponse = (CardsListResponse) result;
                AppManager.getApplicationInstance().setCardList(cardsListResponse.getCards());
                getCardsLogo(cardsListResponse.getCards());
            } else {
                AppManager.appLogout(this);
            }
        });
    }

    /**
     * Collects the distinct non-empty institution numbers, so three cards from two institutions
     * give one logo request for two numbers. With no cards or no numbers it dismisses the dialog
     * and exits at once; otherwise it exits when the logo request returns, whatever its outcome.
     */
    private void getCardsLogo(final ArrayList<Card> cards) {
        if (cards == null || cards.isEmpty()) {
            AthMovilUtils.dismissDialog(progressDialog);
            webViewActivityOnBackPressed();
            return;
        }

        final Set<String> institutions = new HashSet<>();

        for (Card card : cards) {
            if (!TextUtils.isEmpty(card.getInstitutionNumber())) {
                institutions.add(card.getInstitutionNumber());
            }
        }

        if (institutions.isEmpty()) {
            AthMovilUtils.dismissDialog(progressDialog);
            webViewActivityOnBackPressed();
            return;
        }

        this.cardsVm.getInstitutionLogo(institutions, (result, error) -> {
            AthMovilUtils.dismissDialog(progressDialog);
            webViewActivityOnBackPressed();
        });
    }

    /**
     * Reads the page URL, id and title; a null intent, no extras, or a missing URL or id logs the
     * user out instead.
     */
    private void getIntentExtras(final Intent intent) {

        if (intent == null || intent.getExtras() == null) {
            AppManager.appLogout(this);
            return;
        }
        if (intent.hasExtra("web_view_url") && intent.hasExtra("web_view_id")) {
            requestedUrl = intent.getStringExtra("web_view_url");
            // valueOf throws IllegalArgumentException when the string matches no WebViewId
            // constant.
            webViewId = AthMovilConstants.WebViewId.valueOf(intent.getStringExtra("web_view_id"));

            final String webViewTitle = intent.getStringExtra("web_view_title");

            // An empty or absent title falls back to the app name.
            if (TextUtils.isEmpty(webViewTitle)) {
                binding.tbWebViewHeader.setTitle(getString(R.string.app_name));
            } else {
                binding.tbWebViewHeader.setTitle(webViewTitle);
            }
        } else {
            AppManager.appLogout(this);
        }
    }

    /**
     * Returning true stops the WebView from loading the URL. A balances page means the card flow
     * finished, so widgets and the card list are refreshed; a login page means the session ended,
     * so startOver makes the exit path log out.
     */
    private boolean reloadOrLogout(String url) {
        if (url.contains("/balances.htm")) {
            CardBalanceWidgetHelper.updateWidgetsFromApp(this);
            getCards();
            return true;
        }

        if (url.contains("/login.htm")) {
            startOver = true;
            webViewActivityOnBackPressed();
            return true;
        }

        return false;
    }

    private void setWebView() {
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                // The bar stays shown while loading and hides only at 100 percent.
                binding.webViewProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                if (AppManager.getApplicationInstance().isDebugMode()) {
                    LogInstrumentation.d("WebViewActivity", url);
                }
                // Runs first so screenName matches the page now loading.
                verifiedUrl(url);

                if (FeatureFlags.isEnabled("ALGORITHMIC_DARKENING")) {
                    // Darkening is turned on only for URLs containing neither "mbop" nor
                    // "portal.athmovil"; those pages keep their own colors.
                    WebViewDarkMode.setAlgorithmicDarkening(binding.webView.getSettings(),
                                                            !url.contains("mbop") && !url.contains("portal.athmovil"));
                }

                view.invalidate();
            }

            @Override
            public void onReceivedError(final WebView webView,
                                        final WebResourceRequest request,
                                        final WebResourceError error) {
                AthMovilUtils.handleWebViewErrors(WebViewActivity.this, error);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                if (AppManager.getApplicationInstance().isCertMode()) {
                    handler.cancel();
                } else {
                    handler.cancel();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
                // Checks every resource URL, not just navigations, so an image embedded in a page
                // can end the session; the default response is still returned.
                validateSession(request.getUrl().toString());

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                // Set before the check so the caller sees RESULT_OK whichever branch ends the
                // screen.
                setResult(RESULT_OK);
                // The return value tells the WebView whether the app handled the navigation; true
                // blocks the load.
                return validateRequest(request.getUrl().toString(), webViewId);
            }
        });

        final WebSettings webSettings = binding.webView.getSettings();
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        //Clear history and cache on new webview render
        binding.webView.clearHistory();
        binding.webView.clearCache(true);

        webSettings.setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true);
        // Notifies the New Relic instrumentation, paired with the loadUrl call that follows it.
        WebViewInstrumentationCallbacks.loadUrlCalled(binding.webView);
        // Needs both the headers and requestedUrl, so setWebView must run after onCreate fills the
        // map and reads the intent.
        binding.webView.loadUrl(requestedUrl, extraHeaderMap);
    }

    /**
     * Card pages go through reloadOrLogout and may block the load. Policy, help and terms pages
     * close the screen on any link leaving their section but still return false, so the WebView
     * proceeds with that load while the activity finishes. Other ids never intercept.
     */
    private boolean validateRequest(final String url, final AthMovilConstants.WebViewId id) {
        switch (id) {
            case ADD_CARD:
            case EDIT_CARD:
            case ACTIVATE_CARD:
                return reloadOrLogout(url);

            case PRIVACY_POLICY:
                closeView(url, "politica_privacidad");
                break;

            case HElP:
                closeView(url, "ayuda");
                break;

            case TERMS_AND_CONDITIONS:
                closeView(url, "terminos");
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * A request for banner_app_playstore.png is taken as the sign of an ended session: startOver
     * is set so the exit path logs out.
     */
    private void validateSession(final String url) {
        if (!TextUtils.isEmpty(url) && url.contains("banner_app_playstore.png")) {
            startOver = true;
            webViewActivityOnBackPressed();
        }
    }

    /**
     * Only an mbop login URL also records a screen view here; the other matches just update
     * screenName for the chat bot.
     */
    private void verifiedUrl(String url) {
        if (url.contains("mbop") && url.contains("actions/login")) {
            ScreenTracking.addScreenTracking("WebViewActivity", "cards_mbop_webview");
            screenName = "cards_mbop_webview";
        }
        if (url.contains("mbop") && url.contains("actions/question")) {
            screenName = "cards_mbop_question_webview";
        }
        verifiedUrlPartTwo(url);
    }

    /**
     * Checks run in order and later matches overwrite earlier ones; a URL with "athmovil",
     * "web/addCard" and "agentType" first gets the terms name, then ends as
     * cards_add_card_form_webview.
     */
    private void verifiedUrlPartTwo(String url) {
        if (url.contains("mbop") && url.contains("actions/password")) {
            screenName = "cards_mbop_password_webview";
        }
        if (url.contains("athmovil") && url.contains("web/addCard")) {
            screenName = "cards_term_condition_webview";
        }
        if (url.contains("web/addCard") && url.contains("agentType")) {
            screenName = "cards_add_card_form_webview";
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // setTheme must come before super.onCreate and inflation for the style to apply.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.Theme_HighContrast_WebView);
        }

        super.onCreate(savedInstanceState);
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        binding = WebViewBinding.inflate(getLayoutInflater());
        
        // Android 14 (API 34) and above: fit the root view to the system windows
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.getRoot().setFitsSystemWindows(true);
        }
        
        setContentView(binding.getRoot());

        binding.btnWebViewBack.setOnClickListener(view -> webViewActivityOnBackPressed());

        // The provider scopes the view model to this activity, so it outlives configuration
        // changes.
        cardsVm = new androidx.lifecycle.ViewModelProvider(this).get(AllCardsFragmentViewModel.class);

        // Headers sent with every page load
        extraHeaderMap.put("User-Agent", "Android App; ATH Movil; JSON Client; en-us");
        extraHeaderMap.put("agentType", "android");
        extraHeaderMap.put("operatingSystem", "Android ".concat(Build.VERSION.RELEASE));
        extraHeaderMap.put("manufacturer", Build.MANUFACTURER);
        // The model name is sanitized and stripped of non-ASCII characters, so the header value
        // holds only ASCII.
        extraHeaderMap.put("model", AthMovilUtils.removeNonAsciiCharacters(
                SdkInitializer.sanitize(Build.MODEL, Build.MODEL)));
        extraHeaderMap.put("athm_version", "20.0.1");
        extraHeaderMap.put("athm-version", "20.0.1");
        extraHeaderMap.put("deviceID", AppManager.getApplicationInstance().customGetDeviceId());
        extraHeaderMap.put("deviceName", AppManager.getApplicationInstance().getDeviceName());
        // The token is read once here; later loads reuse this value.
        extraHeaderMap.put("Authorization", "Bearer " + TokenManager.INSTANCE.getTokenToSend());

        // Must run before setWebView, which loads requestedUrl.
        getIntentExtras(getIntent());

        setWebView();
        addChatBot();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the URL, id and title from the new intent; the clients set in onCreate stay in
        // place and the headers are unchanged.
        getIntentExtras(intent);

        WebViewInstrumentationCallbacks.loadUrlCalled(binding.webView);
        binding.webView.loadUrl(requestedUrl, extraHeaderMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen for the current page id and resets screenName; ACTIVATE_CARD and
        // other ids keep whatever the URL checks set.
        switch (webViewId) {
            case ADD_CARD:
                ScreenTracking.addScreenTracking("WebViewActivity", "cards_add_card_form_webview");
                screenName = "cards_add_card_form_webview";
                break;
            case EDIT_CARD:
                ScreenTracking.addScreenTracking("WebViewActivity", "cards_edit_card_webview");
                screenName = "cards_edit_card_webview";
                break;
            case PRIVACY_POLICY:
                ScreenTracking.addScreenTracking("WebViewActivity", "settings_privacy_policy_webview");
                screenName = "settings_privacy_policy_webview";
                break;
            case HElP:
                ScreenTracking.addScreenTracking("WebViewActivity", "settings_help_webview");
                screenName = "settings_help_webview";
                break;
            case TERMS_AND_CONDITIONS:
                ScreenTracking.addScreenTracking("WebViewActivity", "settings_terms_webview");
                screenName = "settings_terms_webview";
                break;
            default:
                break;
        }
    }

    /**
     * Always sets RESULT_OK; when startOver is set it logs out instead of finishing, and clears
     * the flag so a later call finishes normally.
     */
    public void webViewActivityOnBackPressed() {
        setResult(RESULT_OK);

        if (startOver) {
            AppManager.appLogout(this);
            startOver = false;
            return;
        }

        finish();
    }

}
