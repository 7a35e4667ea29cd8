/*
 * Runs a face liveness check and hands the verification outcome to ResultActivity. The launching
 * intent supplies a whitespace-separated motion sequence and options, which are put into the SDK
 * singleton's parameters. The SDK's listener callbacks then drive the screen: each motion step
 * updates the hint text, GIF animation, bottom progress dots and optional voice prompt.
 * Interruptions and timeouts stop the camera detector and show a retry dialog whose button resets
 * it. A progress dialog covers the gap between startVerify and the result or error callback. The
 * JSON result is mapped to a Chinese message before this screen is replaced.
 */
package com.example.zgwuliupingtai.activity.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chuanglan.cllc.CLLCSDKManager;
import com.chuanglan.cllc.listener.LivenessListener;
import com.chuanglan.cllc.modle.CLLCImageResult;
import com.chuanglan.cllc.modle.CLLCParameter;
import com.chuanglan.cllc.util.MotionUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.fragment.CameraOverlapFragment;
import com.example.zgwuliupingtai.listener.OcrAlertDialogListener;
import com.example.zgwuliupingtai.utils.DisplayUtils;
import com.example.zgwuliupingtai.utils.OcrMediaPlayer;
import com.example.zgwuliupingtai.view.LFGifView;
import com.example.zgwuliupingtai.view.OcrAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessActivity extends AppCompatActivity {

    /**
     * Intent extra keys read in initView; EXTRA_MOTION_SEQUENCE must be present because its value
     * is split without a null check.
     */
    public static final String EXTRA_MOTION_SEQUENCE = "com.linkface.liveness.motionSequence";
    public static final String SOUND_NOTICE = "soundNotice";
    public static final String OUTTYPE = "outType";
    public static final String COMPLEXITY = "complexity";
    public static final String NAME = "name";
    public static final String CAR_NO = "cardNo";
    public static final String IS_HACK = "isHack";
    private LFGifView mGvView;
    private TextView mNoteTextView;
    /**
     * Sentinel id that startAnimation treats as "keep the animation already playing".
     */
    private final static int CURRENT_ANIMATION = -1;
    /**
     * One motion code per step, in sequence order: 0 blink, 1 nod, 2 mouth, 3 yaw. A word matching
     * none of these keeps the int default 0 and is treated as blink.
     */
    private int[] mDetectList = null;
    private String[] mMotionList = null;
    private boolean mSoundNoticeOrNot = true;

    private OcrMediaPlayer mMediaPlayer = new OcrMediaPlayer();
    private RelativeLayout rl_back;
    private CameraOverlapFragment cameraOverlapFragment;
    private ViewGroup mVGBottomDots;
    private ImageView iv_test;
    private Context mContext;
    private OcrAlertDialog ocrAlertDialog;
    private ProgressDialog m_Dialog;
    SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveness);
        mContext=this;
        initView();
    }

    private void initView() {
        mGvView = findViewById(R.id.id_gv_play_action);
        mNoteTextView = findViewById(R.id.noteText);
        rl_back = findViewById(R.id.rl_back);
        iv_test = findViewById(R.id.iv_test);
        // May be null if the layout holds no such fragment; setLivenessState checks for that
        // before using it.
        cameraOverlapFragment = (CameraOverlapFragment) getSupportFragmentManager().findFragmentById(R.id.overlapFragment);
        //返回
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LivenessActivity.this.finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Splits on runs of whitespace, so "BLINK  NOD mouth" gives three steps, matched
        // case-insensitively below; a leading space would add an empty first token, which becomes
        // code 0.
        mMotionList = bundle.getString(EXTRA_MOTION_SEQUENCE).split("\\s+");
        String[] sortByValue = bundle.getString(EXTRA_MOTION_SEQUENCE).split("\\s+");
        mDetectList = new int[sortByValue.length];
        // 将动作序列重新格式化
        for (int i = 0; i < sortByValue.length; i++) {

            if (sortByValue[i].equalsIgnoreCase("BLINK")) {
                mDetectList[i] = 0;
            } else if (sortByValue[i].equalsIgnoreCase("NOD")) {
                mDetectList[i] = 1;
            } else if (sortByValue[i].equalsIgnoreCase("MOUTH")) {
                mDetectList[i] = 2;
            } else if (sortByValue[i].equalsIgnoreCase("YAW")) {
                mDetectList[i] = 3;
            }
        }
        // getBoolean yields false when the extra is absent, so voice prompts are off unless the
        // caller sets this.
        mSoundNoticeOrNot = bundle.getBoolean(SOUND_NOTICE);
        //设置视频输入、活体检测
        CLLCParameter cLLCParameter = new CLLCParameter();
        cLLCParameter.setMotionList(mDetectList);
        cLLCParameter.setOutputType(bundle.getString(OUTTYPE));
        cLLCParameter.setComplexity(bundle.getString(COMPLEXITY));
        cLLCParameter.setTime(10);
        // Name and card number come straight from the intent extras, the same values the bundle
        // holds.
        cLLCParameter.setName(getIntent().getStringExtra(NAME));
        cLLCParameter.setCardNo(getIntent().getStringExtra(CAR_NO));
        cLLCParameter.setHack(bundle.getBoolean(IS_HACK));
        CLLCSDKManager.getInstance().setCLLCParameter(cLLCParameter);

        CLLCSDKManager.getInstance().setLivenessListener(new LivenessListener() {
            @Override
            public void onLivenessDetect(int type, int code, CLLCImageResult[] cllcImageResults) {
                onLivenessDetectCallBack(type, code, cllcImageResults);
            }

            @Override
            public void startVerify() {
                showProgressDialog();
            }

            @Override
            public void onError(int errCode, String msg) {
                dismissDialog();
                // The SDK's message is used both as the shown hint and as the raw payload.
                skipResultActivity(false, msg, msg);
            }
            @Override
            public void verifyResult(int code, String result) {
                dismissDialog();
                // Only code 1000 carries a JSON body worth parsing; any other code forwards the
                // raw result text as the failure hint.
                if (code == 1000) {

                    dataAnalysis(result);

                } else {
                    skipResultActivity(false, result, result);
                }
            }

            @Override
            public void detectTimeout() {
                showDialog("动作超时");
            }

            @Override
            public void detectInterrupt(int reason) {
                // Reason 0 means the face left the frame and 1 means several faces were found; any
                // other reason shows no dialog and leaves detection running.
                if (0 == reason) {
                    showDialog("请勿移出框外，并连续完成检测动作");
                } else if (1 == reason) {
                    showDialog("检测到多个人脸，请重新尝试检测");
                }
            }
        }, null);
        mVGBottomDots = findViewById(R.id.viewGroup);

        //添加底部小圆点
        if (mDetectList.length >= 1) {
            for (int i = 0; i < mDetectList.length; i++) {
                TextView tx = new TextView(this);
                tx.setBackgroundResource(R.drawable.drawable_liveness_detect_bottom_cicle_bg_selector);
                tx.setEnabled(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DisplayUtils.dp2px(this, 6), DisplayUtils.dp2px(this, 6));
                params.leftMargin = DisplayUtils.dp2px(this, 6);
                mVGBottomDots.addView(tx, params);
            }
        }
    }

    private void startAnimation(int id) {

        // Only reloads the GIF when a real resource id is passed.
        if (id != CURRENT_ANIMATION) {
            mGvView.setMovieResource(id);
        }
    }

    //更新ui
    private void updateUi(int stringResouceId, int id, int stepIndex) {
        // Sets the hint, switches the animation, marks progress and plays the prompt. stepIndex is
        // the 1-based position of the step now active.
        mNoteTextView.setText(getStringWithID(stringResouceId));
        if (id != 0) {
            startAnimation(id);
        }
        // The dot for the step just finished sits two below the current step number. For example,
        // stepIndex 3 disables dot 1, while stepIndex 1 (the first step) disables none.
        int dotIndex = stepIndex - 2;
        //设置底部小圆点样式
        if (dotIndex >= 0) {
            mVGBottomDots.getChildAt(dotIndex).setEnabled(false);
        }
        playSoundNotice(stepIndex);
    }

    private void playSoundNotice(int step) {
        // 当动作序列不会时，暂未考虑到播放默认语音提示
        if (step > 0) {
            // Nothing plays for step 0 or lower. The sound is chosen by the step's position in
            // mDetectList, not by the callback type, so it follows the configured sequence order.
            if (mDetectList[step - 1] == 0) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "notice_blink.mp3", true);
                }
            } else if (mDetectList[step - 1] == 1) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "notice_nod.mp3", true);
                }
            } else if (mDetectList[step - 1] == 2) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "notice_mouth.mp3", true);
                }
            } else if (mDetectList[step - 1] == 3) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "notice_yaw.mp3", true);
                }
            }
        }
    }

    private String getStringWithID(int id) {
        return getResources().getString(id);
    }

    /**
     * Reports whether the retry dialog is visible. As a side effect it replaces that dialog's text
     * with msg, so repeated interruptions reuse one dialog showing the latest reason.
     */
    private boolean isDialogShowing(String msg) {
        if (ocrAlertDialog != null) {
            if (ocrAlertDialog.isShowing()) {
                if (msg != null) {
                    ocrAlertDialog.setMsg(msg);
                }
                return true;
            }
        }
        return false;
    }

    //活体检测返回
    private void onLivenessDetectCallBack(int type, int code, CLLCImageResult[] cllcImageResults) {
        // Types 0 to 3 are the motion now requested, and code is its zero-based step index. For
        // example, type 2 with code 1 shows the mouth prompt as step 2 and disables dot 0.
        if (type == 0) {
            updateUi(R.string.note_blink, R.raw.raw_detect_blink, code + 1);
        } else if (type == 1) {
            updateUi(R.string.note_nod, R.raw.raw_detect_nod, code + 1);
        } else if (type == 2) {
            updateUi(R.string.note_mouth, R.raw.raw_detect_mouth, code + 1);
        } else if (type == 3) {
            updateUi(R.string.note_yaw, R.raw.raw_detect_yaw, code + 1);
        } else if (type == MotionUtils.MESSAGE_DETECT_DONE) { // 当检测完成
            updateTheLastStepUI(mVGBottomDots);
        } else if (type == MotionUtils.MESSAGE_TARGET_LOST) {
            showDialog("追踪目标丢失");
        } else if (type == 8) {
            removeDetectWaitUI();
        }else if (type == -1000) {
            String errorString;
            switch (code) {
                case 1002:
                    errorString = "未获取到图片数据";
                    break;
                case 1003:
                    errorString = "内部错误";
                    break;
                case 1004:
                    errorString = "包名绑定错误";
                    break;
                case 1005:
                    errorString = "sdk初始化失败,模型加载失败";
                    break;
                default:
                    errorString = "未知异常";
                    break;
            }
            Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
            onErrorHappen();
        }
    }

    public void onErrorHappen() {
        finish();
    }

    private void hideIndicateView() {
        if (mGvView != null) {
            mGvView.setVisibility(View.GONE);
        }
        if (mVGBottomDots != null) {
            mVGBottomDots.setVisibility(View.GONE);
        }
        if (mNoteTextView != null) {
            mNoteTextView.setVisibility(View.GONE);
        }
    }

    private void showIndicateView() {
        if (mGvView != null) {
            mGvView.setVisibility(View.VISIBLE);
        }
        if (mVGBottomDots != null) {
            mVGBottomDots.setVisibility(View.VISIBLE);
        }
        if (mNoteTextView != null) {
            mNoteTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the retry dialog is still up when returning to the screen, any prompt audio is
        // silenced.
        if (isDialogShowing(null)) {
            mMediaPlayer.stop();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaPlayer.stop();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses both dialogs so neither outlives this activity's window.
        super.onDestroy();
        cameraOverlapFragment = null;
        ocrAlertDialogClose();
        dismissDialog();
    }

    //最后一步：释放语音并隐藏提示
    private void updateTheLastStepUI(ViewGroup mVGBottomDots) {

        mMediaPlayer.release();
        hideIndicateView();
    }

    //动作超时提供重试
    private void showDialog(String msg) {
        // Detection is stopped before anything else, even when a dialog is already up and only its
        // message changes.
        setLivenessState(true);

        if (isDialogShowing(msg)) {
            return;
        }
        // Re-enables every dot, because a retry starts the whole motion sequence again.
        if (mDetectList.length >= 1) {
            for (int i = 0; i < mDetectList.length; i++) {
                View tx = mVGBottomDots.getChildAt(i);
                if (tx != null) {
                    tx.setEnabled(true);
                }
            }
        }
        hideIndicateView();

        // The dialog's button restores the indicators, restarts from the first step and resumes
        // the detector.
        ocrAlertDialog = new OcrAlertDialog(mContext, msg, new OcrAlertDialogListener() {
            @Override
            public void onClick(View view) {
                showIndicateView();
                restartAnimationAndLiveness();
                setLivenessState(false);
            }
        });
        Activity activity = (Activity) mContext;
        // Skips showing a window for an activity that is finishing; the dialog is then built but
        // never shown.
        if (activity.isFinishing()) {
            return;
        }
        ocrAlertDialog.show();
        mMediaPlayer.release();
    }

    //关闭弹出
    public void ocrAlertDialogClose() {
        if (ocrAlertDialog != null) {
            if (ocrAlertDialog.isShowing()) {
                ocrAlertDialog.dismiss();
            }
            ocrAlertDialog = null;
        }
    }

    //重启动画与活体检测
    private void restartAnimationAndLiveness() {
        // Resets the detector, then shows step 1. Dot 0 is disabled here explicitly, because
        // updateUi with step 1 changes no dot. Requires at least one motion.
        setLivenessState(false);
        if (mDetectList.length >= 1) {
            mVGBottomDots.getChildAt(0).setEnabled(false);
        }
        mMediaPlayer.release();
        removeDetectWaitUI();
    }

    /**
     * true stops the camera detector while a dialog waits for the user; false resets it so
     * detection starts over. Both do nothing without the fragment.
     */
    private void setLivenessState(boolean isWaitting) {
        if (isWaitting) {
            if (cameraOverlapFragment != null) {
                cameraOverlapFragment.stopDetector();
            }
        } else {
            if (cameraOverlapFragment != null) {
                cameraOverlapFragment.resetDetector();
            }
        }
    }

    public void saveFinalEncrytFile(byte[] bom, byte[] encrypt, CLLCImageResult[] cllcImageResults) {

    }

    //跳转到认证结果相应界面
    private void skipResultActivity(boolean isSuccess, String errorString, String json) {

        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("result", isSuccess);
        intent.putExtra("msg", json);
        if (!isSuccess) {
            intent.putExtra("hint", errorString);
        }
        startActivity(intent);
        finish();
    }

    private void removeDetectWaitUI() {

        // Shows the first configured motion as step 1 and plays its prompt. Indexing element 0
        // needs a non-empty motion list.
        switch (mDetectList[0]) {
            case 0:
                updateUi(R.string.note_blink, R.raw.raw_detect_blink, 1);
                break;
            case 1:
                updateUi(R.string.note_nod, R.raw.raw_detect_nod, 1);
                break;
            case 2:
                updateUi(R.string.note_mouth, R.raw.raw_detect_mouth, 1);
                break;
            case 3:
                updateUi(R.string.note_yaw, R.raw.raw_detect_yaw, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Success needs all of the following: code "200000", status "OK", identity.validity true, and
     * a confidence above 0.7 (exactly 0.7 fails). Any missing key or wrong type throws
     * JSONException, whose text becomes the hint.
     */
    private void dataAnalysis(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getString("code").equals("200000")) {
                JSONObject data = obj.getJSONObject("data");
                String status = data.getString("status");
                if (status.equals("OK")) {
                    JSONObject identity = data.getJSONObject("identity");
                    if (identity.getBoolean("validity")) {
                        // Without a confidence value the failure reason is taken from the identity
                        // object and translated.
                        if (data.has("confidence")) {

                            double confidence = data.getDouble("confidence");
                            if (confidence > 0.7) {
                                skipResultActivity(true, "认证成功", json);
                            } else {
                                skipResultActivity(false, "活体照片与身份证照片置信度过低", json);
                            }
                        } else {
                            skipResultActivity(false, getErrorMsg(identity.getString("reason")), json);
                        }
                    } else {
                        skipResultActivity(false, "姓名与身份证号不匹配", json);
                    }
                } else if (status.equals("PHOTO_SERVICE_ERROR")) {
                    skipResultActivity(false, getErrorMsg(data.getString("reason")), json);
                } else if (status.equals("NO_FACE_DETECTED")) {
                    skipResultActivity(false, "上传图片未检测出人脸", json);
                } else if (status.equals("CORRUPT_IMAGE")) {
                    skipResultActivity(false, "不是图片文件或图片文件已经损坏", json);
                } else if (status.equals("INTERNAL_ERROR")) {
                    skipResultActivity(false, "服务器内部错误", json);
                } else if (status.equals("INVALID_ARGUMENT")) {
                    skipResultActivity(false, getErrorMsg(data.getString("reason")), json);
                } else if (status.equals("NOT_FOUND")) {
                    skipResultActivity(false, "请求路径错误", json);
                } else if (status.equals("INVALID_IMAGE_FORMAT_OR_SIZE")) {
                    skipResultActivity(false, "图片大小或者格式不符合要求", json);
                } else if (status.equals("ENCODING_ERROR")) {
                    skipResultActivity(false, "参数非UTF-8编码", json);
                } else if (status.equals("OUT_OF_QUOTA")) {
                    skipResultActivity(false, "调用次数超出限额", json);
                } else if (status.equals("RATE_LIMIT_EXCEEDED")) {
                    skipResultActivity(false, "调用频率超出限额", json);
                } else if (status.equals("IMAGE_FILE_SIZE_TOO_BIG")) {
                    skipResultActivity(false, "图片体积过大", json);
                } else if (status.equals("IMAGE_ID_NOT_EXIST")) {
                    skipResultActivity(false, "图片不存在", json);
                } else {
                    skipResultActivity(false, "数据源服务服务出错", json);
                }
            } else {
                // A non-success top-level code shows the server's own message field.
                skipResultActivity(false, obj.getString("message"), json);
            }
        } catch (JSONException e) {
            skipResultActivity(false, e.toString(), json);
        }
    }

    private String getErrorMsg(String msg) {
        String errorString = "认证失败";
        switch (msg) {

            case "Invalid name":
                errorString = "身份证姓名有误";
                break;
            case "Invalid idcard number":
                errorString = "查无此身份证号";
                break;
            case "Name and idcard number doesn\u2019t match":
                errorString = "姓名与身份证号不匹配";
                break;
            case "Gongan photo doesn\u2019t exist":
                errorString = "姓名和身份证号匹配，近照不存在";
                break;
            case "Gongan service is unavailable temporarily":
                errorString = "服务不可用";
                break;
            case "Network error":
                errorString = "网络错误";
                break;
            case "Gongan service timeout":
                errorString = "接口获取超时";
                break;
        }
        return errorString;
    }

    /**
     * Creates an indeterminate dialog if none exists and does nothing if one is showing. A dialog
     * that exists but is hidden is discarded and rebuilt; the recursive call then reaches the
     * first branch.
     */
    private void showProgressDialog() {
        if (m_Dialog == null) {
            m_Dialog = ProgressDialog.show(this, "请等待...", "正在校验...", true);
        } else if (!m_Dialog.isShowing()) {
            m_Dialog.dismiss();
            m_Dialog = null;
            showProgressDialog();
        }
    }
    /**
     * Also clears the field, so the next startVerify builds a fresh dialog.
     */
    private void dismissDialog() {
        if (m_Dialog != null) {
            m_Dialog.dismiss();
            m_Dialog = null;
        }
    }
}
