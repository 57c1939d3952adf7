/*
 * Loading dialog that cannot be cancelled and whose only content is an ImageView playing a loaded
 * animation with a linear interpolator. The caller drives the animation with startAnimation and
 * stopAnimation, separately from show and dismiss.
 */
package com.cmcc.numberportable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.cmcc.numberportable.R;

public class SimpleProgressDialog extends Dialog {

    private final ImageView imageView;
    private final Animation animation;

    public SimpleProgressDialog(Context context) {
        super(context, R.style.style_loading);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.hdh_progressbar_loading);
        animation = AnimationUtils.loadAnimation(context, R.anim.download_loading);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        setContentView(imageView);
    }

    public void startAnimation() {
        // Resetting and clearing first makes each call restart the animation from its beginning
        // rather than act on one already running.
        animation.reset();
        imageView.clearAnimation();
        imageView.startAnimation(animation);
    }

    public void stopAnimation() {
        animation.reset();
        imageView.clearAnimation();
    }

}
