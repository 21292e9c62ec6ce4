/*
 * BaseResponse subclass adding an app description and an app id with plain getters and setters;
 * equals and hashCode are inherited, so these two fields do not affect equality.
 */
package com.milelor.athmovil.android.objects;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class LinkedAppsObject extends BaseResponse {

    private String appDescription;

    private String appID;

    public String getAppDescription() {
        return appDescription;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

}
