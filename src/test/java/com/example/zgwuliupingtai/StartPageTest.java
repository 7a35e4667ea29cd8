/*
 * Checks where the splash screen routes: to RegisterActivity with no saved token, to MainActivity
 * with one, and that MainActivity.isForeground follows its resume and pause. routeAfterDelay waits
 * out the splash's delay with real sleeps and main-looper idling.
 */
package com.example.zgwuliupingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.zgwuliupingtai.activity.login.RegisterActivity;
import com.example.zgwuliupingtai.activity.login.StartPageActivityActivity;
import com.example.zgwuliupingtai.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    private String routeAfterDelay() throws InterruptedException {
        StartPageActivityActivity splash = Robolectric.buildActivity(StartPageActivityActivity.class).setup().get();
        Intent next = null;
        // At most 40 rounds of 100 ms, about four seconds; null comes back when nothing started,
        // which then fails the assertEquals against the expected class name.
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashWithoutTokenGoesToRegistration() throws Exception {
        // Robolectric gives each test a fresh application, so a token saved by the other test is
        // not present here.
        assertEquals(RegisterActivity.class.getName(), routeAfterDelay());
    }

    @Test
    public void splashWithTokenGoesToMain() throws Exception {
        // The token is saved before routeAfterDelay builds the splash, so the splash finds it when
        // it decides where to go.
        SpUtils.saveToken(RuntimeEnvironment.getApplication(), "t-1");
        assertEquals(MainActivity.class.getName(), routeAfterDelay());
        // MainActivity counts as in the foreground only while it is resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.isForeground);
        main.pause();
        assertFalse(MainActivity.isForeground);
    }
}
