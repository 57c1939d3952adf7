package com.cmcc.numberportable.activity.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindString(R.string.hint)
    String mStrHint;
    @BindString(R.string.cancel)
    String mStrCancel;
    @BindString(R.string.confirm)
    String mStrConfirm;
    @BindString(R.string.quit_edit_hint)
    String mStrQuitEditHint;

    private AlertDialog mQuitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_send)
    void clickSend() {
        // Whitespace-only text counts as empty: a toast is shown and nothing is sent.
        String idea = mEtFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(idea)) {
            ToastUtils.showShort(this, "请输入您的宝贵意见");
            return;
        }
        // 联系方式为登录的主号
        HeDuoHaoAndSalesFacade.create(this).deleteMessage(idea, SettingUtil.getMainNumber(this))
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this) {
                    // Only a successful request closes the screen. Until then the typed text stays
                    // in the box.
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        ToastUtils.showShort(FeedbackActivity.this, "感谢您的反馈");
                        finish();
                    }
                });
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back with nothing but whitespace typed leaves at once. Any real text asks first.
        if (TextUtils.isEmpty(mEtFeedback.getText().toString().trim())) {
            super.onBackPressed();
        } else {
            processQuit();
        }
    }

    // 已输入内容时确认是否放弃编辑
    private void processQuit() {
        final View.OnClickListener confirm = FeedbackActivity$$Lambda$1.lambdaFactory$(this);
        final View.OnClickListener cancel = FeedbackActivity$$Lambda$2.lambdaFactory$(this);
        // The dialog is kept in mQuitDialog so both button handlers can dismiss it. Each back
        // press with text builds a new one.
        mQuitDialog = new AlertDialog.Builder(this).setTitle(mStrHint).setMessage(mStrQuitEditHint)
                .setPositiveButton(mStrConfirm, (dialog, which) -> confirm.onClick(null))
                .setNegativeButton(mStrCancel, (dialog, which) -> cancel.onClick(null))
                .show();
    }

    /**
     * Confirm dismisses the dialog and then closes the screen, dropping the text.
     */
    static void _lambda$processQuit$0(FeedbackActivity activity, View view) {
        activity.mQuitDialog.dismiss();
        activity.finish();
    }

    /**
     * Cancel only dismisses the dialog, and editing goes on.
     */
    static void _lambda$processQuit$1(FeedbackActivity activity, View view) {
        activity.mQuitDialog.dismiss();
    }
}
