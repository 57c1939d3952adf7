package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.server.ServerState;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The oldest generation's vice-number name: opened from the "more" page, it renames the number on the server and on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ActivityModifyViceNumNameTest {

    private ViceNumberInfo fuhao;

    /** The server runs and the phone is signed in; fuhao is its first vice number. */
    @Before
    public void signIn() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        fuhao = ViceNumberProvider.getViceNumbers(RuntimeEnvironment.getApplication(), 1).get(0);
    }

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void renamesTheViceNumber() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMore.class);
        intent.putExtra("fuHaoNumber", fuhao.Number);
        intent.putExtra("viceNumberInfo", fuhao);
        intent.putExtra("info", GlobalDHTSDK.subphoneInfoGet(
                SettingUtil.getAuthCode(RuntimeEnvironment.getApplication()), fuhao.Number).subPhoneinfo);
        ActivityMore more = Robolectric.buildActivity(ActivityMore.class, intent).setup().get();
        more.findViewById(R.id.othername).performClick();
        Intent started = shadowOf(more).getNextStartedActivity();
        assertEquals(ActivityModifyViceNumName.class.getName(), started.getComponent().getClassName());

        ActivityModifyViceNumName activity = Robolectric.buildActivity(ActivityModifyViceNumName.class, started).setup().get();
        ((EditText) activity.findViewById(R.id.editViceName)).setText("工作");
        activity.findViewById(R.id.ok).performClick();
        final ServerState.Vice vice = StartProgram.state().user(StartProgram.MAIN).vice(fuhao.Number);
        SignedInServer.await(() -> "工作".equals(vice.alias));
        SignedInServer.await(() -> "工作".equals(ViceNumberProvider.getViceNumbers(activity, 1).get(0).NickName));
    }

    @Test
    public void renamesOnceANewAuthCodeIsFetched() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityModifyViceNumName.class);
        intent.putExtra("info", GlobalDHTSDK.subphoneInfoGet(
                SettingUtil.getAuthCode(RuntimeEnvironment.getApplication()), fuhao.Number).subPhoneinfo);
        // no auth code stored: the server refuses the rename and the screen fetches a code first
        SettingUtil.saveAuthCode(RuntimeEnvironment.getApplication(), null);
        ActivityModifyViceNumName activity = Robolectric.buildActivity(ActivityModifyViceNumName.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editViceName)).setText("工作");
        activity.findViewById(R.id.ok).performClick();
        SignedInServer.await(() -> "工作".equals(ViceNumberProvider.getViceNumbers(activity, 1).get(0).NickName));
        // the name is stored on the worker thread just before the success reaches the UI thread
        SignedInServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the rename screen of the first vice number with "工作" typed in. */
    private ActivityModifyViceNumName typeNewName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityModifyViceNumName.class);
        intent.putExtra("info", GlobalDHTSDK.subphoneInfoGet(
                SettingUtil.getAuthCode(RuntimeEnvironment.getApplication()), fuhao.Number).subPhoneinfo);
        ActivityModifyViceNumName activity = Robolectric.buildActivity(ActivityModifyViceNumName.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editViceName)).setText("工作");
        return activity;
    }

    @Test
    public void anExpiredAuthCodeLeavesNoThreadBehind() throws Exception {
        ActivityModifyViceNumName activity = typeNewName();
        // a code the server no longer knows: it answers 9003 and the screen fetches a new one
        SettingUtil.saveAuthCode(activity, "expired");
        activity.findViewById(R.id.ok).performClick();
        SignedInServer.await(() -> "工作".equals(ViceNumberProvider.getViceNumbers(activity, 1).get(0).NickName));
        assertTrue(StartProgram.joinThreadsOf(ActivityModifyViceNumName.class));
    }

    @Test
    public void anUnlistedRefusalEndsTheProgressWithAFailure() throws Exception {
        ActivityModifyViceNumName activity = typeNewName();
        // the number is being cancelled meanwhile: the server refuses with a code of its own (3001)
        StartProgram.state().user(StartProgram.MAIN).vice(fuhao.Number).business = "3";
        activity.findViewById(R.id.ok).performClick();
        SignedInServer.await(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
