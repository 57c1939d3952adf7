/*
 * Feeds an expandable list whose groups are province names and whose children are the location
 * entries under each province. Each child row gets a select button; tapping it logs an analytics
 * event and builds a string from province, location name and location id. That string is saved
 * through GuideProvider and passed to FreeExperienceActivity, and then the host activity finishes.
 * Group rows show an arrow that points up when expanded.
 */
package com.cmcc.numberportable.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.FreeExperienceActivity;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.dorvonor.issac_globaldht_ndk.bean.ProvinceList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AcrossCitiesAdapter extends  BaseExpandableListAdapter {

	/**
	 * Parallel to groupArray: childArray.get(i) holds the children of groupArray.get(i), so both
	 * lists must have the same size and order.
	 */
	private ArrayList<ArrayList<ProvinceList>> childArray;

	
	private List<String> groupArray;
	
	private Activity activity;
	
	public AcrossCitiesAdapter(Activity activity,ArrayList<ArrayList<ProvinceList>> childArray,
	        List<String> groupArray) {
		this.activity = activity;
		this.groupArray = groupArray;
		this.childArray = childArray;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
	        boolean isLastChild, View convertView, ViewGroup parent) {
		
		ProvinceList pp = childArray.get(groupPosition).get(childPosition);
		
		// The group's name is passed along so the child row can place it in the select button's
		// tag.
		return getGenericView(pp,groupArray.get(groupPosition).toString(),true,false);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return childArray.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	        View convertView, ViewGroup parent) {
		String province = groupArray.get(groupPosition);
		return getGenericView(province,null,false,isExpanded);
	}

	@Override
	public boolean hasStableIds() {
		
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

	private View getGenericView(Object val,String province,boolean isChild,boolean isGroupExpanded) {
		// A new row is inflated on every call and convertView is not reused, so no state carries
		// over from another row.
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_acrosscities_item, null);
		
		TextView city = (TextView)view.findViewById(R.id.city);
		
		ImageView arrow = (ImageView)view.findViewById(R.id.arrow);
		
		final TextView select = (TextView)view.findViewById(R.id.select);
		
		if(isChild){
			final ProvinceList pp = (ProvinceList) val;
			city.setText(pp.getLocationname());
			view.setTag(province);
			arrow.setVisibility(View.GONE);
			// The available count is compared as the string "0"; any other value, null included,
			// gets the selectable label.
			if("0".equals(pp.getNumavailable())){
				select.setText("暂无号码");
			}else{
				select.setText("选择");
			}
			
			select.setVisibility(View.VISIBLE);
			// Example: province "P", location name "N" and id "7" give the tag "PYKDHNYKDH7", so
			// the parts are separated by the literal "YKDH".
			select.setTag(province+"YKDH"+pp.getLocationname()+"YKDH"+pp.getLocationid());
			select.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BuriedPoint.getInstance().onEventForAnalyze(activity,"1200418");
					MobclickAgent.onEvent(activity,"1200418");
					Intent intent = new Intent(activity,FreeExperienceActivity.class);
					
					// The tag is read when the click happens, so the intent extra and the saved
					// value are the same string.
					intent.putExtra("selectinfo", select.getTag().toString());
					GuideProvider.saveOpenLOCInfo(activity,select.getTag().toString());
					intent.putExtra("from", "ActivityAcrossCities");
					activity.startActivity(intent);
					// Finishing the host means back from FreeExperienceActivity does not return to
					// this list.
					activity.finish();
				}
			});
			view.setBackgroundColor(Color.parseColor("#f0f0f0"));
		}else{
			city.setText(val.toString());
			view.setTag(val.toString());
			arrow.setVisibility(View.VISIBLE);
			// The down arrow is set first and then replaced by the up arrow only when the group is
			// expanded.
			arrow.setImageResource(R.drawable.arrow_down);
			select.setVisibility(View.GONE);
			
			if(isGroupExpanded){
				arrow.setImageResource(R.drawable.arrow_up);
			}
		}
		return view;
	}
}
