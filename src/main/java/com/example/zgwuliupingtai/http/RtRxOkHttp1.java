/*
 * Keeps one lazily built OkHttp client, Retrofit instance and BaseApi proxy in static fields, and
 * runs request Observables so their results reach an HttpRxListener on the Android main thread.
 * getApiService builds the proxy on first use through init and createApi, which reuse the client
 * once it exists. The RxJava call-adapter factory is set in a static block when the class loads,
 * before any of that runs. createRtRx subscribes to a request, checks the status of each non-null
 * reply, and either opens the login screen or passes the reply to the listener.
 */
package com.example.zgwuliupingtai.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.zgwuliupingtai.activity.login.SendCodeActivity;
import com.example.zgwuliupingtai.base.BaseBean;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RtRxOkHttp1<T> {

    private static RtRxOkHttp1 instance;
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    private static CallAdapter.Factory rxJavaCallAdapterFactory;
    private static BaseApi api;

    public static RtRxOkHttp1 getInstance() {
        if (instance == null) {
            instance = new RtRxOkHttp1();
        }
        return instance;
    }

    /** System property that points the tracking client elsewhere; the carrier's URL is the default. */
    public static final String TRACK_BASE_URL = "zgwl.track.baseUrl";

    /**
     * Reads the property on each call, falling back to the default URL. Calling it again replaces
     * retrofit and api but keeps the existing client.
     */
    public static void init() {
        api = createApi(System.getProperty(TRACK_BASE_URL, "https://poll.kuaidi100.com/"));
    }

    /**
     * Package-private so a base URL can be given directly. It relies on the static block having
     * set rxJavaCallAdapterFactory; without that factory Retrofit cannot return Observable.
     */
    static BaseApi createApi(String baseUrl) {
        // The client must exist before it is passed to .client(okHttpClient) below.
        generateOkhttpClient();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(ResponseConverterFactory.create())
                .build();
        return retrofit.create(BaseApi.class);
    }

    public static void generateOkhttpClient() {
        // The client is built only once, so every later createApi call shares it and its
        // connection pool.
        if (okHttpClient == null) {
            // Read and connect timeouts are 60000 ms each, which is 60 s. retryOnConnectionFailure
            // lets OkHttp retry after connection problems.
            okHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)//失败重连
                    .readTimeout(60000, TimeUnit.MILLISECONDS)//读取超时
                    .connectTimeout(60000, TimeUnit.MILLISECONDS)//连接超时
                    .addInterceptor(new LoggingInterceptor())//日志拦截器
                    .build();
        }
    }

    public static BaseApi getApiService() {
        // The proxy is built on first request, so callers never need to call init themselves.
        if (api == null) {
            init();
        }
        return api;
    }

    static {
        rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();
    }


    /**
     * Network work runs on the io scheduler and callbacks on the main thread; what is handed back
     * unchanged to the listener.
     */
    public Subscription createRtRx(final Context context, Observable<T> observable, final HttpRxListener listener, final int what) {
        // Stays null if subscribing throws, so callers may get null back.
        Subscription subscription = null;
        try {
            // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread)
            // lets the listener update views.
            subscription = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<T>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network, HTTP and parsing errors all reach the listener as (null,
                            // false, what). An exception thrown by the listener is caught and
                            // printed so it does not escape the subscriber.
                            try {
                                e.printStackTrace();
                                Log.e("gyk","-----onError--------"+e);
                                listener.httpResponse(null, false, what);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                        @Override
                        public void onNext(T res) {
                            try {
                                // A null reply skips the status check and is passed to the
                                // listener as a success.
                                if (res != null) {
                                    Gson gson = new Gson();
                                    // Serialising the reply to JSON and reading it back as
                                    // BaseBean lets this code check status on any bean type, as
                                    // long as the field names match.
                                    BaseBean baseBean = gson.fromJson(gson.toJson(res), BaseBean.class);
                                    // status 2 sends the user back to the login screen
                                    if (baseBean.getStatus() == 2) {
                                        context.startActivity(new Intent(context, SendCodeActivity.class));
                                        // After redirecting to login, the listener is not called
                                        // at all for this reply.
                                        return;
                                    }
                                }
                                listener.httpResponse(res, true, what);
                            } catch (Exception e) {
                                // Exceptions from the JSON round-trip or from the listener are
                                // printed and swallowed here.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscription;
    }

}
