package com.cmcc.numberportable.manager;

import io.reactivex.x;
import io.reactivex.y;

import java.util.List;

import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;

final class AdvertSubscriber implements y<List<AdInfo>> {

    private final AdvertManager advertManager;

    private AdvertSubscriber(AdvertManager advertManager) {
        this.advertManager = advertManager;
    }

    public static y<List<AdInfo>> create(AdvertManager advertManager) {
        return new AdvertSubscriber(advertManager);
    }

    @Override
    public void subscribe(x<List<AdInfo>> e) throws Exception {
        List<AdInfo> ads = advertManager.loadCachedAds();
        e.a(null == ads || ads.size() < 1 ? advertManager.buildDefaultAds() : ads);
        e.a();
    }
}
