package com.milelor.athmovil.android.webServices;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.utils.WebViewCookieJar;

import java.util.concurrent.TimeUnit;

import app.model.TokenManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients of each of the app's servers on the base URLs AppManager holds
 * (which qa/ServerConfig overrides from preferences in a debug build). Clients are kept until a
 * reset; the app client follows the endpoint of the signed-in user and is built on each call.
 * Every request carries the app's headers and, once there is one, the session's bearer token.
 */
public final class ApiClientProvider {

    private static final long TIMEOUT_SECONDS = 60;

    private static Retrofit client;
    private static Retrofit resClient;
    private static Retrofit rechargeClient;
    private static Retrofit simpleClient;
    private static Retrofit cloudApiClient;
    private static Retrofit chatBotClient;
    private static OkHttpClient httpClient;

    private ApiClientProvider() {
    }

    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .cookieJar(new WebViewCookieJar())
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder()
                                .header("agentType", "android")
                                .header("operatingSystem", "Android ".concat(Build.VERSION.RELEASE))
                                .header("athm-version", "20.0.1")
                                .header("deviceID", AppManager.getApplicationInstance().customGetDeviceId());
                        String token = TokenManager.INSTANCE.getTokenToSend();
                        if (!TextUtils.isEmpty(token) && chain.request().header("Authorization") == null) {
                            request.header("Authorization", "Bearer " + token);
                        }
                        String apiVersion = AppManager.getApplicationInstance().getApiVersion();
                        if (!TextUtils.isEmpty(apiVersion)) {
                            request.header("api-version", apiVersion);
                        }
                        return chain.proceed(request.build());
                    });
            // Debug builds log each call under OkHttp's tag: the network log screen (qa.LogsActivity) lists them.
            if (AppManager.getApplicationInstance().isDebugMode()) {
                builder.addInterceptor(new HttpLoggingInterceptor(message -> Log.d("OkHttp", message))
                        .setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            httpClient = builder.build();
        }
        return httpClient;
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(getHttpClient())
                // Answers reach their callbacks on the main thread, as on Android's platform.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized Retrofit getClient() {
        if (client == null) {
            client = build(AppManager.getApplicationInstance().getWebBaseUrl());
        }
        return client;
    }

    public static synchronized Retrofit getResClient() {
        if (resClient == null) {
            resClient = build(AppManager.getApplicationInstance().getRsBaseUrl());
        }
        return resClient;
    }

    public static synchronized Retrofit getRechargeClient() {
        if (rechargeClient == null) {
            rechargeClient = build(AppManager.getApplicationInstance().getRechargeBaseUrl());
        }
        return rechargeClient;
    }

    public static synchronized Retrofit getSimpleClient() {
        if (simpleClient == null) {
            simpleClient = build(AppManager.getApplicationInstance().getSimpleUrl());
        }
        return simpleClient;
    }

    public static synchronized Retrofit getCloudApiClient() {
        if (cloudApiClient == null) {
            cloudApiClient = build(AppManager.getApplicationInstance().getCloudApiUrl());
        }
        return cloudApiClient;
    }

    public static synchronized Retrofit getChatBotClient() {
        if (chatBotClient == null) {
            chatBotClient = build(AppManager.getApplicationInstance().getChatBotApiUrl());
        }
        return chatBotClient;
    }

    /**
     * The POS and payment endpoint the signed-in user's main menu names.
     */
    public static Retrofit getAppClient() {
        return build(AppManager.getApplicationInstance().getAppBaseUrl());
    }

    /**
     * Its calls name absolute URLs (card logos, tokens): the base only completes the builder.
     */
    public static Retrofit getCardsClient() {
        return build(AppManager.getApplicationInstance().getWebBaseUrl());
    }

    /**
     * Calls made at the root of the server (the server date).
     */
    public static Retrofit getExternalClient() {
        return build(AppManager.getApplicationInstance().getSimpleUrl());
    }

    public static synchronized void reset() {
        resetWeb();
        resetRs();
        resetRecharge();
        resetCloud();
        resetFiApi();
        resetChatBot();
        httpClient = null;
    }

    public static synchronized void resetWeb() {
        client = null;
        simpleClient = null;
    }

    public static synchronized void resetRs() {
        resClient = null;
    }

    public static synchronized void resetRecharge() {
        rechargeClient = null;
    }

    public static synchronized void resetCloud() {
        cloudApiClient = null;
    }

    /**
     * No client is built on the FI API URL: a change of it needs no reset.
     */
    public static synchronized void resetFiApi() {
    }

    public static synchronized void resetChatBot() {
        chatBotClient = null;
    }
}
