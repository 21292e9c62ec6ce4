/*
 * Wraps a SafetyNet client to fetch the list of harmful apps and the Verify Apps setting, handing
 * each outcome to a CallbackListener as a result object. Each query makes a fresh status and
 * result, rebuilds the client from the weakly held context if releaseResources cleared it, then
 * either registers a completion listener on the SafetyNet task or reports an error at once. The
 * fill helpers stamp a VerifyAppsMessages entry onto the status that the result wraps. Instances
 * come only from create, whose constructor rejects a null context and turns a failed client build
 * into IllegalStateException.
 */
package com.rsa.mobilesdk.sdk.verifyapps;

import android.content.Context;

import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi.HarmfulAppsResponse;
import com.google.android.gms.safetynet.SafetyNetApi.VerifyAppsUserResponse;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.rsa.mobilesdk.sdk.SdkLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.rsa.mobilesdk.sdk.callback.CallbackListener;

public class SafetyNetVerifyApps implements IVerifyApps {
    /**
     * Weak so this object does not keep the context alive; once it is collected the client cannot
     * be rebuilt.
     */
    private WeakReference<Context>  contextRef;
    private SafetyNetClient client;

    private SafetyNetVerifyApps(Context context){
        if(context == null){
            throw new IllegalArgumentException("Context should not be null");
        }

        contextRef = new WeakReference<>(context);
        try {
            client = SafetyNet.getClient(context);
        }catch (Throwable t){
            throw new IllegalStateException("SafetyNet dependency is missing");
        }
    }

    public static IVerifyApps create(Context  context){
        return new SafetyNetVerifyApps(context);
    }

    /**
     * A null list gives an empty list; each element is cast to HarmfulAppsData and copied into a
     * HarmfulApp, so an element of another type throws ClassCastException, which onComplete turns
     * into RSA-301.
     */
    private List convertHarmfulApps(List list){
        List newList=new ArrayList();
        if(list != null){
            Iterator iterator = list.iterator();
            while (iterator.hasNext()){
                HarmfulAppsData data = (HarmfulAppsData)iterator.next();
                newList.add(new HarmfulApp(data.apkPackageName, data.apkSha256, data.apkCategory));
            }
        }
        return newList;
    }

    @Override
    public void releaseResources() {

        SdkLog.logDebug("VerifyAppsInternal", "releaseResources()");
        // Only the client is cleared; the context reference stays, so the next query rebuilds the
        // client while the context is alive.
        client =null;
    }

    @Override
    public void listHarmfulApps(CallbackListener cb) {
       // The callback is held strongly by the pending task listener until the task completes.
       final WeakReference<CallbackListener> callbackRef = new WeakReference(cb);
       // Final so the completion listener can fill them after this method has returned.
       final HarmfulAppsStatus status = new HarmfulAppsStatus();
       final HarmfulAppsResult result = new HarmfulAppsResult();
        try {
            // If the context was collected the client stays null and the RSA-300 branch below
            // reports it.
            if (client == null && contextRef != null && contextRef.get() != null) {
                client = SafetyNet.getClient(contextRef.get());
            }
        }catch (Throwable t){
            result.setStatus(fillHarmfulAppsStatus(status, VerifyAppsMessages.SAFETY_NET_DEPENDENCY_MISSING));
            if(callbackRef.get() != null){
                callbackRef.get().onResult(result);
            }
            return;
        }
        if (client != null) {
            // Returns at once; the listener runs when SafetyNet finishes, so the callback is
            // asynchronous here but synchronous on the error paths.
            Task<HarmfulAppsResponse> task = client.listHarmfulApps();
            task.addOnCompleteListener(new OnCompleteListener<HarmfulAppsResponse>() {
                @Override
                public void onComplete(Task<HarmfulAppsResponse> completedTask) {
                    try {
                        // A failed task gives RSA-500 and any exception while reading or
                        // converting the response gives RSA-301; in every case the result is then
                        // passed to a non-null callback.
                        if (completedTask.isSuccessful()) {
                            HarmfulAppsResponse response = completedTask.getResult();
                            List harmfulApps = response.getHarmfulAppsList();
                            // A null list is only skipped for logging; it converts to an empty
                            // list and still counts as success.
                            if (harmfulApps != null) {
                                SdkLog.logDebug("VerifyAppsInternal", "List of harmful apps:" + harmfulApps.size());
                            }
                            List apps = convertHarmfulApps(harmfulApps);
                            // Apps are added before SUCCESS is stamped, so a successful result
                            // always carries the converted list.
                            status.addHarmfulApps(apps);
                            result.setStatus(fillHarmfulAppsStatus(status, VerifyAppsMessages.SUCCESS));
                        } else {
                            result.setStatus(fillHarmfulAppsStatus(status, VerifyAppsMessages.GENERAL_ERROR_VERIFY_APPS));
                        }
                    } catch (Exception e) {
                        SdkLog.logException("VerifyAppsInternal", e);
                        result.setStatus(fillHarmfulAppsStatus(status,VerifyAppsMessages.GENERAL_ERROR));
                    }
                    if(cb != null){
                        cb.onResult(result);
                    }
                }

            });
        } else {
            // Reached when no client could be made, such as after release with the context
            // collected.
            result.setStatus(fillHarmfulAppsStatus(status, VerifyAppsMessages.SAFETY_NET_CLIENT_ERROR));
            if(callbackRef.get() != null){
                callbackRef.get().onResult(result);
            }
        }
    }

