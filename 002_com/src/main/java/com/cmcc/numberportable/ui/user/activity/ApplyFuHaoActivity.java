/*
 * Lets the user choose a province and city and lists the numbers that can be applied for there,
 * each with its status. Startup requests the open-city configuration, and its reply decides
 * whether the selectors can be changed and starts the first pool request. Every pool request
 * replaces poolSubHandler and personalStatusHandler. A successful pool reply fills poolStatusList
 * with tail-pool numbers and then normal-pool numbers, then requests their statuses, which are
 * merged in before the list is shown. Drop-down picks resolve a location id from openCities and
 * request a new pool, and an order-success TagEvent closes the screen.
 */
package com.cmcc.numberportable.ui.user.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.popup.CityDropDownPopupAdapter;
import com.cmcc.numberportable.ui.popup.DropDownPopupAdapter;
import com.cmcc.numberportable.ui.popup.FilterPopupWindow;
import com.cmcc.numberportable.ui.user.adapter.NumberPoolAdapter;
import com.cmcc.numberportable.utils.AcrossCities;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.FreeExperienceUtil;
import com.cmcc.numberportable.utils.LoginUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.misc.DeviceUtil;
import com.cmcc.numberportable.utils.misc.WeakRefHandler;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.dorvonor.issac_globaldht_ndk.bean.Locationlist;
import com.dorvonor.issac_globaldht_ndk.bean.OpenLocCities;
import com.dorvonor.issac_globaldht_ndk.bean.Poolstatus;
import com.dorvonor.issac_globaldht_ndk.bean.ProvinceList;
import com.dorvonor.issac_globaldht_ndk.bean.RespPoolSub;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The loading dialog is shown when a request starts and hidden by each handler branch that ends a
 * flow; showLoading and hideLoading check isShow, so extra calls change nothing.
 */
