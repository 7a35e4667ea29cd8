/*
 * Shares one StandInServer across the test run: server starts it lazily on port 0 and points HTTP
 * proxying and the tracking base URL at it. signIn and smsCode go through that server, signIn
 * storing the returned token, mobile and id with SpUtils. waitFor advances the main looper in 20
 * ms steps until a condition holds or the timeout passes.
 */
package com.example.zgwuliupingtai;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.zgwuliupingtai.http.RtRxOkHttp1;
import com.example.zgwuliupingtai.utils.SpUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared test support: the stand-in server (started once and pointed at through system
 * properties), a signed-in seeded user, and waiting for replies observed on the main looper.
 */
public final class TestSupport {
    public static final String VERIFIED = "13800000001";
    public static final String UNVERIFIED = "13800000002";

    private static StandInServer server;

    private TestSupport() {
    }

    /**
     * Synchronized so that callers racing on the first call start only one server; port 0 leaves
     * the choice of port to the server, which getPort then reports.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            System.setProperty(RtRxOkHttp1.TRACK_BASE_URL, "http://127.0.0.1:" + server.getPort() + "/");
        }
        return server;
    }

    /** Stores the token, mobile and id of a seeded user as RegisterActivity does after login. */
    public static String signIn(Context context, String mobile) {
        // The array holds token, mobile and id in that order; null means the number is not a
        // seeded user.
        String[] login = server().signIn(mobile);
        if (login == null) {
            throw new AssertionError("no seeded user " + mobile);
        }
        SpUtils.saveToken(context, login[0]);
        SpUtils.savePhoneCode(context, login[1]);
        SpUtils.saveId(context, login[2]);
        return login[2];
    }

    public static String smsCode(String mobile) {
        return server().lastSmsCode(mobile);
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 5000);
    }

    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        while (true) {
            // Idling comes first, so work posted before the call runs before the first check; the
            // condition is checked once more after the deadline has passed before the test fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // With the default 5000 ms and 20 ms sleeps this allows roughly 250 rounds, each also
            // moving the looper clock 20 ms ahead.
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Re-sets the interrupt flag that the catch cleared before failing the test.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
