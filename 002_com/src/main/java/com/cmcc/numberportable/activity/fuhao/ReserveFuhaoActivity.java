package com.cmcc.numberportable.activity.fuhao;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

/**
 * 预约销号：副号在当前套餐到期后注销
 */
public class ReserveFuhaoActivity extends BaseActivity {
    @BindView(R.id.check_box)
    CheckBox mCheckBox;
    @BindView(R.id.tv_apply)
    TextView mTvApply;

    private String mNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_fuhao);
        ButterKnife.bind(this);
        mNumber = getIntent().getStringExtra("EXTRA_FUHAO_NUMBER");
        ((TextView) findViewById(R.id.tv_number)).setText(mNumber);
        ((TextView) findViewById(R.id.tv_agreement)).setText(getString(R.string.read_and_agree) + getString(R.string.service_agreement));
    }

    @OnClick(R.id.tv_apply)
    void clickApply() {
        // The agreement box is the only gate before the request.
        if (!mCheckBox.isChecked()) {
            ToastUtils.showShort(this, "请阅读并同意协议");
            return;
        }
        // Success posts ORDER_FUHAO_SUCCESS_EVENT, opens ReserveResultActivity with the number and
        // closes this screen.
        HeDuoHaoAndSalesFacade.create(this).unbindNumber(mNumber)
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this) {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        RxBus.getDefault().post(new TagEvent("ORDER_FUHAO_SUCCESS_EVENT"));
                        Intent intent = new Intent(ReserveFuhaoActivity.this, ReserveResultActivity.class);
                        intent.putExtra("EXTRA_FUHAO_NUMBER", mNumber);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    @OnClick(R.id.tv_agreement)
    void clickAgreement() {
        // No title extra is passed here, unlike the share and present screens.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "https://service.example/law/default-android.jsp");
        intent.putExtra("share", false);
        startActivity(intent);
    }

    /**
     * Cancel closes the screen without sending any request.
     */
    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        finish();
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
