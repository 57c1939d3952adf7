/*
 * Binds call-log cursor rows to list items that have a checkbox for multi-select. Each item shows
 * the contact name or number, a badge for the dialed prefix, the call direction, the place and the
 * time. newView inflates each item and caches its child views in a ViewHolder, and bindView fills
 * them and keys each row by a "contactId,callId,number" string. That key list, mStringDatas, is
 * the shared selection state: checkbox changes, the preselection given to the constructor,
 * SelectAll and SelectNone all edit it. Each checkbox change posts the new count to the supplied
 * Handler as message 0 with "check_count".
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.MsgUtilDate;
import com.cmcc.numberportable.utils.PhoneUtil;
import com.cmcc.numberportable.callrecord.Utils;
import com.welnodor.contactmanager.FindBelongTo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述: 通话记录页面适配器
 *
 */
public class CallRecordAdapter extends CursorAdapter {

	/**多选是数据集合*/
	private ArrayList<String> mStringDatas;
	/**
	 * Receives a message after each checkbox change; the listener sends to it without a null
	 * check, so it must be set.
	 */
	private Handler mHandler;
	//选中时的颜色
	private int mChoosedColor = 0;
	//未选中时的颜色
	private int mUnChoosedColor = 0;
	/**
	 * Number or contact name to preselect on bind; it is cleared once a matching row has been
	 * added, so the preselection happens only once.
	 */
	private String mSelectNum = "";
	/**
	 * Call id that the preselected row must also match; a value of -100 turns preselection off.
	 */
	private int mCallId = -200;
	private List<Long> call_ids = new ArrayList<Long>();
	/**
	 * Concatenation of every CallingID from NumberNameProvider, which bindView searches by
	 * substring; for IDs "1" and "3" it holds "13".
	 */
	private String viceStr = "";

	public CallRecordAdapter(Context context, Cursor c, Handler handler, String selectnum, int call_id_arg) {
		super(context, c, false);
		mStringDatas = new ArrayList<String>();
		mHandler = handler;
		mSelectNum = selectnum;
		mCallId = call_id_arg;
		mUnChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
		mChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_choosed);

		// The provider is read only here, so the badges use the data present when the adapter was
		// built.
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
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder vh = new ViewHolder();
		View view = inflater.inflate(R.layout.item_call_record_layout, null);
		vh.name = (TextView) view.findViewById(R.id.personName);
		vh.phoneNum = (TextView) view.findViewById(R.id.personNum);
		vh.callType = (ImageView) view.findViewById(R.id.recordState);
		vh.time = (TextView) view.findViewById(R.id.recordTime);
		vh.checkbox = (CheckBox)view.findViewById(R.id.cb_thread);
		vh.missCall = (TextView)view.findViewById(R.id.missCall);
		vh.place = (TextView)view.findViewById(R.id.recordPlace);
		vh.category = (TextView)view.findViewById(R.id.numberKind);
		// Keeps the checkbox from taking focus so taps on the row still reach the list.
		vh.checkbox.setFocusable(false);

