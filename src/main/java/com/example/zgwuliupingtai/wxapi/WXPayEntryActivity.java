/*
 * Receives WeChat Pay results. onCreate and onNewIntent each hand the incoming intent to the
 * WeChat API, which calls back onResp. onResp uses the response's extData to tell a freight
 * payment ("YunFeiPay") from an insurance payment ("BaoXianPay") and shows a toast for the result.
 * It posts a PayEvent on EventBus for freight success or error and for any cancel, then finishes
 * the activity.
 */
package com.example.zgwuliupingtai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.example.zgwuliupingtai.event.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;
    private String app_id = "YOUR_WECHAT_APP_ID";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	// The api is created here and reused by onNewIntent, so onCreate must run first.
    	api = WXAPIFactory.createWXAPI(this, app_id);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest intent rather
		// than the one that started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        // extData selects the branch below, and only the two listed kinds produce a toast.
        String payKind=((PayResp)resp).extData;

		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Only payment responses are handled, and only they close the activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
		    //支付结果回调
            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    switch (payKind){
                        case "YunFeiPay":
                            Toast.makeText(this, "运费支付成功", Toast.LENGTH_SHORT).show();
                            // Only freight outcomes notify subscribers; insurance results just
                            // show a toast.
                            EventBus.getDefault().post(new PayEvent(resp.errCode));
                            Log.d(TAG, "onResp: resp.errCode = 0   支付成功");
                            break;
                        case "BaoXianPay":
                            Toast.makeText(this, "保费支付成功", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    switch (payKind){
                        case "YunFeiPay":
                            Toast.makeText(this, "运费支付错误", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new PayEvent(resp.errCode));
                            Log.d(TAG, "onResp: resp.errCode = -1  支付错误");
                            break;
                        case "BaoXianPay":
                            Toast.makeText(this, "保费支付错误", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "onResp: resp.errCode = -1  支付错误");
                            break;
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.d(TAG, "onResp: resp.errCode = -2  用户取消");
                    Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                    // A cancel is posted whatever the payment kind.
                    EventBus.getDefault().post(new PayEvent(resp.errCode));
                    break;
            }
			// The activity closes after every payment response, including error codes not matched
			// above.
			finish();
		}
	}
}
