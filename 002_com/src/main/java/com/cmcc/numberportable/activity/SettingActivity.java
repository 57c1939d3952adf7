/*
 * Settings screen whose header switches between logged-in and logged-out layouts as a presenter
 * calls back into it. showLoginIn and showLoginOut each build a fresh list adapter, and later
 * callbacks push the version, SIM name and event flags into whichever adapter is current. A
 * separate model object handles the SIM-switch dialog and logout, and is refreshed on every resume
 * before the presenter receives the launching intent. List taps are dispatched on the item's title
 * text, several of them only after a number has been reported by showLoginIn. An event-bus
 * subscription can close the screen; it and a broadcast receiver are both released in onDestroy.
 */
package com.cmcc.numberportable.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.setting.AboutActivity;
import com.cmcc.numberportable.adapter.SettingAdapter;
import com.cmcc.numberportable.bean.SettingItemBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.model.SettingModel;
import com.cmcc.numberportable.model.SettingPresenter;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity implements SettingPresenter.View, SettingModel.SettingInterface {

    private static final String TAG = SettingActivity.class.getSimpleName();

    private SettingAdapter mAdapter;

    private TitleBar mTitleBar;

    private LinearLayout isLoginLayout;

    private LinearLayout isNotLoginLayout;

    private Button mLoginBtn;

    private boolean isLogin = false;

    private Button loginOut;

    private View loginView;

    /**
     * One dialog helper is reused for the logout confirmation and dismissed from both of its
     * buttons.
     */
    private DialogFactory mSingleBtnDialog;

    /**
     * Set only by showLoginIn; while it is null, the hint-switch, vice-number cancel and
     * SIM-switch items do nothing when tapped.
     */
    private String mNumber;

    /**
     * Loaded once in initData and not reloaded on resume; the cancel-vice item opens its screen
     * only when this list is non-empty.
     */
    private ArrayList<ViceNumberInfo> viceNumbers;

    private SettingPresenter mModel;

    private BroadcastReceiver hideCancelBroadcast;

    public static final String SHOW_VICE_LAYOUT = "SHWO_VICE_LAYOUT";

    private ListView mListView;

    private SettingModel mSettingModel;

    private TextView mainNumTv;

    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The model is created before the other setup steps because the SIM-switch check at the
        // end of onCreate, the item listener and onResume all call into it.
        mSettingModel = new SettingModel(this, this);
        // 1.初始化界面
        initView();
        // 2.初始化数据
        initData();
        // 3.对界面控件设置监听事件
        initListener();

        hideCancelBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action.equals(SHOW_VICE_LAYOUT)) {
                    if (mListView.getHeaderViewsCount() == 2) {
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(SHOW_VICE_LAYOUT);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // unregisterReceiver throws for a receiver that was never registered.
        registerReceiver(hideCancelBroadcast, filter);

        /** 处理切换SIM卡 */
        boolean changeSimByFlag = getIntent().getBooleanExtra("changeSim", false);
        // A launching intent carrying "changeSim" set to true opens the SIM-switch dialog at once;
        // when the extra is absent, the default false skips it.
        if (changeSimByFlag) {
            mSettingModel.showChangeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // The bus subscription is disposed before teardown, so no event can call finish() on a
        // destroyed activity.
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        unregisterReceiver(hideCancelBroadcast);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The model refreshes first, then the presenter gets the current intent again on every
        // resume, not only on first start.
        mSettingModel.onResume();
        mModel.handleIntent(getIntent());
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.bindActivity(this);
        mTitleBar.changeTitle(getString(R.string.setting));
        isLoginLayout = (LinearLayout) findViewById(R.id.layout_Login);
        isNotLoginLayout = (LinearLayout) findViewById(R.id.layout_notLogin);
        // The logged-in header is inflated without a parent and added to isLoginLayout in
        // initData; the logout button and main-number text are looked up inside it, not in the
        // activity layout.
        loginView = getLayoutInflater().inflate(R.layout.setting_login_headview, null);
        mLoginBtn = (Button) findViewById(R.id.user_status_head_text);
        mListView = (ListView) findViewById(R.id.Setting_ListView);
        loginOut = (Button) loginView.findViewById(R.id.login_out);
        mainNumTv = (TextView) loginView.findViewById(R.id.main_number);
        mSingleBtnDialog = new DialogFactory();
    }

    private void initData() {
        // mAdapter is assigned only in showLoginIn and showLoginOut, so the list gets a working
        // adapter once the presenter calls one of them.
        mListView.setAdapter(mAdapter);
        isLoginLayout.addView(loginView);
        viceNumbers = ViceNumberProvider.getViceNumbers(this, -2);

        // The activity is passed as context, as the presenter's view and as the settings
        // interface, so presenter callbacks land on the methods below.
        mModel = new SettingPresenter(this, this, this);
        mModel.init();

        // Any TagEvent whose tag is "finish_setting_activity" closes this screen; other tags are
        // ignored, and the returned handle is kept so onDestroy can dispose it.
        disposable = RxBus.getDefault().toDefaultFlowable(TagEvent.class, new Consumer<TagEvent>() {
            @Override
            public void accept(TagEvent tagEvent) throws Exception {
                if (tagEvent.getTag().equals("finish_setting_activity")){
                    finish();
                }
            }
        });
    }

    private void initListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Items are matched by exact title text, so a title changed in the adapter without
                // a matching change here silently does nothing on tap.
                SettingItemBean item = (SettingItemBean) parent.getItemAtPosition(position);
                if (item != null) {

                    String itemTitle = item.getmTitle();

                    if ("提示开关设置".equals(itemTitle)) {
                        if (mNumber != null) {

                            BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1200527");
                            Intent hintIntent = new Intent(SettingActivity.this, HintSwitchActivity.class);
                            startActivity(hintIntent);
                        }
                    } else if ("取消副号".equals(itemTitle)) {
                        if (mNumber != null) {
                            if (viceNumbers.size() != 0) {
                                BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1400610");
                                Intent cancelViceIntent = new Intent(SettingActivity.this, CancelViceActivity.class);
                                startActivity(cancelViceIntent);
                            }
                        }
                    } else if ("切换SIM卡".equals(itemTitle)) {
                        if (mNumber != null) {
                            BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1200533");
                            mSettingModel.showChangeDialog();
                        }
                    } else if ("常见问题".equals(itemTitle)) {
                        BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1400622");
                        Intent faqIntent = new Intent(SettingActivity.this, FAQActivity.class);
                        startActivity(faqIntent);
                    } else if ("关于".equals(itemTitle)) {
                        BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1400624");
                        Intent aboutIntent = new Intent(SettingActivity.this, AboutActivity.class);
                        startActivity(aboutIntent);
                    } else if ("意见反馈".equals(itemTitle)) {
                        BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1400623");

                        ComponentName componentName = new ComponentName(SettingActivity.this, SuggestionActivity.class);
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        startActivity(intent);
                    } else if ("分享".equals(itemTitle)) {

                        BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1400701");

                        // The share result is checked only for code 200, and then an analytics
                        // event is sent per platform; other codes, and platforms other than the
                        // three checked, record nothing.
                        mModel.getShareApi().openShare(SettingActivity.this, new SocializeListeners.SnsPostListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                                System.out.println("paramInt=" + eCode);
                                if (eCode == 200) {
                                    if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                                        LogUtil2.info(TAG, "微信分享成功");
                                        BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1400702");
                                    } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                        LogUtil2.info(TAG, "朋友圈分享成功");
                                        BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1400703");
                                    } else if (platform.equals(SHARE_MEDIA.SINA)) {
                                        BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1400704");

                                    }
                                }
                            }
                        });
                    }
                }

            }
        });

        loginOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1400609");
                // The first listener confirms, clearing the login state through the model and then
                // closing the dialog; the second listener only closes it.
                mSingleBtnDialog.getDialog(SettingActivity.this, "提示", "确定退出登录吗？", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuriedPoint.getInstance().onEventForAnalyze(SettingActivity.this, "1400608");
                        mSettingModel.cancalLoginState();
                        mSingleBtnDialog.dismissDialog();

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mSingleBtnDialog.dismissDialog();
                    }
                });

            }
        });

        // The logged-out header opens the login screen; the new login state comes back through the
        // presenter callbacks.
        isNotLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuriedPoint.getInstance().onEventForAnalyze(v.getContext(), "1400602");
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showLoginIn(String number) {
        // A new adapter replaces the field on every call, but it is attached to the list only when
        // the number is non-empty and the list has no footer views.
        mAdapter = new SettingAdapter(this, false);
        mNumber = number;
        isLoginLayout.setVisibility(View.VISIBLE);
        isNotLoginLayout.setVisibility(View.GONE);
        mainNumTv.setText(number);
        if (!TextUtils.isEmpty(number)) {
            if (mListView.getFooterViewsCount() == 0) {
                mListView.setAdapter(mAdapter);
            }
        }

    }

    @Override
    public void showLoginOut() {
        // Unlike showLoginIn, this path always attaches the newly built adapter, built with the
        // opposite flag.
        mAdapter = new SettingAdapter(this, true);
        isLoginLayout.setVisibility(View.GONE);
        isNotLoginLayout.setVisibility(View.VISIBLE);
        mLoginBtn.setText("点击登录");
        mLoginBtn.setEnabled(true);
        if (mListView.getFooterViewsCount() == 1) {

        }
        if (mListView.getHeaderViewsCount() == 2) {

        }
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void showNewVersion() {
        // The stored new-version flag is copied into the current adapter as true or false.
        if (SettingUtil.getNewVersion(this)) {
            mAdapter.setNewVersion(true);
        } else {
            mAdapter.setNewVersion(false);
        }

    }

    @Override
    public void setSIMNumber() {
        // Stored value 1 or 2 selects the matching SIM name resource; any other value, such as 0,
        // labels the device as single card.
        int whichSIM = SettingUtil.getWhichSIM(this);
        switch (whichSIM) {
            case 1:
                mAdapter.setSimName(getResources().getString(R.string.sim_name1));
                break;
            case 2:
                mAdapter.setSimName(getResources().getString(R.string.sim_name2));
                break;
            default:
                // 设置为单卡
                mAdapter.setSimName("单卡");
                break;
        }

    }

    @Override
    public void showCancelAndUsingMain() {
        // The current adapter is reattached only while the list has no header views.
        if (mListView.getHeaderViewsCount() == 0) {
            mListView.setAdapter(mAdapter);
            if (GuideProvider.getMainNumberState(this)) {
            }
        }
    }

    @Override
    public void showNewEvent(boolean isNewEvent) {
        if (isNewEvent) {
            mAdapter.setNewEvent(true);
        } else {
            mAdapter.setNewEvent(false);
        }
    }

    @Override
    public void setInterceptState(boolean interceptState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // SSO授权回调
        UMSsoHandler ssoHandler = mModel.getShareApi().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onEventFinish() {
        // The model or presenter calls this to close the screen, for example after a flow it
        // started has ended.
        finish();
    }

    @Override
    public void showNewIcon() {

    }

}
