/*
 * Collects a name and an ID-card number and then launches liveness detection. A tap on the import
 * button is debounced, both values are stored through SpUtils, and empty input stops the flow with
 * a toast. Next, the camera permission is checked, then external-storage write, and then
 * CLLCSDKManager is initialised behind a progress dialog. Only an init callback code of 1000 leads
 * to startLiveness, which checks both fields against the regexes and opens LivenessActivity with
 * the detection settings read from SpUtils. When a permission is missing, the chain only requests
 * it and goes no further in this class.
 */
package com.example.zgwuliupingtai.activity.my;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.chuanglan.cllc.CLLCSDKManager;
import com.chuanglan.cllc.listener.InitStateListener;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.utils.CommonUtils;
import com.example.zgwuliupingtai.utils.SpUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class IdentityAuthenticationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * First alternative (18 characters): a non-zero digit, five digits, a year starting 18, 19, 2x
     * or 3x, month 01–12, a day, three digits, and a final digit or X/x. Second alternative (15
     * characters): the same shape, but with a two-digit year and two digits before the final
     * character.
     */
    public static String CARD_ID = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30"
            + "|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)";// 15位或18位身份证号
    /**
     * Matches the whole string as 2 to 30 characters taken either from a class of Latin letters
     * with a few punctuation marks, or from a class of CJK ideographs with the same marks.
     */
    public static String NAME = "^(([a-zA-Z+\\.?\\·?a-zA-Z+]{2,30}$)|([\\u4e00-\\u9fa5+\\·?\\u4e00-\\u9fa5+]{2,30}$))";

    private EditText et_name;
    private EditText et_card_no;
    private Button btn_import;

    private ProgressDialog m_Dialog;
    /**
     * Request codes handed to requestPermissions, so a permission result can be traced back to the
     * camera or storage request.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0;
    private static final int PERMISSION_REQUEST_SD_WRITE = 1;
    private static final int PERMISSION_REQUEST_WRITE = 2;
    private static final int PERMISSION_REQUEST_WRITE_LOGIN = 3;


    List<LocalMedia> list = new ArrayList<>();
    List<LocalMedia> mlist = new ArrayList<>();

    /**
     * Time in ms of the last accepted tap. It starts at 0, so the first tap always passes the
     * debounce.
     */
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 1000L;

    ImageView iv_uphead,iv_upId;
    RelativeLayout rl_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_authentication);

        initView();
        initDta();
    }

    private void initView() {
        et_name=findViewById(R.id.et_name);
        et_card_no=findViewById(R.id.et_card_no);
        btn_import=findViewById(R.id.btn_import);
        rl_back=findViewById(R.id.identity_rl_back);
        iv_uphead=findViewById(R.id.identiviy_iv_upheadimg);
        iv_upId=findViewById(R.id.identity_iv_upidimg);
        btn_import.setOnClickListener(this);
    }

    private void initDta() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_import:
                long current = System.currentTimeMillis();
                // Debounce: with a tap accepted at t, a tap at t+600 gives 600, which is not
                // greater than 1000, so it is rejected. mLastClickTime changes only on accepted
                // taps, so rejected taps do not extend the window.
                if (current - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = current;
                    String userName = et_name.getText().toString();
                    // Both values are saved before the emptiness check, so empty or unvalidated
                    // input is stored too.
                    SpUtils.saveName(this, userName);
                    String idCard = et_card_no.getText().toString();
                    SpUtils.saveBindidnumber(this, idCard);
                    if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(idCard)) {
                        Toast.makeText(getApplicationContext(), R.string.input_empty, Toast.LENGTH_LONG).show();
                    } else {
                        onClickStartDetectLiveness();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "不要重复点击", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void onClickStartDetectLiveness() {
        // Camera comes first. Only when it is already granted does the flow move on to the storage
        // check, which in turn leads to SDK init.
        if (isMarshmallow()) {
            //校验是否已具有相机权限
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        PERMISSION_REQUEST_CAMERA);
            } else {
                requestWriteSdPermission();
            }
        } else {
            requestWriteSdPermission();
        }
    }

    /**
     * API 23 is where checkSelfPermission and requestPermissions became available on Activity, so
     * those calls are made only behind this check.
     */
    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    //申请读写sd卡权限
    private void requestWriteSdPermission() {
        if (isMarshmallow()) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_SD_WRITE);
            } else {
                initSDK(true);
            }
        } else {
            initSDK(true);
        }
    }

    /**
     * With startRecog false, no dialog is shown and the callback ignores the result. Every caller
     * here passes true.
     */
    private void initSDK(boolean startRecog) {
        if (startRecog) {
            showDialog();
        }
        CLLCSDKManager.getInstance().init(getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY", new InitStateListener() {
            @Override
            public void getInitStatus(int code, String message) {
                if (startRecog) {
                    dismissDialog();
                    // 1000 is the only code treated as success; any other code dismisses the
                    // dialog and shows the init-failure toast.
                    if (code == 1000) {
                        // 启动检测的activity
                        startLiveness();
                    } else {
                        Toast.makeText(getApplicationContext(), "SDK初始化失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    private void startLiveness() {
        try {
            String name = et_name.getText().toString();
            String cardNo = et_card_no.getText().toString();

            // Names are validated only after SDK init succeeds, so a bad name or number is
            // reported after the progress dialog has already been shown and dismissed.
            if (!name.matches(NAME)){
                Toast.makeText(getApplicationContext(), "身份证姓名不正确", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!cardNo.matches(CARD_ID)) {
                Toast.makeText(getApplicationContext(), "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }

            // The detection settings travel as bundle extras under these exact keys, while name
            // and cardNo are added as separate extras on the same Intent.
            Bundle bundle = new Bundle();
            bundle.putString("outType",getOutputType());
            bundle.putString("com.linkface.liveness.motionSequence", getActionSequence());
            bundle.putBoolean("soundNotice", SpUtils.getMusicTipSwitch(this));
            bundle.putString("complexity", getComplexity());
            bundle.putBoolean("isHack", SpUtils.getHackState(this));
            // start livenss activity
            startActivity(new Intent(this, LivenessActivity.class).
                    putExtras(bundle).putExtra("name", name).putExtra("cardNo", cardNo));

        } catch (Exception e) {
            // Any exception while building or starting the Intent is printed and swallowed, so the
            // user gets no message.
            e.printStackTrace();
        }

    }

    private String getComplexity() {
        // Reads the complexity setting through SpUtils, passing "normal" as the fallback argument;
        // getOutputType does the same with "multiImg".
        return SpUtils.getComplexity(this, "normal");
    }

    private String getOutputType() {
        return SpUtils.getOutputType(this, "multiImg");
    }

    private String getActionSequence() {
        // A stored sequence wins. Only when it is null or empty is the fixed four-action default
        // list converted by CommonUtils.
        String actionSequence = SpUtils.getActionSequence(this);
        if (TextUtils.isEmpty(actionSequence)) {
            actionSequence = CommonUtils.getActionSequence(getDefaultSequenceList());
        }
        return actionSequence;
    }

    private List<String> getDefaultSequenceList() {
        List<String> list = new ArrayList<String>();
        list.add("BLINK");
        list.add("MOUTH");
        list.add("NOD");
        list.add("YAW");
        return list;
    }


    private void dismissDialog() {
        // Setting the field to null after dismissing means the next showDialog builds a fresh
        // dialog.
        if (m_Dialog != null) {
            m_Dialog.dismiss();
            m_Dialog = null;
        }
    }

    private void showDialog() {
        // If a dialog exists but is not showing, it is discarded and the method calls itself once.
        // On that call m_Dialog is null, so a new dialog is created and the recursion ends. If a
        // dialog is already showing, nothing happens.
        if (m_Dialog == null) {
            m_Dialog = ProgressDialog.show(this, "请等待...", "正在跳转,请稍后...", true);
        } else {
            if (!m_Dialog.isShowing()) {
                m_Dialog.dismiss();
                m_Dialog = null;
                showDialog();
            }
        }
    }

}
