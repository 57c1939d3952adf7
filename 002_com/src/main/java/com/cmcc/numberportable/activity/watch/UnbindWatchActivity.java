package com.cmcc.numberportable.activity.watch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.DeviceService;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoFacade;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 解绑手表：向主号发验证码，同意解绑协议后解除手表终端号码
 */
public class UnbindWatchActivity extends RxAppCompatActivity {
    private static final int COUNT_DOWN = 60;

    @BindView(R.id.et_auth_code)
    EditText mEtAuthCode;
    @BindView(R.id.tv_get_auth_code)
    TextView mTvGetAuthCode;
    @BindView(R.id.check_box)
    CheckBox mCheckBox;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.tv_unbind)
    TextView mTvUnbind;
    @BindString(R.string.read_and_agree)
    String mStrReadAndAgree;
    @BindString(R.string.watch_agreement)
    String mStrWatchAgreement;
    @BindString(R.string.hint)
    String mStrHint;
    @BindString(R.string.net_set)
    String mStrNetSet;
    @BindString(R.string.cancel)
    String mStrCancel;
    @BindString(R.string.net_unavailable)
    String mStrNetUnavailable;
    @BindString(R.string.unbind_ing)
    String mStrUnbindIng;
    @BindString(R.string.please_wait)
    String mStrPleaseWait;

    private String mTerminalNumber;
    private DialogGuide mDialogGuide;
    private Disposable mCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_watch);
        ButterKnife.bind(this);
        mDialogGuide = new DialogGuide(this);
        mTerminalNumber = getIntent().getStringExtra("EXTRA_TERMINAL_NUMBER");
        mTvAgreement.setText(mStrReadAndAgree + mStrWatchAgreement);
    }

    /** 没有网络时提示去设置 */
    private boolean checkNet() {
        if (NetUtil.checkNetStatus(this)) {
            return true;
        }
        final DialogFactory dialogFactory = new DialogFactory();
        dialogFactory.getTwoButtonDialog(this, mStrHint, mStrNetUnavailable, mStrNetSet, mStrCancel, v -> {
            dialogFactory.dismissDialog();
            NetUtil.goToNetSetting(this);
        }, v -> dialogFactory.dismissDialog());
        return false;
    }

    @OnClick(R.id.tv_get_auth_code)
    void clickGetAuthCode() {
        if (!checkNet()) {
            return;
        }
        mTvGetAuthCode.setEnabled(false);
        HeDuoHaoFacade.create(this).sendSmsCode(SettingUtil.getMainNumber(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> startCountDown(), throwable -> {
                    mTvGetAuthCode.setEnabled(true);
                    ToastUtils.showShort(this, "验证码发送失败，请稍后重试");
                });
    }

    private void startCountDown() {
        mCountDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(COUNT_DOWN + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (tick < COUNT_DOWN) {
                        mTvGetAuthCode.setText(String.format("%ds后重新获取", COUNT_DOWN - tick));
                    } else {
                        mTvGetAuthCode.setText("获取验证码");
                        mTvGetAuthCode.setEnabled(true);
                    }
                });
    }

    @OnClick(R.id.tv_agreement)
    void clickAgreement() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "https://service.example/law/default-android.jsp");
        intent.putExtra("title", mStrWatchAgreement);
        intent.putExtra("share", false);
        startActivity(intent);
    }

    @OnClick(R.id.tv_unbind)
    void clickUnbind() {
        if (TextUtils.isEmpty(mEtAuthCode.getText().toString().trim())) {
            ToastUtils.showShort(this, "请输入验证码");
            return;
        }
        if (!mCheckBox.isChecked()) {
            ToastUtils.showShort(this, "请先阅读并同意" + mStrWatchAgreement);
            return;
        }
        if (!checkNet()) {
            return;
        }
        mDialogGuide.showFreeLoading(getWindowManager(), mStrUnbindIng);
        // 服务器校验发到主号的验证码，通过后才解绑
        HeDuoHaoFacade.create(this).login(SettingUtil.getMainNumber(this), mEtAuthCode.getText().toString().trim())
                .flatMap(response -> DeviceService.getInstance(this).unbindDevice(this, mTerminalNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    mDialogGuide.dismiss();
                    ToastUtils.showShort(this, "手表解绑成功");
                    RxBus.getDefault().post(new TagEvent("UNBIND_WATCH_SUCCESS_EVENT", mTerminalNumber));
                    finish();
                }, throwable -> {
                    mDialogGuide.dismiss();
                    ToastUtils.showShort(this, "手表解绑失败，请稍后重试");
                });
    }

    @Override
    protected void onDestroy() {
        if (mCountDown != null && !mCountDown.isDisposed()) {
            mCountDown.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
