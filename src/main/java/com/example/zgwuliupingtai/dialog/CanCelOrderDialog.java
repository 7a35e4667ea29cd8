/*
 * Centered confirmation dialog that cancels one order by its id. The confirm button builds a
 * request from the stored uid and token plus that id, and sends it through RtRxOkHttp. The dialog
 * itself is passed as the HttpRxListener, so the reply comes back to httpResponse on the same
 * instance. The cancel button only dismisses. With cancelling turned off, the dialog closes only
 * through the cancel button or a reply with status 1.
 */
package com.example.zgwuliupingtai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.bean.CancelOrderBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class CanCelOrderDialog extends Dialog implements HttpRxListener {
    private TextView tv_cancel,tv_confirm;
    /**
     * Order id sent as the "id" parameter. It is set only in the constructor, so each dialog
     * instance cancels exactly one order.
     */
    private String id;
    public CanCelOrderDialog(@NonNull Context context, int themeResId, String id) {
        super(context, themeResId);
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancelorder);
        // Turning cancelable off blocks both the back key and outside touches, so the user must
        // choose one of the two buttons.
        setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // initView must run before initData, because initData attaches listeners to the views that
        // initView finds.
        initView();
        initData();
    }

    private void initView() {
        tv_cancel = findViewById(R.id.dialog_cancelorder_tv_cancel);
        tv_confirm = findViewById(R.id.dialog_cancelorder_tv_confirm);
    }

    private void initData() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanCelOrderDialog.this.getCancelOrderNet();
            }
        });
    }

    private void getCancelOrderNet() {
        Map<String ,String> map = new HashMap<>();
        // The uid and token are read from SpUtils at the moment of each tap, so a later login is
        // picked up without rebuilding the dialog.
        map.put("uid", SpUtils.getId(this.getContext()));
        map.put("token", SpUtils.getToken(this.getContext()));
        map.put("id", id);

        Observable<CancelOrderBean> cancelOrderNet = RtRxOkHttp.getApiService().getCancelOrderNet(map);
        // Request code 1 tags this call. httpResponse checks the same code to recognise the reply.
        RtRxOkHttp.getInstance().createRtRx(this.getContext(), cancelOrderNet, this, 1);
    }

    @Override
    public void httpResponse(Object response, boolean success, int requestCode) {
        // When success is false or the code differs, nothing happens: the dialog stays open and no
        // message is shown.
        if (success && requestCode == 1) {
            CancelOrderBean bean = (CancelOrderBean) response;
            // Status 1 shows the server message and closes the dialog. Any other status shows the
            // message but leaves the dialog open, so the user can try again or cancel.
            if (bean.getStatus() == 1) {
                ToastUtils.showShort(bean.getResult().getMessage());
                dismiss();
            } else {
                ToastUtils.showShort(bean.getResult().getMessage());
            }
        }
    }
}
