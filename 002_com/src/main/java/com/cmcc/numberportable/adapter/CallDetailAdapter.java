/*
 * Shows one person's call records newest first; the constructor sorts the list it is given in
 * place. Each row shows the number, the call time, a main or vice tag taken from the prefix of the
 * original number, a direction icon, the duration, an intercept label when the call id is in the
 * intercept map, and a place name. The vice tag is green when its digit appears among the
 * CallingIDs that NumberNameProvider returns, and that query runs again for every bound row. The
 * place comes from Utils.allCallPlaceMap when present, otherwise from FindBelongTo, with a fixed
 * fallback text.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.DialRecordData;
import com.cmcc.numberportable.bean.InterceptPhone;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.MsgUtilDate;
import com.cmcc.numberportable.callrecord.Utils;
import com.welnodor.contactmanager.FindBelongTo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CallDetailAdapter extends BaseAdapter {

	private Context context;
	String chooseNum;
	ArrayList<String> allNum;
	private   ArrayList<DialRecordData> datas;
	/**
	 * Keyed by call id; a key that is present marks that call as intercepted and gives the kind
	 * used in the label.
	 */
	HashMap<Integer, InterceptPhone> onePersonInterceptPhone;
	boolean isMakeTag;
	public CallDetailAdapter(Context context, 
			ArrayList<DialRecordData> allNumCallList,
			String chooseNum, ArrayList<String> allNum, boolean isMakeTag,
			HashMap<Integer, InterceptPhone> onePersonInterceptPhone) {
		this.context = context;
		this.datas=allNumCallList;
		this.chooseNum=chooseNum;
		this.allNum=allNum;
		this.onePersonInterceptPhone = onePersonInterceptPhone;
		// The caller's list object is reordered, because datas holds the same reference.
		Collections.sort(datas, new IntegerComparator());
		this.isMakeTag = isMakeTag;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Clears the list object passed to the constructor, so the caller's list is emptied as well.
	 */
	public void cleanDatas(){
		if(datas!=null && datas.size()>0){
			datas.clear();
		}
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh; 
		if(view == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.item_call_detaill, null);
			vh.callDuration = (TextView) view.findViewById(R.id.callDuration);
			vh.category = (TextView) view.findViewById(R.id.numberKind_detail);
			vh.phoneNum = (TextView) view.findViewById(R.id.personNum);
			vh.place = (TextView) view.findViewById(R.id.recordPlace);
			vh.time = (TextView) view.findViewById(R.id.callTime);
			vh.callType = (ImageView) view.findViewById(R.id.recordState);
			vh.interceptKind = (TextView) view.findViewById(R.id.intercept_kind);
			vh.missCall = (TextView) view.findViewById(R.id.missCall);
			vh.diver_line = view.findViewById(R.id.diver_line);
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		DialRecordData data = datas.get(position);
		//通话记录中联系人电话号码
		String num = data.getPhoneNum();
		vh.phoneNum.setText(num);
		//通话记录中每条合并记录的最后的通话时间
		vh.time.setText(MsgUtilDate.getDate(Long.valueOf(Long.parseLong(data.getRecordTime()))));
		//通话记录中的每条通话记录的id，校验每编电话是否拦截
		int callid = Integer.valueOf(data.getCallId());
		
		//通话记录中存的原始号码
		String orgNum = data.getOrginNum();
		//通话记录中当前号码属性
		String viceStr = "";
		ArrayList<ViceNumberInfo> list = NumberNameProvider.query(context);
		if(list!=null && list.size()>0){
			// Concatenates every CallingID into one string, for example "1" and "3" give "13",
			// which the vice-tag colour check searches later.
			for(int i= 0; i < list.size(); i++){
				String[] CancelCallingID = new String[list.size()];				
				ViceNumberInfo viceNumberInfo = list.get(i);
				CancelCallingID[i] = viceNumberInfo.CallingID;
				viceStr= viceStr + CancelCallingID[i];
			}
		}
		
		// Main is chosen unless the original number starts with 125831, 125832 or 125833 and is
		// longer than 6 characters. "125831" alone stays main, while "1258321" becomes vice 2.
		if(!(orgNum.startsWith("125831")||orgNum.startsWith("125832")|| orgNum.startsWith("125833"))
				|| orgNum.length() <= "12583".length() + 1){
			//标记该号码是主号
			vh.category.setTextColor(Color.parseColor("#ffffff"));
			vh.category.setText(" 主号 ");
			vh.category.setBackgroundResource(R.drawable.btn_bg_blue);
		}else{//非0的副号
			// Takes the single character at index 5, right after the 12583 prefix.
			String str = orgNum.substring("12583".length(), "12583".length()+1);
			vh.category.setTextColor(Color.parseColor("#ffffff"));
			// After the prefix test this character is always 1, 2 or 3.
			if(str.matches("[1-3]*")){//如果是1，2，3
				vh.category.setText("副号"+ Integer.valueOf(str));
				// This is a substring check on the concatenated ids: green when the digit is among
				// the current vice numbers, gray otherwise.
				if(viceStr.contains(str)){//如果记录中有这个号码的属性
					vh.category.setBackgroundResource(R.drawable.btn_bg_green);
				}else{//如果记录中没有有这个号码的属性
					vh.category.setBackgroundResource(R.drawable.btn_bg_gray);
				}
			}
		}
		
		// Null means the call was not intercepted; the int id is boxed to match the map's Integer
		// keys.
		InterceptPhone phoneBean = onePersonInterceptPhone.get(callid);
		
        int type = data.getCallType();//通话记录类型
		// A voicemail entry counts as outgoing only when Utils.isCooipad is set; otherwise the
		// next branch treats it as incoming.
		if(type == Utils.CALL_DIAL
				||(type == Utils.VOICEMAIL_TYPE&&Utils.isCooipad)){
            //拨出
			vh.callType.setBackgroundResource(R.drawable.h_dial_out);
			vh.callDuration.setText(Utils.getTimeBySecond(data.getCallDuration()));
			vh.callDuration.setVisibility(View.VISIBLE);
			vh.category.setVisibility(View.VISIBLE);
			vh.missCall.setVisibility(View.GONE);
			vh.phoneNum.setTextColor(Color.parseColor("#000000"));
			vh.place.setTextColor(Color.parseColor("#808080"));
        }else if(type == Utils.CALL_RECEIVE||type == Utils.CUT_DOWN
        		|| type == Utils.CUT_DOWN1||type == Utils.VOICEMAIL_TYPE){
            //呼入接听 //呼入挂断,  //呼入未接
        		vh.callDuration.setText(Utils.getTimeBySecond(data.getCallDuration()));
        		vh.callDuration.setVisibility(View.VISIBLE);
        		vh.category.setVisibility(View.VISIBLE);
        		
        		if(phoneBean == null){
        			vh.callType.setBackgroundResource(R.drawable.h_dial_in);
                    vh.missCall.setVisibility(View.GONE);
					vh.phoneNum.setTextColor(Color.parseColor("#000000"));
					vh.place.setTextColor(Color.parseColor("#808080"));
                }else{
                    // An intercepted incoming call shows the kind label indexed by phoneBean.type,
                    // red text and the missed-call icon instead of the incoming icon.
                    vh.missCall.setVisibility(View.VISIBLE);
                    vh.missCall.setText("("+Utils.INTERCEPT_KINDS[phoneBean.type]+")");
					vh.place.setTextColor(Color.parseColor("#CC0000"));
					vh.phoneNum.setTextColor(Color.parseColor("#CC0000"));
                    vh.callType.setBackgroundResource(R.drawable.record_item_miss);
        		}
        }else if(type == Utils.CALL_MISS){
        	    vh.category.setVisibility(View.VISIBLE);
        		// Missed calls have no duration to show, so the duration view is hidden.
        		vh.callDuration.setVisibility(View.GONE);
                vh.callType.setBackgroundResource(R.drawable.record_item_miss);
				vh.phoneNum.setTextColor(Color.RED);
                if (phoneBean == null) {//属性不匹配属于呼叫振铃无接听(未接)
                    vh.missCall.setVisibility(View.GONE);
                } else {//呼叫振铃无接听，被拦截,属性匹配(拒接)
                    vh.missCall.setVisibility(View.VISIBLE);
                    vh.missCall.setText("("+Utils.INTERCEPT_KINDS[phoneBean.type]+")");
					vh.place.setTextColor(Color.parseColor("#CC0000"));
                }
        }
        // Padding is applied after the background changes above, since setting a background can
        // replace view padding with the drawable's own.
        vh.category.setPadding(6, 6,6 , 6);
		String place="";
		// A null number or a missing cache both leave place null, which sends the lookup to
		// FindBelongTo.
		if(num!=null &&  Utils.allCallPlaceMap!=null){
			place=Utils.allCallPlaceMap.get(num);
		}
		if(place!=null){
			vh.place.setText(place);
		}else{
			String address = FindBelongTo.getAddressByNumber(ContactUtil.getNumber(num), context);
			// An empty or null result from the number lookup shows the unknown-place text.
			if(TextUtils.isEmpty(address)){
				vh.place.setText("未知");
			}else{
				vh.place.setText(address);
			}

		}     

		// Only the last row has its divider margins zeroed, so the divider spans the full width
		// there.
		if (datas.size() - 1 == position) {
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)vh.diver_line.getLayoutParams();
			rl.setMargins(0, 0, 0, 0);
			vh.diver_line.setLayoutParams(rl);
		}
		return view;
	}
	
	public class ViewHolder {  
		TextView time;//最近的呼叫时间
		TextView phoneNum;//电话号码
		TextView  place;//归属地
		ImageView callType;//呼叫类型
		TextView missCall;//呼入未接
		TextView callDuration;//通话时长
		TextView category;//号码类型
		TextView interceptKind;
		View diver_line; 

	} 
	
	class IntegerComparator implements Comparator<DialRecordData>{    
		@Override  
		public int compare(DialRecordData min, DialRecordData max) {  
			// Record times are parsed as longs, so a non-numeric time throws here. The result is
			// reduced to its sign rather than cast to int, which keeps large gaps from
			// overflowing. With times 200 and 100 the difference is 100 and -1 is returned, so 200
			// sorts first, giving newest first.
			long difference = Long.valueOf(min.getRecordTime()) - Long.valueOf(max.getRecordTime());
			if(difference == 0) return 0;
			return difference<0 ? 1:-1; 
		}
	}
	
}
