package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.adapter.AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The oldest generation's number list: a tapped number opens its contact list, which shows the contacts bound
 * to it; a contact chosen there gets a message on the new-message screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFuHaoContactList1Test {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void aTappedViceNumberListsItsContactsForAMessage() throws Exception {
        // the user has named vice number 1; its contacts are kept under that name
        messageAContactOfViceNumber1("工作");
    }

    @Test
    public void anUnnamedViceNumbersContactGetsAMessage() throws Exception {
        // vice number 1 keeps the empty name it has after sign-in
        messageAContactOfViceNumber1(null);
    }

    /**
     * Binds the phone's contact to calling ID 1, opens vice number 1 from the number list, and
     * checks that the contact listed there reaches the new-message screen as its only recipient.
     */
    private void messageAContactOfViceNumber1(String alias) throws Exception {
        List<String> vices = StartProgram.startServer();
        // The name is set on the server before sign-in, so the phone signs in with vice number 1
        // already named.
        if (alias != null) {
            StartProgram.state().user(StartProgram.MAIN).vice(vices.get(0)).alias = alias;
        }
        StartProgram.phoneData();
        StartProgram.signIn();
        // The binding goes straight into the local table; this is what makes the contact appear
        // under vice number 1.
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
            // The row is found by its calling ID rather than by its text, which changes with the
            // name the user gave the number.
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
        // The title reads "副号1" whether the number has a name or not.
        assertEquals("副号1", ((TextView) contacts.findViewById(R.id.title_txtview)).getText().toString());
        List<String> shown = StartProgram.shownTexts(contacts.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(StartProgram.CONTACT_NAME));

        // the chosen contact gets a message: the new-message screen opens with the contact as its recipient
        ListView contactRows = (ListView) contacts.findViewById(R.id.contactlist);
        for (int i = 0; i < contactRows.getAdapter().getCount(); i++) {
            Object row = contactRows.getAdapter().getItem(i);
            // Rows that are not contacts are skipped; the contact is found by its display name.
            if (row instanceof SelectContact && StartProgram.CONTACT_NAME.equals(((SelectContact) row).conatactName)) {
                shadowOf(contactRows).performItemClick(i);
            }
        }
        // The send button opens the new-message screen for the contacts checked above.
        contacts.findViewById(R.id.send_msg_btn).performClick();
        Intent compose = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ActivityCreateMessage.class.getName(), compose.getComponent().getClassName());
        ActivityCreateMessage create = Robolectric.buildActivity(ActivityCreateMessage.class, compose).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, create.recipientEdit.getChoosedContacts().size());
        assertEquals(StartProgram.CONTACT_NUMBER, create.recipientEdit.getChoosedContacts().get(0).number);
        StartProgram.stopTimersOf(create);
    }
}
