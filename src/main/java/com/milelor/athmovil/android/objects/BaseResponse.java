/*
 * Serializable base response holding a responder name and message, the raw response body, field
 * and global error lists, a message and an exception string. Several response and object types
 * extend it and inherit its equals and hashCode. Only the responder name, responder message and
 * body have setters; the error lists, message and exception have getters only.
 */
package com.milelor.athmovil.android.objects;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

@Instrumented
public class BaseResponse implements Serializable {

    private String responderName;

    private String responderMessage;

    private String responseBody;

    /**
     * Compared with Objects.equals, so list contents and order both matter; the getter hands back
     * this stored list itself.
     */
    private ArrayList<String> fieldErrors;

    private ArrayList<String> globalErrors;

    private String message;

    private String exception;

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BaseResponse))
            return false;
        BaseResponse otherResponse = (BaseResponse) object;
        // All seven fields must match, with two nulls counting as equal; subclass fields are not
        // compared, so subclass instances with equal base fields are equal.
        return Objects.equals(responderName, otherResponse.responderName)
                && Objects.equals(responderMessage, otherResponse.responderMessage)
                && Objects.equals(responseBody, otherResponse.responseBody)
                && Objects.equals(fieldErrors, otherResponse.fieldErrors)
                && Objects.equals(globalErrors, otherResponse.globalErrors)
                && Objects.equals(message, otherResponse.message)
                && Objects.equals(exception, otherResponse.exception);
    }

    public String getException() {
        return exception;
    }

    public ArrayList<String> getFieldErrors() {
        return fieldErrors;
    }

    public ArrayList<String> getGlobalErrors() {
        return globalErrors;
    }

    public String getMessage() {
        return message;
    }

    public String getResponderMessage() {
        return responderMessage;
    }

    public String getResponderName() {
        return responderName;
    }

    public String getResponseBody() {
        return responseBody;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                responderName,
                responderMessage,
                responseBody,
                fieldErrors,
                globalErrors,
                message,
                exception
        );
    }

    public void setResponderMessage(String responderMessage) {
        this.responderMessage = responderMessage;
    }

    public void setResponderName(String responderName) {
        this.responderName = responderName;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

}
