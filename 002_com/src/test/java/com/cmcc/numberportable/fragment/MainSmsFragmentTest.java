package com.cmcc.numberportable.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.sms.NewSmsActivity;
import com.cmcc.numberportable.activity.sms.SmsDetailActivity;
import com.cmcc.numberportable.adapter.SmsAdapter;
import com.cmcc.numberportable.bean.SmsConversation;
import com.cmcc.numberportable.utils.SmsHelper;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SMS tab: a conversation opened from the list takes a new message, a new message goes to two
 * recipients, and an empty message is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSmsFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void phone() throws Exception {
        TabHost.clicksEnabled();
        TabHost.trackBackground();
        PhoneData.install();
        ReflectionHelpers.setStaticField(ContactsHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SmsHelper.class, "sInstance", null);
        // the default SmsManager outlives a test: what an earlier test sent is forgotten
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    @After
    public void idle() throws Exception {
        TabHost.settle();
    }

    private void received(String address, String body) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.BODY, body);
        values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        values.put(Telephony.Sms.READ, 0);
        context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
    }

    /** type:address:body of the phone's messages, oldest first. */
    private List<String> messages() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[]{Telephony.Sms.TYPE, Telephony.Sms.ADDRESS, Telephony.Sms.BODY}, null, null,
                Telephony.Sms._ID)) {
            while (c.moveToNext()) {
                rows.add(c.getInt(0) + ":" + c.getString(1) + ":" + c.getString(2));
            }
        }
        return rows;
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private static void click(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private SmsDetailActivity openThread() throws Exception {
        received("13900000031", "晚上一起吃饭？");
        MainSmsFragment tab = TabHost.show(new MainSmsFragment());
        TabHost.await(() -> tab.mRvSms.getAdapter().getItemCount() == 1);
        TabHost.row(tab.mRvSms, 0).performClick();
        SmsDetailActivity thread = next(tab.getActivity(), SmsDetailActivity.class);
        TabHost.await(() -> list(thread, R.id.rv_sms).getAdapter().getItemCount() == 1);
        return thread;
    }

    @Test
    public void messageSentInAThreadIsShownInIt() throws Exception {
        SmsDetailActivity thread = openThread();
        ((EditText) thread.findViewById(R.id.et_content)).setText("好的，七点见");
        click(thread, R.id.iv_send);

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("13900000031", sent.getDestinationAddress());
        assertEquals("好的，七点见", String.join("", sent.getParts()));
        TabHost.await(() -> list(thread, R.id.rv_sms).getAdapter().getItemCount() == 2);
        assertEquals(List.of("1:13900000031:晚上一起吃饭？", "2:13900000031:好的，七点见"), messages());
        assertEquals("", ((EditText) thread.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        SmsDetailActivity thread = openThread();
        ((EditText) thread.findViewById(R.id.et_content)).setText("   ");
        click(thread, R.id.iv_send);

        // the send button does nothing until there is text: no message, no dialog, the text stays
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        assertEquals(List.of("1:13900000031:晚上一起吃饭？"), messages());
        assertEquals("   ", ((EditText) thread.findViewById(R.id.et_content)).getText().toString());
        assertNull(shadowOf(thread).getNextStartedActivity());
    }

    @Test
    public void newMessageGoesToTwoRecipients() throws Exception {
        MainSmsFragment tab = TabHost.show(new MainSmsFragment());
        click(tab.getActivity(), R.id.iv_add);
        NewSmsActivity write = next(tab.getActivity(), NewSmsActivity.class);
        EditText receiver = (EditText) write.findViewById(R.id.et_receiver);
        // a typed number is offered as the first row of the search and taken from there
        receiver.setText("13900000041");
        RecyclerView offered = list(write, R.id.rv_receiver);
        TabHost.await(() -> offered.getAdapter().getItemCount() > 0);
        TabHost.row(offered, 0).performClick();
        // the second one is taken as typed when the message is sent
        receiver.setText("13900000042");
        ((EditText) write.findViewById(R.id.et_content)).setText("周末开会");
        click(write, R.id.iv_send);

        assertEquals(List.of("2:13900000041:周末开会", "2:13900000042:周末开会"), messages());
        SmsDetailActivity thread = next(write, SmsDetailActivity.class);
        TabHost.await(() -> list(thread, R.id.rv_sms).getAdapter().getItemCount() == 2);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pinnedEntryLeavesTheLastConversationShown() {
        SmsAdapter adapter = new SmsAdapter(context);
        adapter.setConversations(Arrays.asList(conversation("张三"), conversation("李四")));
        SmsConversation pinned = conversation("多号君");
        pinned.setDuohaojun(true);
        adapter.setPinnedConversation(pinned);

        assertEquals(3, adapter.getItemCount());
        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder last = rows.onCreateViewHolder(new FrameLayout(context), SmsAdapter.VIEW_TYPE_NORMAL);
        rows.onBindViewHolder(last, 2);
        assertEquals("李四", ((TextView) last.itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    private static SmsConversation conversation(String name) {
        SmsConversation conversation = new SmsConversation();
        conversation.setName(name);
        conversation.setContent("");
        return conversation;
    }
}
