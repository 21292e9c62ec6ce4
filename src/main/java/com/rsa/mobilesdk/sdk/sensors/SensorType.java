package com.rsa.mobilesdk.sdk.sensors;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.rsa.mobilesdk.sdk.NumericConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Defines the sensor type, the description and the unit.
 */
@Instrumented
public enum SensorType {

    // Defines the sensor of interest.
    ACCELEROMETER(1, "Accelerometer", "m/s\u00B2"),
    /**
     * The codes are Android Sensor.TYPE_* ids passed to getDefaultSensor. They also key the sensor
     * map, so they must stay unique.
     */
    GYROSCOPE(4, "Gyroscope", "rad/s"),
    MAGNETOMETER(2, "Magnetic Field", "\u03BCT"),
    /**
     * UNKNOWN is skipped both by sensor registration and by buildSensorMap.
     */
    UNKNOWN(NumericConstants.minimumLevel, "Unknown", "NA");

    // attributes
    int code;
    String label;
    String unit;

    /**
     * Constructor - builds a SensorType object.
     *
     * @param code  Sensor type code.
     * @param label to be shown on the json.
     * @param unit  for respective measurements.
     */
    SensorType(int code, String label, String unit) {
        this.code = code;
        this.label = label;
        this.unit = unit;
    }

    /**
     * Creates an auxiliary hash map with the sensor types and the corresponding configuration to set up.
     *
     * @return Map with the sensor configuration set.
     */
    public static Map buildSensorMap() {

        // LinkedHashMap keeps declaration order, so the keys come out as 1, 4, 2.
        Map sensorManagerMap = new LinkedHashMap<>();
        for (SensorType sensorType : SensorType.values()) {
            if (sensorType != UNKNOWN) {
                sensorManagerMap.put(sensorType.code, sensorType);
            }
        }

        return sensorManagerMap;
    }
}
