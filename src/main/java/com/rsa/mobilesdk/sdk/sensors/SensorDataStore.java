package com.rsa.mobilesdk.sdk.sensors;

import com.rsa.mobilesdk.sdk.NumericConstants;
import com.rsa.mobilesdk.sdk.SdkLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.rsa.mobilesdk.sdk.sensorevents.SensorSample;

import com.rsa.mobilesdk.sdk.sensorcontracts.SensorDataProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store used to add and store sensor events
 */
public class SensorDataStore implements SensorDataProvider {

    /**
     * On export, blocks the producer to add more items in the data store.
     */
    private final AtomicBoolean exporting = new AtomicBoolean(false);
    /**
     * Corresponding SensorType map.
     */
    private final Map sensorTypes;
    /**
     * Holds the latest sensor events.
     */
    private Map queues;
    /**
     * Checks collected max sensor
     */
    static boolean bufferFull = false;

    /**
     * Constructor of this object.
     *
     * @param sensorTypes to identify the active registered sensors.
     */
    private SensorDataStore(Map sensorTypes) {
        this.sensorTypes = sensorTypes;
        this.queues =  new HashMap<>();
        this.initQueues();
    }

    /**
     * Creates a new sensor data manager.
     *
     * @param sensorConfig to identify the registered sensors.
     * @return a new sensor manager.
     */
    public static SensorDataProvider create( Map sensorConfig){

        // A null map is rejected. An empty map gives a store whose addSample keeps nothing.
        if (sensorConfig == null) {
            throw new IllegalArgumentException("SensorDataManager : Sensors identifiers map shouldn't be null");
        }

        return new SensorDataStore(sensorConfig);
    }

    /**
     * Initializes the queue, one for each sensor type.
     */
    private void initQueues() {
        Iterator itr = sensorTypes.keySet().iterator();

        while (itr.hasNext()) {
            Integer key = (Integer) itr.next();
            // One bounded queue per configured sensor code. Samples of any other type are dropped
            // in addSample.
            queues.put(key, new CapacityBlockingQueue(NumericConstants.defaultLevel));
        }
    }

    /**
     * Static state: it reflects only the queue written by the latest addSample, across all
     * instances.
     */
    public static boolean isBufferFull() {
        return bufferFull;
    }

    /**
     * Releases sensor field data sources.
     */
    @Override
    public void release() {
        SdkLog.logDebug("RsaSensorManager", "releaseResources");
        // After this, addSample ignores samples and toJson returns null.
        queues = null;
    }

    /**
     * Adds a sensor of interest - wraps the event
     *
     * @param sensor of interest.
     */
    @Override
    public synchronized void addSample(SensorSample sensor) {

        // In case of exporting or disposing, do nothing.
        if (exporting.get() || sensor == null || queues == null) {
            return;
        }

        // Look up the queue for the sensor type.
        CapacityBlockingQueue queue = (CapacityBlockingQueue) queues.get(sensor.type);
        // A sample whose type has no queue is ignored.
        if (queue != null) {
            queue.addDroppingOldest(sensor);
            // True only when the queue just written holds exactly 5 samples; any other size resets
            // the flag.
            if(queue.size() == 5) { //collected max 5 sensors
                bufferFull =  true;
            }else{
                bufferFull =  false;
            }
            SdkLog.logDebug("isSensorcollectedmax ",String.valueOf(bufferFull));
        }
    }

    /**
     * Returns the JSON representation of the state of this object.
     *
     * @return a JSON representation of this object.
     */
    @Override
    public JSONObject toJson() throws JSONException {

        if (queues == null || sensorTypes == null) {
            return null;
        }

        // While this flag is set, addSample drops incoming samples instead of changing the queues
        // being read.
        exporting.set(true);

        JSONObject json = new JSONObject();
        Iterator itr = queues.keySet().iterator();

        while (itr.hasNext()) {

            Integer key = (Integer) itr.next();
            CapacityBlockingQueue queue = (CapacityBlockingQueue) queues.get(key);
            SensorType sensorType = (SensorType) sensorTypes.get(key);

            if (queue == null || sensorType == null) {
                continue;
            }

            JSONArray jsonArray = new JSONArray();
            // ArrayBlockingQueue iterates from oldest to newest, so each array keeps arrival
            // order.
            Iterator iterator = queue.iterator();

            while (iterator.hasNext()) {

                SensorSample obj = (SensorSample) iterator.next();
                JSONObject sensorObj = new JSONObject();
                sensorObj.put("x", obj.x);
                sensorObj.put("y", obj.y);
                sensorObj.put("z", obj.z);
                sensorObj.put("unit", sensorType.unit);
                sensorObj.put("timestamp", String.valueOf(obj.timestamp));
                jsonArray.put(sensorObj);
            }

            // Do not export if nothing was recorded.
            if (jsonArray.length() > 0) {
                // Keyed by label, for example "Gyroscope". Sensors with no samples are left out.
                json.put(sensorType.label, jsonArray);
            }
        }

        exporting.set(false);
        return json;
    }



    /**
     * Checks if exporting to a JSON string is in progress.
     *
     * @return true in case exporting is in progress.
     */
    @Override
    public boolean isExporting() {
        return exporting.get();
    }
}
