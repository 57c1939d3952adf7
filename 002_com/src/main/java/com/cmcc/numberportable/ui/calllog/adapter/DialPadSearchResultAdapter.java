/*
 * Builds the rows of a dial-pad search result list, drawing each matched ContactSmart either as a
 * call-log row or as a contact row. The choice depends on whether the number has a saved call
 * record, which comes from a map loaded through CallRecordManager1 in the constructor and in
 * resetCallRecords. Each getView call first runs loadCallLogItem or loadContactItem, which fill
 * shared per-row fields. The set* helpers then read those fields to fill the current view holder.
 * Click listeners reload the row before opening CallDetailActivity and send a message to the
 * supplied handler.
 */
package com.cmcc.numberportable.ui.calllog.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ContactSmart;
import com.cmcc.numberportable.bean.DialRecordData;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.ui.contact.activity.CallDetailActivity;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CallRecordManager1;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.MatchUtilBetter2;
import com.cmcc.numberportable.utils.MsgUtilDate;
import com.cmcc.numberportable.utils.StrangeCallsUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.callrecord.Utils;
import com.cmcc.numberportable.utils.contact.ContactHelper;
import com.welnodor.contactmanager.FindBelongTo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Keeps one set of per-row scratch fields for the whole adapter. Binding a row must therefore
 * always run its load method before any set* helper, and nothing may read these fields after
 * another row has been bound.
 */
public class DialPadSearchResultAdapter extends BaseAdapter {

    private static final String TAG = DialPadSearchResultAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<ContactSmart> contacts;
    private String searchKeyword;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Maps a raw number, exactly as ContactSmart.getNumber returns it, to its saved call record;
     * getItemViewType and loadCallLogItem both look it up this way.
     */
    private HashMap<String, DialRecordData> callRecordMap;
    /**
     * Keyed by a number with its spaces removed; each value is read as [contactId, number], and
     * element 0 is parsed as an int when a detail screen is opened.
     */
    private HashMap<String, Object[]> contactsIdNumberMap;
    /**
     * A single string of enabled sub-group ids; tag icons test membership with String.contains,
     * which is a substring check.
     */
    private String subGroupIdList;

    /**
     * Holder of the call-log row being bound right now; every setCallLog* helper writes through
     * it, so getCallLogView assigns it first.
     */
    CallLogViewHolder callLogHolder;
    private ContactSmart currentContact;
    private DialRecordData currentRecord;
    private String originNumber;
    private int callId;
    private int callType;
    private String pureNumber;
    private String displayName;
    private String displayNumber;
    private String subGroupId;
    private String normalizedNumber;
    private Object[] contactIdAndNumber;
    private String markFromLocal;

    /**
     * Holder of the contact row being bound right now; setContactNumberTag and setContactNameSpan
     * write through it.
     */
    ContactViewHolder contactHolder;

