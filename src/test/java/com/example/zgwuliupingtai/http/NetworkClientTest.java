/*
 * Calls RtRxOkHttp and RtRxOkHttp1 through createRtRx, which runs the given request and reports to
 * an HttpRxListener as (bean, isSuccess, what). The listener here just stores that triple in
 * reply, and each test waits for it with TestSupport.waitFor. setUp starts the server and a bare
 * Activity for each test. session() builds the token and uid parameters from SpUtils, so signIn or
 * a direct save must come first.
 */
package com.example.zgwuliupingtai.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.zgwuliupingtai.TestSupport;
import com.example.zgwuliupingtai.activity.login.SendCodeActivity;
import com.example.zgwuliupingtai.bean.ExpressageBean;
import com.example.zgwuliupingtai.bean.MyInFoBean;
import com.example.zgwuliupingtai.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

/**
 * The platform and tracking clients against the stand-in server: replies reach the listener,
 * status 2 sends the user to the login screen instead, failures reach the listener unsuccessful.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    /** One listener call: {bean, isSuccess, what}. */
    private final AtomicReference<Object[]> reply = new AtomicReference<>();
    /**
     * reply is atomic so that the value set by the callback is visible to the polling wait,
     * whichever thread delivers it.
     */
    private final HttpRxListener listener = (res, ok, what) -> reply.set(new Object[]{res, ok, what});
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Map<String, String> session() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getToken(activity));
        map.put("uid", SpUtils.getId(activity));
        return map;
    }

    @Test
    public void platformReplyReachesListener() {
        TestSupport.signIn(activity, TestSupport.VERIFIED);
        // The request code 7 must come back unchanged as what.
        RtRxOkHttp.getInstance().createRtRx(activity, RtRxOkHttp.getApiService().getMyInFoNet(session()), listener, 7);
        TestSupport.waitFor(() -> reply.get() != null);

        assertEquals(true, reply.get()[1]);
        assertEquals(7, reply.get()[2]);
        MyInFoBean bean = (MyInFoBean) reply.get()[0];
        assertEquals(1, bean.getStatus());
        assertEquals("张三", bean.getResult().getInfo().getRealname());
        assertEquals(TestSupport.VERIFIED, bean.getResult().getInfo().getMobile());
        assertEquals("1", bean.getResult().getInfo().getIs_auth());
    }

    @Test
    public void trackingQuerySignedAsTheScreenDoesIsAnswered() throws Exception {
        String param = "yunda4304653601427";
        // The sign is the MD5 of param, key and customer, concatenated in that order, written as
        // 32 upper-case hex digits.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((param + "YOUR_API_KEY" + "YOUR_CUSTOMER_ID").getBytes(StandardCharsets.UTF_8));
        Map<String, String> map = new HashMap<>();
        map.put("customer", "YOUR_CUSTOMER_ID");
        // %032X left-pads with zeros; a digest whose first byte is 0x0A would otherwise print only
        // 31 digits.
        map.put("sign", String.format("%032X", new BigInteger(1, md5)));
        map.put("param", param);
        RtRxOkHttp1.getInstance().createRtRx(activity, RtRxOkHttp1.getApiService().getExpressageInFoNet(map), listener, 1);
        TestSupport.waitFor(() -> reply.get() != null);

        assertEquals(true, reply.get()[1]);
        ExpressageBean bean = (ExpressageBean) reply.get()[0];
        assertEquals("0", bean.getState());
        assertEquals(3, bean.getData().size());
        assertTrue(bean.getData().get(0).getContext().contains("已离开"));
    }

    @Test
    public void status2OpensSendCodeActivityWithoutCallingListener() {
        // A token the server rejects makes it answer with status 2.
        SpUtils.saveToken(activity, "expired");
        SpUtils.saveId(activity, "1");
        RtRxOkHttp.getInstance().createRtRx(activity, RtRxOkHttp.getApiService().getMyInFoNet(session()), listener, 1);
        // peek leaves the intent queued, so the next line can still take it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendCodeActivity.class.getName(), next.getComponent().getClassName());
        // Status 2 is handled by opening SendCodeActivity alone; the listener is never called.
        assertNull(reply.get());
    }

    @Test
    public void failedRequestReachesListenerUnsuccessful() throws Exception {
        TestSupport.signIn(activity, TestSupport.VERIFIED);
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 gets a free port, and closing the socket straight away leaves a port that
        // refuses connections. Pointing http.proxyPort there makes the request fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            RtRxOkHttp.getInstance().createRtRx(activity, RtRxOkHttp.getApiService().getMyInFoNet(session()), listener, 3);
            TestSupport.waitFor(() -> reply.get() != null, 15000);
        } finally {
            // Restores the proxy port so later tests can reach the server again.
            System.setProperty("http.proxyPort", port);
        }
        // A failure reports a null bean, false and the request code.
        assertNull(reply.get()[0]);
        assertFalse((Boolean) reply.get()[1]);
        assertEquals(3, reply.get()[2]);
        // A server that stalls is given up on after 60 s.
        Field field = RtRxOkHttp1.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        assertEquals(60000, client.connectTimeoutMillis());
        assertEquals(60000, client.readTimeoutMillis());
    }
}
