package com.cmcc.numberportable.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.resolver.ContactContentResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactContentTest {

    @Test
    public void aNewContactKeepsItsBirthday() {
        PhoneData.install();
        Context context = RuntimeEnvironment.getApplication();
        ContactContent contact = new ContactContent();
        contact.nameMap.put("firstName", "张三");
        contact.birthdayMap.put("birthday", "1990-05-01");
        assertTrue(contact.doSave(context));
        assertEquals("1990-05-01",
                new ContactContentResolver(context).prepareBirthday(contact.contactId).get("birthday"));
    }
}
