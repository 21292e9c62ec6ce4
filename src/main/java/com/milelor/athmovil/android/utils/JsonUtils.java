/*
 * Parses JSON into a requested class through one shared Gson instance and stores the raw text on
 * results that are BaseResponse objects. In debug mode it also logs the body under the class name,
 * split into 4000-character pieces.
 */
package com.milelor.athmovil.android.utils;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

public class JsonUtils {

    private static final Gson gson = new Gson();

    private static final int JSON_CHUNK_CHARACTERS = 4000;

    /**
     * Gson syntax errors and state errors both surface as JsonSyntaxException, so callers need to
     * catch only that type.
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        T response;
        try {
            response = GsonInstrumentation.fromJson(gson, json, clazz);
        } catch (JsonSyntaxException | IllegalStateException e) {
            throw new JsonSyntaxException(e);
        }

        if (response instanceof BaseResponse) {
            ((BaseResponse)response).setResponseBody(json);
        }

        if (AppManager.getApplicationInstance() != null && AppManager.getApplicationInstance().isDebugMode()) {
            // Log the body in chunks so long responses are not truncated
            int nextPos;
            // For example, a 9000-character body is logged as three pieces of 4000, 4000 and 1000
            // characters.
            for (int pos = 0; pos < json.length(); pos = nextPos) {
                nextPos = Math.min(pos + JSON_CHUNK_CHARACTERS, json.length());
                LogInstrumentation.d(clazz.getName(), json.substring(pos, nextPos));
            }
        }

        return response;
    }

}
