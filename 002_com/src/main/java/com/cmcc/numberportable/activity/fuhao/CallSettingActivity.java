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
 * 不接电话设置：开启后副号不接听来电
 */
public class CallSettingActivity extends BaseActivity {
    @BindView(R.id.sb_call)
    SwitchButton mSbCall;

    private ViceNumberInfo mFuhao;
    private HeDuoHaoAndSalesFacade api;
    // 请求失败时恢复开关，不再触发请求
    private boolean reverting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_setting);
        ButterKnife.bind(this);
        api = HeDuoHaoAndSalesFacade.create(this);
        // The extra must be present; a missing one makes the next line throw.
        mFuhao = (ViceNumberInfo) getIntent().getSerializableExtra("EXTRA_FUHAO");
        // The switch is set before the listener is attached, so showing the stored state sends no
        // request.
        mSbCall.setChecked(mFuhao.isCallOff());
        mSbCall.setOnCheckedChangeListener((button, isChecked) -> {
            if (!reverting) {
                switchCall(isChecked);
            }
        });
    }

    // 开关打开即不接电话，服务端状态"1"为接听
    void switchCall(final boolean callOff) {
        api.setOption(mFuhao.Number, callOff ? "0" : "1")
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this) {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        ToastUtils.showShort(CallSettingActivity.this, callOff ? "已开启不接电话" : "已关闭不接电话");
                        RxBus.getDefault().post(new TagEvent("SWITCH_FUHAO_SUCCESS_EVENT"));
                    }

                    @Override
                    public void onFailure(ResponseException e) {
                        // While the flag is set, the listener ignores the change. Without it,
                        // undoing the switch would send the opposite setting to the server.
                        reverting = true;
                        mSbCall.setChecked(!callOff);
                        reverting = false;
                    }
                });
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
