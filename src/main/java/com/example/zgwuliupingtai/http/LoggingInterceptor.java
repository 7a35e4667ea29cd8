package com.example.zgwuliupingtai.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.nanoTime();
        // Rebuilds an identical request, so what proceeds is equal to the original.
        Response response = chain.proceed(request.newBuilder().build());
        long t2 = System.nanoTime();
        // The body is left out of the log, because replies carry names, ID numbers and tokens.
        Log.e("gyk", "==http:" + response.request().url() + "\n"
                + "方式:" + response.request().method() + "\n" + "时间:" + (t2 - t1) / 1e6d);
        return response;
    }
}
