package com.cmcc.numberportable.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.misc.DeviceUtil;

/**
 * One page of MarketFragment: the marketing picture of the "icon_url" argument, with rounded
 * corners.
 */
public class ImageFragment extends Fragment {

    /**
     * The layout's root is the ImageView itself, so it is cast directly and returned as the page's
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView iconView = (ImageView) inflater.inflate(R.layout.fragment_market_image, container, false);
        // Arguments are optional; without them, or without "icon_url", the load gets a null url.
        String url = getArguments() == null ? null : getArguments().getString("icon_url");
        Glide.with(this).load(url).asBitmap().into(new ImageFragmentClosure(this, iconView, iconView));
        return iconView;
    }

    /**
     * Needs an attached fragment, since getContext() is null before onAttach and after onDetach.
     */
    int dp2px(int dp) {
        return DeviceUtil.dp2px(getContext(), dp);
    }

    /** A copy of the bitmap with its corners rounded by the given radius in pixels. */
    Bitmap toRoundedImage(Bitmap source, int radius) {
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded corners stays
        // transparent.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the source one to one from (0,0), so CLAMP only matters at the very
        // edges.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // Example: a 200×100 source with radius 16 keeps its size; each corner becomes a 16 px
        // quarter circle. With radius 0 the result is a plain copy. The source is left as it is.
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }
}
