package com.cmcc.numberportable.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cmcc.numberportable.bean.ViceNumberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ViceNumberDaoTest {

    private static ViceNumberInfo vice(String callingId, String number) {
        ViceNumberInfo info = new ViceNumberInfo();
        info.CallingID = callingId;
        info.Number = number;
        info.NickName = "副号" + callingId;
        info.bussinessStatus = "1";
        return info;
    }

    @Test
    public void syncedViceNumbersAreReadBackByCallingIdAndRenamed() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<ViceNumberInfo> fromServer = new ArrayList<>();
        fromServer.add(vice("2", "13800000002"));
        fromServer.add(vice("1", "13800000001"));
        ViceNumberDao.syncViceNumbers(context, fromServer);

        ArrayList<ViceNumberInfo> active = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
        assertEquals(2, active.size());
        assertEquals("1", active.get(0).CallingID);
        assertEquals("13800000002", active.get(1).Number);

        ViceNumberDao.updateNickName(context, "13800000002", "工作");
        assertEquals("工作", ViceNumberDao.getViceNumbersByCallingId(context, "2").get(0).NickName);
        // The main number heads the list, the stored vice numbers follow.
        assertEquals(3, ViceNumberDao.getAllViceNumbers(context, false, false).size());
    }

    /** A number whose cancellation began today stays "cancelling" while the server still lists it. */
    @Test
    public void aNumberBeingCancelledKeepsItsStateThroughASyncTheSameDay() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<ViceNumberInfo> fromServer = new ArrayList<>();
        fromServer.add(vice("1", "13800000001"));
        ViceNumberDao.syncViceNumbers(context, fromServer);
        ViceNumberDao.updateBussinessStatus(context, "13800000001", "0");

        ArrayList<ViceNumberInfo> again = new ArrayList<>();
        again.add(vice("1", "13800000001"));
        ViceNumberDao.syncViceNumbers(context, again);

        assertEquals(1, ViceNumberDao.getViceNumbersByStatus(context, 0, true).size());
        assertEquals(0, ViceNumberDao.getViceNumbersByStatus(context, 1, true).size());
    }
}
