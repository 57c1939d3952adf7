/*
 * Entry point for the disk-listing and upload calls. One shared instance per account supplies the
 * Retrofit service and attaches freshly built auth headers to each request. Asking for a different
 * account replaces the shared instance with a new one, including a new ApiClient. The returned
 * Flowables send their request only when subscribed.
 */
package com.cmic.thirdpartyapi.hecaiyun;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.thirdpartyapi.hecaiyun.entity.GetDiskRequest;
import com.cmic.thirdpartyapi.hecaiyun.entity.GetDiskResponse;
import com.cmic.thirdpartyapi.hecaiyun.entity.GetUploadFileUrlRequest;
import com.cmic.thirdpartyapi.hecaiyun.entity.UploadFileResponse;
import com.cmic.thirdpartyapi.utils.Preconditions;

import io.reactivex.Flowable;

import java.util.HashMap;

public class HttpMethods {
    private static HttpMethods sInstance;

    private HeCaiYunService service;
    private Context context;
    private ApiClient apiClient;
    private String account;
    private AuthHeaderBuilder headerBuilder;

    public static HttpMethods instance(Context context, String account) {
        // Double-checked: the outer test skips locking in the usual case, and the repeat inside
        // the lock stops two threads from both rebuilding. TextUtils.equals treats two null
        // accounts as equal.
        if (sInstance == null || !TextUtils.equals(sInstance.account, account)) {
            synchronized (HttpMethods.class) {
                if (sInstance == null || !TextUtils.equals(sInstance.account, account)) {
                    sInstance = new HttpMethods(context, account);
                }
            }
        }

        return sInstance;
    }

    private HttpMethods(Context context, String account) {
        // Only the application context is kept, so a passed-in Activity is not held by the
        // singleton.
        this.context = context.getApplicationContext();
        this.account = account;
        this.apiClient = new ApiClient();
        this.headerBuilder = new AuthHeaderBuilder(this.context);
        this.service = apiClient.getService();
    }

    /**
     * 获取网盘目录信息
     * @param request 请求体
     * @return getDiskResponse
     */
    public Flowable<GetDiskResponse> getDisk(GetDiskRequest request) {
        Preconditions.checkNotNull(request, "request is null.");

        // Headers are built when the call is created, not when it is subscribed.
        HashMap<String, String> headers = headerBuilder.buildHeaders(this.account);
        return service.getDisk(headers, request);
    }


    /**
     * PC文件上传
     * @param request 请求体
     * @return uploadFileResponse
     */
    public Flowable<UploadFileResponse> uploadFile(GetUploadFileUrlRequest request) {
        Preconditions.checkNotNull(request, "request is null.");

        HashMap<String, String> headers = headerBuilder.buildHeaders(this.account);
        return service.uploadFile(headers, request);
    }

}
