package com.cmcc.numberportable.share;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cmcc.numberportable.R;

import java.util.Arrays;
import java.util.List;

/**
 * 分享图片：预览图片，并按传入的平台显示分享按钮
 */
public class ShareImageFragment extends DialogFragment {

    ImageView mIvShareImage;
    TextView mTvWechat;
    TextView mTvCircle;
    TextView mTvQQ;

    private BitmapElement element;
    private ShareListener listener;
    private Unbinder unbinder;

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        element = (BitmapElement) getArguments().getSerializable("share_element");
        List<SHARE_PLATFORM> platforms = Arrays.asList((SHARE_PLATFORM[]) getArguments().getSerializable("share_platforms"));
        if (!TextUtils.isEmpty(element.path)) {
            mIvShareImage.setImageURI(android.net.Uri.fromFile(new java.io.File(element.path)));
        } else {
            mIvShareImage.setImageResource(element.resId);
        }
        mTvWechat.setVisibility(platforms.contains(SHARE_PLATFORM.WEIXIN) ? View.VISIBLE : View.GONE);
        mTvCircle.setVisibility(platforms.contains(SHARE_PLATFORM.WEIXIN_CIRCLE) ? View.VISIBLE : View.GONE);
        mTvQQ.setVisibility(platforms.contains(SHARE_PLATFORM.QQ) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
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
        ShareHelper.shareWithCallback(getActivity(), element, platform, listener);
        dismiss();
    }
}
