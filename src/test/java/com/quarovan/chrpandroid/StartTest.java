/*
 * Launches the whole app through AppDriver and checks which screen ends up in front. On a fresh
 * install that is the login screen. When INTERNET is passed to launch, the permission screen comes
 * first: a refusal closes the app, and a grant leads on to login.
 */
package com.quarovan.chrpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;

import org.robolectric.RuntimeEnvironment;

import com.quarovan.chrpandroid.activity.LoginActivity;
import com.quarovan.chrpandroid.activity.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aFreshInstallEndsOnTheLoginScreen() throws Exception {
        AppDriver app = new AppDriver(RuntimeEnvironment.getApplication()).launch();

        assertEquals(LoginActivity.class, app.front().getClass());
    }

    @Test
    public void withoutTheNetworkPermissionsTheSplashAsksForThemAndClosesWhenRefused() throws Exception {
        AppDriver app = new AppDriver(RuntimeEnvironment.getApplication()).launch(Manifest.permission.INTERNET);
        assertEquals(PermissionsActivity.class, app.front().getClass());
        app.answerPermissions(false);
        // front() is null once no screen is left open.
        assertNull(app.front());

        // A second driver starts over with a new launch, this time granting the permission.
        app = new AppDriver(RuntimeEnvironment.getApplication()).launch(Manifest.permission.INTERNET).answerPermissions(true);
        assertEquals(LoginActivity.class, app.front().getClass());
    }
}
