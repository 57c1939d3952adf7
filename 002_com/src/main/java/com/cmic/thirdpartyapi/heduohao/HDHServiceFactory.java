/*
 * Builds an `HDHService` implementation. `createService` first calls `createHttpClient`, which
 * gives an OkHttp client with a header interceptor bound to the given `Context`, 30-second
 * timeouts and retry on connection failure. It then sets up a FastJson converter with a fixed date
 * pattern. Finally it builds Retrofit with an RxJava2 call adapter, so the interface methods
 * return Observables. The base URL is `ApiConstants.serverUrl`, or a built-in default when that is
 * null. Each call builds a new client and Retrofit instance; nothing is cached.
 */
package com.cmic.thirdpartyapi.heduohao;

import com.cmic.thirdpartyapi.constants.ApiConstants;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.cmic.thirdpartyapi.heduohao.interceptor.HeaderInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * 工厂模式创建 Retrofit 2 服务类
 */
@NBSInstrumented
class HDHServiceFactory {

    /**
     * 创建 OkHttpClient
     *
     * @param context 上下文
     * @return 配置好的 OkHttpClient
     */
    private static OkHttpClient createHttpClient(Context context) {

        // 创建 OKHttp
        final OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();

        // 添加Http拦截器
        builder.addInterceptor(new HeaderInterceptor(context));

        // 设置超时
        builder.connectTimeout(30, TimeUnit.SECONDS);
        // Connect, read and write each fail after 30 seconds, and the failure reaches the caller
        // as an error on the returned Observable.
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        // 错误重连
        builder.retryOnConnectionFailure(true);

        // 构建OkHttpClient对象
        return builder.build();
    }

    /**
     * 创建 HDHService
     *
     * @param context 上下文
     * @return 返回 HDHService 用于请求
     */
    public static HDHService createService(Context context) {
        // 添加拦截器
        OkHttpClient client = createHttpClient(context);

        // 解析日期格式
        JSON.DEFFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
        // The date format assigned just above is a static field of fastjson's `JSON` class, so it
        // applies to every fastjson use in the process, not only this converter.
        FastJsonConverterFactory converterFactory = FastJsonConverterFactory.create();
        // Serialized `Date` fields in request bodies are written with the `yyyy/MM/dd HH:mm:ss`
        // pattern rather than as epoch numbers.
        converterFactory.setSerializerFeatures(new SerializerFeature[]{SerializerFeature.WriteDateUseDateFormat});
        // Response parsing also accepts ISO-8601 date strings.
        converterFactory.setParserFeatures(new Feature[]{Feature.AllowISO8601DateFormat});

        // 设置请求路径和解析类型
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.serverUrl != null ? ApiConstants.serverUrl : "https://hdh.10086.cn:18443/")
                .client(client)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // 创建请求接口
        return retrofit.create(HDHService.class);

    }
}
