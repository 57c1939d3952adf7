package com.cmcc.numberportable.share;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.numberportable.R;

import java.util.Arrays;
import java.util.List;

/**
 * 图片分享面板：显示要分享的图片，只列出参数 share_platforms 中的平台
 */
public class ShareImageFragment extends DialogFragment {

    ImageView mIvShareImage;
    TextView mTvWechat;
    TextView mTvCircle;
    TextView mTvQQ;

    private BitmapElement element;
    private ShareListener shareListener;

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_image, container, false);
        ButterKnife.bind(this, view);
        element = (BitmapElement) getArguments().getSerializable("share_element");
        List<SHARE_PLATFORM> platforms = Arrays.asList((SHARE_PLATFORM[]) getArguments().getSerializable("share_platforms"));
        if (!TextUtils.isEmpty(element.path)) {
            mIvShareImage.setImageBitmap(BitmapFactory.decodeFile(element.path));
        } else {
            mIvShareImage.setImageResource(element.resId);
        }
        mTvWechat.setVisibility(platforms.contains(SHARE_PLATFORM.WEIXIN) ? View.VISIBLE : View.GONE);
        mTvCircle.setVisibility(platforms.contains(SHARE_PLATFORM.WEIXIN_CIRCLE) ? View.VISIBLE : View.GONE);
        mTvQQ.setVisibility(platforms.contains(SHARE_PLATFORM.QQ) ? View.VISIBLE : View.GONE);
        return view;
    }

    void clickWechat() {
        share(SHARE_PLATFORM.WEIXIN);
    }

    void clickCircle() {
        share(SHARE_PLATFORM.WEIXIN_CIRCLE);
    }

    void clickQQ() {
        share(SHARE_PLATFORM.QQ);
    }

    void clickClose() {
        dismiss();
    }

    private void share(SHARE_PLATFORM platform) {
        ShareHelper.shareWithCallback(getActivity(), element, platform, shareListener);
        dismiss();
    }
}
