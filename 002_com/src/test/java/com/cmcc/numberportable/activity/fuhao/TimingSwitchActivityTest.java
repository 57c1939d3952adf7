package com.cmcc.numberportable.activity.fuhao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimingSwitchActivityTest {

    @Test
    public void addsASwitchTimingForTheViceNumber() throws Exception {
        SignedInServer server = new SignedInServer("13800000131");
        ViceNumberInfo info = server.orderViceNumber("1222");
        Intent intent = new Intent(server.context, TimingSwitchActivity.class);
        intent.putExtra("EXTRA_FUHAO", info);
        intent.putExtra("EXTRA_FUHAO_INFO", HeDuoHaoAndSalesFacade.create(server.context)
                .getSubPhoneInfo(info.Number).blockingFirst().subPhoneInfo);
        TimingSwitchActivity list = Robolectric.buildActivity(TimingSwitchActivity.class, intent).setup().get();

        // The tap only records the start, so the setting screen is built here from that intent.
        list.findViewById(R.id.iv_add).performClick();
        Intent setting = Shadows.shadowOf(list).getNextStartedActivity();
        SwitchSettingActivity activity = Robolectric.buildActivity(SwitchSettingActivity.class, setting).setup().get();
        activity.findViewById(R.id.ll_off).performClick();
        activity.mWpHour.setValue(23);
        activity.mWpMinute.setValue(30);
        // Lets the picker value changes reach the screen before saving.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_save).performClick();

        SignedInServer.await(activity::isFinishing);
        // "2330" is the 23:30 picked above. The other fields are what the screen sends untouched
        // here.
        assertArrayEquals(new String[]{"1", "0800", "2330", "1111100"}, server.vice(info.Number).timing[0]);
        // The result is delivered by hand, so the list reloads and shows the new timing.
        Shadows.shadowOf(list).receiveResult(setting, android.app.Activity.RESULT_OK, null);
        assertEquals(1, list.mLvTimingSwitch.getAdapter().getCount());
    }
}
