package com.cmcc.numberportable.activity.fuhao;

import android.os.Bundle;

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
 * 不收短信设置：开启后副号不接收短信
 */
public class SmsSettingActivity extends BaseActivity {
    @BindView(R.id.sb_sms)
    SwitchButton mSbSms;

    private ViceNumberInfo mFuhao;
    private HeDuoHaoAndSalesFacade api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_setting);
        ButterKnife.bind(this);
        api = HeDuoHaoAndSalesFacade.create(this);
        mFuhao = (ViceNumberInfo) getIntent().getSerializableExtra("EXTRA_FUHAO");
        // EXTRA_FUHAO must be present. The switch starts from the stored state.
        mSbSms.setChecked(mFuhao.isSmsOff());
    }

    // 整行可点，切换开关并提交，服务端状态"1"为接收
    @OnClick(R.id.ll_receive_sms)
    void clickReceiveSms() {
        // The target state is the opposite of what the switch shows. The switch changes only after
        // the server accepts, so a failed request leaves it as it was. "0" is sent when sms-off is
        // being turned on.
        final boolean smsOff = !mSbSms.isChecked();
        api.removeOption(mFuhao.Number, smsOff ? "0" : "1")
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this) {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        mSbSms.setChecked(smsOff);
                        ToastUtils.showShort(SmsSettingActivity.this, smsOff ? "已开启不收短信" : "已关闭不收短信");
                        // Tells other screens that the fuhao settings changed.
                        RxBus.getDefault().post(new TagEvent("SWITCH_FUHAO_SUCCESS_EVENT"));
                    }

                    @Override
                    public void onFailure(ResponseException e) {
                    }
                });
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
