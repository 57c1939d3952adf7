package com.cmcc.numberportable.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.cmcc.numberportable.PhoneData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A vice number's contact group: two contacts are added to it and one is removed again. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupProviderTest {
    private Context context;

    @Before
    public void setUp() {
        PhoneData.install();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void addTwoMembersToViceGroupAndRemoveOne() {
        long zhang = addContact("张三", "13900000001");
        long li = addContact("李四", "13900000002");
        ContentValues group = new ContentValues();
        group.put(ContactsContract.Groups.TITLE, "副号1");
        // The group's id, taken from the returned URI, is the string key the provider works with.
        String groupId = context.getContentResolver()
                .insert(ContactsContract.Groups.CONTENT_URI, group).getLastPathSegment();

        ContactGroupProvider provider = new ContactGroupProvider(context);
        provider.addContactToGroupInGroupTable(zhang, groupId);
        provider.addContactToGroupInGroupTable(li, groupId);
        // Members are kept as one string of ids, each enclosed in commas, in the order added. For
        // ids 5 and 6 it reads ",5,6,".
        assertEquals("," + zhang + "," + li + ",", provider.queryContactFromGroupInGroupTable(groupId));

        provider.deleteContactFromGroupInGroupTable(zhang, groupId);
        // Removing one member keeps the remaining member's commas, so a lone member still reads
        // ",id,".
        assertEquals("," + li + ",", provider.queryContactFromGroupInGroupTable(groupId));
    }

    /** Adds a contact to the phone and returns its contact id. */
    private long addContact(String name, String number) {
        // An empty raw contact comes first. The name and number rows are attached to it by its id.
        Uri raw = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        long rawId = Long.parseLong(raw.getLastPathSegment());
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        // The raw contact id is what the group provider is given as the contact id.
        return rawId;
    }
}
