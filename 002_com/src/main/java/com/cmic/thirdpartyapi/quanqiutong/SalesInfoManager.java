/*
 * Builds and signs sales-info queries for a phone number and sends them through GSMService. One
 * lazily created instance holds the service. Each query fills in a body with the number and a
 * header with fixed API and channel codes and two generated IDs. It then signs the concatenation
 * of the IDs, a secret and the body JSON, and posts the wrapped request.
 */
package com.cmic.thirdpartyapi.quanqiutong;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cmic.thirdpartyapi.quanqiutong.bean.SalesInfoRequest;
import com.cmic.thirdpartyapi.quanqiutong.bean.SalesInfoResponse;
import com.cmic.thirdpartyapi.utils.IdUtils;
import com.cmic.thirdpartyapi.utils.SignUtils;

import io.reactivex.Observable;

public class SalesInfoManager {

    private static SalesInfoManager instance;
    private GSMService gsmService;

    /**
     * Uses double-checked locking, so only the first caller creates the instance, and with it the
     * Retrofit client.
     */
    public static SalesInfoManager getInstance() {
        if (instance == null) {
            synchronized (SalesInfoManager.class) {
                if (instance == null) {
                    instance = new SalesInfoManager();
                }
            }
        }
        return instance;
    }

    private SalesInfoManager() {
        gsmService = GSMService.GSMServiceFactory.create3();
    }


    // 查询销售信息
    public Observable<SalesInfoResponse> querySalesInfo(String phoneNumber) {
        // A null or empty number returns a failing Observable instead of throwing, so the caller
        // learns of it only after subscribing.
        if (TextUtils.isEmpty(phoneNumber)) {
            return Observable.error(new NullPointerException("phoneNumber is null."));
        }
        SalesInfoRequest.Body body = new SalesInfoRequest.Body();
        body.phoneNo = phoneNumber;

        SalesInfoRequest.Header head = new SalesInfoRequest.Header();
        head.apiId = "355";
        head.channelCode = "21002";
        // reqTime and transactionId come from two separate generate calls, so they are not
        // guaranteed to be equal.
        head.reqTime = IdUtils.generate();
        head.transactionId = IdUtils.generate();

        String bodyJson = JSON.toJSONString(body);
        // The signature covers transactionId, then reqTime, then the secret, then the body JSON,
        // joined with no separators. If transactionId is "T", reqTime is "R" and the secret is S,
        // the source is "TR" + S + "{\"phoneNo\":\"X\"}". The body must not change after this
        // step, or the sent body will no longer match its signature.
        String source = String.format(
                "%s%s%s%s",
                head.transactionId,
                head.reqTime,
                "YOUR_SIGN_SECRET",
                bodyJson
        );
        String sign = SignUtils.sign(source);
        head.sign = sign;

        SalesInfoRequest.SalesInfoRoot root = new SalesInfoRequest.SalesInfoRoot(head, body);
        SalesInfoRequest request = new SalesInfoRequest(root);
        return gsmService.fetchSalesInfo(request);
    }
}
