package com.example.zgwuliupingtai.liveness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import lormebex.encoder.Mp4Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Mp4Recorder from behind the licence check: NV21 frames go through VideoEncoder (NV21 to NV12,
 * the codec) and VideoWriter (the MP4 muxer) into a file under the cache directory. Robolectric's
 * codec passes each input through unchanged and its muxer writes each sample as it comes, so the
 * file holds the NV12 frames in order.
 */
@RunWith(RobolectricTestRunner.class)
public class Mp4RecorderTest {

    private static final int W = 16;
    private static final int H = 16;

    private static byte[] frame(int seed) {
        byte[] f = new byte[W * H * 3 / 2];
        for (int i = 0; i < f.length; i++) {
            f[i] = (byte) (seed * 31 + i);
        }
        return f;
    }

    private static byte[] nv12(byte[] nv21) {
        byte[] out = nv21.clone();
        for (int i = W * H; i < out.length; i += 2) {
            out[i] = nv21[i + 1];
            out[i + 1] = nv21[i];
        }
        return out;
    }

    @Test
    public void framesAreRecordedInOrderAndThePathIsHandedOver() throws Exception {
        Mp4Recorder recorder = new Mp4Recorder(RuntimeEnvironment.getApplication());
        assertNull("no path before a recording starts", recorder.awaitOutputPath());
        recorder.setWidth(W);
        recorder.setHeight(H);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int i = 0; i < 4; i++) {
            byte[] f = frame(i);
            recorder.writeFrame(f);
            expected.write(nv12(f));
        }
        recorder.stopEncoding();

        String path = recorder.awaitOutputPath();
        assertTrue(path, path.startsWith(recorder.getBaseDir() + "/") && path.endsWith(".mp4"));
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(Paths.get(path)));
    }
}
