package com.cmcc.numberportable.activity.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.fragment.TabHost;
import com.cmcc.server.ServerState;
import com.cmic.thirdpartyapi.DeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * A watch picked on SelectWatchActivity, bound on BindWatchActivity and unbound on
 * UnbindWatchActivity (as FuhaoListAdapter opens it), against the device paths of the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchBindingTest {

    @Before
    public void freshDeviceService() throws Exception {
        Field instance = DeviceService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void click(android.app.Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
    }

    @Test
    public void watchIsBoundAndThenUnbound() throws Exception {
        TabHost.clicksEnabled();
        SignedInServer server = new SignedInServer("13800000301");
        ServerState.User user = server.state.user(server.mainNumber);

        SelectWatchActivity select = Robolectric.buildActivity(SelectWatchActivity.class).setup().get();
        SignedInServer.await(() -> select.mRvWatch.getAdapter().getItemCount() == 2);
        select.mRvWatch.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        select.mRvWatch.layout(0, 0, 1080, 1920);
        select.mRvWatch.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();

        BindWatchActivity bind = Robolectric.buildActivity(BindWatchActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        click(bind, R.id.tv_next);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        SignedInServer.await(() -> user.devices.size() == 1 && select.isFinishing());
        ServerState.Device watch = user.devices.get(0);
        assertEquals("com.cmcc.watch.kids", watch.packageName);

        Intent intent = new Intent(server.context, UnbindWatchActivity.class);
        intent.putExtra("EXTRA_TERMINAL_NUMBER", watch.number);
        UnbindWatchActivity unbind = Robolectric.buildActivity(UnbindWatchActivity.class, intent).setup().get();
        click(unbind, R.id.tv_unbind);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        unbind.mEtAuthCode.setText(server.state.codeSentTo(server.mainNumber));
        click(unbind, R.id.tv_agreement);
        assertEquals(WebActivity.class.getName(), shadowOf(unbind).getNextStartedActivity().getComponent().getClassName());
        unbind.mCheckBox.setChecked(true);
        click(unbind, R.id.tv_unbind);
        SignedInServer.await(() -> user.devices.isEmpty() && unbind.isFinishing());
    }

    @Test
    public void wrongCodeLeavesTheWatchBound() throws Exception {
        SignedInServer server = new SignedInServer("13800000302");
        ServerState.Device watch = new ServerState.Device();
        watch.number = "14400000302";
        server.state.pool.put(watch.number, new ServerState.PoolNumber(watch.number, "0571"));
        server.state.pool.get(watch.number).owner = server.mainNumber;
        server.state.user(server.mainNumber).devices.add(watch);

        Intent intent = new Intent(server.context, UnbindWatchActivity.class);
        intent.putExtra("EXTRA_TERMINAL_NUMBER", watch.number);
        UnbindWatchActivity unbind = Robolectric.buildActivity(UnbindWatchActivity.class, intent).setup().get();
        unbind.mEtAuthCode.setText("000000".equals(server.state.codeSentTo(server.mainNumber)) ? "111111" : "000000");
        unbind.mCheckBox.setChecked(true);
        click(unbind, R.id.tv_unbind);
        SignedInServer.await(() -> "手表解绑失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList(watch), server.state.user(server.mainNumber).devices);
        assertFalse(unbind.isFinishing());
    }
}
