/*
 * Fills each call-log row of a multi-select delete list from a cursor and tracks which rows the
 * user has checked. bindView works out the contact id, the display name, the number tag, the
 * call-type icon, the mark and the location for each row. It keys the row as
 * "contactId,callID,number", and a tap toggles that key in checkedItems. selectAll and
 * clearSelection change the same list, and every change reports the new count to the caller's
 * Handler as message 0. An optional number or name given at construction preselects the first row
 * that matches it.
 */
package com.cmcc.numberportable.ui.calllog.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.MsgUtilDate;
import com.cmcc.numberportable.utils.PhoneUtil;
import com.cmcc.numberportable.utils.StrangeCallsUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.callrecord.Utils;
import com.cmcc.numberportable.utils.contact.ContactHelper;
import com.welnodor.contactmanager.FindBelongTo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CallLogDeleteAdapter extends CursorAdapter {
    private static final String logTag = CallLogDeleteAdapter.class.getSimpleName();
    /**
     * Number or name whose row is checked automatically the first time it is bound; bindView
     * resets it to empty after one match.
     */
    private String numberFilter = "";
    private int filterCode = -200;

    private String viceNumberIds = "";
    /**
     * Keys of the checked rows, in the form "contactId,callID,number". A key is added only when it
     * is absent, so the list holds no duplicates.
     */
    ArrayList<String> checkedItems = new ArrayList<>();

    /**
     * Holds one row's views; ButterKnife fills the fields from the ids in the annotations when the
     * holder is built.
     */
    static class ViewHolder {
        @BindView(R.id.call_log_checkbox)
        CheckBox callLogCheckbox;
        @BindView(R.id.call_log_icon)
        ImageView callLogIcon;
        @BindView(R.id.call_log_name)
        TextView callLogName;
        @BindView(R.id.call_log_number_tag)
        ImageView callLogNumberTag;
        @BindView(R.id.call_log_number_tag_hide)
        TextView callLogNumberTagHide;
        @BindView(R.id.call_log_location)
        TextView callLogLocation;
        @BindView(R.id.call_log_tag)
        TextView callLogTag;
        @BindView(R.id.call_log_more_info)
        ImageView callLogMoreInfo;
        @BindView(R.id.call_log_time)
        TextView callLogTime;
        @BindView(R.id.navigate_to_call_log_detail)
        RelativeLayout navigateToCallLogDetail;

        @BindView(R.id.item_call_log_delete)
        RelativeLayout itemCallLogDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private Handler resultHandler;

    public CallLogDeleteAdapter(Context context, Cursor c, Handler handler, String number, int code) {
        // With autoRequery false, the adapter still watches the cursor but does not requery it on
        // change; see onContentChanged.
        super(context, c, false);

        resultHandler = handler;
        this.numberFilter = number;
        this.filterCode = code;

        // Joins the CallingID of each vice number into one string with no separator; for example,
        // IDs "1" and "3" give "13".
        ArrayList<ViceNumberInfo> viceNumbers = ViceNumberUtil.getViceNumbers(context);
        if ((viceNumbers != null) && (viceNumbers.size() > 0)) {
            String[] logUnitViceNumber = new String[viceNumbers.size()];
            for (int j = 0; j < viceNumbers.size(); j++) {
                logUnitViceNumber[j] = viceNumbers.get(j).CallingID;
                viceNumberIds += logUnitViceNumber[j];
            }
        }
    }

    /**
     * Inflates the row layout and stores a ViewHolder as its tag so that bindView can reach the
     * views without looking them up again.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.hdh_item_call_log_delete,
                    parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        } catch (Exception e) {
            LogUtil2.logError(logTag, e.getMessage());
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            final ViewHolder holder = (ViewHolder) view.getTag();

            long dateCall;
            try {
                // The date column is read first as epoch milliseconds. If that fails, it is parsed
                // as text in the pattern below, and if that also fails the time falls back to 0.
                dateCall = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
            } catch (Exception e) {
                e.printStackTrace();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                try {
                    dateCall = sdf.parse(cursor.getString(cursor.getColumnIndex("date"))).getTime();
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    dateCall = 0;
                }
            }
            // Columns are read by position here: 0 is the call id, 3 is the call type and 4 is the
            // name used when the contact entry has no name.
            int callID = cursor.getInt(0);

            int type = cursor.getInt(3);
            String number = cursor.getString(cursor.getColumnIndex("number"));
            String num = ContactUtil.getNumber(number);

            // The normalised number is stored on the tag view, and the mark check further down
            // compares against it before showing a mark.
            holder.callLogTag.setTag(num);

            String contactId = "0";
            String name = "";

            String cachedName = "";
            // The contact map is keyed by the number with spaces removed; element 0 of each value
            // is the contact id and element 1 is the name. A null map or a missing key counts as a
            // stranger, and the locally stored mark is then looked up instead.
            HashMap<String, Object[]> idpersonMap = GlobalData.getContactsIdNumberMap();
            String numberKey = ContactUtil.getNumber(number).replace(" ", "");
            Object[] Ibuff = null;
            if (idpersonMap != null) {
                Ibuff = idpersonMap.get(numberKey);
            }


            if (Ibuff != null) {
                contactId = Ibuff[0].toString();
                name = Ibuff[1].toString();
                if (TextUtils.isEmpty(name)) {
                    name = cursor.getString(4);
                }
            } else { // 查询本地数据库标记
                cachedName = StrangeCallsUtil.getMarkFromLocal(num);
            }

            if (TextUtils.isEmpty(contactId)) {
                contactId = "0";
            }

            // The name is limited to two fifths of the screen width; for example, a width of 1080
            // gives 432.
            int sizeBig = PhoneUtil.nowWidth * 2 / 5;
            if (PhoneUtil.nowWidth < 720) {
               holder. callLogName.setMaxWidth(sizeBig);
            } else {
                holder.callLogName.setMaxWidth(sizeBig);
            }

            // With no name, the row shows the space-free number, or "未知号码" when the number is
            // empty or starts with '-'. The name is then reset to the raw number so that the
            // preselect check below compares against the number.
            if (TextUtils.isEmpty(name)) {
                boolean flagVaild = !TextUtils.isEmpty(number) && (number.charAt(0) != '-');
                name = flagVaild ? numberKey : "未知号码";
                holder.callLogName.setText(name);
                contactId = "0";
                name = number;
            } else {
                // Everything from the last '(' onward is cut off, so "Tom(Home)" is shown as
                // "Tom".
                if (name.contains("(")) {// 去掉最后一个括号及其后内容

                    name = name.substring(0, name.lastIndexOf("("));
                }

                holder.callLogName.setText(name);
            }

            holder.callLogTime.setText(MsgUtilDate.getDate(Long.valueOf(dateCall)));

            // The vice-number IDs are rebuilt on every bind; contains() is a substring test
            // against this joined string.
            String viceNumberIds = "";
            ArrayList<ViceNumberInfo> viceNumbers = ViceNumberUtil.getViceNumbers(context);
            if ((viceNumbers != null) && (viceNumbers.size() > 0)) {
                String[] logUnitViceNumber = new String[viceNumbers.size()];
                for (int j = 0; j < viceNumbers.size(); j++) {
                    logUnitViceNumber[j] = viceNumbers.get(j).CallingID;
                    viceNumberIds += logUnitViceNumber[j];
                }
            }

            // The prefix picks which vice-number tag to show, and the enabled icon appears only
            // when the sub id taken from the number occurs in the joined IDs. Any other number
            // gets the main-number tag.
            String subId = ContactHelper.subGroupIdFromOriginalNumber(number);
            if (number.startsWith("125831")) {
                holder.callLogNumberTag.setImageResource(viceNumberIds.contains(subId) ? R.drawable.hdh_tag_fuhao1_enabled : R.drawable.hdh_tag_fuhao1_disabled);
                holder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO1.toggleTitle);
            } else if (number.startsWith("125832")) {
                holder.callLogNumberTag.setImageResource(viceNumberIds.contains(subId) ? R.drawable.hdh_tag_fuhao2_enabled : R.drawable.hdh_tag_fuhao2_disabled);
                holder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO2.toggleTitle);
            } else if (number.startsWith("125833")) {
                holder.callLogNumberTag.setImageResource(viceNumberIds.contains(subId) ? R.drawable.hdh_tag_fuhao3_enabled : R.drawable.hdh_tag_fuhao3_disabled);
                holder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO3.toggleTitle);
            } else {
                holder.callLogNumberTag.setImageResource(R.drawable.hdh_tag_main_number_enabled);
                holder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_MAIN.toggleTitle);
            }

            /** 根据通话类型设定图标和颜色 **/
            if ((type == Utils.CALL_DIAL || (type == Utils.VOICEMAIL_TYPE && Utils.isCooipad))) { // 呼出电话
                holder.callLogIcon.setImageResource(R.drawable.hdh_outgoing_calls);
               holder.callLogName.setTextColor(context.getResources()
                        .getColor(R.color.list_item_big_text));
            } else {
                // Call types outside these lists leave the icon and text colour as they were.
                if (type == Utils.CALL_RECEIVE || type == Utils.CUT_DOWN
                        || type == Utils.CUT_DOWN1 || type == Utils.VOICEMAIL_TYPE) { // 呼入电话
                   holder. callLogName.setTextColor(mContext.getResources()
                            .getColor(R.color.list_item_big_text));
                    holder.   callLogIcon.setImageResource(R.drawable.hdh_incoming_calls);
                } else if (type == Utils.CALL_MISS || type == Utils.CUT_DOWN2) { // 未接电话
                    holder.callLogName.setTextColor(mContext.getResources()
                            .getColor(R.color.list_item_miss_call_text));
                    holder. callLogIcon.setImageResource(R.drawable.hdh_missed_calls);
                }
            }

            // The mark is shown only when it is non-empty and the tag still holds this row's
            // number. Otherwise the text is cleared so that a reused row does not keep an earlier
            // mark.
            if (cachedName != null && !StringUtils.isEmpty(cachedName) && holder.callLogTag.getTag() != null && holder.callLogTag.getTag().equals(num)) {
                holder. callLogTag.setText(cachedName);
            } else {
                holder. callLogTag.setText("");
            }

            // The location lookup gets the normalised number; an empty result is shown as "未知".
            String location = ContactUtil.getNumber(ContactUtil.getNumber(number));
            location = FindBelongTo.getAddressByNumber(location, context);
            if (TextUtils.isEmpty(location)) {
                holder.callLogLocation.setText("未知");
            } else {
                holder.  callLogLocation.setText(location);
            }

            // This key has the same format that selectAll builds, for example "12,57,5551234", so
            // both paths mark the same row.
            String filterItem = contactId + "," + callID + "," + cursor.getString(cursor.getColumnIndex("number"));

            // Preselect: the row is checked when its raw number or its name equals the filter. The
            // filter is then cleared so that no later row is auto-checked, and the new count is
            // sent.
            if (!TextUtils.isEmpty(numberFilter)
                    && (numberFilter.equals(cursor.getString(cursor.getColumnIndex("number"))) || numberFilter.equals(name))) {
                if (!checkedItems.contains(filterItem)) {
                    checkedItems.add(filterItem);
                }
                numberFilter = "";
                sendCheckCount();
            }

            // The key is stored on the checkbox so the click listener can read it. The check state
            // is restored from checkedItems because reused rows keep the previous row's state.
            holder.callLogCheckbox.setTag(filterItem);
            setCheckState(holder,filterItem);

            // A tap on the whole row toggles its key in checkedItems, updates the checkbox to
            // match and reports the count.
            holder.itemCallLogDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tag = holder.callLogCheckbox.getTag().toString();
                    if (!TextUtils.isEmpty(tag)) {
                        if (!checkedItems.contains(tag)) {
                            checkedItems.add(tag);
                            holder.callLogCheckbox.setChecked(true);
                        } else if (checkedItems.contains(tag)) {
                            checkedItems.remove(tag);
                            holder.callLogCheckbox.setChecked(false);
                        }
                    }

                    sendCheckCount();
                }
            });
        } catch (Exception e) {
            // Any failure while binding is only logged, which can leave the row partly filled.
            LogUtil2.logError(logTag, e.getMessage());
        }
    }

    private void setCheckState(ViewHolder holder, String value) {
        if (checkedItems.contains(value)) {
            holder.callLogCheckbox.setChecked(true);
        } else {
            holder.callLogCheckbox.setChecked(false);
        }
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        // Only redraws the rows from the current cursor; with autoRequery off, super does not
        // requery.
        notifyDataSetChanged();
    }

    public ArrayList<String> getCheckedItems() {
        // Returns the adapter's own list rather than a copy, so callers see later changes and any
        // change they make affects the selection.
        return checkedItems;
    }

    /**
     * 全选
     */
    public void selectAll() {

        // Walks every row and moves the shared cursor as it goes. Like bindView, this treats a
        // null contact map as no match. Rows with an empty number are skipped, so they are never
        // selected.
        Cursor cursor = getCursor();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int callID = cursor.getInt(0);
                String number = cursor.getString(cursor.getColumnIndex("number"));

                if (!TextUtils.isEmpty(number)) {
                    HashMap<String, Object[]> idpersonMap = GlobalData.getContactsIdNumberMap();
                    String numberStr = ContactUtil.getNumber(number).replace(" ", "");
                    Object[] Ibuff = null;
                    if (idpersonMap != null) {
                        Ibuff = idpersonMap.get(numberStr);
                    }

                    String contactId = "";
                    if (Ibuff != null) {
                        contactId = Ibuff[0].toString();
                    }

                    if (TextUtils.isEmpty(contactId)) {
                        contactId = "0";
                    }

                    String id = contactId + "," + callID + "," + number;
                    if (!checkedItems.contains(id)) {
                        checkedItems.add(id);
                    }
                    // The count is sent once for each non-empty row, so the handler receives one
                    // message per row, each carrying the running size.
                    sendCheckCount();
                }
            }
        }
    }

    /**
     * 不全选
     */
    public void clearSelection() {
        Cursor cursor = getCursor();
        // With a null or empty cursor, nothing is cleared and no count is sent. Clearing
        // numberFilter stops a later bind from re-checking the preselected row.
        if (cursor != null && cursor.getCount() > 0) {
            numberFilter = "";
            checkedItems.clear();
            sendCheckCount();
        }
    }

    final void sendCheckCount() {
        // resultHandler must be non-null. The receiver reads the count from the "check_count" key
        // of a message whose what is 0.
        Message m = resultHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("check_count", checkedItems.size());
        m.setData(data);
        m.what = 0;
        resultHandler.sendMessage(m);
    }
}
