/*
 * Hosts the blacklist and whitelist fragments in one container and swaps between them when the
 * radio group changes. The child fragment manager holds both children under fixed tags, so they
 * can be found again when the view is rebuilt. mContent tracks the child on screen, and
 * refreshListView forwards to it. Switching hides the current child and then shows the target, or
 * adds it on first use, so each list keeps its state instead of being rebuilt.
 */
package com.cmcc.numberportable.intercept.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.fragment.BaseFragment;

public class InterceptBlackWhiteListFragment extends BaseFragment {

    private RadioGroup mRadioGroup;
    private RadioButton mBlackListBtn;
    private RadioButton mWhiteListBtn;

    private InterceptBlackListFragment mBlackListFragment;
    private InterceptWhiteListFragment mWhiteListFragment;

    /**
     * These are the tags under which the children are added. findFragmentByTag in initView relies
     * on them to reuse children that the child manager has kept.
     */
    private static final String TAG_BLACK_LIST = "intercept_black_list";
    private static final String TAG_WHITE_LIST = "intercept_white_list";

    private FragmentManager mFragmentManager;
    private Fragment mContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_intercept_blackwhitelist, container, false);
        initView(view);
        initListener();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    private void initView(View parentView) {
        mRadioGroup = (RadioGroup) parentView
                .findViewById(R.id.Intercept_BlackWhiteList_RadioGroup);
        mBlackListBtn = (RadioButton) parentView
                .findViewById(R.id.Intercept_BlackList_Tab_Btn);
        mWhiteListBtn = (RadioButton) parentView
                .findViewById(R.id.Intercept_WhiteList_Tab_Btn);

        // This is checked before initListener attaches the listener, so it does not fire
        // onCheckedChanged and no switch runs during setup.
        mBlackListBtn.setChecked(true);

        // Child fragments already held by the child manager are reused; otherwise new ones are
        // built, and only the blacklist is added now; the whitelist is added on its first switch.
        mFragmentManager = getChildFragmentManager();
        mBlackListFragment = (InterceptBlackListFragment) mFragmentManager
                .findFragmentByTag(TAG_BLACK_LIST);
        mWhiteListFragment = (InterceptWhiteListFragment) mFragmentManager
                .findFragmentByTag(TAG_WHITE_LIST);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mBlackListFragment == null) {
            mBlackListFragment = new InterceptBlackListFragment();
            transaction.add(R.id.Intercept_BlackWhiteList_Container,
                    mBlackListFragment, TAG_BLACK_LIST);
        } else {
            transaction.show(mBlackListFragment);
        }
        if (mWhiteListFragment == null) {
            mWhiteListFragment = new InterceptWhiteListFragment();
        } else {
            transaction.hide(mWhiteListFragment);
        }
        transaction.commit();
        // The blacklist is the starting page, which matches the checked tab button.
        mContent = mBlackListFragment;
    }

    private void initData() {
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both fragments exist before any check change can arrive, because initView builds
                // any that were not found.
                switch (checkedId) {
                case R.id.Intercept_BlackList_Tab_Btn:
                    switchContent(mBlackListFragment);
                    break;
                case R.id.Intercept_WhiteList_Tab_Btn:
                    switchContent(mWhiteListFragment);
                    break;

                default:
                    break;
                }
            }
        });
    }

    /**
     * 刷新黑名单或白名单列表
     */
    public void refreshListView() {
        // Dispatches on the type of the visible child. If mContent is neither type, nothing is
        // refreshed.
        if (mContent instanceof InterceptBlackListFragment) {
            InterceptBlackListFragment blackFragment = (InterceptBlackListFragment) mContent;
            blackFragment.refreshListView();
        } else if (mContent instanceof InterceptWhiteListFragment) {
            InterceptWhiteListFragment whiteFragment = (InterceptWhiteListFragment) mContent;
            whiteFragment.refreshListView();
        }
    }

    public Fragment getCurrentFragment() {
        return mContent;
    }

    /**
     * 切换黑名单和白名单
     * 
     * @param mTo
     */
    private void switchContent(Fragment mTo) {
        // Tapping the tab that is already visible does nothing. Otherwise the current child is
        // hidden, and the target is either added with its tag on first use or simply shown after
        // that. For example, the first whitelist tap adds it under TAG_WHITE_LIST, and later taps
        // only show it.
        if (mContent != mTo) {

            FragmentTransaction mTransaction = mFragmentManager
                    .beginTransaction();
            if (!mTo.isAdded()) {
                mTransaction
                        .hide(mContent)
                        .add(R.id.Intercept_BlackWhiteList_Container, mTo,
                                mTo == mBlackListFragment ? TAG_BLACK_LIST : TAG_WHITE_LIST)
                        .commit();
            } else {
                mTransaction.hide(mContent).show(mTo).commit();
            }
            // This is updated once the transaction is committed, so later switches and
            // refreshListView calls target the new child.
            mContent = mTo;
        }
    }

}
