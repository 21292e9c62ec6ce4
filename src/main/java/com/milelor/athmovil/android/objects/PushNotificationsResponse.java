/*
 * Exposes four subscription flags from a nested content object. content is never assigned here, so
 * it must be filled in before any getter runs or each getter throws NullPointerException.
 */
package com.milelor.athmovil.android.objects;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class PushNotificationsResponse extends BaseResponse {

    private static final long serialVersionUID = 8598519834877111353L;

    static class PushContent {
        boolean subscribed;
        boolean subscribedToCurrentUser;
        boolean subscribedToOtherUser;
        boolean showCard;
    }

    PushContent content;

    public boolean isSubscribed() {
        return content.subscribed;
    }

    public boolean isSubscribedToCurrentUser() {
        return content.subscribedToCurrentUser;
    }

    public boolean isSubscribedToOtherUser() {
        return content.subscribedToOtherUser;
    }

    public boolean canShowCard() {
        return content.showCard;
    }
}
