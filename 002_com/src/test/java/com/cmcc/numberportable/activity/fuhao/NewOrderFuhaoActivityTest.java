package com.cmcc.numberportable.activity.fuhao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewOrderFuhaoActivityTest {

    @Test
    public void ordersThePoolNumberWithTheChosenTariff() throws Exception {
        SignedInServer server = new SignedInServer("13800000106");
        HeDuoHaoAndSalesFacade api = HeDuoHaoAndSalesFacade.create(server.context);
        // 杭州 (0571), tail 185
        String number = api.getPoolNumbers("185", "0571").blockingFirst().tailPool.poolNumber.get(0).number;
        // The test uses index 1, so the list needs at least two tariffs.
        List<TariffInfo> tariffs = api.getTariff("0").blockingFirst().tariffInfoList;
        Intent intent = new Intent(server.context, NewOrderFuhaoActivity.class);
        intent.putExtra("EXTRA_FUHAO_NUMBER", number);
        // putExtra needs a Serializable. The cast holds only while the returned list class is one.
        intent.putExtra("EXTRA_FUHAO_TARIFF_LIST", (Serializable) tariffs);
        NewOrderFuhaoActivity activity = Robolectric.buildActivity(NewOrderFuhaoActivity.class, intent).setup().get();

        // A tariff other than the first, so the check shows that the choice itself is sent.
        activity.processSelectedTariff(tariffs.get(1));
        activity.findViewById(R.id.ll_apply).performClick();

        SignedInServer.await(activity::isFinishing);
        // A freshly signed-in user has no vice numbers, so the ordered one is at index 0.
        assertEquals(number, server.state.user("13800000106").vices.get(0).number);
        assertEquals(tariffs.get(1).tariffId, server.state.user("13800000106").vices.get(0).tariffId);
    }
}
