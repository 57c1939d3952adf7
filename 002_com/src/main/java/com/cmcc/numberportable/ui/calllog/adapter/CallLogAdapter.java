/*
 * Fills each row of a call-log list from a cursor whose columns are read by position: 0 id, 1
 * number, 2 time, 3 call type, 4 a fallback name. newView inflates the row and stores a ViewHolder
 * as its tag. bindView reads that holder back and resolves the number against the global contacts
 * map or the local stranger marks. It then hands name, time, number tag, call type, mark and
 * location to the bind helpers, and attaches a handler that opens the call detail screen.
 * Secondary number data is loaded in the constructor and reloaded only through refreshViceData.
 */
package com.cmcc.numberportable.ui.calllog.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.ui.contact.activity.CallDetailActivity;
import com.cmcc.numberportable.utils.BuriedPoint;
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
import java.util.HashMap;
import java.util.Map;

/**
 * @类名 CallLogAdapter.java
 * @描述 通话记录列表 item 适配器
 */
public class CallLogAdapter extends CursorAdapter {
    /**
     * TAG用于输出log
     */
    private static final String TAG = "CallLogAdapter";
    private Context context = null;

    /**
     * Passing false means the cursor is not requeried on a content change; changes still arrive
     * through onContentChanged.
     */
    public CallLogAdapter(Context context, Cursor c) {
        super(context, c, false);
        this.context = context;
        viceData = ViceNumberUtil.getViceData(context);
    }

    private Map<String, Integer> contactIdMap = new HashMap<>();
    private Map<String, String> numberMarkMap = new HashMap<>();
    /**
     * 副号码数据
     */
    private String viceData;


