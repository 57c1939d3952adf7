/*
 * Checks the server for a newer app version and, when there is one, shows an update dialog that
 * can start an APK download. checkVersion asks the repository and binds the request to the
 * activity until it stops. On a response flagged "1", showPopWindow uses the force field, the tip
 * values and the caller in mFrom to choose between the forced CustomDialog, the optional
 * two-button dialog, or nothing. Whichever branch shows a dialog also sets mUrl and mMust. Both
 * dialogs lead to showDownloadDialog(), then downloadApk, which reads those two fields, so
 * showPopWindow must run first. startUpdate, stopUpdate and customDialogDismiss let outside code
 * drive the forced dialog while a download runs.
 */
package com.cmcc.numberportable.utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.cmcc.numberportable.observer2.BaseObserver;
import com.cmcc.numberportable.dialog.CustomDialog;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.download.DownloadService;
import com.cmcc.numberportable.download.FileInfo;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.response.CheckVersionResponse;
import com.cmic.thirdpartyapi.heduohao.HeDuoHaoRepository;
import com.cmic.thirdpartyapi.utils.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class VersionCheck {
    /**
     * Caller codes kept in mFrom. Only FROM_ABOUT_ACTIVITY shows a dialog when no tip is "TRUE";
     * any other value needs a "TRUE" tip.
     */
    public static final int FROM_ABOUT_ACTIVITY = 0;
    public static final int FROM_MAIN_ACTIVITY = 1;

    private HeDuoHaoRepository mRepository;
    private RxAppCompatActivity mActivity;
    private int mFrom;
    /**
     * 是否强制更新
     */
    private boolean mMust;
    /**
     * 1为有更新,否则就是没有更新
     */
    private static final String FLAG_HAS_UPDATE = "1";

    /**
     * Sent as the only argument of the repository's version query.
     */
    private static final String RESOLUTION = "800x480";

    private DialogGuide mDialogGuide;

    /**
     * Set only by the showPopWindow branches that show a dialog. While it is null or empty,
     * downloadApk does nothing.
     */
    private String mUrl;
    /**
     * A new instance is created for every response that has an update, even when no dialog ends up
     * shown. startUpdate, stopUpdate and customDialogDismiss act on it only while it is showing.
     */
    private CustomDialog mCustomDialog;

    public VersionCheck(RxAppCompatActivity activity, int from) {
        mActivity = activity;
        mFrom = from;
        mDialogGuide = new DialogGuide(activity);
        mRepository = HeDuoHaoRepository.getInstance(activity);
    }

    /**
     * 检查新版本,手动检查时显示加载框和结果提示
     *
     * @param isCheckedManually
     */
    public void checkVersion(final boolean isCheckedManually) {
        if (isCheckedManually) {
            showDialog();
        }
        // The subscription ends at ActivityEvent.STOP, so no callback runs after the activity has
        // stopped.
        mRepository.checkVersion(RESOLUTION)
                .compose(RxUtils.bindUntilEvent(mActivity.lifecycle(), ActivityEvent.STOP)).subscribe(new BaseObserver<CheckVersionResponse>() {
            @Override
            public void onSuccess(CheckVersionResponse checkVersionResponse) {
                dismissDialog();
                // A null response, or any flag other than "1", counts as no update.
                if (checkVersionResponse != null && FLAG_HAS_UPDATE.equals(checkVersionResponse.flag)) {
                    //有更新
                    showPopWindow(checkVersionResponse);
                } else {
                    //没更新,只有手动检查时才提示
                    if (isCheckedManually) {
                        ToastUtils.showShort(mActivity, "当前已是最新版本");
                    }
                }
            }

            // Returns true for automatic checks and false for manual ones.
            @Override
            public boolean ignoreCode(int code) {
                //如果是手动更新 就要弹了
                return !isCheckedManually;
            }

            @Override
            public void onFailure(ResponseException exception) {
                // The loading box is closed on failure as well as on success, so a manual check
                // never leaves it on screen.
                dismissDialog();
                if (isCheckedManually) {
                    ToastUtils.showShort(mActivity, "获取版本信息失败");
                }
            }
        });
    }

    /**
     * 显示获取版本信息的加载框
     */
    private void showDialog() {
        // The isShow check keeps a second manual check from opening a second loading box.
        if (mDialogGuide != null && !mDialogGuide.isShow()) {
            mDialogGuide.showFreeLoading(mActivity.getWindowManager(), "正在获取最新版本信息...");
        }
    }

    private void dismissDialog() {
        if (mDialogGuide != null && mDialogGuide.isShow()) {
            mDialogGuide.dismiss();
        }
    }

    private void showPopWindow(CheckVersionResponse checkVersionResponse) {
        // Any non-null force object makes the update forced, whatever its fields hold.
        if (checkVersionResponse.force != null) {
            mMust = true;
        } else {
            mMust = false;
        }
        mCustomDialog = new CustomDialog(mActivity);
        // 显示对话框，并传入更新信息和版本号
        String versionName = checkVersionResponse.latest.getVersion();
        String description = checkVersionResponse.latest.getDesc();

        // 存在force字段时为强制更新
        if (mMust) {
            // 版本tip的优先级高于force中的tip的优先级
            if(!TextUtils.isEmpty(checkVersionResponse.latest.getTip()) && checkVersionResponse.latest.getTip().equals("TRUE") ) {
                mUrl = checkVersionResponse.latest.getUrl();
                showDownloadDialog(versionName, description);
            } else if (!TextUtils.isEmpty(checkVersionResponse.force.getTip()) && checkVersionResponse.force.getTip().equals("TRUE")) {
                mUrl = checkVersionResponse.force.getUrl();
                showDownloadDialog(versionName, description);
            } else {
                // Example: force is present, latest tip is "FALSE", force tip is empty, and mFrom
                // is FROM_MAIN_ACTIVITY. Nothing is shown, and mUrl keeps its previous value.
                if (mFrom == FROM_ABOUT_ACTIVITY) {// 来自关于界面,继续弹出
                    mUrl = checkVersionResponse.force.getUrl();
                    showDownloadDialog(versionName, description);
                }
            }
        } else {
            // When not forced, the about screen always gets the optional dialog. The main screen
            // gets it only when latest tip is "TRUE".
            if (mFrom == FROM_ABOUT_ACTIVITY) {// 来自关于界面,继续弹出
                mUrl = checkVersionResponse.latest.getUrl();
                showFreeUpdateDialog(versionName, description);
            } else if (!TextUtils.isEmpty(checkVersionResponse.latest.getTip()) && checkVersionResponse.latest.getTip().equals("TRUE")) {
                mUrl = checkVersionResponse.latest.getUrl();
                showFreeUpdateDialog(versionName, description);
            }
        }
    }

    /**
     * "马上更新" closes the dialog and goes through the network check to the download. "以后再说" only
     * closes it.
     */
    private void showFreeUpdateDialog(String versionName, String description) {
        DialogFactory dialogFactory = new DialogFactory();
        dialogFactory.getTwoButtonDialog(mActivity, "检测到新版本" + versionName, description, "马上更新", "以后再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFactory.dismissDialog();
                showDownloadDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFactory.dismissDialog();
            }
        });
    }

    /**
     * 强制弹窗
     *
     * @param versionName
     * @param description
     */
    private void showDownloadDialog(String versionName, String description) {
        // The confirm listener does not dismiss this dialog, so startUpdate and stopUpdate can
        // still act on it while the download runs.
        DialogFactory.setDialogWidth(mActivity, mCustomDialog);
        mCustomDialog.setTitle("检测到新版本" + versionName);
        mCustomDialog.setContent(description);
        mCustomDialog.setConfirmBtnStr("马上更新");
        mCustomDialog.setCancleBtnStr("取消");
        mCustomDialog.setOnConfirmListener(new CustomDialog.OnclickListener() {
            @Override
            public void onClick() {
                showDownloadDialog();
            }
        });
        mCustomDialog.setOnCancelListener(new CustomDialog.OnclickListener() {
            @Override
            public void onClick() {
                // Cancel sends the user to the home screen with NEW_TASK instead of closing the
                // dialog.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                mActivity.startActivity(i);
            }
        });
        mCustomDialog.show();
    }

    final void showDownloadDialog() {
        // Without a network, only the no-network dialog is shown and no download starts.
        if (!NetUtil.checkNetStatus(mActivity)) {
            NetUtil.showNoNetDialog(mActivity);
            return;
        }
        downloadApk();
    }

    public void startUpdate() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.startUpadate();
        }
    }

    public void stopUpdate() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.stopUpadate();
        }
    }

    public void customDialogDismiss() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }

    private void downloadApk() {
        if (!TextUtils.isEmpty(mUrl)) {
            // Both read and write storage must be granted. Otherwise only a toast is shown, and no
            // permission is requested here.
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(mActivity, "请在设置-应用-和多号-权限中开启存储权限，以正常下载文件");
            } else {
                // The file name is the text after the last "/", so "a/b/x.apk" gives "x.apk". A
                // URL with no slash gives lastIndexOf -1, and the whole URL is used.
                String substring = mUrl.substring(mUrl.lastIndexOf("/") + 1);
                FileInfo fileInfo = new FileInfo(0, mUrl, substring, 0, 0);
                Intent intent = new Intent(mActivity, DownloadService.class);
                // The action tells DownloadService whether the update was forced or optional.
                if (mMust) {
                    intent.setAction("ACTION_FORCE_VERSION_START");
                } else {
                    intent.setAction("ACTION_VERSION_START");
                }
                intent.putExtra("fileInfo", fileInfo);
                mActivity.startService(intent);
            }
        }
    }
}
