/*
 * Starts SplashActivity from the package's launch intent and moves the main looper's clock forward
 * to check both when and where it navigates. launch() checks that nothing has started after one
 * second and that the splash is finishing after three. The two tests differ only in whether MyPref
 * holds login set to "done".
 */
package com.evrevio.oscarDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrevio.oscarDriver.activities.HomeActivity;
import com.evrevio.oscarDriver.activities.LogInActivity;
import com.evrevio.oscarDriver.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher opens the splash, which opens login, or home for a driver already logged in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be the splash itself, or the whole flow is tested
        // from the wrong start.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // No activity may start within the first second; after two more seconds, three in all, the
        // next one has started and the splash is finishing.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void opensLoginAfterThreeSeconds() {
        assertEquals(LogInActivity.class.getName(),
                shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensHomeWhenLoggedIn() {
        // A "login" value of "done" in MyPref marks a driver who is already logged in, which sends
        // the splash to HomeActivity instead of LogInActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0)
                .edit().putString("login", "done").commit();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
    }
}
