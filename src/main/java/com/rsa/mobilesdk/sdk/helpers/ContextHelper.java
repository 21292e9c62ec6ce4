package com.rsa.mobilesdk.sdk.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.rsa.mobilesdk.sdk.SdkLog;
import com.rsa.mobilesdk.sdk.lifecycle.LifecycleState;
import com.rsa.mobilesdk.sdk.lifecyclesupport.Lifecycle;
import com.rsa.mobilesdk.sdk.lifecyclesupport.LifecycleAware;
import com.rsa.mobilesdk.sdk.lifecyclesupport.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ContextHelper {

    private static final String TAG = "ContextHelper";

    /**
     * Returns a new owner that follows the foreground state of the context's Application. It
     * starts in INITIALIZED, moves to RESUMED when an activity of the app starts and to PAUSED
     * when the last one stops. When no Application can be reached from the context, the owner
     * stays in INITIALIZED.
     *
     * @throws IllegalArgumentException for a null context
     */
    public static LifecycleOwner getLifecycleOwner(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null");
        }
        Application application = null;
        if (context instanceof Application) {
            application = (Application) context;
        } else if (context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
        ActivityLifecycleOwner owner = new ActivityLifecycleOwner(application);
        if (application != null) {
            application.registerActivityLifecycleCallbacks(owner);
        } else {
            SdkLog.logDebug(TAG, "No application context, lifecycle events are not tracked");
        }
        return owner;
    }

    /**
     * Owner and lifecycle in one object, fed by the Application's activity callbacks.
     */
    private static class ActivityLifecycleOwner implements LifecycleOwner, Lifecycle,
            Application.ActivityLifecycleCallbacks {

        private final List<LifecycleAware> observers = new CopyOnWriteArrayList<>();
        private Application application;
        private volatile LifecycleState currentState = LifecycleState.INITIALIZED;
        // Activity callbacks arrive on the main thread only.
        private int startedActivities;

        ActivityLifecycleOwner(Application application) {
            this.application = application;
        }

        @Override
        public Lifecycle getLifecycle() {
            return this;
        }

        @Override
        public synchronized void dispose() {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
                application = null;
            }
            observers.clear();
        }

        @Override
        public void addObserver(LifecycleAware observer) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }

        @Override
        public void removeObserver(LifecycleAware observer) {
            observers.remove(observer);
        }

        @Override
        public LifecycleState getCurrentState() {
            return currentState;
        }

        /**
         * Observers run first and see the old state in getCurrentState, then the new state is
         * stored. A repeated state is not dispatched again.
         */
        private synchronized void moveTo(LifecycleState state) {
            if (state == currentState) {
                return;
            }
            for (LifecycleAware observer : observers) {
                observer.onLifecycleChanged(state);
            }
            currentState = state;
        }

        /**
         * The first started activity brings the app to the foreground (RESUMED). Moving between
         * two activities never drops the count to zero, because the next one starts before the
         * previous one stops.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0) {
                moveTo(LifecycleState.RESUMED);
            }
        }

        /**
         * The last stopped activity sends the app to the background (PAUSED).
         */
        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0 && --startedActivities == 0) {
                moveTo(LifecycleState.PAUSED);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
