package com.cmcc.numberportable.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the program's fragments: keeps the host activity and context, and tells the pages
 * that load on first sight whether their view stands (viewCreated, isPrepared). The load flags
 * (dataLoaded, isLoaded, requested) are set by the pages and cleared with their view.
 */
public class BaseFragment extends Fragment {

    /**
     * activity/mActivity and context/mContext are the same objects under two names. They are set
     * in onAttach and never cleared here.
     */
    protected FragmentActivity activity;
    protected FragmentActivity mActivity;
    protected Context context;
    protected Context mContext;

    protected boolean viewCreated;
    protected boolean isPrepared;
    protected boolean dataLoaded;
    protected boolean isLoaded;
    protected boolean requested;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        activity = getActivity();
        mActivity = activity;
        context = ctx;
        mContext = ctx;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        isPrepared = true;
        // A page that is already visible when its view is made loads now.
        if (getUserVisibleHint()) {
            // Repeats the visibility callback now that isPrepared is true, so a page whose hint
            // came before its view still loads.
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every flag makes a recreated view load its data again instead of keeping a
        // stale "loaded".
        viewCreated = false;
        isPrepared = false;
        dataLoaded = false;
        isLoaded = false;
        requested = false;
    }

    /** Counts the page as shown in the analytics. */
    protected void onPageResume() {
        // The page name is the class's simple name, so renaming a subclass changes its analytics
        // page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    /** Pages refresh their data here when they come back. */
    protected void onResumeRefresh() {
    }
}
