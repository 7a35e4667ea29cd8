package com.example.zgwuliupingtai;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.zgwuliupingtai.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Tests that change the platform's state (orders published, cancelled, changed) talk to a fresh
 * stand-in server of their own (the platform is reached through http.proxyPort), signed in as the
 * seeded verified user. Tracking keeps using the shared server, whose base URL is read once.
 */
public abstract class OwnServerTest {
    protected StandInServer server;
    protected String token, uid;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startOwnServer() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        TestSupport.server();
        server = StandInServer.start(0);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        String[] login = server.signIn(TestSupport.VERIFIED);
        token = login[0];
        uid = login[2];
        SpUtils.saveToken(context, token);
        SpUtils.savePhoneCode(context, login[1]);
        SpUtils.saveId(context, uid);
    }

    @After
    public void backToSharedServer() {
        System.setProperty("http.proxyPort", String.valueOf(TestSupport.server().getPort()));
        server.stop();
    }

    /** Runs the main looper (its clock too, for animations and timers) until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
