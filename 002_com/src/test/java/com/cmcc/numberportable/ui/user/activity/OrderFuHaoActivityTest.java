package com.cmcc.numberportable.ui.user.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.FreeExperienceUtil;
import com.cmcc.server.AppServer;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderFuHaoActivityTest {
    private AppServer server;

    @After
    public void stopServer() throws Exception {
        StartProgram.joinThreadsOf(FreeExperienceUtil.class);
        System.clearProperty(HttpsUtil.SERVER_PROPERTY);
        server.stop();
    }

    /** A plan of 19.90 yuan a month is offered at that price, fen included. */
    @Test
    public void aPlanPriceKeepsItsFen() throws Exception {
        server = AppServer.start(0);
        System.setProperty(HttpsUtil.SERVER_PROPERTY, server.url());
        server.state().tariffs.clear();
        server.state().tariffs.put("100002", new String[]{"1990", "月"});
        GlobalDHTSDK.loginDynaPwd("13571000001");
        SettingUtil.saveAuthCode(RuntimeEnvironment.getApplication(), GlobalDHTSDK.userRegister("13571000001",
                server.state().codeSentTo("13571000001"), "", "", "").authcode);

        OrderFuHaoActivity order = Robolectric.buildActivity(OrderFuHaoActivity.class, new Intent()
                .putExtra("fu_hao_number", "14405711000").putExtra("fu_hao_location", "杭州")).setup().get();
        TextView plan = order.findViewById(R.id.plan_selector);
        SignedInServer.await(() -> plan.getTag() != null);
        assertEquals("19.90元/月", plan.getText().toString());
    }
}
