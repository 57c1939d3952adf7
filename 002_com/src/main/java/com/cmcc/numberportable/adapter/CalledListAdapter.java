/*
 * Binds call-log cursor rows to list items with a detail button on each row. Each item shows the
 * name or number, a badge for the dialed prefix, the call direction, an interception or stranger
 * mark, the place and the time. newView inflates the item and caches its views in a ViewHolder.
 * bindView reads the columns by position (0 id, 1 number, 2 date, 3 type, 4 fallback name), looks
 * contacts up in GlobalData's map and looks up interception records in Utils.interceptPhoneMap.
 * The detail button opens CallDetailActivity with the row's contact id, numbers and name.
 */
package com.cmcc.numberportable.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.CallDetailActivity;
import com.cmcc.numberportable.bean.InterceptPhone;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.MsgUtilDate;
import com.cmcc.numberportable.utils.PhoneUtil;
import com.cmcc.numberportable.utils.StrangeCallsUtil;
import com.cmcc.numberportable.callrecord.Utils;
import com.welnodor.contactmanager.FindBelongTo;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拨号记录CursorAdapter
 */
public class CalledListAdapter extends CursorAdapter {
    private static final String TAG = "CalledListAdapter";
    private Context mContext = null;
    private Map<String,Integer> numberMap = new HashMap<String,Integer>();
    private Map<String,String> placeMap = new HashMap<String,String>();
    /**
     * The stored context is used for inflating and for resources; the click handler casts the bind
     * context to Activity, so the list must be hosted in one.
     */
    public CalledListAdapter(Context context, Cursor c) {
        super(context, c,false);
        mContext = context;
    }

    @Override
    public View newView(Context context, Cursor cursor,
                        ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder vh = new ViewHolder();
        View view = inflater.inflate(R.layout.item_dial_record, null);
        vh.name = (TextView) view.findViewById(R.id.personName);
        vh.phoneNum = (TextView) view.findViewById(R.id.personNum);
        vh.callType = (ImageView) view.findViewById(R.id.recordState);
        vh.time = (TextView) view.findViewById(R.id.recordTime);
        vh.callDetail = (ImageView) view.findViewById(R.id.recordClass);
        vh.missCall = (TextView) view.findViewById(R.id.missCall);
        vh.place = (TextView)view.findViewById(R.id.recordPlace);
        vh.category = (TextView)view.findViewById(R.id.numberKind);
        // Keeps the detail button from taking focus so row clicks still reach the list.
        vh.callDetail.setFocusable(false);
        view.setTag(vh);
        return view;
    }

    @Override
    protected void onContentChanged()
    {
        // Auto-requery is off, so only notifyDataSetChanged refreshes the visible rows.
        super.onContentChanged();
        notifyDataSetChanged();
    }

