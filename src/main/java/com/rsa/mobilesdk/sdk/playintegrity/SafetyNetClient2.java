package com.rsa.mobilesdk.sdk.playintegrity;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.rsa.mobilesdk.sdk.DeviceDataStore;
import com.rsa.mobilesdk.sdk.ExponentialBackoff;
import com.rsa.mobilesdk.sdk.MobileAPI;
import com.rsa.mobilesdk.sdk.SdkLog;
import com.rsa.mobilesdk.sdk.SdkUtils;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Requests a Google Play Integrity token and puts it into the device data, where the server
 * decodes and validates it; the token also carries the app access risk verdict used by risk apps
 * detection.
 *
 * <p>The Play Integrity library (com.google.android.play:integrity) is optional and is reached by
 * reflection, so an app without it still runs: start then logs the missing dependency and no
 * token is added. Failed requests are retried with ExponentialBackoff when start is called on a
 * thread with a Looper.</p>
 *
 * <p>MobileAPI.PLAY_INTEGRITY_TOKEN turns true once a token was stored;
 * MobileAPI.PLAY_INTEGRITY_VALIDATION turns true once the check reached its end, with or without
 * a token.</p>
 */
public class SafetyNetClient2 implements ExponentialBackoff.BackoffListener {

    private static final String TAG = "PlayIntegrityCheck";
    private static final String INTEGRITY_PACKAGE = "com.google.android.play.core.integrity.";

    private final Context context;
    private final long cloudProjectNumber;
    private final String applicationName;
    private final String packageName;
    private final String tenantId;
    private final DeviceDataStore deviceData;
    private final boolean requestToken;
    private ExponentialBackoff backoff;
    private volatile boolean released;

    private SafetyNetClient2(Context context, long cloudProjectNumber, String applicationName,
                             String packageName, String tenantId, DeviceDataStore deviceData,
                             boolean requestToken) {
        this.context = context;
        this.cloudProjectNumber = cloudProjectNumber;
        this.applicationName = applicationName;
        this.packageName = packageName;
        this.tenantId = tenantId;
        this.deviceData = deviceData;
        this.requestToken = requestToken;
    }

    /**
     * @param projectNumber        Google Cloud project number linked to the app, in decimal
     * @param usePlayIntegrity     request a token for device and app integrity
     * @param useRiskappsDetection request a token for its app access risk verdict
     * @throws IllegalArgumentException for a null context or store, or, when a token is wanted, a
     *                                  project number that is not a positive number
     */
    public static SafetyNetClient2 create(Context context, String projectNumber, String applicationName,
                                          String packageName, String tenantId, DeviceDataStore deviceData,
                                          boolean usePlayIntegrity, boolean useRiskappsDetection) {
        if (context == null || deviceData == null) {
            throw new IllegalArgumentException("Context and device data should not be null");
        }
        boolean requestToken = usePlayIntegrity || useRiskappsDetection;
        long number = 0;
        if (requestToken) {
            try {
                number = Long.parseLong(projectNumber != null ? projectNumber.trim() : "");
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid cloud project number: " + projectNumber);
            }
            if (number <= 0) {
                throw new IllegalArgumentException("Invalid cloud project number: " + projectNumber);
            }
        }
        return new SafetyNetClient2(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, number, applicationName,
                packageName != null ? packageName : context.getPackageName(), tenantId,
                deviceData, requestToken);
    }

    /**
     * Sends the token request. Nothing is requested when neither flag was set.
     */
    public void start() {
        if (!requestToken || released) {
            finish();
            return;
        }
        if (backoff == null && Looper.myLooper() != null) {
            backoff = new ExponentialBackoff(this);
        }
        requestIntegrityToken();
    }

    /**
     * Stops retries; a token arriving later is ignored.
     */
    public void release() {
        released = true;
        if (backoff != null) {
            backoff.release();
            backoff = null;
        }
    }

    @Override
    public void onRetryDecision(boolean canRetry) {
        if (released) {
            return;
        }
        if (canRetry) {
            requestIntegrityToken();
        } else {
            SdkLog.logDebug(TAG, "Play Integrity retries exhausted");
            finish();
        }
    }

    /**
     * The nonce binds the token to this session: Base64 (URL safe, no padding) of the SHA-256 of
     * tenant, package, session ID and time.
     */
    private String buildNonce() throws Exception {
        String seed = tenantId + "|" + packageName + "|" + deviceData.getSessionId() + "|"
                + System.currentTimeMillis();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        byte[] random = new byte[16];
        SdkUtils.fillSecureRandom(random);
        byte[] nonce = new byte[digest.length + random.length];
        System.arraycopy(digest, 0, nonce, 0, digest.length);
        System.arraycopy(random, 0, nonce, digest.length, random.length);
        return Base64.encodeToString(nonce, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * IntegrityManagerFactory.create(context).requestIntegrityToken(
     * IntegrityTokenRequest.builder().setNonce(nonce).setCloudProjectNumber(number).build()),
     * called through reflection on the library's public types.
     */
    private void requestIntegrityToken() {
        final Method tokenMethod;
        Task<?> task;
        try {
            Class<?> factoryClass = Class.forName(INTEGRITY_PACKAGE + "IntegrityManagerFactory");
            Class<?> managerClass = Class.forName(INTEGRITY_PACKAGE + "IntegrityManager");
            Class<?> requestClass = Class.forName(INTEGRITY_PACKAGE + "IntegrityTokenRequest");
            Class<?> builderClass = Class.forName(INTEGRITY_PACKAGE + "IntegrityTokenRequest$Builder");
            Class<?> responseClass = Class.forName(INTEGRITY_PACKAGE + "IntegrityTokenResponse");

            Object manager = factoryClass.getMethod("create", Context.class).invoke(null, context);
            Object builder = requestClass.getMethod("builder").invoke(null);
            builder = builderClass.getMethod("setNonce", String.class).invoke(builder, buildNonce());
            builder = builderClass.getMethod("setCloudProjectNumber", long.class).invoke(builder, cloudProjectNumber);
            Object request = builderClass.getMethod("build").invoke(builder);
            task = (Task<?>) managerClass.getMethod("requestIntegrityToken", requestClass).invoke(manager, request);
            tokenMethod = responseClass.getMethod("token");
        } catch (ClassNotFoundException e) {
            SdkLog.logErrorMessage(TAG, "Play Integrity dependency is missing");
            finish();
            return;
        } catch (Throwable t) {
            SdkLog.logErrorMessage(TAG, "Play Integrity request failed: " + t);
            retryOrFinish();
            return;
        }
        if (task == null) {
            retryOrFinish();
            return;
        }
        task.addOnSuccessListener(new OnSuccessListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (released) {
                    return;
                }
                try {
                    String token = (String) tokenMethod.invoke(response);
                    if (token != null && !token.isEmpty()) {
                        deviceData.setPlayIntegrityToken(token);
                        MobileAPI.PLAY_INTEGRITY_TOKEN = true;
                        SdkLog.logDebug(TAG, "Play Integrity token received for " + applicationName);
                        if (backoff != null) {
                            backoff.resetRetries();
                        }
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    SdkLog.logException(TAG, e);
                }
                retryOrFinish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (released) {
                    return;
                }
                SdkLog.logErrorMessage(TAG, "Play Integrity token request failed: " + e.getMessage());
                retryOrFinish();
            }
        });
    }

    private void retryOrFinish() {
        if (backoff != null && !released) {
            backoff.scheduleRetry();
        } else {
            finish();
        }
    }

    private void finish() {
        MobileAPI.PLAY_INTEGRITY_VALIDATION = true;
    }
}
