/*
 * Gathers device signals for a DeviceInfoCallback by first running emulator detection and then
 * reading the advertising ID, passing each result to the listener. Context and listener are held
 * only weakly, so each step reads them again and quietly does nothing if either has been
 * collected. execute() runs both steps in that order, either on the calling thread or as one task
 * on a cached thread pool. releaseResources2 shuts the pool down, after which the executor would
 * reject an asynchronous execute().
 */
package com.rsa.mobilesdk.sdk;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncDeviceCheckTask{
    /**
     * Weak references let the caller's context and listener be collected while the task lives;
     * get() can then return null.
     */
    private WeakReference contextRef;
    private WeakReference listenerRef;
    private ExecutorService executor;
    private boolean runSynchronously;
    private boolean loggingEnabled;

    public AsyncDeviceCheckTask(Context context, DeviceInfoCallback listener, boolean runSynchronously, boolean loggingEnabled) {
        contextRef = new WeakReference(context);
        listenerRef = new WeakReference(listener);
        this.runSynchronously = runSynchronously;
        // The pool is created even when runSynchronously is true; it then stays idle until
        // releaseResources2 shuts it down.
        executor = Executors.newCachedThreadPool();
        this.loggingEnabled = loggingEnabled;
    }

    private void fetchAdvertisingId() {
        try {
            Context context = (Context)contextRef.get();
            DeviceInfoCallback listener = (DeviceInfoCallback)listenerRef.get();
            if (context != null && listener != null) {
                // This lookup blocks, so with runSynchronously set it holds up the caller's
                // thread.
                String advertisementKey = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                if (advertisementKey != null) {
                    listener.onAdvertisingId(advertisementKey);
                }
            }
        } catch (Throwable e) {
            // Throwable is caught, so a linkage error from a missing ads library is logged like
            // any other failure instead of ending the thread.
            SdkLog.logErrorMessage("GenericUtilityTask", "Exception while getting Advertisement ID:Either necessary dependency is not added or Play Services is not available");
        }
    }

    private void detectEmulatorAndReport() {
        try {
            Context context = (Context)contextRef.get();
            DeviceInfoCallback listener = (DeviceInfoCallback)listenerRef.get();
            if (context != null && listener != null) {
                // Each run builds a new detector, so its event list starts empty.
                EmulatorDetector emulatorDetector = new EmulatorDetector(context, this.loggingEnabled);
                // detectEmulator must come before getLogJson, because the log entries are recorded
                // during detection.
                listener.onEmulatorDetection(emulatorDetector.detectEmulator());
                listener.onEmulatorLogs(emulatorDetector.getLogJson());
            }
        } catch (Exception e) {
            SdkLog.logDebug("GenericUtilityTask", "Error while detecting emulator");
        }
    }

    public void execute() {
        // Detection always runs before the advertising ID lookup, so the listener receives
        // emulator callbacks first, even when detection fails.
        if(this.runSynchronously){
            detectEmulatorAndReport();
            fetchAdvertisingId();
        }else {
            // Both steps share one submitted task, so the listener is called on a pool thread, not
            // the caller's.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    detectEmulatorAndReport();
                    fetchAdvertisingId();
                }
            });
        }
    }

    void releaseResources2() {
        String TAG = "GenericUtilityTask";
        try {
            SdkLog.logDebug(TAG,"releaseResources()");
            // shutdown lets an already submitted task finish and rejects new ones; the isShutdown
            // check makes repeated calls do nothing.
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
            }
        }catch (Exception ex){
            SdkLog.logException(TAG,ex);
        }
    }
}
