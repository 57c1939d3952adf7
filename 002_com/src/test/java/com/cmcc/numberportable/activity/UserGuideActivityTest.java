package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.util.VersionCodeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher's guide, behind its signature check: the screen is built with its layout and each case
 * calls the step under test.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {
    private ActivityController<UserGuideActivity> controller;
    private UserGuideActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(UserGuideActivity.class);
        activity = controller.get();
        activity.setContentView(R.layout.activity_user_guide);
    }

    /** A swipe to the left on the guide's last page leaves the guide for the main screen. */
    @Test
    public void aSwipeLeftOnTheLastPageOpensTheMainScreen() {
        ReflectionHelpers.callInstanceMethod(activity, "initView");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        ViewPager.OnPageChangeListener pages = (ViewPager.OnPageChangeListener) pager.getAdapter();
        pages.onPageSelected(pager.getAdapter().getCount() - 1);
        View.OnTouchListener touch = shadowOf(pager).getOnTouchListener();
        touch.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 400, 0));
        touch.onTouch(pager, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 400, 0));
        pages.onPageScrolled(pager.getAdapter().getCount() - 1, 0, 0);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A card of another operator, the app's version code saved: the main screen is told the user is logged in. */
    @Test
    public void anotherOperatorsCardOpensTheMainScreenLoggedIn() {
        VersionCodeUtil.saveVersionCode(activity);
        ReflectionHelpers.callInstanceMethod(activity, "notYiDong");
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("logined", false));
    }

    /** The start picture task, run off the UI thread, leaves showing the start layout to the UI thread. */
    @Test
    public void theStartPictureTaskShowsTheStartLayoutOnTheUiThread() throws Exception {
        controller.visible();
        View start = activity.findViewById(R.id.layout_start);
        ReflectionHelpers.setField(activity, "layoutStart", start);
        start.setVisibility(View.GONE);
        UserGuideActivity.StartPageAsynTask task = activity.new StartPageAsynTask();
        Throwable[] thrown = {null};
        Thread worker = new Thread(() -> {
            try {
                task.doInBackground();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertNull(thrown[0]);
        assertEquals(View.VISIBLE, start.getVisibility());
    }
}
