/*
 * Unwraps a Retrofit response holding BaseResponse<T> into its body, acting as an RxJava Function
 * for a map step. A success status with a null or unsuccessful BaseResponse ends in
 * ResponseException, and so does any failing status. For a LoginResponse body, the X-EBAPP-AUTH
 * response header is copied into its header field before the body is returned.
 */
package com.cmic.thirdpartyapi.heduohao.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cmic.thirdpartyapi.common.BaseResponse;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.response.LoginResponse;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.EmptyBody;

import io.reactivex.functions.Function;

import retrofit2.Response;

/**
 * HTTP的Body解析器
 */
public class ResponseUnwrapper<T> implements Function<Response<BaseResponse<T>>, T> {
    @Override
    public T apply(Response<BaseResponse<T>> response) throws Exception {
        return unwrap(response);
    }

    public T unwrap(Response<BaseResponse<T>> response) throws Exception {
        if (response.isSuccessful()) {
            BaseResponse<T> baseResponse = response.body();
            if (baseResponse == null || !baseResponse.isSuccessful()) {
                throw new ResponseException(baseResponse);
            }

            // 登录需要将请求头data保存至返回body中
            if (baseResponse.body instanceof LoginResponse) {
                final String key = "X-EBAPP-AUTH";
                String value = response.headers().get(key);
                // An absent or empty header leaves the body's header field as it was parsed.
                if (!TextUtils.isEmpty(value)) {
                    ((LoginResponse) baseResponse.body).header = value;
                }
            }

            return baseResponse.body;
        } else {
            String errorBody = response.errorBody().string();
            // An empty error body yields only the HTTP code and message. Otherwise the body is
            // parsed as BaseResponse<EmptyBody> so the server's error fields reach the exception;
            // text that is not JSON makes fastjson throw its own exception instead.
            if (TextUtils.isEmpty(errorBody)) {
                throw new ResponseException(response.code(), response.message());
            } else {
                BaseResponse<EmptyBody> baseResponse = JSON.parseObject(errorBody, new TypeReference<BaseResponse<EmptyBody>>() {
                });
                throw new ResponseException(baseResponse);
            }
        }
    }
}
