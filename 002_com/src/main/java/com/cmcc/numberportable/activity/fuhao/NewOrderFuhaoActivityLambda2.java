/*
 * Adapts UnitedTariffAdapter's item-click callback to NewOrderFuhaoActivity. Clicks from this
 * adapter and from TariffAdapter reach the same processSelectedTariff method, so both lists share
 * one selection handler.
 */
package com.cmcc.numberportable.activity.fuhao;

import com.cmcc.numberportable.adapter.UnitedTariffAdapter;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;

// Hands a clicked united tariff item over to the activity
final class NewOrderFuhaoActivityLambda2 implements UnitedTariffAdapter.UnitedTariffItemClickListener {
    private final NewOrderFuhaoActivity activity;

    private NewOrderFuhaoActivityLambda2(NewOrderFuhaoActivity newOrderFuhaoActivity) {
        this.activity = newOrderFuhaoActivity;
    }

    /**
     * Returns a new listener on each call. The private constructor leaves this as the only way to
     * create one.
     */
    public static UnitedTariffAdapter.UnitedTariffItemClickListener lambdaFactory$(NewOrderFuhaoActivity newOrderFuhaoActivity) {
        return new NewOrderFuhaoActivityLambda2(newOrderFuhaoActivity);
    }

    @Override
    public void onItemClick(TariffInfo info) {
        this.activity.processSelectedTariff(info);
    }
}
