/*
 * Calls back when the system's close-dialogs broadcast names the home or recent apps key. The
 * listener setter builds the receiver, startWatch registers it on the kept context and stopWatch
 * unregisters it, so the listener has to be set before startWatch does anything. The registered
 * flag keeps repeated start or stop calls from acting twice.
 */
package com.milelor.athmovil.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Watches the home and recent apps keys through the system's close-dialogs broadcast, whose
 * "reason" extra tells which key was pressed.
 */
public class HardwareKeyWatcher {

    /**
     * Told which key was pressed.
     */
    public interface HardwareKeysListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private HardwareKeysListener listener;
    private BroadcastReceiver receiver;
    /**
     * Guards both directions: startWatch registers once, and stopWatch unregisters only what was
     * registered.
     */
    private boolean registered;

    /**
     * Keeps the context only: it is registered when the watch starts.
     */
    public HardwareKeyWatcher(Context context) {
        this.context = context;
    }

    public void setOnHardwareKeysPressedListenerListener(HardwareKeysListener listener) {
        this.listener = listener;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason, or arriving while there is no listener, are
                // dropped; reasons other than the two keys are ignored.
                if (HardwareKeyWatcher.this.listener == null || reason == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    HardwareKeyWatcher.this.listener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    HardwareKeyWatcher.this.listener.onRecentAppsPressed();
                }
            }
        };
    }

    public void startWatch() {
        if (receiver != null && !registered) {
            // The broadcast comes from the system, so the receiver is registered as exported.
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
            registered = true;
        }
    }

    public void stopWatch() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
