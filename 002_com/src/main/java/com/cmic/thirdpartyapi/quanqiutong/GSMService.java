/*
 * Declares the HTTP endpoint for the sales-info query and a factory that builds a client for it.
 * The request is posted as a JSON body, and the response arrives as an RxJava Observable. The
 * factory sets up OkHttp with fixed timeouts and network monitoring, and configures fastjson's
 * date handling for both directions. Retrofit then turns the interface into a working client.
 */
package com.cmic.thirdpartyapi.quanqiutong;

import com.cmic.thirdpartyapi.constants.ApiConstants;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.cmic.thirdpartyapi.quanqiutong.bean.SalesInfoRequest;
import com.cmic.thirdpartyapi.quanqiutong.bean.SalesInfoResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GSMService {


    // 查询销售信息
    @POST("/cmpp-api/external/queryPhoneAndSalesInfo")
    Observable<SalesInfoResponse> fetchSalesInfo(@Body SalesInfoRequest body);

    @NBSInstrumented
    class GSMServiceFactory {
        /**
         * Every call builds a new OkHttpClient and Retrofit instance. SalesInfoManager calls this
         * once, from its singleton constructor.
         */
        public static GSMService create3() {
            // Connect, read and write timeouts are each 30 seconds. A failed connection is retried
            // by OkHttp before the error reaches the Observable.
            OkHttpClient okHttpClient = NBSOkHttp3Instrumentation.builderInit()
                    .connectTimeout(30, TimeUnit.SECONDS)  // connect timeout
                    .readTimeout(30, TimeUnit.SECONDS)  // socket timeout
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();

            // This sets fastjson's static default date format, so it changes date output for all
            // fastjson use in the process, not only this client.
            JSON.DEFFAULT_DATE_FORMAT="yyyy/MM/dd HH:mm:ss";
            FastJsonConverterFactory fastJsonConverterFactory = FastJsonConverterFactory.create();
            // Outgoing dates are written with the default format set above. Incoming dates may
            // also be in ISO 8601 form.
            fastJsonConverterFactory.setSerializerFeatures(new SerializerFeature[]{SerializerFeature.WriteDateUseDateFormat});
            fastJsonConverterFactory.setParserFeatures(new Feature[]{Feature.AllowISO8601DateFormat});

            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(ApiConstants.serverUrl != null ? ApiConstants.serverUrl : "http://203.0.113.10:8180/")
                    .addConverterFactory(fastJsonConverterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            return retrofit.create(GSMService.class);
        }
    }

}
