// Stand-in for support-compat 25's AnimatorCompatHelper, dropped in 26.1.0: recyclerview-v7 25.3.1 (the newest
// served) calls it when DefaultItemAnimator resets a row's animation.
package android.support.v4.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {
    private AnimatorCompatHelper() {
    }

    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(new ValueAnimator().getInterpolator());
    }
}
