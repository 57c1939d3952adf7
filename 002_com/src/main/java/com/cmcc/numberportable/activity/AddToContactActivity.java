package com.cmcc.numberportable.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.fragment.BatchDelFragment;
import com.cmcc.numberportable.provider.ContactInfoProvider;

/**
 * 添加到已有联系人：列出联系人（BatchDelFragment 的"加入联系人"模式），选中后带着号码（"number"）、
 * 邮箱（"email"）进入联系人编辑
 */
public class AddToContactActivity extends BaseActivity {

    /** 列出的联系人分组，"0"为全部联系人 */
    public String mGroupId = "0";
    /**
     * Never null: a missing or empty extra becomes "".
     */
    public String mNumber = "";
    public String mEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdh_activity_add_to_contact);
        String number = getIntent().getStringExtra("number");
        String email = getIntent().getStringExtra("email");
        mNumber = TextUtils.isEmpty(number) ? "" : number;
        mEmail = TextUtils.isEmpty(email) ? "" : email;
        // 全部联系人的列表取自通讯录缓存，未加载时先加载
        if (ContactInfoProvider.contactsTableMatrixCursor == null) {
            new ContactInfoProvider().queryAllInContactsTable(this);
        }
        // Only on first creation; after recreation the fragment manager restores BatchDelFragment,
        // and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.add_to_contact_container, new BatchDelFragment())
                    .commit();
        }
    }
}
