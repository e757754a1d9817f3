package com.quarovan.chrpandroid;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.quarovan.chrpandroid.activity.LoginActivity;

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
}
