/*
 * Non-cancelable dialog fragment that pages through marketing ads passed in its arguments.
 * onCreate sorts the MarketingInfo list and builds one ImageFragment per entry with its icon_url.
 * onCreateView dismisses when that list is empty, or else wires a ViewPager and the Next, Check
 * and Close buttons. mPosition follows the shown page, through both the page-change listener and
 * Next. Check uses it to pick the matching MarketingInfo, which works because pages and infos come
 * from the same sorted list in the same order.
 */
package com.cmcc.numberportable.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.bus.BusManager;
import com.cmcc.numberportable.bus.EventMessages;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.RSAUtils;
import com.cmic.thirdpartyapi.heduohao.bean.MarketingInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class MarketFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key; the value is cast to an ArrayList of MarketingInfo in initFragment.
     */
    public static final String ICONS_DATA = "icons_data";
    /**
     * Request code passed to the host activity's startActivityForResult when Check opens the ad
     * page.
     */
    public static final int REQUEST_CODE_START_MARKET = 10000;

    private static final String LINK_TYPE_ZERO = "0";   // 链接类型：普通链接
    private static final String LINK_TYPE_ONE = "1";    // 链接类型：带加密串的链接
    private static final int ONLY_ONE = 1;              // 只有一个广告的情况
    /**
     * The marketId that sets the "from" extra to from_treasure_activity.
     */
    private static final String TREASURE_ACTIVITY_ID = "app1apptj";

    /**
     * Index of the shown page, into both mFragments and mMarketingInfos.
     */
    private int mPosition = 0;
    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    /**
     * Sorted in place in initFragment, so index i matches page i.
     */
    private List<MarketingInfo> mMarketingInfos;

    public static MarketFragment newInstance() {
        return new MarketFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog; only Check and Close dismiss it.
        setCancelable(false);
        mFragments = initFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // No ads: dismisses and returns a null view.
        if (null == mFragments || mFragments.isEmpty()) {
            dismiss();
        } else {
            //设置背景透明
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            view = inflater.inflate(R.layout.layout_market_dailog, null);
            //初始化控件，并添加监听
            Button btnNext = view.findViewById(R.id.btn_next);
            Button btnCheck = view.findViewById(R.id.btn_check);
            View viewDivider = view.findViewById(R.id.view_divider);
            // With a single ad, Next and the divider are hidden and get no listener, and Check
            // takes the other background drawable.
            if (ONLY_ONE == mFragments.size()) {
                btnNext.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
                btnCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_bottom_radius));
            } else {
                btnNext.setVisibility(View.VISIBLE);
                viewDivider.setVisibility(View.VISIBLE);
                btnNext.setOnClickListener(this);
                btnCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_bottom_right_radius));
            }

            btnCheck.setOnClickListener(this);
            Button btnClose = view.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(this);

            // Uses the child fragment manager so the pages are child fragments of this dialog.
            FragmentAdapter mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments);//ViewPaper的适配器
            mViewPager = view.findViewById(R.id.vp_content);
            mViewPager.setAdapter(mAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mPosition = position;
                }
            });
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            // Full screen width, content height; skipped if the dialog has no window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 初始化显示页
     */
    private List<Fragment> initFragment() {
        List<Fragment> list = new ArrayList<>();
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Unchecked cast; a missing key or an empty list leaves the returned page list empty.
            mMarketingInfos = (ArrayList<MarketingInfo>) bundle.getSerializable(ICONS_DATA);
            if (null != mMarketingInfos && !mMarketingInfos.isEmpty()) {
                // Sorted before pages are built, so page order and info order agree and mPosition
                // can index both.
                Collections.sort(mMarketingInfos);
                for (MarketingInfo mi : mMarketingInfos) {
                    ImageFragment imageFragment = new ImageFragment();
                    Bundle b = new Bundle();
                    b.putString("icon_url", mi.iconUrl);
                    imageFragment.setArguments(b);
                    list.add(imageFragment);
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_next:
                onNextButtonClick(view);
                break;

            case R.id.btn_check:
                onCheckButtonClick(view);
                break;

            case R.id.btn_close:
                onCloseButtonClick(view);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void onNextButtonClick(View view) {
        // Wraps around: with three ads, Next on index 2 goes back to 0.
        if (mPosition < mFragments.size() - 1) {
            mPosition = mPosition + 1;
        } else {
            mPosition = 0;
        }
        // Swipes also update mPosition through the page change listener, so Check opens the ad
        // for the page shown.
        mViewPager.setCurrentItem(mPosition);
    }

    private void onCheckButtonClick(View view) {
        // Records an analytics event before leaving.
        BuriedPoint.getInstance().onEventForAnalyze(getActivity(), "1443031");
        dismiss();
        // mPosition is always a valid index here, because it is kept within the page count.
        MarketingInfo info = mMarketingInfos.get(mPosition);
        //默认处理逻辑------>加密串处理
        String realUrl = info.url;
        String fromWhere = "marketing";
        // Only a non-empty marketId with link type "1" replaces the url with a signed one from
        // RSAUtils.getUrlSign; any other link type opens info.url unchanged.
        if (!TextUtils.isEmpty(info.marketId) && LINK_TYPE_ONE.equals(info.linkType)) {
            realUrl = RSAUtils.getUrlSign(getContext(), "http://service.example/login", info.marketId);
            if (TREASURE_ACTIVITY_ID.equals(info.marketId)) {
                fromWhere = "from_treasure_activity";
            }
        }
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("url", realUrl);
        intent.putExtra("shareUrl", realUrl);
        intent.putExtra("shareType", "current");
        intent.putExtra("title", "活动");
        intent.putExtra("share", true);
        intent.putExtra("from", fromWhere);
        // Launched through the host activity so that its onActivityResult receives
        // REQUEST_CODE_START_MARKET, even though this dialog is already dismissed.
        getActivity().startActivityForResult(intent, REQUEST_CODE_START_MARKET);
    }

    private void onCloseButtonClick(View view) {
        // Close posts an EmptyEvent on the main thread before dismissing; Check does not post it.
        BusManager.getInstance().postOnMain(new EventMessages.EmptyEvent());
        dismiss();
    }

    /**
     * Static, so it holds no reference to the outer fragment; it reads the same list object the
     * dialog built.
     */
    static class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
