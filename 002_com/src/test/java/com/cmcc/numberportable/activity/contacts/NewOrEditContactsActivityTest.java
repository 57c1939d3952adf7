package com.cmcc.numberportable.activity.contacts;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewOrEditContactsActivityTest {
    @Test
    public void savedNewContactIsFoundByTheContactsQuery() throws Exception {
        PhoneData.install();
        Context context = RuntimeEnvironment.getApplication();
        // a stranger's number (from the call log) saved as a new contact under a name
        Intent intent = new Intent(context, NewOrEditContactsActivity.class)
                .putExtra("EXTRA_NUMBER_TO_ADD", "13700000002");
        NewOrEditContactsActivity activity = Robolectric.buildActivity(NewOrEditContactsActivity.class, intent)
                .setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("李四");
        activity.findViewById(R.id.tv_save).performClick();
        // The screen finishes after the save, so the query runs only then.
        SignedInServer.await(activity::isFinishing);

        List<String> found = new ArrayList<>();
        for (ContactsInfo info : ContactsHelper.getInstance().queryAllContacts(context)) {
            // getNumbers is a list, so its text is bracketed, for example "[13700000002]".
            found.add(info.getName() + " " + info.getNumbers());
        }
        // Exactly one contact: the test starts with no other contacts saved.
        assertEquals(Collections.singletonList("李四 [13700000002]"), found);
    }
}
