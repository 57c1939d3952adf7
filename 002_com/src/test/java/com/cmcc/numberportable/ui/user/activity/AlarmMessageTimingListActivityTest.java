package com.cmcc.numberportable.ui.user.activity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.fragment.TabHost;
import com.dorvonor.issac_globaldht_ndk.bean.AlarmMessageBean;
import com.dorvonor.issac_globaldht_ndk.bean.RespAlarmMessageInfo;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The timed messages of a vice number: a row's switch turns its message off through the server. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageTimingListActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HttpsUtil.SERVER_PROPERTY);
    }

    @Test
    public void aSwitchRequestWithNoAnswerClosesTheLoadingDialog() throws Exception {
        // Nothing listens on port 1, so the update request gets no answer.
        System.setProperty(HttpsUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
        AlarmMessageBean alarm = new AlarmMessageBean();
        alarm.clockid = "1";
        alarm.clockState = "0";
        alarm.clocktime = "07:30";
        alarm.datealarm = "1,5";
        ArrayList<AlarmMessageBean> alarms = new ArrayList<>();
        alarms.add(alarm);
        RespAlarmMessageInfo info = new RespAlarmMessageInfo();
        info.setData(alarms);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmMessageTimingListActivity.class);
        intent.putExtra("fuKaNumber", "12583100001");
        intent.putExtra("extra_alarm_info", info);
        AlarmMessageTimingListActivity activity =
                Robolectric.buildActivity(AlarmMessageTimingListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.timing_recyclerView);

        TabHost.row(list, 0).findViewById(R.id.timing_item_switchBtn).performClick();

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        SignedInServer.await(() -> !loading.isShowing());
    }
}
