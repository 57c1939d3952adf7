package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.cmcc.numberportable.contactProvider.ContactGroupProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The oldest generation's group-member removal: the members chosen, once confirmed, leave the group. */
@RunWith(RobolectricTestRunner.class)
public class ActivityContactGroupRemoveContactTest {

    @Test
    public void theChosenMembersLeaveTheGroup() {
        StartProgram.phoneData();
        ContactInfoProvider.refreshContact();
        Context context = RuntimeEnvironment.getApplication();
        new ContactInfoProvider().queryAllInContactsTable(context);
        ContactGroupProvider groups = new ContactGroupProvider(context);
        String groupId = String.valueOf(groups.createGroupInGroupTable("同事"));
        groups.addContactToGroupInGroupTable(1, groupId);

        ActivityContactGroupRemoveContact screen = Robolectric.buildActivity(ActivityContactGroupRemoveContact.class,
                new Intent().putExtra("groupId", groupId).putExtra("titleName", "同事").putExtra("selectBtnName", "移除"))
                .setup().get();
        StartProgram.settle();
        screen.findViewById(R.id.select_all_btn).performClick();
        screen.findViewById(R.id.add_group_menber_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartProgram.settle();

        assertEquals("", groups.queryContactFromGroupInGroupTable(groupId));
        assertTrue(screen.isFinishing());
    }

    /** Right after the contacts cache is dropped (a contact changed), the group still lists its member. */
    @Test
    public void theGroupListsItsMemberRightAfterTheContactsChange() {
        StartProgram.phoneData();
        Context context = RuntimeEnvironment.getApplication();
        ContactGroupProvider groups = new ContactGroupProvider(context);
        String groupId = String.valueOf(groups.createGroupInGroupTable("同事"));
        groups.addContactToGroupInGroupTable(1, groupId);
        ContactInfoProvider.refreshContact();

        Cursor members = (Cursor) new ContactInfoProvider()
                .queryContactByContactIDs(context, groups.queryContactFromGroupInGroupTable(groupId)).get("cursor");
        assertEquals(1, members.getCount());
    }
}
