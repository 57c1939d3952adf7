/*
 * Backs a contact picker list from a cursor that mixes index rows with contact-number rows. Picked
 * rows are kept as strings of the form contactId,name,number. getItemViewType tells the two kinds
 * apart by the _id column, newView inflates the matching layout and holder, and bindView fills it.
 * For contact rows, bindView also checks the box when the row's string is in selectedContents and
 * attaches a click handler that toggles it. Every selection change is reported to the hosting
 * SmsAddReceiverActivity through refreshSelection. Several methods move the shared cursor, so its
 * position changes as a side effect of calling them.
 */
package com.cmcc.numberportable.ui.sms.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.helper.ContactCache;
import com.cmcc.numberportable.ui.sms.activity.SmsAddReceiverActivity;
import com.cmcc.numberportable.utils.GenGroupLayout;

import java.util.ArrayList;

public class SmsAddReceiverAdapter extends CursorAdapter {
    public static final String TAG = SmsAddReceiverAdapter.class.getSimpleName();
    /**
     * Joins contact id, name and number into one selection key. Keys are only ever compared whole
     * with equals, never split.
     */
    public static final String SEPARATOR = ",";
    private static final int VIEW_TYPE_INDEX = 0;
    private static final int VIEW_TYPE_CONTACT = 1;
    private final LayoutInflater inflater;
    /**
     * Key of the row most recently checked by a click. Unchecking leaves it as it is, and
     * clearLastSelectedTag sets it to an empty string.
     */
    private String lastSelectedTag;
    /**
     * getSelectedContents returns this same list rather than a copy, so callers see and can change
     * the live selection.
     */
    private ArrayList<String> selectedContents = new ArrayList<>();
    /**
     * Null when the adapter is built with another Activity. In that case contact rows hide their
     * checkbox and get no listener or colour update.
     */
    private SmsAddReceiverActivity host;

