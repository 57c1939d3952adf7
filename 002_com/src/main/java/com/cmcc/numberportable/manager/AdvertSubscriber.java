/*
 * Adapts AdvertManager.getAdverts to an Observable: each subscription reads the current adverts
 * once, emits that list and completes.
 */
package com.cmcc.numberportable.manager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;

final class AdvertSubscriber implements ObservableOnSubscribe<List<AdInfo>> {

    private final AdvertManager advertManager;

    private AdvertSubscriber(AdvertManager advertManager) {
        this.advertManager = advertManager;
    }

    public static ObservableOnSubscribe<List<AdInfo>> create(AdvertManager advertManager) {
        return new AdvertSubscriber(advertManager);
    }

    @Override
    public void subscribe(ObservableEmitter<List<AdInfo>> e) throws Exception {
        // An exception from the cache query is thrown out of subscribe, which RxJava delivers to
        // the subscriber as onError.
        e.onNext(advertManager.getAdverts());
        e.onComplete();
    }
}
