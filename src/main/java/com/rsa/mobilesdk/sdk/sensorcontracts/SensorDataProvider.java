package com.rsa.mobilesdk.sdk.sensorcontracts;

import com.rsa.mobilesdk.sdk.sensorevents.SensorSample;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the latest samples per sensor and exports them as JSON.
 */
public interface SensorDataProvider {

    void release();

    void addSample(SensorSample sample);

    /**
     * @return the samples keyed by sensor label, or null once released.
     */
    JSONObject toJson() throws JSONException;

    boolean isExporting();
}
