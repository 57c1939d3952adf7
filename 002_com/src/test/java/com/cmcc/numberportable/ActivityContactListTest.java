package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cmcc.numberportable.provider.ContactInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The oldest generation's contacts tab: lists the phone's contact. */
@RunWith(RobolectricTestRunner.class)
public class ActivityContactListTest {

    /**
     * Each row's view is built fresh from the adapter, so rows that are off-screen count too, and
     * a section heading adds its letter as a row of its own.
     */
    private static List<String> shownRows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.addAll(StartProgram.shownTexts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    @Test
    public void listsThePhonesContactOnceUnderItsLetterAndAgainWhenASearchIsCleared() {
        StartProgram.phoneData();
        ContactInfoProvider.refreshContact();

        ActivityContactList activity = Robolectric.buildActivity(ActivityContactList.class).setup().get();
        StartProgram.settle();

        ListView list = (ListView) activity.findViewById(R.id.contactlist);
        assertTrue(list.isShown());
        // The contact's section letter heads the list as its own row, before the name.
        List<String> all = Arrays.asList("Z", StartProgram.CONTACT_NAME);
        assertEquals(all, shownRows(list));

        EditText search = (EditText) activity.findViewById(R.id.contact_search);
        // A name that matches no contact empties the list; clearing the search must bring back the
        // full list with its heading.
        search.setText("李四");
        StartProgram.settle();
        assertEquals(0, list.getAdapter().getCount());
        search.setText("");
        StartProgram.settle();
        assertEquals(all, shownRows(list));
    }
}
