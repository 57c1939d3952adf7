package com.cmcc.numberportable.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.component.ContactPopupWindow;
import com.cmcc.numberportable.ui.component.TitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * 筛选 on the messages tab, from the program's start: the popup lists 副号 and 全部, and each choice
 * filters the conversation list and is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMessageFilterTest {
    /**
     * A message from a plain number, not through a vice number. Only the 全部 filter shows it.
     */
    private static final String MAIN_SENDER = "13900000002";
    private static final String MAIN_BODY = "主号收到的短信";

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    /**
     * Opens the filter popup from the title bar's right button. The popup is reached through the
     * private fields mGroupWindow and menuPopUp, so renaming them breaks this helper.
     */
    private static ListView openFilter(MainMessageFragment tab) {
        TitleBar titleBar = (TitleBar) tab.getView().findViewById(R.id.title_bar);
        titleBar.getView(R.id.title_bar_right).performClick();
        ContactPopupWindow window = ReflectionHelpers.getField(tab, "mGroupWindow");
        PopupWindow popup = ReflectionHelpers.getField(window, "menuPopUp");
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.lv_Items);
    }

    private static void choose(ListView rows, int position) {
        // Passes the row's view as the ListView would, then settles so the reload for the chosen
        // filter is shown.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, 0);
        StartProgram.settle();
    }

    @Test
    public void filterSwitchesBetweenViceNumbersAndAll() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        ContentValues sms = new ContentValues();
        sms.put("address", MAIN_SENDER);
        sms.put("body", MAIN_BODY);
        sms.put("type", 1);
        // The message is in the inbox before the tab first loads.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        StartProgram.signIn();
        MainActivity activity = StartProgram.openMain();
        Fragment fragment = StartProgram.chooseTab(activity, 1);
        MainMessageFragment tab = (MainMessageFragment) fragment;

        ListView rows = openFilter(tab);
        assertEquals(2, rows.getCount());
        assertEquals(Arrays.asList("副号"), StartProgram.shownTexts(rows.getAdapter().getView(0, null, rows)));
        assertEquals(Arrays.asList("全部"), StartProgram.shownTexts(rows.getAdapter().getView(1, null, rows)));

        choose(rows, 1);
        // 全部 is kept as -1 and 副号 as -2.
        assertEquals("-1", GuideProvider.getChooseMsgRecsordsByID(activity));
        // Choosing an item closes the popup.
        assertFalse(((PopupWindow) ReflectionHelpers.getField(ReflectionHelpers.getField(tab, "mGroupWindow"), "menuPopUp")).isShowing());
        assertTrue(StartProgram.shownTexts(tab.getView()).containsAll(Arrays.asList(MAIN_BODY, StartProgram.SMS_BODY)));

        choose(openFilter(tab), 0);
        assertEquals("-2", GuideProvider.getChooseMsgRecsordsByID(activity));
        assertTrue(StartProgram.shownTexts(tab.getView()).contains(StartProgram.SMS_BODY));
        assertFalse(StartProgram.shownTexts(tab.getView()).contains(MAIN_BODY));
    }
}
