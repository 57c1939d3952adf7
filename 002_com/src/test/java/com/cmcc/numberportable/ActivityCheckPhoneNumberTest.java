package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.server.AppServer;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The oldest generation's phone-number check, opened from the contacts tab of a phone not yet verified. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCheckPhoneNumberTest {
    private static final String NUMBER = "13912340002";
    private AppServer server;
    private ActivityCheckPhoneNumber activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port; the property points the app's HTTPS calls at this server.
        server = AppServer.start(0);
        System.setProperty(HttpsUtil.SERVER_PROPERTY, server.url());
        PhoneData.install();
        ActivityContactList contacts = Robolectric.buildActivity(ActivityContactList.class).setup().get();
        // The contacts tab of a phone not yet verified must open the check screen.
        contacts.findViewById(R.id.btn_add_newcontact).performClick();
        Intent started = Shadows.shadowOf(contacts).getNextStartedActivity();
        assertEquals(ActivityCheckPhoneNumber.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(ActivityCheckPhoneNumber.class, started).setup().get();

        ((EditText) activity.findViewById(R.id.editViceName)).setText(NUMBER);
        activity.findViewById(R.id.yes_btn).performClick();
        // Every test starts with a code already sent to NUMBER.
        SignedInServer.await(() -> server.state().codeSentTo(NUMBER) != null);
    }

    @After
    public void tearDown() {
        // Cleared so that later tests do not reach a stopped server.
        System.clearProperty(HttpsUtil.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void checksTheNumberWithTheSmsCode() throws Exception {
        ((EditText) activity.findViewById(R.id.intput_check_number)).setText(server.state().codeSentTo(NUMBER));
        activity.findViewById(R.id.next_btn).performClick();
        SignedInServer.await(() -> activity.isFinishing());
        assertEquals(NUMBER, SettingUtil.getMainNumber(activity));
        // A successful check stores a non-empty auth code as well as the number.
        assertTrue(SettingUtil.getAuthCode(activity).length() > 0);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyNumberIsRefused() throws Exception {
        // A new screen from the same intent has an empty number field.
        ActivityCheckPhoneNumber empty = Robolectric.buildActivity(ActivityCheckPhoneNumber.class, activity.getIntent()).setup().get();
        // The button stays enabled, so the refusal comes from the check made on the click.
        assertTrue(empty.findViewById(R.id.yes_btn).isEnabled());
        empty.findViewById(R.id.yes_btn).performClick();
        assertEquals("请输入有效的11位移动号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeCountsAnAttempt() throws Exception {
        String code = server.state().codeSentTo(NUMBER);
        ((EditText) activity.findViewById(R.id.intput_check_number)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.next_btn).performClick();
        // The toast counts the wrong attempts, here 1.
        SignedInServer.await(() -> "验证码错误，请重新输入。已输入错误 1 次。".equals(ShadowToast.getTextOfLatestToast()));
        // A failed check leaves the main number empty.
        assertEquals("", SettingUtil.getMainNumber(activity));
    }
}
