/*
 * WebChromeClient that forwards page progress and titles to its host activity and runs the
 * file-upload flow for web pages. The host activity must implement WebViewCallback, because every
 * forward casts to it. On Android 5.0 and later, onShowFileChooser stores the callback and accept
 * types and asks the activity to check permissions, and launchForAcceptTypes then starts the
 * chooser. Older WebViews reach the openFileChooser overloads, which launch at once. launchChooser
 * starts an activity with request code 200, and the host must route its result into
 * handleActivityResult, which delivers URIs and resets the pending state so that only one upload
 * is in flight.
 */
package com.cmcc.numberportable.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.FileUtil;
import com.cmcc.numberportable.utils.PermissionHelper;
import com.cmcc.numberportable.utils.ToastUtils;

import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * WebChromeClient的子类，实现WebView调用文件上传chooser时的相关操作
 */
public class FileChooserChromeClient extends WebChromeClient {

    private Activity activity;
    private FileUtil fileUtil;
    private PermissionHelper permissionHelper;

    // 5.0以下的文件上传回调对象
    private ValueCallback<Uri> uploadCallback;

    // 5.0及以上的文件上传的回调对象
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Kept so launchForAcceptTypes can read the accept types later, after the permission check
     * finishes.
     */
    private WebChromeClient.FileChooserParams fileChooserParams;

    // 原生camera拍摄后生成的结果图片的Uri
    private Uri captureUri;

    // 文件上传的mime type
    private static final String mimeAll = "*/*";
    private static final String mimeVideo = "video/*";
    /**
     * These constants are switch labels in launchChooser and match only the exact string;
     * "image/png", for example, falls to the general chooser.
     */
    private static final String mimeImage = "image/*";

    // 是否发起了上传事件
    private boolean waitingResult;

    public FileChooserChromeClient(Activity activity) {
        this.activity = activity;

        fileUtil = FileUtil.create(activity);
        permissionHelper = PermissionHelper.getInstance();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ((WebViewCallback) activity).progressChanged(view, newProgress);

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // 解决web页面没有head标签的问题
        if (TextUtils.isEmpty(title)) {
            // Pages with no head produce an empty title, so a fixed app title is shown instead.
            title = "和多号";
        }

        if (title.contains("网页无法打开")) {
            // An error-page title containing that text is replaced with the load-failure text
            // before it reaches the activity.
            title = "加载失败";
        }

        ((WebViewCallback) activity).receivedTitle(view, title);
        super.onReceivedTitle(view, title);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells WebView the app will call filePathCallback itself, so the callback
        // must be stored until the chooser finishes or is cancelled.
        this.filePathCallback = filePathCallback;
        this.fileChooserParams = fileChooserParams;
        ((WebViewCallback) activity).checkPermissions();
        return true;
    }