    /**
     * If inflation fails, the error is logged and null is returned. Otherwise the holder built
     * here is the one bindView later reads from the tag.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;
        try {
            view = LayoutInflater.from(this.context).inflate(R.layout.hdh_item_call_log, parent, false);
            view.setTag(new ViewHolder(view));
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
        }
        return view;
    }

    /**
     * An exception in any binding step is logged and ends binding for this row, so later steps
     * keep the recycled view's old content. The click handler runs later, outside this try.
     */
    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        try {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            int id = cursor.getInt(0);
            int type = cursor.getInt(3);
            String originNumber = cursor.getString(1);
            String compareNumber = ContactUtil.getNumber(originNumber);
            // Both tags hold the normalized number. bindName and bindTag write text only when the
            // tag still equals it, so a null number leaves name and mark untouched.
            viewHolder.callLogTag.setTag(compareNumber);
            viewHolder.callLogName.setTag(compareNumber);
            String cachedName = "";
            String cachedMark = "";
            HashMap<String, Object[]> mapContacts = GlobalData.getContactsIdNumberMap();
            // Contacts-map key: the normalized number with every space removed. It is also what
            // bindName shows when no name is found.
            String lookupNumber = ContactUtil.getNumber(originNumber).replace(" ", "");
            // Contact entries are arrays: element 0 is read as the contact id and element 1 as the
            // display name.
            final Object[] contactInfo = mapContacts.get(lookupNumber);
            if (contactInfo != null) {
                cachedName = contactInfo[1].toString();
                // A contact whose stored name is empty falls back to the name in cursor column 4.
                if (TextUtils.isEmpty(cachedName)) {
                    cachedName = cursor.getString(4);
                }
            } else {
                // Only numbers with no contact entry get a local mark. Contacts keep an empty
                // mark, which makes bindTag clear the mark text.
                cachedMark = StrangeCallsUtil.getMarkFromLocal(compareNumber);
            }

            // Either branch caps the name at three fifths of PhoneUtil.nowWidth with integer
            // division, e.g. 1080 gives 648 and 480 gives 288.
            if (PhoneUtil.nowWidth < 720) {
                viewHolder.callLogName.setMaxWidth((PhoneUtil.nowWidth * 3 / 5));
            } else {
                viewHolder.callLogName.setMaxWidth((PhoneUtil.nowWidth * 3 / 5));
            }


            // Name
            bindName(viewHolder, cachedName, originNumber, lookupNumber, compareNumber);
            // Time
            bindTime(cursor.getString(2), viewHolder);
            // The handler captures the untrimmed name. bindName removes a bracketed suffix only
            // from its own copy, so the detail screen gets the full cached name.
            String name = cachedName;
            // 号码标识图标
            bindNumberTag(viewHolder, originNumber, viceData);
            // Call Type
            bindCallType(context, viewHolder, compareNumber, id, type);
            // Tag
            bindTag(viewHolder, compareNumber, cachedMark);
            // Location
            bindLocation(context, viewHolder, originNumber);
            // to Call Detail
            viewHolder.navigateToCallLogDetail.setOnClickListener(new View.OnClickListener() {
                // Each bind replaces the previous listener, so a recycled row opens the detail of
                // the number it now shows.
                @Override
                public void onClick(View v) {
                    BuriedPoint.getInstance().onEventForAnalyze(CallLogAdapter.this.context, "1400108");
                    //通话详情页
                    Intent viewIntent = new Intent(CallLogAdapter.this.context, CallDetailActivity.class);
                    // Stays 0 for numbers with no contact entry.
                    int contactId = 0;
                    if (contactInfo != null) {
                        contactId = Integer.parseInt(contactInfo[0].toString());
                    }
                    LogUtil2.info("CallLogAdapter", "conId = " + contactId);
                    viewIntent.putExtra("contactId", contactId);
                    viewIntent.putExtra("call_detail_tab_index", 1);
                    // Hyphens and blanks (space or tab) are stripped, e.g. "138-0000 1111" becomes
                    // "13800001111".
                    viewIntent.putExtra("number", compareNumber.replaceAll("-|\\p{Blank}", ""));
                    viewIntent.putExtra("name", name);
                    viewIntent.putExtra("originNumber", originNumber);
                    viewIntent.putExtra("isMakeTag", true);
                    context.startActivity(viewIntent);
                }
            });
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
        }
    }

    /**
     * 绑定name
     */
    private void bindName(ViewHolder viewHolder, String cachedName, String originNumber, String compareNumber, String rawNumber) {
        // Callers pass the space-free lookup number as compareNumber and the tag number as
        // rawNumber. With no cached name, the lookup number is shown, or "未知号码" when the original
        // number is empty or starts with '-'.
        if (TextUtils.isEmpty(cachedName)) {
            if (TextUtils.isEmpty(originNumber) || originNumber.charAt(0) == '-') {
                compareNumber = "未知号码";
            }
            if (viewHolder.callLogName.getTag() != null) {
                if (viewHolder.callLogName.getTag().equals(rawNumber)) {
                    viewHolder.callLogName.setText(compareNumber);
                }
            }
        } else {
            // 去掉名称末尾括号部分
            if (cachedName.contains("(")) {
                // Cuts from the last '(' onward, e.g. "Wang(Home)(2)" becomes "Wang(Home)". Any
                // space before the cut is kept.
                cachedName = cachedName.substring(0, cachedName.lastIndexOf("("));
            }
            if (viewHolder.callLogName.getTag() != null) {
                if (viewHolder.callLogName.getTag().equals(rawNumber)) {
                    viewHolder.callLogName.setText(cachedName);
                }
            }
        }
    }

    /**
     * 绑定时间
     */
    private void bindTime(String time, ViewHolder viewHolder) {
        // Column 2 is first read as epoch milliseconds. A non-numeric value is parsed as date-time
        // text in the default time zone, and if that also fails, 0 is formatted.
        long lTime = 0;
        try {

            lTime = Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                lTime = sdf.parse(time).getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        viewHolder.callLogTime.setText(MsgUtilDate.getDate(lTime));
    }

    /**
     * 绑定号码标记
     */
    private void bindNumberTag(ViewHolder viewHolder, String originNumber, String viceData) {
        // Each of the three prefixes selects its own drawable pair, and any other number gets the
        // main-number icon. A pair shows enabled when the group id appears anywhere in viceData,
        // since contains matches substrings. The hidden text view gets the matching toggle title.
        String subGroupId = ContactHelper.subGroupIdFromOriginalNumber(originNumber);
        if (originNumber.startsWith("125831")) {
            viewHolder.callLogNumberTag.setImageResource(viceData.contains(subGroupId) ? R.drawable.hdh_tag_fuhao1_enabled : R.drawable.hdh_tag_fuhao1_disabled);
            viewHolder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO1.toggleTitle);
        } else if (originNumber.startsWith("125832")) {
            viewHolder.callLogNumberTag.setImageResource(viceData.contains(subGroupId) ? R.drawable.hdh_tag_fuhao2_enabled : R.drawable.hdh_tag_fuhao2_disabled);
            viewHolder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO2.toggleTitle);
        } else if (originNumber.startsWith("125833")) {
            viewHolder.callLogNumberTag.setImageResource(viceData.contains(subGroupId) ? R.drawable.hdh_tag_fuhao3_enabled : R.drawable.hdh_tag_fuhao3_disabled);
            viewHolder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_FUHAO3.toggleTitle);
        } else {
            viewHolder.callLogNumberTag.setImageResource(R.drawable.hdh_tag_main_number_enabled);
            viewHolder.callLogNumberTagHide.setText(ToggleEnum.TOGGLE_MAIN.toggleTitle);
        }

    }

    /**
     * 绑定通话类型
     */
    private void bindCallType(Context context, ViewHolder viewHolder, String compareNumber, int id, int type) {
        // && binds tighter than ||, so voicemail counts as outgoing only when Utils.isCooipad is
        // set; otherwise it falls to the incoming branch. A type matching no branch leaves the
        // icon and name color the recycled row last had.
        if (type == Utils.CALL_DIAL || type == Utils.VOICEMAIL_TYPE && Utils.isCooipad) {
            viewHolder.callLogIcon.setImageResource(R.drawable.hdh_outgoing_calls);
            viewHolder.callLogName.setTextColor(context.getResources().getColor(R.color.list_item_big_text));
        } else if (type == Utils.CALL_RECEIVE || type == Utils.CUT_DOWN || type == Utils.CUT_DOWN1 || type == Utils.VOICEMAIL_TYPE) {
            viewHolder.callLogName.setTextColor(this.context.getResources().getColor(R.color.list_item_big_text));
            viewHolder.callLogIcon.setImageResource(R.drawable.hdh_incoming_calls);
        } else if (type == Utils.CALL_MISS || type == Utils.CUT_DOWN2) {
            viewHolder.callLogName.setTextColor(this.context.getResources().getColor(R.color.list_item_miss_call_text));
            viewHolder.callLogIcon.setImageResource(R.drawable.hdh_missed_calls);
        }
    }

    /**
     * 绑定tag
     */
    private void bindTag(ViewHolder viewHolder, String compareNumber, String cachedMark) {
        // Mark text is shown only when it is non-empty and the tag still holds this row's number.
        // Every other case clears it, so a recycled row drops an earlier mark.
        if (cachedMark == null || StringUtils.isEmpty(cachedMark) || viewHolder.callLogTag.getTag() == null || !viewHolder.callLogTag.getTag().equals(compareNumber)) {
            viewHolder.callLogTag.setText("");
        } else {
            viewHolder.callLogTag.setText(cachedMark);
        }

    }


    /**
     * 绑定位置
     */
    private void bindLocation(Context context, ViewHolder viewHolder, String originNumber) {
        String s = FindBelongTo.getAddressByNumber(ContactUtil.getNumber(ContactUtil.getNumber(originNumber)), context);
        // TextUtils.isEmpty treats both a null and an empty lookup result as unknown.
        if (TextUtils.isEmpty(s)) {
            viewHolder.callLogLocation.setText("未知");
        } else {
            viewHolder.callLogLocation.setText(s);
        }
    }

    @Override
    protected void onContentChanged() {
        // Auto-requery was disabled in the constructor, so super does not requery.
        // notifyDataSetChanged makes the list rebind its rows against the current cursor.
        super.onContentChanged();

        notifyDataSetChanged();
    }

    /**
     * Reloads the data bindNumberTag compares against. It does not notify the list, so rows show
     * the new data only when next bound.
     */
    public void refreshViceData() {
        LogUtil2.info(TAG, "refreshViceData");
        viceData = ViceNumberUtil.getViceData(context);
    }


    /**
     * Built once per row in newView and kept as the view's tag. ButterKnife fills its fields
     * through the generated binding class.
     */
    static class ViewHolder {
        //呼叫类型图标
        @BindView(R.id.call_log_icon)
        ImageView callLogIcon;
        //姓名
        @BindView(R.id.call_log_name)
        TextView callLogName;
        //号码标记图标
        @BindView(R.id.call_log_number_tag)
        ImageView callLogNumberTag;
        //号码标记文字
        @BindView(R.id.call_log_number_tag_hide)
        TextView callLogNumberTagHide;
        //号码归属地
        @BindView(R.id.call_log_location)
        TextView callLogLocation;
        //标注内容
        @BindView(R.id.call_log_tag)
        TextView callLogTag;
        //更多信息
        @BindView(R.id.call_log_more_info)
        ImageView callLogMoreInfo;
        //呼叫时间
        @BindView(R.id.call_log_time)
        TextView callLogTime;
        //跳到通话详情按钮
        @BindView(R.id.navigate_to_call_log_detail)
        RelativeLayout navigateToCallLogDetail;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
