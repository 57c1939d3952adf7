/*
 * Builds one OkHttp client and one Retrofit instance per ApiClient, set up for Simple XML bodies
 * and RxJava2 return types, and hands out a lazily created HeCaiYunService proxy. The constructor
 * order matters, because initRetrofit passes in the client that initOkHttpClient must already have
 * built.
 */
package com.cmic.thirdpartyapi.hecaiyun;

import com.cmic.thirdpartyapi.constants.ApiConstants;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@NBSInstrumented
public class ApiClient {
    private OkHttpClient okHttpClient = null;
    private Retrofit retrofit = null;
    private HeCaiYunService service = null;

    public ApiClient() {
        initOkHttpClient();
        initRetrofit();
    }

    private void initOkHttpClient() {
        // The builder comes from an instrumented builder factory rather than a plain
        // OkHttpClient.Builder, so calls through this client are instrumented.
        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();

        // 设置重连
        builder.retryOnConnectionFailure(true);


        okHttpClient = builder.build();
    }

    private void initRetrofit() {

        //创建 Retrofit 实例
        SimpleXmlConverterFactory simpleXmlConverterFactory = SimpleXmlConverterFactory.create();


        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.serverUrl != null ? ApiConstants.serverUrl : "http://203.0.113.10:2119/")
                .client(okHttpClient)
                .addConverterFactory(simpleXmlConverterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public HeCaiYunService getService() {
        // The proxy is created on the first call and reused by later calls on the same ApiClient.
        if (null == service) {
            service = retrofit.create(HeCaiYunService.class);
        }

        return service;
    }
}
