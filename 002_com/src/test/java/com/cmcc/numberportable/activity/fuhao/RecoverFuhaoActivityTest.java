package com.cmcc.numberportable.activity.fuhao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.Serializable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecoverFuhaoActivityTest {

    @Test
    public void recoversACancelledNumberWithTheChosenTariff() throws Exception {
        SignedInServer server = new SignedInServer("13800000132");
        ViceNumberInfo info = server.orderViceNumber("1259");
        HeDuoHaoAndSalesFacade api = HeDuoHaoAndSalesFacade.create(server.context);
        // The answer is not used. Only the call is made before the screen opens.
        api.getDetail(info.Number).blockingFirst();
        List<TariffInfo> tariffs = api.getTariff("0").blockingFirst().tariffInfoList;
        Intent intent = new Intent(server.context, RecoverFuhaoActivity.class);
        intent.putExtra("EXTRA_FUHAO_NUMBER", info.Number);
        intent.putExtra("EXTRA_FUHAO_TARIFF_LIST", (Serializable) tariffs);
        RecoverFuhaoActivity activity = Robolectric.buildActivity(RecoverFuhaoActivity.class, intent).setup().get();

        // The second tariff, so the check shows that the chosen one is sent.
        activity.selectTariff(tariffs.get(1));
        activity.findViewById(R.id.tv_next).performClick();

        SignedInServer.await(activity::isFinishing);
        // The number's business is back at "0".
        assertEquals("0", server.vice(info.Number).business);
        assertEquals(tariffs.get(1).tariffId, server.vice(info.Number).tariffId);
        Intent result = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RecoverResultActivity.class.getName(), result.getComponent().getClassName());
        // Defaults to false, so a missing extra fails the check.
        assertEquals(true, result.getBooleanExtra("EXTRA_RESULT", false));
    }
}
