/*
 * Runs the harassment-interception screen. Three tabbed pages, for spam SMS, intercepted calls and
 * the black/white lists, share one bottom button whose label, colour and action follow the
 * selected page. onCreate must build the views, then the model, then the listeners and pager data,
 * and only then register the refresh receiver, because that receiver is created inside initData.
 * Button taps are routed by the current pager index to InterceptModel, which calls back through
 * the InterceptInterface methods to restyle the button or to tell the matching fragment to clear
 * its list.
 */
package com.cmcc.numberportable.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.InterceptFragmentAdapter;
import com.cmcc.numberportable.intercept.fragment.InterceptBlackListFragment;
import com.cmcc.numberportable.intercept.fragment.InterceptBlackWhiteListFragment;
import com.cmcc.numberportable.intercept.fragment.InterceptHarassingPhoneFragment;
import com.cmcc.numberportable.intercept.fragment.InterceptSpamSMSFragment;
import com.cmcc.numberportable.intercept.fragment.InterceptWhiteListFragment;
import com.cmcc.numberportable.intercept.model.InterceptModel;
import com.cmcc.numberportable.ui.component.SlidingTabLayout;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截骚扰
 *
 */
public class InterceptActivity extends BaseActivity implements InterceptModel.InterceptInterface {
    private SlidingTabLayout mTabLayout;
    public ViewPager mViewPager;
    private InterceptFragmentAdapter mAdapter;
    private InterceptModel mModel;
    public Button mAddOrClearBtn;
    /**
     * Labels are indexed by pager position, so they must stay in the same order as the fragments
     * added in initData: positions 0 and 1 show the clear label and position 2 shows the add
     * label.
     */
    private String[] mBtnName = {"清空", "清空", "添加"};

    private InterceptSpamSMSFragment mInterceptSpamSMSFragment;
    private InterceptHarassingPhoneFragment mInterceptHarassingPhoneFragment;
    private InterceptBlackWhiteListFragment mInterceptBlackWhiteListFragment;
    private TitleBar mTitleBar;

