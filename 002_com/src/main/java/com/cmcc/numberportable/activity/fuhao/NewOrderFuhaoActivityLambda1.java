/*
 * Adapts TariffAdapter's item-click callback to NewOrderFuhaoActivity and passes the clicked
 * TariffInfo on unchanged to processSelectedTariff.
 */
package com.cmcc.numberportable.activity.fuhao;

import com.cmcc.numberportable.adapter.TariffAdapter;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;

// Hands a clicked tariff item over to the activity
final class NewOrderFuhaoActivityLambda1 implements TariffAdapter.OnTariffClickListener {
    private final NewOrderFuhaoActivity activity;

    private NewOrderFuhaoActivityLambda1(NewOrderFuhaoActivity newOrderFuhaoActivity) {
        this.activity = newOrderFuhaoActivity;
    }

    /**
     * Builds a new listener bound to the given activity on each call. The constructor is private,
     * so this is the only way to get one.
     */
    public static TariffAdapter.OnTariffClickListener lambdaFactory$(NewOrderFuhaoActivity newOrderFuhaoActivity) {
        return new NewOrderFuhaoActivityLambda1(newOrderFuhaoActivity);
    }

    @Override
    public void onItemClick(TariffInfo info) {
        this.activity.processSelectedTariff(info);
    }
}
