package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.observer.SmsContentObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InterceptActivityTest {
    /**
     * Two different numbers, so removing one from the black list cannot affect the white-list
     * entry.
     */
    private static final String SPAMMER = "13700001111";
    private static final String FRIEND = "13700002222";
    private InterceptActivity activity;
    private InterceptProvider provider;

    @Before
    public void setUp() {
        PhoneData.install();
        activity = Robolectric.buildActivity(InterceptActivity.class).setup().get();
        // The provider reads the same store the screens write, so it can check their results
        // directly.
        provider = new InterceptProvider(activity);
        // The pager is moved to page 2 and the looper idled, so the page change has taken effect
        // before any button is tapped.
        activity.mViewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the bottom add button, chooses manual input in the menu and types the number there. */
    private void addByHand(String number) {
        activity.mAddOrClearBtn.performClick();
        // In the add menu, position 3 is manual input.
        chooseInLatestDialog(3);
        Intent input = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(InterceptAddInputActivity.class, input).setup().get();
        ((EditText) screen.findViewById(R.id.Intercept_AddInput_EditText)).setText(number);
        screen.findViewById(R.id.Intercept_AddInput_Confirm).performClick();
        // The input screen finishes only after confirming, so this shows the number was accepted.
        assertTrue(screen.isFinishing());
    }

    private void chooseInLatestDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = (ListView) dialog.findViewById(R.id.listViewOption);
        shadowOf(options).performItemClick(position);
        // Idling runs the click's work, including any dialog it opens, before the next step looks
        // for it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void blackListInterceptsSmsThenRemoveAndWhiteList() throws Exception {
        addByHand(SPAMMER);
        assertTrue(provider.isInBlackList(SPAMMER));

        ContentValues sms = new ContentValues();
        sms.put("address", SPAMMER);
        sms.put("body", "spam");
        sms.put("date", System.currentTimeMillis());
        sms.put("type", 1);
        // A real inbox row is inserted first, so the interception has a row to remove, identified
        // by the returned id.
        Uri row = activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        long id = Long.parseLong(row.getLastPathSegment());
        // True means intercepted: the message is stored once in the intercept list and its row is
        // gone from the phone's store.
        assertTrue(new SmsContentObserver(activity).interceptSms(SPAMMER, id, 1, "spam", System.currentTimeMillis()));
        assertEquals(1, provider.queryInterceptSmsWithNumber(SPAMMER).size());
        Cursor left = activity.getContentResolver().query(Uri.parse("content://sms"), null, "_id = " + id, null, null);
        assertEquals(0, left.getCount());
        left.close();

        // The black list only reloads on this broadcast.
        activity.sendBroadcast(new Intent("com.refresh.intercept.phone"));
        ShadowLooper.idleMainLooper();
        ListView blackList = (ListView) activity.findViewById(R.id.Intercept_BlackList_ListView);
        assertEquals(1, blackList.getAdapter().getCount());
        shadowOf(blackList).performItemClick(0);
        // Position 0 in the row's menu removes it, after the confirm dialog.
        chooseInLatestDialog(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(provider.isInBlackList(SPAMMER));

        // Switches to the white-list tab first, so the next add goes to the white list.
        activity.findViewById(R.id.Intercept_WhiteList_Tab_Btn).performClick();
        ShadowLooper.idleMainLooper();
        addByHand(FRIEND);
        assertTrue(provider.isInWhiteList(FRIEND));
    }
}
