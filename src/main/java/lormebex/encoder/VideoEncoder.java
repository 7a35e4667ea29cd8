/*
 * Runs an H.264 MediaCodec encoder on its own thread. Callers queue NV21 frames; the thread swaps
 * each frame's chroma into NV12 order, feeds it to the codec, and hands encoded packets and the
 * output format to a weakly held VideoWriter. reconfigure must run before frames are encoded,
 * because it is the only place the codec is created; startRecording then starts the thread.
 * stopRecording only clears the flag, so the loop exits after its current frame, releases the
 * codec and drops any frames still queued.
 */
package lormebex.encoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class VideoEncoder extends Thread implements Runnable {
    private static final String TAG = "Video";
    private static final int TIMEOUT_US = 10000;
    private int width;
    private int height;
    private volatile boolean running;
    /**
     * Shared between callers of queueFrame and the encoding thread, hence the synchronized list;
     * it holds the callers' own arrays, not copies.
     */
    public List<byte[]> pendingFrames;
    /**
     * A scratch frame reused for every conversion, sized for 4:2:0 at 1.5 bytes per pixel, e.g.
     * 1,382,400 bytes for 1280x720.
     */
    byte[] yuvBuffer;
    private long frameIndex = 0;
    private int bitrate;
    private int frameRate = 30; // fps
    private int iFrameInterval = 10; // seconds per key frame
    private MediaCodec codec;
    /**
     * Held weakly, so the encoder does not keep the writer alive; once the writer is collected,
     * packets and format changes are dropped.
     */
    private WeakReference<VideoWriter> callbackRef;

    public VideoEncoder(VideoWriter callback, int width, int height) {
        this.callbackRef = new WeakReference<>(callback);
        this.width = width;
        this.height = height;
        this.pendingFrames = Collections.synchronizedList(new LinkedList<byte[]>());
        this.running = false;

        // The pixel count is capped at 2,073,600, which keeps the int product at or below
        // 1,492,992,000. For 1280x720 this gives 921600*720/256 = 2,592,000 bits per second.
        bitrate = Math.min(2073600, width * height) * 3 * 8 * frameRate / 256;
        yuvBuffer = new byte[width * height * 3 / 2];
    }

    private ByteBuffer getInputBuffer(MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getInputBuffer(index);
        } else {
            return codec.getInputBuffers()[index];
        }
    }

    /**
     * Copies the luma plane unchanged, then swaps each byte pair of the interleaved chroma, so
     * NV21's V,U order becomes the U,V order of semi-planar NV12. dst must be at least as long as
     * src, and the chroma length must be even.
     */
    private static void swapChroma(byte[] src, byte[] dst, int width, int height) {
        int frameSize = width * height;
        System.arraycopy(src, 0, dst, 0, frameSize);

        int chromaBase = frameSize;
        while (chromaBase < src.length) {
            dst[chromaBase] = src[chromaBase + 1];
            dst[chromaBase + 1] = src[chromaBase];
            chromaBase += 2;
        }
    }

    /**
     * Requests semi-planar input unless, of those two formats, the encoder lists only the flexible
     * 4:2:0 one, in which case that format is requested instead. A failing capability query is
     * logged and the semi-planar default is kept. Returns false only when the encoder cannot be
     * created; exceptions from configure or start are not caught here.
     */
    @SuppressLint("NewApi")
    private boolean configureCodec(int width, int height) {
        try {

            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);

            try {
                MediaCodecInfo codecInfo = codec.getCodecInfo();
                if (null != codecInfo && Arrays.asList(codecInfo.getSupportedTypes()).indexOf(MediaFormat.MIMETYPE_VIDEO_AVC) >= 0) {
                    MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                    if (null != cap.colorFormats) {
                        boolean foundNV12 = false;
                        boolean foundFlexible = false;
                        for (int i = 0; i < cap.colorFormats.length; i++) {
                            if (cap.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                                foundNV12 = true;
                            } else if (cap.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) {
                                foundFlexible = true;
                            }
                        }

                        if (!foundNV12 && foundFlexible) {
                            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private ByteBuffer getOutputBuffer(MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getOutputBuffer(index);
        } else {
            return codec.getOutputBuffers()[index];
        }
    }

    @SuppressLint("NewApi")
    private void encodeFrame(byte[] input) {
        if (input == null) {
            return;
        }
        try {
            // Waits at most TIMEOUT_US, which is 10 ms. If no input buffer frees up in time, this
            // frame is skipped, but pending output is still drained below.
            int bufferIndex = codec.dequeueInputBuffer(TIMEOUT_US);
            if (bufferIndex >= 0) {
                // Uses monotonic microseconds from nowMicros rather than a value derived from
                // frameIndex.
                long presentationTimeUs = nowMicros();
                ByteBuffer buffer = getInputBuffer(codec, bufferIndex);
                ((Buffer) buffer).clear();
                buffer.put(input);
                codec.queueInputBuffer(bufferIndex, 0, input.length, presentationTimeUs, 0);
                frameIndex++;
            }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            // The format is passed on only while the writer is still alive and not finished.
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.e(TAG, "vedio run: INFO_OUTPUT_FORMAT_CHANGED");
                VideoWriter callback = this.callbackRef.get();
                if (callback != null && !callback.isFinished()) {
                    callback.onOutputFormat(codec.getOutputFormat());
                }
            }

            // Drains every output buffer that becomes ready within the timeout; any negative
            // result, such as try-again or a format change, ends the loop.
            while (outIndex >= 0) {
                ByteBuffer buffer = getOutputBuffer(codec, outIndex);
                // Codec config data has its size set to zero, so the buffer is released without
                // being written as a packet.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Log.e(TAG, "vedio run: BUFFER_FLAG_CODEC_CONFIG");
                    info.size = 0;
                }

                if (info.size > 0) {
                    VideoWriter callback = this.callbackRef.get();
                    if (callback != null) {
                        byte[] bytes = new byte[info.size];
                        ((Buffer) buffer).position(info.offset);
                        ((Buffer) buffer).limit(info.offset + info.size);
                        buffer.get(bytes);
                        // The packet time is replaced with the drain time, so output timestamps
                        // follow when packets leave the codec rather than their input times.
                        info.presentationTimeUs = nowMicros();
                        callback.writePacket(new EncodedPacket(true, bytes, info));
                    }
                }
                // Each buffer must be released back to the codec, or the codec runs out of output
                // buffers.
                codec.releaseOutputBuffer(outIndex, false);
                info = new MediaCodec.BufferInfo();
                outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private long nowMicros() {
        return System.nanoTime() / 1000L;
    }

    private void releaseCodec() {
        try {
            codec.stop();
            codec.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRecording() {
        this.pendingFrames.clear();
        this.running = true;
        frameIndex = 0;
        // Thread.start works once per object, so a VideoEncoder can record only once; a second
        // call throws IllegalThreadStateException.
        start();
    }

    public void queueFrame(byte[] nv21Data) {
        if (running) {
            pendingFrames.add(nv21Data);
        }
    }

    public void stopRecording() {
        this.running = false;
    }

    public void reconfigure() {
        configureCodec(width, height);
    }

    @Override
    public void run() {

        while (running) {
            // Polls every 5 ms while the queue is empty instead of blocking.
            if (pendingFrames.isEmpty()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            byte[] data = null;
            try {
                data = pendingFrames.remove(0);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data != null) {
                swapChroma(data, yuvBuffer, width, height);
                encodeFrame(yuvBuffer);
            }
        }
        releaseCodec();
    }
}
