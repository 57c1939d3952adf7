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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * For the tab tests: the V3 main screen's frame around one tab fragment, with the views of the
 * main screen the tabs look up (the bottom bar, its call tab and the SMS red point).
 */
public class TabHost extends FragmentActivity {
    /**
     * The id of the frame show() adds the fragment to.
     */
    private static final int CONTAINER = 0x7e000001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        // Width MATCH_PARENT, height 0 with weight 1: the tab fills what the bottom bar leaves.
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        RelativeLayout bottom = new RelativeLayout(this);
        bottom.setId(R.id.rl_bottom);
        RadioButton call = new RadioButton(this);
        call.setId(R.id.rb_call);
        bottom.addView(call);
        ImageView redPoint = new ImageView(this);
        redPoint.setId(R.id.iv_red_point);
        bottom.addView(redPoint);
        // Width MATCH_PARENT, height WRAP_CONTENT.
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
        // The field is static, so there is no target object.
        enabled.setBoolean(null, true);
    }

    /**
     * Daemon threads, so a load still running cannot keep the JVM alive after the tests.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "test-io");
        thread.setDaemon(true);
        return thread;
    });
    private static AtomicInteger busy = new AtomicInteger();

    /**
     * The tabs load through the caching helpers (SmsHelper, ContactsHelper) on the io scheduler: a
     * load a test left running can mark the cache filled after the next test reset it. This counts
     * the io work of the test so that {@link #settle()} can wait until it is done.
     */
    public static void trackBackground() {
        AtomicInteger count = new AtomicInteger();
        // Each test gets its own counter. Work left from an earlier test counts down that test's
        // counter, not this one.
        busy = count;
        io.reactivex.Scheduler io = Schedulers.from(task -> {
            count.incrementAndGet();
            POOL.execute(() -> {
                try {
                    task.run();
                } finally {
                    count.decrementAndGet();
                }
            });
        });
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    }

    /** Runs the main looper until the io work (and what it posts back) has ended, at most 10 s. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Stops only when no io work is running and nothing it posted back waits on the main
            // looper.
            if (busy.get() == 0 && ShadowLooper.shadowMainLooper().isIdle()) break;
            Thread.sleep(20);
        }
        // Puts Rx's own io scheduler back even when the 10 s ran out. settle never fails a test.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /** Shows the fragment as the current tab and waits until it stands. */
    public static <T extends Fragment> T show(T fragment) {
        // Every call builds a fresh host.
        TabHost host = Robolectric.buildActivity(TabHost.class).setup().get();
        // commitNow, so the fragment's views exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** Runs the main looper until done holds (io-thread answers reach the main thread). */
    public static void await(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to 30 s, then fails with an AssertionError.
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
        // Lays the list out at 480×1600 so its rows exist. A row outside that area has no view
        // holder, and itemView then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
