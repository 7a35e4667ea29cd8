/*
 * Drives a liveness check on camera preview frames through a single shared manager. init stores
 * the context and credentials. It then either accepts a still-valid saved init or posts
 * Base64-encoded credentials to a remote status endpoint and compares the returned data with a
 * digest. Both outcomes reach the InitStateListener on the main thread. setCLLCParameter is needed
 * before setLivenessListener, which configures the LivenessDispatcher and builds a Detector from
 * the stored motions, level, timeout and mode. setPicData then copies each frame into a reused
 * callback buffer and passes converted frames to the detector, and remove releases the detector
 * and drops the listener, dispatcher and buffer.
 */
package com.chuanglan.cllc;

import lormebex.sdk.Detector;
import lormebex.Recorder;
import lormebex.sdk.core.frame.FrameData;
import lormebex.sdk.core.config.DetectLevel;
import lormebex.sdk.core.config.DetectMode;
import lormebex.sdk.core.config.Motion;

import com.chuanglan.cllc.net.HttpRequest;
import com.chuanglan.cllc.net.ResponseCallback;
import com.chuanglan.cllc.util.SharedPrefsUtils;
import com.chuanglan.cllc.listener.InitStateListener;
import com.chuanglan.cllc.listener.LivenessDispatcher;
import com.chuanglan.cllc.listener.LivenessListener;
import com.chuanglan.cllc.modle.CLLCImageResult;
import com.chuanglan.cllc.modle.CLLCParameter;
import com.chuanglan.cllc.util.Base64Encoder;
import com.chuanglan.cllc.util.DigestUtil;
import com.chuanglan.cllc.util.FrameConverter;
import com.chuanglan.cllc.util.MotionUtils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CLLCSDKManager {

    /**
     * Values matched by getDetectMode; any other string keeps the single-image mode.
     */
    public static final String SINGLEIMG = "singleImg";
    public static final String MULTIIMG = "multiImg";
    /**
     * Values matched by getDetectLevel; empty or unknown strings give DetectLevel.NORMAL.
     */
    public static final String EASY = "easy";
    public static final String NORMAL = "normal";
    public static final String HARD = "hard";
    public static final String HELL = "hell";

    private CLLCParameter parameter;
    private Context context;
    private String appId;
    private String appKey;
    /**
     * Parsed from the parameter's motion list; when empty, startDetector uses
     * MotionUtils.defaultMotions() instead.
     */
    private ArrayList<Motion> motions = new ArrayList<>();
    private Detector detector = null;
    private static CLLCSDKManager instance;
    /**
     * Size of the current previewBuffer; prepareBuffer reuses the buffer only while both match the
     * incoming frame and the height is positive.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    private String outputType = "";
    private String complexity = "";
    private byte[] previewBuffer = null;
    /**
     * Detector callback; remove sets it to null, and setLivenessListener creates a new one when it
     * finds null.
     */
    private LivenessDispatcher detectCallback = new LivenessDispatcher();
    private LivenessListener livenessListener;
    /**
     * Taken from CLLCParameter.getTime(); a value of zero or less makes startDetector use 10.
     */
    private int timeout = 10;

    /**
     * Builds a fresh Detector from the current settings and starts it. Any Throwable leaves
     * detector null and reports MotionUtils.toErrorCode(-1000) with status 1003, so setPicData
     * drops frames until resetDetector or setLivenessListener builds one again.
     */
    private void startDetector() {
        try {
            Detector.Builder builder = new Detector.Builder(context);
            builder.setLevel(getDetectLevel());
            builder.setMotions(this.motions != null && this.motions.size() > 0 ? this.motions : MotionUtils.defaultMotions());
            if (timeout > 0) {
                builder.setTimeout(timeout);
            } else {
                builder.setTimeout(10);
            }
            builder.setMode(getDetectMode());
            detector = builder.build();
            detector.setCallback(detectCallback);
            detector.start();
        } catch (Throwable e) {
            detector = null;
            e.printStackTrace();
            notifyLiveness(MotionUtils.toErrorCode(-1000), 1003, null);
        }
    }

    /**
     * The listener is checked again inside the Runnable because remove may clear it before a
     * posted task runs.
     */
    private void notifyLiveness(final int code, final int status, final CLLCImageResult[] results) {
        if (livenessListener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (livenessListener != null) {
                        livenessListener.onLivenessDetect(code, status, results);
                    }
                }
            });
        }
    }

    /**
     * A still-valid saved init skips the network check and stores the init time again; otherwise
     * the credentials go to verifyCredentials.
     */
    private void checkInit(Context context, String appId, String appKey, InitStateListener listener) {
        if (SharedPrefsUtils.isInitValid(context)) {
            Recorder.getInstance(context).setDebugEnabled(true);
            SharedPrefsUtils.saveInitTime(this.context);
            notifyInitState(listener, 1000, "初始化成功");
        } else {
            verifyCredentials(context, appId, appKey, listener);
        }
    }

    private void notifyInitState(final InitStateListener listener, final int code, final String message) {
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.getInitStatus(code, message);
                    }
                }
            });
        }
    }

    /**
     * Runs inline when already on the main looper, otherwise posts to a Handler on it, so
     * notifyLiveness and notifyInitState callbacks run on the main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private void setConfig(String outputType, String complexity) {
        this.outputType = outputType;
        this.complexity = complexity;
    }

    /**
     * Returns the array the frame is copied into and hands it back to the camera through
     * addCallbackBuffer. The same array is reused while width and height stay the same; a new size
     * reallocates it from the camera's preview format.
     */
    private byte[] prepareBuffer(Camera camera, int width, int height) {
        if (previewWidth == width && previewHeight == height && previewHeight > 0 && previewBuffer != null) {
            camera.addCallbackBuffer(previewBuffer);
        } else {
            this.previewWidth = width;
            this.previewHeight = height;
            // A new buffer is made for each new preview size, so a larger frame than the first one
            // fits the copy made in setPicData.
            // Bytes per pixel times 3/2 gives the frame size; with 12 bits per pixel that is
            // 1, so 640x480 needs 640*480*3/2 = 460800 bytes.
            int bytesPerPixel = ImageFormat.getBitsPerPixel(camera != null ? camera.getParameters().getPreviewFormat() : ImageFormat.NV21) / 8;
            this.previewBuffer = new byte[previewWidth * previewHeight * bytesPerPixel * 3 / 2];
            camera.addCallbackBuffer(previewBuffer);
        }
        return previewBuffer;
    }

    /**
     * An unknown complexity string does not fail; it quietly falls back to NORMAL.
     */
    private DetectLevel getDetectLevel() {
        DetectLevel level = DetectLevel.NORMAL;
        if (complexity != null && !complexity.equals("")) {
            switch (complexity) {
                case EASY:
                    level = DetectLevel.EASY;
                    break;
                case NORMAL:
                    level = DetectLevel.NORMAL;
                    break;
                case HARD:
                    level = DetectLevel.HARD;
                    break;
                case HELL:
                    level = DetectLevel.HELL;
                    break;
                default:
                    break;
            }
        }
        return level;
    }

    /**
     * Posts the Base64 forms of appId and appKey with a millisecond timestamp. Success needs code
     * 200000 and a data field equal to DigestUtil.digest of the plain appId, appKey and timestamp
     * joined. It then saves the init time and reports 1000. A digest mismatch gives 1005, any
     * other code gives 1004 with the server message, bad JSON or a missing field gives 1003, and a
     * transport failure gives 1002.
     */
    private void verifyCredentials(final Context context, final String appId, final String appKey, final InitStateListener stateListener) {
        Map<String, String> paramsMap = new HashMap<>();
        new HashMap<>();
        new Base64Encoder();
        String encodeAppId = "";
        try {
            encodeAppId = Base64Encoder.encode(appId.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String encodeAppKey = "";
        try {
            encodeAppKey = Base64Encoder.encode(appKey.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The same timestamp is sent and folded into the expected digest, so the response must
        // answer this request.
        final String timeStamp = "" + System.currentTimeMillis();
        paramsMap.put("appId", encodeAppId);
        paramsMap.put("appKey", encodeAppKey);
        paramsMap.put("timeStamp", timeStamp);
        HttpRequest postRequest = new HttpRequest("https://api.faceservice.example/data/faceSDK/checkStatus");
        postRequest.post(paramsMap, new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("code").equals("200000")) {
                        // the returned data must match the digest of appId + appKey + timeStamp
                        String encrypt = appId + appKey + timeStamp;
                        String response = DigestUtil.digest(encrypt);
                        if (response.equals(jsonObject.getString("data"))) {
                            SharedPrefsUtils.saveInitTime(CLLCSDKManager.this.context);
                            Recorder.getInstance(context).setDebugEnabled(true);
                            notifyInitState(stateListener, 1000, "初始化成功");
                        } else {
                            notifyInitState(stateListener, 1005, "appId与appKey校验失败");
                        }
                    } else {
                        notifyInitState(stateListener, 1004, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    notifyInitState(stateListener, 1003, "失败");
                }
            }

            @Override
            public void onFailure(String message) {
                notifyInitState(stateListener, 1002, message);
            }
        });
    }

    /**
     * Null, empty or unknown outputType values keep SINGLE_IMAGE.
     */
    private DetectMode getDetectMode() {
        DetectMode mode = DetectMode.SINGLE_IMAGE;
        if (outputType != null && !outputType.equals("")) {
            switch (outputType) {
                case SINGLEIMG:
                    mode = DetectMode.SINGLE_IMAGE;
                    break;
                case MULTIIMG:
                    mode = DetectMode.MULTI_IMAGE;
                    break;
                default:
                    break;
            }
        }
        return mode;
    }

    /**
     * The synchronized block is entered only while instance is null; the second check keeps two
     * racing threads from both creating one.
     */
    public static CLLCSDKManager getInstance() {
        if (instance == null) {
            synchronized (CLLCSDKManager.class) {
                if (instance == null) {
                    instance = new CLLCSDKManager();
                }
            }
        }
        return instance;
    }

    /**
     * Context and credentials are stored first because setLivenessListener later reads them; the
     * result arrives through stateListener, possibly after an asynchronous request.
     */
    public void init(Context context, String appId, String appKey, InitStateListener stateListener) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        checkInit(context, appId, appKey, stateListener);
    }

    /**
     * After this, setLivenessListener makes a new dispatcher, and the null buffer makes
     * prepareBuffer allocate again on the next frame.
     */
    public void remove() {
        if (livenessListener != null) {
            livenessListener = null;
        }
        detectCallback = null;
        previewBuffer = null;
        if (detector != null) {
            detector.release();
            detector = null;
        }
    }

    /**
     * Restarts the existing detector as it is, or builds a new one when none exists, for example
     * after startDetector failed or remove ran.
     */
    public void resetDetector() {
        if (detector != null) {
            detector.start();
        } else {
            startDetector();
        }
    }

    /**
     * A timeout of zero or less is stored as given; the fallback to 10 happens only when the
     * detector is built.
     */
    public void setCLLCParameter(CLLCParameter params) {
        motions = MotionUtils.parseMotions(params.getMotionList());
        setConfig(params.getOutputType(), params.getComplexity());
        this.timeout = params.getTime();
        this.parameter = params;
    }

    /**
     * When the saved init is no longer valid, onError(1001, ...) is called directly on the
     * caller's thread and no detector starts. Otherwise the dispatcher gets the credentials,
     * parameter fields, token, frames derived from motions and the listener before the detector is
     * built.
     */
    public void setLivenessListener(LivenessListener listener, String token) {
        livenessListener = listener;
        if (SharedPrefsUtils.isInitValid(context)) {
            if (detectCallback == null) {
                detectCallback = new LivenessDispatcher();
            }
            detectCallback.configure(appId, appKey, parameter.isHack(), parameter.getName(), parameter.getCardNo(), token, MotionUtils.toFrames(motions), listener);
            startDetector();
        } else {
            listener.onError(1001, "SDK初始化校验失败");
        }
    }

    /**
     * The frame is copied and its buffer returned to the camera even when no detector runs, so
     * preview callbacks keep receiving a buffer. data must fit within the buffer sized by
     * prepareBuffer.
     */
    public void setPicData(byte[] data, Camera camera, int width, int height, int rotation) {
        if (camera == null) {
            return;
        }
        byte[] back = prepareBuffer(camera, width, height);
        System.arraycopy(data, 0, back, 0, data.length);
        if (detector == null || context == null) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // A null conversion or null converted data drops the frame without calling the
            // detector.
            FrameData frameData = FrameConverter.getInstance().convert(context, data, size, null);
            if (frameData == null || frameData.getData() == null) {
                return;
            }
            // The raw frame is wrapped at the camera's preview size and goes to the detector
            // beside the converted one.
            FrameData previewData = new FrameData();
            previewData.setData(data);
            previewData.setWidth(size.width);
            previewData.setHeight(size.height);
            detector.detect(frameData,previewData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
