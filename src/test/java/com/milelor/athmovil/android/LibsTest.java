/*
 * Robolectric tests that drive the app from its launcher and check its library-level behaviour
 * through what it stores, logs and sends to a local test server. Most tests first call signIn,
 * which types fixed credentials and expects the dashboard. They then read back what the server
 * recorded through server, a plain HTTP helper built on the base URL from StandIn.url().
 * serverDecrypts lets the server, not the test, undo the app's encryption, so the tests confirm
 * that both sides share one wire format. One test swaps in RootedDevice as the application so the
 * superuser package exists before the app's own start runs.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.google.firebase.analytics.AnalyticsStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.RootedDeviceActivity;

import org.junit.Test;
import app.process.ProcessInfo;
import app.process.ProcessInspector;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library parts under the app: the device-risk data sign-in sends and the root check at the
 * app's start, the encrypted preferences, the wire cipher, analytics and the card-logo cache.
 */
@RunWith(RobolectricTestRunner.class)
public class LibsTest extends AppTest {

    /** A device with a superuser app installed before the app starts. */
    public static class RootedDevice extends AppManager {
        /**
         * The package is installed before super.onCreate() because the root check runs while the
         * application is being created. The test reads the isRooted flag before any screen starts,
         * so a package installed after this call would not be seen by that check.
         */
        @Override
        public void onCreate() {
            // A bare PackageInfo with matching package names on it and its ApplicationInfo is
            // enough for the shadow package manager to list the package as installed.
            PackageInfo superuser = new PackageInfo();
            superuser.packageName = "eu.chainfire.supersu";
            superuser.applicationInfo = new ApplicationInfo();
            superuser.applicationInfo.packageName = superuser.packageName;
            shadowOf(getPackageManager()).installPackage(superuser);
            super.onCreate();
        }
    }

    /**
     * Taken from the running app; the tests use it to read preferences, resources, files and
     * system services.
     */
    private final AppManager app = AppManager.getApplicationInstance();

    /**
     * The launcher chain must end on the sign-in screen, and after the tap the dashboard must be
     * the next screen. The tests that need a signed-in session call this first, and the sign-in is
     * what delivers the device data and starts the logo download that later tests check.
     */
    private Activity signIn() throws Exception {
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Maria#2024");
        login.findViewById(R.id.btnLogIn).performClick();
        Activity dashboard = AppLauncher.follow(login, 1);
        assertEquals(DashboardNavigationActivity.class, dashboard.getClass());
        return dashboard;
    }

    /**
     * Sends a request to the test server under its base URL and returns the reply body as UTF-8
     * text. A JSON body, when given, is written before the reply is read; a null body sends none.
     * An error status makes getInputStream throw, so a failed call fails the test.
     */
    private static String server(String method, String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(StandIn.url() + "/" + path).openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            // setDoOutput must be set before getOutputStream, or HttpURLConnection refuses to open
            // the output stream.
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The server's decryption of a text the app encrypted. */
    private static String serverDecrypts(String hex) throws Exception {
        // Wraps the hex text as {"text": ...} and returns the "plain" field of the server's reply.
        JsonObject text = new JsonObject();
        text.addProperty("text", hex);
        return JsonParser.parseString(server("POST", "standin/decrypt", text.toString()))
                .getAsJsonObject().get("plain").getAsString();
    }

    @Test
    public void signInSendsTheDeviceRiskDataOfTheDevice() throws Exception {
        // Each field is compared with what the test runtime itself reports, so the test holds on
        // any configured device. For example, a display of 320x470 pixels must reach the server as
        // ScreenSize "320x470".
        signIn();
        JsonObject info = JsonParser.parseString(server("GET", "standin/deviceinfo", null)).getAsJsonObject();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(Build.MODEL, info.get("DeviceModel").getAsString());
        assertEquals("Android", info.get("DeviceSystemName").getAsString());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.get("DeviceSystemVersion").getAsString());
        assertEquals(screen.widthPixels + "x" + screen.heightPixels, info.get("ScreenSize").getAsString());
        assertEquals(Locale.getDefault().getLanguage(), info.get("Languages").getAsString());
        // Compromised is 0 here because this test runs with the default application, which has no
        // superuser package installed.
        assertEquals(0, info.get("Compromised").getAsInt());
        assertEquals(0, info.get("Emulator").getAsInt());
        // Only the key's length, 32 characters, is checked, not its value.
        assertEquals(32, info.get("RSA_ApplicationKey").getAsString().length());
    }

    @Test
    @Config(application = RootedDevice.class)
    public void rootedDeviceIsRecordedAtStartAndStopsTheApp() throws Exception {
        // The flag is already true before any activity starts, so it was written during the
        // application's creation.
        assertTrue(AthMovilUtils.getPrefsBoolean("isRooted", false));
        Activity splash = AppLauncher.start(AppLauncher.launcherIntent());
        // (A screen an earlier test's late answer opens is passed over.)
        android.content.Intent next = AppLauncher.nextStarted(splash);
        // Started intents are taken one at a time until the rooted-device screen appears. A null
        // from nextStarted means no such screen was started, which the assertion below rejects.
        while (next != null && !next.getComponent().getClassName().equals(RootedDeviceActivity.class.getName())) {
            next = AppLauncher.nextStarted(splash);
        }
        assertTrue(next != null);
    }

