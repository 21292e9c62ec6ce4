package com.rsa.mobilesdk.sdk.sensors;

import com.rsa.mobilesdk.sdk.lifecyclesupport.LifecycleAware;
import com.rsa.mobilesdk.sdk.lifecyclesupport.LifecycleOwner;

import com.rsa.mobilesdk.sdk.sensorcontracts.SensorController;
import com.rsa.mobilesdk.sdk.sensorcontracts.SensorDataSink;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.rsa.mobilesdk.sdk.MobileAPI;
import com.rsa.mobilesdk.sdk.lifecycle.LifecycleState;
import com.rsa.mobilesdk.sdk.SdkLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensor Manager's main class. It builds the Sensor Manager.
 */
public class SensorCollector implements SensorController, SensorEventListener, LifecycleAware {

    // Tag to identify sensor debugging logs.
    private static final String TAG = "RsaSensorManager";
    // Sensor types available on this device.
    private final List availableSensors = new ArrayList();
    // Sensor Manager.
    private SensorManager sensorManager;
    // Sensor Data Manager - responsible to add a new sensor collected.
    private SensorDataSink dataSink;
    // Lifecycle Owner.
    private LifecycleOwner lifecycleOwner;
    // Boolean to check in a fast way if the sensor is already registered.
    boolean registered;
    /**
     * Predefine the sampling interval in microseconds.
     */
    private final int samplingInterval;

    /**
     * Constructor.
     *
     * @param sensorManager  Sensor Manager.
     * @param dataStore      Sensor Data Manager - responsible for adding the last sensor collected.
     * @param lifecycleOwner Lifecycle Owner.
     */
    private SensorCollector(SensorManager sensorManager, SensorDataSink dataStore, LifecycleOwner lifecycleOwner,int interval) {
        this.sensorManager = sensorManager;
        this.dataSink = dataStore;
        this.lifecycleOwner = lifecycleOwner;
        this.samplingInterval = interval;
        // Registration runs in the constructor, so create starts the data sink and subscribes to
        // lifecycle events before it returns.
        registerSensors();
    }

    /**
     * Creates the sensor manager.
     *
     * @param sensorManager  Sensor Manager.
     * @param dataStore      Sensor Data Manager, responsible for adding the last sensor collected.
     * @param lifecycleOwner Lifecycle Owner.
     * @return A new Sensor Manager.
     */
    public static SensorController create(SensorManager sensorManager, SensorDataSink dataStore, LifecycleOwner lifecycleOwner, int interval) {

        if (sensorManager == null || dataStore == null || lifecycleOwner == null) {
            throw new IllegalArgumentException("RsaSensorManager: Dependency shouldn't be null");
        }
        return new SensorCollector(sensorManager, dataStore, lifecycleOwner,interval);
    }

    /**
     * Register the sensor manager and provide the sampling rate.
     */
    private void registerSensors() {

        // Collects the sensor types present on the device.
        for (Object sensor : SensorType.values()) {
            SensorType sensorType = (SensorType) sensor;
            // Only types with a default sensor on this device are kept. Their listeners are added
            // later, in start.
            if (sensorType != SensorType.UNKNOWN &&
                    sensorManager.getDefaultSensor(sensorType.code) != null) {

                // If sensor exist, register.
                availableSensors.add(sensor);
            }
        }

        // The sink is started before the observer is added, so it is already running when any
        // lifecycle callback registers listeners.
        dataSink.start();
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Releases sensor manager.
     */
    @Override
    public void release() {

        // Listeners are removed before the sink quits, so no new events are forwarded to a stopped
        // sink.
        unregister();

        // Removes the listener.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
            lifecycleOwner.dispose();
        }

        if (dataSink != null) {
            dataSink.quitSafely();
        }

        // With these fields null, start, unregister and onSensorChanged all do nothing after
        // release.
        sensorManager = null;
        dataSink = null;
        lifecycleOwner = null;
    }

    /**
     * Handles app lifecycle - registers or unregisters the sensors.
     */
    @Override
    public void onLifecycleChanged(LifecycleState lifecycleState) {

        SdkLog.logDebug(TAG, "onLifecycleChanged=" + lifecycleState.name());
        // Other states, including STOPPED and DESTROYED, leave the registration unchanged.
        if (lifecycleState == LifecycleState.INITIALIZED || lifecycleState == LifecycleState.RESUMED) {
            start();
        } else if (lifecycleState == LifecycleState.PAUSED) {
            unregister();
        }
    }

    /**
     * Registers all sensors of interest.
     */
    @Override
    public void start() {

        // Listeners are added only while not registered and while the owner reports INITIALIZED or
        // PAUSED. A call in any other state does nothing.
        if (sensorManager != null && dataSink != null && lifecycleOwner != null) {

            // do not register if it was already registered.
            if (!registered && (lifecycleOwner.getLifecycle().getCurrentState() == LifecycleState.INITIALIZED ||
                    lifecycleOwner.getLifecycle().getCurrentState()== LifecycleState.PAUSED)) {


                // An interval of zero means none was given and falls back to the SDK default
                // sampling period, in microseconds.
                int sensorDelay = this.samplingInterval==0 ? MobileAPI.SENSOR_SAMPLING_INTERVAL_DEFAULT_VALUE : this.samplingInterval;
                for (SensorType sensorType : (List<SensorType>) availableSensors) {
                    sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensorType.code), sensorDelay);
                }
                // Set after the loop, so a repeated start cannot register the listeners twice.
                registered = true;
            }
        }
    }

    /**
     * Unregisters all sensors of interest.
     */
    public void unregister() {

        // Sensor Manager already released.
        if (sensorManager == null) {
            return;
        }

        // Removes this listener from every sensor at once and lets start register again.
        sensorManager.unregisterListener(this);
        registered = false;
    }

    /**
     * On accuracy changed - ignored.
     *
     * @param sensor   of interest.
     * @param accuracy infomation
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Provides the sensor update, sensor and timestamp to the sensor event.
     *
     * @param event of a sensor of interest.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events that arrive after release are dropped, because dataSink is then null.
        if (dataSink != null && event != null) {
            dataSink.handleSensorEvent(event);
        }
    }
}
