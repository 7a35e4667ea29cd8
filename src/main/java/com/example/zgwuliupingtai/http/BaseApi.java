/*
 * Declares the Retrofit service whose methods each turn a caller's map into query-string entries
 * on a fixed endpoint and return an RxJava 1 Observable of a parsed reply bean. All but two paths
 * reach the same index.php script and pick the action with a fixed r parameter, so callers supply
 * only the remaining parameters in the map. Nothing is sent until the Observable is subscribed,
 * which RtRxOkHttp1.createRtRx does on a background thread. Replies are parsed by the converter
 * factory RtRxOkHttp1 sets when it builds the Retrofit instance.
 */
package com.example.zgwuliupingtai.http;

import com.example.zgwuliupingtai.bean.BDDistanceBean;
import com.example.zgwuliupingtai.bean.CancelOrderBean;
import com.example.zgwuliupingtai.bean.ExpressageBean;
import com.example.zgwuliupingtai.bean.FrightBean;
import com.example.zgwuliupingtai.bean.IssueBean;
import com.example.zgwuliupingtai.bean.LoginBean;
import com.example.zgwuliupingtai.bean.MyInFoBean;
import com.example.zgwuliupingtai.bean.OpinionsAndSuggestionsBean;
import com.example.zgwuliupingtai.bean.OrderInFoBean;
import com.example.zgwuliupingtai.bean.OrderInFoEvaluateBean;
import com.example.zgwuliupingtai.bean.OrderInFoPayBean;
import com.example.zgwuliupingtai.bean.OrderInFoTransportBean;
import com.example.zgwuliupingtai.bean.OrderInFocancellBean;
import com.example.zgwuliupingtai.bean.OrderListBean;
import com.example.zgwuliupingtai.bean.PayInfoBean;
import com.example.zgwuliupingtai.bean.SendCodeBean;
import com.example.zgwuliupingtai.bean.StatusBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface BaseApi {
    /**
     * Fixed parameters written in the path stay in the URL, and the map's entries are appended
     * after them.
     */
    @GET("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=account.verifycode")
    Observable<SendCodeBean> getSendCodeNet(@QueryMap Map<String,String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=account.login_app")
    Observable<LoginBean> getLoginNet(@QueryMap Map<String,String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=member.identity")
    Observable<StatusBean> getStatusNet(@QueryMap Map<String, String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=member.huoyuan.submit")
    Observable<IssueBean> getIssueNet(@QueryMap Map<String, String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=order.op.cancel")
    Observable<CancelOrderBean> getCancelOrderNet(@QueryMap Map<String, String> map);
    /**
     * A leading slash resolves the path from the base URL's host root instead of its path. With a
     * base URL whose path is "/", both forms give the same URL.
     */
    @POST("/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=member.huoyuan.expect_cost")
    Observable<FrightBean> getFreight(@QueryMap Map<String, String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=order.list.get_list")
    Observable<OrderListBean> getOrderlist(@QueryMap Map<String, String> map);

    /**
     * This path has no fixed query parameters, so the request is built entirely from the map.
     */
    @POST("poll/query.do")
    Observable<ExpressageBean> getExpressageInFoNet(@QueryMap Map<String, String> map);
    /**
     * This method and the next four call the same order.detail action and differ only in the bean
     * the reply is parsed into. The caller chooses the reply shape by choosing the method.
     */
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=order.detail")
    Observable<OrderInFoPayBean> getOrderInFoPayNet(@QueryMap Map<String, String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=order.detail")
    Observable<OrderInFoTransportBean> getOrderInFoTranNet(@QueryMap Map<String, String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=order.detail")
    Observable<OrderInFoEvaluateBean> getOrderInFoEvalNet(@QueryMap Map<String, String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=order.detail")
    Observable<OrderInFoBean> getOrderInFoDecidedNet(@QueryMap Map<String, String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=order.detail")
    Observable<OrderInFocancellBean> getOrderInFoCancellNet(@QueryMap Map<String, String> map);
    /**
     * This method and getPurchase return the same bean type from two different actions.
     */
    @POST("/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=member.wxpay.getWxOrder")
    Observable<PayInfoBean> getPayInfo(@QueryMap Map<String, String> map);
    @POST("/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=member.wxpaybx.getWxOrder")
    Observable<PayInfoBean> getPurchase(@QueryMap Map<String, String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=account.order_mup")
    Observable<StatusBean> modifyPhoneSendCode(@QueryMap(encoded = false) Map<String, String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=account.order_mup_sub")
    Observable<StatusBean> modifyPhone(@QueryMap(encoded = false) Map<String, String> map);
    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=member.userinfo")
    Observable<MyInFoBean> getMyInFoNet(@QueryMap Map<String, String> map);
    /**
     * An absolute URL overrides the base URL for this call only. The same OkHttp client and
     * logging interceptor still apply.
     */
    @GET("http://api.map.baidu.com/directionlite/v1/driving")
    Observable<BDDistanceBean> gitDistance(@QueryMap(encoded = false) Map<String, String> map);

    @POST("app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=member.yijian.submit")
    Observable<OpinionsAndSuggestionsBean> getOpinionsAndSuggestionsNet(@QueryMap Map<String, String> map);



}
