package com.cmic.thirdpartyapi.heduohao.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.cmcc.numberportable.adapter.CityAdapter;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.server.AppServer;
import com.cmcc.server.ServerState;
import com.cmic.thirdpartyapi.constants.ApiConstants;
import com.cmic.thirdpartyapi.exception.ExceptionHandler;
import com.cmic.thirdpartyapi.heduohao.HeDuoHaoRepository;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.LocationInfo;
import com.cmic.thirdpartyapi.heduohao.bean.PoolNumberItem;
import com.cmic.thirdpartyapi.heduohao.bean.SubPhoneInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.LoginResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.PoolNumberResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.UserInfoResponse;
import com.cmic.thirdpartyapi.utils.PreferenceUtils;

import io.reactivex.Observable;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The facades as LoginModel and UpdateViceInfo call them, against the replacement app server on a
 * free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class HeDuoHaoFacadeTest {
    private Context context;
    private ServerState state;

    @Before
    public void setUp() throws Exception {
        AppServer server = AppServer.shared();
        ApiConstants.serverUrl = server.url();
        state = server.state();
        context = RuntimeEnvironment.getApplication();
        // the repository keeps the first context it gets; each test has a new application
        Field instance = HeDuoHaoRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Logs in as the app does: request an SMS code, then send the code the server state recorded
     * for that number. The facade calls that follow in a test run after this login.
     */
    private LoginResponse login(String phone) {
        HeDuoHaoFacade facade = HeDuoHaoFacade.create(context);
        facade.sendSmsCode(phone).blockingFirst();
        return facade.login(phone, state.codeSentTo(phone)).blockingFirst();
    }

    /**
     * Asks for pool numbers by tail in area 0571, orders the first one returned and gives back its
     * number. Call it only after login.
     */
    private String orderFromPool(String tail) {
        PoolNumberResponse pool = HeDuoHaoAndSalesFacade.create(context).getPoolNumbers(tail, "0571").blockingFirst();
        PoolNumberItem item = pool.tailPool.poolNumber.get(0);
        HeDuoHaoAndSalesFacade.create(context).submitInfo(item.number, "100000", "", "", "").blockingFirst();
        return item.number;
    }

    /**
     * Gives the code of the ResponseException the call fails with. If the call succeeds, the test
     * fails; the final return is never reached because fail throws.
     */
    private static int errorCode(Observable<?> call) {
        try {
            call.blockingFirst();
        } catch (ResponseException e) {
            return e.code();
        }
        fail("the server accepted the request");
        return 0;
    }

    @Test
    public void logsInWithTheCodeSentToTheNumber() {
        LoginResponse response = login("13800000001");

        assertEquals("13800000001", response.phoneNumber);
        assertEquals(state.user("13800000001").authCode, PreferenceUtils.getString(context, "he_duo_hao_auth_code"));
        assertTrue(PreferenceUtils.getString(context, "he_duo_hao_auth_header").startsWith("token="));
    }

    @Test
    public void refusesAWrongCode() {
        HeDuoHaoFacade facade = HeDuoHaoFacade.create(context);
        facade.sendSmsCode("13800000002").blockingFirst();
        // Picks a code that cannot match the one sent: 000000, or 111111 when 000000 was the code
        // sent.
        String wrong = state.codeSentTo("13800000002").equals("000000") ? "111111" : "000000";

        assertEquals(2001, errorCode(facade.login("13800000002", wrong)));
    }

    @Test
    public void ordersAPoolNumberAndListsItAsViceNumber() {
        login("13800000003");
        String number = orderFromPool("1407");

        UserInfoResponse info = HeDuoHaoAndSalesFacade.create(context).getUserInfo().blockingFirst();
        assertEquals(1, info.subPhoneList.size());
        assertEquals(number, info.subPhoneList.get(0).getSubPhone());
        assertEquals("1", info.subPhoneList.get(0).getOrder());
        assertEquals("S", HeDuoHaoAndSalesFacade.create(context).getPoolStatus(number).blockingFirst().poolNumber.get(0).status);
    }

    @Test
    public void opensCitiesWithFreeNumbersAsSelectable() {
        login("13800000006");
        for (LocationInfo location : HeDuoHaoAndSalesFacade.create(context).getOpenCities().blockingFirst().locationList) {
            // Only the first entry of each location's list is compared with 0571.
            if ("0571".equals(location.list.get(0).locationId)) {
                assertTrue(new CityAdapter(context, location.list).isEnabled(0));
                return;
            }
        }
        fail("0571 is not among the open cities");
    }

    @Test
    public void switchesAViceNumberOffAndReadsItBackOff() {
        login("13800000004");
        String number = orderFromPool("1370");
        HeDuoHaoAndSalesFacade facade = HeDuoHaoAndSalesFacade.create(context);

        facade.disableService(number, "0").blockingFirst();

        SubPhoneInfo sub = facade.getSubPhoneInfo(number).blockingFirst().subPhoneInfo;
        ViceNumberInfo info = new ViceNumberInfo();
        info.state = sub.getState();
        assertFalse(info.isOn());
        // An unknown number is refused with an error rather than ignored.
        assertEquals(3001, errorCode(facade.disableService("14400109999", "0")));
    }

    @Test
    public void refusesAnExpiredTokenAsNeedingLoginAgain() {
        login("13800000005");
        // Moves the server clock one second past the token lifetime, so the stored token has
        // expired.
        state.advanceClock(ServerState.TOKEN_LIFETIME + 1000);
        try {
            HeDuoHaoAndSalesFacade.create(context).getUserInfo().blockingFirst();
            fail("the expired token was accepted");
        } catch (ResponseException e) {
            // BaseObserver posts the relogin status event for ERROR-type answers
            ResponseException handled = ExceptionHandler.toResponseException(e);
            assertEquals(9004, handled.code());
            assertEquals(ResponseException.Type.ERROR, handled.type);
        }
    }

    @Test
    public void findsTheSalesInfoOfAKnownNumberOnly() {
        login("13800000006");
        HeDuoHaoAndSalesFacade facade = HeDuoHaoAndSalesFacade.create(context);

        assertEquals("0000", facade.getSalesInfo("13800000006").blockingFirst().root.header.respCode);
        // An unknown number still answers normally, with a respCode other than 0000 in the body,
        // so blockingFirst does not throw.
        assertEquals("1001", facade.getSalesInfo("13800000099").blockingFirst().root.header.respCode);
    }
}