public class ApplyFuHaoActivity extends BaseActivity {
    private static final String LOG_TAG = ApplyFuHaoActivity.class.getSimpleName();
    // 表示按当前选择的省市查找 id
    public static final String AUTO_LOCATION_ID = "XXX";
    public static final String CURRENT_LOCATION_ID = "1";
    /**
     * Location id sent when no open-city entry matches the selection, or when the selection is the
     * located province and city; getLocationId starts from it and falls back to it.
     */
    public static final String DEFAULT_LOCATION_ID = "0";
    /**
     * Sent as the location id by the try-another-city button; it holds the same value as
     * CURRENT_LOCATION_ID.
     */
    private static final String MANUAL_LOCATION_ID = "1";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.province_selector)
    TextView provinceSelector;
    @BindView(R.id.city_selector)
    TextView citySelector;
    @BindView(R.id.selector_layout)
    LinearLayout selectorLayout;
    @BindView(R.id.number_list)
    ListView numberList;
    @BindView(R.id.no_number_hint)
    TextView noNumberHint;
    @BindView(R.id.try_another_city)
    Button tryAnotherCity;
    /**
     * Shared by both drop-downs: each call to showProvinceDropDown or showCityDropDown points it
     * at the list inside the popup it just built.
     */
    private ListView dropdownList;
    private DialogGuide loadingDialog;
    /**
     * Reply of the latest accepted pool request; addTailPoolNumbers and addNormalPoolNumbers read
     * it right after poolSubCallback sets it.
     */
    private RespPoolSub poolResponse;
    /**
     * Open-city configuration set by openCitiesCallback; the selector, city-name and location-id
     * methods all read it, so it must be set before any of them runs.
     */
    private OpenLocCities openCities;
    /**
     * Each popup is rebuilt every time it is prepared, so these fields hold the last one built,
     * and the background and item clicks dismiss that one.
     */
    private FilterPopupWindow provincePopup = null;
    private FilterPopupWindow cityPopup = null;
    private FreeExperienceUtil freeExperienceUtil;

    /**
     * City name to whether it has numbers. Every getCityNames call rebuilds it and the city
     * drop-down adapter receives it, so it matches the province last passed to getCityNames.
     */
    private HashMap<String, Boolean> cityAvailability = new HashMap<>();

    /**
     * Numbers of the current pool in display order, tail-pool numbers first; cleared on each
     * successful pool reply and handed to the list adapter.
     */
    private List<Poolstatus> poolStatusList = new ArrayList<>();
    private Disposable tagEventSubscription;

    /**
     * Handles the open-city reply, which loadOpenCities asks to be sent with what 1100; any other
     * what value is ignored.
     */
    private Handler.Callback openCitiesCallback = new Handler.Callback() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1100:
                        // Stored before any branch runs, since initLocationViews and
                        // showProvinceOnly read the field.
                        openCities = (OpenLocCities) msg.obj;

                        // A null reply shows the no-number screen, which also hides the loading
                        // dialog.
                        if (openCities == null) {
                            showNoNumberHint();
                            break;
                        }

                        switch (openCities.getResult().id) {
                            case "0000":
                                initLocationViews();
                                break;
                            // These ids share the branch that shows the located province and city
                            // as fixed text and requests the pool with id "0".
                            case "1001":
                            case "1002":
                                showProvinceOnly();

                                loadNumberPool(DEFAULT_LOCATION_ID);

                                LogUtil2.debug(LOG_TAG, "province = " + openCities.getProvince() + ", city = " + openCities.getLocationname());
                                break;
                            // These ids close the loading dialog and send the user to log in
                            // again; the pool reply handles them the same way.
                            case "9003":
                            case "9004":
                                hideLoading(loadingDialog);
                                LoginUtil.needLoginAgain(ApplyFuHaoActivity.this);
                                break;
                            default:
                                hideLoading(loadingDialog);
                                LogUtil2.error(LOG_TAG, "Illegal acrossCitiesCallBack response id");
                                break;
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception thrown while handling the reply is logged and closes the loading
                // dialog, so the screen is not left behind it.
                hideLoading(loadingDialog);
                LogUtil2.error(LOG_TAG, e.getMessage());
                e.printStackTrace();
            }
            return true;
        }
    };
    /**
     * Created once and never replaced, so unlike the pool and status handlers it has no target
     * check and every open-city reply is acted on.
     */
    private Handler openCitiesHandler = new WeakRefHandler(openCitiesCallback);

    /**
     * Handles the status reply for the current pool's numbers. For what 0, the code and the list
     * arrive in the message data; what 1 shows the no-number toast, and other values only hide the
     * dialog.
     */
    private Handler.Callback personalStatusCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A status reply for a pool that a newer pool request has replaced is dropped.
            if (msg.getTarget() != personalStatusHandler) {
                return true;
            }
            try {
                switch (msg.what) {
                    case 0:
                        String sessionContent = msg.getData().getString("content");
                        String sessionCode = msg.getData().getString("code");

                        if (sessionCode.equals("0000")) {
                            // 获取号码池号码状态成功，显示号码状态列表
                            hideLoading(loadingDialog);

                            // Entries are matched to poolStatusList by number. An empty or null
                            // list leaves the dialog hidden and changes nothing else.
                            List<Poolstatus> list = (ArrayList<Poolstatus>) msg.getData().getSerializable("list");
                            if (list != null && list.size() > 0) {
                                // Only the first entry's status decides: "U" reloads the pool, and
                                // any other value shows the list.
                                if (list.get(0).getStatus().equals("U")) {
                                    // 状态为 U 时重新加载号码池
                                    if (SettingUtil.getAuthCode(ApplyFuHaoActivity.this) != null) {
                                        // The id is resolved again from what the selectors show
                                        // now. Without an auth code nothing is reloaded and the
                                        // screen stays as it is.
                                        loadNumberPool(getLocationId(ApplyFuHaoActivity.this.provinceSelector.getText().toString(),
                                                ApplyFuHaoActivity.this.citySelector.getText().toString()));
                                    }
                                } else {
                                    // Analytics event sent each time a status list is shown.
                                    BuriedPoint.getInstance().onEventForAnalyze(ApplyFuHaoActivity.this, "1400505");

                                    selectorLayout.setVisibility(View.VISIBLE);
                                    numberList.setVisibility(View.VISIBLE);
                                    noNumberHint.setVisibility(View.GONE);
                                    tryAnotherCity.setVisibility(View.GONE);

                                    // Statuses are merged into poolStatusList before the new
                                    // adapter is built over it.
                                    applyPoolStatus(list);
                                    showNumberList();
                                }
                            }
                        } else {
                            hideLoading(loadingDialog);
                            ApplyFuHaoActivity.this.showToast("暂未获取到号码");
                        }
                        break;
                    case 1:
                        hideLoading(loadingDialog);
                        ApplyFuHaoActivity.this.showToast("暂未获取到号码");
                        break;
                    default:
                        hideLoading(loadingDialog);
                        break;
                }
            } catch (Exception e) {
                hideLoading(loadingDialog);
                LogUtil2.error(LOG_TAG, e.getMessage());
                e.printStackTrace();
            }
            return true;
        }
    };
    private Handler personalStatusHandler = new WeakRefHandler(personalStatusCallback);

    /**
     * Handles the pool reply; what 0 carries a RespPoolSub in obj, and any other what value ends
     * with the pool-failure toast.
     */
    private Handler.Callback poolSubCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only the reply to the latest pool request counts; an earlier one reaches a replaced handler.
            if (msg.getTarget() != poolSubHandler) {
                return true;
            }
            try {
                switch (msg.what) {
                    case 0:
                        poolResponse = (RespPoolSub) msg.obj;

                        if (poolResponse != null) {
                            switch (poolResponse.getResult().getId()) {
                                case "0000":
                                    // Cleared only on a successful reply. Tail numbers are added
                                    // first so they lead the shown list.
                                    poolStatusList.clear();
                                    addTailPoolNumbers();
                                    addNormalPoolNumbers();

                                    // The status request keeps the loading dialog up, so this
                                    // branch does not hide it.
                                    loadPersonalStatus();
                                    break;
                                case "9003":
                                case "9004":
                                    hideLoading(loadingDialog);
                                    LoginUtil.needLoginAgain(ApplyFuHaoActivity.this);
                                    break;
                                default:
                                    // Any other result id counts as having no numbers for this
                                    // place: an analytics event, the no-number screen and the
                                    // server's message as a toast.
                                    BuriedPoint.getInstance().onEventForAnalyze(ApplyFuHaoActivity.this, "1400506");
                                    showNoNumberHint();
                                    ApplyFuHaoActivity.this.showToast(poolResponse.getResult().getMsg());
                                    break;
                            }
                        } else {
                            // A null reply body ends the same way as a non-zero what: dialog
                            // hidden and the pool-failure toast.
                            hideLoading(loadingDialog);
                            ApplyFuHaoActivity.this.showToast(getString(R.string.get_number_pool_failed));
                        }
                        break;
                    default:
                        hideLoading(loadingDialog);
                        ApplyFuHaoActivity.this.showToast(getString(R.string.get_number_pool_failed));
                        break;
                }
            } catch (Exception e) {
                hideLoading(loadingDialog);
                LogUtil2.error(LOG_TAG, e.getMessage());
                e.printStackTrace();
            }
            return true;
        }
    };
    private Handler poolSubHandler = new WeakRefHandler(poolSubCallback);

    /**
     * Called for result "0000". A non-empty location list makes the selectors choosable, and the
     * first request uses AUTO_LOCATION_ID, which loadNumberPool resolves from the texts just set.
     * Those texts are the located province and city, so getLocationId returns "0" for them. An
     * empty or null list falls back to the fixed located province and city with id "0".
     */
    public void initLocationViews() {
        if (openCities.getLocationlist() != null && openCities.getLocationlist().size() > 0) {
            showLocationSelectors();
            loadNumberPool(AUTO_LOCATION_ID);
        } else {
            showProvinceOnly();
            loadNumberPool(DEFAULT_LOCATION_ID);
        }
    }

    /**
     * Views are bound before initViews touches them, and initViews creates loadingDialog before
     * initData starts the first request that shows it. Any exception during setup is logged and
     * swallowed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.hdh_activity_apply_fuhao);
            ButterKnife.bind(this);

            initViews();
            initData();
            subscribeTagEvents();
        } catch (Exception e) {
            LogUtil2.error(LOG_TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the RxBus subscription stops order-success events from reaching this activity
        // after it is destroyed.
        if (tagEventSubscription != null && !tagEventSubscription.isDisposed()) {
            tagEventSubscription.dispose();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        titleBar.bindActivity(this);
        titleBar.changeTitle(getString(R.string.user_apply_vice));
        loadingDialog = new DialogGuide(this);
        // The try-another-city button stays hidden until a no-number screen is shown.
        tryAnotherCity.setVisibility(View.GONE);
    }

    private void initData() {
        freeExperienceUtil = new FreeExperienceUtil();
        loadOpenCities();
    }

    /**
     * Listens for TagEvent on the RxBus; only the order-success tag acts, by finishing the
     * activity. The subscription is kept in a field so onDestroy can dispose it.
     */
    private void subscribeTagEvents() {
        tagEventSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                onTagEvent((TagEvent) o);
            }


            public void onTagEvent(@NonNull TagEvent tagEvent) throws Exception {
                if (tagEvent.getTag().equals("order_fuhao_success_event")) {
                    // 订购副号成功，关闭页面
                    finish();

                }
            }
        });
    }

    /**
     * Without network it shows the network hint, whose click calls this method again. Otherwise
     * the reply reaches openCitiesHandler with what 1100.
     */
    private void loadOpenCities() {
        if (!NetUtil.checkNetStatus(this)) {
            showToast(getString(R.string.error_network_unconnected));
            showNoNetworkHint();
        } else {
            showLoading(loadingDialog, getString(R.string.please_wait));
            // 获取开城功能的配置结果
            AcrossCities.getAcrossCitiesResult(this, openCitiesHandler,
                    1100);
        }
    }

    // 显示无号码界面
    public void showNoNumberHint() {
        // Keeps the selectors visible so another province or city can be picked, and shows the
        // try-another-city button.
        hideLoading(loadingDialog);

        numberList.setVisibility(View.GONE);
        noNumberHint.setText(R.string.no_number_hint);
        noNumberHint.setVisibility(View.VISIBLE);
        tryAnotherCity.setVisibility(View.VISIBLE);
        selectorLayout.setVisibility(View.VISIBLE);
    }

    // 显示网络不佳界面
    public void showNoNetworkHint() {
        hideLoading(loadingDialog);

        numberList.setVisibility(View.GONE);
        noNumberHint.setText(R.string.no_network_hint);
        // This retry listener stays on the hint view afterwards. showNoNumberHint reuses the same
        // view without removing it, so a click there later also reloads the open-city data.
        noNumberHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOpenCities();
            }
        });
        noNumberHint.setVisibility(View.VISIBLE);
        tryAnotherCity.setVisibility(View.GONE);
        selectorLayout.setVisibility(View.GONE);
    }

    // 显示省，市是不可选的
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showProvinceOnly() {
        selectorLayout.setVisibility(View.VISIBLE);
        numberList.setVisibility(View.VISIBLE);
        noNumberHint.setVisibility(View.GONE);
        tryAnotherCity.setVisibility(View.GONE);

        // Both selectors are disabled and given the not-clickable background, showing the located
        // province and city from openCities.
        provinceSelector.setEnabled(false);
        provinceSelector.setBackground(getResources().getDrawable(R.drawable.hdh_bg_card_shadow_not_clickable));
        provinceSelector.setText(openCities.getProvince());

        // 显示市的名字，不可选
        citySelector.setEnabled(false);
        citySelector.setBackground(getResources().getDrawable(R.drawable.hdh_bg_card_shadow_not_clickable));
        citySelector.setText(openCities.getLocationname());
    }

    // 显示定位的省名，属性是可以选定的,但是只有一个省的时候不能点击或者省
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showLocationSelectors() {
        selectorLayout.setVisibility(View.VISIBLE);
        numberList.setVisibility(View.VISIBLE);
        noNumberHint.setVisibility(View.GONE);
        tryAnotherCity.setVisibility(View.GONE);

        // The province popup is built here only when there is more than one province to choose;
        // with one entry the selector stays disabled. The city selector is always enabled, and its
        // popup is built from the located province.
        List<String> provinceList = buildProvinceList();
        if (provinceList.size() > 1) {
            provinceSelector.setEnabled(true);

            provinceSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_down, 0);
            showProvinceDropDown(provinceList);
        } else {
            provinceSelector.setEnabled(false);
            provinceSelector.setBackground(getResources().getDrawable(R.drawable.hdh_bg_card_shadow_not_clickable));
        }

        provinceSelector.setText(openCities.getProvince());

        citySelector.setEnabled(true);
        citySelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_down, 0);
        // The argument is evaluated first, so cityAvailability is refilled for this province
        // before showCityDropDown hands it to the adapter.
        showCityDropDown(getCityNames(provinceSelector.getText().toString()));

        citySelector.setText(openCities.getLocationname());
    }

    /**
     * Rebuilds the province popup from the open-city data on every click, then shows it 9 dp below
     * the selector with an up arrow; dismissing it restores the down arrow.
     */
    @OnClick(R.id.province_selector)
    public void onProvinceSelectorClicked() {
        try {
            showProvinceDropDown(buildProvinceList());

            provincePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    provinceSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_down, 0);
                }
            });

            provincePopup.showAsDropDown(provinceSelector, 0, DeviceUtil.dp2px(this, 9));
            provinceSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_up, 0);
        } catch (Exception e) {
            LogUtil2.error(LOG_TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a new popup over provinceList and replaces provincePopup; tapping the popup
     * background closes it. Picking an item sets the province and rebuilds the city popup for it.
     * If that province has cities, it also selects the first one and loads its pool.
     */
    private void showProvinceDropDown(final List<String> provinceList) {
        //绑定popupwindows的部分
        View view = LayoutInflater.from(this).inflate(R.layout.hdh_popup_dropdown, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provincePopup != null) {
                    provincePopup.dismiss();
                }
            }
        });

        provincePopup = new FilterPopupWindow(this);
        // The popup takes the selector's width as it is when this runs.
        provincePopup.setWidth(provinceSelector.getWidth());
        provincePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        provincePopup.setContentView(view);

        Drawable dw = getResources().getDrawable(R.color.transparent);
        provincePopup.setBackgroundDrawable(dw);

        dropdownList = (ListView) view.findViewById(R.id.hdh_dropdown_list);
        DropDownPopupAdapter adapter = new DropDownPopupAdapter(this, provinceList);
        dropdownList.setAdapter(adapter);
        dropdownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BuriedPoint.getInstance().onEventForAnalyze(ApplyFuHaoActivity.this, "1400508");

                if (provincePopup != null) {
                    // 选择了一项后dismiss窗口
                    provincePopup.dismiss();
                }

                // 选择省的同时，需要切换市，自动设首项为市
                provinceSelector.setText(provinceList.get(position));
                // Reads back the province name just set from provinceList, and getCityNames
                // refills cityAvailability for it before the city popup is built.
                List<String> cityNames = getCityNames(provinceSelector.getText().toString());
                showCityDropDown(cityNames);
                // Picks the first city of the new province. A province that lists no cities
                // leaves the city empty and shows the no-number hint.
                if (cityNames.isEmpty()) {
                    citySelector.setText("");
                    showNoNumberHint();
                    return;
                }
                citySelector.setText(cityNames.get(0));

                // 根据省市到开城接口查找城市KEY id，以进行fuhao接口服务。
                loadNumberPool(getLocationId(provinceSelector.getText().toString(),
                        citySelector.getText().toString()));
            }
        });
    }

    /**
     * Adds one entry per open-city location entry, so a province listed in several entries appears
     * several times; the located province is put first only when it is absent. Example: entries A
     * and B with located province C give [C, A, B], while located A gives [A, B].
     */
    private List<String> buildProvinceList() {
        List<String> regionList = new ArrayList<String>();
        for (Locationlist list : openCities.getLocationlist()) {
            regionList.add(list.getProvince());
        }

        if (!regionList.contains(openCities.getProvince())) {
            // 定位的省不在列表中时放在首位
            regionList.add(0, openCities.getProvince());
        }

        return regionList;
    }

    /**
     * Works like the province click, for a city popup built from the province now shown.
     */
    @OnClick(R.id.city_selector)
    public void onCitySelectorClicked() {
        try {
            showCityDropDown(getCityNames(provinceSelector.getText().toString()));

            cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    citySelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_down, 0);
                }
            });
            cityPopup.showAsDropDown(citySelector, 0, DeviceUtil.dp2px(this, 9));
            citySelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_up, 0);
        } catch (Exception e) {
            LogUtil2.error(LOG_TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a new city popup and replaces cityPopup. Its adapter gets cityAvailability as it is
     * now, so the caller must have just run getCityNames for the same province. Picking an item
     * sets the city and loads the pool for the shown province and that city.
     */
    private void showCityDropDown(final List<String> cityList) {
        //绑定popupwindows的部分
        View view = LayoutInflater.from(this).inflate(R.layout.hdh_popup_dropdown, null);

        // 点击弹窗背景时关闭弹窗
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityPopup != null) {
                    cityPopup.dismiss();
                }
            }
        });

        cityPopup = new FilterPopupWindow(this);
        cityPopup.setWidth(citySelector.getWidth());
        cityPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cityPopup.setContentView(view);

        Drawable dw = getResources().getDrawable(R.color.transparent);
        cityPopup.setBackgroundDrawable(dw);

        dropdownList = (ListView) view.findViewById(R.id.hdh_dropdown_list);
        CityDropDownPopupAdapter adapter = new CityDropDownPopupAdapter(this, cityList);

        // 传入各城市是否有可用号码
        adapter.updateEnabledMap(cityAvailability);
        dropdownList.setAdapter(adapter);
        dropdownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BuriedPoint.getInstance().onEventForAnalyze(ApplyFuHaoActivity.this, "1400508");

                if (cityPopup != null) {
                    // 选择了一项后dismiss窗口
                    cityPopup.dismiss();
                }

                citySelector.setText(cityList.get(position));

                // 根据省市到开城接口查找城市KEY id，以进行fuhao接口服务。
                loadNumberPool(getLocationId(provinceSelector.getText().toString(),
                        citySelector.getText().toString()));
            }
        });
    }

    /**
     * Collects, in order, the cities of every entry whose province matches and records whether
     * each one is available ("1" means yes). Clearing the map first drops entries from other
     * provinces. Example: located province P with cities [X, Y] and located city Z gives [Z, X,
     * Y], with Z marked available.
     */
    private List<String> getCityNames(String province) {
        List<String> cityList = new ArrayList<>();
        cityAvailability.clear();
        for (Locationlist list : openCities.getLocationlist()) {
            if (province.equals(list.getProvince())) {
                for (ProvinceList city : list.getList()) {
                    String cityName = city.getLocationname();
                    boolean available = "1".equals(city.getNumavailable());

                    cityList.add(cityName);
                    cityAvailability.put(cityName, available);
                }
            }
        }

        // 当手动选取的省并准备选市，且省为当前省且不在列表中时，把当前市加到列表首位
        if (openCities.getProvince().equals(province) && !cityList.contains(openCities.getLocationname())) {
            cityList.add(0, openCities.getLocationname()); // 定位的市，放在第一位
            cityAvailability.put(openCities.getLocationname(), true);
        }

        LogUtil2.debug(LOG_TAG, "cityList.size() = " + cityList.size());
        return cityList;
    }

    /**
     * Without network it only shows a toast and hides the dialog; no handler is replaced, so a
     * reply to an earlier request can still be accepted. Otherwise it sends the auth code, the
     * last four characters of the main number ("12345678" gives "5678") and the location id.
     * AUTO_LOCATION_ID is resolved from the selector texts at this moment.
     */
    private void loadNumberPool(String locationId) {
        if (!NetUtil.checkNetStatus(this)) {
            showToast(getString(R.string.error_network_unconnected));
            hideLoading(loadingDialog);
        } else {
            showLoading(loadingDialog, getString(R.string.please_wait));
            String authCode = SettingUtil.getAuthCode(this);
            String userNumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(this);
            String tailNumber = userNumber.substring(userNumber.length() - 4);
            // Fresh handlers per request, so replies to earlier pool and status requests are told apart.
            poolSubHandler = new WeakRefHandler(poolSubCallback);
            personalStatusHandler = new WeakRefHandler(personalStatusCallback);
            freeExperienceUtil.startPoolSubThread(poolSubHandler, authCode, tailNumber,
                    AUTO_LOCATION_ID.equals(locationId) ?
                            getLocationId(provinceSelector.getText().toString(),
                                    citySelector.getText().toString()) :
                            locationId);
        }
    }

    // 根据省市找到开城功能城市KEY id，以进行fuhao接口服务。
    private String getLocationId(String province, String city) {
        // Scans every city of every entry with the given province. Each name match overwrites the
        // id, so with duplicates the last one wins, and no match keeps "0". The located province
        // and city always map to "0". Example: with city X of province P listed with id "21", (P,
        // X) gives "21" unless P and X are the located ones, and (P, W) for an unlisted W gives
        // "0".
        String locationId = DEFAULT_LOCATION_ID;
        for (Locationlist list : openCities.getLocationlist()) {
            if (province.equals(list.getProvince())) {
                for (ProvinceList cityInfo : list.getList()) {
                    locationId = city.equals(cityInfo.getLocationname()) ? cityInfo.getLocationid() : locationId;
                }
            }
        }

        // 定位所在的省市使用默认 id
        if (province.equals(openCities.getProvince()) && city.equals(openCities.getLocationname())) {
            locationId = DEFAULT_LOCATION_ID;
        }

        LogUtil2.debug(LOG_TAG, "getLocationId = " + locationId);
        return locationId;
    }

    @OnClick(R.id.try_another_city)
    public void onViewClicked() {
        try {
            // Analytics event recorded before both requests are started.
            BuriedPoint.getInstance().onEventForAnalyze(this, "1400507");

            // Sends a pool request with id "1" and then reloads the open-city data, which starts
            // another pool request once it returns; only the latest request's reply is shown.
            loadNumberPool(MANUAL_LOCATION_ID);
            loadOpenCities();
        } catch (Exception e) {
            LogUtil2.error(LOG_TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    // 更新界面，显示号码列表
    private void showNumberList() {
        // A new adapter over the shared poolStatusList is set each time, so the list view shows
        // its current contents.
        NumberPoolAdapter adapter = new NumberPoolAdapter(this, poolStatusList);
        numberList.setAdapter(adapter);
    }

    // 把普通池子放到poolStatuslist中去
    private void addNormalPoolNumbers() {
        // Normal numbers are appended after the tail ones with tailMatched false; province and
        // city are the selector texts when the reply is handled. A null or empty pool list adds
        // nothing.
        if (poolResponse.getNormalpool().getPoollist() != null &&
                poolResponse.getNormalpool().getPoollist().size() >= 1) {
            for (String number : poolResponse.getNormalpool().getPoollist()) {
                Poolstatus poolstatus = new Poolstatus();
                poolstatus.setNumber(number);
                poolstatus.setTailMatched(false);
                poolstatus.setProvince(provinceSelector.getText().toString());
                poolstatus.setCity(citySelector.getText().toString());

                poolStatusList.add(poolstatus);
            }
        }
    }

    // 把尾号池子放到poolStatuslist中去
    private void addTailPoolNumbers() {
        // Tail numbers are flagged tailMatched true and added before the normal ones; a null or
        // empty pool list adds nothing.
        if (poolResponse.getTailpool().getPoollist() != null &&
                poolResponse.getTailpool().getPoollist().size() >= 1) {
            for (String number : poolResponse.getTailpool().getPoollist()) {
                Poolstatus poolstatus = new Poolstatus();
                poolstatus.setNumber(number);
                poolstatus.setTailMatched(true);
                poolstatus.setProvince(provinceSelector.getText().toString());
                poolstatus.setCity(citySelector.getText().toString());

                poolStatusList.add(poolstatus);
            }
        }
    }


    // 通过接口获取号码池号码的状态，号码拼接成字符串传入，结果交给回调处理
    private void loadPersonalStatus() {
        // Uses personalStatusHandler as the latest loadNumberPool set it. If another pool request
        // starts before this reply arrives, that handler is replaced and the reply is dropped.
        if (!NetUtil.checkNetStatus(this)) {
            hideLoading(loadingDialog);
            showToast(getString(R.string.error_network_unconnected));
        } else {
            String authCode = SettingUtil.getAuthCode(this);
            showLoading(loadingDialog, getString(R.string.please_wait));
            freeExperienceUtil.startPersonalstatusThread(personalStatusHandler, authCode, joinNumbers(poolStatusList));
        }
    }


    /**
     * Appends a comma after each number and deletes the last character: numbers 111 and 222 give
     * "111,222".
     */
    private String joinNumbers(List<Poolstatus> poolStatusList) {
        StringBuilder numbers = new StringBuilder("");
        for (Poolstatus status : poolStatusList) {
            numbers.append(status.getNumber()).append(",");
        }

        numbers.deleteCharAt(numbers.length() - 1);
        return numbers.toString();
    }

    /**
     * For each local number, it copies the status of every remote entry with the same number, so
     * the last matching remote entry wins. Local numbers with no match keep their status
     * unchanged.
     */
    private void applyPoolStatus(List<Poolstatus> remotePoolList) {
        for (Poolstatus status : poolStatusList) {
            for (Poolstatus remoteStatus : remotePoolList) {
                if (status.getNumber().equals(remoteStatus.getNumber())) {
                    status.setStatus(remoteStatus.getStatus());
                }
            }
        }
    }

    /**
     * Shows the dialog only if it is not already showing, so a second call keeps the first title.
     */
    private void showLoading(DialogGuide loadingDialog, String title) {
        if (loadingDialog != null) {
            if (!loadingDialog.isShow()) {
                loadingDialog.showFreeLoading(getWindowManager(), title);
            }
        }
    }

    /**
     * Dismisses only a dialog that is showing, so every handler path can call it without tracking
     * whether it is up.
     */
    private void hideLoading(DialogGuide loadingDialog) {
        if (loadingDialog != null) {
            if (loadingDialog.isShow()) {
                loadingDialog.dismiss();
            }
        }
    }
}
