package com.cmcc.numberportable.activity;

import android.content.Context;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.fragment.TabHost;
import com.cmcc.server.AppServer;
import com.cmcc.server.ServerState;
import com.cmic.thirdpartyapi.constants.ApiConstants;
import com.cmic.thirdpartyapi.heduohao.HeDuoHaoRepository;
import com.cmic.thirdpartyapi.heduohao.bean.PoolNumberItem;
import com.cmic.thirdpartyapi.heduohao.bean.SubPhoneInfo;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoFacade;
import com.cmcc.numberportable.utils.SettingUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * For the screen tests: the replacement app server on loopback, a user signed in through the
 * facades, and a wait for the io-thread answers to reach the main looper.
 */
public class SignedInServer {
    public final Context context = RuntimeEnvironment.getApplication();
    public final ServerState state;
    public final String mainNumber;

    public SignedInServer(String mainNumber) throws Exception {
        TabHost.clicksEnabled();
        AppServer server = AppServer.shared();
        // Set before any facade is created, so the calls below go to this server's url.
        ApiConstants.serverUrl = server.url();
        state = server.state();
        // Clears the repository's static instance so that the facades below don't reuse one kept
        // from an earlier test.
        Field instance = HeDuoHaoRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        this.mainNumber = mainNumber;
        HeDuoHaoFacade facade = HeDuoHaoFacade.create(context);
        facade.sendSmsCode(mainNumber).blockingFirst();
        // The server records the code it sent, so the sign-in needs no real SMS. sendSmsCode must
        // run first or there is no code to read.
        facade.login(mainNumber, state.codeSentTo(mainNumber)).blockingFirst();
        SettingUtil.saveMainNumber(context, mainNumber);
    }

    /** Orders a pool number with the given tail and returns it as the vice-number list holds it. */
    public ViceNumberInfo orderViceNumber(String tail) {
        return orderViceNumber(tail, "0571");
    }

    /**
     * Takes the first pool number for the tail and location and submits it with tariff "100000".
     * It then reads back what the server holds. An empty pool throws here.
     */
    public ViceNumberInfo orderViceNumber(String tail, String locationId) {
        HeDuoHaoAndSalesFacade api = HeDuoHaoAndSalesFacade.create(context);
        PoolNumberItem item = api.getPoolNumbers(tail, locationId).blockingFirst().tailPool.poolNumber.get(0);
        api.submitInfo(item.number, "100000", "", "", "").blockingFirst();
        SubPhoneInfo sub = api.getSubPhoneInfo(item.number).blockingFirst().subPhoneInfo;
        ViceNumberInfo info = new ViceNumberInfo();
        info.Number = sub.getSubPhone();
        info.CallingID = sub.getOrder();
        info.state = sub.getState();
        // Fixed at "1" for every number ordered this way.
        info.bussinessStatus = "1";
        return info;
    }

    public ServerState.Vice vice(String number) {
        return state.user(mainNumber).vice(number);
    }

    /**
     * Polls for up to 10 s, running the main looper's queued tasks before each check and sleeping
     * 20 ms between rounds. A check that throws ends the wait with that exception.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            Thread.sleep(20);
        }
        // Only reached when done never returned true.
        throw new AssertionError("timed out");
    }
}
