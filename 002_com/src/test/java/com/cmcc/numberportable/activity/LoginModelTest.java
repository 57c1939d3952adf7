package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.PreferencesUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.server.AppServer;
import com.cmcc.server.ServerState;
import com.cmic.thirdpartyapi.constants.ApiConstants;
import com.cmic.thirdpartyapi.heduohao.HeDuoHaoRepository;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** V3 login: the code the server sends logs the number in, and the session is kept active with the push token. */
@RunWith(RobolectricTestRunner.class)
public class LoginModelTest {

    /**
     * A minimal public host for LoginModel; the theme is set before super.onCreate so AppCompat
     * finds its theme.
     */
    public static class Host extends RxAppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void logsInWithTheIssuedCodeAndKeepsTheSessionActive() throws Exception {
        ApiConstants.serverUrl = AppServer.shared().url();
        ServerState state = AppServer.shared().state();
        // The repository singleton is cleared so it is rebuilt with the shared server's address.
        Field instance = HeDuoHaoRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The push token is saved before login so the session activation can carry it; it is
        // checked at the end.
        PreferencesUtil.getInstance(host).save("AOI_TOKEN", "aoi-token-1");
        String number = "13800138021";
        List<String> results = new ArrayList<>();
        LoginModel.Callback<Void> callback = new LoginModel.Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                results.add(String.valueOf(code));
            }
        };
        LoginModel model = LoginModel.create(host);

        model.register(number, callback);
        SignedInServer.await(() -> results.size() == 1);
        // Always a wrong code: "111111" if the issued one is "000000", otherwise "000000".
        model.login(number, "000000".equals(state.codeSentTo(number)) ? "111111" : "000000", callback);
        SignedInServer.await(() -> results.size() == 2);
        model.login(number, state.codeSentTo(number), callback);
        SignedInServer.await(() -> results.size() == 3);

        // Order matters: register succeeds, the wrong code fails with the server's error, and the
        // right code succeeds.
        assertEquals("[ok, " + ServerState.ERR_WRONG_CODE + ", ok]", results.toString());
        assertEquals(number, SettingUtil.getMainNumber(host));
        // Activation follows login asynchronously, so this waits for exactly one activation.
        SignedInServer.await(() -> state.user(number).activeLogs == 1);
        assertEquals("aoi-token-1", state.user(number).aoiToken);
    }
}
