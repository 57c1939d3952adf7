package com.cmcc.numberportable.activity.fuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.bean.ViceNumberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The switch screens as FuhaoListAdapter opens them, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ViceNumberSettingsTest {

    /**
     * The ViceNumberInfo goes in as FuhaoListAdapter passes it, under "EXTRA_FUHAO".
     */
    private static Intent intentFor(SignedInServer server, Class<?> screen, ViceNumberInfo info) {
        Intent intent = new Intent(server.context, screen);
        intent.putExtra("EXTRA_FUHAO", info);
        return intent;
    }

    @Test
    public void callSwitchStopsCallsToTheViceNumber() throws Exception {
        // The server is shared, so each test has its own main number and tail.
        SignedInServer server = new SignedInServer("13800000101");
        ViceNumberInfo info = server.orderViceNumber("1037");
        CallSettingActivity activity = Robolectric.buildActivity(CallSettingActivity.class,
                intentFor(server, CallSettingActivity.class, info)).setup().get();
        // The switch starts off while calls still reach the number.
        assertFalse(activity.mSbCall.isChecked());

        activity.mSbCall.performClick();

        // A checked switch goes with calls being off on the server.
        SignedInServer.await(() -> !server.vice(info.Number).callOn);
        assertTrue(activity.mSbCall.isChecked());
    }

    @Test
    public void smsRowTurnsReceivingOff() throws Exception {
        SignedInServer server = new SignedInServer("13800000102");
        ViceNumberInfo info = server.orderViceNumber("1074");
        SmsSettingActivity activity = Robolectric.buildActivity(SmsSettingActivity.class,
                intentFor(server, SmsSettingActivity.class, info)).setup().get();

        // The row is tapped, not the switch, so the row's own click is tested.
        activity.findViewById(R.id.ll_receive_sms).performClick();

        // Both are in one check because the switch may change only once the answer arrives.
        SignedInServer.await(() -> !server.vice(info.Number).smsOn && activity.mSbSms.isChecked());
    }

    @Test
    public void voiceBoxSwitchTurnsTheBoxOn() throws Exception {
        SignedInServer server = new SignedInServer("13800000103");
        ViceNumberInfo info = server.orderViceNumber("1111");
        VoiceBoxActivity activity = Robolectric.buildActivity(VoiceBoxActivity.class,
                intentFor(server, VoiceBoxActivity.class, info)).setup().get();

        // The voice box starts off, so one tap turns it on.
        activity.mSbVoiceBox.performClick();

        SignedInServer.await(() -> server.vice(info.Number).heMessage);
        assertTrue(activity.mSbVoiceBox.isChecked());
    }

    @Test
    public void renameSavesTheRemarkNameOnTheServer() throws Exception {
        SignedInServer server = new SignedInServer("13800000104");
        ViceNumberInfo info = server.orderViceNumber("1148");
        Intent intent = new Intent(server.context, RemarkNameActivity.class);
        intent.putExtra("EXTRA_FUHAO", info.Number);
        // An empty current remark, so the saved alias comes only from the text typed below.
        intent.putExtra("EXTRA_REMARK_NAME", "");
        RemarkNameActivity activity = Robolectric.buildActivity(RemarkNameActivity.class, intent).setup().get();

        activity.mEtRemarkName.setText("工作");
        activity.findViewById(R.id.tv_save).performClick();

        SignedInServer.await(activity::isFinishing);
        assertEquals("工作", server.vice(info.Number).alias);
    }
}
