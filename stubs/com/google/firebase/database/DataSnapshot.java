// Stand-in for Firebase Realtime Database (not served here): the value at a location when a
// listener fired. getValue(Class) maps it onto an instance of the class by field name (as
// CheckInActivity reads PosTransaction); whole numbers arrive as Long, others as Double.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class DataSnapshot {

    private static final Gson MAPPER = new GsonBuilder()
            .serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value mapped onto clazz, or null when nothing is stored at the location. */
    public <T> T getValue(Class<T> clazz) {
        if (value == null) {
            return null;
        }
        try {
            return MAPPER.fromJson(MAPPER.toJsonTree(value), clazz);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert value to " + clazz.getName() + ": " + e.getMessage());
        }
    }
}
