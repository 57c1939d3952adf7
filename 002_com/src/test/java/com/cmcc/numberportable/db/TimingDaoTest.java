package com.cmcc.numberportable.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcc.numberportable.bean.TimingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimingDaoTest {

    @Test
    public void storesATimingOfAViceNumberAndItsStatus() {
        TimingDao dao = new TimingDao(RuntimeEnvironment.getApplication());
        TimingBean bean = new TimingBean();
        bean.mPhone = "13900000000";
        bean.mFuHao = "13800000001";
        bean.mOnTime = "08:00";
        bean.mOffTime = "22:00";
        bean.mDates = "1,2,3,4,5";
        bean.mOnOff = "1";
        dao.insert(bean);

        // exists matches the vice number and the on/off value together: "1" is stored, "0" is not.
        assertTrue(dao.exists("13800000001", "1"));
        assertFalse(dao.exists("13800000001", "0"));
        // After updateStatus, the stored times are unchanged and the status reads "1".
        dao.updateStatus("1", "13800000001", "1");
        TimingBean stored = dao.queryTiming("13800000001", "1");
        assertEquals("22:00", stored.mOffTime);
        assertEquals("1", stored.mStatus);
    }
}
