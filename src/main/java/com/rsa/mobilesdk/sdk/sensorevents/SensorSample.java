package com.rsa.mobilesdk.sdk.sensorevents;

import android.hardware.SensorEvent;

/**
 * Immutable copy of one sensor reading. The framework reuses SensorEvent objects, so the values
 * are copied out before the event is handed to another thread.
 */
public class SensorSample {
    /**
     * Android Sensor.TYPE_* code. Boxed because it keys the per-sensor queues.
     */
    public final Integer type;
    public final float x;
    public final float y;
    public final float z;
    /**
     * Event time in nanoseconds, as reported by SensorEvent.timestamp.
     */
    public final long timestamp;

    public SensorSample(int type, float x, float y, float z, long timestamp) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }

    /**
     * Events with fewer than three values fill the missing axes with 0.
     */
    public static SensorSample from(SensorEvent event) {
        float[] values = event.values != null ? event.values : new float[0];
        return new SensorSample(event.sensor != null ? event.sensor.getType() : -1,
                values.length > 0 ? values[0] : 0f,
                values.length > 1 ? values[1] : 0f,
                values.length > 2 ? values[2] : 0f,
                event.timestamp);
    }
}
