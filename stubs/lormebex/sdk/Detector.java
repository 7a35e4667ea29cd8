/*
 * Stand-in for the detection engine's Detector (lormebex.sdk, not available: the real engine runs
 * face and motion models natively). This one reads the luma plane of the NV21 frames it is given:
 * a face counts as present while the centre of the frame is bright enough and has contrast, and
 * the current motion counts as made when the centre changes from the previous frame by more than
 * the level's threshold. It reports through LivenessCallback as the engine does: the face found
 * (Frame.TYPE_FACE_READY), each next motion, a face never found or lost, a timeout, and at the end
 * the photos (JPEG) taken as the motions were made.
 */
package lormebex.sdk;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import liveness.sdk.screenrec.callback.LivenessCallback;
import liveness.sdk.screenrec.capture.Capture;
import liveness.sdk.screenrec.frame.ErrorInfo;
import liveness.sdk.screenrec.frame.Frame;
import lormebex.sdk.core.config.DetectLevel;
import lormebex.sdk.core.config.DetectMode;
import lormebex.sdk.core.config.Motion;
import lormebex.sdk.core.frame.FrameData;

public class Detector {

    private static final int GRID = 16;
    private static final int MIN_BRIGHTNESS = 30;
    private static final int MIN_CONTRAST = 12;

    private final DetectLevel level;
    private final List<Motion> motions;
    private final long timeoutMs;
    private final DetectMode mode;
    private LivenessCallback callback;
    private boolean running;
    /** Index of the motion being made; -1 while waiting for a face. */
    private int step;
    private long stepStart;
    private int[] previous;
    private final List<Capture> captures = new ArrayList<>();

    private Detector(Builder builder) {
        this.level = builder.level;
        this.motions = new ArrayList<>(builder.motions);
        this.timeoutMs = builder.timeout * 1000L;
        this.mode = builder.mode;
    }

    public static class Builder {
        private DetectLevel level = DetectLevel.NORMAL;
        private List<Motion> motions = new ArrayList<>();
        private int timeout = 10;
        private DetectMode mode = DetectMode.SINGLE_IMAGE;

        public Builder(Context context) {
        }

        public Builder setLevel(DetectLevel level) {
            this.level = level;
            return this;
        }

        public Builder setMotions(List<Motion> motions) {
            this.motions = motions;
            return this;
        }

        public Builder setTimeout(int seconds) {
            this.timeout = seconds;
            return this;
        }

        public Builder setMode(DetectMode mode) {
            this.mode = mode;
            return this;
        }

        public Detector build() {
            if (motions == null || motions.isEmpty()) {
                throw new IllegalStateException("no motions");
            }
            return new Detector(this);
        }
    }

    public void setCallback(LivenessCallback callback) {
        this.callback = callback;
    }

    /** Starts a run, or starts it again from waiting for a face. */
    public void start() {
        step = -1;
        stepStart = SystemClock.uptimeMillis();
        previous = null;
        captures.clear();
        running = true;
    }

    public void release() {
        running = false;
        callback = null;
    }

    public void detect(FrameData frame, FrameData preview) {
        if (!running || callback == null) {
            return;
        }
        byte[] data = frame.getData();
        int w = frame.getWidth();
        int h = frame.getHeight();
        if (data == null || w <= 0 || h <= 0 || data.length < w * h) {
            running = false;
            callback.onDetectError(new Frame(currentType()), new ErrorInfo(1002, "未获取到图片数据"), 0f);
            return;
        }
        int[] centre = sampleCentre(data, w, h);
        boolean face = hasFace(centre);
        long now = SystemClock.uptimeMillis();
        if (step < 0) {
            if (face) {
                step = 0;
                stepStart = now;
                previous = centre;
                callback.onFrameDetected(new Frame(Frame.TYPE_FACE_READY), 1f);
            } else if (now - stepStart > timeoutMs) {
                running = false;
                callback.onNoFace(new Frame(Frame.TYPE_FACE_READY));
            }
            return;
        }
        if (!face) {
            running = false;
            callback.detectInterrupt(0);
            return;
        }
        if (now - stepStart > timeoutMs) {
            running = false;
            callback.detectTimeout();
            return;
        }
        float change = meanChange(previous, centre);
        previous = centre;
        if (change < level.getThreshold()) {
            return;
        }
        captures.add(new Capture(toJpeg(preview != null ? preview : frame)));
        step++;
        stepStart = now;
        if (step < motions.size()) {
            callback.onFrameDetected(new Frame(currentType()), Math.min(1f, change / 255f));
            return;
        }
        running = false;
        Capture[] result = mode == DetectMode.SINGLE_IMAGE
                ? new Capture[]{captures.get(captures.size() - 1)}
                : captures.toArray(new Capture[0]);
        callback.onLivenessResult(result);
    }

    private int currentType() {
        return step >= 0 && step < motions.size() ? motions.get(step).getValue() : Frame.TYPE_FACE_READY;
    }

    /** Luma on a GRID x GRID lattice over the middle half of the frame. */
    private static int[] sampleCentre(byte[] y, int w, int h) {
        int[] out = new int[GRID * GRID];
        for (int r = 0; r < GRID; r++) {
            int row = h / 4 + r * (h / 2) / GRID;
            for (int c = 0; c < GRID; c++) {
                int col = w / 4 + c * (w / 2) / GRID;
                out[r * GRID + c] = y[row * w + col] & 0xFF;
            }
        }
        return out;
    }

    private static boolean hasFace(int[] luma) {
        long sum = 0;
        for (int v : luma) {
            sum += v;
        }
        double mean = (double) sum / luma.length;
        double var = 0;
        for (int v : luma) {
            var += (v - mean) * (v - mean);
        }
        return mean >= MIN_BRIGHTNESS && Math.sqrt(var / luma.length) >= MIN_CONTRAST;
    }

    private static float meanChange(int[] a, int[] b) {
        long sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return (float) sum / a.length;
    }

    private static byte[] toJpeg(FrameData frame) {
        try {
            YuvImage image = new YuvImage(frame.getData(), ImageFormat.NV21, frame.getWidth(), frame.getHeight(), null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, frame.getWidth(), frame.getHeight()), 90, out);
            return out.toByteArray();
        } catch (RuntimeException e) {
            return frame.getData();
        }
    }
}
