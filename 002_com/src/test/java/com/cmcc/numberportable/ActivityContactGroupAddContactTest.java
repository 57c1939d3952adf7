package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.cmcc.numberportable.provider.ContactInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The oldest generation's contact picker, opened from the new-message screen's contacts button: the
 * contact tapped in its list goes back to the message screen as a receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityContactGroupAddContactTest {

    @Test
    public void theContactPickedBecomesTheMessagesReceiver() {
        StartProgram.phoneData();
        ContactInfoProvider.refreshContact();
        ActivityCreateMessage create = Robolectric.buildActivity(ActivityCreateMessage.class).setup().get();
        create.findViewById(R.id.btn_linkers_search).performClick();
        ShadowActivity.IntentForResult open = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(ActivityContactGroupAddContact.class.getName(), open.intent.getComponent().getClassName());

        ActivityContactGroupAddContact picker = Robolectric.buildActivity(ActivityContactGroupAddContact.class,
                open.intent).setup().get();
        StartProgram.settle();
        ListView list = (ListView) picker.findViewById(R.id.contactlist);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor item = (Cursor) list.getAdapter().getItem(i);
            if (StartProgram.CONTACT_NAME.equals(item.getString(item.getColumnIndex("display_name")))) {
                row = i;
            }
        }
        assertTrue("the contact is listed", row > 0);
        shadowOf(list).performItemClick(row);
        picker.findViewById(R.id.add_group_menber_btn).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(0, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(result.getStringArrayListExtra("chooseContactList").get(0).contains(StartProgram.CONTACT_NUMBER));
        shadowOf(create).receiveResult(open.intent, 0, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(StartProgram.CONTACT_NUMBER, create.recipientEdit.getChoosedContacts().get(0).number);
    }
}