    public SmsAddReceiverAdapter(Activity context, Cursor c, ArrayList<String> selectedContactsId) {
        super(context, c);
        // Null or empty means nothing is selected at the start. Otherwise the given keys are
        // copied in.
        if (selectedContactsId != null && selectedContactsId.size() > 0) {
            selectedContents.addAll(selectedContactsId);
        }
        if (context instanceof SmsAddReceiverActivity) {
            host = (SmsAddReceiverActivity) context;
        }
        LogUtil2.info(TAG, "cursor.getCount()=" + ((c == null) ? "null" : c.getCount()));
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;
        try {
            // CursorAdapter has already moved the cursor to this row, and getItemViewType moves it
            // to the same position again.
            int viewType = getItemViewType(cursor.getPosition());
            switch (viewType) {
                case VIEW_TYPE_INDEX:
                    view = inflater.inflate(R.layout.lianxirenzimu, parent, false);
                    IndexViewHolder indexViewHolder = new IndexViewHolder(view);
                    view.setTag(indexViewHolder);
                    break;
                case VIEW_TYPE_CONTACT:
                    view = inflater.inflate(R.layout.hdh_item_sms_add_receiver, parent, false);
                    ContactViewHolder contactViewHolder = new ContactViewHolder(view);
                    view.setTag(contactViewHolder);
                    break;
                default:
                    LogUtil2.error(TAG, "Illegal view type");
                    break;
            }
        } catch (Exception ex) {
            LogUtil2.error(TAG, ex.getMessage());
        }
        // Null is returned if the view type is unknown or inflation throws.
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            // The holder type set in newView decides the branch, so a recycled view is filled the
            // way it was built.
            if (view.getTag() instanceof IndexViewHolder) {
                IndexViewHolder indexViewHolder = (IndexViewHolder) view.getTag();
                String index = cursor.getString(cursor.getColumnIndex("spy"));
                indexViewHolder.zimu.setText(index);
            } else if (view.getTag() instanceof ContactViewHolder) {
                ContactViewHolder contactViewHolder = (ContactViewHolder) view.getTag();
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                String number = cursor.getString(cursor.getColumnIndex("data1"));
                // contact_id is read as an int and widened to long, so ids beyond int range are
                // not kept.
                long contactId = cursor.getInt(cursor.getColumnIndex("contact_id"));
                String contactIdStr = String.valueOf(contactId);
                contactViewHolder.contactName.setText(name);
                contactViewHolder.contactName.setTag(android.R.attr.tag);
                contactViewHolder.contactNumber.setText(number);
                contactViewHolder.contactIDHide.setText(contactIdStr);

                GenGroupLayout.getGroupLy(context, contactViewHolder.contactNumberTagLinear, contactId, number, null, false);

                /**
                 * 初始化checkBox、nameTextView、itemLayout，绑定监听器
                 */
                if (host != null) {
                    // 绑定所有需要的监听器
                    bindClickListener(contactViewHolder);

                    // 初始化checkbox的状态和tag属性
                    updateCheckbox(contactViewHolder, name, number, contactIdStr);

                    // 判断当前位置是否需要显示名称
                    updateNameColor(context, cursor, contactViewHolder, name, contactIdStr);
                } else {
                    contactViewHolder.itemCheckbox.setVisibility(View.GONE);
                }
            } else {
                LogUtil2.error(TAG, "Illegal view type");
            }
        } catch (Exception ex) {
            LogUtil2.error(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * A row whose id and name equal those of the row above gets the small text colour, so only the
     * first number of a contact stands out. For example, rows (5,Ann,111) then (5,Ann,222) give
     * the big colour, then the small one.
     */
    private void updateNameColor(Context context, Cursor cursor, ContactViewHolder contactViewHolder, String name, String contactIdStr) {
        // 判断当前位置是否需要显示名称
        LogUtil2.info(TAG, "cursor.isFirst() = " + cursor.isFirst());
        if (cursor.isFirst()) {
            // 第一行肯定是要显示的
            contactViewHolder.contactName.setTextColor(context.getResources().getColor(R.color.list_item_big_text));
        } else {
            // 非第一行判断和前一的联系人ID是否相同，相同就代表是相同联系人
            String currentPerson = contactIdStr + SEPARATOR + name;
            cursor.moveToPrevious();

            String preName = cursor.getString(cursor.getColumnIndex("display_name"));
            int preCursorId = cursor.getInt(cursor.getColumnIndex("contact_id"));
            String preContactIdStr = String.valueOf((long) preCursorId);
            String prevPerson = preContactIdStr + SEPARATOR + preName;
            // Moving forward again puts the cursor back on the row being bound. Without this,
            // bindView's caller would be left on the previous row.
            cursor.moveToNext();
            if (prevPerson.equals(currentPerson)) {
                contactViewHolder.contactName.setTextColor(context.getResources().getColor(R.color.list_item_small_text));
            } else {
                contactViewHolder.contactName.setTextColor(context.getResources().getColor(R.color.list_item_big_text));
            }
        }
    }

    /**
     * The key built here has the same form as the one in selectAll, so rows picked there show as
     * checked. Storing the key in the checkbox tag lets the click handler add or remove that exact
     * string.
     */
    private void updateCheckbox(ContactViewHolder contactViewHolder, String name, String number, String contactIdStr) {
        String content = contactIdStr + SEPARATOR + name + SEPARATOR + number;
        LogUtil2.info(TAG, "content = " + content);
        if (selectedContents.contains(content)) {
            contactViewHolder.itemCheckbox.setChecked(true);
        } else {
            contactViewHolder.itemCheckbox.setChecked(false);
        }
        contactViewHolder.itemCheckbox.setTag(content);
    }

    private void bindClickListener(ContactViewHolder contactViewHolder) {
        // The handler finds the checkbox inside the clicked row instead of holding the holder, so
        // after recycling it acts on whatever key the row holds now. remove drops the first equal
        // key, and refreshSelection then tells the host.
        contactViewHolder.contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 把state置为点击之前的反状态
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
                if (checkBox.isChecked()) {
                    selectedContents.remove(String.valueOf(checkBox.getTag()));
                    checkBox.setChecked(false);
                } else {
                    lastSelectedTag = String.valueOf(checkBox.getTag());
                    selectedContents.add(String.valueOf(checkBox.getTag()));
                    checkBox.setChecked(true);
                }
                host.refreshSelection();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A row whose _id equals ContactCache.INDEX_ID is an index header, and every other row is
        // a contact. The cursor is left at position.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        int contactId = cursor.getInt(cursor.getColumnIndex("_id"));
        if (contactId == ContactCache.INDEX_ID) {
            return VIEW_TYPE_INDEX;
        } else {
            return VIEW_TYPE_CONTACT;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants, because ListView expects each type to lie from 0 to
        // this count minus one.
        return 2;
    }

    public ArrayList<String> getSelectedContents() {
        return selectedContents;
    }

    public String getLastSelectedTag() {
        return lastSelectedTag;
    }

    public void clearLastSelectedTag() {
        this.lastSelectedTag = "";
    }

    public boolean isAllSelected() {
        // Compares counts only: it is true when the number of keys equals the number of non-index
        // rows.
        return getCursor() != null && selectedContents != null && selectedContents.size() == getSelectableCount();
    }

    public int getSelectableCount() {
        // Total rows minus index rows. For example, 30 rows with 4 index rows gives 26 selectable
        // rows.
        return getCursor().getCount() - countSpecialContacts();
    }

    // 统计不可选择的行数（contact_id 为索引标记的行）
    private int countSpecialContacts() {
        Cursor cursor = getCursor();
        int count = 0;
        // Walks the whole cursor and leaves it on the last row.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int contact_id = cursor.getInt(cursor.getColumnIndex("contact_id"));
            long id = (long) contact_id;
            if (id == ContactCache.INDEX_ID) {
                count++;
            }
        }
        return count;
    }

    public void selectAll() {
        // 注意，此操作只从光标取出来的数据实现全选，位置放置在其他地方的号码不会被全选
        Cursor cursor = getCursor();
        // With no cursor, nothing changes and the host is not told.
        if (cursor == null) return;
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int contact_id = cursor.getInt(cursor.getColumnIndex("contact_id"));
            long id = (long) contact_id;
            if (id != ContactCache.INDEX_ID) {
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                String number = cursor.getString(cursor.getColumnIndex("data1"));
                String content = id + SEPARATOR + name + SEPARATOR + number;

                // 排除无效的联系人和索引行
                if (id != -1 && id != ContactCache.INDEX_ID && !selectedContents.contains(content)) {
                    selectedContents.add(content);
                }
            }
        }
        host.refreshSelection();
        // Rebinding the visible rows makes their checkboxes reflect the new list through
        // updateCheckbox.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Only the list is emptied, and lastSelectedTag keeps its value.
        selectedContents.clear();
        host.refreshSelection();
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind fills these fields from the contact row layout.
     */
    static class ContactViewHolder {
        @BindView(R.id.item_checkbox)
        CheckBox itemCheckbox;
        @BindView(R.id.contact_name)
        TextView contactName;
        @BindView(R.id.contact_number)
        TextView contactNumber;
        @BindView(R.id.contact_pinyin_hide)
        TextView contactPinyinHide;
        @BindView(R.id.contact_ID_hide)
        TextView contactIDHide;
        @BindView(R.id.contact_number_tag_linear)
        LinearLayout contactNumberTagLinear;
        @BindView(R.id.contact_content)
        LinearLayout contactContent;
        @BindView(R.id.diver_line)
        View diverLine;
        @BindView(R.id.contact_layout)
        LinearLayout contactLayout;

        ContactViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * zimu shows the row's spy column, as set in bindView.
     */
    static class IndexViewHolder {
        @BindView(R.id.zimu)
        TextView zimu;

        IndexViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
