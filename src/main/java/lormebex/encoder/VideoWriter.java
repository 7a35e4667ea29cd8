/*
 * Runs one MP4 recording across two threads: the caller opens, writes frames and closes, while the
 * VideoEncoder calls back onOutputFormat and writePacket. Those callbacks and the finishing block
 * in close share the muxer, track index and finished flag under this object's lock. The muxer
 * starts only once the encoder reports its format, and packets that arrive before that are
 * dropped.
 */
package lormebex.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes one recording to an MP4 file. open starts a VideoEncoder for the frame size and write
 * queues NV21 frames on it; the encoder hands back its output format, which adds the video track
 * and starts the muxer, and then each encoded packet. close lets the queued frames be encoded,
 * stops the encoder, finishes the file and gives the listener its path.
 */
public class VideoWriter {

    public interface Listener {
        void onEncodingFinished(String outputFilePath);
    }

    private static final String TAG = "VideoWriter";
    private final String outputPath;
    private Listener listener;
    private VideoEncoder encoder;
    private MediaMuxer muxer;
    /**
     * -1 means no track has been added yet; close also reads it to skip stopping a muxer that was
     * never started.
     */
    private int trackIndex = -1;
    /**
     * Volatile because write and isFinished read it from the caller's thread while close sets it;
     * it is also set when the file cannot be created, so isFinished reports true at once.
     */
    private volatile boolean finished;

    public VideoWriter(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void open(int width, int height) {
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            Log.e(TAG, "cannot create " + outputPath, e);
            finished = true;
            return;
        }
        encoder = new VideoEncoder(this, width, height);
        encoder.reconfigure();
        encoder.startRecording();
    }

    public void write(byte[] nv21Data) {
        if (encoder != null && !finished) {
            encoder.queueFrame(nv21Data);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public synchronized void onOutputFormat(MediaFormat format) {
        // Only the first format report adds the track and starts the muxer; later reports are
        // ignored.
        if (muxer == null || trackIndex >= 0) {
            return;
        }
        trackIndex = muxer.addTrack(format);
        muxer.start();
    }

    public synchronized void writePacket(EncodedPacket packet) {
        if (muxer == null || trackIndex < 0 || finished) {
            return;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // A fresh BufferInfo with offset 0 and size equal to the array, because ByteBuffer.wrap
        // starts at index 0 of the packet's array; the time and flags come from the codec's info.
        info.set(0, packet.getData().length, packet.getInfo().presentationTimeUs, packet.getInfo().flags);
        muxer.writeSampleData(trackIndex, ByteBuffer.wrap(packet.getData()), info);
    }

    public void close() {
        if (encoder != null) {
            // Polls in 5 ms steps until the encoder has taken every queued frame or its thread has
            // ended, so frames written just before close still reach the file; an interrupt ends
            // the wait.
            while (!encoder.pendingFrames.isEmpty() && encoder.isAlive()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    break;
                }
            }
            encoder.stopRecording();
            try {
                // Joining waits for the encoder thread to end before the muxer is stopped and
                // released below.
                encoder.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared, for the caller to see.
                Thread.currentThread().interrupt();
            }
            encoder = null;
        }
        synchronized (this) {
            finished = true;
            if (muxer != null) {
                try {
                    if (trackIndex >= 0) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (RuntimeException e) {
                    Log.e(TAG, "cannot finish " + outputPath, e);
                }
                muxer = null;
            }
        }
        // The listener gets the path even when creating or finishing the file failed, so it cannot
        // tell from this call alone whether the file is complete.
        if (listener != null) {
            listener.onEncodingFinished(outputPath);
        }
    }
}
