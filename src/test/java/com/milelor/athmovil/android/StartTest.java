/*
 * Checks where the launch chain from the launcher intent ends: on a fresh install, after the
 * splash is paused and resumed during its delay, and when the isRooted preference is set.
 */
package com.milelor.athmovil.android;

import android.app.Activity;

import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.RootedDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void freshInstallReachesLogin() throws Exception {
        Activity reached = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, reached.getClass());
    }

    @Test
    public void splashLeftDuringItsDelayGoesOnWhenBack() throws Exception {
        // The splash is built directly so its lifecycle can be driven. Stopping it during its
        // delay must start nothing, and after restart and resume it must still reach the login.
        ActivityController<SplashScreen> splash =
                Robolectric.buildActivity(SplashScreen.class, AppLauncher.launcherIntent()).setup();
        splash.pause().stop();
        assertNull(AppLauncher.nextStarted(splash.get()));
        splash.restart().resume();
        assertEquals(LogInActivity.class, AppLauncher.follow(splash.get(), 5).getClass());
    }

    @Test
    public void rootedDeviceReachesRootedScreen() throws Exception {
        // The isRooted flag is written before the launch, so the start chain ends on
        // RootedDeviceActivity instead of the login.
        AthMovilUtils.setPrefsBoolean("isRooted", true, AppManager.getApplicationInstance());
        Activity reached = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(RootedDeviceActivity.class, reached.getClass());
    }
}
