/*
 * Schedules up to three delayed retries and tells a BackoffListener whether another retry is
 * allowed. scheduleRetry raises the count and posts one delayed message to a Handler bound to the
 * constructing thread's Looper; when it fires, the listener receives canRetry(). Only one retry is
 * pending at a time, because each new schedule first removes earlier messages. release() drops the
 * handler and listener, so callbacks stop, while resetRetries only restarts the count.
 */
package com.rsa.mobilesdk.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.lang.ref.WeakReference;

public class ExponentialBackoff {

    private int retryCount = 0;
    private WeakReference listenerRef;
    private BackoffHandler handler;
    /**
     * Tags retry messages so that cancelPendingRetry removes only these.
     */
    private static final int MESSAGE_ID = 1420;
    private static final int MILLI_SECONDS = 500;


    /**
     * A null listener is rejected up front; only a weak reference is kept, so the caller must hold
     * the listener strongly.
     */
    public ExponentialBackoff(BackoffListener listener) {
        if(listener == null){
            throw new NullPointerException("BackoffNotifier shouldn't be null");
        }
        handler = getHandler();
        listenerRef = new WeakReference<>(listener);
    }

    //Static handler that holds only a weak reference to its owner
    private static class BackoffHandler extends Handler {
        private WeakReference ownerRef;

        BackoffHandler(ExponentialBackoff owner){
            // Messages are delivered on the thread that built the backoff, so that thread needs a
            // Looper.
            super(Looper.myLooper());
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // If the owner has been collected, the message is dropped without a callback.
                if (msg.what == MESSAGE_ID && ownerRef != null && ownerRef.get() != null) {
                    ((ExponentialBackoff) ownerRef.get()).notifyListener();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                LogInstrumentation.e("PlayIntegrityCheck", "Error during backoff handling.", e);
            }
        }
    }

    private BackoffHandler getHandler() {

        if(handler == null) {
            handler = new BackoffHandler(this);
        }

        return handler;
    }

    private boolean canRetry() {
        return (retryCount < 3);
    }

    /**
     * canRetry is read when the message is delivered: after the third schedule the count is 3, and
     * 3 < 3 reports false.
     */
    private void notifyListener() {
        if (listenerRef != null && listenerRef.get()!=null) {
            ((BackoffListener)listenerRef.get()).onRetryDecision(canRetry());
        }
    }

    private void cancelPendingRetry(){
        try {
            if (handler != null && handler.hasMessages(MESSAGE_ID)) {
                handler.removeMessages(MESSAGE_ID);
                return;
            }
        } catch (NullPointerException e) {
            LogInstrumentation.e("PlayIntegrityCheck", "Handler is null while trying to remove messages.", e);
        }
    }

    public synchronized void scheduleRetry() {
        // A fourth call, made after three retries, releases everything instead of scheduling.
        if (!canRetry()) {
            LogInstrumentation.i("PlayIntegrityCheck", "Maximum retry attempts reached. No further retries.");
            release();
            return;
        }
        retryCount++;
        cancelPendingRetry();
        // The delay doubles per attempt: 500 ms for #1, 1000 ms for #2, 2000 ms for #3.
        long delay = (long) (MILLI_SECONDS * Math.pow(2, Math.max(0, retryCount - 1)));
        getHandler().sendEmptyMessageDelayed(MESSAGE_ID, delay);
        LogInstrumentation.i("PlayIntegrityCheck", "Created exponential backoff for retry #" + retryCount + " with delay of " + delay + " ms");
    }

    public void release() {
        cancelPendingRetry();
        // A later scheduleRetry would build a new handler through getHandler, but with no listener
        // the callback does nothing.
        handler = null;
        listenerRef = null;
        LogInstrumentation.i("PlayIntegrityCheck", "ExponentialBackoff resources released.");
    }

    public void resetRetries(){
        cancelPendingRetry();
        // Only the counter resets; unlike release, the handler and listener are kept.
        retryCount = 0;
    }

    public  interface BackoffListener{
        void onRetryDecision(boolean canRetry);
    }
}
