/*
 * Shows a list of ViceNumberInfo entries in which CallingID "-1" and "-2" are heading rows; every
 * other entry is a number row labelled by its id plus the suffix of its section. getView reuses
 * row views through a viewHoldler tag and stores each row's CallingID as the tag of the groupID
 * view, so the id can be read back from the row.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;

import java.util.List;

public class AdapterViceList extends BaseAdapter {
	
	Context context=null;
	List<ViceNumberInfo>	 list=null;
	LayoutInflater inflater=null;
	
	public AdapterViceList(Context context,List<ViceNumberInfo> list) {
		super();
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and 0 from getItemId for every position, so the row's CallingID is
		// available only through the groupID tag set in getView.
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup viewGroup) {
		
		viewHoldler holdler;
		if(convertview==null){
			convertview=inflater.inflate(R.layout.contact_group_listitem, null);
			holdler =new viewHoldler();
			holdler.groupName=(TextView) convertview.findViewById(R.id.tv_item);
			holdler.biaoti=(TextView) convertview.findViewById(R.id.tv_item2);
			holdler.groupID=(TextView)convertview.findViewById(R.id.tv_item3);
			convertview.setTag(holdler);
		}else{
			holdler=(viewHoldler) convertview.getTag();
		}
		ViceNumberInfo gb=list.get(position);
		// Both heading ids show the same heading text; only "-1" also hides the groupID view.
		if(gb.CallingID.equals("-1")){
			holdler.biaoti.setVisibility(View.VISIBLE);
			holdler.groupName.setVisibility(View.GONE);
			holdler.biaoti.setText("全部");
			holdler.groupID.setVisibility(View.GONE);
		}
		else if(gb.CallingID.equals("-2")){
			holdler.biaoti.setVisibility(View.VISIBLE);
			holdler.groupName.setVisibility(View.GONE);
			holdler.biaoti.setText("全部");
		}
		else{
			// The suffix comes from the nearest heading row above this row.
			String tip = sectionTip(position);
			// CallingID "0" is labelled as the main number, and any other id appears in its label.
			// For example, id "2" in a section under "-1" gives "副号2信息".
			if(gb.CallingID.equals("0")){
				holdler.groupName.setVisibility(View.VISIBLE);
				holdler.groupName.setText("主号" + tip);
				holdler.biaoti.setVisibility(View.GONE);
			}
			else{
				 holdler.groupName.setText("副号" + gb.CallingID + tip);
				 holdler.groupName.setVisibility(View.VISIBLE);
				 holdler.biaoti.setVisibility(View.GONE);
			}
			
		}
		holdler.groupID.setTag(gb.CallingID);
		return convertview;
	}
	
	/**
	 * Walks backward from the position itself to the nearest heading. With ids [-1, 0, 1, -2, 0],
	 * position 4 stops at index 3 and gets the call-log suffix, while position 2 stops at index 0;
	 * with no heading above, the suffix is empty.
	 */
	private String sectionTip(int position) {
		for (int i = position; i >= 0; i--) {
			String id = list.get(i).CallingID;
			if ("-1".equals(id)) {
				return "信息";
			}
			if ("-2".equals(id)) {
				return "通话记录";
			}
		}
		return "";
	}
	
	public final class viewHoldler{
		public  TextView groupName;
		public  TextView groupID;
		public  TextView biaoti;
	}

}
