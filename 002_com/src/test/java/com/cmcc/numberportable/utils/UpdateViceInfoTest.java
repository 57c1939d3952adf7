package com.cmcc.numberportable.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.server.ServerState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The vice-number refresh: the user's numbers come from /user/info into the store; once the token
 * has expired (9004) the refresh reports L_UPDATE_CODE and the relogin path clears the account.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateViceInfoTest {

    @Test
    public void refreshesTheViceNumbersAndLogsOutOnAnExpiredToken() throws Exception {
        SignedInServer server = new SignedInServer("13800138031");
        server.orderViceNumber("1000");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> reports = new ArrayList<>();
        // the user tab's handler: L_UPDATE_CODE asks for a new login
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reports.add(msg.what);
                if (msg.what == LoginUtil.L_UPDATE_CODE) {
                    LoginUtil.needLoginAgain(activity);
                }
            }
        };

        UpdateViceInfo.getInstance(activity, handler).execute();
        SignedInServer.await(() -> reports.contains(LoginUtil.L_SUCCESS));
        List<ViceNumberInfo> stored = ViceNumberDao.getViceNumbersByStatus(activity, -2, true);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).Number, stored.get(0).Number.endsWith("1000"));

        server.state.advanceClock(ServerState.TOKEN_LIFETIME + 1000);
        UpdateViceInfo.getInstance(activity, handler).execute();
        SignedInServer.await(() -> reports.contains(LoginUtil.L_UPDATE_CODE));

        assertEquals("", SettingUtil.getMainNumber(activity));
        assertEquals(0, ViceNumberDao.getViceNumbersByStatus(activity, -2, true).size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A refresh that finds the numbers as stored is up to date; one switched off at the server is stored off. */
    @Test
    public void comparesTheServersOnOffStateWithTheStoredOne() throws Exception {
        SignedInServer server = new SignedInServer("13800138032");
        String number = server.orderViceNumber("1185", "010").Number;
        List<Integer> reports = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reports.add(msg.what);
            }
        };

        UpdateViceInfo.getInstance(server.context, handler).execute();
        SignedInServer.await(() -> reports.size() == 1);
        UpdateViceInfo.getInstance(server.context, handler).execute();
        SignedInServer.await(() -> reports.size() == 2);
        server.vice(number).powerOn = false;
        UpdateViceInfo.getInstance(server.context, handler).execute();
        SignedInServer.await(() -> reports.size() == 3);

        assertEquals(Arrays.asList(LoginUtil.L_SUCCESS, LoginUtil.L_NO_UPDATE, LoginUtil.L_SUCCESS), reports);
        assertFalse(ViceNumberDao.getViceNumbersByStatus(server.context, -2, true).get(0).isOn());
    }
}
