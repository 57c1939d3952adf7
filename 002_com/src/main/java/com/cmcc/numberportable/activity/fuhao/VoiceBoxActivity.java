package com.cmcc.numberportable.activity.fuhao;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.component.SwitchButton;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

/**
 * 语音信箱：开关及未读语音留言条数
 */
public class VoiceBoxActivity extends BaseActivity {
    @BindView(R.id.sb_voice_box)
    SwitchButton mSbVoiceBox;
    @BindView(R.id.tv_view)
    TextView mTvView;

    private ViceNumberInfo mFuhao;
    private HeDuoHaoAndSalesFacade api;
    /**
     * True while the switch is being set back by code, so the listener sends no request.
     */
    private boolean reverting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_box);
        ButterKnife.bind(this);
        api = HeDuoHaoAndSalesFacade.create(this);
        mFuhao = (ViceNumberInfo) getIntent().getSerializableExtra("EXTRA_FUHAO");
        mSbVoiceBox.setChecked(mFuhao.isVoiceBoxOn());
        // An empty or missing count shows as "0".
        mTvView.setText(getString(R.string.voice_box_unread, TextUtils.isEmpty(mFuhao.yyxxnum) ? "0" : mFuhao.yyxxnum));
        mSbVoiceBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (!reverting) {
                switchVoiceBox(isChecked);
            }
        });
    }

    void switchVoiceBox(final boolean on) {
        // On sends "1" and off sends "0"; the same values are kept in yyxxflag.
        api.markRead(mFuhao.Number, on ? "1" : "0")
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this) {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        mFuhao.yyxxflag = on ? "1" : "0";
                        ToastUtils.showShort(VoiceBoxActivity.this, on ? "已开启" : "已关闭");
                        RxBus.getDefault().post(new TagEvent("SWITCH_FUHAO_SUCCESS_EVENT"));
                    }

                    @Override
                    public void onFailure(ResponseException e) {
                        // Sets the switch back to its old state. Without the flag, this setChecked
                        // would call switchVoiceBox again with the reverted value.
                        reverting = true;
                        mSbVoiceBox.setChecked(!on);
                        reverting = false;
                    }
                });
    }

    // 查看留言：刷新未读条数
    @OnClick(R.id.ll_view)
    void clickView() {
        api.getMessageCount(mFuhao.Number)
                .compose(RxUtils.<com.cmic.thirdpartyapi.heduohao.bean.response.HeMessageCountResponse>applySchedulers())
                .subscribe(new LoadingObserver<com.cmic.thirdpartyapi.heduohao.bean.response.HeMessageCountResponse>(this) {
                    @Override
                    public void onSuccess(com.cmic.thirdpartyapi.heduohao.bean.response.HeMessageCountResponse response) {
                        // Also kept in mFuhao. An empty count shows as "0".
                        mFuhao.yyxxnum = response.count;
                        mTvView.setText(getString(R.string.voice_box_unread, TextUtils.isEmpty(response.count) ? "0" : response.count));
                    }
                });
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
