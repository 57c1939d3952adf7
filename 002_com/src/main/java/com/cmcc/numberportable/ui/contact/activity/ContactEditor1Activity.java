package com.cmcc.numberportable.ui.contact.activity;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.contactProvider.ContactProvider;
import com.cmcc.numberportable.helper.AccountStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建或编辑联系人的姓名和号码。
 * "contactId"大于0时编辑该联系人：带"phonenumber"时把这个号码加给他，否则可改他的第一个号码；
 * 没有"contactId"时新建联系人，号码取"phonenumber"，邮箱取"email"。保存后 RESULT_OK 返回。
 */
public class ContactEditor1Activity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText numberEdit;
    private long contactId;
    private String addedNumber;
    private String oldNumber;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdh_activity_contact_editor1);
        nameEdit = (EditText) findViewById(R.id.contact_editor_name);
        numberEdit = (EditText) findViewById(R.id.contact_editor_number);
        findViewById(R.id.contact_editor_cancel).setOnClickListener(this);
        findViewById(R.id.contact_editor_save).setOnClickListener(this);

        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("contactId");
        contactId = id instanceof Number ? ((Number) id).longValue() : 0;
        addedNumber = getIntent().getStringExtra("phonenumber");
        email = getIntent().getStringExtra("email");
        TextView title = (TextView) findViewById(R.id.contact_editor_title);
        if (contactId > 0) {
            title.setText(R.string.contact_editor_edit);
            nameEdit.setText(ContactProvider.getLinkerNameById(this, (int) contactId));
            List<String> numbers = ContactProvider.getNumbersByContactId(this, (int) contactId);
            oldNumber = numbers.isEmpty() ? null : numbers.get(0);
            numberEdit.setText(TextUtils.isEmpty(addedNumber) ? oldNumber : addedNumber);
        } else {
            title.setText(R.string.contact_editor_new);
            numberEdit.setText(addedNumber);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contact_editor_cancel) {
            finish();
        } else if (v.getId() == R.id.contact_editor_save) {
            String name = nameEdit.getText().toString().trim();
            String number = numberEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(number)) {
                Toast.makeText(this, R.string.contact_editor_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (contactId > 0) {
                    update(name, number);
                } else {
                    insert(name, number);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            AccountStore.reloadContacts(this);
            setResult(RESULT_OK);
            finish();
        }
    }

    private void insert(String name, String number) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null).build());
        if (!TextUtils.isEmpty(name)) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, name).build());
        }
        if (!TextUtils.isEmpty(number)) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, number)
                    .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
        }
        if (!TextUtils.isEmpty(email)) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.DATA, email)
                    .withValue(Email.TYPE, Email.TYPE_HOME).build());
        }
        getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    private void update(String name, String number) {
        int rawContactId = ContactProvider.getRawContactId(this, String.valueOf(contactId));
        String[] nameArgs = {String.valueOf(rawContactId), StructuredName.CONTENT_ITEM_TYPE};
        ContentValues values = new ContentValues();
        values.put(StructuredName.DISPLAY_NAME, name);
        if (getContentResolver().update(Data.CONTENT_URI, values,
                Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", nameArgs) == 0
                && !TextUtils.isEmpty(name)) {
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            getContentResolver().insert(Data.CONTENT_URI, values);
        }
        if (TextUtils.isEmpty(number) || number.equals(oldNumber)) {
            return;
        }
        values = new ContentValues();
        values.put(Phone.NUMBER, number);
        if (TextUtils.isEmpty(addedNumber) && oldNumber != null) {
            // 改第一个号码
            getContentResolver().update(Data.CONTENT_URI, values,
                    Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND " + Phone.NUMBER + "=?",
                    new String[]{String.valueOf(rawContactId), Phone.CONTENT_ITEM_TYPE, oldNumber});
        } else {
            // 加一个号码
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
            getContentResolver().insert(Data.CONTENT_URI, values);
        }
    }
}
