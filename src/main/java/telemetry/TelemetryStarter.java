package telemetry;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.List;

/**
 * Starts Firebase, which the app's analytics, messaging and remote configuration run on. The
 * Firebase options come from the app's resources (google_app_id, google_api_key, project_id).
 */
public final class TelemetryStarter {

    private TelemetryStarter() {
    }

    /**
     * Initialises Firebase at the application's start, once.
     */
    public static void start(Context context) {
        if (getFirebaseToken(context).isEmpty()) {
            initialize(context);
        }
    }

    /**
     * @return the application id of the default Firebase app, or "" while Firebase is not
     * initialised.
     */
    public static String getFirebaseToken(Context context) {
        List<FirebaseApp> apps = FirebaseApp.getApps(context);
        for (FirebaseApp app : apps) {
            if (FirebaseApp.DEFAULT_APP_NAME.equals(app.getName())) {
                String id = app.getOptions().getApplicationId();
                return id == null ? "" : id;
            }
        }
        return "";
    }

    /**
     * Initialises the default Firebase app from the app's resources.
     */
    public static void initialize(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
