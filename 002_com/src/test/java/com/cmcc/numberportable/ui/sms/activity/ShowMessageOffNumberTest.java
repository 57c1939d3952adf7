package com.cmcc.numberportable.ui.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The number picker of an SMS thread opened from the messages tab: picking a vice number that is
 * switched off shows the one-button notice, and its button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMessageOffNumberTest {

    /**
     * Each test starts its own server, so it is stopped after every test, whether the test passed
     * or failed.
     */
    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void pickingASwitchedOffNumberShowsTheNotice() throws Exception {
        List<String> vices = StartProgram.startServer();
        // The second vice number is switched off on the server before phone data and sign-in,
        // ahead of anything the app loads.
        StartProgram.state().vice(StartProgram.state().user(StartProgram.MAIN), vices.get(1)).powerOn = false;
        StartProgram.phoneData();
        StartProgram.signIn();
        MainActivity main = StartProgram.openMain();
        StartProgram.chooseTab(main, 1);
        ListView threads = (ListView) main.findViewById(R.id.lv_messages);
        View row = threads.getAdapter().getView(0, null, threads);
        // Gives the row a 480x96 size as if it were on screen before it is clicked.
        row.layout(0, 0, 480, 96);
        threads.performItemClick(row, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowMessageActivity.class.getName(), next.getComponent().getClassName());
        ShowMessageActivity thread = Robolectric.buildActivity(ShowMessageActivity.class, next).setup().get();
        StartProgram.settle();

        thread.findViewById(R.id.sms_toggle_number).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView numbers = (ListView) picker.findViewById(R.id.lv_option);
        List<ViceNumberInfo> infos = ViceNumberPrefs.getViceNumbers(thread);
        // Finds the switched-off number's position in the stored list. The picker is expected to
        // list numbers in the same order. If the number is missing, off stays -1 and infos.get(-1)
        // throws.
        int off = -1;
        for (int i = 0; i < infos.size(); i++) {
            if (vices.get(1).equals(infos.get(i).Number)) {
                off = i;
            }
        }
        assertFalse(infos.get(off).isOn());
        numbers.performItemClick(numbers.getAdapter().getView(off, null, numbers), off, 0);

        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice must be a new dialog, not the picker reused.
        assertNotSame(picker, notice);
        assertTrue(notice.isShowing());
        assertEquals(Arrays.asList("提示", "该副号已关机，请开机后再发送", "确定"),
                StartProgram.shownTexts(notice.getWindow().getDecorView()));
        notice.findViewById(R.id.tv_confirm).performClick();
        assertFalse(notice.isShowing());
        // Confirming closes only the notice; the picker stays open.
        assertTrue(picker.isShowing());
    }
}