    /**
     * Assigned in initData, registered at the end of onCreate and unregistered in onDestroy; it is
     * null until initData runs.
     */
    private BroadcastReceiver mRefreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercept);

        initView();
        // The model receives this activity both as its Context and as its callback target, so its
        // results come back through setAddOrClearBtn and the onEvent methods below.
        mModel = new InterceptModel(this, this);
        initListener();
        initData();

        // Must follow initData, which assigns mRefreshReceiver; calling it earlier would pass null
        // instead of the receiver.
        registerReceiver();
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();//添加统计
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stays registered even while the
        // activity is paused.
        unregisterReceiver(mRefreshReceiver);
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.rebuildTitleBar("拦截骚扰", null, R.drawable.ic_titlebar_back, null, R.drawable.ic_setting, TitleBar.Style.MAIN_ALL);
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener gets clicks for both side icons, so the view id picks the action:
                // the right icon opens settings and the left one closes this screen.
                if (view.getId() == R.id.title_bar_right) {
                    Intent intent = new Intent(InterceptActivity.this,
                            InterceptSettingActivity.class);
                    startActivity(intent);
                }

                if (view.getId() == R.id.title_bar_left) {
                    finish();
                }
            }
        });

        mTabLayout = (SlidingTabLayout) findViewById(R.id.intercept_TabLayout);
        mViewPager = (ViewPager) findViewById(R.id.intercept_ViewPager);
        // With only three pages, a limit of 3 keeps every page's view built while it is off
        // screen, so the fragment fields set in initData can be refreshed at any time.
        mViewPager.setOffscreenPageLimit(3);
        mAddOrClearBtn = (Button) findViewById(R.id.intercept_btn_bottom);
    }

    private void initData() {
        FragmentManager mManager = getSupportFragmentManager();
        List<Fragment> mFragments = new ArrayList<>();
        mInterceptSpamSMSFragment = new InterceptSpamSMSFragment();
        mInterceptHarassingPhoneFragment = new InterceptHarassingPhoneFragment();
        mInterceptBlackWhiteListFragment = new InterceptBlackWhiteListFragment();
        mFragments.add(mInterceptSpamSMSFragment);
        mFragments.add(mInterceptHarassingPhoneFragment);
        // Insertion order fixes pager positions: 0 is spam SMS, 1 is harassing calls and 2 is the
        // black/white lists. The switches on getCurrentItem, onPageSelected, mBtnName and the
        // titles below all rely on this order.
        mFragments.add(mInterceptBlackWhiteListFragment);

        List<String> mTitles = new ArrayList<>();
        mTitles.add("垃圾短信");
        mTitles.add("骚扰电话");
        mTitles.add("黑白名单");

        mAdapter = new InterceptFragmentAdapter(mManager, mFragments, mTitles);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setCustomTabView(R.layout.view_intercept_tablayout_item, 0);
        mTabLayout.setViewPager(mViewPager);
        // Both the indicator and the divider colours are fixed resources, so position is ignored.
        mTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.titlebar_color);
            }

            @Override
            public int getDividerColor(int position) {
                return getResources()
                        .getColor(R.color.color_intercept_tab_divider);
            }
        });

        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(
                        "com.refresh.intercept.phone")) {
                    // Only the call page (1) and the list page (2) reload here. When the spam SMS
                    // page (0) is showing, the broadcast does nothing, and a hidden page is
                    // reloaded when onPageSelected runs for it.
                    switch (mViewPager.getCurrentItem()) {
                        case 1:
                            mInterceptHarassingPhoneFragment.refreshListView();
                            break;
                        case 2:
                            mInterceptBlackWhiteListFragment.refreshListView();
                            break;
                    }
                }
            }
        };

    }

    private void initListener() {
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // The label is set first from mBtnName; the switch then reloads the newly shown
                // page through the adapter and restyles the button.
                mAddOrClearBtn.setText(mBtnName[index]);

                switch (index) {
                    case 0:
                        InterceptSpamSMSFragment mSpamSMSFragment = (InterceptSpamSMSFragment) mAdapter.getItem(index);
                        mSpamSMSFragment.refreshListView();
                        mAddOrClearBtn.setBackgroundResource(R.drawable.selector_intercept_btn_bottom_red);
                        // The clear pages use the red background at half opacity (127 of 255);
                        // setAddOrClearBtn can later change the alpha and text colour when the
                        // model reports back.
                        mAddOrClearBtn.getBackground().setAlpha(127);
                        break;
                    case 1:
                        InterceptHarassingPhoneFragment mHarassingPhoneFragment = (InterceptHarassingPhoneFragment) mAdapter
                                .getItem(index);
                        mHarassingPhoneFragment.refreshListView();
                        mAddOrClearBtn.setBackgroundResource(R.drawable.selector_intercept_btn_bottom_red);
                        mAddOrClearBtn.getBackground().setAlpha(127);
                        break;
                    case 2:
                        InterceptBlackWhiteListFragment mBlackWhiteListFragment = (InterceptBlackWhiteListFragment) mAdapter
                                .getItem(index);
                        mBlackWhiteListFragment.refreshListView();
                        mAddOrClearBtn.setBackgroundResource(R.drawable.selector_intercept_btn_bottom_blue);
                        // The list page uses the blue background, fully opaque, with white text.
                        mAddOrClearBtn.getBackground().setAlpha(255);
                        mAddOrClearBtn.setTextColor(getResources().getColor(R.color.color_white));
                        break;
                }
            }

        });
        mAddOrClearBtn.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // The action depends on the page showing when tapped. Page 0 clears spam SMS, page 1
            // clears intercepted calls, and page 2 adds a number to whichever list sub-page is
            // active. Each branch first logs its own event id to both analytics services.
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    BuriedPoint.getInstance().onEventForAnalyze(
                            InterceptActivity.this, "1200517");
                    MobclickAgent.onEvent(InterceptActivity.this, "1200517");
                    mModel.clearSpamSMS();
                    break;
                case 1:
                    BuriedPoint.getInstance().onEventForAnalyze(
                            InterceptActivity.this, "1200518");
                    MobclickAgent.onEvent(InterceptActivity.this, "1200518");
                    mModel.clearHarassingPhone();
                    break;
                case 2:
                    BuriedPoint.getInstance().onEventForAnalyze(
                            InterceptActivity.this, "1200519");
                    MobclickAgent.onEvent(InterceptActivity.this, "1200519");
                    Fragment mFragment = mInterceptBlackWhiteListFragment.getCurrentFragment();

                    if (mFragment instanceof InterceptBlackListFragment) {
                        // VERSION stays 0 when GlobalData.VERSION_SDK is null or empty, which
                        // takes the else branch and adds without the default-SMS check. A value
                        // such as "19" parses to 19 and triggers the check.
                        int VERSION = 0;
                        if (GlobalData.VERSION_SDK != null && !GlobalData.VERSION_SDK.equals("")) {
                            VERSION = Integer.parseInt(GlobalData.VERSION_SDK);
                        }
                        String myPackageName = getPackageName();
                        try {
                            // From API 19 on, a black-list add proceeds only when this app is the
                            // system's default SMS app; otherwise a toast asks the user to make it
                            // the default.
                            if (VERSION >= 19) {
                                String defaultPkgName = Telephony.Sms.getDefaultSmsPackage(InterceptActivity.this);
                                if (defaultPkgName.equals(myPackageName)) {
                                    mModel.addBlackNumber();
                                } else {
                                    ToastUtil.showToastAtBottom(InterceptActivity.this, "请您将和多号设置为默认短信应用才可使用此功能");
                                }
                            } else {
                                mModel.addBlackNumber();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mModel.addBlackNumber();
                        }

                    } else if (mFragment instanceof InterceptWhiteListFragment) {
                        InterceptWhiteListFragment InterceptWhiteListFragment = (InterceptWhiteListFragment) mFragment;
                        // The white list is added without any default-SMS check.
                        mModel.addWhiteNumber();
                    }
                    break;
            }

        }
    };

    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.refresh.intercept.phone");
        registerReceiver(mRefreshReceiver, mFilter);
    }

    @Override
    public void setAddOrClearBtn(int alpha, int resId) {
        // Called back by the model. alpha ranges from 0 to 255 for the background drawable, and
        // resId is a colour resource id, not a colour value.
        mAddOrClearBtn.getBackground().setAlpha(alpha);
        mAddOrClearBtn.setTextColor(getResources().getColor(resId));
    }

    @Override
    public void onEventDeleteAllSpamSMS() {
        // Model callback. Deleting all spam SMS is handed to the fragment instance created in
        // initData, not to one looked up from the adapter.
        mInterceptSpamSMSFragment.deleteAllSpamSMS();
    }

    @Override
    public void onEventDeleteAllHarassingPhone() {
        // Model callback that hands clearing the intercepted calls to the fragment kept from
        // initData.
        mInterceptHarassingPhoneFragment.clearInterceptPhone();
    }
}
