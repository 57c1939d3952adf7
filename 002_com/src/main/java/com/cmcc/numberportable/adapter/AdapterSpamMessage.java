/*
 * Binds rows of a spam message list from a cursor with body, number, date and type columns,
 * showing the sender name, body, date, a label taken from the number's prefix and a type marker.
 * The adapter always runs with auto-requery, and each content change is reported to the supplied
 * handler as empty message 0 after the super call refreshes the cursor. Contact names come from
 * GlobalData and fall back to the number.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberPrefs;
import com.cmcc.numberportable.util.ContactUtil;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.util.MsgUtilDate;

import java.util.ArrayList;

public class AdapterSpamMessage extends CursorAdapter{
	
	private LayoutInflater inflater;
	private ArrayList<ViceNumberInfo> viceList;
	private Handler handler;
	private Context context;
	
	
	public AdapterSpamMessage(Context context, Cursor c,Handler handler) {
		super(context, c,true);
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.handler=handler;
		viceList=ViceNumberPrefs.getViceNumbers(context);
	}
	
	 
	 @Override
	protected void init(Context context, Cursor c, boolean autoRequery) {
		// Forces autoRequery to true whatever the caller passes, so the adapter requeries its
		// cursor when the content changes.
		super.init(context, c, true);
	}


	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder=(Holder) view.getTag();
		String body=cursor.getString(cursor.getColumnIndex("body"));
		String address = cursor.getString(cursor.getColumnIndex("number"));
		// The date column is read as text and parsed; a non-numeric value throws
		// NumberFormatException.
		long date = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
		int SmsType=cursor.getInt(cursor.getColumnIndex("type"));
		
		holder.tvDate.setText(MsgUtilDate.getDate(date));
		holder.tvBody.setText(body);
		setViceName(holder.tvNumberType, address, body);
		String contectname = getContactName(ContactUtil.getNumber(address));
		holder.tvDate.setVisibility(View.VISIBLE);
		holder.tvName.setText(contectname);
		// Types greater than 6 show the type marker; all others hide it, so a recycled row does
		// not keep it.
		if(SmsType>6){
			holder.tvSmsType.setVisibility(View.VISIBLE);
		}else{
			holder.tvSmsType.setVisibility(View.GONE);
		}
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Holder holder=new Holder();
		View view=inflater.inflate(R.layout.item_spam_message_layout, null);
		holder.tvName=(TextView) view.findViewById(R.id.tv_msg_sender);
		holder.tvBody=(TextView) view.findViewById(R.id.tv_msg_title);
		holder.tvDate=(TextView) view.findViewById(R.id.tv_msg_time);
		holder.tvSmsType=(TextView) view.findViewById(R.id.tv_msg_type);
		holder.tvNumberType=(TextView) view.findViewById(R.id.tv_number_type);
		view.setTag(holder);
		return view;
	}

	final class Holder{
		TextView tvName;
		TextView tvBody;
		TextView tvDate;
		TextView tvSmsType;
		TextView tvNumberType;
	}
	
	private void setViceName(TextView tv,String address,String body){
		// The prefixes are checked in this order; an address matching none of them gets the main
		// label and the msg_vice_0 color.
		if(address.startsWith("125831")){
			tv.setText("副1");
			tv.setTextColor(context.getResources().getColor(R.color.msg_vice_1));
		}
		else if(address.startsWith("125832")){
			tv.setText("副2");
			tv.setTextColor(context.getResources().getColor(R.color.msg_vice_2));
		}
		else if(address.startsWith("125833")){
			tv.setText("副3");
			tv.setTextColor(context.getResources().getColor(R.color.msg_vice_3));
		}
		else{
			tv.setText("主");
			tv.setTextColor(context.getResources().getColor(R.color.msg_vice_0));
		}
		
		
	}
	
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		// Sent after the super call, so the handler runs once the cursor has already been
		// refreshed.
		handler.sendEmptyMessage(0);
	}
	
	public String getContactName(String number){
		// The number is normalized before the lookup; element 1 of the entry is the name shown.
		Object[] contactInfo=GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number));
		if(contactInfo!=null){
			return contactInfo[1].toString();
		}else{
			return number;
		}
	}
}
