/*
 * Turns NV21 frames into an MP4 file under the cache's capture folder through a VideoWriter, and
 * lets a worker thread block until the writer reports the file finished. setWidth and setHeight
 * must be called before the first writeFrame, because that call opens the writer lazily with those
 * sizes. stopEncoding closes the writer, and the next frame then starts a new file with a new
 * latch.
 */
package lormebex.encoder;

import lormebex.callback.OutputListener;

import android.content.Context;
import android.os.Build;

import androidx.annotation.WorkerThread;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

public class Mp4Recorder implements OutputListener, VideoWriter.Listener {

    private VideoWriter writer;
    private String baseDir;
    private int width, height;
    private String outputPath;
    private CountDownLatch readyLatch;

    public Mp4Recorder(Context context) {
        this.baseDir = context.getCacheDir() + "/capture";
    }

    /**
     * 必须在子线程调用
     */
    @Override
    @WorkerThread
    public String awaitOutputPath() {
        // The latch stays null until the first startEncoding, so before any encoding there is no
        // path to wait for.
        if (readyLatch == null) {
            return null;
        }
        try {
            readyLatch.await(); // 阻塞
        } catch (InterruptedException e) {
            // On interrupt the wait ends early and outputPath is returned anyway.
            e.printStackTrace();
        }
        return this.outputPath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void onEncodingFinished(String outputFilePath) {
        this.readyLatch.countDown();  // 释放信号量
    }

    public void writeFrame(byte[] nv21Data) {
        startEncoding();          // 安全调用
        this.writer.write(nv21Data);
    }

    public String getBaseDir() {
        return baseDir;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void startEncoding() {
        // Does nothing while a writer is open or below API 18, so calling it on every frame is
        // cheap.
        if (this.writer == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 每次init才新建信号量
            this.readyLatch = new CountDownLatch(1);

            outputPath = baseDir + "/" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".mp4";
            File parentDirs = new File(outputPath).getParentFile();
            parentDirs.mkdirs();
            this.writer = new VideoWriter(outputPath);
            writer.setListener(this);
            // 启动编码器
            this.writer.open(width, height);
        }
    }

    public void stopEncoding() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
