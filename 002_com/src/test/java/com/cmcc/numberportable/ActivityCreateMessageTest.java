package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.provider.ContactInfoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephony;

import java.time.Duration;

/**
 * The oldest generation's group message: the contacts chosen on the batch screen come to the new-message
 * screen as its recipients; the text goes out from the vice number chosen for it (12583 + CallingID before
 * the number), is written to the phone's sent box, and its conversation opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCreateMessageTest {

    /**
     * The server is stopped after every test so the next test starts with a fresh one.
     */
    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void sendsToTheChosenContactFromTheChosenViceNumber() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        ContactInfoProvider.refreshContact();
        // The app is made the default SMS app, the role Android requires for writing to the SMS
        // provider, so the sent message can be found in the sent box.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());

        ActivityBatchMessage batch = Robolectric.buildActivity(ActivityBatchMessage.class,
                new Intent().putExtra("groupId", "0")).setup().get();
        StartProgram.settle();
        // Chooses every listed contact; the phone holds one, so exactly one recipient is expected
        // below.
        batch.findViewById(R.id.btn_chooseAll).performClick();
        batch.findViewById(R.id.btn_send).performClick();
        Intent compose = shadowOf(batch).getNextStartedActivity();
        assertEquals(ActivityCreateMessage.class.getName(), compose.getComponent().getClassName());

        ActivityCreateMessage create = Robolectric.buildActivity(ActivityCreateMessage.class, compose).setup().get();
        // Lets the posted work that fills in the recipients run before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, create.recipientEdit.getChoosedContacts().size());
        assertEquals(StartProgram.CONTACT_NUMBER, create.recipientEdit.getChoosedContacts().get(0).number);

        ((EditText) create.findViewById(R.id.et_send_msg)).setText("下午三点见");
        create.findViewById(R.id.btn_msg_send).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the sender chooser", chooser);
        ListView rows = chooser.getListView();
        int vice1 = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Offered senders are matched by the start of their text; if several match, the last
            // one is taken.
            if (rows.getAdapter().getItem(i).toString().startsWith("副号1")) {
                vice1 = i;
            }
        }
        assertTrue("vice number 1 offered", vice1 >= 0);
        shadowOf(rows).performItemClick(vice1);
        StartProgram.settle();

        // Type 2 is the sent box in Android's SMS provider.
        Cursor sent = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms/"),
                new String[] {"address", "body"}, "type = 2", null, null);
        assertTrue(sent.moveToFirst());
        // The address is 12583, then calling ID 1, then the number: "125831" + the contact's
        // number.
        assertEquals("125831" + StartProgram.CONTACT_NUMBER, sent.getString(0));
        assertEquals("下午三点见", sent.getString(1));
        sent.close();
        assertTrue(create.isFinishing());
        StartProgram.stopTimersOf(create);

        // After sending, the screen opens the conversation with the contact.
        Intent thread = shadowOf(create).getNextStartedActivity();
        assertEquals(ActivityShowMessage.class.getName(), thread.getComponent().getClassName());
        ActivityShowMessage show = Robolectric.buildActivity(ActivityShowMessage.class, thread).setup().get();
        StartProgram.settle();
        assertTrue(StartProgram.shownTexts(show.getWindow().getDecorView()).contains("下午三点见"));
    }

    /** A contact bound to vice number 2 gets the message from vice number 2 without being asked. */
    @Test
    public void sendsFromTheViceNumberTheContactIsBoundTo() throws Exception {
        // No server is started here: the binding is written straight to the local table, so no
        // sender chooser is expected.
        StartProgram.phoneData();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        FuHaoBean binding = new FuHaoBean();
        binding.setContactId("1");
        binding.setContactName(StartProgram.CONTACT_NAME);
        binding.setContactNumber(StartProgram.CONTACT_NUMBER);
        binding.setCallingId("2");
        new FuHaoDBContentResolver(RuntimeEnvironment.getApplication()).insert(binding);

        ActivityCreateMessage create = Robolectric.buildActivity(ActivityCreateMessage.class, new Intent()
                .putExtra("address", StartProgram.CONTACT_NUMBER)
                .putExtra("contactName", StartProgram.CONTACT_NAME)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText text = (EditText) create.findViewById(R.id.et_send_msg);
        // The hint names vice number 2 before anything is sent, which shows that the binding was
        // read when the screen opened.
        assertEquals("副号2发送", text.getHint().toString());

        text.setText("收到");
        create.findViewById(R.id.btn_msg_send).performClick();
        StartProgram.settle();

        Cursor sent = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms/"),
                new String[] {"address"}, "type = 2", null, null);
        assertTrue(sent.moveToFirst());
        // Calling ID 2 gives the prefix "125832".
        assertEquals("125832" + StartProgram.CONTACT_NUMBER, sent.getString(0));
        sent.close();
        StartProgram.stopTimersOf(create);
    }
}
