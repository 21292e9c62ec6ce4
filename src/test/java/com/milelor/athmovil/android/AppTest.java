package com.milelor.athmovil.android;

import android.os.Looper;

import com.milelor.athmovil.android.webServices.ApiClientProvider;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

import okhttp3.OkHttpClient;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets the stand-in server with its data file's state, the app pointed at it, and a
 * process that looks new: Robolectric makes a new Application for every test in one JVM, where
 * the libraries' process-wide singletons would outlive it.
 */
public abstract class AppTest {

    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
        // The device's log, fresh for each test, where its logcat (stubs/device) reads it.
        ShadowLog.stream = new PrintStream(new FileOutputStream(System.getenv("DEVICE_LOG")), true);
    }

    @After
    public void endProcess() throws Exception {
        // Calls still on their way are answered into this test, not the next one's main looper.
        settle();
        ShadowLog.stream.close();
        ShadowLog.stream = null;
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /**
     * Waits (at most 10 s) until the app's calls on their way (the server's, the Firebase
     * stand-ins') are answered, and runs their answers on the main thread.
     */
    static void settle() throws Exception {
        Field http = ApiClientProvider.class.getDeclaredField("httpClient");
        http.setAccessible(true);
        OkHttpClient client = (OkHttpClient) http.get(null);
        long end = System.currentTimeMillis() + 10_000;
        do {
            while (busy(client) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (busy(client) && System.currentTimeMillis() < end);
    }

    private static boolean busy(OkHttpClient client) {
        if (client != null && client.dispatcher().runningCallsCount() > 0) {
            return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (java.util.Arrays.asList("firestore-get", "auth-sign-in", "remote-config-fetch").contains(thread.getName())) {
                return true;
            }
        }
        return false;
    }
}
