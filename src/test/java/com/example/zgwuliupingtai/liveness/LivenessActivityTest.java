/*
 * Runs LivenessActivity under Robolectric while the test plays the liveness engine. setUp makes
 * every media source report a 300 ms clip and collects each created player, registers a front
 * camera at orientation 270, calls CLLCSDKManager.init, and stores an init time so the activity
 * starts past the licence check. open starts the activity with the extras
 * IdentityAuthenticationActivity sends. It reads the listener the activity registered on the
 * manager's private livenessListener field and wraps it in a new LivenessDispatcher. The tests
 * then drive that dispatcher, or the listener itself, and check prompts, dots, voice players,
 * alert dialogs, camera buffer handling and the intent to ResultActivity.
 */
package com.example.zgwuliupingtai.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chuanglan.cllc.CLLCSDKManager;
import com.chuanglan.cllc.listener.LivenessDispatcher;
import com.chuanglan.cllc.listener.LivenessListener;
import com.chuanglan.cllc.util.MotionUtils;
import com.chuanglan.cllc.util.SharedPrefsUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.TestSupport;
import com.example.zgwuliupingtai.activity.my.LivenessActivity;
import com.example.zgwuliupingtai.activity.my.ResultActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liveness.sdk.screenrec.capture.Capture;
import liveness.sdk.screenrec.frame.ErrorInfo;
import liveness.sdk.screenrec.frame.Frame;

