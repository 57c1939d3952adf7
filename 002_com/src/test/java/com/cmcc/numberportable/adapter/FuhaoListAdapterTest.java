package com.cmcc.numberportable.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.bean.Data;
import com.cmcc.numberportable.component.SwitchButton;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.UpdateViceInfo;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The vice-number cards as the user tab feeds them: UpdateViceInfo fills the local table from the
 * replacement server and the list is read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class FuhaoListAdapterTest {

    /** The tab's host: any RxAppCompatActivity (the adapter binds its requests to its lifecycle). */
    public static class HostActivity extends RxAppCompatActivity {
    }

    @Test
    public void listsTheServersViceNumbersAndItsSwitchPowersOneOff() throws Exception {
        SignedInServer server = new SignedInServer("13800000141");
        String number = server.orderViceNumber("1407", "010").Number;
        final int[] update = {-1};
        UpdateViceInfo.getInstance(server.context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                update[0] = msg.what;
            }
        }).execute();
        SignedInServer.await(() -> update[0] == 1);
        Data data = new Data();
        data.type = Data.HAS_LOGIN_AND_HAS_FUHAO;
        data.fuhaoList = ViceNumberDao.getViceNumbersByStatus(server.context, -2, true);
        data.deviceList = new ArrayList<>();
        data.adInfoList = new ArrayList<>();

        RxAppCompatActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FuhaoListAdapter(activity, data));
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        View card = list.getChildAt(0);
        assertEquals(number, ((TextView) card.findViewById(R.id.tv_number)).getText().toString());
        SwitchButton power = card.findViewById(R.id.sb_power);
        assertTrue(power.isChecked());
        power.performClick();

        SignedInServer.await(() -> !server.vice(number).powerOn);
    }

    @Test
    public void aThirdDeviceBeingCancelledShowsItsOwnState() {
        Data data = new Data();
        data.type = Data.HAS_LOGIN_AND_HAS_FUHAO;
        data.fuhaoList = new ArrayList<>();
        data.deviceList = new ArrayList<>(Arrays.asList(device("0"), device("0"), device("1")));
        data.adInfoList = new ArrayList<>();

        RxAppCompatActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FuhaoListAdapter(activity, data));
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        TextView desc = list.getChildAt(2).findViewById(R.id.tv_desc);
        assertEquals("取消中...", desc == null ? null : desc.getText().toString());
    }

    private static Device device(String status) {
        Device device = new Device();
        device.subPhone = "1390000000" + status;
        device.status = status;
        return device;
    }
}
