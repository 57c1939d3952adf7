/*
 * Binds call-log cursor rows to list items and opens the call detail screen from each row. newView
 * inflates a row and stores its ViewHolder as the view tag, and bindView reads that holder back to
 * fill it. bindView takes the row id, number, time and call type from columns 0 to 3 and looks up
 * a contact name in GlobalData's map. It sets a primary or vice-number badge from the "12583"
 * prefix, colours the row by call type and by any matching intercept record, and shows a place
 * from placeMap. setPlaceMap swaps in a new place map and redraws, while run() fills numberMap
 * from placeMap through CallRecordManager1.
 */
package com.cmcc.numberportable.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.ActivityCallDetail;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.InterceptPhone;
import com.cmcc.numberportable.callrecord.CallRecordManager1;
import com.cmcc.numberportable.callrecord.Utils;
import com.cmcc.numberportable.util.ContactUtil;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.utils.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

public class AdapterCall extends CursorAdapter implements Runnable{
	Context context;
	/**
	 * Assigned by run() from CallRecordManager1, which is given the current placeMap.
	 */
	private Map<String, Integer> numberMap = new HashMap<String, Integer>();
	/**
	 * Keyed by the ContactUtil.getNumber form of a number. setPlaceMap replaces the whole map
	 * rather than merging into it.
	 */
	private Map<String, String> placeMap = new HashMap<String, String>();

	public AdapterCall(Context context, Cursor c) {
		// autoRequery is false, so a content change does not requery the cursor. onContentChanged
		// only redraws instead.
		super(context, c, false);
		this.context = context;
	}
	
	public class ViewHolder {
		TextView name, time, callNum, missCall, place;
		
		TextView phoneNum;
		ImageView callType, callDetail;
		Button category;		
	}

