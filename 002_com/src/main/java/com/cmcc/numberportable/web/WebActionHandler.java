/*
 * Helper for a web page activity. It classifies URLs as real-name pages, result pages, login
 * pages, apk downloads or custom-scheme links, and acts on them. Apk links start DownloadService,
 * custom-scheme links go to SchemeActionHandler, and handleUrl reports which links it consumed. It
 * also shares a link with analytics on completion and shows a confirm dialog that can finish the
 * activity.
 */
package com.cmcc.numberportable.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SchemeActionHandler;
import com.cmcc.numberportable.activity.fuhao.NewOrderFuhaoActivity;
import com.cmcc.numberportable.adapter.FuhaoListAdapter;
import com.cmcc.numberportable.bean.SchemeAction;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.download.DownloadService;
import com.cmcc.numberportable.download.FileInfo;
import com.cmcc.numberportable.share.LinkElement;
import com.cmcc.numberportable.share.ShareHelper;
import com.cmcc.numberportable.share.ShareListener;
import com.cmcc.numberportable.share.SHARE_PLATFORM;
import com.cmcc.numberportable.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class WebActionHandler {
    private static final String resultPage = "sc-result.html";
    /**
     * Holding the activity weakly means this handler never keeps it alive, so each method fetches
     * it again before use.
     */
    private WeakReference<Activity> activityRef;
    private SchemeActionHandler schemeHandler;

    public WebActionHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
        schemeHandler = new SchemeActionHandler(activity);
    }

    /**
     * 判断初始请求是否为实名认证页面
     */
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean isRealNameRequest(String className, String url) {
        // All three must hold: a non-empty class name, a match with the simple name of one of the
        // two classes, and a URL containing the fixed real-name address.
        return !TextUtils.isEmpty(className) // 实名认证的请求类都为FuhaoListAdapter或NewOrderFuhaoActivity
                && (FuhaoListAdapter.class.getSimpleName().equals(className)
                || NewOrderFuhaoActivity.class.getSimpleName().equals(className))
                && url.contains("http://portal.example/appRealName");
    }

    /**
     * 判断当前页是否为结果页
     */
    public boolean isResultPage(boolean filed, String url) {
        // The suffix test is literal, so a URL ending in "sc-result.html?x=1" does not count as
        // the result page.
        return filed && url.endsWith(resultPage);
    }

    /**
     * 判断是否是打开登陆页的链接
     */
    public boolean isLoginPage(String url) {
        return url.startsWith("http://portal.example/login");
    }

    public boolean isApkOrSchemeUrl(String url) {
        return isApkUrl(url) || isSchemeUrl(url);
    }

    private boolean isApkUrl(String url) {
        // ".apk" may appear anywhere in the URL, including a query string.
        return !TextUtils.isEmpty(url) && url.contains(".apk");
    }

    /**
     * 开始apk的下载
     */
    private void startDownload(String url) {
        Activity activity = activityRef.get();
        // 权限校验
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort(activity, "请在设置-应用-和多号-权限中开启存储权限，以正常下载文件");
            return;
        }

        // 启动下载服务
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String name = fileName.contains("?") ? fileName.substring(0, fileName.indexOf("?")) : fileName;

        FileInfo info = new FileInfo(0, url, name, 0, 0);
        Intent intent = new Intent(activity, DownloadService.class);
        // DownloadService receives the file info under the extra key "fileInfo" with action
        // "ACTION_START".
        intent.setAction("ACTION_START");
        intent.putExtra("fileInfo", info);
        activity.startService(intent);
    }

    private boolean isSchemeUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("heduohao://");
    }

    private void dispatchSchemeAction(String url, String desc, String title) {
        // SchemeAction takes title before description, the reverse of this method's parameter
        // order.
        SchemeAction schemeAction = new SchemeAction(url, title, desc);
        schemeHandler.handleSchemeAction(schemeAction);
    }

    /**
     * Only custom-scheme URLs return true; an apk URL starts a download but returns false, and any
     * other URL does nothing and returns false.
     */
    public boolean handleUrl(String url, String desc, String title) {
        boolean result = false;
        if (isApkUrl(url)) {
            startDownload(url);
        } else if (isSchemeUrl(url)) {
            dispatchSchemeAction(url, desc, title);
            result = true;
        }
        return result;
    }

    /**
     * 分享指定的链接
     *
     * @param title   title
     * @param content content
     * @param webSite webSite
     */
    public void shareLink(String title, String content, String webSite) {
        Activity activity = activityRef.get();
        if (activity == null) return;

        LinkElement element = new LinkElement();
        element.title = title;
        element.content = content;
        element.webSite = webSite;

        SHARE_PLATFORM[] platforms = SHARE_PLATFORM.getDefaultPlatform();
        // The listener logs an analytics event when sharing to a platform completes.
        ShareListener listener = ShareCompleteCallback.create(activity);
        ShareHelper.sharePlatformsWithCallback(activity, element, platforms, listener);
    }

    /**
     * 显示验证提示对话框
     */
    public void showVerifyDialog() {
        Activity activity = activityRef.get();
        if (activity == null) return;

        // One factory per call is shared by both listeners so each dismisses the same dialog;
        // confirm also finishes the activity, while cancel only dismisses.
        DialogFactory dialogFactory = new DialogFactory();
        dialogFactory.getTwoButtonDialog(activity, activity.getString(R.string.hint),
                activity.getString(R.string.verify_dialog_tips),
                activity.getString(R.string.confirm),
                activity.getString(R.string.cancel),
                FinishClickListener.create(dialogFactory, activity),
                DismissClickListener.create(dialogFactory));
    }
}
