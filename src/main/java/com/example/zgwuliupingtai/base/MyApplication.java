/*
 * Application subclass that sets up three SDKs once per process before any screen runs: JPush for
 * push, the WeChat OpenSDK, and the Baidu map SDK. onCreate stores this as the context and then
 * calls the setup steps in a fixed order. The WeChat API handle is kept in a field so that the
 * broadcast receiver registered in regToWx can register the app again later, reusing the same
 * handle.
 */
package com.example.zgwuliupingtai.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class MyApplication extends MultiDexApplication {
    private Context context;
    private IWXAPI api;
    /**
     * Built when the application object is created. It accepts modern TLS, compatible TLS and
     * plain cleartext connection specs.
     */
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS,
                    ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
            .build();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        JPushInterface.setDebugMode(true);
        //极光初始化
        JPushInterface.init(this);
        //微信注册
        regToWx();
        //百度地图
        initBaiDuMap();
    }

    /**
     * The coordinate type is set only after initialize, because the SDK has to be set up first.
     */
    private void initBaiDuMap() {
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(this);
        //设置使用的坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    private void regToWx() {
        // The same app id string is used for creating the handle, for the first registration and
        // for every later one, so all three must match.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        //监听微信启动广播进行注册到微信
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

}
