package com.cmcc.numberportable.ui.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.contactProvider.ContactProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contact editor: a contact saved with a number only is given its name later. */
@RunWith(RobolectricTestRunner.class)
public class ContactEditor1ActivityTest {

    @Test
    public void aNameIsAddedToAContactSavedWithoutOne() {
        PhoneData.install();
        save(new Intent().putExtra("phonenumber", "13800001234"), "");
        Cursor contacts = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        assertTrue(contacts.moveToFirst());
        long contactId = contacts.getLong(0);
        contacts.close();

        save(new Intent().putExtra("contactId", contactId), "李四");
        assertEquals("李四", ContactProvider.getLinkerNameById(RuntimeEnvironment.getApplication(), (int) contactId));
    }

    private static void save(Intent intent, String name) {
        ContactEditor1Activity editor = Robolectric.buildActivity(ContactEditor1Activity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), ContactEditor1Activity.class)).setup().get();
        ((EditText) editor.findViewById(R.id.contact_editor_name)).setText(name);
        editor.findViewById(R.id.contact_editor_save).performClick();
        assertTrue(editor.isFinishing());
    }
}
