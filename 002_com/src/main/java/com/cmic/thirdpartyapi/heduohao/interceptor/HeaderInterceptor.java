/*
 * OkHttp interceptor that adds charset, JSON content type and X-HDH-APP headers to each request
 * when a value is stored under hdh_app_request_header in preferences. When no value is stored, the
 * request passes on unchanged.
 */
package com.cmic.thirdpartyapi.heduohao.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.thirdpartyapi.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Header拦截器
 */
public class HeaderInterceptor implements Interceptor {
    private Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The value is read on every call, so a newly saved one applies to the next request
        // without rebuilding the client.
        String headerStr = PreferenceUtils.getString(context, "hdh_app_request_header");
        Request request = chain.request();
        if (!TextUtils.isEmpty(headerStr)) {
            // header() replaces any existing value of that name instead of adding a second one.
            request = request.newBuilder()
                    .header("Accept-Charset", "UTF-8")
                    .header("content-Type", "application/json")
                    .header("X-HDH-APP", headerStr)
                    .method(request.method(), request.body())
                    .build();

        }

        return chain.proceed(request);
    }
}
