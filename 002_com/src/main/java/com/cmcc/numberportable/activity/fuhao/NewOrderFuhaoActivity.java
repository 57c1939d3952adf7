package com.cmcc.numberportable.activity.fuhao;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.adapter.TariffAdapter;
import com.cmcc.numberportable.adapter.UnitedTariffAdapter;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.utils.NumberLocationProvider;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择套餐并办理副号：号码池选中的号码或好友分享的号码
 */
public class NewOrderFuhaoActivity extends BaseActivity {
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.rv_tariff)
    RecyclerView mRvTariff;
    @BindView(R.id.ll_united_tariff)
    LinearLayout mLlUnitedTariff;
    @BindView(R.id.rv_united_tariff)
    RecyclerView mRvUnitedTariff;
    @BindView(R.id.tv_apply_desc)
    TextView mTvApplyDesc;
    @BindView(R.id.ll_activity_desc)
    LinearLayout mLlActivityDesc;
    @BindView(R.id.tv_activity_desc)
    TextView mTvActivityDesc;

    private String mNumber;
    /**
     * True when the number came from a friend's share. In that case clickApply calls bindNumber
     * instead of submitInfo.
     */
    private boolean mFromShare;
    private TariffInfo mSelectedTariff;
    private TariffAdapter mTariffAdapter;
    private UnitedTariffAdapter mUnitedTariffAdapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_fuhao);
        ButterKnife.bind(this);
        mNumber = getIntent().getStringExtra("EXTRA_FUHAO_NUMBER");
        mFromShare = getIntent().getBooleanExtra("EXTRA_FUHAO_SHARE", false);
        List<TariffInfo> tariffs = (List<TariffInfo>) getIntent().getSerializableExtra("EXTRA_FUHAO_TARIFF_LIST");
        mTvNumber.setText(mNumber);
        // 是否显示号码归属地
        if (getIntent().getBooleanExtra("EXTRA_FUHAO_CITY", false)) {
            mTvCity.setText(NumberLocationProvider.getInstance(this).getNumberLocation(mNumber));
        } else {
            mTvCity.setVisibility(View.GONE);
        }

        // 带活动的为联合套餐，单独列出
        List<TariffInfo> normal = new ArrayList<>();
        List<TariffInfo> united = new ArrayList<>();
        // A null or empty activityId counts as a normal tariff. Any other value puts the tariff in
        // the united list.
        for (TariffInfo info : tariffs) {
            (TextUtils.isEmpty(info.activityId) ? normal : united).add(info);
        }
        mTariffAdapter = new TariffAdapter(this);
        mTariffAdapter.setListener(NewOrderFuhaoActivityLambda1.lambdaFactory$(this));
        mRvTariff.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvTariff.setAdapter(mTariffAdapter);
        mUnitedTariffAdapter = new UnitedTariffAdapter(this);
        mUnitedTariffAdapter.setItemClickListener(NewOrderFuhaoActivityLambda2.lambdaFactory$(this));
        mRvUnitedTariff.setLayoutManager(new LinearLayoutManager(this));
        mRvUnitedTariff.setAdapter(mUnitedTariffAdapter);
        // The horizontal list is filled only when at least one normal tariff exists.
        if (!normal.isEmpty()) {
            mTariffAdapter.setTariffs(normal);
        }
        // The united section is hidden entirely when no tariff carries an activity.
        if (united.isEmpty()) {
            mLlUnitedTariff.setVisibility(View.GONE);
        } else {
            mLlUnitedTariff.setVisibility(View.VISIBLE);
            mUnitedTariffAdapter.setTariffs(united);
        }
        // Preselects the first normal tariff, falling back to the first united one, so a tariff is
        // selected before the user taps anything.
        processSelectedTariff(normal.isEmpty() ? united.get(0) : normal.get(0));
    }

    // 两个套餐列表只能选中一个
    void processSelectedTariff(TariffInfo info) {
        mSelectedTariff = info;
        // Both adapters get the same tariff, so picking in one list moves the highlight off the
        // other.
        mTariffAdapter.setSelectedTariff(info);
        mUnitedTariffAdapter.setSelectedTariff(info);
        mTvApplyDesc.setText(info.description);
        // The activity line shows only for tariffs with a non-empty activityName.
        if (TextUtils.isEmpty(info.activityName)) {
            mLlActivityDesc.setVisibility(View.GONE);
        } else {
            mLlActivityDesc.setVisibility(View.VISIBLE);
            mTvActivityDesc.setText(info.activityName);
        }
    }

    @OnClick(R.id.ll_apply)
    void clickApply() {
        // Guard for the unselected state; onCreate normally preselects a tariff.
        if (mSelectedTariff == null) {
            ToastUtils.showShort(this, "请选择套餐");
            return;
        }
        // 好友分享的号码已在名下，只需选定套餐
        Observable<EmptyResponse> request = mFromShare
                ? HeDuoHaoAndSalesFacade.create(this).bindNumber(mNumber, mSelectedTariff.tariffId)
                : HeDuoHaoAndSalesFacade.create(this).submitInfo(mNumber, mSelectedTariff.tariffId, "", "",
                mSelectedTariff.activityId == null ? "" : mSelectedTariff.activityId);
        // A null activityId is sent as an empty string. Only success is handled here: it posts
        // ORDER_FUHAO_SUCCESS_EVENT for other screens, then closes this one.
        request.compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this) {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        ToastUtils.showShort(NewOrderFuhaoActivity.this, "申请已提交");
                        RxBus.getDefault().post(new TagEvent("ORDER_FUHAO_SUCCESS_EVENT"));
                        finish();
                    }
                });
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
