/*
 * Base class for detectors that keep an in-memory trail of events. With logging enabled,
 * recordEvent stores a timestamped entry and also writes a debug line. buildLogJson later wraps
 * all stored entries in a JSON array under a key chosen by the caller. With logging disabled
 * nothing is stored or printed, so the JSON holds an empty array.
 */
package com.rsa.mobilesdk.sdk;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DetectionLog {
    private boolean loggingEnabled;
    private List logEntries = new ArrayList();

    DetectionLog(boolean isLoggingEnabled){
        this.loggingEnabled = isLoggingEnabled;
    }

    /**
     * An entry reads time-event-value, e.g. event 2003 with value 4 becomes the current
     * milliseconds followed by -2003-4.
     */
    protected void recordEvent(String eventName, String value) {
        if(this.loggingEnabled) {
            //Data Collection Logs
            if(this.logEntries != null) {
                this.logEntries.add(System.currentTimeMillis() + "-" + eventName + "-" + value);
            }
            //Debugging
            logDetection("LogCollector", eventName, value);
        }
    }

    /**
     * Returns null if building the JSON throws, so callers may receive a null log.
     */
    protected String buildLogJson(String className) {
        String result;
        try {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            if(logEntries!=null) {
                for (Object item : logEntries) {
                    array.put(item);
                }
            }
            json.put(className, array);
            result = JSONObjectInstrumentation.toString(json);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    protected boolean isLoggingEnabled(){
        return this.loggingEnabled;
    }

    protected void logDetection(String className, String eventName, String value) {
        if (this.loggingEnabled) {
            // Debug lines use @ separators and a fixed trailing 1, e.g. event 2007 with value 3
            // prints 2007@3@1.
            SdkLog.logDebug(className, eventName + "@" + value + "@1");
        }
    }

}
