package com.cmcc.numberportable.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 装载模块 fragment 的页面基类：子类在 onBaseFragmentActivityCreate 里给出布局、容器和第一个 fragment
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /** 模块工厂所需要的参数 */
    public static class InitBean {
        /** 模块名，第一个即首个 fragment 的 tag */
        public String[] modelNames;
        public Fragment modelFirstFragment;
        /** 页面布局 */
        public int containViewLayout;
        /** 放 fragment 的容器 id */
        public int fragmentViewLayout;
        public int position;
        public int mPosition;
    }

    private InitBean baseInitBean;

    public abstract InitBean onBaseFragmentActivityCreate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass supplies the bean before the layout is set; it must not return null and
        // must set containViewLayout.
        baseInitBean = onBaseFragmentActivityCreate();
        setContentView(baseInitBean.containViewLayout);
        // With no first fragment the container stays empty.
        if (baseInitBean.modelFirstFragment != null) {
            // With no names the tag is null and the fragment can't be found by tag.
            String tag = baseInitBean.modelNames != null && baseInitBean.modelNames.length > 0
                    ? baseInitBean.modelNames[0] : null;
            // replace runs on every creation, so after recreation a restored fragment gives way to
            // the fresh one.
            getSupportFragmentManager().beginTransaction()
                    .replace(baseInitBean.fragmentViewLayout, baseInitBean.modelFirstFragment, tag)
                    .commit();
        }
    }

    /** 容器里当前显示的 fragment */
    public Fragment getCurrentFragment() {
        // After clean() this is null even while a fragment shows.
        return baseInitBean == null ? null
                : getSupportFragmentManager().findFragmentById(baseInitBean.fragmentViewLayout);
    }

    /** 释放对模块参数的引用 */
    public void clean() {
        baseInitBean = null;
    }
}
