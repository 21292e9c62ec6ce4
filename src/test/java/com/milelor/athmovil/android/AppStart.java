package com.milelor.athmovil.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (README: "Start the app"): boots AppManager, launches the launcher intent and
 * reports the screen it reaches, with a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn.start();
        Activity reached = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        File picture = AppLauncher.screenshot(reached, new File("target/start-screen.png"));
        System.out.println("Reached screen: " + reached.getClass().getName());
        System.out.println("Picture: " + picture.getAbsolutePath());
    }
}
