package com.dorvonor.issac_globaldht_ndk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.util.SIMSUtil;
import com.cmcc.server.AppServer;
import com.cmcc.server.ServerState;
import com.dorvonor.doubleSimSdk.DoubleSimSDK;
import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.bean.SubphoneList;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalDHTSDKTest {

	private static final String MAIN = PhoneData.LINE_NUMBER;

	private AppServer server;
	private ServerState state;
	private List<String> vices = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// Each test starts its own server and stops it in tearDown, so users and numbers set up
		// here do not carry into other tests.
		server = AppServer.start(0);
		// The SDK's server address comes from this system property; tearDown clears it so it does
		// not outlive the test.
		System.setProperty(HttpsUtil.SERVER_PROPERTY, server.url());
		state = server.state();
		// the operator's data: a user with two vice numbers
		state.loginByPassToken(state.issuePassToken(MAIN));
		for (int i = 0; i < 2; i++) {
			// Takes the first free number each time. This relies on an ordered number leaving the
			// free list; otherwise both orders would pick the same number.
			String number = state.freePoolNumbers(null, null).get(0).number;
			state.order(state.user(MAIN), number, null);
			vices.add(number);
		}
		// the phone: one SIM, the user's
		PhoneData.install();
	}

	@After
	public void tearDown() {
		System.clearProperty(HttpsUtil.SERVER_PROPERTY);
		server.stop();
	}

	/** IMSI login as the app does it: no dual SIM, the phone's IMSI, then the user's numbers. */
	private String imsiLogin() {
		Context context = RuntimeEnvironment.getApplication();
		// Fails early unless PhoneData.install() left a single-SIM phone, the path this login
		// takes.
		assertFalse(DoubleSimSDK.isDualSIM(context));
		RespRegister register = GlobalDHTSDK.userAutoRegister(MAIN, SIMSUtil.getIMSI(context), SIMSUtil.getIMEI(context), "appkey");
		assertEquals("0000", register.result.id);
		return register.authcode;
	}

	private List<String> numbers(String authcode) {
		List<String> numbers = new ArrayList<String>();
		for (SubphoneList s : GlobalDHTSDK.userInfo(authcode).getSubPhoneList()) {
			numbers.add(s.subphone);
		}
		return numbers;
	}

	@Test
	public void imsiLoginGivesTheUsersNumbers() {
		// The comparison depends on order: the list must come back in the order the numbers were
		// ordered.
		assertEquals(vices, numbers(imsiLogin()));
	}

	@Test
	public void anImsiStaysWithTheNumberItFirstLoggedIn() {
		imsiLogin();
		RespRegister other = GlobalDHTSDK.userAutoRegister("13900001234", PhoneData.IMSI, PhoneData.IMEI, "appkey");
		// A second main number with the same IMSI and IMEI is refused.
		assertEquals("1004", other.result.id);
	}

	@Test
	public void switchAndTimingChangeWhatTheServerReturns() {
		String authcode = imsiLogin();
		String vice = vices.get(1);
		RespResult off = GlobalDHTSDK.subphoneSwitch(authcode, vice, ESubphoneStatusTag.subphone_state_off);
		assertEquals("0000", off.id);
		// get(1) is the same number as vices.get(1). Switched off, it reads as state '1' in this
		// list.
		assertEquals('1', GlobalDHTSDK.userInfo(authcode).getSubPhoneList().get(1).state.charAt(0));
		// the same number reads off for the newer API generation too
		assertFalse(state.user(MAIN).vice(vice).powerOn);

		// Two schedules: on 08:00–12:00 on days 1–5, and off 14:00–18:00 on days 6 and 7. The list
		// then shows timing1 "1" and timing2 "0".
		GlobalDHTSDK.subphoneTimingNew(authcode, vice, ESubphoneStatusTag.subphone_state_on, "08:00", "12:00",
				"1,2,3,4,5", ESubphoneStatusTag.subphone_state_off, "14:00", "18:00", "6,7");
		RespSubphoneInfo info = GlobalDHTSDK.subphoneInfoGet(authcode, vice);
		assertEquals("08:00", info.subPhoneinfo.ontime);
		assertEquals("1,2,3,4,5", info.subPhoneinfo.date);
		assertEquals("18:00", info.subPhoneinfo.offtime2);
		SubphoneList listed = GlobalDHTSDK.userInfo(authcode).getSubPhoneList().get(1);
		assertEquals("1", listed.getTiming1());
		assertEquals("0", listed.getTiming2());
	}

	@Test
	public void cancelRemovesTheNumber() {
		String authcode = imsiLogin();
		String vice = vices.get(0);
		assertEquals("0000", GlobalDHTSDK.subphoneCancle(authcode, vice).id);
		// subList(1, 2) is the second number alone.
		assertEquals(vices.subList(1, 2), numbers(authcode));
		RespResult again = GlobalDHTSDK.subphoneSwitch(authcode, vice, ESubphoneStatusTag.subphone_state_on);
		// A call on a cancelled number still returns a result, and its id carries the error.
		assertNotNull(again);
		assertEquals(ServerState.ERR_NO_SUCH_NUMBER, again.id);
	}
}
