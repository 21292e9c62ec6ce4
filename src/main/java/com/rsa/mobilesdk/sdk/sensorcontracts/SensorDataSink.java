package com.rsa.mobilesdk.sdk.sensorcontracts;

import android.hardware.SensorEvent;

/**
 * Receives raw sensor events and hands them on to a SensorDataProvider off the sensor thread.
 */
public interface SensorDataSink {

    void start();

    /**
     * Stops after the events already queued have been handled.
     */
    void quitSafely();

    void handleSensorEvent(SensorEvent event);
}
