package com.cmcc.numberportable.activity.fuhao;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.adapter.CityAdapter;
import com.cmcc.numberportable.adapter.FuhaoPoolAdapter;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.heduohao.bean.CityInfo;
import com.cmic.thirdpartyapi.heduohao.bean.LocationInfo;
import com.cmic.thirdpartyapi.heduohao.bean.PoolNumberInfo;
import com.cmic.thirdpartyapi.heduohao.bean.PoolNumberItem;
import com.cmic.thirdpartyapi.heduohao.bean.StatusInfo;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.OpenCityResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.PoolNumberResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.PoolStatusResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.TariffResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 号码池：按省市和自定义尾号挑选副号，选中后进入套餐选择页办理
 */
public class FuhaoPoolActivity extends BaseActivity implements FuhaoPoolAdapter.OnActionListener {
    /**
     * Only numbers with this status can be shared or ordered. Any other status shows the "already
     * taken" message.
     */
    private static final String STATUS_AVAILABLE = "A";
    // 最多可办理的副号个数
    private static final int MAX_FUHAO_COUNT = 3;
    /**
     * A digit's index equals its value, so a wheel position maps straight to the digit text.
     */
    private static final List<String> DIGITS = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9");

    @BindView(R.id.tv_province)
    TextView mTvProvince;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.tv_number1)
    TextView mTvNumber1;
    @BindView(R.id.tv_number2)
    TextView mTvNumber2;
    @BindView(R.id.tv_number3)
    TextView mTvNumber3;
    @BindView(R.id.tv_number4)
    TextView mTvNumber4;
    @BindView(R.id.tv_no_match_number)
    TextView mTvNoMatchNumber;
    @BindView(R.id.rv_number)
    RecyclerView mRvNumber;
    @BindView(R.id.tv_no_number)
    TextView mTvNoNumber;
    @BindView(R.id.ll_go_see_see)
    LinearLayout mLlGoSeeSee;
    @BindView(R.id.ll_wheelPicker)
    LinearLayout mLlWheelPicker;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.wp_number)
    WheelPicker mWpNumber;

    private String mActivityId;
    private List<LocationInfo> mLocations = new ArrayList<>();
    private LocationInfo mProvince;
    private CityInfo mCity;
    // 正在用滚轮修改的尾号位
    private TextView mEditingNumber;
    private PopupWindow mPopupWindow;
    private FuhaoPoolAdapter mAdapter;
    private Disposable mBusSubscription;
    private CompositeDisposable mRequests = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuhao_pool);
        ButterKnife.bind(this);
        mActivityId = getIntent().getStringExtra("EXTRA_ACTIVITY_ID");
        // The limit is checked once, when the screen is built. onOrderClick checks it again at
        // click time.
        mAdapter = new FuhaoPoolAdapter(this, ViceNumberDao.countViceNumbers(this) < MAX_FUHAO_COUNT);
        mAdapter.setOnActionListener(this);
        mRvNumber.setLayoutManager(new LinearLayoutManager(this));
        mRvNumber.setAdapter(mAdapter);
        mWpNumber.setData(DIGITS);
        // 默认尾号为主号码的后四位
        String mainNumber = SettingUtil.getMainNumber(this);
        TextView[] numbers = {mTvNumber1, mTvNumber2, mTvNumber3, mTvNumber4};
        for (int i = 0; i < numbers.length; i++) {
            // Takes the last four characters: for an 11-character number the indexes are 7 to 10.
            // For "12" the indexes are -2, -1, 0 and 1, so the boxes read "", "", "1", "2".
            int index = mainNumber.length() - numbers.length + i;
            numbers[i].setText(index >= 0 ? mainNumber.substring(index, index + 1) : "");
        }
        initEvent();
        loadOpenCities();
    }

    @Override
    protected void onDestroy() {
        // The bus subscription and pending requests are released, so no callback runs against a
        // finished activity.
        if (mBusSubscription != null && !mBusSubscription.isDisposed()) {
            mBusSubscription.dispose();
        }
        mRequests.clear();
        super.onDestroy();
    }

    private void initEvent() {
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, FuHaoPoolActivity$$Lambda$1.lambdaFactory$(this));
    }

    // 副号办理成功后关闭号码池
    static void _lambda$initEvent$0(FuhaoPoolActivity activity, TagEvent event) {
        if ("ORDER_FUHAO_SUCCESS_EVENT".equals(event.getTag())) {
            activity.finish();
        }
    }

    // 获取开通副号的省市
    private void loadOpenCities() {
        mRequests.add(HeDuoHaoAndSalesFacade.create(this).getOpenCities()
                .compose(RxUtils.<OpenCityResponse>applySchedulers())
                .subscribeWith(new LoadingObserver<OpenCityResponse>(this) {
                    @Override
                    public void onSuccess(OpenCityResponse response) {
                        // A null list is treated as empty, so clickProvince then does nothing.
                        mLocations = response.locationList == null ? new ArrayList<LocationInfo>() : response.locationList;
                        // 默认选中第一个有可选号码的城市
                        for (LocationInfo location : mLocations) {
                            CityInfo city = firstAvailableCity(location);
                            if (city != null) {
                                // The method stops at the first match. It falls through to the
                                // empty list only if no province has an available city.
                                selectCity(location, city);
                                return;
                            }
                        }
                        showNumbers(new ArrayList<StatusInfo>(), "");
                    }
                }));
    }

    private static CityInfo firstAvailableCity(LocationInfo location) {
        if (location.list != null) {
            for (CityInfo city : location.list) {
                // Only cities marked "1" are picked automatically. The city popup still lets the
                // user pick any city.
                if ("1".equals(city.available)) {
                    return city;
                }
            }
        }
        return null;
    }

    private void selectCity(LocationInfo province, CityInfo city) {
        mProvince = province;
        mCity = city;
        mTvProvince.setText(province.province);
        // city is null when the province has no available city. The list is then cleared and no
        // request is sent.
        mTvCity.setText(city == null ? "" : city.locationName);
        if (city != null) {
            loadPool();
        } else {
            showNumbers(new ArrayList<StatusInfo>(), "");
        }
    }

    private String getTailNumber() {
        return mTvNumber1.getText().toString() + mTvNumber2.getText() + mTvNumber3.getText() + mTvNumber4.getText();
    }

    // 按选中城市和尾号获取号码池，再查询号码状态
    private void loadPool() {
        // The tail is captured before the request, so the results are shown against the tail that
        // was actually searched.
        final String tailNumber = getTailNumber();
        final HeDuoHaoAndSalesFacade facade = HeDuoHaoAndSalesFacade.create(this);
        mRequests.add(facade.getPoolNumbers(tailNumber, mCity.locationId)
                .flatMap(response -> {
                    final List<StatusInfo> numbers = new ArrayList<>();
                    addNumbers(numbers, response.tailPool, true);
                    addNumbers(numbers, response.normalPool, false);
                    // The status request is skipped when both pools are empty.
                    if (numbers.isEmpty()) {
                        return Observable.just(numbers);
                    }
                    List<String> joined = new ArrayList<>();
                    for (StatusInfo info : numbers) {
                        joined.add(info.getNumber());
                    }
                    // All numbers go in one request, joined with commas, e.g. "a,b".
                    return facade.getPoolStatus(TextUtils.join(",", joined))
                            .map(status -> applyStatus(numbers, status));
                })
                .compose(RxUtils.<List<StatusInfo>>applySchedulers())
                .subscribeWith(new LoadingObserver<List<StatusInfo>>(this) {
                    @Override
                    public void onSuccess(List<StatusInfo> numbers) {
                        showNumbers(numbers, tailNumber);
                    }
                }));
    }

    // 尾号池在前；普通池中已列出的号码不再重复
    private static void addNumbers(List<StatusInfo> numbers, PoolNumberInfo pool, boolean tailMatched) {
        // The tail pool is added first. A number that is also in the normal pool then keeps
        // tailMatched true and is listed once.
        if (pool == null || pool.poolNumber == null) {
            return;
        }
        outer:
        for (PoolNumberItem item : pool.poolNumber) {
            for (StatusInfo info : numbers) {
                if (info.getNumber().equals(item.number)) {
                    continue outer;
                }
            }
            numbers.add(new StatusInfo(item.number, item.status, tailMatched));
        }
    }

    /**
     * Builds new StatusInfo objects and leaves the input list unchanged. A number missing from the
     * status reply keeps its pool status.
     */
    private static List<StatusInfo> applyStatus(List<StatusInfo> numbers, PoolStatusResponse response) {
        Map<String, String> statuses = new HashMap<>();
        if (response.poolNumber != null) {
            for (PoolNumberItem item : response.poolNumber) {
                statuses.put(item.number, item.status);
            }
        }
        List<StatusInfo> result = new ArrayList<>();
        for (StatusInfo info : numbers) {
            String status = statuses.containsKey(info.getNumber()) ? statuses.get(info.getNumber()) : info.getStatus();
            result.add(new StatusInfo(info.getNumber(), status, info.isTailMatched()));
        }
        return result;
    }

    void showNumbers(List<StatusInfo> numbers, String tailNumber) {
        boolean tailMatched = false;
        for (StatusInfo info : numbers) {
            // One tail-matched number is enough to suppress the no-match hint.
            tailMatched |= info.isTailMatched();
        }
        mAdapter.setData(numbers, tailNumber);
        boolean empty = numbers.isEmpty();
        mRvNumber.setVisibility(empty ? View.GONE : View.VISIBLE);
        mTvNoNumber.setVisibility(empty ? View.VISIBLE : View.GONE);
        mLlGoSeeSee.setVisibility(empty ? View.VISIBLE : View.GONE);
        // 没有与尾号匹配的号码时提示，并列出其他号码
        mTvNoMatchNumber.setVisibility(!empty && !tailMatched && !TextUtils.isEmpty(tailNumber) ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_province)
    void clickProvince() {
        // No popup opens until the cities have loaded.
        if (mLocations.isEmpty()) {
            return;
        }
        // The arrow points up while the popup is open. The dismiss listener turns it back down.
        mTvProvince.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_up, 0);
        showPopup(mTvProvince, bindProvinceList(mLocations), FuHaoPoolActivity$$Lambda$2.lambdaFactory$(this));
    }

    static void _lambda$clickProvince$1(FuhaoPoolActivity activity) {
        activity.mTvProvince.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_down, 0);
    }

    private View bindProvinceList(List<LocationInfo> locations) {
        List<String> names = new ArrayList<>();
        for (LocationInfo location : locations) {
            names.add(location.province);
        }
        ListAdapter adapter = new ArrayAdapter<>(this, R.layout.item_dropdown, R.id.text_view, names);
        return bindList(adapter, FuHaoPoolActivity$$Lambda$3.lambdaFactory$(this),
                FuHaoPoolActivity$$Lambda$4.lambdaFactory$(this, locations));
    }

    // 点击列表外的背景关闭弹窗
    static void _lambda$bindProvinceList$2(FuhaoPoolActivity activity, View view) {
        activity.dismissPopup();
    }

    // 切换省份时默认选中该省第一个有号码的城市
    static void _lambda$bindProvinceList$3(FuhaoPoolActivity activity, List list, AdapterView adapterView, View view, int position, long id) {
        activity.dismissPopup();
        LocationInfo province = (LocationInfo) list.get(position);
        // The city may be null. selectCity then clears the list instead of loading.
        activity.selectCity(province, firstAvailableCity(province));
    }

    @OnClick(R.id.tv_city)
    void clickCity() {
        if (mProvince == null || mProvince.list == null || mProvince.list.isEmpty()) {
            return;
        }
        mTvCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_up, 0);
        showPopup(mTvCity, bindCityList(mProvince.list), FuHaoPoolActivity$$Lambda$5.lambdaFactory$(this));
    }

    static void _lambda$clickCity$4(FuhaoPoolActivity activity) {
        activity.mTvCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_down, 0);
    }

    private View bindCityList(List<CityInfo> cities) {
        return bindList(new CityAdapter(this, cities), FuHaoPoolActivity$$Lambda$6.lambdaFactory$(this),
                FuHaoPoolActivity$$Lambda$7.lambdaFactory$(this, cities));
    }

    static void _lambda$bindCityList$5(FuhaoPoolActivity activity, View view) {
        activity.dismissPopup();
    }

    static void _lambda$bindCityList$6(FuhaoPoolActivity activity, List list, AdapterView adapterView, View view, int position, long id) {
        activity.dismissPopup();
        // Any city in the province can be chosen here, even one not marked available.
        activity.selectCity(activity.mProvince, (CityInfo) list.get(position));
    }

    private View bindList(ListAdapter adapter, View.OnClickListener backgroundClick, AdapterView.OnItemClickListener itemClick) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_fuhao_pool, null);
        view.setOnClickListener(backgroundClick);
        ListView listView = (ListView) view.findViewById(R.id.hdh_dropdown_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClick);
        return view;
    }

    private void showPopup(View anchor, View content, PopupWindow.OnDismissListener dismissListener) {
        // Only one popup exists at a time. Closing the old one also runs its arrow-reset listener.
        dismissPopup();
        // The popup fills the screen, so taps outside the list land on the root view, and its
        // click listener closes the popup.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOnDismissListener(dismissListener);
        mPopupWindow.showAsDropDown(anchor);
    }

    private void dismissPopup() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @OnClick(R.id.tv_number1)
    void clickNumber1() {
        editNumber(mTvNumber1);
    }

    @OnClick(R.id.tv_number2)
    void clickNumber2() {
        editNumber(mTvNumber2);
    }

    @OnClick(R.id.tv_number3)
    void clickNumber3() {
        editNumber(mTvNumber3);
    }

    @OnClick(R.id.tv_number4)
    void clickNumber4() {
        editNumber(mTvNumber4);
    }

    // 用滚轮选择这一位尾号
    private void editNumber(TextView number) {
        mEditingNumber = number;
        // A blank box gives index -1, which is clamped to the wheel's first digit.
        int position = DIGITS.indexOf(number.getText().toString());
        mWpNumber.setSelectedItemPosition(Math.max(position, 0));
        mLlWheelPicker.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_finish)
    void clickFinish() {
        if (mEditingNumber != null) {
            // The digit is written only on finish. A changed tail affects results only after the
            // next search.
            mEditingNumber.setText(DIGITS.get(mWpNumber.getCurrentItemPosition()));
            mEditingNumber = null;
        }
        mLlWheelPicker.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_search)
    void clickSearch() {
        // Searching hides the wheel without writing its current position into the box.
        mLlWheelPicker.setVisibility(View.GONE);
        if (mCity == null) {
            ToastUtils.showShort(this, "请选择城市");
            return;
        }
        loadPool();
    }

    // 当前城市没有号码时去看看其他城市
    @OnClick(R.id.tv_go_see_see)
    void clickGoSeeSee() {
        clickProvince();
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @Override
    public void onShareClick(StatusInfo statusInfo, boolean tailMatch) {
        if (!STATUS_AVAILABLE.equals(statusInfo.getStatus())) {
            ToastUtils.showShort(this, "该号码已被选走，请选择其他号码");
            return;
        }
        Intent intent = new Intent(this, ShareFuhaoActivity.class);
        intent.putExtra("EXTRA_FUHAO_NUMBER", statusInfo.getNumber());
        intent.putExtra("EXTRA_FUHAO_CITY", mCity == null ? "" : mCity.locationName);
        startActivity(intent);
    }

    @Override
    public void onOrderClick(final StatusInfo statusInfo, boolean tailMatch) {
        // The count is read again here, because the number of vice numbers may have changed since
        // the screen opened.
        if (ViceNumberDao.countViceNumbers(this) >= MAX_FUHAO_COUNT) {
            ToastUtils.showShort(this, R.string.maximum_number_of_fu_hao);
            return;
        }
        if (!STATUS_AVAILABLE.equals(statusInfo.getStatus())) {
            ToastUtils.showShort(this, "该号码已被选走，请选择其他号码");
            return;
        }
        mRequests.add(HeDuoHaoAndSalesFacade.create(this).getTariff(mCity.locationId)
                .compose(RxUtils.<TariffResponse>applySchedulers())
                .subscribeWith(new LoadingObserver<TariffResponse>(this) {
                    @Override
                    public void onSuccess(TariffResponse response) {
                        List<TariffInfo> tariffs = selectTariffs(response.tariffInfoList, mActivityId);
                        if (tariffs.isEmpty()) {
                            ToastUtils.showShort(FuhaoPoolActivity.this, "没有可选择的套餐，请稍后重试");
                            return;
                        }
                        Intent intent = new Intent(FuhaoPoolActivity.this, NewOrderFuhaoActivity.class);
                        intent.putExtra("EXTRA_FUHAO_NUMBER", statusInfo.getNumber());
                        // selectTariffs always returns an ArrayList, so the cast to Serializable
                        // holds.
                        intent.putExtra("EXTRA_FUHAO_TARIFF_LIST", (Serializable) tariffs);
                        startActivity(intent);
                    }
                }));
    }

    // 从活动入口进入时只办理该活动的套餐（活动没有套餐时列出全部）
    static List<TariffInfo> selectTariffs(List<TariffInfo> tariffs, String activityId) {
        // A null input becomes an empty list. The result is always a new list, never the
        // response's own.
        List<TariffInfo> all = tariffs == null ? new ArrayList<TariffInfo>() : new ArrayList<>(tariffs);
        if (TextUtils.isEmpty(activityId)) {
            return all;
        }
        List<TariffInfo> selected = new ArrayList<>();
        for (TariffInfo info : all) {
            if (activityId.equals(info.activityId)) {
                selected.add(info);
            }
        }
        // An activity id that matches no tariff falls back to the full list.
        return selected.isEmpty() ? all : selected;
    }
}
