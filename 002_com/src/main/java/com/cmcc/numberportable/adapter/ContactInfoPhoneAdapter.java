/*
 * Backs a list of one contact's phone numbers. Each row shows the number, its type, a location
 * looked up by number, and a label for the line groups the number belongs to. Row buttons let the
 * user add the number to a vice group or take it out of one, after a confirm dialog. Group
 * membership lives in FuHao records reached through FuHaoDBContentResolver, and ContactUtil
 * applies the matching contact change. getView renders a row's current membership by writing "1"
 * or "0" into each button's tag. The click handlers read that tag at click time to decide whether
 * to offer joining or leaving. Other row controls start an SMS, place a call, or copy the number.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.contactProvider.ContactProvider;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.ContactNameUtil;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.StrangeCallsUtil;
import com.cmcc.numberportable.utils.ToastUtil;
import com.welnodor.contactmanager.FindBelongTo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactInfoPhoneAdapter extends BaseAdapter {
    /**
     * Row data; each map is read under the keys "number", "phoneType", "affiliation" and
     * "callSim". getView writes a default "typeId" and "phoneType" back into these same maps.
     */
    public ArrayList<HashMap<String, String>> list;
    private Context context;
    private String contactName;
    /**
     * Shared by the SMS line chooser only; the group confirm dialogs each create their own
     * DialogFactory, so dismissing one never touches the other.
     */
    DialogFactory dialogFactory = new DialogFactory();
    /**
     * Used as an int for the message bundle and the contact name lookup, and as a string key when
     * saving group records.
     */
    private Long contactId = 0L;
    private String clickNumber;
    /**
     * Loaded once in the constructor and reused by every row and click. Each entry's CallingID
     * ("0" for the main line, "1" to "3" for the vice lines) selects a button or chooser row, and
     * a false Status marks a chooser row as powered off.
     */
    private ArrayList<ViceNumberInfo> listViceNumberInfo;
    /**
     * Used only by the long-press handler, to put the row's number on the clipboard.
     */
    ClipboardManager cm;

    public ContactInfoPhoneAdapter(ArrayList<HashMap<String, String>> list, Context context, String contactName, String clickNumber, Long contactId) {
        this.list = list;
        this.context = context;
        this.clickNumber = clickNumber;
        this.contactName = contactName;
        this.contactId = contactId;
        // The clipboard and the line list are fetched here, once per adapter, rather than per row,
        // because getView and its listeners read them repeatedly.
        cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        listViceNumberInfo = NumberNameProvider.query(context);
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
        // Item ids are plain positions, so they are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: child views are looked up once per inflated row, then read back
        // from the tag when a row view is recycled.
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_contact_info_phone, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.textViewPhoneNumber = (TextView) convertView.findViewById(R.id.textViewPhoneNumber);
            viewHolder.textViewPhoneNumberType = (TextView) convertView.findViewById(R.id.textViewPhoneNumberType);
            viewHolder.textViewAffiliation = (TextView) convertView.findViewById(R.id.textViewAffiliation);
            viewHolder.textViewCallSim = (TextView) convertView.findViewById(R.id.textViewCallSim);
            viewHolder.textViewMarkNum = (TextView) convertView.findViewById(R.id.textViewMarkNum);
            viewHolder.linearLayoutPhoneNumber = (LinearLayout) convertView.findViewById(R.id.linearLayoutPhoneNumber);
            viewHolder.imageViewSendnews = (ImageView) convertView.findViewById(R.id.imageViewSendnews);
            viewHolder.imageViewCallPhone = (ImageView) convertView.findViewById(R.id.imageViewCallPhone);
            viewHolder.main = (Button) convertView.findViewById(R.id.main);
            viewHolder.vice1 = (Button) convertView.findViewById(R.id.vice1);
            viewHolder.vice2 = (Button) convertView.findViewById(R.id.vice2);
            viewHolder.vice3 = (Button) convertView.findViewById(R.id.vice3);

            viewHolder.layoutGroup = (RelativeLayout) convertView.findViewById(R.id.layoutGroup);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        // A number with no type gets typeId "0" and the first name in contact_phone_type. It is
        // written into the list map itself, and map is that same object, so the next line already
        // shows the default.
        if (TextUtils.isEmpty(map.get("phoneType"))) {
            list.get(position).put("typeId", "0");
            list.get(position).put("phoneType", context.getResources().getStringArray(R.array.contact_phone_type)[0]);
        }
        viewHolder.textViewPhoneNumberType.setText(map.get("phoneType"));
        viewHolder.textViewPhoneNumber.setText(map.get("number"));
        if (!TextUtils.isEmpty(clickNumber)) {
            if (TextUtils.equals(map.get("number"), clickNumber)) {

            }
        }

        // The stored affiliation sets the view first; the FindBelongTo result below then decides
        // the final text and visibility.
        if (!TextUtils.isEmpty(map.get("affiliation"))) {
            viewHolder.textViewAffiliation.setVisibility(View.VISIBLE);
            viewHolder.textViewAffiliation.setText(map.get("affiliation"));
        } else {
            viewHolder.textViewAffiliation.setVisibility(View.GONE);
            viewHolder.textViewAffiliation.setText("");
        }
        // Captured as a final value by every listener in this row, so a click always acts on the
        // number shown when the row was bound.
        final String phoneNumber = viewHolder.textViewPhoneNumber.getText().toString();
        // The group button row only appears when more than one line is known; with zero or one
        // entry it is hidden and no button listeners are set.
        int size = listViceNumberInfo.size();
        if (size > 1) {
            viewHolder.layoutGroup.setVisibility(View.VISIBLE);
            // Each known vice line shows its button, reset to unselected with tag "0" before
            // membership is applied below. Because recycled views keep the previous row's state,
            // this reset must come before the membership loop sets tag "1".
            for (int i = 0; i < size; i++) {
                final String callingId = listViceNumberInfo.get(i).CallingID;
                if (TextUtils.equals(callingId, "0")) {
                    viewHolder.main.setVisibility(View.GONE);
                } else if (TextUtils.equals(callingId, "1")) {
                    viewHolder.vice1.setVisibility(View.VISIBLE);
                    viewHolder.vice1.setBackgroundResource(R.drawable.group_button_unselected);
                    // Tag "0" means the number is not in this group. The listener reads the tag
                    // when clicked, so a later setTag("1"), here or in saveGroupInfo, turns the
                    // next click into a leave request.
                    viewHolder.vice1.setTag("0");
                    final Button vice1 = viewHolder.vice1;
                    viewHolder.vice1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This toggle is the same for every vice button: tag "0" opens the
                            // join confirm, any other tag opens the leave confirm.
                            if (v.getTag().toString().equalsIgnoreCase("0")) {
                                showConfirmDialog("1", phoneNumber, vice1);
                            } else {
                                cancelDialog("1", phoneNumber, vice1);
                            }
                        }
                    });
                } else if (TextUtils.equals(callingId, "2")) {
                    viewHolder.vice2.setVisibility(View.VISIBLE);
                    viewHolder.vice2.setBackgroundResource(R.drawable.group_button_unselected);
                    viewHolder.vice2.setTag("0");
                    final Button vice2 = viewHolder.vice2;
                    viewHolder.vice2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag().toString().equalsIgnoreCase("0")) {
                                showConfirmDialog("2", phoneNumber, vice2);
                            } else {
                                cancelDialog("2", phoneNumber, vice2);
                            }
                        }
                    });
                } else if (TextUtils.equals(callingId, "3")) {
                    viewHolder.vice3.setVisibility(View.VISIBLE);
                    viewHolder.vice3.setBackgroundResource(R.drawable.group_button_unselected);
                    viewHolder.vice3.setTag("0");
                    final Button vice3 = viewHolder.vice3;
                    viewHolder.vice3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag().toString().equalsIgnoreCase("0")) {
                                showConfirmDialog("3", phoneNumber, vice3);
                            } else {
                                cancelDialog("3", phoneNumber, vice3);
                            }

                        }
                    });
                }
            }
        } else {
            viewHolder.layoutGroup.setVisibility(View.GONE);
        }
        viewHolder.textViewAffiliation.setVisibility(View.VISIBLE);
        // The location is looked up from the raw number on every bind. A null or empty result
        // hides the affiliation view, whatever the map held.
        String belongto=FindBelongTo.getAddressByNumber(map.get("number"), context);
        if (belongto != null && !"".equals(belongto)){
            viewHolder.textViewAffiliation.setVisibility(View.VISIBLE);
            viewHolder.textViewAffiliation.setText(belongto);
        }else{
            viewHolder.textViewAffiliation.setVisibility(View.GONE);
        }

        // Collect the group ids this number belongs to, joined by a separator
        String callSimIdArrstr = "";
        FuHaoDBContentResolver resolver = new FuHaoDBContentResolver(context);
        // Records are looked up by the number as normalized by ContactUtil.getNumber, which is the
        // same form saveGroupInfo and cancelSelect store.
        List<FuHaoBean> ids = resolver.queryFuHaoByContactNumber(ContactUtil.getNumber(map.get("number")));
        String[] callSimIdArr = new String[] {};
        if (null != ids) {
            for (int i = 0; i < ids.size(); i++) {
                // Ids are joined with the separator token. For example, records with ids 0 and 2
                // build "0YKDH2YKDH", which splits into ["0", "2"] because split drops trailing
                // empty strings. With no records the string stays "" and splits into [""].
                callSimIdArrstr = callSimIdArrstr + ids.get(i).getCallingId() + "YKDH";
            }
        }
        if (callSimIdArrstr != null) {
            callSimIdArr = callSimIdArrstr.split("YKDH");
        }
        // Every id marks its button selected with tag "1" and rewrites the call line label, so the
        // last id wins. For ["0", "2"] the label ends as the vice 2 text. The single empty element
        // from no records takes the else branch and clears the label.
        for (int i = 0; i < callSimIdArr.length; i++) {
            String callSimIdArro = callSimIdArr[i];
            if(!TextUtils.isEmpty(callSimIdArro)){
                String s=map.get("callSim");
                String callSim="";
                if (TextUtils.equals(callSimIdArro, "0")) {
                    callSim="主";
                    viewHolder.main.setBackgroundResource(R.drawable.group_button_selected);
                    viewHolder.main.setTag("1");

                } else if (TextUtils.equals(callSimIdArro, "1")) {
                    callSim="副1";
                    viewHolder.vice1.setBackgroundResource(R.drawable.group_button_selected);
                    viewHolder.vice1.setTag("1");
                } else if (TextUtils.equals(callSimIdArro, "2")) {
                    callSim="副2";
                    viewHolder.vice2.setBackgroundResource(R.drawable.group_button_selected);
                    viewHolder.vice2.setTag("1");
                } else if (TextUtils.equals(callSimIdArro, "3")) {
                    callSim="副3";
                    viewHolder.vice3.setBackgroundResource(R.drawable.group_button_selected);
                    viewHolder.vice3.setTag("1");
                }
                SpannableStringBuilder spannable = new SpannableStringBuilder(callSim);
                String[] colors = context.getResources().getStringArray(R.array.item_color);
                // Label colors cycle by row position. With four colors, position 5 uses colors[5 %
                // 4] = colors[1].
                int color = Color.parseColor(colors[position%(colors.length)]);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spannable.setSpan(span, 0,callSim.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.textViewCallSim.setText(spannable);
            }else{
                viewHolder.textViewCallSim.setText("");
            }

        }

        // The SMS icon picks the sending line from the group records for this number. One record
        // sends at once, several records open a chooser limited to those lines, and none opens a
        // chooser of every known line.
        viewHolder.imageViewSendnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuriedPoint.getInstance().onEventForAnalyze(context, "1200330");
                MobclickAgent.onEvent(context, "1200330");
                FuHaoDBContentResolver resolver = new FuHaoDBContentResolver(context);
                // This query passes the displayed number as it is, not the getNumber form used
                // when rendering the row.
                final List<FuHaoBean> fuHaoBeans = resolver.queryFuHaoByContactNumber(phoneNumber);
                String numberGroupids = "";
                if (fuHaoBeans.size() > 0) {
                    if (fuHaoBeans.size() == 1) {
                        gotoSendMessage(phoneNumber, fuHaoBeans.get(0).getCallingId());
                    } else {
                        for (FuHaoBean fb : fuHaoBeans) {
                            // Ids are concatenated with no separator, and each line's CallingID is
                            // tested with contains. For example, records 0 and 2 give "02", so
                            // lines "0" and "2" are listed and "1" and "3" are not.
                            numberGroupids = numberGroupids + fb.getCallingId();
                        }
                        final ArrayList<HashMap<String, String>> datas = new ArrayList<>();
                        for (int i = 0; i < listViceNumberInfo.size(); i++) {
                            if (numberGroupids.contains(listViceNumberInfo.get(i).CallingID)) {
                                HashMap<String, String> map = new HashMap();
                                // Each chooser row map has the keys main (group label), minor (the
                                // line's own number), three (powered-off text or empty) and
                                // callingid. The main line's number comes from
                                // SettingUtil.getMainNumber, not from the line info.
                                map.put("main", "0".equals(listViceNumberInfo.get(i).CallingID) ? "主号" : "副号" + listViceNumberInfo.get(i).CallingID);
                                map.put("minor", "0".equals(listViceNumberInfo.get(i).CallingID) ? SettingUtil.getMainNumber(context) : listViceNumberInfo.get(i).Number);
                                map.put("three", listViceNumberInfo.get(i).Status == true ? "" : "已关机");
                                map.put("callingid", listViceNumberInfo.get(i).CallingID);
                                datas.add(map);
                            }
                        }
                        dialogFactory.getDialogWithoutSelect(context, getSendSmsTitle(phoneNumber), "取消", datas, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                gotoSendMessage(phoneNumber, datas.get(i).get("callingid"));
                                dialogFactory.dismissDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogFactory.dismissDialog();
                            }
                        });
                    }
                } else {

                    final ArrayList<HashMap<String, String>> datas = new ArrayList<>();
                    for (int i = 0; i < listViceNumberInfo.size(); i++) {
                        HashMap<String, String> map = new HashMap();
                        map.put("main", "0".equals(listViceNumberInfo.get(i).CallingID) ? "主号" : "副号" + listViceNumberInfo.get(i).CallingID);
                        map.put("minor", "0".equals(listViceNumberInfo.get(i).CallingID) ? SettingUtil.getMainNumber(context) : listViceNumberInfo.get(i).Number);
                        map.put("three", listViceNumberInfo.get(i).Status == true ? "" : "已关机");
                        map.put("callingid", listViceNumberInfo.get(i).CallingID);
                        datas.add(map);
                    }
                    dialogFactory.getDialogWithoutSelect(context, getSendSmsTitle(phoneNumber), "取消", datas, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The row's third text column is checked. A tap on a line shown as
                            // powered off does nothing and leaves the dialog open.
                            TextView tv = (TextView) view.findViewById(R.id.textViewThree);
                            if (!tv.getText().toString().contains("已关机")) {
                                gotoSendMessage(phoneNumber, datas.get(i).get("callingid"));
                                dialogFactory.dismissDialog();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogFactory.dismissDialog();
                        }
                    });
                }

            }
        });
        // Both call handlers log the same event and differ only in the second argument to
        // callNumber, 0 here and 2 for a row tap. CallPhone interprets that value.
        viewHolder.imageViewCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuriedPoint.getInstance().onEventForAnalyze(context, "1200329");
                MobclickAgent.onEvent(context, "1200329");
                CallPhone callPhone = new CallPhone(context);
                callPhone.callNumber(phoneNumber, 0, false, null);
            }
        });
        viewHolder.linearLayoutPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuriedPoint.getInstance().onEventForAnalyze(context, "1200329");
                MobclickAgent.onEvent(context, "1200329");
                CallPhone callPhone = new CallPhone(context);
                callPhone.callNumber(phoneNumber, 2, false, null);
            }
        });
        viewHolder.linearLayoutPhoneNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the row's click handler does not also
                // place a call.
                cm.setText(phoneNumber);
                ToastUtil.showToastAtBottom(context, "号码复制成功");
                return true;
            }
        });
        return convertView;
    }

    /**
     * Shows the locally stored mark for the row's number, and hides the view when there is none or
     * it is empty.
     */
    private void setMarkToText(ViewHolder viewHolder, HashMap<String, String> map) {
        String markContent = StrangeCallsUtil.getMarkFromLocal(map.get("number"));
        if (markContent != null && !"".equals(markContent)) {
            viewHolder.textViewMarkNum.setVisibility(View.VISIBLE);
            viewHolder.textViewMarkNum.setText(markContent);
        } else {
            viewHolder.textViewMarkNum.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the first occurrence of searchString in sourceString. For example, searching "800"
     * in "13800138000" finds start 2 and spans characters 2 to 5. If there is no match, or the
     * color lookup throws, the text is returned without a span.
     */
    public SpannableStringBuilder setTextStyle(String searchString, String sourceString) {
        int start = sourceString.indexOf(searchString);
        SpannableStringBuilder ss = new SpannableStringBuilder(sourceString);
        if (start >= 0) {
            try {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.call_vice_name)), start, searchString.length() + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ss;
    }

    /**
     * Opens the message screen through ContactOperate.GotoMessage. The callingID is passed under
     * two keys, the contact id is narrowed to an int, and "address" carries the number exactly as
     * passed in.
     */
    public void gotoSendMessage(String longClickNumber, String callingID) {
        String address = longClickNumber;
        int numberLength = address.length();
        if (numberLength > 11) {
            address = address.substring(numberLength - 11, numberLength);
        }
        Bundle bundle = new Bundle();
        bundle.putString("contactName", contactName);
        bundle.putString("callingID", callingID);
        bundle.putInt("contactID", contactId.intValue());
        bundle.putString("callingID_ForShowMessage", callingID);
        System.out.println(longClickNumber);
        bundle.putString("address", longClickNumber);
        ContactOperate.GotoMessage(context, bundle);
    }

    /**
     * Vice choices log their own analytics event before the dialog appears. Confirming dismisses
     * this dialog and then calls saveGroupInfo; cancelling only dismisses it.
     */
    private void showConfirmDialog(final String choose, final String strnumber, final Button bt) {
        String groupName = null;
        if (choose.equals("0")) {
            groupName = "主号";
        } else if (choose.equals("1")) {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1200325");
            MobclickAgent.onEvent(context, "1200325");
            groupName = "副1";
        } else if (choose.equals("2")) {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1200326");
            MobclickAgent.onEvent(context, "1200326");
            groupName = "副2";
        } else if (choose.equals("3")) {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1200327");
            MobclickAgent.onEvent(context, "1200327");
            groupName = "副3";
        }
        final DialogFactory dialogFactory = new DialogFactory();
        dialogFactory.getTwoButtonDialog(context, "更改号码分组", "确定要将该联系人加入" + groupName + "分组?", "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogFactory.dismissDialog();
                        saveGroupInfo(choose, strnumber, bt);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogFactory.dismissDialog();
                    }
                });
    }

    /**
     * Removes any existing record for this number and id first, so the insert below leaves one
     * record, not a duplicate. The contact's name comes from ContactProvider and falls back to the
     * number itself.
     */
    private void saveGroupInfo(String choose, String strnumber, Button bt) {
        FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
        String number = ContactUtil.getNumber(strnumber);
        fuHaoDBContentResolver.deleteFuHaoByCallingIdAndNumber(number, choose);
        FuHaoBean bean = new FuHaoBean();
        bean.setCallingId(choose);
        bean.setContactNumber(number);
        String c_Name = ContactProvider.getLinkerNameById(context, contactId.intValue());
        if (TextUtils.isEmpty(c_Name)) {
            c_Name = number;
        }
        bean.setContactName(c_Name);
        String contactid_str = String.valueOf(contactId);
        if (!TextUtils.isEmpty(contactid_str)) {
            bean.setContactId(contactid_str);
            // Whether this contact already has a main-line record for the number is passed to
            // ContactUtil along with the vice prefix for the chosen group. That call changes the
            // stored contact number to match the new group.
            boolean mainNumberExit = fuHaoDBContentResolver.isExitByCallingIdAndNumberAndContactId(number, "0", contactid_str);
            ContactUtil.changNumberByNumberAddAndMove(contactid_str, context, number, GlobalData.getVicePre(choose, number), true, choose, mainNumberExit);
        }
        fuHaoDBContentResolver.insert(bean);
        // The button is flipped to selected only after the record is written. This way its next
        // click offers removal, matching what getView would render.
        bt.setTag("1");
        bt.setBackgroundResource(R.drawable.group_button_selected);
    }

    /**
     * Mirrors showConfirmDialog for removal: it builds the group label, and confirming dismisses
     * the dialog before cancelSelect runs. No analytics event is logged on this path.
     */
    private void cancelDialog(final String choose, final String strnumber, final Button bt) {
        final DialogFactory dialogFactory = new DialogFactory();
        String groupName = null;
        if (choose.equals("0")) {
            groupName = "主号";
        } else if (choose.equals("1")) {
            groupName = "副1";
        } else if (choose.equals("2")) {
            groupName = "副2";
        } else if (choose.equals("3")) {
            groupName = "副3";
        }
        dialogFactory.getTwoButtonDialog(context, "更改号码分组", "确定要将该联系人移出" + groupName + "分组?", "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogFactory.dismissDialog();
                        cancelSelect(choose, strnumber, bt);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogFactory.dismissDialog();
                    }
                });
    }

    /**
     * Deletes the record for this number and group, then asks ContactUtil to move the contact
     * number back using the main line's prefix ("0") with the add flag false. The button then
     * returns to unselected with tag "0", so the next click offers joining again.
     */
    private void cancelSelect(final String choose, final String strnumber, final Button bt) {
        FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
        String number = ContactUtil.getNumber(strnumber);
        fuHaoDBContentResolver.deleteFuHaoByCallingIdAndNumber(number, choose);
        String contactid_str = String.valueOf(contactId);
        if (!TextUtils.isEmpty(contactid_str)) {
            ContactUtil.changNumberByNumberAddAndMove(contactid_str, context, number, GlobalData.getVicePre("0", number), false, choose, false);
        }
        bt.setTag("0");
        bt.setBackgroundResource(R.drawable.group_button_unselected);
    }

    /**
     * Caches one row's child views; main and vice1 to vice3 are the group buttons keyed by
     * CallingID "0" to "3".
     */
    public class ViewHolder {
        TextView textViewPhoneNumber, textViewPhoneNumberType, textViewAffiliation, textViewCallSim, textViewMarkNum;
        LinearLayout linearLayoutPhoneNumber;
        ImageView imageViewSendnews, imageViewCallPhone;
        Button main, vice1, vice2, vice3;
        RelativeLayout layoutGroup;
    }

    /**
     * Prefers the name stored at index 1 of the GlobalData contact entry for the normalized
     * number, then ContactNameUtil. With no name the title uses the normalized number. Any
     * exception keeps the generic title.
     */
    private String getSendSmsTitle(String number) {
        String title = "选择号码发短信";
        try {
            Object[] obj_str = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number));
            String name = "";
            if (obj_str != null) {
                name = obj_str[1].toString();
            } else {
                name = getContactName(number);
            }
            if (TextUtils.isEmpty(name)) {
                title = "为" + ContactUtil.getNumber(number) + "选择号码发短信";
            } else {
                title = "为" + name + "选择号码发短信";
            }

        } catch (Exception e) {
        }
        return title;
    }

    private String getContactName(String number) {
        return ContactNameUtil.getContactNameByNumber(number);
    }
}
