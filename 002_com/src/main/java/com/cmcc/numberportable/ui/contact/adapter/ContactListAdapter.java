package com.cmcc.numberportable.ui.contact.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.ContactAdapter;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.ui.contact.fragment.ContactGroupRemoveContactFragment;

import java.util.ArrayList;

/**
 * 分组成员列表：字母标题行和联系人行；勾选的联系人以 "id,姓名,号码" 记在 fragment 的 selectedKeys 里
 */
public class ContactListAdapter extends BaseAdapter {

    private static final int TYPE_LETTER = 0;
    private static final int TYPE_CONTACT = 1;

    public ContactGroupRemoveContactFragment fragment;
    private ArrayList<SelectContact> contacts;
    private LayoutInflater inflater;
    private int mode = ContactAdapter.Contact_SEE_MODE;
    private String filterText = "";
    private boolean flinging;
    private int choosedColor;
    private int unChoosedColor;
    private int searchColor;

    public ContactListAdapter(Context context, ArrayList<SelectContact> contacts, ContactGroupRemoveContactFragment fragment) {
        this.fragment = fragment;
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
        this.choosedColor = context.getResources().getColor(R.color.msg_batch_deleted_choosed);
        this.unChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
        this.searchColor = context.getResources().getColor(R.color.contact_main_search_cor);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setContacts(ArrayList<SelectContact> contacts) {
        this.contacts = contacts;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    /** 快速滑动时不刷新分组标签等细节，只显示姓名 */
    public void setFlinging(boolean flinging) {
        this.flinging = flinging;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows whose contact_id is ISNOTACONTACTID are letter headers. The two types must match
        // getViewTypeCount so a recycled view always has the right layout.
        return contacts.get(position).contact_id == ContactInfoProvider.ISNOTACONTACTID ? TYPE_LETTER : TYPE_CONTACT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectContact contact = contacts.get(position);
        if (getItemViewType(position) == TYPE_LETTER) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lianxirenzimu, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.zimu)).setText(contact.spy);
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_group_contact_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.contact_name);
        TextView number = (TextView) convertView.findViewById(R.id.contact_number);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
        // The number line is shown only in search mode, and only then are name and number
        // highlighted.
        boolean search = mode == ContactAdapter.Contact_SEARCH_MODE;
        name.setText(search ? highlight(contact.conatactName) : contact.conatactName);
        number.setText(search ? highlight(contact.contactNumber) : contact.contactNumber);
        number.setVisibility(search ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.fuhaoname)).setText(flinging ? "" : contact.fuhaonameValue);

        // The selection key is the whole string "id,name,number", e.g. "7,A,123". selectedKeys
        // holds only this format.
        String key = contact.contact_id + "," + contact.conatactName + "," + contact.contactNumber;
        boolean checked = fragment.selectedKeys.contains(key);
        // The key rides on the view tag, and the listener is replaced on every bind. A recycled
        // checkbox therefore always acts for the row it now shows.
        checkBox.setTag(key);
        checkBox.setChecked(checked);
        convertView.setBackgroundColor(checked ? choosedColor : unChoosedColor);
        final View row = convertView;
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox box = (CheckBox) v;
                if (box.isChecked()) {
                    fragment.selectedKeys.add(v.getTag().toString());
                } else {
                    fragment.selectedKeys.remove(v.getTag().toString());
                }
                row.setBackgroundColor(box.isChecked() ? choosedColor : unChoosedColor);
                // The fragment recounts selectedKeys after each toggle.
                fragment.refreshBottomBar();
            }
        });
        return convertView;
    }

    /** 搜索时把命中的部分标色 */
    private CharSequence highlight(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(filterText)) {
            return text;
        }
        // Matching ignores case and colours only the first hit. For example, "Anna" with filter
        // "nn" gives start 1 and colours characters 1 to 3.
        int start = text.toLowerCase().indexOf(filterText.toLowerCase());
        if (start < 0) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(searchColor), start, start + filterText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