    /**
     * Re-queries every call record into callRecordMap and creates the CallRecordManager1 singleton
     * first if it does not exist yet. Row types are decided from this map, so a refreshed map can
     * move a row between the two layouts.
     */
    public void resetCallRecords(){
        if (null == CallRecordManager1.getInstance()) {
            CallRecordManager1.createInstance(context);
        }
        callRecordMap = CallRecordManager1.getInstance().queryAllCallRecordAndSave(context);
        LogUtil2.debug(TAG, "=reset= queryAllCallRecordAndSave.size() = " + callRecordMap.size());

    }
    /**
     * Stores the result list and the keyword, reads the enabled sub-group ids and the shared
     * contact map once, then loads the call-record map the same way resetCallRecords does.
     */
    public DialPadSearchResultAdapter(Context context, ArrayList<ContactSmart> contacts, String searchKeyword, Handler handler) {
        this.context = context;
        this.contacts = contacts;
        this.searchKeyword = searchKeyword;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
        this.subGroupIdList = ViceNumberUtil.getEnabledSubGroupIds(context);
        this.contactsIdNumberMap = GlobalData.getContactsIdNumberMap();

        if (null == CallRecordManager1.getInstance()) {
            CallRecordManager1.createInstance(context);
        }
        callRecordMap = CallRecordManager1.getInstance().queryAllCallRecordAndSave(context);
        LogUtil2.debug(TAG, "=take2= queryAllCallRecordAndSave.size() = " + callRecordMap.size());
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
        // Uses the position as the id, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_CALL_LOG:
                    LogUtil2.debug(TAG, "position = " + position + ", VIEW_TYPE_CALL_LOG");
                    view = getCallLogView(position, convertView, parent);
                    break;
                case VIEW_TYPE_CONTACT:
                    LogUtil2.debug(TAG, "position = " + position + ", VIEW_TYPE_CONTACT");
                    view = getContactView(position, convertView, parent);
                    break;
                default:
                    LogUtil2.error(TAG, "Illegal item view type");
                    break;
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
        }
        return view;
    }

    /**
     * Row type codes. They must stay within 0 to getViewTypeCount() minus 1, so that the list
     * recycles each layout only into rows of the same type.
     */
    private static final int VIEW_TYPE_CALL_LOG = 0;
    private static final int VIEW_TYPE_CONTACT = 1;

    @Override
    public int getItemViewType(final int position) {
        int result = VIEW_TYPE_CALL_LOG;
        try {
            DialRecordData record = callRecordMap.get(contacts.get(position).getNumber());
            LogUtil2.debug(TAG, "record != null is " + (record != null)
                    + ", contactSmart = " + contacts.get(position).toString());

            if (record != null) {
                if (2 == contacts.get(position).getPriority() || StringUtils.isEmpty(contacts.get(position).getSearchCallingId())) {
                    result = VIEW_TYPE_CALL_LOG;
                } else {
                    result = VIEW_TYPE_CONTACT;
                }
            } else {
                result = VIEW_TYPE_CONTACT;
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    /**
     * Inflates the call-log layout, or reuses the holder kept in the view's tag. It loads the row,
     * then fills each field in turn.
     */
    private View getCallLogView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LogUtil2.debug(TAG, "getCallLogView convertView == null");
            convertView = inflater.inflate(R.layout.hdh_item_dial_pad_search_call_log, parent, false);

            callLogHolder = new CallLogViewHolder(convertView);
            convertView.setTag(callLogHolder);
        } else {
            LogUtil2.debug(TAG, "getCallLogView convertView != null");
            callLogHolder = (CallLogViewHolder) convertView.getTag();
        }

        // This call must come before the setters below, because they all read the fields it fills.
        loadCallLogItem(position);

        // 下面是设置具体的内容
        callLogHolder.dialPadSearchResultViewType.setText(String.format(Locale.US, "%d", VIEW_TYPE_CALL_LOG));
        // Stores the row's pure number on the tag view. setCallLogTag later compares against it
        // before it shows a mark.
        callLogHolder.callLogTag.setTag(pureNumber);
        setCallLogNameSpan();
        setCallLogNumberHide();
        setCallLogLocation();
        setCallLogTime();
        setCallLogNumberTag();
        setCallLogIcon();
        setCallLogTag();

        callLogHolder.navigateToCallLogDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared fields may hold another row's data by the time of the click, so the
                // row at this position is reloaded first.
                loadCallLogItem(position);

                LogUtil2.debug(TAG, "callLogViewHolder.navigateToCallLogDetail => \n" + currentContact.toString());
                Intent intent = new Intent(context, CallDetailActivity.class);
                intent.putExtra("contact", currentContact);
                // A known contact passes its id and the stored number. An unknown number is sent
                // with dashes and blanks removed, so "138-0013 8000" becomes "13800138000".
                if (null != contactIdAndNumber) {
                    intent.putExtra("contactId", Integer.parseInt(contactIdAndNumber[0].toString()));
                    intent.putExtra("number", contactIdAndNumber[1].toString());
                } else {
                    intent.putExtra("number", currentContact.getNumber().replaceAll("-|\\p{Blank}", ""));

                }
                intent.putExtra("call_detail_tab_index", 1);
                intent.putExtra("originNumber", currentContact.getNumber());
                intent.putExtra("isMakeTag", true);
                context.startActivity(intent);

                // Tells the owner of the handler, with what = 11, that a detail screen was opened;
                // the handler decides what that does.
                Message dismissDialer = Message.obtain();
                dismissDialer.what = 11;
                handler.sendMessage(dismissDialer);

            }
        });

        return convertView;
    }


    private void setCallLogNumberHide() {
        callLogHolder.callLogNumberHide.setText(displayNumber);
    }

    /**
     * Same recycle-and-bind flow as getCallLogView, using the contact layout and loadContactItem.
     */
    private View getContactView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LogUtil2.debug(TAG, "getContactView convertView == null");
            convertView = inflater.inflate(R.layout.hdh_item_dial_pad_search_contact, parent, false);

            contactHolder = new ContactViewHolder(convertView);
            convertView.setTag(contactHolder);
        } else {
            LogUtil2.debug(TAG, "getContactView convertView != null");
            contactHolder = (ContactViewHolder) convertView.getTag();
        }

        loadContactItem(position);

        contactHolder.dialPadSearchResultViewType.setText(String.format(Locale.US, "%d", VIEW_TYPE_CONTACT));

        // Only these search calling ids show the number line and its sub-number tag. The "2" test
        // reads contacts.get(position), which is the same object as currentContact after
        // loadContactItem. setContactNameSpan below rewrites both texts anyway.
        if ("-4".equals(currentContact.getSearchCallingId())
                || "0".equals(currentContact.getSearchCallingId())
                || "1".equals(currentContact.getSearchCallingId())
                || "2".equals(contacts.get(position).getSearchCallingId())
                || "3".equals(currentContact.getSearchCallingId())) {
            contactHolder.contactName.setText(displayName);
            contactHolder.contactNumber.setVisibility(View.VISIBLE);
            contactHolder.contactNumber.setText(displayNumber);
            setContactNumberTag();
        }

        contactHolder.navigateToContactDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records an analytics event before it opens the detail screen.
                BuriedPoint.getInstance().onEventForAnalyze(context, "1400109");

                loadContactItem(position);

                LogUtil2.debug(TAG, "contactViewHolder.navigateToContactDetail => \n" + currentContact.toString());
                Intent intent = new Intent(context, CallDetailActivity.class);
                intent.putExtra("contact", currentContact);
                if (null != contactIdAndNumber) {
                    intent.putExtra("contactId", Integer.parseInt(contactIdAndNumber[0].toString()));
                    intent.putExtra("number", contactIdAndNumber[1].toString());
                } else {
                    intent.putExtra("number", currentContact.getNumber().replaceAll("-|\\p{Blank}", ""));
                }
                intent.putExtra("call_detail_tab_index", 1);
                // Unlike the call-log row, this passes getOrginNumber rather than getNumber as the
                // origin number.
                intent.putExtra("originNumber", currentContact.getOrginNumber());
                intent.putExtra("isMakeTag", true);
                LogUtil2.debug(TAG, intent.getExtras().toString());
                context.startActivity(intent);

                Message dismissDialer = Message.obtain();
                dismissDialer.what = 11;
                handler.sendMessage(dismissDialer);

            }
        });

        setContactNameSpan();
        return convertView;
    }

    /**
     * ButterKnife fills each annotated field from the row view by its id when the holder is built.
     */
    static class CallLogViewHolder {
        @BindView(R.id.dial_pad_search_result_view_type)
        TextView dialPadSearchResultViewType;
        @BindView(R.id.call_log_icon)
        ImageView callLogIcon;
        @BindView(R.id.call_log_name)
        TextView callLogName;
        @BindView(R.id.call_log_tag)
        TextView callLogTag; //号码标记
        @BindView(R.id.call_log_number_hide)
        TextView callLogNumberHide;
        @BindView(R.id.call_log_number_tag)
        ImageView callLogNumberTag;
        @BindView(R.id.call_log_number_tag_hide)
        TextView callLogNumberTagHide;
        @BindView(R.id.call_log_more_info)
        ImageView callLogMoreInfo;
        @BindView(R.id.call_log_location)
        TextView callLogLocation;
        @BindView(R.id.call_log_time)
        TextView callLogTime;
        @BindView(R.id.navigate_to_call_log_detail)
        RelativeLayout navigateToCallLogDetail;

        CallLogViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds the contact layout's views the same way as CallLogViewHolder.
     */
    static class ContactViewHolder {
        @BindView(R.id.dial_pad_search_result_view_type)
        TextView dialPadSearchResultViewType;
        @BindView(R.id.contact_name)
        TextView contactName;
        @BindView(R.id.contact_number)
        TextView contactNumber;
        @BindView(R.id.contact_number_tag)
        ImageView contactNumberTag;
        @BindView(R.id.contact_number_tag_hide)
        TextView contactNumberTagHide;
        @BindView(R.id.contact_more_info)
        ImageView contactMoreInfo;
        @BindView(R.id.navigate_to_contact_detail)
        RelativeLayout navigateToContactDetail;

        ContactViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fills the shared fields for a call-log row. It expects callRecordMap to hold a record for
     * the raw number, as getItemViewType checks. A missing record or a non-numeric call id throws,
     * and getView catches that. The regex removes a leading "12583" followed by one character from
     * the set 1, 2, 3 or comma. For example, "12583213800138000" shows as "13800138000". The name
     * also loses all its whitespace.
     */
    private void loadCallLogItem(final int position) {
        currentContact = contacts.get(position);
        originNumber = currentContact.getNumber();
        subGroupId = ContactHelper.subGroupIdFromOriginalNumber(originNumber);
        currentRecord = callRecordMap.get(originNumber);
        callId = Integer.parseInt(currentRecord.getCallId());
        callType = currentRecord.getCallType();
        pureNumber = ContactUtil.getNumber(originNumber);
        displayName = currentContact.getName().replaceAll("\\s*", "").replaceAll("^(12583[1,2,3])", "");
        displayNumber = currentContact.getNumber().replaceAll("^(12583[1,2,3])", "");
        normalizedNumber = ContactUtil.getNumber(originNumber).replace(" ", "");
        contactIdAndNumber = contactsIdNumberMap.get(normalizedNumber);
        // A local mark is looked up only for numbers with no contact entry; known contacts get
        // null.
        if (null == contactIdAndNumber) {
            markFromLocal = StrangeCallsUtil.getMarkFromLocal(pureNumber);
        } else {
            markFromLocal = null;
        }
    }

    /**
     * Colours the matched part of the name for the keyword. MatchUtilBetter2.isMatch returns a
     * string array, and a length over 1 means a pinyin or initials match. start is taken from
     * element 4 when the first digit of element 2 plus the array length equals 5. end is then
     * start plus 1 if element 2 has one character, or start plus its length otherwise. A 6-element
     * result overrides both: start is element 2, and end is start plus the keyword length plus
     * element 4. For example, elements "1" and "0" with keyword "ab" give the substring 1 to 3.
     */
    private void setCallLogNameSpan() {
        /**
         * 匹配联系人的优先级
         * 1.判断是否是数字匹配 2.如果不是数字，是拼音首字母，判断拼音和首字母的匹配下标和匹配个数 3.如果是全拼，匹配下标和个数
         * 4.字体染色
         */
        boolean isDigit = false;
        isDigit = displayName.matches("[0-9]+");// 判断是否可转换成数字
        String[] matchIndex = MatchUtilBetter2.isMatch(searchKeyword, currentContact.getQuanpin(), displayName,
                currentContact.getShoupin());
        int matchLength = matchIndex.length;
        if (!isDigit && matchLength > 1) {
            int start = 0;
            int end = 0;
            LogUtil2.debug(TAG, "setCallLogMatchSpanStyle -> " + displayName + " search in pinyin is matched! ");
            String content = displayName;
            String startIndex = matchIndex[2];
            int len = startIndex.length();
            try {

                if (Integer.valueOf(startIndex.substring(0, 1)) + matchLength == 5)
                    start = Integer.valueOf(matchIndex[4]);
                if (len == 1) {
                    end = start + 1;
                } else
                    end = start + len;

                if (matchLength == 6) {
                    start = Integer.valueOf(matchIndex[2]);
                    end = Integer.valueOf(matchIndex[2]) + searchKeyword.length();
                    end = end + Integer.valueOf(matchIndex[4]);
                }
                String text = content.substring(start, end);
                String color_text = String.format("<font color='#00AB99'>%s</font>", text);
                // replaceFirst treats the matched text as a regex and wraps its first occurrence
                // in a colour tag, which Html.fromHtml renders later.
                displayName = displayName.replaceFirst(text, color_text);
            } catch (Exception e) {
                // When the computed end runs past the name, the whole name is coloured instead;
                // any other failure leaves the name plain.
                if (end > displayName.length()) {
                    displayName = String.format("<font color='#00AB99'>%s</font>", displayName);

                }
                e.printStackTrace();

            }
            callLogHolder.callLogName.setText(Html.fromHtml(displayName));
        } else {

            // An all-digit name, or no pinyin match, highlights the keyword itself. This reassigns
            // the searchKeyword field, so the rows bound after this one see the changed keyword.
            searchKeyword = stripPlusSigns(searchKeyword);
            // The coloured text is built before escaping, so the backslashes added for the regex
            // never show on screen.
            String color_text = String.format("<font color='#00AB99'>%s</font>", searchKeyword);
            // The * and # characters are escaped because replaceFirst reads the keyword as a
            // regex.
            searchKeyword = searchKeyword.replace("*", "\\*");
            searchKeyword = searchKeyword.replace("#", "\\#");
            displayName = displayName.replaceFirst(searchKeyword, color_text);
            callLogHolder.callLogName.setText(Html.fromHtml(displayName));
        }
    }

    /**
     * Looks up the region for the number after running it twice through ContactUtil.getNumber. A
     * null or empty result shows "未知".
     */
    private void setCallLogLocation() {
        String normalizedNumber = ContactUtil.getNumber(ContactUtil.getNumber(originNumber));
        String area = FindBelongTo.getAddressByNumber(normalizedNumber, context);
        if (TextUtils.isEmpty(area)) {
            callLogHolder.callLogLocation.setText("未知");
        } else {
            callLogHolder.callLogLocation.setText(area);
        }
    }

    /**
     * Reads the record time first as epoch milliseconds, then as a "yyyy-MM-dd hh:mm:ss" string.
     * If both fail, start stays 0 and that value is formatted.
     */
    private void setCallLogTime() {
        long start = 0l;
        try {
            start = Long.parseLong(currentRecord.getRecordTime());
        } catch (Exception e) {
            e.printStackTrace();
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {

                Date startTime = dataFormat.parse(currentRecord.getRecordTime());
                start = startTime.getTime();
            } catch (android.net.ParseException e1) {
                e1.printStackTrace();
            } catch (java.text.ParseException e1) {
                e1.printStackTrace();
            }
        }
        callLogHolder.callLogTime.setText(MsgUtilDate.getDate(start));
    }


    /**
     * Picks the tag icon from the first six digits of the raw number. The enabled drawable is used
     * when subGroupIdList contains this row's sub-group id. Every branch sets visibility
     * explicitly, so a recycled view does not keep an old icon.
     */
    private void setCallLogNumberTag() {
        if (originNumber.startsWith("125831")) {
            callLogHolder.callLogNumberTag.setVisibility(View.VISIBLE);
            callLogHolder.callLogNumberTag.setImageResource(subGroupIdList.contains(subGroupId) ? R.drawable.hdh_tag_fuhao1_enabled : R.drawable.hdh_tag_fuhao1_disabled);
            callLogHolder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO1.toggleTitle);
        } else if (originNumber.startsWith("125832")) {
            callLogHolder.callLogNumberTag.setVisibility(View.VISIBLE);
            callLogHolder.callLogNumberTag.setImageResource(subGroupIdList.contains(subGroupId) ? R.drawable.hdh_tag_fuhao2_enabled : R.drawable.hdh_tag_fuhao2_disabled);
            callLogHolder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO2.toggleTitle);
        } else if (originNumber.startsWith("125833")) {
            callLogHolder.callLogNumberTag.setVisibility(View.VISIBLE);
            callLogHolder.callLogNumberTag.setImageResource(subGroupIdList.contains(subGroupId) ? R.drawable.hdh_tag_fuhao3_enabled : R.drawable.hdh_tag_fuhao3_disabled);
            callLogHolder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO3.toggleTitle);
        } else {
            callLogHolder.callLogNumberTag.setVisibility(View.GONE);
            callLogHolder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_MAIN.toggleTitle);
        }
    }

    //设置通话类型图标
    private void setCallLogIcon() {
        // VOICEMAIL_TYPE counts as outgoing when Utils.isCooipad is set and as incoming otherwise.
        // Call types that match no branch leave the icon and the text colour unchanged.
        if (callType == Utils.CALL_DIAL
                || (callType == Utils.VOICEMAIL_TYPE && Utils.isCooipad)) {
            callLogHolder.callLogIcon.setImageResource(R.drawable.hdh_outgoing_calls);
            callLogHolder.callLogName.setTextColor(context.getResources().getColor(R.color.list_item_big_text));
        } else if (callType == Utils.CALL_RECEIVE
                || callType == Utils.CUT_DOWN
                || callType == Utils.CUT_DOWN1
                || callType == Utils.VOICEMAIL_TYPE) {
            callLogHolder.callLogName.setTextColor(context.getResources().getColor(R.color.list_item_big_text));
            callLogHolder.callLogIcon.setImageResource(R.drawable.hdh_incoming_calls);
        } else if (callType == Utils.CALL_MISS
                || callType == Utils.CUT_DOWN2) {
            callLogHolder.callLogName.setTextColor(context.getResources().getColor(R.color.list_item_miss_call_text));
            callLogHolder.callLogIcon.setImageResource(R.drawable.hdh_missed_calls);
        }
    }

    //设置号码标记
    private void setCallLogTag() {
        // Shows the local mark only if it is non-empty and the view's tag still equals this row's
        // pure number; every other case clears the text.
        if (markFromLocal != null && !StringUtils.isEmpty(markFromLocal)) {
            if (callLogHolder.callLogTag.getTag() != null && callLogHolder.callLogTag.getTag().equals(pureNumber)) {
                callLogHolder.callLogTag.setText(markFromLocal);
            } else {
                callLogHolder.callLogTag.setText("");
            }
        } else {
            callLogHolder.callLogTag.setText("");
        }
    }

    /**
     * Fills the shared fields for a contact row. It removes the same leading prefix as
     * loadCallLogItem but keeps the whitespace in the name. It does not touch currentRecord,
     * markFromLocal or pureNumber.
     */
    private void loadContactItem(int position) {
        currentContact = contacts.get(position);
        displayName = currentContact.getName().replaceAll("^(12583[1,2,3])", "");
        displayNumber = currentContact.getNumber().replaceAll("^(12583[1,2,3])", "");
        originNumber = currentContact.getOrginNumber();
        normalizedNumber = ContactUtil.getNumber(originNumber).replace(" ", "");
        contactIdAndNumber = contactsIdNumberMap.get(normalizedNumber);
    }

    /**
     * Uses the search calling id both as the switch key and as the id checked against
     * subGroupIdList. It is only called for the ids listed in getContactView, so the switch never
     * sees null.
     */
    private void setContactNumberTag() {
        String subGroupId = currentContact.getSearchCallingId();
        switch (subGroupId) {
            case "1":
                contactHolder.contactNumberTag.setVisibility(View.VISIBLE);
                contactHolder.contactNumberTag.setImageResource(subGroupIdList.contains(subGroupId) ? R.drawable.hdh_tag_fuhao1_enabled : R.drawable.hdh_tag_fuhao1_disabled);
                contactHolder.contactNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO1.toggleTitle);
                break;
            case "2":
                contactHolder.contactNumberTag.setVisibility(View.VISIBLE);
                contactHolder.contactNumberTag.setImageResource(subGroupIdList.contains(subGroupId) ? R.drawable.hdh_tag_fuhao2_enabled : R.drawable.hdh_tag_fuhao2_disabled);
                contactHolder.contactNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO2.toggleTitle);
                break;
            case "3":
                contactHolder.contactNumberTag.setVisibility(View.VISIBLE);
                contactHolder.contactNumberTag.setImageResource(subGroupIdList.contains(subGroupId) ? R.drawable.hdh_tag_fuhao3_enabled : R.drawable.hdh_tag_fuhao3_disabled);
                contactHolder.contactNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO3.toggleTitle);
                break;
            default:
                contactHolder.contactNumberTag.setVisibility(View.GONE);
                contactHolder.contactNumberTagHide.setText(ToggleEnum.TOGGLE_MAIN.toggleTitle);
                break;
        }
    }

    /**
     * 给匹配到的名字或号码字体变色
     */
    private void setContactNameSpan() {
        /**
         * 匹配联系人的优先级
         * 1.判断是否是数字匹配 2.如果不是数字，是拼音首字母，判断拼音和首字母的匹配下标和匹配个数 3.如果是全拼，匹配下标和个数
         * 4.字体染色
         */
        String[] matchIndex = MatchUtilBetter2.isMatch(searchKeyword, currentContact.getQuanpin(), displayName,
                currentContact.getShoupin());
        int matchLength = matchIndex.length;
        if (matchLength > 1) {
            int start = 0;
            int end = 0;
            String content = displayName;
            String startIndex = matchIndex[2];
            int len = startIndex.length();
            try {

                if (Integer.valueOf(startIndex.substring(0, 1)) + matchLength == 5)
                    start = Integer.valueOf(matchIndex[4]);
                if (len == 1) {
                    end = start + 1;
                } else
                    end = start + len;

                if (matchLength == 6) {
                    start = Integer.valueOf(matchIndex[2]);
                    end = Integer.valueOf(matchIndex[2]) + searchKeyword.length();
                    end = end + Integer.valueOf(matchIndex[4]);
                }
                String text = content.substring(start, end);
                String color_text = String.format("<font color='#00AB99'>%s</font>", text);
                displayName = displayName.replaceFirst(text, color_text);
            } catch (Exception e) {
                if (end > displayName.length()) {
                    displayName = String.format("<font color='#00AB99'>%s</font>", displayName);

                }
                e.printStackTrace();

            }
            contactHolder.contactName.setText(Html.fromHtml(displayName));
            contactHolder.contactNumber.setText(displayNumber);

        } else {

            // With no pinyin match, the keyword is highlighted in the number instead of the name,
            // and the name is shown plain. The same escaping applies, and the field is reassigned
            // in the same way.
            searchKeyword = stripPlusSigns(searchKeyword);
            String color_text = String.format("<font color='#00AB99'>%s</font>", searchKeyword);
            searchKeyword = searchKeyword.replace("*", "\\*");
            searchKeyword = searchKeyword.replace("#", "\\#");
            displayNumber = displayNumber.replaceFirst(searchKeyword, color_text);
            contactHolder.contactName.setText(displayName);
            contactHolder.contactNumber.setText(Html.fromHtml(displayNumber));
        }
    }

    /**
     * Repeatedly removes the first '+' until none remains, so "+86+138" becomes "86138". An empty
     * string or one with no '+' is returned unchanged.
     */
    private String stripPlusSigns(String str) {
        while (true) {
            int position = str.indexOf("+");
            if (position == -1) {
                break;
            } else {
                if (position == str.length()) {
                    str = str.substring(0, position);
                } else
                    str = str.substring(0, position) + str.substring(position + 1);
            }
        }
        return str;
    }

}
