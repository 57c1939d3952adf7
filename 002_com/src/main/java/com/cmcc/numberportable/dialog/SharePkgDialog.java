/*
 * Full-screen share-package prompt that the back key cannot dismiss. It closes through either the
 * close view or the receive view, and each logs its own analytics event. Receive first checks the
 * network. Offline, it shows the no-network dialog and stays open. Online, it dismisses and opens
 * WebActivity on a share page keyed by the encoded main number.
 */
package com.cmcc.numberportable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;

public class SharePkgDialog extends Dialog {

    private Context mContext;

    public SharePkgDialog(Context context) {
        super(context, R.style.style_dialog_toggle_number);
        mContext = context;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.dialog_share_pkg, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        setCancelable(false);

        // The window is stretched to fill the screen in both directions after the content is set.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @OnClick(R.id.iv_close)
    void clickClose() {
        BuriedPoint.getInstance().onEventForAnalyze(getContext(),"1470447");
        dismiss();
    }

    @OnClick(R.id.iv_receive)
    void clickReceive() {
        if (!NetUtil.checkNetStatus(mContext)) {
            NetUtil.showNoNetDialog(mContext);
        } else {
            BuriedPoint.getInstance().onEventForAnalyze(getContext(),"1470446");
            dismiss();
            // Dismiss runs before startActivity. The page address and the share address both carry
            // the encoded main number as the inviterPhone parameter. The from and share extras are
            // passed along for WebActivity to read.
            Intent intent = new Intent(mContext, WebActivity.class);
            String encodePhone = SettingUtil.getEncodeMainNumber(getContext());
            intent.putExtra("url", "http://share.example/share2020/share?inviterPhone=" + encodePhone);
            intent.putExtra("shareUrl","http://share.example/inv2020/login?inviterPhone=" + encodePhone);
            intent.putExtra("from", "FROM_SHARE_PKG");
            intent.putExtra("share", true);
            mContext.startActivity(intent);
        }
    }
}
