package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.adapter.AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The oldest generation's number list: a tapped number opens its contact list, which shows the contacts bound to it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFuHaoContactList1Test {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void aTappedViceNumberShowsItsContacts() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        FuHaoBean binding = new FuHaoBean();
        binding.setContactId("1");
        binding.setContactName(StartProgram.CONTACT_NAME);
        binding.setContactNumber(StartProgram.CONTACT_NUMBER);
        binding.setCallingId("1");
        new FuHaoDBContentResolver(RuntimeEnvironment.getApplication()).insert(binding);

        ActivityFuhaoList1 list = Robolectric.buildActivity(ActivityFuhaoList1.class).setup().get();
        StartProgram.settle();
        ListView rows = (ListView) list.findViewById(R.id.fuhao_list);
        int vice1 = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("1".equals(((LayoutFuhaoListAdapterBean) rows.getAdapter().getItem(i)).id)) {
                vice1 = i;
            }
        }
        assertTrue("vice number 1 listed", vice1 >= 0);
        shadowOf(rows).performItemClick(vice1);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityFuHaoContactList1.class.getName(), started.getComponent().getClassName());

        ActivityFuHaoContactList1 contacts = Robolectric.buildActivity(ActivityFuHaoContactList1.class, started).setup().get();
        StartProgram.settle();
        assertEquals("副号1", ((TextView) contacts.findViewById(R.id.title_txtview)).getText().toString());
        List<String> shown = StartProgram.shownTexts(contacts.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(StartProgram.CONTACT_NAME));
    }
}
