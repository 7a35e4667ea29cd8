/*
 * Receives the liveness SDK's callbacks and relays them to a LivenessListener on the main thread.
 * It also runs the network verification of the captured photo. configure must be called first: it
 * stores the credentials, the identity fields, the endpoint, the expected frame list and the
 * listener that every notify helper reads. When onLivenessResult delivers captures, they are
 * wrapped as CLLCImageResult objects and the listener is told detection finished and verification
 * started. The first image then goes either through checkHack and on to verifyIdentity, or
 * straight to verifyIdentity, and every outcome ends in listener.verifyResult with a numeric code.
 */
package com.chuanglan.cllc.listener;

import liveness.sdk.screenrec.capture.Capture;
import liveness.sdk.screenrec.frame.ErrorInfo;
import liveness.sdk.screenrec.frame.Frame;
import liveness.sdk.screenrec.callback.LivenessCallback;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.chuanglan.cllc.net.HttpCallback;
import com.chuanglan.cllc.net.HttpRequest;
import com.chuanglan.cllc.modle.CLLCImageResult;
import com.chuanglan.cllc.util.Base64Utils;
import com.chuanglan.cllc.util.MotionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessDispatcher implements LivenessCallback {

    private String appId;
    private String appKey;
    /**
     * When true, the first captured image is scored by checkHack before identity verification;
     * otherwise verification runs directly.
     */
    private boolean useHackCheck;
    private String realName;
    private String idNumber;
    /**
     * Identity endpoint; verifyIdentity falls back to a built-in URL when this is null or does not
     * start with http.
     */
    private String apiUrl;
    /**
     * Null until configure runs; the notify helpers check it both before posting and again inside
     * the Runnable, because the Runnable may run later.
     */
    private LivenessListener listener = null;
    /**
     * Filled by configure and read by onFrameDetected to map a frame type to its position; the
     * list object is never replaced, only cleared and refilled.
     */
    private ArrayList<Frame> pendingFrames = new ArrayList<Frame>();
     
    /**
     * The notify helpers share one pattern: do nothing without a listener, otherwise wrap the call
     * in a Runnable for runOnMainThread, with arguments captured as final locals so the Runnable
     * can still use them after the helper returns.
     */
    private void notifyDetectTimeout(){
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.detectTimeout();
                    }
                }
            });
        }
    }
    
    private void notifyDetectInterrupt(final int code){
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.detectInterrupt(code);
                    }
                }
            });
        }
    }
    
    private void notifyLivenessDetect(final int messageCode, final int index, final CLLCImageResult[] results){
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLivenessDetect(messageCode, index, results);
                    }
                }
            });
        }
    }
    
    private void notifyError(final int code, final String msg){
        if (listener != null) {
            runOnMainThread(new Runnable() {
                
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(code,msg);
                    }
                }
            });
        }
    }

    /**
     * Reports the no-face state as a detect event with index 1 and no images.
     */
    @Override
    public void onNoFace(Frame frame) {
        // 没有检测到人脸时的回调
        notifyLivenessDetect(MotionUtils.toMessageCode(MotionUtils.CODE_NO_FACE),1,null);
    }

    /**
     * Reports the detected frame's message code with the position of its type in pendingFrames.
     * The loop does not stop at the first hit, so with duplicate types the last match wins; with
     * no match or an empty list the index stays 0. Example: pending types [A, B, A] and a detected
     * A give index 2.
     */
    @Override
    public void onFrameDetected(Frame frame, float score) {
        // 检测到一个合适的人脸时的回调
        int index = 0;
        if(pendingFrames != null && pendingFrames.size() > 0)
            for (int i = 0; i < pendingFrames.size(); i++) {
               if(pendingFrames.get(i).getType() == frame.getType()) index = i; 
            }
        notifyLivenessDetect(MotionUtils.toMessageCode(frame.getType()),index,null);
    }

    @Override
    public void onLivenessResult(Capture[] captures) {
        CLLCImageResult[] results = new CLLCImageResult[captures.length];
        // Each Capture becomes a CLLCImageResult holding the image bytes and their length.
        for (int i = 0; i < captures.length; i++) {
            CLLCImageResult result = new CLLCImageResult();
            result.image = captures[i].getImage();
            result.length = captures[i].getImage().length;
            results[i] = result;
        }
        // Reports completion with index 0 and the full result array before verification starts.
        notifyLivenessDetect(MotionUtils.toMessageCode(MotionUtils.CODE_DETECT_DONE),0,results);
        // Both notifications go through the same main looper in order, so the listener receives
        // the results before startVerify.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.startVerify();
                }
            }
        });
        // Only results[0] is sent to the server; the other captures reach the listener only
        // through the notification above.
        if (useHackCheck) {
            checkHack(results[0]);
        }else {
            verifyIdentity(results[0],1);
        }
    }

    /**
     * Passes the SDK error code and message through unchanged; the frame and score are not used.
     */
    @Override
    public void onDetectError(Frame frame, ErrorInfo info, float score) {
        // 检测失败时的回调
        notifyError(info.getCode(),info.getMessage());
    }
    
    /**
     * Interrupt and timeout callbacks are relayed to the listener on the main thread without
     * further handling.
     */
    @Override
    public void detectInterrupt(int code) {
        notifyDetectInterrupt(code);
    }

    @Override
    public void detectTimeout() {
        notifyDetectTimeout();
    }
    
    
    /**
     * @param result
     *            活体照片
     */
    private void checkHack(CLLCImageResult result) {
        Map<String, String> urlData = new HashMap<>();
        urlData.put("appId", appId);
        urlData.put("appKey", appKey);
        // The image is Base64-encoded without line breaks and sent with the credentials as string
        // fields.
        urlData.put("base64File", Base64Utils.encode(result.image, Base64.NO_WRAP));
        
        HttpRequest http = new HttpRequest("https://api.verify.example/open/wool/hack-detect");
        http.post(urlData, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                Log.e("asdsadasdasdsadasd", "sddsadas----------1---->" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Only a code of "200000" counts as success; any other code reports 1102 with
                    // the server's message.
                    if (jsonObject.getString("code").equals("200000")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A score above 0.98 ends the flow with 1104, and a score of 0.98 or lower
                        // continues to verifyIdentity with hack flag 2. A data object without a
                        // score also ends with 1104. Example: 0.99 gives 1104, while 0.5 proceeds
                        // to verification.
                        if(data.has("score")){
                            if(data.getDouble("score") > 0.98)
                                listener.verifyResult(1104, "hack====" + data.toString());
                            else
                                verifyIdentity(result, 2);
                        }else{
                            listener.verifyResult(1104, "hack====" + data.toString());
                        }
                    } else {
                        listener.verifyResult(1102, "hack====" + jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a body that is not JSON or a missing code,
                    // message or data field, reports 1103.
                    listener.verifyResult(1103, "hack结果解析失败");
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    // Transport failures report 1101 with the error text.
                    listener.verifyResult(1101, message);
                }
            }

        });
    }

    /**
     * 三要素验证
     *
     * @param result 免密照片
     * @param hack  是否使用了hack检测
     */
    private void verifyIdentity( final CLLCImageResult result, final int hack) {
        Map<String, String> urlData = new HashMap<>();
        urlData.put("appId", appId);
        urlData.put("appKey", appKey);
        urlData.put("name", realName);
        urlData.put("id_number", idNumber);
        // Name and ID number go under the keys name and id_number, and the Base64 photo goes under
        // image.
        urlData.put("image", Base64Utils.encode(result.image, Base64.NO_WRAP));

        String url = apiUrl;
        // Any URL beginning with "http" passes this test, since "https" also starts with it; null
        // or other values use the built-in endpoint.
        if (url == null || (!url.startsWith("https") && !url.startsWith("http"))) {
        	url = "https://api.verify.example/open/wool/rxzh";
        }
        
        HttpRequest http = new HttpRequest(url);
        http.post(urlData, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                Log.e("asdsadasdasdsadasd", "sddsadas----------2---->" + body);
                if (listener != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // Adds the hack flag (1 when sent directly, 2 after a passed check) to the
                        // response JSON; if the body is not JSON, the original text is passed on
                        // unchanged.
                        jsonObject.put("hack",hack);
                        body = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Code 1000 is sent for every successful request, whatever result code the
                    // server put in the body.
                    listener.verifyResult(1000, body);
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    // The hack flag is prefixed to the failure text, so flag 1 and "timeout"
                    // become "1timeout".
                    listener.verifyResult(1105, hack + message);
                }
            }

        });
    }
    
    private void runOnMainThread(Runnable runnable) {
        // Runs at once when already on the main looper; otherwise it posts to a new Handler bound
        // to the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Must run before detection, because the callbacks read all of these fields. The pending list
     * is cleared before copying so repeated calls do not pile up frames, and frames must
     * not be null for addAll.
     */
    public void configure(String appId, String appKey, boolean useHackCheck,String realName,String idNumber,String apiUrl,ArrayList<Frame> frames ,LivenessListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.useHackCheck =  useHackCheck;
        this.realName =realName;
        this.idNumber =idNumber;
        this.apiUrl =apiUrl;
        if(pendingFrames.size() != 0){
            pendingFrames.clear();
        }
        this.pendingFrames.addAll(frames);
        this.listener = listener;
    }

}