	@Override
	public View newView(final Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final ViewHolder vh = new ViewHolder();
		View view = inflater.inflate(R.layout.item_dial_record, null);
		vh.name = (TextView) view.findViewById(R.id.personName);
		vh.phoneNum = (TextView) view.findViewById(R.id.personNum);
		vh.callType = (ImageView) view.findViewById(R.id.recordState);
		
		vh.time = (TextView) view.findViewById(R.id.recordTime);
		vh.callNum = (TextView) view.findViewById(R.id.callTime);
		vh.callDetail = (ImageView) view.findViewById(R.id.recordClass);
		vh.missCall = (TextView) view.findViewById(R.id.missCall);
		vh.place = (TextView) view.findViewById(R.id.recordPlace);
		vh.category = (Button) view.findViewById(R.id.numberKind);
		// Keeps the detail icon from taking focus, so the list row itself can still take clicks.
		vh.callDetail.setFocusable(false);
		view.setTag(vh);
		// callNum is hidden for every row, and bindView never shows it again.
		vh.callNum.setVisibility(View.GONE);
		return view;
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		// With autoRequery off, super does no requery. This call redraws the rows from the cursor
		// that is already loaded.
		notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		ViewHolder vh = (ViewHolder) view.getTag();
		int id = cursor.getInt(0);
		// Column 2 holds the call time as a numeric string; Long.parseLong throws
		// NumberFormatException on anything else. Columns 0, 1 and 3 are taken as id, number and
		// type.
		long callTime = Long.parseLong(cursor.getString(2));
		int type = cursor.getInt(3); 
		String phoneNum = cursor.getString(1);
		String name = "";
		
		final String originNumber = phoneNum;
		
		// This normalized number is the key into Utils.interceptPhoneMap and, stripped further,
		// the number sent to the detail screen.
		final String shortNumber = ContactUtil.getNumber(phoneNum);

		//将号码转成contacts里的号码，用来查找联系人id和名称
		HashMap<String, Object[]> contactsIdNumberMap = GlobalData.getContactsIdNumberMap(); 
		// Lookup key is the normalized number with spaces removed; a number missing from the
		// contacts map leaves contactInfo null and the row shows the raw number instead of a name.
		Object[] contactInfo = contactsIdNumberMap.get(
				ContactUtil.getNumber(phoneNum).replace(" ", ""));
		
		// A contact entry holds the id at index 0 (read by the click handler) and the display name
		// at index 1.
		if(contactInfo != null){
			name = contactInfo[1].toString();
		}

		// With no contact name, the number itself goes into the name view, capped at half the
		// screen width (720 px gives 360). An empty number, or one starting with "-", shows "未知号码"
		// (unknown number).
		if (TextUtils.isEmpty(name)) {
			vh.phoneNum.setVisibility(View.GONE);
			vh.name.setMaxWidth(PhoneUtil.nowWidth*1/2);			
			vh.name.setText(TextUtils.isEmpty(originNumber) || originNumber.startsWith("-") ? "未知号码"
							: ContactUtil.getNumber(originNumber).replace(" ", ""));
		} else {
			if (name.contains("(")) {
				// Cuts the name at its last "(", so "Home(2)" becomes "Home". A name that begins
				// with "(" becomes empty.
				name = name.substring(0, name.lastIndexOf("("));
			}
			
			//根据屏幕宽设置最大宽
			int a = 0;
			// Width buckets: 1080 or wider gives 500, under 720 gives 130, and anything else, such
			// as 800, gives 350.
			if(PhoneUtil.nowWidth >= 1080){//1080P
				a = 500;
			}else if(PhoneUtil.nowWidth < 720){
				a = 130;
			}else{
				a = 350;
			}
			vh.name.setText(name);
			vh.phoneNum.setVisibility(View.GONE);
			vh.name.setMaxWidth(a);	
			
		
			
		}

		vh.time.setText(Utils.getTimeString(callTime + ""));
		
		
		//判断是主号还是附号，show不同样式
		if (originNumber.startsWith("12583")
				&& originNumber.length() > "12583".length()) {
			// The digit right after the prefix picks the vice slot, so "125832…" shows "副2".
			// Integer.valueOf throws if that character is not a digit.
			String a = originNumber.substring("12583".length(), 1 + "12583".length());
			vh.category.setTextColor(Color.parseColor("#8FC31F"));
			vh.category.setBackgroundResource(R.drawable.fuhao_record);
			vh.category.setText("副" + Integer.valueOf(a));
		} else {//主号码
			vh.category.setTextColor(Color.parseColor("#2A7ABF"));
			vh.category.setBackgroundResource(R.drawable.zhuhao_reacord);
			vh.category.setText("主号");
		}
	
		// An intercept record marks this row only when its call_id equals the row id, so other
		// calls from the same number stay unmarked.
		InterceptPhone phoneBean = Utils.interceptPhoneMap.get(shortNumber);//用于查询被拦截的种类
		// Outgoing style; voicemail counts as outgoing only when Utils.isCooipad is set, otherwise
		// it falls to the incoming branch.
		if (type == Utils.CALL_DIAL || 
				(type == Utils.VOICEMAIL_TYPE && Utils.isCooipad)) {
			vh.callType.setVisibility(View.VISIBLE);
			vh.missCall.setVisibility(View.GONE);
			vh.phoneNum.setTextColor(Color.BLACK);
			vh.category.setVisibility(View.VISIBLE);//主副号码按钮
			vh.callType.setBackgroundResource(R.drawable.h_dial_out);
			vh.name.setTextColor(Color.BLACK);
		}else if (type == Utils.CALL_RECEIVE 
				|| type == Utils.CUT_DOWN 
				|| type == Utils.CUT_DOWN1 
				|| type == Utils.VOICEMAIL_TYPE) {
			vh.category.setVisibility(View.VISIBLE);
			// An intercepted incoming call is shown in red, with the kind label taken from
			// INTERCEPT_KINDS at index phoneBean.type.
			if (phoneBean != null && phoneBean.call_id == id) {//判断是否拦截，呼入
				vh.phoneNum.setTextColor(Color.parseColor("#CC0000"));
				vh.name.setTextColor(Color.parseColor("#CC0000"));
				vh.missCall.setVisibility(View.VISIBLE);
				vh.missCall
						.setText(Utils.INTERCEPT_KINDS[phoneBean.type]);
				vh.callType.setVisibility(View.VISIBLE);
				vh.callType.setBackgroundResource(R.drawable.record_item_miss);
			} else {
				vh.phoneNum.setTextColor(Color.BLACK);
				vh.name.setTextColor(Color.BLACK);
				vh.callType.setVisibility(View.INVISIBLE);
				vh.missCall.setVisibility(View.GONE);
			}
			} else if (type == Utils.CALL_MISS || type == Utils.CUT_DOWN2) {
				// Rows of this type hide missCall first and show it only when the call was
				// intercepted.
				vh.callType.setVisibility(View.INVISIBLE);	
							
				vh.category.setVisibility(View.VISIBLE);
				vh.phoneNum.setTextColor(Color.parseColor("#FF4000"));
					vh.name.setTextColor(Color.parseColor("#FF4000"));
					vh.missCall.setVisibility(View.GONE);
					if(phoneBean != null &&phoneBean.call_id == id){	
						vh.missCall.setVisibility(View.VISIBLE);
						vh.missCall
								.setText(Utils.INTERCEPT_KINDS[phoneBean.type]);
					}			
			} 
		// The place line shows only when placeMap has a non-null, non-empty value for this number;
		// otherwise it is hidden.
		if (!"".equals(placeMap.get(ContactUtil.getNumber(phoneNum))) && placeMap.get(ContactUtil.getNumber(phoneNum))!=null){
			vh.place.setVisibility(View.VISIBLE);
			vh.place.setText(placeMap.get(ContactUtil.getNumber(phoneNum)));	
		}else vh.place.setVisibility(View.GONE);
		
		//跳到号码标注界面
		final String contactName = name;
		vh.callDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent is built with the constructor context, but it is started through the
				// bindView context cast to Activity, so that context must be an Activity.
				Intent i = new Intent(AdapterCall.this.context, ActivityCallDetail.class);
				
				// Falls back to 0 when the number matched no contact.
				int contactId = contactInfo != null ? Integer.parseInt(contactInfo[0].toString()) : 0;
				i.putExtra("contactId",  contactId); //传入了联系人ID
				i.putExtra("showType", "");
				// Removes dashes, spaces and tabs from the number before passing it on.
				i.putExtra("number", shortNumber.replaceAll("-|\\p{Blank}", "")); 
				i.putExtra("name", contactName);
				i.putExtra("originNumber", originNumber);
				i.putExtra("isMakeTag", true);
				((Activity) context).startActivity(i);
			}
		});
		
	}
	/**
	 * Replaces the map reference and redraws, so place lines update without touching the cursor.
	 */
	public void setPlaceMap(Map<String, String> placeMap){
		this.placeMap = placeMap;
		notifyDataSetChanged();
	}
	
	@Override
	public void run() {
		// Only assigns numberMap; nothing here redraws or notifies the list.
		numberMap = CallRecordManager1.getInstance().getCallNum(placeMap, context);
		
	}
}
