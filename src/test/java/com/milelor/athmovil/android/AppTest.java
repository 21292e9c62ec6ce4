package com.milelor.athmovil.android;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;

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
    }

    @After
    public void endProcess() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }
}
