package com.cmcc.numberportable.activity.fuhao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.adapter.TariffAdapter;
import com.cmcc.numberportable.adapter.TariffPayAdapter;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.utils.NumberLocationProvider;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

import java.util.List;

/**
 * 恢复已退订（预约销号中）的副号：选择套餐和支付方式后恢复
 */
public class RecoverFuhaoActivity extends BaseActivity {
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.rv_tariff)
    RecyclerView mRvTariff;
    @BindView(R.id.rv_pay)
    RecyclerView mRvPay;
    @BindView(R.id.tv_activity_desc)
    TextView mTvActivityDesc;

    private String mNumber;
    private TariffInfo mSelectedTariff;
    private TariffAdapter mTariffAdapter;
    private TariffPayAdapter mPayAdapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_fuhao);
        ButterKnife.bind(this);
        mNumber = getIntent().getStringExtra("EXTRA_FUHAO_NUMBER");
        // Both adapters are fed the same list, so each tariff and its pay option are the same
        // TariffInfo.
        List<TariffInfo> tariffs = (List<TariffInfo>) getIntent().getSerializableExtra("EXTRA_FUHAO_TARIFF_LIST");
        mTvNumber.setText(mNumber);
        mTvCity.setText(NumberLocationProvider.getInstance(this).getNumberLocation(mNumber));
        mTariffAdapter = new TariffAdapter(this);
        // Clicks from both lists go to selectTariff, which keeps the two selections in step.
        mTariffAdapter.setListener(this::selectTariff);
        mRvTariff.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvTariff.setAdapter(mTariffAdapter);
        mTariffAdapter.setTariffs(tariffs);
        mPayAdapter = new TariffPayAdapter(this);
        mPayAdapter.setItemClickListener(this::selectTariff);
        mRvPay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvPay.setAdapter(mPayAdapter);
        mPayAdapter.setTariffs(tariffs);
        // Preselects the first tariff so clickNext starts with a selection.
        selectTariff(tariffs.get(0));
    }

    // 套餐与支付方式一一对应，两处选中同一个
    void selectTariff(TariffInfo info) {
        mSelectedTariff = info;
        mTariffAdapter.setSelectedTariff(info);
        mPayAdapter.setSelectedTariff(info);
        // The activity view is GONE when activityName is null or empty; its text is still set
        // either way.
        mTvActivityDesc.setVisibility(TextUtils.isEmpty(info.activityName) ? View.GONE : View.VISIBLE);
        mTvActivityDesc.setText(info.activityName);
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        // 带活动的套餐为第三方（微信）支付
        String tariffType = TextUtils.isEmpty(mSelectedTariff.activityId) ? "0" : "1";
        // Both outcomes open RecoverResultActivity. Only success broadcasts
        // ORDER_FUHAO_SUCCESS_EVENT.
        HeDuoHaoAndSalesFacade.create(this).updateInfo(mNumber, mSelectedTariff.tariffId, tariffType)
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this) {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        RxBus.getDefault().post(new TagEvent("ORDER_FUHAO_SUCCESS_EVENT"));
                        showResult(true, null);
                    }

                    @Override
                    public void onFailure(ResponseException e) {
                        // The server message is passed on. RecoverResultActivity shows a retry
                        // hint when it is empty.
                        showResult(false, e.message());
                    }
                });
    }

    /**
     * Closes this form after starting the result screen, so the form is gone from the back stack.
     */
    private void showResult(boolean success, String message) {
        Intent intent = new Intent(this, RecoverResultActivity.class);
        intent.putExtra("EXTRA_FUHAO_NUMBER", mNumber);
        intent.putExtra("EXTRA_RESULT", success);
        intent.putExtra("EXTRA_MESSAGE", message);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
