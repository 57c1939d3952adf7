/*
 * Binds rows of a cursor of intercepted spam messages to list items that show the sender, the
 * time, the body and a badge for main or secondary number. newView inflates each row and caches
 * its text views in a holder tag, which bindView reads back. bindView resolves the sender to a
 * contact name through GlobalData and builds the badge from NumberNameProvider records. The cursor
 * is registered with auto-requery, so data changes reach onContentChanged, which sends a message
 * to the handler given to the constructor.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.MsgUtilDate;

import java.util.ArrayList;

public class InterceptSpamSMSListAdapter extends CursorAdapter{

	public InterceptSpamSMSListAdapter(Context context, Cursor c, Handler mainUIHandler) {
		// The true flag turns on auto-requery, so changes to the cursor's data trigger
		// onContentChanged below.
		super(context, c, true);
		mContext = context;
		mHandler = mainUIHandler;
		mInFlater = LayoutInflater.from(mContext);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SpamSMSViewHolder mHolder = (SpamSMSViewHolder)view.getTag();  
		String body = cursor.getString(cursor.getColumnIndex("body"));
		String address = cursor.getString(cursor.getColumnIndex("number"));
		// The date column is read as a string and parsed to epoch milliseconds, so a non-numeric
		// value throws NumberFormatException.
		long date = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
		int SmsType = cursor.getInt(cursor.getColumnIndex("type"));
		// The normalized number goes to getContactName, which returns the contact's name if the
		// number is known and otherwise the number itself.
		String phoneNumber = ContactUtil.getNumber(address);
		phoneNumber = getContactName(phoneNumber);
		mHolder.mTime.setText(MsgUtilDate.getDate(Long.valueOf(date)));
		mHolder.mContent.setText(body);
		setViceName(mHolder.mNumberType, address, body);
		mHolder.mNumber.setText(phoneNumber);
		// Type values above 6 keep the status view's space but hide it (INVISIBLE); all other
		// types remove it from the layout (GONE).
		if(SmsType > 6)
		{
			mHolder.mStatus.setVisibility(View.INVISIBLE);
		}else
		{
			mHolder.mStatus.setVisibility(View.GONE);
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		SpamSMSViewHolder mHolder = new SpamSMSViewHolder();
		View view = mInFlater.inflate(R.layout.item_intercept_spamsms_list, parent, false);
		mHolder.mTime = (TextView) view.findViewById(R.id.Intercept_SpamSms_Item_InfoLayout_Time);
		mHolder.mNumber = (TextView)view.findViewById(R.id.Intercept_SpamSms_Item_Number);
		mHolder.mStatus = (TextView)view.findViewById(R.id.Intercept_SpamSms_Item_Status);
		mHolder.mNumberType = (TextView)view.findViewById(R.id.Intercept_SpamSms_Item_NumberType);
		mHolder.mContent = (TextView)view.findViewById(R.id.Intercept_SpamSms_Item_Content);
		view.setTag(mHolder);
		return view;
	}

	/**
	 * changeCursor closes the previous cursor, so callers must not use the old one after swapping.
	 */
	public void setCursor(Cursor cursor) {
		changeCursor(cursor);
		notifyDataSetChanged();
	}
	private Context mContext;
	private LayoutInflater mInFlater;
	final class SpamSMSViewHolder {
		TextView mTime;
		TextView mStatus;
		TextView mNumberType;
		TextView mNumber;
		TextView mContent;
	}

	/**
	 * For addresses that begin with 12583 and are at least seven characters long, the single
	 * character after the prefix is read. A digit gives 副号 plus that digit on a green badge if the
	 * digit appears in the joined CallingID string, and gray otherwise; for example, 125832...
	 * gives 副号2. All other addresses get a blue 主号 badge.
	 */
	private void setViceName(TextView tv,String address,String body){
		String viceStr = "";
		ArrayList<ViceNumberInfo> list = NumberNameProvider
				.query(mContext);
		if(list != null && list.size() > 0)
		{
			String[] CancelCallingID = new String[list.size()];
			ViceNumberInfo item = null; 
			for (int i = 0; i < list.size(); i++) {
				item = list.get(i);
				CancelCallingID[i] = item.CallingID;
				// All CallingIDs are joined into one string, so the later contains check matches
				// the digit anywhere in it.
				viceStr += CancelCallingID[i];
			}
		}
		if(address.startsWith("12583") && address.length() > ("12583".length() + 1))
		{
			String str = address.substring("12583".length(), "12583".length() + 1);
			tv.setTextColor(Color.parseColor("#FFFFFF"));
			if (str.matches("[0-9]*")) {
				tv.setText("副号"+Integer.valueOf(str));
				if(viceStr.contains(str))
				{
					tv.setBackgroundResource(R.drawable.btn_bg_green);
				}else
				{
					tv.setBackgroundResource(R.drawable.btn_bg_gray);
				}
			} 

		}else{
			tv.setTextColor(Color.parseColor("#FFFFFF"));
			tv.setText(" 主号 ");
			tv.setBackgroundResource(R.drawable.btn_bg_blue);
		}
	}

	/**
	 * 返回联系人名字，不存在联系人时返回号码
	 */
	public String getContactName(String number) {
		String normalizedNumber = ContactUtil.getNumber(number);
		Object[] conInfo = GlobalData.getContactsIdNumberMap().get(normalizedNumber);
		if (conInfo != null) {
			// Element 1 of the cached contact entry is used as the display name; when no entry
			// exists, the input is returned unnormalized.
			number = conInfo[1].toString();
		}
		return number;
	}
	private Handler mHandler;
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		mHandler.sendEmptyMessage(0);
	}


}
