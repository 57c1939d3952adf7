package com.cmcc.numberportable.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.contacts.ContactsDetailActivity;
import com.cmcc.numberportable.activity.contacts.NewOrEditContactsActivity;
import com.cmcc.numberportable.activity.contacts.SelectContactsActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.SPDataUtils;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab: a contact's detail (call and text through a vice number), a new contact and its
 * edit, and a vice number's group filled and emptied through the contacts picker.
 */
@RunWith(RobolectricTestRunner.class)
public class MainContactsFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void phone() throws Exception {
        TabHost.clicksEnabled();
        TabHost.trackBackground();
        PhoneData.install();
        shadowOf((Application) context).grantPermissions(Manifest.permission.CALL_PHONE);
        ReflectionHelpers.setStaticField(ContactsHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MainContactsFragment.class, "contactsObserverRegistered", false);
        SettingUtil.saveMainNumber(context, PhoneData.LINE_NUMBER);
        ArrayList<ViceNumberInfo> vices = new ArrayList<>();
        ViceNumberInfo vice = new ViceNumberInfo();
        vice.CallingID = "1";
        vice.Number = "14700000001";
        vice.NickName = "工作";
        vice.bussinessStatus = "1";
        vice.state = "0";
        vices.add(vice);
        ViceNumberDao.syncViceNumbers(context, vices);
    }

    /** Lets butterknife's debouncing re-enable clicks for the tests that follow. */
    @After
    public void idle() throws Exception {
        TabHost.settle();
    }

    private void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        Uri raw = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawId = Long.parseLong(raw.getLastPathSegment());
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /** name -> numbers of the phone's contacts, as the phone holds them. */
    private List<String> phoneNumbers() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.NUMBER)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + ":" + c.getString(1));
            }
        }
        return rows;
    }

    private static MainContactsFragment contactsTab(int rows) throws Exception {
        MainContactsFragment tab = TabHost.show(new MainContactsFragment());
        TabHost.await(() -> tab.mRvContacts.getAdapter().getItemCount() == rows);
        return tab;
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private static void click(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickOption(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.lv_option);
        shadowOf(options).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void detailCallsAndTextsANumberThroughTheChosenViceNumber() throws Exception {
        addContact("张三", "13900000001");
        MainContactsFragment tab = contactsTab(2);
        // row 0 is the vice number header of a signed-in user
        click(TabHost.row(tab.mRvContacts, 1).findViewById(R.id.ll_contacts));
        ContactsDetailActivity detail = next(tab.getActivity(), ContactsDetailActivity.class);
        assertEquals("张三", ((android.widget.TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        click(TabHost.row(list(detail, R.id.rv_numbers), 0).findViewById(R.id.iv_dial));
        Dialog chooser = ShadowDialog.getLatestDialog();
        // the main number heads the picker, vice number 1 follows
        shadowOf((ListView) chooser.findViewById(R.id.lv_option)).performItemClick(1);
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12583113900000001", call.getDataString());

        click(TabHost.row(list(detail, R.id.rv_numbers), 0).findViewById(R.id.iv_send_sms));
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_option)).performItemClick(1);
        ShadowLooper.idleMainLooper();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals("13900000001", sms.getStringExtra("EXTRA_ADDRESS"));
        assertEquals("1", sms.getStringExtra("EXTRA_CALLING_ID"));
    }

    @Test
    public void aContactAddedInThePhoneShowsAfterTheAppIsStartedAgain() throws Exception {
        // the flag an earlier run of the app left in its preferences
        SPDataUtils.getInstance().saveBoolean("REGISTER_CONTACTS_OBSERVER", true);
        MainContactsFragment tab = contactsTab(0);
        addContact("钱七", "13900000005");
        TabHost.await(() -> tab.mRvContacts.getAdapter().getItemCount() == 2);
    }

    @Test
    public void newContactIsSavedAndEdited() throws Exception {
        MainContactsFragment tab = contactsTab(0);
        click(tab.getView().findViewById(R.id.iv_add));
        NewOrEditContactsActivity create = next(tab.getActivity(), NewOrEditContactsActivity.class);
        ((EditText) TabHost.row(list(create, R.id.rv_contacts), 0).findViewById(R.id.et_name)).setText("李四");
        ((EditText) TabHost.row(list(create, R.id.rv_contacts), 1).findViewById(R.id.et_number)).setText("13900000002");
        click(create.findViewById(R.id.tv_save));
        TabHost.await(create::isFinishing);
        assertEquals(List.of("李四:13900000002"), phoneNumbers());

        TabHost.await(() -> tab.mRvContacts.getAdapter().getItemCount() == 2);
        click(TabHost.row(tab.mRvContacts, 1).findViewById(R.id.ll_contacts));
        ContactsDetailActivity detail = next(tab.getActivity(), ContactsDetailActivity.class);
        click(detail.findViewById(R.id.iv_more));
        pickOption(0);
        NewOrEditContactsActivity edit = next(detail, NewOrEditContactsActivity.class);
        assertEquals(context.getString(R.string.edit_contacts), ((android.widget.TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) TabHost.row(list(edit, R.id.rv_contacts), 0).findViewById(R.id.et_name)).setText("李四光");
        ((EditText) TabHost.row(list(edit, R.id.rv_contacts), 1).findViewById(R.id.et_number)).setText("13900000022");
        click(edit.findViewById(R.id.tv_save));
        TabHost.await(edit::isFinishing);
        assertEquals(List.of("李四光:13900000022"), phoneNumbers());
        TabHost.await(() -> "李四光".equals(((android.widget.TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void contactsArePutIntoAViceNumberGroupAndTakenOut() throws Exception {
        addContact("王五", "13900000003");
        addContact("赵六", "13900000004");
        MainContactsFragment tab = contactsTab(3);
        click(TabHost.row(tab.mRvContacts, 0).findViewById(R.id.ll_fuhao1));
        TabHost.await(() -> tab.mRvContacts.getAdapter().getItemCount() == 0);
        assertEquals("工作", tab.mTvTitle.getText().toString());

        click(tab.mIvMore);
        pickOption(0);
        SelectContactsActivity add = next(tab.getActivity(), SelectContactsActivity.class);
        TabHost.await(() -> list(add, R.id.rv_contacts).getAdapter().getItemCount() == 2);
        click(add.findViewById(R.id.tv_select));
        click(add.findViewById(R.id.tv_add));
        TabHost.await(add::isFinishing);
        assertEquals(List.of("王五:12583113900000003", "赵六:12583113900000004"), phoneNumbers().subList(0, 2));
        TabHost.await(() -> tab.mRvContacts.getAdapter().getItemCount() == 2);

        click(tab.mIvMore);
        pickOption(1);
        SelectContactsActivity remove = next(tab.getActivity(), SelectContactsActivity.class);
        TabHost.await(() -> list(remove, R.id.rv_contacts).getAdapter().getItemCount() == 2);
        click(TabHost.row(list(remove, R.id.rv_contacts), 0).findViewById(R.id.ll_contacts));
        click(remove.findViewById(R.id.tv_remove));
        TabHost.await(remove::isFinishing);
        TabHost.await(() -> tab.mRvContacts.getAdapter().getItemCount() == 1);
        List<String> left = phoneNumbers();
        assertTrue(left.toString(), left.contains("赵六:12583113900000004"));
        assertTrue(left.toString(), !left.contains("王五:12583113900000003"));
    }
}