		view.setTag(vh);
		return view;
	}

	@Override
	public void bindView(final View view, final Context context, Cursor cursor) {
			ViewHolder vh = (ViewHolder) view.getTag();
		long callTime = 0;
		try{
			// DATE is normally epoch milliseconds stored as text; if that fails it is parsed as a
			// "yyyy-MM-dd hh:mm:ss" string, and if both fail callTime stays 0.
			callTime = Long.parseLong(cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE)));
		}catch(Exception e){
			e.printStackTrace();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			try {
				callTime = sdf.parse(cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE))).getTime();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		String name = "";
		String contact_id = "";
		// The row id comes from column 0 and the call type from column 3, so the cursor projection
		// must keep that order.
		int call_id = cursor.getInt(0);
			int type = cursor.getInt(3);
		String phoneNum = cursor.getString(
				cursor.getColumnIndex(CallLog.Calls.NUMBER));
		String originNumber = phoneNum;
		HashMap<String, Object[]> contactsIdNumberMap = GlobalData.getContactsIdNumberMap();
			// The lookup key is the number from ContactUtil.getNumber with its spaces removed; a
			// hit holds the contact id at index 0 and the display name at index 1.
			Object[] contactInfo 	= contactsIdNumberMap.get(ContactUtil.getNumber(phoneNum).replace(" ", ""));
		if (contactInfo != null) {
			contact_id = contactInfo[0].toString();
			name = contactInfo[1].toString();
		}

		if (TextUtils.isEmpty(contact_id)) {
			contact_id = "0";
		}

		// Without a name the row shows the number itself, capped at two fifths of the screen
		// width, e.g. 288 px on a 720 px screen; an empty number or one starting with '-' shows
		// "未知号码".
		if (TextUtils.isEmpty(name)) {
			contact_id = "0";
			name = phoneNum;
			if(PhoneUtil.nowWidth < 720){
				vh.name.setTextSize(16);
				vh.category.setTextSize(13);
				vh.name.setMaxWidth(PhoneUtil.nowWidth*2/5);
			} else {
				vh.name.setMaxWidth(PhoneUtil.nowWidth*2/5);
			}
			vh.phoneNum.setVisibility(View.GONE);

			vh.name.setText(!TextUtils.isEmpty(phoneNum)&&phoneNum.charAt(0) != '-' ? ContactUtil.getNumber(phoneNum).replace(" ", "") : "未知号码");
		} else {
			if (name.contains("(")) {
				// Cuts from the last "(", so "Alice (work)" becomes "Alice ".
				name = name.substring(0, name.lastIndexOf("("));
			}
			// Named rows get a fixed maximum width: 150 below 720 px, 300 from 1080 px, otherwise
			// 220.
			int i = 220;
			if(PhoneUtil.nowWidth >= 1080){
				i = 300;
			} else if(PhoneUtil.nowWidth < 720){
				i = 150;
			}
			vh.name.setMaxWidth(i);
			vh.name.setText(name);
		}

		if(phoneNum.startsWith("125831") || phoneNum.startsWith("125832")
				|| phoneNum.startsWith("125833")){
			// replaceAll removes every match, not only the leading one; "12583213800138000"
			// becomes "13800138000".
			phoneNum = phoneNum.replaceAll("12583[1,2,3]", "");
		}

		// Uses originNumber because phoneNum has already been stripped; the sixth character is the
		// badge digit, shown green when it occurs anywhere in viceStr and gray otherwise, so
		// "125832…" with viceStr "13" is gray.
		if((originNumber.startsWith("125831") || originNumber.startsWith("125832")
				|| originNumber.startsWith("125833"))
				&& originNumber.length() > "12583".length()){
			vh.category.setTextColor(Color.parseColor("#ffffff"));
			String str = originNumber.substring("12583".length(), "12583".length()+1);
			vh.category.setBackgroundResource(R.drawable.btn_bg_green);
			if(!TextUtils.isEmpty(str)) {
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

		// Each branch sets the icon and colors, because recycled item views still carry the
		// previous row's styling.
		if (type == Utils.CALL_DIAL|| type == Utils.VOICEMAIL_TYPE) {
			vh.callType.setVisibility(View.VISIBLE);

				vh.callType.setBackgroundResource(R.drawable.h_dial_out);
			vh.missCall.setVisibility(View.GONE);
			vh.phoneNum.setTextColor(Color.BLACK);
				vh.category.setVisibility(View.VISIBLE);
				vh.name.setTextColor(Color.BLACK);


		} else if (type == Utils.CALL_RECEIVE ||type==Utils.CUT_DOWN ) {
			vh.callType.setVisibility(View.VISIBLE);

				vh.callType.setBackgroundResource(R.drawable.h_dial_in);

			vh.phoneNum.setTextColor(Color.BLACK);
				vh.name.setTextColor(Color.BLACK);
			vh.missCall.setVisibility(View.GONE);

		} else if (type == Utils.CALL_MISS) {
			vh.callType.setVisibility(View.VISIBLE);
				vh.callType.setBackgroundResource(R.drawable.record_item_miss);
				vh.missCall.setVisibility(View.VISIBLE);
			vh.phoneNum.setTextColor(Color.parseColor("#FF4000"));
			vh.name.setTextColor(Color.parseColor("#FF4000"));
		}
		//CheckBox添加状态改变监听器
		vh.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CheckBox cb = (CheckBox) buttonView;
				String callid_number = cb.getTag().toString();
				if (!TextUtils.isEmpty(callid_number)) {
					if (buttonView.isChecked()) { //如果是选中状态
						if (!mStringDatas.contains(callid_number)) {
							mStringDatas.add(callid_number);
							view.setBackgroundColor(mChoosedColor);	//设置ItemView 的背景色为选中时的颜色
						}
					} else {
						if (mStringDatas.contains(callid_number)) {
							mStringDatas.remove(callid_number);
							view.setBackgroundColor(mUnChoosedColor); //设置ItemView的背景色为不选中时的颜色
						}
					}
				}
				//发送消息到主线程更新，CheckBox选中数量的改动
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("check_count", mStringDatas.size());
				message.setData(bundle);
				message.what = 0;
				mHandler.sendMessage(message);
			}
		});

		// Row key for selection; SelectAll builds the same format, so its entries match here.
		String numstr = contact_id+","+call_id+","+phoneNum;
		if((phoneNum.equals(""))||(phoneNum.equals("-1"))){
			vh.name.setText("未知号码");
		}
		//用于控制进入该页面时是否选中的
		if (!TextUtils.isEmpty(mSelectNum) && (mSelectNum.equals(phoneNum) || mSelectNum.equals(name))) {
			if (call_id == mCallId && mCallId != -100) {
				mStringDatas.add(numstr);
				mSelectNum = "";
			}
		}

		// The place is looked up from the stripped number; an empty result shows "未知".
		String placestr =FindBelongTo.getAddressByNumber(ContactUtil.getNumber(phoneNum),context);
		if("".equals(placestr))
			vh.place.setText("未知");
        else
			vh.place.setText(placestr);

		vh.time.setText(MsgUtilDate.getDate(callTime));

		// The tag must be set before setChecked below, since setChecked fires the listener on a
		// state change and the listener reads this tag to add or remove the key.
		vh.checkbox.setTag(numstr);
		if (mStringDatas.contains(numstr)) {
			vh.checkbox.setChecked(true);
			//选中时改变View的背景色
			view.setBackgroundColor(mChoosedColor);
		} else {
			vh.checkbox.setChecked(false);
			//未选中时改变为未选中的颜色
			view.setBackgroundColor(mUnChoosedColor);
		}
	}
	/**
	 * Holds the item's child views so bindView need not search the layout on every bind.
	 */
	public class ViewHolder {
		ImageView callType;
		TextView name;
		TextView phoneNum;
		TextView time;
		CheckBox checkbox;
		TextView missCall;
		TextView place;
		TextView category;
	}

	@Override
	protected void onContentChanged() {
		// The adapter was built with auto-requery off, so the base call does not requery;
		// notifyDataSetChanged makes the visible rows rebind from the current cursor.
		super.onContentChanged();
		notifyDataSetChanged();
	}
	/**
	 * 获取多选的数据集合
	 * @return 多选的数据集合
	 */
	public ArrayList<String> getStringlist() {
		// Returns the live list, so later checkbox changes appear in it.
		return mStringDatas;
	}

	/**
	 * 设置一个多选的数据集
	 * @param stringlist
	 */
	public void setStringlist(final ArrayList<String> stringlist) {
		// The given list becomes the selection state and is edited in place by later checkbox
		// changes.
		mStringDatas = stringlist;
	}
	/**
	 * 判断数据集中的CheckBox是否全部被选择
	 * @return
	 */
	public boolean IsAllSelected() {
		// Compares sizes only; with 10 rows and 10 keys it returns true.
		Cursor c = getCursor();
		if ((c != null) && (c.getCount() > 0) &&(mStringDatas.size() == c.getCount())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 全选
	 */
	public void SelectAll() {
		// Walks every cursor row and adds its key unless already present; rows with an empty
		// number are skipped, so the list can stay shorter than the cursor count.
		Cursor c = getCursor();
		if ((c != null) && (c.getCount() > 0)) {
			for (int i = 0; i < c.getCount(); i++) {
				String contact_id = "";
				c.moveToPosition(i);
				int call_id = c.getInt(0);
				String number = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));
				if(!TextUtils.isEmpty(number)) {
					HashMap<String, Object[]> contactsIdNumberMap = GlobalData
							.getContactsIdNumberMap();
					Object contactInfo[] = contactsIdNumberMap.get(ContactUtil
							.getNumber(number).replace(" ", ""));
					if (contactInfo != null) {
						contact_id = contactInfo[0].toString();
					}

					if (TextUtils.isEmpty(contact_id)) {
						contact_id = "0";
					}

					if(number.startsWith("125831") || number.startsWith("125832")
							|| number.startsWith("125833")){
						number = number.replaceAll("12583[1,2,3]", "");
					}
					String numstr = contact_id + ","+ call_id + "," + number;
					if (!mStringDatas.contains(numstr)) {
						mStringDatas.add(numstr);
					}
				}
			}
		}
	}

	/**
	 * Clears only when the cursor has rows, and also drops any pending preselection.
	 */
	public void SelectNone() {
		Cursor c = getCursor();
		if ((c != null) && (c.getCount() > 0)) {
			mSelectNum = "";
			mStringDatas.clear();
		}
	}

	public List<Long> getCall_ids() {
		return call_ids;
	}

	public void setCall_ids(List<Long> call_ids) {
		this.call_ids = call_ids;
	}
}
