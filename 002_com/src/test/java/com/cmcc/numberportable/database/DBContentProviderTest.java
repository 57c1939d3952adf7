package com.cmcc.numberportable.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.db.TimingDao;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.intercept.db.DBTableInterceptSms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBContentProviderTest {

    @Test
    public void keepsAnInterceptedSmsInTheAppDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        // the app's other tables are open in the same file at DbHelper's version
        new TimingDao(context).exists("13800000001", "1");
        InterceptSms sms = new InterceptSms();
        sms.number = "10690000";
        sms.body = "中奖通知";
        sms.date = 1000L;
        // Written through InterceptProvider and read back through the content resolver, so both
        // must use the same database.
        new InterceptProvider(context).addInterceptSms(sms);

        Cursor c = context.getContentResolver().query(DBTableInterceptSms.InterceptSmsColums.CONTENT_URI,
                null, "number=?", new String[]{"10690000"}, null);
        // The cursor starts before the first row. getString needs it moved.
        c.moveToFirst();
        assertEquals(1, c.getCount());
        assertEquals("中奖通知", c.getString(c.getColumnIndex("body")));
        c.close();
    }

    @Test
    public void findsTheViceNumbersOfAContactNumber() {
        FuHaoDao dao = new FuHaoDao(RuntimeEnvironment.getApplication());
        FuHaoBean bean = new FuHaoBean();
        bean.setContactId("7");
        // Stored in "+86" form with spaces, but found by the plain 11-digit number.
        bean.setContactNumber("+86 138 0000 0002");
        bean.setCallingId("2");
        dao.insert(bean);

        assertEquals("2", dao.queryByNumber("13800000002").get(0).getCallingId());
        // Deleting by number and calling id removes the row found above.
        dao.deleteByNumberAndCallingId("13800000002", "2");
        assertEquals(0, dao.queryByNumber("13800000002").size());
    }
}
