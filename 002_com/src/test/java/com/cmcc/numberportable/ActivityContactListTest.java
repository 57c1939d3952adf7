package com.cmcc.numberportable;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cmcc.numberportable.provider.ContactInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The oldest generation's contacts tab: lists the phone's contact. */
@RunWith(RobolectricTestRunner.class)
public class ActivityContactListTest {

    @Test
    public void listsThePhonesContact() {
        StartProgram.phoneData();
        ContactInfoProvider.refreshContact();

        ActivityContactList activity = Robolectric.buildActivity(ActivityContactList.class).setup().get();
        StartProgram.settle();

        ListView list = (ListView) activity.findViewById(R.id.contactlist);
        assertTrue(list.isShown());
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.addAll(StartProgram.shownTexts(row));
        }
        assertTrue(rows.toString(), rows.contains(StartProgram.CONTACT_NAME));
    }
}
