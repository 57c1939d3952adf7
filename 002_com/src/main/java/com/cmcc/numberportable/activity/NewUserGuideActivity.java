package com.cmcc.numberportable.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.NewUserGuideAdapter;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.share.LinkElement;
import com.cmcc.numberportable.share.SHARE_PLATFORM;
import com.cmcc.numberportable.share.ShareHelper;
import com.cmcc.numberportable.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手指引：列出已开通的副号（可复制），教用户在外卖、购物应用中留副号，拨打和分享
 */
public class NewUserGuideActivity extends BaseActivity {
    /**
     * ButterKnife fills these in bind(), so they must not be private and are null before it.
     */
    @BindView(R.id.rv_fuhao)
    RecyclerView mRvFuhao;
    @BindView(R.id.iv_eleme)
    ImageView mIvELeMe;
    @BindView(R.id.iv_meituan)
    ImageView mIvMeituan;
    @BindView(R.id.iv_taobao)
    ImageView mIvTaobao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_guide);
        ButterKnife.bind(this);
        List<String> numbers = new ArrayList<>();
        // 第一项是主号
        List<ViceNumberInfo> infos = ViceNumberDao.getAllViceNumbers(this, false, false);
        // Index 0 is the main number and is skipped, so only vice numbers are listed.
        for (ViceNumberInfo info : infos.subList(1, infos.size())) {
            numbers.add(info.Number);
        }
        mRvFuhao.setLayoutManager(new LinearLayoutManager(this));
        mRvFuhao.setAdapter(new NewUserGuideAdapter(this, numbers));
    }

    // 展开或收起对应应用的图示
    private void toggle(ImageView guide) {
        // Each tap flips that app's picture; the three toggle on their own.
        guide.setVisibility(guide.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.fl_eleme)
    void clickEleme() {
        toggle(mIvELeMe);
    }

    @OnClick(R.id.fl_meituan)
    void clickMeituan() {
        toggle(mIvMeituan);
    }

    @OnClick(R.id.fl_taobao)
    void clickTaobao() {
        toggle(mIvTaobao);
    }

    @OnClick(R.id.ll_call)
    void clickCall() {
        // "tel:" with no number opens the dialer empty; ACTION_DIAL places no call by itself.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));
    }

    @OnClick(R.id.ll_share)
    void clickShare() {
        LinkElement element = new LinkElement();
        element.title = getString(R.string.app_name);
        element.content = "一张卡多个号码，试试和多号";
        element.webSite = "http://service.example/mobile/hdhIntro.jsp";
        ShareHelper.sharePlatformsWithCallback(this, element, SHARE_PLATFORM.getPlatforms(), NewUserGuideActivityLambda1.create(this));
    }

    static void handleShareComplete(NewUserGuideActivity activity, SHARE_PLATFORM platform) {
        // platform is not used; every platform gets the same toast.
        ToastUtils.showShort(activity, "分享成功");
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
