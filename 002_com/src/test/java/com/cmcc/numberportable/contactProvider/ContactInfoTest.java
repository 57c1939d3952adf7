package com.cmcc.numberportable.contactProvider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.RawContacts;

import com.cmcc.numberportable.PhoneData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactInfoTest {
    @Test
    public void theEmailOfAnAddedContactIsChangedByUpdate() {
        PhoneData.install();
        Context context = RuntimeEnvironment.getApplication();
        ContactInfo info = new ContactInfo();
        info.DisPlayName = "张三";
        info.Email = "zhang@example.com";
        info.addContact(context);
        try (Cursor raw = context.getContentResolver().query(RawContacts.CONTENT_URI,
                new String[] {RawContacts._ID}, null, null, null)) {
            raw.moveToFirst();
            info.ContactId = raw.getInt(0);
        }
        info.Email = "zhang@example.org";
        info.update(context);
        try (Cursor c = context.getContentResolver().query(Email.CONTENT_URI,
                new String[] {Email.ADDRESS}, null, null, null)) {
            c.moveToFirst();
            assertEquals("zhang@example.org", c.getString(0));
        }
    }
}
