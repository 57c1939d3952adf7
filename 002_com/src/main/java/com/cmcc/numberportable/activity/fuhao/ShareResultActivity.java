package com.cmcc.numberportable.activity.fuhao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.share.LinkElement;
import com.cmcc.numberportable.share.SHARE_PLATFORM;
import com.cmcc.numberportable.share.ShareHelper;

/**
 * 分享副号的结果：0 为已分享给好友，1 为好友还未开通和多号，需邀请好友
 */
public class ShareResultActivity extends BaseActivity {
    private int mType;
    private String mMainNumber;
    private String mTargetNumber;
    private String mFuhaoNumber;

    /**
     * Builds the launch intent. NEW_TASK lets callers start this screen from a context that is not
     * an activity. Type 0 is the shared case; any other value is treated as the invite case.
     */
    public static Intent newIntent(Context context, int type, String mainNumber, String targetNumber, String fuhaoNumber) {
        Intent intent = new Intent(context, ShareResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_MAIN_NUMBER", mainNumber);
        intent.putExtra("EXTRA_TARGET_NUMBER", targetNumber);
        intent.putExtra("EXTRA_FUHAO_NUMBER", fuhaoNumber);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_result);
        ButterKnife.bind(this);
        // A missing EXTRA_TYPE reads as 0, the shared case. A missing number is formatted as the
        // text "null".
        mType = getIntent().getIntExtra("EXTRA_TYPE", 0);
        mMainNumber = getIntent().getStringExtra("EXTRA_MAIN_NUMBER");
        mTargetNumber = getIntent().getStringExtra("EXTRA_TARGET_NUMBER");
        mFuhaoNumber = getIntent().getStringExtra("EXTRA_FUHAO_NUMBER");
        ((TextView) findViewById(R.id.tv_result)).setText(mType == 0 ? "分享成功" : "已通知好友");
        ((TextView) findViewById(R.id.tv_result_desc)).setText(mType == 0
                ? String.format("副号%s已分享给%s，快告诉好友吧", mFuhaoNumber, mTargetNumber)
                : String.format("%s还不是和多号用户，邀请好友开通后即可领取副号", mTargetNumber));
    }

    /**
     * The share text follows the same two cases as the result text: type 0 names the shared fuhao
     * number, any other type is an invitation from the main number.
     */
    private void share(SHARE_PLATFORM platform) {
        LinkElement element = new LinkElement();
        element.title = getString(R.string.app_name);
        element.content = mType == 0
                ? String.format("%s分享给你一个副号%s，打开和多号即可使用", mMainNumber, mFuhaoNumber)
                : String.format("%s邀请你使用和多号，一张卡多个号码", mMainNumber);
        element.webSite = "http://service.example/mobile/hdhIntro.jsp";
        ShareHelper.share(this, element, platform);
    }

    @OnClick(R.id.ll_wechat)
    void clickWechat() {
        share(SHARE_PLATFORM.WEIXIN);
    }

    @OnClick(R.id.ll_qq)
    void clickQQ() {
        share(SHARE_PLATFORM.QQ);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
