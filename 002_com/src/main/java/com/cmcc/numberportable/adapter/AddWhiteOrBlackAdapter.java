/*
 * A CursorAdapter that shows one of three checkable lists and collects the numbers the user ticks
 * in the public threadList: call records when listType is 0, contacts when it is 1, and messages
 * otherwise. newView inflates the layout for the current type and stores a matching holder in the
 * row's tag. bindView fills that holder from fixed cursor columns and ticks the box if the row's
 * number is already in threadList. It then installs a listener that adds or removes the number,
 * recolours the row and sends message 0 to the supplied handler. selectAll fills or empties
 * threadList from the whole cursor and rebinds every row.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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
import com.cmcc.numberportable.callrecord.Utils;
import com.cmcc.numberportable.util.ContactUtil;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.bean.DeviceDensity;

import java.util.ArrayList;
import java.util.HashMap;

public class AddWhiteOrBlackAdapter extends CursorAdapter{

	
	/**
	 * 0 selects call-record rows and 1 selects contact rows; newView builds message rows for any
	 * other value, but bindView fills them only when the value is 2.
	 */
	private int listType;   
	Context context;
	Cursor cursor;
	LayoutInflater inflater;
	/**
	 * Numbers currently ticked, each passed through ContactUtil.getNumber; every add is guarded by
	 * a contains or indexOf check, so a number is stored at most once.
	 */
	public ArrayList<String> threadList = new ArrayList<String>();
	Handler handler;
	/**
	 * Last value given to selectAll; when true, bindView paints the row in the chosen colour
	 * before checking threadList.
	 */
	private boolean allselect = false;
	private int ChoosedColor;
	private int UnChoosedColor;
	/**
	 * The handler receives a message with what = 0 after every checkbox change, and the cursor
	 * reference kept here is the one selectAll walks.
	 */
	public AddWhiteOrBlackAdapter(Context context,int listType,Cursor c,Handler handler) {
		super(context, c);
		this.listType = listType;
		this.context = context;
		this.handler = handler;
		this.cursor = c;
		threadList = new ArrayList<String>();
		inflater = LayoutInflater.from(context);
		UnChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
		ChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_choosed);
	}

	/**
	 * The holder class must match listType, because bindView casts the view tag to the holder for
	 * the same type.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		View view = null;
		if(listType == 0 ){
			ViewHolderCall holderCall = new ViewHolderCall();
			view = inflater.inflate(R.layout.item_add_from_call_recoed, null);
			holderCall.name 		= (TextView)view.findViewById(R.id.personName);
			holderCall.callType 	= (ImageView)view.findViewById(R.id.recordState);
			holderCall.time 		= (TextView)view.findViewById(R.id.recordTime);
			holderCall.callDetail 	= (CheckBox) view.findViewById(R.id.recordCheck);
			holderCall.place 		= (TextView)view.findViewById(R.id.recordPlace);
			holderCall.missCall = (TextView)view.findViewById(R.id.missCall);
			// A non-focusable checkbox lets the ListView row itself still take focus and clicks.
			holderCall.callDetail.setFocusable(false);
			view.setTag(holderCall);
		}else if(listType == 1){
			ViewHolderContact holderContact =  new ViewHolderContact();
			view = inflater.inflate(R.layout.item_add_from_contact, null);
			holderContact.name = (TextView)view.findViewById(R.id.contact_name);
			holderContact.phoneNum = (TextView)view.findViewById(R.id.contact_number);
			holderContact.checkBox = (CheckBox)view.findViewById(R.id.checkbox);
			view.setTag(holderContact);
		}else{
			ViewHolderMessage holderMsg = new ViewHolderMessage();
			view = inflater.inflate(R.layout.item_add_from_message, null);
			holderMsg.name = (TextView)view.findViewById(R.id.personName);
			holderMsg.messageTime = (TextView)view.findViewById(R.id.messageTime);
			holderMsg.messageDatail = (TextView)view.findViewById(R.id.messageDetail);
			holderMsg.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			view.setTag(holderMsg);
		}
		return view;
	}

	/**
	 * Returns early on a null or empty cursor without touching allselect; otherwise it reads the
	 * number from the column bindView uses for this type (1 for calls, 5 for contacts, 2 for
	 * messages). With true and three rows of which two share a number, threadList ends with two
	 * entries; false clears it.
	 */
	public void selectAll(boolean allselect) {
		if (null == cursor || cursor.getCount() <= 0) {
			return;
		}
		int numberPosition = 2;
		if(listType == 0){//通话记录界面
			numberPosition = 1;
		}else if(listType == 1){//通讯录
			numberPosition = 5;
		}else{//短信箱界面
			numberPosition = 2;
		}
		this.allselect = allselect;
		if (allselect) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String number = cursor.getString(numberPosition);
				if (!threadList.contains(ContactUtil.getNumber(number))) {
					threadList.add(ContactUtil.getNumber(number));
				}
			}
		}else{
			threadList.clear();
		}
		// Rebinding redraws every checkbox and background from the updated threadList and
		// allselect.
		notifyDataSetChanged();
	}
	
	
	/**
	 * mNumber keeps the row's number so the colouring step after the switch can test it against
	 * threadList.
	 */
	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		
		String mNumber = "";
		switch (listType) {
		case 0:
			ViewHolderCall holderCall = (ViewHolderCall)view.getTag();
			String name = "";
			// Column 2 holds the call time as a numeric string; parseLong throws
			// NumberFormatException if it is not one.
			long callTime = Long.parseLong(cursor.getString(2));		
			int type = cursor.getInt(3);
			final String phoneNum = cursor.getString(1);
			HashMap<String, Object[]> contactsIdNumberMap = GlobalData.getContactsIdNumberMap();
			// The contact map is keyed by the number with spaces removed; element 0 is an id and
			// element 1 the display name.
			Object[] objs = contactsIdNumberMap.get(ContactUtil.getNumber(phoneNum).replace(" ", ""));
			if (objs!=null) {
				int conId = Integer.parseInt(objs[0].toString());
				String conName = objs[1].toString();
				name = conName;
			}
			if(TextUtils.isEmpty(name)){
				holderCall.name.setMaxWidth(DeviceDensity.SCREEN_WIDTH * 4/5);
				// A number that is empty or starts with "-" is shown as the fixed text for an
				// unknown number instead of digits.
				holderCall.name.setText((TextUtils.isEmpty(phoneNum) || phoneNum.startsWith("-")) ? "未知号码":ContactUtil.getNumber(phoneNum).replace(" ", ""));
			}else{
				holderCall.name.setMaxWidth(DeviceDensity.SCREEN_WIDTH * 4/5);
				holderCall.name.setText(name);
			}
			// The listener reads the number from this tag, which is rewritten on each bind, so a
			// recycled checkbox always reports the row it currently shows.
			holderCall.callDetail.setTag(ContactUtil.getNumber(phoneNum));
			holderCall.time.setText(Utils.getTimeString(callTime + ""));
			// Outgoing and voicemail calls share the outgoing icon, and received and cut-down
			// calls share the incoming icon. Missed calls get a red name and a visible missed-call
			// label.
			if(type == Utils.CALL_DIAL || type == Utils.VOICEMAIL_TYPE){
				holderCall.callType.setBackgroundResource(R.drawable.h_dial_out);
				holderCall.missCall.setVisibility(View.GONE);
				holderCall.name.setTextColor(Color.BLACK);
			}else if(type == Utils.CALL_RECEIVE || type == Utils.CUT_DOWN){
				holderCall.name.setTextColor(Color.BLACK);
				holderCall.missCall.setVisibility(View.GONE);
				holderCall.callType.setBackgroundResource(R.drawable.h_dial_in);
			}else if(type == Utils.CALL_MISS){//未接
				holderCall.callType.setBackgroundResource(R.drawable.record_item_miss);
				holderCall.missCall.setVisibility(View.VISIBLE);
				holderCall.name.setTextColor(Color.parseColor("#C80000"));
			}
			holderCall.place.setText(Utils.allCallPlaceMap.get(ContactUtil.getNumber(phoneNum)));
			
			if(threadList.contains(ContactUtil.getNumber(phoneNum))){
				holderCall.callDetail.setChecked(true);
			}else{
				holderCall.callDetail.setChecked(false);
			}
			mNumber = ContactUtil.getNumber(phoneNum);
			
			// Adds the number only if absent and removes it only if present. The handler message
			// is sent on every change, even when threadList did not change.
			holderCall.callDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					String number = (String) buttonView.getTag();
					if(isChecked){
						if(threadList.indexOf(number) == -1){
							threadList.add(number);
							view.setBackgroundColor(ChoosedColor);
						}
					}else{
						if(threadList.indexOf(number) != -1){
							view.setBackgroundColor(UnChoosedColor);
							threadList.remove(number);
						}
					}
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			});
			
			break;
		case 1:
			ViewHolderContact holderContact = (ViewHolderContact)view.getTag();
			// In the contact cursor, column 2 is the display name and column 5 the number.
			String contactName = cursor.getString(2);
			String contactNumber = ContactUtil.getNumber(cursor.getString(5));
			holderContact.name.setText(contactName);
			holderContact.phoneNum.setText(contactNumber);
			holderContact.checkBox.setTag(contactNumber);
			if(threadList.contains(contactNumber)){
				holderContact.checkBox.setChecked(true);
			}else{
				holderContact.checkBox.setChecked(false);
			}
			mNumber=ContactUtil.getNumber(contactNumber);
			holderContact.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					String mNumber = (String)buttonView.getTag();
					if(isChecked){
						if(threadList.indexOf(mNumber) == -1){
							threadList.add(mNumber);
							view.setBackgroundColor(ChoosedColor);
						}
					}else{
						threadList.indexOf(mNumber);
						threadList.remove(mNumber);
						view.setBackgroundColor(UnChoosedColor);
					}
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			});
			break;
		case 2:
			ViewHolderMessage holderMessage = (ViewHolderMessage)view.getTag();
			// In the message cursor, column 2 is the sender address, 3 the body and 4 the time
			// string.
			final String personNumber = ContactUtil.getNumber(cursor.getString(2));
			String msgDetail = cursor.getString(3);
			String msgTime = cursor.getString(4);
			
			holderMessage.messageTime.setText(Utils.getTimeString(msgTime));
			holderMessage.messageDatail.setText(msgDetail);
			holderMessage.name.setText(getNameByNumber(personNumber));

			holderMessage.checkBox.setTag(personNumber);
			holderMessage.name.setText(getNameByNumber(personNumber));
			if(threadList.contains(personNumber)){
				holderMessage.checkBox.setChecked(true);
			}else{
				holderMessage.checkBox.setChecked(false);
			}
			mNumber = ContactUtil.getNumber(personNumber);
			
			holderMessage.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					String xNumber = (String) buttonView.getTag();
					if(isChecked){
						if(threadList.indexOf(xNumber) == -1){
							threadList.add(xNumber);
							view.setBackgroundColor(ChoosedColor);
						}
					}else{
						if(threadList.indexOf(xNumber) != -1){
							threadList.remove(xNumber);
							view.setBackgroundColor(UnChoosedColor);
						}
					}
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			});
			break;
			default:
				break;
		}
		/*初始化选中*/
		view.setBackgroundColor(UnChoosedColor);
		// Start from the unchosen colour, then switch to the chosen colour if select-all is
		// active.
		if(allselect){
			view.setBackgroundColor(ChoosedColor);
		}
		
		// The loop body runs only when threadList is non-empty. In that case it sets the colour
		// from whether mNumber is ticked, overriding the select-all colour. With an empty list,
		// the colour from the previous step stands.
		for(int i=0;i<threadList.size();i++){
			if(threadList.indexOf(mNumber)!=-1){
				view.setBackgroundColor(ChoosedColor);
			}else{
				view.setBackgroundColor(UnChoosedColor);
			}
		}
	}
	
	/**
	 * Falls back to the raw address when the contact map has no entry for the normalised number.
	 */
	private String getNameByNumber(String address) {
		String name = address;
		Object[] conInfo = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(address));
		if (conInfo != null) {
			name = conInfo[1].toString();
		}
		return name;
	}



	public static class ViewHolderMessage{
		TextView name;
		TextView messageTime;
		TextView messageDatail;
		CheckBox checkBox;
	}
	
	public static class ViewHolderContact{
		TextView name;
		TextView phoneNum;
		CheckBox checkBox;
	}
	
	public static class ViewHolderCall{
		TextView name;
		CheckBox callDetail;
		TextView time;
		TextView place;
		ImageView callType;
		TextView missCall;
	}
	
}