/**
 * LivenessActivity from behind the licence check: the activity registers its listener with
 * CLLCSDKManager, and the test plays the engine by calling a LivenessDispatcher configured as the
 * manager configures it, or the listener directly where the dispatcher only passes a server answer
 * on. The last tests follow the outcome to ResultActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer the activity creates, in creation order, filled by the create listener set
     * in setUp. It is never cleared, so within one test indexes count from the first player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Set by open. Each open replaces all three, so a test that calls open in a loop always works
     * on the newest screen and listener.
     */
    private LivenessActivity screen;
    private LivenessListener listener;
    /**
     * Built by the test rather than taken from the manager, so the test decides which engine
     * callbacks fire and in what order.
     */
    private LivenessDispatcher sdk;

    @Before
    public void setUp() {
        // MediaInfo(300, 0) gives every source a 300 ms duration and no preparation delay, so the
        // shadow players can prepare and start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Registered as camera id 0 so the preview fragment has a front-facing camera to open and
        // attach its preview callback to.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        // as IdentityAuthenticationActivity does first; its licence request fails here
        CLLCSDKManager.getInstance().init(app, "YOUR_APP_ID", "YOUR_APP_KEY", null);
        // the test begins behind the check: the time a successful init stores
        SharedPrefsUtils.saveInitTime(app);
    }

    /**
     * Uses getDeclaredField on the object's runtime class, which does not search superclasses. A
     * field declared in a parent class throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * apiUrl becomes the dispatcher's verification endpoint. Tests that never reach the network
     * pass null.
     */
    private void open(String apiUrl) throws Exception {
        Intent intent = new Intent(app, LivenessActivity.class)
                .putExtra(LivenessActivity.EXTRA_MOTION_SEQUENCE, "BLINK MOUTH NOD YAW")
                .putExtra(LivenessActivity.SOUND_NOTICE, true)
                .putExtra(LivenessActivity.OUTTYPE, "multiImg")
                .putExtra(LivenessActivity.COMPLEXITY, "normal")
                .putExtra(LivenessActivity.IS_HACK, false)
                .putExtra(LivenessActivity.NAME, "张三")
                .putExtra(LivenessActivity.CAR_NO, "370102199001011234");
        // setup runs create through resume, so the activity has registered its listener with the
        // manager before the field is read below.
        screen = Robolectric.buildActivity(LivenessActivity.class, intent).setup().get();
        listener = (LivenessListener) field(CLLCSDKManager.getInstance(), "livenessListener");
        sdk = new LivenessDispatcher();
        // Motion indices 0, 2, 1, 3 make the order BLINK MOUTH NOD YAW, matching the sequence
        // extra. The attack-check flag is false, as IS_HACK is.
        sdk.configure("YOUR_APP_ID", "YOUR_APP_KEY", false, "张三", "370102199001011234", apiUrl,
                MotionUtils.toFrames(MotionUtils.parseMotions(new int[]{0, 2, 1, 3})), listener);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** "1" for each dot still pending, "0" for each reached. */
    private String dots() {
        // A dot counts as pending while it is enabled. For example, after one of four motions is
        // done, the result is "0111".
        ViewGroup group = screen.findViewById(R.id.viewGroup);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            s.append(group.getChildAt(i).isEnabled() ? '1' : '0');
        }
        return s.toString();
    }

    /**
     * True only when the note, the dot row and the action animation are all visible, and false as
     * soon as any one of them is hidden.
     */
    private boolean promptShown() {
        return screen.findViewById(R.id.noteText).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.viewGroup).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.id_gv_play_action).getVisibility() == View.VISIBLE;
    }

    /**
     * The most recently created player. This throws IndexOutOfBoundsException if no player exists
     * yet.
     */
    private ShadowMediaPlayer lastPlayer() {
        return shadowOf(players.get(players.size() - 1));
    }

    @Test
    public void motionsArePromptedOneByOneWithDotsAndVoice() throws Exception {
        open(null);
        assertEquals("1111", dots());
        // TYPE_FACE_READY shows the first prompt and starts its voice without completing a motion,
        // so all four dots stay pending.
        sdk.onFrameDetected(new Frame(Frame.TYPE_FACE_READY), 1f);
        assertEquals("请眨眨眼", text(screen, R.id.noteText));
        assertEquals("1111", dots());
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer().getState());
        // The first player created loops. Later players are checked only for their state.
        assertTrue(players.get(0).isLooping());
        // Frame(2) completes the current motion, so the prompt moves to the next one and the first
        // dot is cleared.
        sdk.onFrameDetected(new Frame(2), 1f);
        assertEquals("请张张嘴", text(screen, R.id.noteText));
        assertEquals("0111", dots());
        // Two more frames advance two more steps, leaving only the last dot pending.
        sdk.onFrameDetected(new Frame(1), 1f);
        sdk.onFrameDetected(new Frame(3), 1f);
        assertEquals("请左右摇头", text(screen, R.id.noteText));
        assertEquals("0001", dots());
        // Four players exist by now. The third is already in END, and the newest is playing.
        assertEquals(4, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer().getState());
    }

    @Test
    public void timeoutAndInterruptionStopDetectionUntilRetry() throws Exception {
        open(null);
        // The preview fragment's private camera field gives the test the shadow camera, with its
        // callback buffers and its preview callback.
        Camera camera = (Camera) field(screen.getSupportFragmentManager().findFragmentById(R.id.overlapFragment), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        List<byte[]> returned = shadowOf(camera).getAddedCallbackBuffers();
        // NV21 holds width*height luma bytes plus half as much chroma. A 640x480 preview, for
        // example, would need 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        shadowOf(camera).invokePreviewCallback(frame);
        // While detection runs, the frame is kept, so the buffer most recently handed back to the
        // camera is a different array.
        assertNotSame("frame went to CLLCSDKManager.setPicData", frame, returned.get(returned.size() - 1));

        sdk.onFrameDetected(new Frame(Frame.TYPE_FACE_READY), 1f);
        sdk.onFrameDetected(new Frame(2), 1f);
        // A timeout after one completed motion shows the alert and hides the prompt. All dots go
        // back to pending, and the playing voice is released.
        sdk.detectTimeout();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("动作超时", ((TextView) alert.findViewById(R.id.liveness_alert_msg)).getText().toString());
        assertFalse(promptShown());
        assertEquals("1111", dots());
        assertEquals(ShadowMediaPlayer.State.END, lastPlayer().getState());
        // While stopped, the preview callback returns the same array to the camera, so frames are
        // not consumed while the alert is up.
        shadowOf(camera).invokePreviewCallback(frame);
        assertSame("frame handed straight back while stopped", frame, returned.get(returned.size() - 1));

        // Interrupts that arrive while the alert is showing reuse the same dialog and only replace
        // its message. The last reason, 2, leaves the multiple-faces message.
        sdk.detectInterrupt(1);
        sdk.detectInterrupt(2);
        assertSame(alert, ShadowDialog.getLatestDialog());
        assertEquals("检测到多个人脸，请重新尝试检测",
                ((TextView) alert.findViewById(R.id.liveness_alert_msg)).getText().toString());

        // Retry closes the alert and restarts the prompts from the first motion. idle lets any
        // work posted by the click run first.
        alert.findViewById(R.id.liveness_alert_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertTrue(promptShown());
        assertEquals("请眨眨眼", text(screen, R.id.noteText));
        assertEquals("0111", dots());
        // Detection is running again, so the frame is kept once more and a different buffer goes
        // back to the camera.
        shadowOf(camera).invokePreviewCallback(frame);
        assertNotSame(frame, returned.get(returned.size() - 1));

        // onNoFace raises the alert again, this time with the lost-target message.
        sdk.onNoFace(new Frame(Frame.TYPE_FACE_READY));
        assertEquals("追踪目标丢失", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.liveness_alert_msg)).getText().toString());
    }

    @Test
    public void engineErrorClosesTheCheckAndShowsItsMessage() throws Exception {
        open(null);
        // a preview that grows after the first frame still fits the manager's frame buffer
        Camera camera = (Camera) field(screen.getSupportFragmentManager().findFragmentById(R.id.overlapFragment), "camera");
        // The preview size the fragment configured. Both frames below are sized from it.
        Camera.Size size = camera.getParameters().getPreviewSize();
        CLLCSDKManager.getInstance().setPicData(new byte[size.width * size.height * 3 / 2], camera, size.width, size.height, 270);
        // width*height*6 equals (2*width)*(2*height)*3/2, the NV21 size at doubled dimensions. For
        // example, 640x480 followed by 1280x960.
        CLLCSDKManager.getInstance().setPicData(new byte[size.width * size.height * 6], camera, size.width * 2, size.height * 2, 270);

        // Called on the listener directly, so the checking dialog is open before the error
        // arrives.
        listener.startVerify();
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking.isShowing());
        // An engine error closes the checking dialog and finishes the screen. It starts
        // ResultActivity with result false and the error's message as hint. idle runs the posted
        // close and start.
        sdk.onDetectError(new Frame(Frame.TYPE_FACE_READY), new ErrorInfo(2001, "检测失败"), 0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(checking.isShowing());
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("result", true));
        assertEquals("检测失败", result.getStringExtra("hint"));
    }

    @Test
    public void verifiedPhotoOpensSuccessResult() throws Exception {
        // Filled by the server's handler thread with the decoded fields of the request it
        // receives.
        Map<String, String> form = new HashMap<>();
        // Port 0 lets the system pick a free port. It is read back through getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rxzh", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // The body is parsed as url-encoded pairs. split with limit 2 keeps any '=' inside a
            // value, such as base64 padding, and each value is URL-decoded.
            for (String pair : body.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            // A success answer with a valid identity and confidence 0.93, which the activity turns
            // into a success result.
            byte[] answer = ("{\"code\":\"200000\",\"data\":{\"status\":\"OK\",\"identity\":{\"validity\":true},"
                    + "\"confidence\":0.93}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            open("http://127.0.0.1:" + server.getAddress().getPort() + "/rxzh");
            // JPEG start and end markers around one byte. Only this first capture is sent, as the
            // image field check below shows.
            byte[] photo = {(byte) 0xFF, (byte) 0xD8, 7, (byte) 0xFF, (byte) 0xD9};
            sdk.onLivenessResult(new Capture[]{new Capture(photo), new Capture(new byte[]{1})});
            Dialog checking = ShadowDialog.getLatestDialog();
            assertTrue(checking.isShowing());
            // The answer arrives asynchronously, so the test polls, with a limit of 10000, until
            // the screen has started its next activity.
            TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
            assertFalse(checking.isShowing());
            assertTrue(screen.isFinishing());
            assertEquals("张三", form.get("name"));
            assertEquals("370102199001011234", form.get("id_number"));
            assertEquals(Base64.encodeToString(photo, Base64.NO_WRAP), form.get("image"));

            Intent result = shadowOf(screen).getNextStartedActivity();
            assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
            assertTrue(result.getBooleanExtra("result", false));
            ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
            assertEquals("认证成功", text(shown, R.id.result_tv_state));
            assertEquals(View.GONE, shown.findViewById(R.id.result_tv_hint).getVisibility());
            // The shown message carries hack 1 because the dispatcher was configured with the
            // attack check off.
            assertTrue(text(shown, R.id.result_tv_msg).contains("\"hack\":1"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedVerificationShowsItsReason() throws Exception {
        // Each row holds the verifyResult code, the raw answer and the expected hint. Confidence
        // 0.7 is refused where 0.93 passed above, an invalid id reason and a non-200000 code get
        // their own hints, and with 1105 the raw failure text is itself the hint.
        String[][] cases = {
                {"1000", "{\"code\":\"200000\",\"data\":{\"status\":\"OK\",\"identity\":{\"validity\":true},"
                        + "\"confidence\":0.7}}", "活体照片与身份证照片置信度过低"},
                {"1000", "{\"code\":\"200000\",\"data\":{\"status\":\"OK\",\"identity\":{\"validity\":false}}}",
                        "姓名与身份证号不匹配"},
                {"1000", "{\"code\":\"200000\",\"data\":{\"status\":\"INVALID_ARGUMENT\","
                        + "\"reason\":\"Invalid idcard number\"}}", "查无此身份证号"},
                {"1000", "{\"code\":\"400001\",\"message\":\"余额不足\"}", "余额不足"},
                {"1105", "1java.net.UnknownHostException: api.verify.example",
                        "1java.net.UnknownHostException: api.verify.example"},
        };
        // Each row opens a new screen and reads that screen's own started intent. The raw answer
        // is passed on unchanged as msg in every row.
        for (String[] c : cases) {
            open(null);
            listener.verifyResult(Integer.parseInt(c[0]), c[1]);
            Intent result = shadowOf(screen).getNextStartedActivity();
            assertFalse(result.getBooleanExtra("result", true));
            assertEquals(c[2], result.getStringExtra("hint"));
            assertEquals(c[1], result.getStringExtra("msg"));
            // Only the 1105 row is also rendered in ResultActivity. There the failure state and
            // hint are shown, and the done button finishes the screen.
            if (c[0].equals("1105")) {
                ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
                assertEquals("认证失败", text(shown, R.id.result_tv_state));
                assertEquals(c[2], text(shown, R.id.result_tv_hint));
                shown.findViewById(R.id.result_btn_done).performClick();
                assertTrue(shown.isFinishing());
            }
        }
    }
}
