/*
 * Sends a ShareElement to one platform, or lets the user choose among several: ShareBoardDialog
 * for links, ShareImageFragment for images. Every path ends in shareOn, which branches first on
 * platform and then on the element's type tag, casting to LinkElement or BitmapElement, so the tag
 * must match the real subclass. Callers may pass a ShareListener that is told the platform once
 * the share has been started.
 */
package com.cmcc.numberportable.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.WxHelper;
import com.tencent.tauth.Tencent;

public class ShareHelper {

    /**
     * Single-platform share with no completion callback.
     */
    public static void share(Activity activity, ShareElement shareElement, SHARE_PLATFORM platform) {
        shareWithCallback(activity, shareElement, platform, null);
    }

    /**
     * Several-platform share with no completion callback.
     */
    public static void sharePlatforms(Activity activity, ShareElement shareElement, SHARE_PLATFORM[] platforms) {
        sharePlatformsWithCallback(activity, shareElement, platforms, null);
    }

    /**
     * Null or empty platforms does nothing, and a single platform shares directly. For several
     * platforms, a link always opens the four-button board whatever the array holds. A bitmap
     * opens ShareImageFragment with the given platforms and needs a FragmentActivity.
     */
    public static void sharePlatformsWithCallback(Activity activity, ShareElement shareElement, SHARE_PLATFORM[] platforms, ShareListener listener) {
        if (platforms == null || platforms.length == 0) {
            return;
        }
        if (platforms.length == 1) {
            shareWithCallback(activity, shareElement, platforms[0], listener);
        } else {
            if (ShareElement.SHARE_LINK == shareElement.type) {
                new ShareBoardDialog(activity).showShare(shareElement, listener);
            } else {
                showShareFragment(activity, (BitmapElement) shareElement, platforms, listener);
            }
        }
    }

    /**
     * The listener fires as soon as shareOn returns, even when shareOn stopped early after a toast
     * or did nothing, so it reports an attempt, not a success.
     */
    public static void shareWithCallback(Activity activity, ShareElement shareElement, SHARE_PLATFORM platform, ShareListener listener) {
        shareOn(activity, platform, shareElement);
        if (listener != null) {
            listener.onComplete(platform);
        }
    }

    private static void shareOn(Activity activity, SHARE_PLATFORM platform, ShareElement shareElement) {
        // Each case casts by the type tag; a tag that does not match the subclass throws
        // ClassCastException.
        switch (platform) {
            case WEIXIN:
                if (ShareElement.SHARE_LINK == shareElement.type) {
                    LinkElement linkElement = (LinkElement) shareElement;
                    WxHelper.getInstance().shareWebToWx(activity, linkElement.webSite, linkElement.title, linkElement.content, false);
                } else {
                    BitmapElement bitmapElement = (BitmapElement) shareElement;
                    // A non-empty path wins; otherwise the resource id is shared.
                    if (!TextUtils.isEmpty(bitmapElement.path)) {
                        WxHelper.getInstance().shareImgToWx(activity, bitmapElement.path, false);
                    } else {
                        WxHelper.getInstance().shareImgToWx(activity, bitmapElement.resId, false);
                    }
                }
                break;
            case WEIXIN_CIRCLE:
                if (ShareElement.SHARE_LINK == shareElement.type) {
                    LinkElement linkElement = (LinkElement) shareElement;
                    WxHelper.getInstance().shareWebToWx(activity, linkElement.webSite, linkElement.title, linkElement.content, true);
                } else {
                    BitmapElement bitmapElement = (BitmapElement) shareElement;
                    if (!TextUtils.isEmpty(bitmapElement.path)) {
                        WxHelper.getInstance().shareImgToWx(activity, bitmapElement.path, true);
                    } else {
                        WxHelper.getInstance().shareImgToWx(activity, bitmapElement.resId, true);
                    }
                }
                break;
            case QQ:
                if (ShareElement.SHARE_LINK == shareElement.type) {
                    LinkElement linkElement = (LinkElement) shareElement;
                    // A null instance shows a toast and stops without sharing.
                    Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
                    if (tencent == null) {
                        ToastUtils.showShort(activity, "请安装QQ");
                        return;
                    }
                    Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("targetUrl", linkElement.webSite);
                    params.putString("title", linkElement.title);
                    params.putString("summary", linkElement.content);
                    params.putString("appName", activity.getString(R.string.app_name));
                    // No listener is passed here, so QQ's own result is not reported.
                    tencent.shareToQQ(activity, params, null);
                } else {
                    // Image sharing to QQ is not supported; the element is only checked to be a bitmap
                    BitmapElement bitmapElement = (BitmapElement) shareElement;
                }
                break;
            case SMS:
                // Images cannot be sent by SMS, and a toast says so.
                if (ShareElement.SHARE_BITMAP == shareElement.type) {
                    ToastUtils.showShort(activity, R.string.does_not_support_share_bitmap);
                    return;
                }
                LinkElement linkElement = (LinkElement) shareElement;
                String content = linkElement.content;
                // The body is the content plus the link, added only when the content lacks it:
                // content "Hi" with webSite "w" gives "Hi  w", "Hi w" stays as it is, and empty
                // content gives just "w".
                if (TextUtils.isEmpty(content)) {
                    content = linkElement.webSite;
                } else {
                    if (!content.contains(linkElement.webSite)) {
                        content += "  " + linkElement.webSite;
                    }
                }
                // smsto: without a number lets the user pick the recipient; the text goes into
                // both EXTRA_TEXT and the sms_body extra, and a chooser lets the user pick the
                // app.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share));
                intent.putExtra(Intent.EXTRA_TEXT, content);
                intent.putExtra("sms_body", content);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
            // The SMS case falls into default, which only breaks.
            default:
                break;
        }
    }

    /**
     * The activity must be a FragmentActivity or the cast throws. The element and platforms travel
     * as serializable arguments under share_element and share_platforms, while the listener is set
     * directly on the fragment, not in the arguments.
     */
    private static void showShareFragment(Activity activity, BitmapElement element, SHARE_PLATFORM[] platforms, ShareListener listener) {
        ShareImageFragment shareImageFragment = new ShareImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("share_element", element);
        args.putSerializable("share_platforms", platforms);
        shareImageFragment.setArguments(args);
        shareImageFragment.setShareListener(listener);
        shareImageFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "share_fragment");
    }
}
