/*
 * Static helpers for camera images: cropping and scaling Bitmaps, converting NV21 to a Bitmap
 * through an in-memory JPEG, JPEG compression with a size cap, a luma brightness estimate and a
 * 90-degree NV21 rotation. rotateNv21 writes into one static buffer shared by all calls, and
 * releaseBuffer drops that buffer.
 */
package lormebex.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.TimingLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageUtils {

    private static byte[] reusableBuffer;

    /**
     * Keeps the central multiplePercent of each side; e.g. 1000x800 at 50 starts at (250, 200) and
     * is 500x400. Values outside 1 to 100 give a zero size or a negative start, which createBitmap
     * rejects.
     */
    public static Bitmap cropCenter(Bitmap srcBmp, int multiplePercent) {
        int w = srcBmp.getWidth(), h = srcBmp.getHeight();
        return Bitmap.createBitmap(srcBmp,
                (int) (w * (0.5 - multiplePercent * 0.5 / 100.0)),
                (int) (h * (0.5 - multiplePercent * 0.5 / 100.0)),
                w * multiplePercent / 100,
                h * multiplePercent / 100);
    }

    public static Bitmap scaleTo(Bitmap source, int toWidth, int toHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        float scaleWidth = ((float) toWidth) / width;
        float scaleHeight = ((float) toHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
    }

    private static final String TIMING_TAG = "STTiming";

    /**
     * Converts an NV21 image to a Bitmap
     * @param data the raw NV21
     * @param width the image width
     * @param height the image height
     * @return a Bitmap instance
     */
    @SuppressLint("NewApi")
    public static Bitmap nv21ToBitmap(byte[] data, int width, int height) {

        TimingLogger t = new TimingLogger(TIMING_TAG, "NV21ToRGBABitmap");

        Rect r = new Rect(0, 0, width, height);
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        t.addSplit("NV21 bytes to YuvImage");
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Compresses at quality 90, so the returned Bitmap has passed through lossy JPEG; null
            // is returned if decoding fails or an IOException occurs.
            yuvImage.compressToJpeg(r, 90, baos);
            byte[] compressed = baos.toByteArray();
            t.addSplit("YuvImage crop and compress to Jpeg Bytes");
            //decode into a bitmap
            r.right = r.right - r.left; r.left = 0;
            r.bottom = r.bottom - r.top; r.top = 0;
            bitmap = BitmapFactory.decodeByteArray(compressed, 0 , compressed.length);
            t.addSplit("Jpeg Bytes to Bitmap");

            t.dumpToLog();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void releaseBuffer(){
        reusableBuffer = null;
    }

    private static byte[] ensureBuffer(int w, int h) {
        // Reallocates only when the frame size changes, so consecutive calls with the same size
        // share one array.
        if(reusableBuffer==null || reusableBuffer.length != w*h*3/2) {
            reusableBuffer = new byte[w * h * 3 / 2];
        }
        return reusableBuffer;
    }

    public static byte[] toRawBytes(Bitmap bitmap) {
        // The buffer holds the pixels in the bitmap's own config layout, e.g. four bytes per pixel
        // for ARGB_8888.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    public static long averageBrightness(byte[] raw, int width, int height) {
        long r = 0L;
        // Accepts only a buffer of exactly width*height*1.5 bytes, i.e. an NV21 frame; any other
        // length yields the fixed value 100.
        if(Math.abs(raw.length - width * height * 1.5f)<1e-5){

            int len = width * height;
            int step = 10;
            // Samples every tenth luma byte as an unsigned value from 0 to 255. For 640x480, the
            // sum of 30,720 samples is divided by 307200/10 = 30,720. A frame of fewer than 10
            // pixels would make that divisor zero.
            for (int i = 0; i < len; i+=step) {
                r+=raw[i] & 0xFF;
            }
            r /= len/step;
        } else {
            r = 100;
        }
        return r;
    }

    private static Bitmap scaleDownToMax(Bitmap in, int maxLengthPixel) {
        int w = in.getWidth(), h = in.getHeight();
        int maxL = Math.max(w, h);
        if(maxL<=maxLengthPixel){
            return in;
        }
        // Scales both axes by one ratio, so 2048x1536 with a 1024 cap becomes 1024x768.
        float ratio = maxLengthPixel / (float)maxL;
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(in, 0, 0, w, h, matrix, false);
    }

    public static byte[] compressToJpeg(Bitmap in) {
        Bitmap limited = scaleDownToMax(in, 1024);
        ByteArrayOutputStream bios = new ByteArrayOutputStream(limited.getByteCount());
        limited.compress(Bitmap.CompressFormat.JPEG, 50, bios);
        return bios.toByteArray();
    }

    /**
     * Rotates the NV21 frame 90 degrees counterclockwise: the output is height wide and width
     * tall, and its first row is the input's rightmost column read top to bottom. The returned
     * array is the shared static buffer, so the next call overwrites it; width must be even.
     */
    public static byte[] rotateNv21(byte[] nv21, int width, int height) {

        byte[] yuv = ensureBuffer(width, height);
        int index = 0;
        int wh = width * height;

        // 旋转Y
        int k = 0;
        for (int i = width - 1; i >= 0; i--) {
            for (int j = 0; j < height; j++) {
                yuv[k] = nv21[j * width + i];
                k++;
            }
        }

        // 旋转VU
        for (int i = width - 1; i > 0; i -= 2) {
            for (int j = 0; j < height / 2; j++) {
                yuv[wh + index++] = nv21[wh + j * width + i - 1];
                yuv[wh + index++] = nv21[wh + j * width + i];
            }
        }
        return yuv;
    }

}
