package com.cmcc.numberportable.activity.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.util.VersionCheck;
import com.cmcc.numberportable.utils.ToastUtils;

/**
 * 关于：版本号、检查更新、服务协议与隐私政策，公众号和QQ群点一下复制。
 */
public class AboutActivity extends BaseActivity {
    TextView mTvVersionCode;
    TextView mTvReleaseTime;
    TextView mTvWechat;
    TextView mTvQQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        try {
            // The version is shown with a "V" prefix. If the package lookup fails, the label keeps
            // its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mTvVersionCode.setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    void clickBack() {
        finish();
    }

    void clickWeChat() {
        copy(mTvWechat.getText());
    }

    void clickQQ() {
        copy(mTvQQ.getText());
    }

    void clickCheckVersion() {
        new VersionCheck(this, null).detectVersion(true, false, true, mTvVersionCode);
    }

    void clickAgreement() {
        openWeb("https://service.example/law/default-android.jsp");
    }

    void clickPrivacyPolicy() {
        openWeb("https://service.example/law/privacy-app.jsp");
    }

    /**
     * "share" set to false is passed to WebActivity for every page opened here.
     */
    private void openWeb(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("share", false);
        startActivity(intent);
    }

    /**
     * Copies whatever the label shows, so changing the label text changes what is copied.
     */
    private void copy(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showShort(this, "已复制");
    }
}
