package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.cmcc.numberportable.contactProvider.ContactGroupProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.utils.ContactUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The oldest generation's contact picker, opened by its two callers: from the new-message screen the
 * contact tapped goes back as a receiver; from a vice number's contact list it is bound to that number;
 * opened for a group, it joins the group.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityContactGroupAddContactTest {

    @Test
    public void theContactPickedBecomesTheMessagesReceiver() throws Exception {
        StartProgram.phoneData();
        ContactInfoProvider.refreshContact();
        ActivityCreateMessage create = Robolectric.buildActivity(ActivityCreateMessage.class).setup().get();
        create.findViewById(R.id.btn_linkers_search).performClick();
        ShadowActivity.IntentForResult open = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(ActivityContactGroupAddContact.class.getName(), open.intent.getComponent().getClassName());

        ActivityContactGroupAddContact picker = Robolectric.buildActivity(ActivityContactGroupAddContact.class,
                open.intent).setup().get();
        pickTheContact(picker);

        assertTrue(picker.isFinishing());
        assertEquals(0, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(result.getStringArrayListExtra("chooseContactList").get(0).contains(StartProgram.CONTACT_NUMBER));
        shadowOf(create).receiveResult(open.intent, 0, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(StartProgram.CONTACT_NUMBER, create.recipientEdit.getChoosedContacts().get(0).number);
        StartProgram.stopTimersOf(create);
    }

    /** From a vice number's contact list: the contact picked is moved to that vice number alone ("否"). */
    @Test
    public void theContactPickedMovesToTheViceNumber() {
        StartProgram.phoneData();
        ContactInfoProvider.refreshContact();
        ActivityFuHaoContactList1 group = Robolectric.buildActivity(ActivityFuHaoContactList1.class, new Intent()
                .putExtra("fuhaoCallingId", "1").putExtra("titleName", "副号1")).setup().get();
        group.findViewById(R.id.add).performClick();
        Intent open = shadowOf(group).getNextStartedActivity();
        assertEquals(ActivityContactGroupAddContact.class.getName(), open.getComponent().getClassName());

        ActivityContactGroupAddContact picker = Robolectric.buildActivity(ActivityContactGroupAddContact.class, open)
                .setup().get();
        pickTheContact(picker);
        AlertDialog keep = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否保留原有的号码分组", shadowOf(keep).getMessage().toString());
        keep.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StartProgram.settle();

        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new FuHaoDBContentResolver(context).isExitByCallingIdAndNumber(StartProgram.CONTACT_NUMBER, "1"));
        assertTrue(ContactUtil.isContactNumberForGroupExit("1", context, StartProgram.CONTACT_NUMBER, "1"));
    }

    /** Moving the contact's number to a vice number leaves another contact's entry of it alone. */
    @Test
    public void anotherContactsEntryOfTheNumberStays() {
        StartProgram.phoneData();
        Context context = RuntimeEnvironment.getApplication();
        String rawId = context.getContentResolver()
                .insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()).getLastPathSegment();
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, StartProgram.VIA_VICE_1);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);

        ContactUtil.batchAddOneGroup("1", context, StartProgram.CONTACT_NUMBER, "1");

        Cursor other = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.RAW_CONTACT_ID + " = ?", new String[] {rawId}, null);
        assertEquals(1, other.getCount());
        other.close();
    }

    /** Opened for a group: the contact picked becomes the group's member. */
    @Test
    public void theContactPickedJoinsTheGroup() {
        StartProgram.phoneData();
        ContactInfoProvider.refreshContact();
        ContactGroupProvider groups = new ContactGroupProvider(RuntimeEnvironment.getApplication());
        String groupId = String.valueOf(groups.createGroupInGroupTable("同事"));
        ActivityContactGroupAddContact picker = Robolectric.buildActivity(ActivityContactGroupAddContact.class,
                new Intent().putExtra("groupId", groupId).putExtra("titleName", "同事").putExtra("selectBtnName", "添加"))
                .setup().get();
        pickTheContact(picker);
        StartProgram.settle();

        assertEquals(",1,", groups.queryContactFromGroupInGroupTable(groupId));
        assertTrue(picker.isFinishing());
    }

    /** The groups tab: the ungrouped contacts open, and the contact ticked there is selected. */
    @Test
    public void aContactTickedInAnOpenedGroupIsSelected() {
        StartProgram.phoneData();
        ContactInfoProvider.refreshContact();
        ContactGroupProvider groups = new ContactGroupProvider(RuntimeEnvironment.getApplication());
        String groupId = String.valueOf(groups.createGroupInGroupTable("同事"));
        ActivityContactGroupAddContact picker = Robolectric.buildActivity(ActivityContactGroupAddContact.class,
                new Intent().putExtra("groupId", groupId).putExtra("titleName", "同事").putExtra("selectBtnName", "添加"))
                .setup().get();
        StartProgram.settle();
        picker.findViewById(R.id.group_btn).performClick();
        StartProgram.settle();

        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.list);
        list.expandGroup(0);
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        row.findViewById(R.id.item_checkbox).performClick();

        assertEquals(1, picker.selectedIds.size());
        assertTrue(picker.selectedIds.iterator().next().endsWith(StartProgram.CONTACT_NUMBER));
    }

    /** Taps the contact's row in the picker's list and its add button. */
    private static void pickTheContact(ActivityContactGroupAddContact picker) {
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
    }
}
