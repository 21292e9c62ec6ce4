package com.rsa.mobilesdk.sdk.sensorcontracts;

/**
 * Starts and releases sensor collection.
 */
public interface SensorController {

    /**
     * Registers the sensor listeners.
     */
    void start();

    /**
     * Unregisters the listeners and frees the sink. The controller cannot be restarted.
     */
    void release();
}
