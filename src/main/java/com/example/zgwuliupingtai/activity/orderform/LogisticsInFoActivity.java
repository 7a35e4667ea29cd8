/*
 * Shows a shipment's tracking timeline in a RecyclerView. initData reads the carrier code and
 * parcel number from the Intent extras "expresscom" and "expresssn", builds the query parameter
 * and its MD5 sign and hands the empty list to LogisticsAdapter. getExpressageNet posts customer,
 * sign and param through RtRxOkHttp1, and the result reaches httpResponse as request type 1. There
 * the state code decides whether entries are appended and the list shown, or the no-data image is
 * shown. Some states also raise a short toast.
 */
package com.example.zgwuliupingtai.activity.orderform;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.adapter.LogisticsAdapter;
import com.example.zgwuliupingtai.base.BaseActivity;
import com.example.zgwuliupingtai.bean.ExpressageBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Registers itself as listener so RtRxOkHttp1 can return the tracking response to httpResponse.
 */
public class LogisticsInFoActivity extends BaseActivity implements HttpRxListener {
    private RelativeLayout rl_back;
    private RecyclerView recyclerView;
    private ImageView iv_nodata;
    private String TAG="LogisticsInFoActivity";
    //物流在途状态
    private static final String ZAITU = "0";
    /**
     * State codes are compared as strings against ExpressageBean.getState(); each one drives a
     * branch or a toast in httpResponse.
     */
    private static final String YINAN = "2";
    private static final String QIANSHOU = "3";
    private static final String TUIQIAN = "4";
    private static final String LANSHOU = "1";
    private static final String PAIBAN = "5";
    private static final String TUIHUI = "6";
    private LogisticsAdapter logisticsAdapter;
    /**
     * Shared list: initData passes this same instance to the adapter, and httpResponse appends
     * the tracking service's entries to it.
     */
    private List<ExpressageBean.DataBean>list=new ArrayList<>();
    /**
     * param, sign and customer are set in initData and must be set before getExpressageNet, which
     * sends them as they stand.
     */
    private String customer,key,param,sign,expresscom,expresssn;
    @Override
    public void initView() {
        setContentView(R.layout.activity_logistics_in_fo);
        rl_back=findViewById(R.id.logistics_rl_back);
        recyclerView=findViewById(R.id.logistics_recycler);
        iv_nodata=findViewById(R.id.logistics_iv_nodata);
    }

    @Override
    public void initData() {
        expresscom=getIntent().getStringExtra("expresscom");
        expresssn=getIntent().getStringExtra("expresssn");
        // The tracking query is the carrier code followed directly by the number, e.g. "yunda" +
        // "4304653601427" gives "yunda4304653601427".
        param=expresscom+expresssn;
        Log.e(TAG, "param: "+param );
        customer="YOUR_CUSTOMER_ID";
        key="YOUR_API_KEY";
        // The sign is the MD5 digest of param, key and customer concatenated in that order;
        // changing the order or any part changes the digest.
        sign= EncryptUtils.encryptMD5ToString(param+key+customer);
        logisticsAdapter=new LogisticsAdapter(this,list);
        // A vertical LinearLayoutManager lists one entry per row, in the order the list holds
        // them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(logisticsAdapter);
        getExpressageNet();
       rl_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
    }

    //获取物流信息
    private void getExpressageNet() {
        Map<String,String > paramsMap=new HashMap<>();
        paramsMap.put("customer", customer);
        paramsMap.put("sign",sign);
        paramsMap.put("param",param);
        Observable<ExpressageBean> observable = RtRxOkHttp1.getApiService().getExpressageInFoNet(paramsMap);
        // Request type 1 is the only type httpResponse handles.
        RtRxOkHttp1.getInstance().createRtRx(this, observable, this, 1);
    }

    @Override
    public void httpResponse(Object result, boolean isOk, int requestType) {
        if (isOk){
            if (requestType==1){
                ExpressageBean expressageBean= (ExpressageBean) result;
                // Only the ZAITU state appends the response's entries. Every other state hides the
                // list and shows the no-data image, even when earlier entries are already in it.
                if (ZAITU.equals(expressageBean.getState())){
                  list.addAll(expressageBean.getData());
                  logisticsAdapter.notifyDataSetChanged();
                    Log.e(TAG, "httpResponse: "+list );
                   // The image appears when the response holds no entries.
                   if (list.size()<1){
                       iv_nodata.setVisibility(View.VISIBLE);
                       recyclerView.setVisibility(View.GONE);
                   }else {
                       iv_nodata.setVisibility(View.GONE);
                       recyclerView.setVisibility(View.VISIBLE);
                   }
                }else {
                    iv_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // These independent checks run after the visibility branch, but the state is one
                // string, so at most one toast shows. For example, state "3" matches QIANSHOU,
                // shows the no-data image and toasts 签收, while ZAITU shows no toast.
                if (LANSHOU.equals(expressageBean.getState())){
                    ToastUtils.showShort("揽货");
                }if (YINAN.equals(expressageBean.getState())){
                    ToastUtils.showShort("疑难");
                }if (QIANSHOU.equals(expressageBean.getState())){
                    ToastUtils.showShort("签收");
                }if (TUIQIAN.equals(expressageBean.getState())){
                    ToastUtils.showShort("退签");
                }if (PAIBAN.equals(expressageBean.getState())){
                    ToastUtils.showShort("派件");
                }if (TUIHUI.equals(expressageBean.getState())){
                    ToastUtils.showShort("退回");
                }
            }
        }
    }
}
