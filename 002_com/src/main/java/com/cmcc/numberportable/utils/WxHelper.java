/*
 * Sends payment and share requests to WeChat through its open SDK, from one lazily created
 * instance. Each pay and share call first creates a new IWXAPI into mWxApi, then sends its
 * request. The share methods build a WXMediaMessage with a PNG thumbnail from bmpToByteArray and a
 * timestamped transaction from buildTransaction. The boolean argument picks the timeline or the
 * chat session as the target. shareWebToWx reads mWxApi before replacing it, so an earlier call
 * such as regToWx must have set it.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.cmcc.numberportable.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class WxHelper {

    private static WxHelper sInstance;
    /**
     * Thumbnails are scaled to 150x150 whatever the source aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    private IWXAPI mWxApi;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static WxHelper getInstance() {
        if (sInstance == null) {
            synchronized (WxHelper.class) {
                if (sInstance == null) {
                    sInstance = new WxHelper();
                }
            }
        }
        return sInstance;
    }

    private WxHelper() {
    }

    /**
     * The API is created without an app id and then registered with one through registerApp.
     */
    public void regToWx(Context mContext) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxApi = WXAPIFactory.createWXAPI(mContext, null);
        // 将该app注册到微信
        mWxApi.registerApp("YOUR_WX_APP_ID");
    }

    public void pay(Context mContext, PayReq req) {
        mWxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        mWxApi.sendReq(req);
    }

    public void shareWebToWx(Context mContext, String webpageUrl, String title, String text, boolean isTimelineCb) {
        // When WeChat is not installed, a toast is shown but the share is still built and sent.
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtils.showShort(mContext, "请安装微信");
        }
        mWxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        // A web share always uses the app logo drawable as its thumbnail.
        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.hdh_logo);
        msg.thumbData = bmpToByteArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // true targets the timeline, false the chat session.
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    public void shareImgToWx(Context mContext, String path, boolean isTimelineCb) {
        mWxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        // 微信分享图
        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeFile(path);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is scaled before bmp is recycled on the next line. Recycling first would
        // leave nothing to scale.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    /**
     * Same as the path variant, except the image is decoded from a resource id.
     */
    public void shareImgToWx(Context mContext, int res, boolean isTimelineCb) {
        mWxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        // 微信分享图
        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), res);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    /**
     * 图片压缩质量压缩
     */
    private static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // For PNG, which is lossless, the quality value has no effect.
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.PNG, options, output);
        // The input bitmap is recycled here, so callers must not use it after this call.
        bmp.recycle();
        byte[] bs = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    private String buildTransaction(final String type) {
        // Gives the type followed by the current millisecond count, or only the count when type is
        // null, so two quick shares of one type differ only if the clock has moved.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
