package com.milelor.athmovil.android.exceptions;

import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Exception carrying field errors and the response that reported them
 */
@Instrumented
public class ErrorException extends AthMovilException {
    /**
     * Kept exactly as passed, and may be null.
     */
    private final ArrayList<String> fieldErrors;

    /**
     * Instantiates a new ErrorException.
     */
    public ErrorException(ArrayList<String> fieldErrors, BaseResponse response) {
        super();
        this.fieldErrors = fieldErrors;
        // The response is stored as extras, so getExtras returns it as an Object that must be cast
        // back to BaseResponse.
        setExtras(response);
    }

    /**
     * Gets the field errors.
     *
     * @return object list of errors
     */
    public ArrayList<ErrorObject> getFieldErrors() {
        // Builds a new list on each call, with one ErrorObject per string in order. A null source
        // gives an empty list.
        ArrayList<ErrorObject> objectList = new ArrayList<>();

        if (fieldErrors != null) {
            for (String fieldError : fieldErrors) {
                ErrorObject errorObject = new ErrorObject(fieldError);
                objectList.add(errorObject);
            }
        }
        return objectList;
    }
}
