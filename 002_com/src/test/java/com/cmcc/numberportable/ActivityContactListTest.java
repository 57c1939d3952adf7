package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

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
        List<String> all = Arrays.asList("Z", StartProgram.CONTACT_NAME);
        assertEquals(all, shownRows(list));

        EditText search = (EditText) activity.findViewById(R.id.contact_search);
        search.setText("李四");
        StartProgram.settle();
        assertEquals(0, list.getAdapter().getCount());
        search.setText("");
        StartProgram.settle();
        assertEquals(all, shownRows(list));
    }

    @Test
    public void theBatchProgressNotificationShowsTheSentCountOfTheBatch() {
        StartProgram.phoneData();
        ActivityContactList activity = Robolectric.buildActivity(ActivityContactList.class).setup().get();
        ActivityContactList.batchTotalCount = 10;
        ActivityContactList.batchSentCount = 4;
        activity.showProgressNotification(10, 3, "1/10");
        activity.updateProgressNotification("4/10");

        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(12);
        ProgressBar bar = (ProgressBar) shown.contentView.apply(activity, null).findViewById(R.id.stop_batch_progress);
        assertEquals(10, bar.getMax());
        assertEquals(4, bar.getProgress());
    }
}
