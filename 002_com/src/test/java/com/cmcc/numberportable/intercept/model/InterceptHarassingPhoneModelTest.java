package com.cmcc.numberportable.intercept.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.InterceptPhone;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.intercept.InterceptProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;

/** The intercepted-call log's model: the menu of a blacklisted caller removes it from the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class InterceptHarassingPhoneModelTest {
    private static final String SPAMMER = "13700001111";

    @Test
    public void removingACallerFromTheBlackListPutsItsSmsBackInTheInbox() {
        PhoneData.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(activity.getPackageName());
        InterceptProvider provider = new InterceptProvider(activity);
        NumberListInfo black = new NumberListInfo();
        black.number = SPAMMER;
        black.type = 2;
        provider.addInterceptNumberList(black);
        InterceptPhone call = new InterceptPhone();
        call.number = SPAMMER;
        provider.addInterceptPhone(call);
        InterceptSms sms = new InterceptSms();
        sms.number = SPAMMER;
        sms.body = "spam";
        sms.date = System.currentTimeMillis();
        sms.type = 1;
        provider.addInterceptSms(sms);

        InterceptHarassingPhoneModel model = new InterceptHarassingPhoneModel(activity, null);
        Cursor calls = model.getCursor();
        calls.moveToFirst();
        model.showDialog(calls);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewOption)).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        calls.close();

        assertFalse(provider.isInBlackList(SPAMMER));
        assertEquals(0, provider.queryInterceptSmsWithNumber(SPAMMER).size());
        Cursor inbox = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[] {"body"}, "address = ?", new String[] {SPAMMER}, null);
        assertEquals(1, inbox.getCount());
        inbox.moveToFirst();
        assertEquals("spam", inbox.getString(0));
        inbox.close();
    }
}
