/*
 * Provides the rows of a pick list over a cursor, in one of three layouts chosen by mType: 0 for
 * call records, 1 for contacts with letter header rows between them, and 2 for SMS messages.
 * newView inflates the layout for the current mode and caches its child views in a holder kept in
 * the view tag. bindView fills that holder from fixed cursor column indexes. The chosen numbers
 * live in mIsAddSet, keyed by the ContactUtil.getNumber result. bindView reads the set to check
 * the radio button and colour the row, while selectAll, unSelectAll and selectAtPosition change
 * the set and then call notifyDataSetChanged. bindView also stores each row's number in the radio
 * button tag, which is where selectAtPosition reads it, so a row must have been bound before it
 * can be toggled.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.utils.ContactNameUtil;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.callrecord.Utils;

import java.util.HashMap;
import java.util.HashSet;

public class InterceptAddListAdapter extends CursorAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private int mType;
    /**
     * Cursor passed to the constructor; selectAll walks every row of this reference.
     */
    private Cursor mCursor;
    /**
     * Numbers currently chosen, shared by all three modes and exposed by getmIsAddSet.
     */
    private HashSet<String> mIsAddSet;
    /**
     * Background of a chosen row; UnChoosedColor below is used for every other row.
     */
    private int ChoosedColor;
    private int UnChoosedColor;

    /**
     * View type ids returned by getItemViewType in contact mode: 0 is a letter header row, 1 is a
     * contact row.
     */
    private static final int contactItemTitle = 0;
    private static final int contactItemContent = 1;

    public InterceptAddListAdapter(Context context, int type, Cursor cursor) {
        // The true flag asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super(context, cursor, true);
        mContext = context;
        mType = type;
        mCursor = cursor;
        mInflater = LayoutInflater.from(mContext);
        mIsAddSet = new HashSet<String>();
        UnChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
        ChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_choosed);
        mIsAddSet = new HashSet<String>();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Must branch the same way as newView, because each case casts the view tag to the holder
        // type that newView stored.
        switch (mType) {
            case 0: {
                CallRecordViewHolder mCallRecordHolder = (CallRecordViewHolder) view.getTag();
                String name = "";

                // Call record columns: 1 is the number, 2 is the call time as a numeric string, 3
                // is the call type.
                String phoneNum = cursor.getString(1);
                long callTime = Long.parseLong(cursor.getString(2));
                int type = cursor.getInt(3);

                HashMap<String, Object[]> contactsIdNumberMap = GlobalData.getContactsIdNumberMap();

                // The lookup key is the normalised number with spaces removed, and index 1 of the
                // stored array is the contact name.
                Object[] contactInfo = contactsIdNumberMap.get(ContactUtil.getNumber(phoneNum).replace(" ", ""));
                if (contactInfo != null) {
                    name = contactInfo[1].toString();
                }

                // With no contact name, an empty number or one starting with '-' shows "未知号码";
                // otherwise the normalised number is shown without spaces.
                if (TextUtils.isEmpty(name)) {
                    //如果没找到联系人，设置为电话号码
                    if (TextUtils.isEmpty(phoneNum) || phoneNum.charAt(0) == '-') {
                        mCallRecordHolder.mNumber.setText("未知号码");
                    } else {
                        mCallRecordHolder.mNumber.setText(ContactUtil.getNumber(phoneNum).replace(" ", ""));
                    }
                } else {
                    //如果找到联系人，设置为联系人名称
                    mCallRecordHolder.mNumber.setText(name);
                }

                // The tag keeps getNumber without space removal, the same key selectAll builds
                // from column 1, so both paths add the same string.
                mCallRecordHolder.mRadioBtn.setTag(ContactUtil.getNumber(phoneNum));
                mCallRecordHolder.mTime.setText(Utils.getTimeString(String.valueOf(callTime)));
                // Outgoing and voicemail share one icon, received and cut-down share another, and
                // missed calls get a red name and the miss label. Any other type leaves the icon,
                // miss label and text colour as the recycled view last had them.
                if (type == Utils.CALL_DIAL || type == Utils.VOICEMAIL_TYPE) {
                    mCallRecordHolder.mState.setBackgroundResource(R.drawable.h_dial_out);
                    mCallRecordHolder.mMiss.setVisibility(View.GONE);
                    mCallRecordHolder.mNumber.setTextColor(Color.BLACK);
                } else if (type == Utils.CALL_RECEIVE || type == Utils.CUT_DOWN) {
                    mCallRecordHolder.mNumber.setTextColor(Color.BLACK);
                    mCallRecordHolder.mMiss.setVisibility(View.GONE);
                    mCallRecordHolder.mState.setBackgroundResource(R.drawable.h_dial_in);
                } else if (type == Utils.CALL_MISS) {
                    mCallRecordHolder.mState.setBackgroundResource(R.drawable.record_item_miss);
                    mCallRecordHolder.mMiss.setVisibility(View.VISIBLE);
                    mCallRecordHolder.mNumber.setTextColor(Color.parseColor("#C80000"));
                }

                // The location text comes from Utils.allCallPlaceMap, keyed by the normalised
                // number.
                mCallRecordHolder.mPlace.setText(Utils.allCallPlaceMap.get(ContactUtil.getNumber(phoneNum)));

                //填充添加列表项
                if (mIsAddSet.contains(ContactUtil.getNumber(phoneNum))) {
                    // The check state and the background are both set on every bind, so a recycled
                    // view shows this row's selection and not that of the row it last held.
                    mCallRecordHolder.mRadioBtn.setChecked(true);
                    view.setBackgroundColor(ChoosedColor);
                } else {
                    mCallRecordHolder.mRadioBtn.setChecked(false);
                    view.setBackgroundColor(UnChoosedColor);
                }
                break;
            }
            case 1: {
                // getItemViewType moves the cursor to the position given, which here is the
                // current one, so the cursor ends where it started.
                int index = getItemViewType(cursor.getPosition());
                if (index == contactItemTitle) {
                    ZMViewHolder mZMHolder = (ZMViewHolder) view.getTag();
                    // A header row shows the value of the "spy" column.
                    mZMHolder.zimu.setText(cursor.getString(cursor.getColumnIndex("spy")));
                } else {
                    ContactViewHolder mContactHolder = (ContactViewHolder) view.getTag();
                    // Contact columns: 2 is the name, 5 is the number, normalised the same way as
                    // the key that selectAll uses in this mode.
                    String contactName = cursor.getString(2);
                    String contactNumber = ContactUtil.getNumber(cursor.getString(5));
                    mContactHolder.mName.setText(contactName);
                    mContactHolder.mNumber.setText(contactNumber);

                    mContactHolder.mRadioBtn.setTag(contactNumber);

                    //填充添加列表项
                    if (mIsAddSet.contains(contactNumber)) {
                        mContactHolder.mRadioBtn.setChecked(true);
                        view.setBackgroundColor(ChoosedColor);
                    } else {
                        mContactHolder.mRadioBtn.setChecked(false);
                        view.setBackgroundColor(UnChoosedColor);
                    }

                    //重新定位分割线
                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mContactHolder.diver_line.getLayoutParams();
                    // The default left margin is reapplied on every bind because a recycled view
                    // may still carry the zero margin set for a last row.
                    ll.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.diver_line_margin_left), 0, 0, 0);
                    mContactHolder.diver_line.setLayoutParams(ll);
                    mContactHolder.diver_line.setVisibility(View.VISIBLE);

                    // The last row gets a full-width divider with no left margin.
                    if (cursor.isLast()) {
                        //如果是最后一个，分割线不留左边距
                        LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) mContactHolder.diver_line.getLayoutParams();
                        ll2.setMargins(0, 0, 0, 0);
                        mContactHolder.diver_line.setLayoutParams(ll2);
                    } else {
                        // Peeks at the next row: if its _id equals ISNOTACONTACTID it is a header,
                        // and this row hides its divider. moveToPrevious then returns the cursor
                        // to the row being bound.
                        if (cursor.moveToNext()) {
                            int id = cursor.getInt(cursor.getColumnIndex("_id"));
                            if (id == ContactInfoProvider.ISNOTACONTACTID) {
                                //如果下一个是标题，则该项隐藏分割线
                                mContactHolder.diver_line.setVisibility(View.GONE);
                            }
                            cursor.moveToPrevious();
                        }

                    }
                }
                break;
            }
            case 2: {
                SMSViewHolder mSmsHolder = (SMSViewHolder) view.getTag();
                // SMS columns: 2 is the sender number, 3 is the body, 4 is the time passed to
                // Utils.getTimeString.
                String personNumber = ContactUtil.getNumber(cursor.getString(2));
                String msmContent = cursor.getString(3);
                String msmTime = cursor.getString(4);

                mSmsHolder.mTime.setText(Utils.getTimeString(msmTime));
                mSmsHolder.mContent.setText(msmContent);
                // Shows the contact name that ContactNameUtil resolves for the number, not the raw
                // number.
                mSmsHolder.mNumber.setText(ContactNameUtil.getContactName(personNumber));

                mSmsHolder.mRadioBtn.setTag(personNumber);
                //填充添加列表项
                if (mIsAddSet.contains(personNumber)) {
                    mSmsHolder.mRadioBtn.setChecked(true);
                    view.setBackgroundColor(ChoosedColor);
                } else {
                    mSmsHolder.mRadioBtn.setChecked(false);
                    view.setBackgroundColor(UnChoosedColor);
                }

                break;
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;
        switch (mType) {
            case 0: {
                CallRecordViewHolder mCallRecordHolder = new CallRecordViewHolder();
                view = mInflater.inflate(R.layout.item_intercept_addlist_call_record, parent, false);
                mCallRecordHolder.mNumber = (TextView) view.findViewById(R.id.Intercept_AddList_CallRecord_Number);
                mCallRecordHolder.mState = (ImageView) view.findViewById(R.id.Intercept_AddList_CallRecord_State);
                mCallRecordHolder.mMiss = (TextView) view.findViewById(R.id.Intercept_AddList_CallRecord_MissCall);
                mCallRecordHolder.mPlace = (TextView) view.findViewById(R.id.Intercept_AddList_CallRecord_Place);
                mCallRecordHolder.mTime = (TextView) view.findViewById(R.id.Intercept_AddList_CallRecord_Time);
                mCallRecordHolder.mRadioBtn = (RadioButton) view.findViewById(R.id.Intercept_AddList_CallRecord_RadioButton);

                view.setTag(mCallRecordHolder);
                break;
            }
            case 1: {
                // Because getViewTypeCount reports two types in this mode, the list only hands a
                // header view back for header rows, so the layout chosen here stays matched to the
                // holder cast in bindView.
                int index = getItemViewType(cursor.getPosition());
                if (index == contactItemTitle) {
                    ZMViewHolder mZMHolder = new ZMViewHolder();
                    view = mInflater.inflate(R.layout.lianxirenzimu, parent, false);
                    mZMHolder.zimu = (TextView) view.findViewById(R.id.zimu);

                    view.setTag(mZMHolder);
                } else {
                    ContactViewHolder mContactHolder = new ContactViewHolder();
                    view = mInflater.inflate(R.layout.item_intercept_addlist_contact, parent, false);
                    mContactHolder.mNumber = (TextView) view.findViewById(R.id.Intercept_AddList_Contact_Number);
                    mContactHolder.mName = (TextView) view.findViewById(R.id.Intercept_AddList_Contact_Name);
                    mContactHolder.diver_line = view.findViewById(R.id.diver_line);
                    mContactHolder.mRadioBtn = (RadioButton) view.findViewById(R.id.Intercept_AddList_Contact_RadioButton);

                    view.setTag(mContactHolder);
                }
                break;
            }
            case 2: {
                SMSViewHolder mSmsHolder = new SMSViewHolder();
                view = mInflater.inflate(R.layout.item_intercept_addlist_sms, parent, false);
                mSmsHolder.mNumber = (TextView) view.findViewById(R.id.Intercept_AddList_SMS_Number);
                mSmsHolder.mContent = (TextView) view.findViewById(R.id.Intercept_AddList_SMS_Content);
                mSmsHolder.mTime = (TextView) view.findViewById(R.id.Intercept_AddList_SMS_Time);
                mSmsHolder.mRadioBtn = (RadioButton) view.findViewById(R.id.Intercept_AddList_SMS_RadioButton);

                view.setTag(mSmsHolder);
                break;
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Only contact mode mixes header and contact rows; the other modes use a single layout.
        if (mType == 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Moves the adapter's cursor as a side effect, then treats a row whose _id equals
        // ISNOTACONTACTID as a header.
        if (mType == 1) {
            Cursor cursor = getCursor();
            cursor.moveToPosition(position);
            int contactID = cursor.getInt(cursor.getColumnIndex("_id"));
            if (contactID == ContactInfoProvider.ISNOTACONTACTID) {
                return contactItemTitle;
            }
            return contactItemContent;
        }
        return super.getItemViewType(position);
    }

    /**
     * 全选
     */
    public void selectAll() {
        if (mCursor != null) {
            // The number column for each mode matches bindView: 1 for call records, 5 for
            // contacts, 2 for SMS.
            int columnIndex = -1;
            switch (mType) {
                case 0: {
                    columnIndex = 1;
                    break;
                }
                case 1: {
                    columnIndex = 5;
                    break;
                }
                case 2: {
                    columnIndex = 2;
                    break;
                }
            }

            // Adds the number of every row; because it is a set, repeats collapse, so rows with
            // numbers A, A and B leave {A, B}.
            for (int i = 0; i < mCursor.getCount(); i++) {
                mCursor.moveToPosition(i);
                String phoneNum = ContactUtil.getNumber(mCursor.getString(columnIndex));
                if (!mIsAddSet.contains(phoneNum)) {
                    mIsAddSet.add(phoneNum);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 取消全选
     */
    public void unSelectAll() {
        // Drops every chosen number; the refresh then unchecks all visible rows.
        mIsAddSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own set rather than a copy, so a caller's changes show on the next
     * refresh.
     */
    public HashSet<String> getmIsAddSet() {
        return mIsAddSet;
    }

    /**
     * 选择或取消某一位置的项
     */
    public void selectAtPosition(View view, int type) {
        // type picks the radio button id from the layout inflated for that mode, and should equal
        // mType.
        RadioButton mBtn = null;
        switch (type) {
            case 0: {
                mBtn = (RadioButton) view.findViewById(R.id.Intercept_AddList_CallRecord_RadioButton);
                break;
            }
            case 1: {
                mBtn = (RadioButton) view.findViewById(R.id.Intercept_AddList_Contact_RadioButton);
                break;
            }
            case 2: {
                mBtn = (RadioButton) view.findViewById(R.id.Intercept_AddList_SMS_RadioButton);
                break;
            }
        }
        // The number was put in the tag by bindView.
        String phoneNum = (String) mBtn.getTag();
        // Toggles on the button's state: unchecked adds the number and checks it, checked removes
        // it and unchecks it. If the set already agrees with the requested change, for example the
        // button is unchecked but the number is already in the set, nothing changes.
        if (!mBtn.isChecked()) {
            if (!mIsAddSet.contains(phoneNum)) {
                mIsAddSet.add(phoneNum);
                mBtn.setChecked(true);
                notifyDataSetChanged();
            }
        } else {
            if (mIsAddSet.contains(phoneNum)) {
                mIsAddSet.remove(phoneNum);
                mBtn.setChecked(false);
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Cached views of a call record row, stored in the row's tag by newView.
     */
    class CallRecordViewHolder {
        TextView mNumber;
        ImageView mState;
        TextView mMiss;
        TextView mPlace;
        TextView mTime;
        RadioButton mRadioBtn;
    }

    /**
     * Cached views of a contact row; diver_line is the divider whose margin and visibility
     * bindView adjusts.
     */
    class ContactViewHolder {
        TextView mNumber;
        TextView mName;
        RadioButton mRadioBtn;
        public View diver_line;
    }

    /**
     * Cached views of an SMS row.
     */
    class SMSViewHolder {
        TextView mNumber;
        TextView mTime;
        TextView mContent;
        RadioButton mRadioBtn;
    }

    /**
     * Cached text view of a letter header row in contact mode.
     */
    class ZMViewHolder {
        TextView zimu;
    }
}
