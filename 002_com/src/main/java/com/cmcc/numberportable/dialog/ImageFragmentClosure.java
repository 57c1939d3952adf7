/*
 * Glide bitmap target that, when a bitmap arrives, puts a rounded-corner copy from
 * ImageFragment.toRoundedImage into a separate icon view rather than the target view.
 */
package com.cmcc.numberportable.dialog;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class ImageFragmentClosure extends BitmapImageViewTarget {
    final ImageView iconView;
    final ImageFragment imageFragment;

    ImageFragmentClosure(ImageFragment imageFragment, ImageView view, ImageView iconView) {
        super(view);
        this.imageFragment = imageFragment;
        this.iconView = iconView;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // Corner radius falls back to 20 if dp2px(6) throws.
        int defaultRadios = 20;
        try {
            defaultRadios = imageFragment.dp2px(6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        iconView.setImageBitmap(imageFragment.toRoundedImage(resource, defaultRadios));
    }
}
