package com.cmcc.numberportable.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmic.thirdpartyapi.heduohao.bean.MarketingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** The marketing dialog, opened with the list of marketing pages as its opener hands it over. */
@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {

    private static MarketingInfo info(String order, String url) {
        MarketingInfo info = new MarketingInfo();
        info.disporder = order;
        info.url = url;
        info.linkType = "0";
        info.iconUrl = "http://127.0.0.1:9/icon" + order + ".png";
        return info;
    }

    private static MarketFragment open(FragmentActivity host, MarketingInfo... infos) {
        MarketFragment dialog = MarketFragment.newInstance();
        Bundle args = new Bundle();
        ArrayList<MarketingInfo> list = new ArrayList<>();
        java.util.Collections.addAll(list, infos);
        args.putSerializable(MarketFragment.ICONS_DATA, list);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "market");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void pagesFollowTheDisplayOrderAndCheckOpensTheShownOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketFragment dialog = open(host, info("1", "http://127.0.0.1/low"), info("5", "http://127.0.0.1/high"));

        View root = dialog.getView();
        ViewPager pages = root.findViewById(R.id.vp_content);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_next).getVisibility());

        root.findViewById(R.id.btn_next).performClick();
        assertEquals(1, pages.getCurrentItem());
        root.findViewById(R.id.btn_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(host.getSupportFragmentManager().findFragmentByTag("market"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MarketFragment.REQUEST_CODE_START_MARKET, started.requestCode);
        Intent web = started.intent;
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/low", web.getStringExtra("url"));
        assertEquals("marketing", web.getStringExtra("from"));
    }

    @Test
    public void anAdWithoutDisplayOrderLeavesTheHighestFirst() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketFragment dialog = open(host, info("1", "http://127.0.0.1/low"), info("", "http://127.0.0.1/none"),
                info("5", "http://127.0.0.1/high"));

        dialog.getView().findViewById(R.id.btn_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent web = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("http://127.0.0.1/high", web.getStringExtra("url"));
    }

    @Test
    public void oneAdHidesNextAndCloseDismisses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketFragment dialog = open(host, info("2", "http://127.0.0.1/only"));

        View root = dialog.getView();
        assertEquals(View.GONE, root.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.view_divider).getVisibility());
        root.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(host.getSupportFragmentManager().findFragmentByTag("market"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
