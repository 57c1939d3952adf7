// Stand-in for support-compat 25's android.support.v4.animation.AnimatorCompatHelper: recyclerview-v7
// 25.3.1 (the newest served) calls it from DefaultItemAnimator, and support-compat 26.1.0 no longer
// holds it. Only the called member: a view's property animator gets the default interpolator back.
package android.support.v4.animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {
    private static TimeInterpolator defaultInterpolator;

    private AnimatorCompatHelper() {
    }

    public static void clearInterpolator(View view) {
        if (defaultInterpolator == null) {
            defaultInterpolator = new ValueAnimator().getInterpolator();
        }
        view.animate().setInterpolator(defaultInterpolator);
    }
}
