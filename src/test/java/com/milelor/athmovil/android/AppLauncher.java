package com.milelor.athmovil.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does (its MAIN/LAUNCHER intent, resolved through the manifest's
 * activity-alias) and follows each screen it starts, until one stays.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    /** The intent a launcher starts the app with: MAIN/LAUNCHER, to the enabled alias. */
    public static Intent launcherIntent() {
        AppManager app = AppManager.getApplicationInstance();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Runs the activity the intent resolves to, then every activity it starts, for up to the given
     * number of steps, letting time pass so that delayed starts (the splash's) happen.
     */
    public static Activity follow(Intent intent, int maxSteps) throws Exception {
        return follow(start(intent), maxSteps);
    }

    /** Follows the screens the current one starts, as above. */
    public static Activity follow(Activity current, int maxSteps) throws Exception {
        for (int step = 0; step < maxSteps; step++) {
            Intent next = nextStarted(current);
            if (next == null) {
                break;
            }
            current = start(next);
        }
        return current;
    }

    /**
     * Lets time pass (the app's clock, and real time for the server's answers) until the activity
     * starts another screen of the app; null if none within about 6 s (as waitFor).
     */
    public static Intent nextStarted(Activity current) throws InterruptedException {
        for (int tick = 0; tick < 120; tick++) {
            idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            // What the system shows (permission prompts, choosers) is no screen of the app.
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** One step of time: the server's answer may arrive, and the main thread runs what is due. */
    public static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Waits until the condition holds (at most about 6 s of real time). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int tick = 0; tick < 120 && !condition.getAsBoolean(); tick++) {
            idle();
        }
        return condition.getAsBoolean();
    }

    public static Activity start(Intent intent) throws Exception {
        ActivityInfo activity = AppManager.getApplicationInstance().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0);
        String name = activity.targetActivity != null ? activity.targetActivity : activity.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /**
     * Writes a picture of the activity's window.
     */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
