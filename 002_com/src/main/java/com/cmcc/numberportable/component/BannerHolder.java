package com.cmcc.numberportable.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.cmcc.numberportable.manager.AdvertManager;
import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;

/**
 * 副号列表底部广告banner的一页：图片由AdvertManager加载。
 */
public class BannerHolder implements Holder<AdInfo> {

    private ImageView imageView;
    private AdvertManager advertManager;

    @Override
    public View createView(Context context) {
        // createView runs before UpdateUI, so both fields are set by the time an image loads. Each
        // created page gets its own manager.
        advertManager = new AdvertManager(context);
        imageView = new ImageView(context);
        // FIT_XY stretches the ad to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AdInfo data) {
        advertManager.loadImage(data, imageView);
    }
}
