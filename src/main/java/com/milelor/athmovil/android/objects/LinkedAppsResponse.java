/*
 * Response whose nested content object, created in the constructor, holds a list of linked-app
 * entries that getLinkedApps returns as is, possibly null.
 */
package com.milelor.athmovil.android.objects;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public class LinkedAppsResponse extends BaseResponse {

    private final LinkedAppsContent content;

    public LinkedAppsResponse() {
        content = new LinkedAppsContent();
    }

    public ArrayList<LinkedAppsObject> getLinkedApps() {
        return content.relationList;
    }

    static class LinkedAppsContent {
        ArrayList<LinkedAppsObject> relationList;
    }

}