    @Override
    public void bindView(final View view, final Context context,
                         final Cursor cursor) {
        ViewHolder vh = (ViewHolder) view.getTag();
        String name = "";
        int id = cursor.getInt(0);
        long callTime = 0;
        try {
            // Column 2 holds the date as text, normally epoch milliseconds; otherwise it is parsed
            // as "yyyy-MM-dd hh:mm:ss", and callTime stays 0 if both fail.
            callTime = Long.parseLong(cursor.getString(2));
        }catch (Exception e){
            e.printStackTrace();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                callTime = sdf.parse(cursor.getString(2)).getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        int type = cursor.getInt(3);

        String phoneNum = cursor.getString(1);
        // shortNumber keys both the intercept map and the local mark lookup; phoneKey, with spaces
        // removed, keys the contact map.
        final String shortNumber =  ContactUtil.getNumber(phoneNum);
        String originNumber = phoneNum;
        HashMap<String, Object[]> contactsIdNumberMap = GlobalData.getContactsIdNumberMap();
        String phoneKey = ContactUtil.getNumber(phoneNum).replace(" ","");
        final Object contactInfo[] = contactsIdNumberMap.get(phoneKey);

        // Column 4 is used only when a contact entry exists but its name is empty; with no entry
        // the row shows the number instead.
        if(contactInfo != null){
            name = contactInfo[1].toString();
            if(TextUtils.isEmpty(name)){
                name = cursor.getString(4);
            }
        }

        // Unnamed rows get up to three fifths of the screen width, e.g. 432 px on a 720 px screen.
        if (TextUtils.isEmpty(name)) {
            vh.phoneNum.setVisibility(View.GONE);
            if(PhoneUtil.nowWidth < 720){
                vh.name.setTextSize(16);
                vh.category.setTextSize(13);
                vh.name.setMaxWidth(PhoneUtil.nowWidth*3/5);
            } else {
                vh.name.setMaxWidth(PhoneUtil.nowWidth*3/5);
            }
            vh.name.setText(!TextUtils.isEmpty(phoneNum)&&phoneNum.charAt(0) != '-' ? phoneKey : "未知号码");
        } else {
            if(name.contains("(")){
                name = name.substring(0, name.lastIndexOf("("));
            }
            // Named rows get 130 px below 720, 430 from 1080, otherwise 320.
            int i = 320;
            if(PhoneUtil.nowWidth >= 1080){
                 i = 430;
            } else if(PhoneUtil.nowWidth < 720){
                i = 130;
            }
            vh.name.setText(name);
            vh.phoneNum.setVisibility(View.GONE);
            vh.name.setMaxWidth(i);

        }

        vh.time.setText(MsgUtilDate.getDate(callTime));

        // Rebuilt from NumberNameProvider on every bind, so the badges follow the current data at
        // the cost of one query per row.
        String viceStr = "";
        ArrayList<ViceNumberInfo> list = NumberNameProvider.query(context);
        if(list != null && list.size()>0) {
            String CancelCallingID[] = null;
            CancelCallingID = new String[list.size()];
            for(int i = 0; i< list.size(); i++) {
                ViceNumberInfo viceNumberInfo = list.get(i);
                CancelCallingID[i] = viceNumberInfo.CallingID;
                viceStr = viceStr + CancelCallingID[i];
            }
        }
        // Because of the grouping, the length test applies only to the 125833 case; the other two
        // prefixes already guarantee six characters.
        if((originNumber.startsWith("125831") || originNumber.startsWith("125832")
                || (originNumber.startsWith("125833") && (originNumber.length() > "12583".length()+1)))){
            // The character after "12583" is the badge digit; the badge is green when that digit
            // appears anywhere in viceStr and gray otherwise.
            String str = originNumber.substring("12583".length(), "12583".length()+1);
            vh.category.setTextColor(Color.parseColor("#ffffff"));

            if(str.matches("[0-9]*")) {
                vh.category.setText("副号" + Integer.valueOf(str));
                if (viceStr.contains(str)) {
                    vh.category.setBackgroundResource(R.drawable.btn_bg_green);
                } else {
                    vh.category.setBackgroundResource(R.drawable.btn_bg_gray);
                }
            }
        } else {
            vh.category.setTextColor(Color.parseColor("#ffffff"));
            vh.category.setText(" 主号 ");
            vh.category.setBackgroundResource(R.drawable.btn_bg_blue);
        }


        // An intercept record applies only when its call_id equals this row's id, so older calls
        // from the same number keep their normal look.
        InterceptPhone phoneBean = Utils.interceptPhoneMap.get(shortNumber);

        // VOICEMAIL_TYPE counts as outgoing only when Utils.isCooipad is true; otherwise it
        // reaches the next branch and is drawn as incoming.
        if ((type == Utils.CALL_DIAL) || (type == Utils.VOICEMAIL_TYPE ? Utils.isCooipad : false)) {
            vh.callType.setVisibility(View.VISIBLE);
            vh.phoneNum.setTextColor(Color.BLACK);
            vh.category.setVisibility(View.VISIBLE);
            vh.callType.setBackgroundResource(R.drawable.h_dial_out);
            vh.name.setTextColor(Color.BLACK);
            if (phoneBean != null && phoneBean.call_id == id) {
                vh.missCall.setVisibility(View.VISIBLE);
                vh.missCall.setText(Utils.INTERCEPT_KINDS[phoneBean.type]);
            } else
                vh.missCall.setVisibility(View.GONE);

        } else if ((type == Utils.CALL_RECEIVE) || (type == Utils.CUT_DOWN) || (type == Utils.CUT_DOWN1) || (type == Utils.VOICEMAIL_TYPE)) {
            // A matching intercept record draws the incoming row like a missed call, with the
            // intercept kind as its label.
            vh.category.setVisibility(View.VISIBLE);
            if (phoneBean != null && phoneBean.call_id == id) {
                vh.phoneNum.setTextColor(Color.parseColor("#ca0813"));
                vh.phoneNum.setTextColor(mContext.getResources().getColor(R.color.list_item_miss_call_text));
                vh.name.setTextColor(mContext.getResources().getColor(R.color.list_item_miss_call_text));
                vh.missCall.setVisibility(View.VISIBLE);
                vh.missCall.setText(Utils.INTERCEPT_KINDS[phoneBean.type]);
                vh.callType.setVisibility(View.VISIBLE);
                vh.callType.setBackgroundResource(R.drawable.record_item_miss);
            } else {
                vh.phoneNum.setTextColor(Color.BLACK);
                vh.name.setTextColor(Color.BLACK);
                vh.callType.setVisibility(View.VISIBLE);
                vh.callType.setBackgroundResource(R.drawable.h_dial_in);
                vh.missCall.setVisibility(View.GONE);
            }
        } else if ((type == Utils.CALL_MISS) || (type == Utils.CUT_DOWN2)) {
            // Missed rows show "未接来电" unless an intercept record for this call replaces the label.
            vh.callType.setBackgroundResource(R.drawable.record_item_miss);
            vh.callType.setVisibility(View.VISIBLE);
            vh.category.setVisibility(View.VISIBLE);
            vh.phoneNum.setTextColor(mContext.getResources().getColor(R.color.list_item_miss_call_text));
            vh.name.setTextColor(mContext.getResources().getColor(R.color.list_item_miss_call_text));
            vh.missCall.setVisibility(View.VISIBLE);
            vh.missCall.setText("未接来电");
            vh.missCall.setTextColor(mContext.getResources().getColor(R.color.list_item_miss_call_text));
            if (phoneBean != null && phoneBean.call_id == id) {
                vh.missCall.setText(Utils.INTERCEPT_KINDS[phoneBean.type]);
            }
        }

        // For numbers not in contacts, a locally stored mark replaces the label's text and color;
        // the label is made visible only when it is not focusable.
        if(contactInfo == null) {
            String markContent = StrangeCallsUtil.getMarkFromLocal(shortNumber);

            if (markContent != null && !"".equals(markContent)) {
                if(!vh.missCall.isFocusable())
                    vh.missCall.setVisibility(View.VISIBLE);
                vh.missCall.setText(markContent);
                vh.missCall.setTextColor(mContext.getResources().getColor(R.color.list_item_second_text));
            }
        }

        // The number passes through getNumber twice before the place lookup; an empty result shows
        // "未知".
        String address = FindBelongTo.getAddressByNumber(ContactUtil.getNumber(ContactUtil.getNumber(phoneNum)),context);
        if(TextUtils.isEmpty(address)) {
            vh.place.setText("未知");
        } else {
            vh.place.setText(address);
        }
        // Copies the name into a final local so the click listener can capture it.
        final String name1 = name;
        vh.callDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Logs the same event id to BuriedPoint and MobclickAgent before opening the
                // detail screen.
                BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333103");
                MobclickAgent.onEvent(mContext, "1333103");
                Intent intent = new Intent(mContext, CallDetailActivity.class);
                int conId = 0;
                if(contactInfo != null) {
                    // contactId stays 0 for numbers without a contact entry.
                    conId = Integer.parseInt(contactInfo[0].toString());
                }
                intent.putExtra("contactId", conId);
                intent.putExtra("showType", "");
                // Dashes, spaces and tabs are removed, so "138-0013 8000" is sent as
                // "13800138000"; originNumber keeps any prefix.
                intent.putExtra("number",shortNumber.replaceAll("-|\\p{Blank}", ""));
                intent.putExtra("name", name1);
                intent.putExtra("originNumber",originNumber);
                intent.putExtra("isMakeTag",true);
                ((Activity) context).startActivity(intent);
            }
        });

        // setBackgroundResource above can replace the padding with the drawable's own, so the 6 px
        // padding is set again at the end.
        vh.category.setPadding(6, 6, 6, 6);
    }



    /**
     * Stores the map and makes the visible rows rebind.
     */
    public void setPlaceMap(Map<String, String> placeMap) {
        this.placeMap = placeMap;
        notifyDataSetChanged();
    }



    /**
     * Holds each item's child views so bindView need not search the layout on every bind.
     */
    public class ViewHolder {
        ImageView callType;
        TextView name;
        TextView phoneNum;
        TextView time;
        ImageView callDetail;
        TextView missCall;
        TextView place;
        TextView category;
    }
}
