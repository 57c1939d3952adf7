package com.cmcc.numberportable.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.cmcc.numberportable.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * For the tab tests: the V3 main screen's frame around one tab fragment, with the views of the
 * main screen the tabs look up (the bottom bar, its call tab and the SMS red point).
 */
public class TabHost extends FragmentActivity {
    private static final int CONTAINER = 0x7e000001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        RelativeLayout bottom = new RelativeLayout(this);
        bottom.setId(R.id.rl_bottom);
        RadioButton call = new RadioButton(this);
        call.setId(R.id.rb_call);
        bottom.addView(call);
        ImageView redPoint = new ImageView(this);
        redPoint.setId(R.id.iv_red_point);
        bottom.addView(redPoint);
        root.addView(bottom, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    /**
     * Butterknife's debouncing blocks clicks until a posted task runs; a test that ended before
     * the main looper ran it leaves the clicks of the next tests blocked in the same sandbox.
     */
    public static void clicksEnabled() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Shows the fragment as the current tab and waits until it stands. */
    public static <T extends Fragment> T show(T fragment) {
        TabHost host = Robolectric.buildActivity(TabHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** Runs the main looper until done holds (io-thread answers reach the main thread). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The item view of the row at position in a list that has been laid out. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
