/*
 * Sends user feedback, meaning the opinion text, a name and a contact number, to the server
 * together with the stored token and uid. A submit click copies the three fields into context,
 * name and number, then asks isIfShow whether anything is empty. Only if nothing is empty does it
 * call getUpDataNet, which hands the request to RtRxOkHttp with this activity as listener and
 * request code 1. The answer comes back asynchronously through httpResponse, which shows the
 * server's message as a toast.
 */
package com.example.zgwuliupingtai.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.bean.OpinionsAndSuggestionsBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class OpinionsAndSuggestionsActivity extends AppCompatActivity implements HttpRxListener {

    private String TAG = "OpinionsAndSuggestionsActivity";

    RelativeLayout rl_back;
    private EditText et_context, et_name, et_numdercode;
    private RelativeLayout rl_submit;

    /**
     * These are copied from the edit texts on each submit click. getUpDataNet reads these fields
     * rather than the views, so they must be set before it runs.
     */
    private String context, name, number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinions_and_suggestions);
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.opinions_rl_back);
        et_context = findViewById(R.id.opinions_et_context);

        et_name = findViewById(R.id.opinions_et_name);
        et_numdercode = findViewById(R.id.opinions_et_numbercode);
        rl_submit = findViewById(R.id.opinions_rl_submit);

    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context = et_context.getText().toString();
                // Each value is logged at error level before validation, so empty fields are
                // logged too.
                Log.e(TAG, "context: "+context );

                name = et_name.getText().toString();
                Log.e(TAG, "name: "+name );

                number = et_numdercode.getText().toString();
                Log.e(TAG, "number: "+number );

                // isIfShow shows a toast for each empty field; the request is sent only when it
                // showed none.
                if (isIfShow()) {
                    return;
                }
                getUpDataNet();

            }
        });

    }

    /**
     * Each empty field shows its own toast; with all three empty the three toasts are queued one
     * after another. Returns whether any toast was shown.
     */
    private boolean isIfShow() {
        // This stays false only when all three fields have text. TextUtils.isEmpty checks length
        // alone, so a field holding just spaces counts as filled and passes.
        boolean shown = false;
        if (TextUtils.isEmpty(et_context.getText())){
            ToastUtils.showShort("请填写您的宝贵意见");
            shown = true;
        }
        if (TextUtils.isEmpty(et_name.getText())){
            ToastUtils.showShort("请填写您的称呼");
            shown = true;
        }
        if (TextUtils.isEmpty(et_numdercode.getText())){
            ToastUtils.showShort("请填写您的联系方式");
            shown = true;
        }
        return shown;
    }

    /**
     * Builds the form with the keys token, uid, text, name and mobile. The token and uid are read
     * from SpUtils at send time.
     */
    private void getUpDataNet() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getToken(this));
        map.put("uid", SpUtils.getId(this));

        map.put("text", context);//意见
        map.put("name", name);//称呼
        map.put("mobile", number);//联系方式

        Observable<OpinionsAndSuggestionsBean> observable =
                RtRxOkHttp.getApiService().getOpinionsAndSuggestionsNet(map);
        // Request code 1 is passed back to httpResponse, which ignores any other code.
        RtRxOkHttp.getInstance().createRtRx(this, observable, this,1);
    }

    @Override
    public void httpResponse(Object o, boolean isSuccess, int requestCode) {
        // Failed requests or other codes show nothing. For a success, both status branches toast
        // result.message, so the user sees the server's text either way and the screen stays open.
        if (isSuccess && requestCode == 1){
            OpinionsAndSuggestionsBean bean = (OpinionsAndSuggestionsBean) o;

            if (bean.getStatus() == 1){
                ToastUtils.showShort(bean.getResult().getMessage());
            }else {
                ToastUtils.showShort(bean.getResult().getMessage());
            }

        }
    }
}
