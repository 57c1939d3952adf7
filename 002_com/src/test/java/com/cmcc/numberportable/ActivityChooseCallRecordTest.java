package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.ListView;

import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.ui.component.ContactsEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The oldest generation's call-record choice: the callers chosen for a group message become the new message's recipients. */
@RunWith(RobolectricTestRunner.class)
public class ActivityChooseCallRecordTest {
    private static final String STRANGER = "13700000002";

    @Test
    public void aGroupMessageGoesToTheChosenCallers() throws Exception {
        StartProgram.phoneData();
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, STRANGER);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        // Two minutes ago, with a 30 second duration.
        call.put(CallLog.Calls.DATE, System.currentTimeMillis() - 120000);
        call.put(CallLog.Calls.DURATION, 30);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        // the contacts the program loads at its start (MainActivity), which the rows are named from
        ContactInfoProvider.refreshContact();
        new ContactInfoProvider().queryAllInContactsTable(RuntimeEnvironment.getApplication());

        ActivityChooseCallRecord choose = Robolectric.buildActivity(ActivityChooseCallRecord.class,
                new Intent().putExtra("callingID", "-2")).setup().get();
        StartProgram.settle();
        ListView rows = (ListView) choose.findViewById(R.id.lv_call_records);
        // Two rows, the contact and the stranger; both are tapped to be chosen.
        assertEquals(2, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        shadowOf(rows).performItemClick(1);
        StartProgram.settle();
        choose.findViewById(R.id.short_message_btn).performClick();
        Intent compose = shadowOf(choose).getNextStartedActivity();
        assertEquals(ActivityCreateMessage.class.getName(), compose.getComponent().getClassName());

        ActivityCreateMessage create = Robolectric.buildActivity(ActivityCreateMessage.class, compose).setup().get();
        // Gives the new message a second to fill in its recipients.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A set, since only who is chosen is checked and not their order.
        Set<String> recipients = new HashSet<String>();
        for (ContactsEditText.MyContact contact : create.recipientEdit.getChoosedContacts()) {
            recipients.add(contact.name + ":" + contact.number);
        }
        Set<String> expected = new HashSet<String>();
        expected.add(StartProgram.CONTACT_NAME + ":" + StartProgram.CONTACT_NUMBER);
        // A caller with no contact is named by its number.
        expected.add(STRANGER + ":" + STRANGER);
        assertEquals(expected, recipients);
        // Stops the message screen's timers so they do not outlast the test.
        StartProgram.stopTimersOf(create);
    }
}
