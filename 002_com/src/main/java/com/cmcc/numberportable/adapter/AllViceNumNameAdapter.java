/*
 * A BaseAdapter over a list of ViceNumberInfo that shows each secondary number with the label 副号
 * plus its CallingID, the nickname in parentheses, and the number coloured from
 * R.array.item_color. getView inflates a fresh row on every call and ignores convertView, so no
 * holder is reused.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;

import java.util.ArrayList;

public class AllViceNumNameAdapter extends BaseAdapter{

	ArrayList<ViceNumberInfo> allNumList;
	LayoutInflater inflater;
	private Context context;
	
	public AllViceNumNameAdapter(Context context,ArrayList<ViceNumberInfo> allNumList) {
		this.context = context;
		this.allNumList = allNumList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return allNumList.size();
	}

	@Override
	public Object getItem(int position) {
		return allNumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the list position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View inflate = inflater.inflate(R.layout.item_vice_number_name, null);
		TextView viceName = (TextView)inflate.findViewById(R.id.viceName);
		TextView viceNumber = (TextView)inflate.findViewById(R.id.viceNumber);
		final TextView callingNumId=(TextView)inflate.findViewById(R.id.textView1);
		ViceNumberInfo info = allNumList.get(position);
		callingNumId.setText("副号"+info.CallingID);
		// Each entry must be a colour string Color.parseColor accepts, or it throws
		// IllegalArgumentException.
		String[] str= context.getResources().getStringArray(R.array.item_color); 
		// The +1 offset shifts the colours by one entry. For example, with 5 colours, positions
		// 0 to 4 map to entries 1,2,3,4,0. A 1-element array would map every row to index 0.
		int textColor = Color.parseColor(str[(position+1)%str.length]);
		viceNumber.setTextColor(textColor);
		// An empty or null nickname shows nothing rather than empty parentheses.
		viceName.setText(TextUtils.isEmpty(info.NickName)?"":"("+info.NickName+")");
		viceNumber.setText(info.Number);
		return inflate;
	}
}