    @Test
    public void preferencesAreStoredEncrypted() {
        AthMovilUtils.setPrefsString("pinPassword", "Contraseña#2024", app);
        // The raw preferences file is read directly in private mode (0) to see the text as stored,
        // not through the decrypting getter.
        String stored = app.getSharedPreferences("ath_movil_settings", 0).getString("pinPassword", null);
        // The stored text lacks the plain value while the getter returns it unchanged, so the
        // setter encrypts and the getter decrypts.
        assertFalse(stored.contains("Contraseña"));
        assertEquals("Contraseña#2024", AthMovilUtils.getPrefsString("pinPassword", app));
        // The same value stored again doesn't give the same text: each value has its own IV.
        AthMovilUtils.setPrefsString("pinPassword", "Contraseña#2024", app);
        assertNotEquals(stored, app.getSharedPreferences("ath_movil_settings", 0).getString("pinPassword", null));
        assertEquals("Contraseña#2024", AthMovilUtils.getPrefsString("pinPassword", app));
    }

    @Test
    public void serverDecryptsWhatTheAppEncrypts() throws Exception {
        // The text has a non-ASCII letter and a symbol outside Latin-1, so the round trip also
        // checks that both sides use the same character encoding.
        assertEquals("Contraseña#2024 ✓", serverDecrypts(AesCipher.encrypt("Contraseña#2024 ✓")));
    }

    @Test
    public void userActionsAndScreensReachAnalyticsWithTheCustomerIdEncrypted() throws Exception {
        Activity dashboard = signIn();
        android.view.View qr = dashboard.findViewById(R.id.fab_open_qr_scanner);
        // The click listener is attached some time after the dashboard appears, so the test waits
        // for it before clearing the events logged during sign-in.
        assertTrue(AppLauncher.waitFor(qr::hasOnClickListeners));
        AnalyticsStandIn.clear();
        qr.performClick();
        // Clearing just before the click makes the click's event the first one logged.
        AnalyticsStandIn.LoggedEvent event = AnalyticsStandIn.loggedEvents().get(0);
        assertEquals("user_action", event.name);
        assertEquals("dashboard_qr_icon_selected", event.params.getString("action_name"));
        // The customer id never appears in plain form, and the server decrypting it back to "1001"
        // shows it was encrypted with the shared cipher.
        assertNotEquals("1001", event.params.getString("customer_id"));
        assertEquals("1001", serverDecrypts(event.params.getString("customer_id")));
        // The scanner it opens is a tracked screen.
        AppLauncher.start(AppLauncher.nextStarted(dashboard));
        AnalyticsStandIn.LoggedEvent screen = AnalyticsStandIn.loggedEvents().get(1);
        assertEquals("screen_view", screen.name);
        assertEquals("scan_qr_code_default_screen", screen.params.getString("screen_name"));
        assertEquals("1001", serverDecrypts(screen.params.getString("customer_id")));
    }

    @Test
    // Graphics as the app's start draws them (AppStart): files are decoded by the native code.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardLogosAreFetchedFromTheServerAndCached() throws Exception {
        Activity dashboard = signIn();
        // getDir opens or creates the app-private directory of that name, where the logo and
        // background files are expected.
        File logos = app.getDir("021502011", 0);
        // The files appear only once the background download finishes, hence the wait.
        assertTrue(AppLauncher.waitFor(() -> new File(logos, "logo.png").exists() && new File(logos, "background.png").exists()));
        // The institution's colour is saved under a preference key ending in the same directory
        // name.
        assertEquals("#1d4f91", AthMovilUtils.getPrefsString("hexColor-021502011", app));
        // The home card draws the logo the server serves (96x32 in the bank's colour), read back from the saved file.
        assertTrue(AppLauncher.waitFor(() -> {
            android.widget.ImageView logo = dashboard.findViewById(R.id.iv_institution_logo);
            android.graphics.Bitmap drawn = logo != null && logo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    ? ((android.graphics.drawable.BitmapDrawable) logo.getDrawable()).getBitmap() : null;
            // getPixel returns ARGB, so 0xff1d4f91 is #1d4f91 fully opaque. A size of 96x32 means
            // the drawable holds the served image at its own size.
            return drawn != null && drawn.getWidth() == 96 && drawn.getHeight() == 32 && drawn.getPixel(0, 0) == 0xff1d4f91;
        }));
    }

    @Test
    public void processInspectorListsTheAppsOwnProcessesAndFindsTheCurrentOne() {
        // Two processes are registered: the app's own, with its process name, uid and pid, and
        // another app's with a different uid and pid. Only the first shares the app's uid, so
        // getSameUidProcesses returns one entry.
        android.app.ActivityManager.RunningAppProcessInfo main = new android.app.ActivityManager.RunningAppProcessInfo(
                app.getApplicationInfo().processName, android.os.Process.myPid(), null);
        main.uid = app.getApplicationInfo().uid;
        android.app.ActivityManager.RunningAppProcessInfo other = new android.app.ActivityManager.RunningAppProcessInfo(
                "com.other.app", android.os.Process.myPid() + 1, null);
        other.uid = app.getApplicationInfo().uid + 1;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Arrays.asList(main, other));
        assertEquals(1, ProcessInspector.INSTANCE.getSameUidProcesses(app).size());
        ProcessInfo current = ProcessInspector.INSTANCE.getCurrentProcessInfo(app);
        assertEquals(android.os.Process.myPid(), current.getPid());
        // The current process is the record whose pid matches this process's, and that record
        // carries the application's own process name.
        assertTrue(current.isMainProcess());
    }
}
