/*
 * Exercises LivenessDispatcher without a network. The VerifyServer shadow replaces HttpRequest: it
 * records each URL and a copy of each form, and answers from a queue of scripted replies posted to
 * the main looper. A recording listener turns every callback into a short string in events, so
 * tests compare whole sequences. dispatcher configures one instance with a chosen attack-check
 * flag and endpoint. finish queues the replies, hands over two captures, drains the looper and
 * returns the last event, which for a finished flow is verifyResult's code and text.
 */
package com.example.zgwuliupingtai.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.chuanglan.cllc.listener.LivenessDispatcher;
import com.chuanglan.cllc.listener.LivenessListener;
import com.chuanglan.cllc.modle.CLLCImageResult;
import com.chuanglan.cllc.net.HttpCallback;
import com.chuanglan.cllc.net.HttpRequest;
import com.chuanglan.cllc.util.MotionUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liveness.sdk.screenrec.capture.Capture;
import liveness.sdk.screenrec.frame.ErrorInfo;
import liveness.sdk.screenrec.frame.Frame;

/**
 * LivenessDispatcher as the engine calls it: detection events relayed to the listener, and the
 * captured photo verified (attack check first when asked) with every server answer mapped to a
 * verifyResult code. The verification service is played by VerifyServer, which answers each
 * request with the next scripted reply ("!" = the request failed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.chuanglan.cllc.net", shadows = LivenessDispatcherTest.VerifyServer.class)
public class LivenessDispatcherTest {

    static final String HACK_URL = "https://api.verify.example/open/wool/hack-detect";
    /**
     * The attack check posts to HACK_URL. Verification uses apiUrl when it is http, and this URL
     * when apiUrl is null or uses another scheme, as with ftp below.
     */
    static final String VERIFY_URL = "https://api.verify.example/open/wool/rxzh";
    /**
     * Seven bytes, JPEG start and end markers around three bytes. The length shows up in the
     * "photos 2 7" event.
     */
    static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    @Implements(HttpRequest.class)
    public static class VerifyServer {
        /**
         * Static so the test can read what was sent even though the dispatcher builds its own
         * HttpRequest objects. reset clears them.
         */
        static final List<String> urls = new ArrayList<>();
        static final List<Map<String, String>> forms = new ArrayList<>();
        static final Deque<String> replies = new ArrayDeque<>();
        /**
         * Each shadow keeps the URL its HttpRequest was constructed with, so post can record which
         * endpoint was hit.
         */
        private String url;

        @Implementation
        protected void __constructor__(String url) {
            this.url = url;
        }

        @Implementation
        protected void post(Map<String, String> params, final HttpCallback callback) {
            urls.add(url);
            // Copied at post time, so later changes to the caller's map do not alter what was
            // recorded.
            forms.add(new HashMap<>(params));
            // Each request consumes one queued reply. finish must be given one reply per request
            // the flow makes, for example two when the attack check passes.
            final String reply = replies.poll();
            // Posted rather than called inline, so the answer arrives only when the test idles the
            // main looper, as an asynchronous reply would.
            new Handler(Looper.getMainLooper()).post(() -> {
                // A leading "!" selects onFailure with the rest as the message. For example,
                // "!timeout" calls onFailure("timeout").
                if (reply.startsWith("!")) {
                    callback.onFailure(reply.substring(1));
                } else {
                    callback.onSuccess(reply);
                }
            });
        }
    }

    private final List<String> events = new ArrayList<>();
    private final LivenessListener listener = new LivenessListener() {
        @Override
        public void onLivenessDetect(int type, int code, CLLCImageResult[] results) {
            // Detection events log their type and code. Photo deliveries log the result count and
            // the first result's length field, for example "photos 2 7".
            events.add(results == null ? "detect " + type + " " + code
                    : "photos " + results.length + " " + results[0].length);
        }

        @Override
        public void startVerify() {
            events.add("startVerify");
        }

        @Override
        public void onError(int errCode, String msg) {
            events.add("error " + errCode + " " + msg);
        }

        @Override
        public void verifyResult(int code, String result) {
            events.add(code + " " + result);
        }

        @Override
        public void detectTimeout() {
            events.add("timeout");
        }

        @Override
        public void detectInterrupt(int reason) {
            events.add("interrupt " + reason);
        }
    };

    @Before
    public void reset() {
        // The shadow's lists are static and outlive a test, so they are emptied before each one.
        VerifyServer.urls.clear();
        VerifyServer.forms.clear();
        VerifyServer.replies.clear();
    }

    /** Configured as CLLCSDKManager does, with the motion list BLINK MOUTH NOD YAW. */
    private LivenessDispatcher dispatcher(boolean hack, String apiUrl) {
        LivenessDispatcher d = new LivenessDispatcher();
        d.configure("YOUR_APP_ID", "YOUR_APP_KEY", hack, "张三", "370102199001011234", apiUrl,
                MotionUtils.toFrames(MotionUtils.parseMotions(new int[]{0, 2, 1, 3})), listener);
        return d;
    }

    /** The engine delivers two photos; the server answers with the given replies. */
    private String finish(LivenessDispatcher d, String... replies) {
        // Events from earlier calls are dropped, so the returned last event belongs to this
        // delivery.
        events.clear();
        VerifyServer.replies.addAll(Arrays.asList(replies));
        d.onLivenessResult(new Capture[]{new Capture(PHOTO), new Capture(new byte[]{9})});
        // Runs the posted replies and whatever they trigger, including the second request that
        // follows a passed attack check.
        shadowOf(Looper.getMainLooper()).idle();
        return events.get(events.size() - 1);
    }

    @Test
    public void detectionEventsReachTheListener() {
        LivenessDispatcher d = dispatcher(false, null);
        d.onFrameDetected(new Frame(1), 0.5f);
        d.onFrameDetected(new Frame(3), 0.5f);
        d.onNoFace(new Frame(Frame.TYPE_FACE_READY));
        d.onDetectError(new Frame(0), new ErrorInfo(1002, "未获取到图片数据"), 0f);
        d.detectTimeout();
        d.detectInterrupt(1);
        // The expected list shows the mapping. Frame(1) gives type 1 code 2, Frame(3) gives type 3
        // code 3, and a no-face frame gives type 5 code 1. Errors, timeouts and interrupts pass
        // through unchanged.
        assertEquals(Arrays.asList("detect 1 2", "detect 3 3", "detect 5 1", "error 1002 未获取到图片数据",
                "timeout", "interrupt 1"), events);
    }

    @Test
    public void photoIsVerifiedDirectlyWithHackFlag1() throws Exception {
        String last = finish(dispatcher(false, null), "{\"code\":\"200000\",\"data\":{\"status\":\"OK\"}}");
        // The listener gets the photos first and startVerify second, before any reply is answered.
        assertEquals(Arrays.asList("photos 2 7", "startVerify"), events.subList(0, 2));
        assertEquals(Arrays.asList(VERIFY_URL), VerifyServer.urls);
        Map<String, String> form = VerifyServer.forms.get(0);
        assertEquals("张三", form.get("name"));
        assertEquals("370102199001011234", form.get("id_number"));
        assertEquals(Base64.encodeToString(PHOTO, Base64.NO_WRAP), form.get("image"));
        assertEquals("YOUR_APP_ID", form.get("appId"));
        assertEquals("YOUR_APP_KEY", form.get("appKey"));
        // The event reads code, space, text. The text is the server's JSON with hack added, which
        // is 1 when no attack check was asked for.
        assertEquals(1000, Integer.parseInt(last.substring(0, 4)));
        JSONObject answer = new JSONObject(last.substring(5));
        assertEquals(1, answer.getInt("hack"));
        assertEquals("OK", answer.getJSONObject("data").getString("status"));
    }

    @Test
    public void verifyEndpointAndFailures() {
        // An http apiUrl is used as given. The ftp one is replaced by VERIFY_URL.
        finish(dispatcher(false, "http://verify.local/rxzh"), "{}");
        finish(dispatcher(false, "ftp://verify.local/rxzh"), "{}");
        assertEquals(Arrays.asList("http://verify.local/rxzh", VERIFY_URL), VerifyServer.urls);
        // Text that is not JSON still yields 1000 with the raw text. A failed request yields 1105
        // with "1" put before the failure message, so "!timeout" becomes "1timeout".
        assertEquals("1000 not json", finish(dispatcher(false, null), "not json"));
        assertEquals("1105 1timeout", finish(dispatcher(false, null), "!timeout"));
    }

    @Test
    public void hackCheckPassedLeadsToVerificationWithFlag2() throws Exception {
        // Two replies are queued: a score of 0.5 passes the attack check, and the second reply
        // answers verification.
        String last = finish(dispatcher(true, null), "{\"code\":\"200000\",\"data\":{\"score\":0.5}}",
                "{\"code\":\"200000\"}");
        assertEquals(Arrays.asList(HACK_URL, VERIFY_URL), VerifyServer.urls);
        // The attack check sends the photo as base64File without the identity fields.
        assertEquals(Base64.encodeToString(PHOTO, Base64.NO_WRAP), VerifyServer.forms.get(0).get("base64File"));
        assertFalse(VerifyServer.forms.get(0).containsKey("name"));
        // hack becomes 2 when the attack check ran and passed.
        assertEquals(2, new JSONObject(last.substring(5)).getInt("hack"));
    }

    @Test
    public void hackCheckStopsTheFlow() {
        // Any of these outcomes ends the flow before verification. A score of 0.99, or no score at
        // all, gives 1104 with the data, and a non-200000 code gives 1102 with its message.
        // Unparsable text gives 1103, and a failed request gives 1101 with the raw failure text.
        assertEquals("1104 hack===={\"score\":0.99}",
                finish(dispatcher(true, null), "{\"code\":\"200000\",\"data\":{\"score\":0.99}}"));
        assertEquals("1104 hack===={}", finish(dispatcher(true, null), "{\"code\":\"200000\",\"data\":{}}"));
        assertEquals("1102 hack====余额不足",
                finish(dispatcher(true, null), "{\"code\":\"400001\",\"message\":\"余额不足\"}"));
        assertEquals("1103 hack结果解析失败", finish(dispatcher(true, null), "<html>"));
        assertEquals("1101 java.net.UnknownHostException: api.verify.example",
                finish(dispatcher(true, null), "!java.net.UnknownHostException: api.verify.example"));
        // Five cases make five requests, none of them to VERIFY_URL.
        assertEquals(5, VerifyServer.urls.size());
        assertFalse(VerifyServer.urls.contains(VERIFY_URL));
    }
}
