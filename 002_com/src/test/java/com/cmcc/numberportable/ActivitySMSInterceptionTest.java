package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.database.InterceptProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitySMSInterceptionTest {

    /**
     * No server is needed, because the SMS goes straight into the app's intercept store before the
     * screen opens.
     */
    @Test
    public void anInterceptedSmsIsListed() {
        InterceptSms sms = new InterceptSms();
        sms.number = "13800138000";
        sms.body = "中奖通知";
        sms.date = 1700000000000L;
        sms.type = 1;
        new InterceptProvider(RuntimeEnvironment.getApplication()).addInterceptSms(sms);

        ActivitySMSInterception shown = Robolectric.buildActivity(ActivitySMSInterception.class).setup().get();
        // The list's rows are loaded and posted to the main looper, so it is idled before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        View page = shown.fragments[0].getView();
        ListView list = (ListView) page.findViewById(R.id.contactlist);
        int first = list.getHeaderViewsCount();
        // Header and footer rows are left out of the count. For example, 1 header, 0 footers and a
        // count of 2 give the one stored SMS.
        assertEquals(1, list.getCount() - first - list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("中奖通知", ((TextView) row.findViewById(R.id.tv_msg_title)).getText().toString());
        assertEquals("13800138000", ((TextView) row.findViewById(R.id.tv_msg_sender)).getText().toString());
    }
}
