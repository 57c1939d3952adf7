/*
 * Supplies the page views of an image carousel for AdInfo items. createView builds a stretched
 * ImageView, and UpdateUI fills it for a given item, loading bundled drawables through Glide with
 * a GlideRoundTransform and passing anything else to AdvertManager. Errors in either step are
 * logged and swallowed.
 */
package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.manager.AdvertManager;
import com.cmcc.numberportable.utils.misc.GlideRoundTransform;
import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;

/**
 * 回调，实现图片轮播
 */
public class NetworkImageHolderView implements Holder<AdInfo> {

    private static final String TAG = NetworkImageHolderView.class.getSimpleName();

    /**
     * One view per holder instance, replaced on each createView; UpdateUI writes to the latest
     * one.
     */
    private ImageView imageView;
    private AdvertManager advertModel;

    @Override
    public View createView(Context context) {


        try {
            // The manager is built once per holder and reused for every later network load.
            if (advertModel == null)
                advertModel = new AdvertManager(context);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);//设置ImageView对象布局

        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
            e.printStackTrace();
        }

        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AdInfo data) {
        try {
            // The item is attached to the view under a tag id, so code handling the view can
            // recover its AdInfo.
            imageView.setTag(R.id.hdh_advert_item_tag, data);
            // A positive resource id selects the local drawable path; zero or a negative id falls
            // through to the network loader.
            if(data.getResID() > 0) {
                // 本地资源图片，加圆角
                Glide.with(context).load(Integer.valueOf(data.getResID())).transform(new BitmapTransformation[]{new GlideRoundTransform(context, 3)}).into(imageView);
            }else {
                advertModel.loadImage(data, imageView);
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
