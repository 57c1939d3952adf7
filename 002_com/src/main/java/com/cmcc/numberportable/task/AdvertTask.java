package com.cmcc.numberportable.task;

import android.content.Context;

import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.manager.AdvertManager;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Refreshes the banner adverts of a page and posts them as "advert_banner_refresh_event".
 */
public class AdvertTask {

    private final AdvertManager advertManager;

    /** from names the asking page; the adverts are the same for every page. */
    public AdvertTask(Context context, String from) {
        this.advertManager = new AdvertManager(context);
    }

    public void execute() {
        advertManager.refreshAds().subscribe(new Consumer<List<AdInfo>>() {
            @Override
            public void accept(List<AdInfo> ads) {
                RxBus.getDefault().post(new TagEvent("advert_banner_refresh_event", ads));
            }
        });
    }
}
