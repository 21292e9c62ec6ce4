package com.rsa.mobilesdk.sdk.sensordata;

import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.HandlerThread;

import com.rsa.mobilesdk.sdk.SdkLog;
import com.rsa.mobilesdk.sdk.sensorcontracts.SensorDataProvider;
import com.rsa.mobilesdk.sdk.sensorevents.SensorSample;

/**
 * Moves sensor events off the sensor callback thread. Each event is copied into a SensorSample at
 * once, because the framework reuses SensorEvent objects, and then added to the provider on a
 * background HandlerThread.
 */
public class SensorDataSink implements com.rsa.mobilesdk.sdk.sensorcontracts.SensorDataSink {

    private static final String TAG = "RsaSensorManager";

    private final SensorDataProvider provider;
    private HandlerThread thread;
    private Handler handler;

    /**
     * @param provider the store that keeps the samples
     * @throws IllegalArgumentException for a null provider
     */
    public SensorDataSink(SensorDataProvider provider) {
        if (provider == null) {
            throw new IllegalArgumentException("SensorDataSink: provider shouldn't be null");
        }
        this.provider = provider;
    }

    /**
     * Starts the worker thread. A second call while running does nothing.
     */
    @Override
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("RsaSensorSink");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Samples already posted are still added; events arriving afterwards are dropped.
     */
    @Override
    public synchronized void quitSafely() {
        if (thread != null) {
            SdkLog.logDebug(TAG, "sensor sink quit");
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    /**
     * Events are dropped before start, after quitSafely, and while the provider is exporting.
     */
    @Override
    public void handleSensorEvent(SensorEvent event) {
        if (event == null || provider.isExporting()) {
            return;
        }
        final SensorSample sample = SensorSample.from(event);
        Handler target;
        synchronized (this) {
            target = handler;
        }
        if (target != null) {
            target.post(new Runnable() {
                @Override
                public void run() {
                    provider.addSample(sample);
                }
            });
        }
    }
}
