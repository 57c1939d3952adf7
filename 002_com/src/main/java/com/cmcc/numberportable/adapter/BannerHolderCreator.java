/*
 * Stateless holder factory for the banner widget. getInstance always hands back the one shared
 * instance, and each createHolder call builds a new BannerHolder.
 */
package com.cmcc.numberportable.adapter;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.cmcc.numberportable.component.BannerHolder;

final class BannerHolderCreator implements CBViewHolderCreator {
    private static final BannerHolderCreator INSTANCE = new BannerHolderCreator();

    private BannerHolderCreator() {
    }

    public static CBViewHolderCreator getInstance() {
        return INSTANCE;
    }

    @Override
    public Object createHolder() {
        return new BannerHolder();
    }
}
