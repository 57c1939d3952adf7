/*
 * Renders the rows of a dialer smart search. Rows whose contact id equals
 * ContactInfoProvider.ISNOTACONTACTID get a hidden placeholder view. Other rows show a name, a
 * number and a main or secondary number tag. Call history details are added when searchCallingId
 * is empty and a call record exists, and only the tag is shown when searchCallingId is "-4", "0",
 * "1", "2" or "3". The part of the name or number that matches key is then highlighted with HTML.
 * Row data is read from the GlobalData and Utils maps and the CallRecordManager1 singleton.
 * Tapping a row's more icon opens CallDetailActivity and posts message 11 to the handler.
 */
package com.cmcc.numberportable.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ParseException;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.CallDetailActivity;
import com.cmcc.numberportable.bean.ContactSmart;
import com.cmcc.numberportable.bean.DialRecordData;
import com.cmcc.numberportable.bean.InterceptPhone;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.utils.CallRecordManager1;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.MatchUtilBetter2;
import com.cmcc.numberportable.utils.MsgUtilDate;
import com.cmcc.numberportable.callrecord.Utils;
import com.welnodor.contactmanager.FindBelongTo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class VoipDialSmartAdapter1 extends BaseAdapter {

    private Context context;
    /**
     * Search results, read by position in getView and getItemViewType.
     */
    ArrayList<ContactSmart> list;
    /**
     * The typed search text. It is used to highlight matches, and the number branch of getView
     * writes a processed form back into it.
     */
    String key;
    ContactSmart contactSmart;
    ListView listView;
    /**
     * Receives message 11 after the detail screen has been started.
     */
    private Handler handler;

    /**
     * The two view type values that getItemViewType returns: 0 for the placeholder and 1 for a
     * data row.
     */
    public int MyString = 0, SHUJU = 1;

    public VoipDialSmartAdapter1(Context context, ListView listView, ArrayList<ContactSmart> list, String key,
            Handler h) {
        this.context = context;
        this.listView = listView;
        this.list = list;
        this.key = key;
        this.handler = h;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Placeholder rows ignore the recycled view and inflate a new empty layout every time,
        // then hide it.
        if (getItemViewType(position) == MyString) {
            view = inflater.inflate(R.layout.empty, null);
            view.setVisibility(View.GONE);
        } else {

            ViewHolder vh;
            // Because getViewTypeCount is 2, a recycled view reaching this branch always comes
            // from a data row and carries a ViewHolder tag.
            if (view == null) {
                vh = new ViewHolder();
                view = inflater.inflate(R.layout.item_dail_smart, null);
                vh.text_Name = (TextView) view.findViewById(R.id.personName);
                vh.text_Number = (TextView) view.findViewById(R.id.personNum);
                vh.text_callid = (TextView) view.findViewById(R.id.numberKind);
                vh.text_recordPlace = (TextView) view.findViewById(R.id.recordPlace);
                vh.text_date = (TextView) view.findViewById(R.id.date);
                vh.img_More = (ImageView) view.findViewById(R.id.imageView);
                vh.recordState = (ImageView) view.findViewById(R.id.recordState);
                // Keeping the icon non-focusable lets the row itself still receive the list's item
                // clicks.
                vh.img_More.setFocusable(false);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            final ContactSmart item = list.get(position);

            // Strips a leading "12583" plus one character from the class for display only. For
            // example, "1258321234" becomes "1234".
            String name = item.getName().replaceAll("^(12583[1,2,3])", "");
            String number = item.getNumber().replaceAll("^(12583[1,2,3])", "");

            final HashMap<String, Object[]> contactsIdNumberMap = GlobalData.getContactsIdNumberMap();
            // Looks up contact data by the normalized number with spaces removed; contactInfo stays null
            // when there is no match.
            final Object[] contactInfo = contactsIdNumberMap.get(ContactUtil.getNumber(number).replace(" ", ""));
            // Creates the call record singleton on first use, before queryAllCallRecordAndSave may
            // need it.
            if (CallRecordManager1.getInstance() == null) {
                CallRecordManager1.createInstance(context);
            }

            // Uses the cached map from GlobalData when one exists, and queries all call records
            // only when the cache is null.
            HashMap<String, DialRecordData> queryAllCallRecordAndSave = GlobalData.allCallMessageMap;
            if (GlobalData.allCallMessageMap == null) {
                queryAllCallRecordAndSave = CallRecordManager1.getInstance().queryAllCallRecordAndSave(context);
            }
            // The record is looked up by the raw number with its prefix still on, not by the
            // stripped display number.
            DialRecordData dialRecordData = queryAllCallRecordAndSave.get(item.getNumber());
            // History branch: the search gave no calling id and a call record exists for this
            // number.
            if ("".equals(list.get(position).getSearchCallingId()) && dialRecordData != null) {
                int type = dialRecordData.getCallType();
                vh.text_Name.setText(name);
                vh.text_Number.setVisibility(View.VISIBLE);
                vh.text_Number.setText(number);
                String originNumber = item.getNumber();
                vh.text_callid.setVisibility(View.VISIBLE);
                String viceStr = "";

                // Joins the CallingID of each stored secondary number into one string, for example
                // "13". The contains check below tests against it. This local list hides the field
                // of the same name.
                ArrayList<ViceNumberInfo> list = NumberNameProvider.query(context);
                int size = list.size();
                if (list != null && size > 0) {
                    String[] CancelCallingID = new String[list.size()];
                    for (int i = 0; i < size; i++) {
                        ViceNumberInfo viceNumberInfo = list.get(i);
                        CancelCallingID[i] = viceNumberInfo.CallingID;
                        viceStr = viceStr + CancelCallingID[i];
                    }
                }
                // A raw number with a secondary number prefix gets a tag from its sixth character.
                // "125833" only counts when it is longer than six characters. For example,
                // "1258321234" gives str "2" and the label "副号2". The tag is green when "2" occurs
                // in viceStr and gray otherwise.
                if (originNumber.startsWith("125831") || originNumber.startsWith("125832")
                        || (originNumber.startsWith("125833") && originNumber.length() > "12583".length() + 1)) {
                    String str = originNumber.substring("12583".length(), "12583".length() + 1);
                    vh.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    if (str.matches("[0-9]*")) {
                        vh.text_callid.setText("副号" + Integer.valueOf(str));
                        if (viceStr.contains(str)) {
                            vh.text_callid.setBackgroundResource(R.drawable.btn_bg_green);
                        } else {
                            vh.text_callid.setBackgroundResource(R.drawable.btn_bg_gray);
                        }
                    }
                } else {
                    // Any other number is tagged as the main number on a blue background.
                    vh.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    vh.text_callid.setText("主号");
                    vh.text_callid.setBackgroundResource(R.drawable.btn_bg_blue);
                }
                vh.text_recordPlace.setVisibility(View.VISIBLE);
                vh.text_date.setVisibility(View.VISIBLE);
                String address = "";

                // 归属地
                if (number != null && Utils.allCallPlaceMap != null) {
                    address = Utils.allCallPlaceMap.get(ContactUtil.getNumber(number));
                    vh.text_recordPlace.setText(address);
                }

                // 当地址不存在时
                if ("".equals(address)) {
                    String palce = FindBelongTo.getAddressByNumber(ContactUtil.getNumber(number), context);
                    if ("".equals(palce) || palce == null) {
                        vh.text_recordPlace.setText("未知");
                    } else {
                        vh.text_recordPlace.setText(palce);
                    }
                }

                // 通话时间
                long callTime = 0;
                // The record time is parsed first as epoch milliseconds, then as "yyyy-MM-dd
                // hh:mm:ss". If both fail, callTime stays 0 and that value is formatted.
                try {
                    callTime = Long.parseLong(dialRecordData.getRecordTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    try {
                        callTime = sdf.parse(dialRecordData.getRecordTime()).getTime();
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    } catch (java.text.ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                String date = MsgUtilDate.getDate((callTime));
                vh.text_date.setText(date);

                // 通话类型图标
                final InterceptPhone phoneBean = Utils.interceptPhoneMap.get(number);
                // A call id that is not numeric throws NumberFormatException out of getView.
                int id = Integer.parseInt(dialRecordData.getCallId());

                // Outgoing calls get the dial-out icon. Voicemail also gets it when
                // Utils.isCooipad is set.
                if (type == Utils.CALL_DIAL || (type == Utils.VOICEMAIL_TYPE && Utils.isCooipad)) {
                    vh.recordState.setVisibility(View.VISIBLE);
                    vh.recordState.setBackgroundResource(R.drawable.h_dial_out);

                } else if (type == Utils.CALL_RECEIVE || type == Utils.CUT_DOWN || type == Utils.CUT_DOWN1
                        || type == Utils.VOICEMAIL_TYPE) {

                    // Incoming, cut-down and voicemail records show the missed icon only when this
                    // record's call id matches the intercepted call stored for the number.
                    // Otherwise the icon is made INVISIBLE, which keeps its space in the layout.
                    vh.recordState.setVisibility(View.VISIBLE);

                    if (phoneBean != null && phoneBean.call_id == id) {
                        vh.recordState.setVisibility(View.VISIBLE);
                        vh.recordState.setBackgroundResource(R.drawable.record_item_miss);
                    } else {
                        vh.recordState.setVisibility(View.INVISIBLE);
                    }
                } else if (type == Utils.CALL_MISS || type == Utils.CUT_DOWN2) {
                    // Missed and CUT_DOWN2 calls always show the missed icon.
                    vh.recordState.setBackgroundResource(R.drawable.record_item_miss);
                    vh.recordState.setVisibility(View.VISIBLE);

                }
            } else if ("-4".equals(list.get(position).getSearchCallingId())
                    || "0".equals(list.get(position).getSearchCallingId())
                    || "1".equals(list.get(position).getSearchCallingId())
                    || "2".equals(list.get(position).getSearchCallingId())
                    || "3".equals(list.get(position).getSearchCallingId())) {
                // Search row with a calling id: place, date and call state are hidden but keep
                // their layout space, and only the tag is shown.
                vh.text_Name.setText(name);
                vh.text_Number.setVisibility(View.VISIBLE);
                vh.text_Number.setText(number);
                vh.text_recordPlace.setVisibility(View.INVISIBLE);
                vh.text_date.setVisibility(View.INVISIBLE);
                vh.recordState.setVisibility(View.INVISIBLE);

                vh.text_callid.setVisibility(View.VISIBLE);
                String callingId = list.get(position).getSearchCallingId();
                list.get(position).getContactId();
                // "0" gives the blue main number tag and "1" to "3" give green secondary tags.
                // "-4" reaches the last branch, which removes the tag from the layout with GONE.
                if ("0".equals(callingId)) {
                    vh.text_callid.setVisibility(View.VISIBLE);
                    vh.text_callid.setText(" 主号 ");
                    vh.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    vh.text_callid.setBackgroundResource(R.drawable.btn_bg_blue);
                } else if ("1".equals(callingId)) {
                    vh.text_callid.setVisibility(View.VISIBLE);
                    vh.text_callid.setText("副号1");
                    vh.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    vh.text_callid.setBackgroundResource(R.drawable.btn_bg_green);
                } else if ("2".equals(callingId)) {
                    vh.text_callid.setVisibility(View.VISIBLE);
                    vh.text_callid.setText("副号2");
                    vh.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    vh.text_callid.setBackgroundResource(R.drawable.btn_bg_green);
                } else if ("3".equals(callingId)) {
                    vh.text_callid.setVisibility(View.VISIBLE);
                    vh.text_callid.setText("副号3");
                    vh.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    vh.text_callid.setBackgroundResource(R.drawable.btn_bg_green);
                } else {
                    vh.text_callid.setVisibility(View.GONE);
                }
            }
            // Set after the background calls in every branch, so the tag always ends up with
            // 6-pixel padding on each side.
            vh.text_callid.setPadding(6, 6, 6, 6);
            // A new listener is attached on every bind, so a recycled icon always acts on this
            // position's item and contactInfo.
            vh.img_More.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CallDetailActivity.class);
                    intent.putExtra("contact", item);
                    if (contactInfo != null) {
                        // For a known contact, contactInfo[0] holds the contact id and contactInfo[1] the
                        // number; otherwise separators and blanks are stripped from the raw
                        // number.
                        intent.putExtra("contactId", Integer.parseInt(contactInfo[0].toString()));
                        intent.putExtra("number", contactInfo[1].toString());
                    } else {
                        intent.putExtra("number", item.getNumber().replaceAll("-|\\p{Blank}", ""));
                    }
                    // Extras besides the number that CallDetailActivity receives. originNumber is
                    // normalized from the raw number, which still has its prefix.
                    intent.putExtra("showType", "");
                    intent.putExtra("originNumber", ContactUtil.getNumber(item.getNumber()));
                    intent.putExtra("isMakeTag", true);
                    ((Activity) context).startActivity(intent);

                    // Message.obtain takes a message from the shared pool. It is sent after
                    // startActivity has returned.
                    Message msg = Message.obtain();
                    msg.what = 11;
                    handler.sendMessage(msg);
                }
            });
            // A result with more than one element means key matched the name. Otherwise key is
            // highlighted in the number.
            String[] searchResult = MatchUtilBetter2.isMatch(key, item.getQuanpin(), name, item.getShoupin());
            int size = searchResult.length;
            if (size > 1) {
                String copyOfName = new String(name);
                String strIndex = searchResult[2];
                int length = strIndex.length();
                int index_First = 0;
                int index_Last = 0;
                try {

                    // The indices come from slots 2 and 4 of the result. For example, with six
                    // elements, searchResult[2] "1", searchResult[4] "0" and key "ab", the
                    // six-element branch gives index_First 1 and index_Last 3. The name's
                    // characters 1 to 2 are then wrapped in a bold blue font tag.
                    if (Integer.valueOf(strIndex.substring(0, 1)) + size == 5)
                    {
                        index_First = Integer.valueOf(searchResult[4]);
                    }

                    if (length == 1) {
                        index_Last = index_First + 1;
                    } else {
                        index_Last = index_First + length;
                    }

                    if (size == 6) {
                        index_First = Integer.valueOf(searchResult[2]);
                        index_Last = Integer.valueOf(searchResult[2]) + key.length()
                                + Integer.valueOf(searchResult[4]);
                    }

                    String keyword = copyOfName.substring(index_First, index_Last);
                    String keywordHtml = "<font color='#3981C2'><b>" + keyword + "</b></font>";
                    name = name.replaceFirst(keyword, keywordHtml);

                } catch (Exception e) {
                    if (index_Last > name.length()) {
                        name = "<font color='#3981C2'><b>" + name + "</b></font>";
                    }
                    e.printStackTrace();
                }

                vh.text_Name.setText(Html.fromHtml(name));
                vh.text_Number.setText(number);
            } else {
                // keyHtml is built before the escaping below, so the visible highlighted text
                // keeps the plain '*' and '#'. Only the pattern passed to replaceFirst is escaped.
                key = ignorPlusMark(key);
                String keyHtml = "<font color='#3981C2'><b>" + key + "</b></font>";
                // 由于正则表达式中'*','#'有特殊含义，所以需要处理一下
                key = key.replace("*", "\\*");
                key = key.replace("#", "\\#");
                number = number.replaceFirst(key, keyHtml);
                vh.text_Name.setText(name);
                vh.text_Number.setText(Html.fromHtml(number));
            }
        }
        return view;
    }

    /**
     * 过滤+号
     */
    private String ignorPlusMark(String key) {
        // Removes one '+' on each pass until indexOf returns -1. For example, "+86+1" becomes
        // "861". A key with no '+' is returned unchanged.
        while (true) {
            int indexOfPlus = key.indexOf("+");
            if (indexOfPlus == -1) {
                return key;
            } else {

                if (indexOfPlus == key.length()) {
                    key = key.substring(0, indexOfPlus);
                    continue;
                }

                key = key.substring(0, indexOfPlus) + key.substring(indexOfPlus + 1);
            }
        }

    }

    /**
     * 间隔线和数据
     */
public int getViewTypeCount() {
	// Two types, placeholder and data row, so the list never hands a recycled placeholder view to
	// a data row or the other way round.
	return 2;
}

    public int getItemViewType(int position) {
        // Parses the contact id as an int, so an id that is not numeric throws
        // NumberFormatException. A match with ISNOTACONTACTID chooses the placeholder type.
        return Integer.parseInt(list.get(position).getContactId()) == ContactInfoProvider.ISNOTACONTACTID ? MyString
                : SHUJU;

    }

    public static final class ZMViewHolder {
        public TextView zimuid;
    }

    /**
     * Holds the child views that are looked up once per inflated data row and stored in the row's
     * tag.
     */
    public class ViewHolder {
        public TextView text_Name;
        public TextView text_Number;
        public TextView text_callid;
        public TextView text_recordPlace;
        public TextView text_date;
        public ImageView img_More;
        public ImageView recordState;
        public LinearLayout groupslayout;

    }
}
