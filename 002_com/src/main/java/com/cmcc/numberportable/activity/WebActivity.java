package com.cmcc.numberportable.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.web.FileChooserChromeClient;
import com.cmcc.numberportable.web.WebActionHandler;
import com.cmcc.numberportable.web.WebViewCallback;

import permissions.dispatcher.PermissionRequest;

/**
 * 网页界面：活动页、实名认证、协议等。extras: url, title, share (是否可分享), shareUrl,
 * shareType, from (来源), EXTRA_NEXT (显示“下一步”), EXTRA_PROFIT_CENTER (显示悬浮按钮)。
 */
public class WebActivity extends BaseActivity implements WebViewCallback {
    /**
     * The next and float buttons open the apply page through the same path as a page link with
     * this scheme.
     */
    private static final String APPLY_FUHAO_SCHEME = "heduohao://action=GotoApplyPage";

    TextView mTvTitle;
    ImageView mIvShare;
    WebView mWebView;
    LinearLayout mLlNext;
    ImageView mIvFloat;

    private FileChooserChromeClient mChromeClient;
    private WebActionHandler mActionHandler;

    private String mUrl;
    private String mTitle;
    private String mShareUrl;
    private String mFrom;
    // 实名认证流程中，到结果页之前退出要先确认
    private boolean mRealNameRequest;
    /**
     * Whether the current page is the result page; set again on every page start.
     */
    private boolean mResultPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mTitle = intent.getStringExtra("title");
        mShareUrl = intent.getStringExtra("shareUrl");
        mFrom = intent.getStringExtra("from");

        mActionHandler = new WebActionHandler(this);
        // Decided once, from the opening extras.
        mRealNameRequest = !TextUtils.isEmpty(mUrl) && mActionHandler.isRealNameRequest(mFrom, mUrl);

        // Empty until receivedTitle fills it from the page.
        mTvTitle.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        mIvShare.setVisibility(intent.getBooleanExtra("share", false) ? View.VISIBLE : View.GONE);
        mLlNext.setVisibility(intent.getBooleanExtra("EXTRA_NEXT", false) ? View.VISIBLE : View.GONE);
        mIvFloat.setVisibility(intent.getBooleanExtra("EXTRA_PROFIT_CENTER", false) ? View.VISIBLE : View.GONE);
        // The captions follow their buttons' visibility.
        findViewById(R.id.tv_share_word).setVisibility(mIvShare.getVisibility());
        findViewById(R.id.tv_float_word).setVisibility(mIvFloat.getVisibility());

        // Settings and clients are set before loadUrl so the first page already uses them.
        initWebView();
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // A wide viewport with overview mode fits wide pages to the screen width.
        settings.setLoadWithOverviewMode(true);

        mChromeClient = new FileChooserChromeClient(this);
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // apk 链接交给下载服务，heduohao:// 交给 SchemeActionHandler，网页本身不加载它们
                if (mActionHandler.isApkOrSchemeUrl(url)) {
                    // Shares the given shareUrl if there is one, else the current page's address.
                    mActionHandler.handleUrl(url, TextUtils.isEmpty(mShareUrl) ? view.getUrl() : mShareUrl, mTvTitle.getText().toString());
                    return true;
                }
                // 网页要求登录而本机未登录时，打开登录界面
                if (mActionHandler.isLoginPage(url) && !Utils.isLogin(WebActivity.this)) {
                    startActivity(new Intent(WebActivity.this, LoginActivity.class));
                    // true keeps the login page from loading here; LoginActivity opens instead.
                    return true;
                }
                // false lets the WebView load every other link itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recomputed at each page start, so leaving the result page clears it.
                mResultPage = mActionHandler.isResultPage(mRealNameRequest, url);
            }
        });
    }

    @Override
    public void checkPermissions() {
        // PermissionsDispatcher calls showCameraChooser once the permission is held, or one of the
        // three callbacks below.
        WebActivityPermissionsDispatcher.showCameraChooserWithPermissionCheck(this);
    }

    @Override
    public void progressChanged(WebView view, int progress) {
    }

    @Override
    public void receivedTitle(WebView view, String title) {
        // 调用方给了标题就一直用它，否则显示网页的标题
        if (TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(title);
        }
    }

    void showCameraChooser() {
        // Before Lollipop nothing opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mChromeClient.launchForAcceptTypes();
        }
    }

    void onShowRationale(PermissionRequest request) {
        mChromeClient.showPermissionRationale(request);
    }

    void onPermissionDenied() {
        mChromeClient.showPermissionDenied();
    }

    /**
     * Never-ask-again is answered like a denial.
     */
    void onNeverAskAgain() {
        mChromeClient.showPermissionDenied();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher needs the result to go on to the chooser or the denial.
        WebActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked file goes back to the page through the chrome client.
        mChromeClient.handleActivityResult(requestCode, resultCode, data);
    }

    void clickShare() {
        String content = mTvTitle.getText().toString();
        // Same choice as for page links: shareUrl if given, else the current address.
        String link = TextUtils.isEmpty(mShareUrl) ? mWebView.getUrl() : mShareUrl;
        mActionHandler.shareLink(content, content, link);
    }

    void clickNext() {
        // An empty share address is passed for this built-in link.
        mActionHandler.handleUrl(APPLY_FUHAO_SCHEME, "", mTitle);
    }

    void clickFloat() {
        mActionHandler.handleUrl(APPLY_FUHAO_SCHEME, "", mTitle);
    }

    void clickBack() {
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through goBack and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Page history goes back first, except on the result page, where back closes the screen.
        if (mWebView.canGoBack() && !mResultPage) {
            mWebView.goBack();
        } else if (mRealNameRequest && !mResultPage) {
            // In real-name verification, leaving before the result page asks to confirm instead of
            // closing.
            mActionHandler.showVerifyDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes its own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