    /**
     * These overloads are not part of the public WebChromeClient API; older WebView versions call
     * them by signature, so their parameter lists must stay as they are.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        uploadCallback = uploadFile;
        launchChooser(mimeAll);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        uploadCallback = uploadFile;
        launchChooser(acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadCallback = uploadFile;
        // The capture argument is ignored, and the accept type alone picks the intent.
        launchChooser(acceptType);
    }

    private void launchChooser(String acceptType) {
        Intent intent;
        // An image file is created on every launch, even for video, and a null file skips straight
        // to the empty result below.
        File file = fileUtil.newImageFile();
        if (null != file) {
            switch (acceptType) {
                case mimeImage:
                    intent = createCaptureIntent(file);
                    break;

                case mimeVideo:
                    intent = createVideoIntent();
                    break;

                default:
                    intent = createChooserIntent(file, acceptType);
            }

            // A null resolve means no installed app handles the intent, so control falls through
            // to the cancel path.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    // 选择文件的请求码
                    activity.startActivityForResult(intent, 200);
                    waitingResult = true;
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.showShort(activity, R.string.can_not_open_file_chooser);
                }
            }
        }

        // Every failure ends here, and the pending callback must still be answered, with an empty
        // array or null, or the WebView will not open another chooser.
        if (null != filePathCallback) {
            filePathCallback.onReceiveValue(new Uri[]{});
        } else {
            uploadCallback.onReceiveValue(null);
        }
    }

    private Intent createCaptureIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            String authority = activity.getPackageName() + ".fileprovider";
            captureUri = FileProvider.getUriForFile(activity, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            captureUri = Uri.fromFile(file);
        }
        // The camera writes the full image to captureUri, which is why a null result intent is
        // later read as the captured photo.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        return intent;
    }

    private Intent createVideoIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createChooserIntent(File file, String acceptType) {
        final List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = createCaptureIntent(file);
        cameraIntents.add(captureIntent);

        Intent videoIntent = createVideoIntent();
        cameraIntents.add(videoIntent);

        Intent content_intent = new Intent(Intent.ACTION_GET_CONTENT);
        content_intent.addCategory(Intent.CATEGORY_OPENABLE);
        content_intent.setType(TextUtils.isEmpty(acceptType) ? mimeAll : acceptType);

        Intent intent = Intent.createChooser(content_intent, "File Chooser");
        // The camera and video intents appear as extra entries alongside the content picker.
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        return intent;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void launchForAcceptTypes() {
        if (fileChooserParams != null &&
                fileChooserParams.getAcceptTypes() != null && fileChooserParams
                .getAcceptTypes().length == 1) {
            launchChooser(fileChooserParams.getAcceptTypes()[0]);
        } else {
            launchChooser(mimeAll);
        }
    }

    public void showPermissionDenied() {
        // proceed opens the permission screen with request code 300, and cancel answers the 5.0+
        // callback with an empty array and clears it.
        PermissionRequest keeper = new PermissionRequest() {
            @Override
            public void proceed() {
                permissionHelper.startPermissionActivityForResult(activity,
                        300);
            }

            @Override
            public void cancel() {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(new Uri[]{});
                    filePathCallback = null;
                }
            }
        };
        permissionHelper.showPermissionDeniedDialog(activity, keeper,
                "在设置-应用-和多号-权限中开启相机权限、存储权限，以正常进行实名认证");
    }


    public void showPermissionRationale(PermissionRequest keeper) {
        // The caller's keeper decides what happens after the rationale dialog is accepted or
        // declined.
        permissionHelper.showRationaleDialog(activity, keeper,
                "开启相机权限、存储权限，以正常进行实名认证");
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that arrive with no pending callback are ignored.
        if (null != uploadCallback || null != filePathCallback) {
            // 处理文件上传返回结果
            if (requestCode == 200) {
                if (waitingResult && Activity.RESULT_OK == resultCode) {
                    if (null != filePathCallback) {
                        // Android 5.0 及以上版本
                        deliverMultipleResult(filePathCallback, intent, captureUri);
                    } else {
                        deliverSingleResult(uploadCallback, intent, captureUri);
                    }
                } else {
                    if (null != filePathCallback) {
                        filePathCallback.onReceiveValue(new Uri[]{});
                    } else {
                        uploadCallback.onReceiveValue(null);
                    }
                }
                // All three fields are cleared so a callback is never answered twice and the next
                // chooser starts fresh.
                filePathCallback = null;
                uploadCallback = null;
                waitingResult = false;
            }
        }
    }

    /**
     * 处理文件上传的返回结果(Android5.0及以上版本）
     *
     * @param filePathCallback Web页面对应的回调对象
     * @param intent           文件chooser返回的数据
     * @param captureUri       camera拍摄后生成图片的Uri
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void deliverMultipleResult(ValueCallback<Uri[]> filePathCallback, Intent intent, Uri captureUri) {
        Uri[] results = null;
        // A null intent means the camera returned no data, so the captured file's URI is the
        // result.
        if (null == intent) {
            results = new Uri[]{captureUri};
        } else {
            String mDataString = intent.getDataString();
            ClipData mClipData = intent.getClipData();

            if (null != mClipData) {
                results = new Uri[mClipData.getItemCount()];
                for (int i = 0; i < mClipData.getItemCount(); i++) {
                    ClipData.Item item = mClipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // The data string is checked after the clip data, so when both are present the single
            // data URI replaces the clip list.
            if (null != mDataString) {
                results = new Uri[]{Uri.parse(mDataString)};
            }
        }

        // When the intent holds neither clip data nor a data string, the result falls back to
        // captureUri.
        filePathCallback.onReceiveValue(null == results ? new Uri[]{captureUri} : results);
    }

    /**
     * 处理文件上传的返回结果(Android5.0以下版本）
     *
     * @param uploadCallback 5.0以下时，页面文件上传事件调用openFileChooser方法时的回调对象
     * @param intent         文件chooser返回的数据
     * @param captureUri     camera拍摄后返回的结果图片
     */
    private void deliverSingleResult(ValueCallback<Uri> uploadCallback, Intent intent, Uri captureUri) {
        // A null intent gives captureUri; otherwise the returned data URI goes through
        // fileUtil.parseFileUri first.
        uploadCallback.onReceiveValue(null == intent ? captureUri : fileUtil.parseFileUri(intent.getData()));
    }
}
