package com.milelor.athmovil.android;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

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
        ShadowLog.stream.close();
        ShadowLog.stream = null;
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }
}
