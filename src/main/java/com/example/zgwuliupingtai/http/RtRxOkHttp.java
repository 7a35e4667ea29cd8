package com.example.zgwuliupingtai.http;

/**
 * The platform's client: the same OkHttp client, converter, call adapter and createRtRx as
 * RtRxOkHttp1 (the parcel-tracking client), with the platform's base URL. Plain-http requests
 * follow the JVM's http.proxyHost/http.proxyPort, as OkHttp's default proxy selector does.
 */
public class RtRxOkHttp<T> extends RtRxOkHttp1<T> {

    public static final String BASE_URL = "http://app.platform.example/";

    private static RtRxOkHttp instance;
    private static BaseApi api;

    public static RtRxOkHttp getInstance() {
        if (instance == null) {
            instance = new RtRxOkHttp();
        }
        return instance;
    }

    public static BaseApi getApiService() {
        if (api == null) {
            api = createApi(BASE_URL);
        }
        return api;
    }
}