    @Override
    public void checkVerifyAppsEnabled(CallbackListener cb) {
        // Same callback and client rebuild rules as listHarmfulApps.
        final WeakReference<CallbackListener> callbackRef = new WeakReference(cb);
        final VerifyAppsEnabledStatus status = new VerifyAppsEnabledStatus();
        final VerifyAppsEnabledResult result = new VerifyAppsEnabledResult();
        try {
            if (client == null && contextRef != null && contextRef.get() != null) {
                client = SafetyNet.getClient(contextRef.get());
            }
        }catch (Throwable t){
            result.setStatus(fillEnabledStatus(status, VerifyAppsMessages.SAFETY_NET_DEPENDENCY_MISSING));
            if(callbackRef.get() != null){
                callbackRef.get().onResult(result);
            }
            return;
        }

        if (client != null) {
            Task<VerifyAppsUserResponse> task = client.isVerifyAppsEnabled();

            task.addOnCompleteListener(new OnCompleteListener<VerifyAppsUserResponse>() {
                @Override
                public void onComplete(Task<VerifyAppsUserResponse> completedTask) {
                    try {
                        if (completedTask.isSuccessful()) {
                            VerifyAppsUserResponse response = completedTask.getResult();
                            // Set only on success; otherwise enabled keeps its default false, so a
                            // failed result also reads as not enabled.
                            status.setEnabled(response.isVerifyAppsEnabled());
                            result.setStatus(fillEnabledStatus(status, VerifyAppsMessages.SUCCESS));
                        } else {
                            result.setStatus(fillEnabledStatus(status,VerifyAppsMessages.GENERAL_ERROR_VERIFY_APPS));
                        }
                    } catch (Exception e) {
                        SdkLog.logException("VerifyAppsInternal", e);
                        result.setStatus(fillEnabledStatus(status, VerifyAppsMessages.GENERAL_ERROR));
                    }
                    if(cb != null){
                        cb.onResult(result);
                    }
                }
            });
            return;
        } else {
            result.setStatus(fillEnabledStatus(status, VerifyAppsMessages.SAFETY_NET_CLIENT_ERROR));
            if(callbackRef.get() != null){
                callbackRef.get().onResult(result);
            }
            return;
        }
    }

    /**
     * Stamps the entry's flag, code and text onto the given status, or onto a new one when null,
     * and returns it for setStatus; SUCCESS gives true, RSA-200, Success.
     */
    HarmfulAppsStatus fillHarmfulAppsStatus( HarmfulAppsStatus status, VerifyAppsMessages message) {
        HarmfulAppsStatus harmfulAppsStatus = status;
        if (harmfulAppsStatus == null) {
            harmfulAppsStatus = new HarmfulAppsStatus();
        }
        harmfulAppsStatus.setResult(message.isSuccess(), message.getCode(), message.getMessage());
        return harmfulAppsStatus;
    }

    VerifyAppsEnabledStatus fillEnabledStatus(VerifyAppsEnabledStatus status, VerifyAppsMessages message) {
        VerifyAppsEnabledStatus enabledStatus = status;
        if (enabledStatus == null) {
            enabledStatus = new VerifyAppsEnabledStatus();
        }
        enabledStatus.setResult(message.isSuccess(), message.getCode(), message.getMessage());
        return enabledStatus;
    }
}
