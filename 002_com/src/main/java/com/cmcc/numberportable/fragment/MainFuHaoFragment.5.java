package com.cmcc.numberportable.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.ViceNameEditActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.DrawableCenterTextView;
import com.cmcc.numberportable.ui.component.SwitchButton;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphoneInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;

/**
 * 选号页
 * 
 */
public class MainFuHaoFragment extends BaseFragment  {
	
	private DialogFactory dialog;
	private ArrayList<ViceNumberInfo> mViceNumberList;
	private LinearLayout viceItemLayout;
	private ViceNumberInfo mViceNumberInfo;
	private int mViceIndex;
	private LinearLayout layout_vice_setting1;
	private LinearLayout layout_vice_setting2;
	private LinearLayout layout_vice_setting3;
	private RelativeLayout layoutViceTime;
	private RelativeLayout layoutViceName;
	private TextView  tv_moreSetting1;
	private TextView  tv_moreSetting2;
	private TextView  tv_moreSetting3;
	private TextView  tv_viceName1;
	private TextView  tv_viceName2;
	private TextView  tv_viceName3;
	private TextView  tv_ontimeSwitch1;
	private TextView  tv_ontimeSwitch2;
	private TextView  tv_ontimeSwitch3;
	private DrawableCenterTextView tv_close1;
	private DrawableCenterTextView tv_close2;
	private DrawableCenterTextView tv_close3;
	private SwitchButton sbViceSwitch1;
	private SwitchButton sbViceSwitch2;
	private SwitchButton sbViceSwitch3;
	private TextView tvViceNameState;
	private TextView tvViceCallState;
	private TextView tvViceSmsState;
	private TextView tvViceState1;
	private TextView tvViceState2;
	private TextView tvViceState3;
	private TextView tvViceTimeState;
	
	private SwitchButton switchNoPhone;
	private SwitchButton switchNoSms;
	private ExecutorService mThreadPool;
	private DialogGuide dialogGuide;
	private String mOnOffTimeStr1;
	private String mOnOffTimeStr2;
	private ImageView img_time1;
	private ImageView img_time2;
	private ImageView img_time3;
	private RespSubphoneInfo mRespSubphoneInfo;
	private Timer mFreshingTimers;
	private View.OnClickListener itemClickListener;
	/**
	 * 更新副号信息
	 */
	public void setViceDetailInfo(int viceIndex) {
		if(mRespSubphoneInfo!= null){
			// Two separate on/off schedules are kept. Each is formatted as HH:mm-HH:mm, or as an
			// empty string if either of its ends is missing.
			mOnOffTimeStr1 = getFuhaoOpenOffTime(mRespSubphoneInfo.subPhoneinfo.ontime, mRespSubphoneInfo.subPhoneinfo.offtime);
			mOnOffTimeStr2 = getFuhaoOpenOffTime(mRespSubphoneInfo.subPhoneinfo.ontime2, mRespSubphoneInfo.subPhoneinfo.offtime2);
			String state = mRespSubphoneInfo.getSubPhoneinfo().state;
			String vname = mRespSubphoneInfo.subPhoneinfo.Alis;
			// 1、取状态
		    //开关
			if (viceIndex==0) {
				// Only the first character of state is read; '1' marks this number as switched
				// off, and any other value is treated as switched on. An empty state string throws
				// here.
				if (state.charAt(0)=='1') {
					sbViceSwitch1.setChecked(false);
					GuideProvider.saveFuhaoOpenOff1(mActivity, false);
					ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, false);
					// isAdded guards getString and getResources, which need the fragment to be
					// attached to its activity. The switch and the local settings are still
					// updated when it is detached.
					if (isAdded()) {
						tvViceState1.setText(getString(R.string.vice_closed));
					}
				}else {
					if (viceIndex==2) {
						if (isAdded()) {
							tvViceState1.setText(getString(R.string.vice_closed));
						}
					}else {
						sbViceSwitch1.setChecked(true);
						GuideProvider.saveFuhaoOpenOff1(mActivity, true);
						ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, true);
						if (isAdded()) {
							tvViceState1.setText(getString(R.string.vice_opened));
						}
					}
				}	
				//名称
				if (vname!=null&&!vname.equals("")) {
					tv_viceName1.setText(vname);
				}else {
					tv_viceName1.setText(""); 
				}	
				//定时
				if ((mOnOffTimeStr1!=null&&!mOnOffTimeStr1.equals(""))||(mOnOffTimeStr2!=null&&!mOnOffTimeStr2.equals(""))) {
					img_time1.setEnabled(true);
					if (isAdded()) {
						tv_ontimeSwitch1.setTextColor(getResources().getColor(R.color.contact_main_letter_color));
					}
				}else {
					img_time1.setEnabled(false);
					if (isAdded()) {
						tv_ontimeSwitch1.setTextColor(getResources().getColor(R.color.vice_state_close));
					}
				}	
			}else if (viceIndex==1) {
				if (state.charAt(0)=='1') {
					sbViceSwitch2.setChecked(false);
					GuideProvider.saveFuhaoOpenOff2(mActivity, false);
					ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, false);
					if (isAdded()) {
						tvViceState2.setText(getString(R.string.vice_closed));
					}
				}else {
					sbViceSwitch2.setChecked(true);
					GuideProvider.saveFuhaoOpenOff2(mActivity, true);
					ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, true);
					if (isAdded()) {
						tvViceState2.setText(getString(R.string.vice_opened));
					}
				}
				//名称
				if (vname!=null&&!vname.equals("")) {
					tv_viceName2.setText(vname);
				}else {
					tv_viceName2.setText("");
				}
					//定时
				if ((mOnOffTimeStr1!=null&&!mOnOffTimeStr1.equals(""))||(mOnOffTimeStr2!=null&&!mOnOffTimeStr2.equals(""))) {
					img_time2.setEnabled(true);
					if (isAdded()) {
						tv_ontimeSwitch2.setTextColor(getResources().getColor(R.color.contact_main_letter_color));
					}
				}else {
					img_time2.setEnabled(false);
					if (isAdded()) {
						tv_ontimeSwitch2.setTextColor(getResources().getColor(R.color.vice_state_close));
					}
				}
			}else if (viceIndex==2) {
				if (state.charAt(0)=='1') {
					sbViceSwitch3.setChecked(false);
					GuideProvider.saveFuhaoOpenOff3(mActivity, false);
					ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, false);
					if (isAdded()) {
						tvViceState3.setText(getString(R.string.vice_closed));
					}
				}else {
					sbViceSwitch3.setChecked(true);
					GuideProvider.saveFuhaoOpenOff3(mActivity, true);
					ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, true);
					if (isAdded()) {
						tvViceState3.setText(getString(R.string.vice_opened));
					}
				}
				//名称
				if (vname!=null&&!vname.equals("")) {
					tv_viceName3.setText(vname);
				}else {
					tv_viceName3.setText("");
				}
				//定时
				if ((mOnOffTimeStr1!=null&&!mOnOffTimeStr1.equals(""))||(mOnOffTimeStr2!=null&&!mOnOffTimeStr2.equals(""))) {
					img_time3.setEnabled(true);
					if (isAdded()) {
						tv_ontimeSwitch3.setTextColor(getResources().getColor(R.color.contact_main_letter_color));
					}
				}else {
					img_time3.setEnabled(false);
					if (isAdded()) {
						tv_ontimeSwitch3.setTextColor(getResources().getColor(R.color.vice_state_close));
					}
				}
			}
			//通话和短信
		    if(isAdded()){
				if (state.charAt(0)=='0') {
					switchNoPhone.setChecked(false);
					switchNoSms.setChecked(false);
					tvViceCallState.setText(getString(R.string.vice_notuse));
					tvViceSmsState.setText(getString(R.string.vice_notuse));
				}else if (state.charAt(0)=='1') {
					switchNoPhone.setChecked(false);
					switchNoSms.setChecked(false);
					tvViceCallState.setText(getString(R.string.vice_notuse));
					tvViceSmsState.setText(getString(R.string.vice_notuse));
				}else if (state.charAt(0)=='2') {
					switchNoPhone.setChecked(true);
					switchNoSms.setChecked(false);
					tvViceCallState.setText(getString(R.string.vice_used));
					tvViceSmsState.setText(getString(R.string.vice_notuse));
				}else if (state.charAt(0)=='3') {
					switchNoPhone.setChecked(false);
					switchNoSms.setChecked(true);
					tvViceCallState.setText(getString(R.string.vice_notuse));
					tvViceSmsState.setText(getString(R.string.vice_used));
				}else if (state.charAt(0)=='4') {
					switchNoPhone.setChecked(true);
					switchNoSms.setChecked(true);
					tvViceCallState.setText(getString(R.string.vice_used));
					tvViceSmsState.setText(getString(R.string.vice_used));
				}
		    }
		}else{
			//无副号信息时取本地设置
			if (viceIndex==1) {
				boolean phoneFlag = GuideProvider.getFuhaoNocall1(mActivity);
				boolean smsFlag = GuideProvider.getFuhaoNoSms1(mActivity);
				GuideProvider.getFuhaoOpenOff1(mActivity);
				switchNoPhone.setChecked(phoneFlag);//通话状态
				switchNoSms.setChecked(smsFlag);//短信状态
				mOnOffTimeStr1 = getFuhaoOpenOffTime(null, null);
				mOnOffTimeStr2 = getFuhaoOpenOffTime(null, null);
			}else if (viceIndex==2) {
				boolean phoneFlag = GuideProvider.getFuhaoNocall2(mActivity);
				boolean smsFlag = GuideProvider.getFuhaoNoSms2(mActivity);
				GuideProvider.getFuhaoOpenOff2(mActivity);
				switchNoPhone.setChecked(phoneFlag);//通话状态
				switchNoSms.setChecked(smsFlag);//短信状态
				mOnOffTimeStr1 = getFuhaoOpenOffTime(null, null);
				mOnOffTimeStr2 = getFuhaoOpenOffTime(null, null);
			}else if (viceIndex==3) {
				boolean phoneFlag = GuideProvider.getFuhaoNocall3(mActivity);
				boolean smsFlag = GuideProvider.getFuhaoNoSms3(mActivity);
				GuideProvider.getFuhaoOpenOff3(mActivity);
				switchNoPhone.setChecked(phoneFlag);//通话状态
				switchNoSms.setChecked(smsFlag);//短信状态
				mOnOffTimeStr1 = getFuhaoOpenOffTime(null, null);
				mOnOffTimeStr2 = getFuhaoOpenOffTime(null, null);
			}
		}
		// The schedule label counts as on when at least one of the two schedules is non-empty. The
		// same test drives the timer icon and its text colour above.
		if ((mOnOffTimeStr1!=null&&!mOnOffTimeStr1.equals(""))||(mOnOffTimeStr2!=null&&!mOnOffTimeStr2.equals(""))) {
			tvViceTimeState.setText("已打开");
		  }else {
			tvViceTimeState.setText("未开启");	
		  }
		// The index is stored before the scroll is posted so that mScrollRunnable sees the item
		// just refreshed.
		mViceIndex=viceIndex;
		hander.post(mScrollRunnable);
  }	
	/**
	 * Builds the schedule text from two hhmm strings. It returns "" when either time is null or
	 * empty, and callers treat "" as no schedule.
	 */
	private String getFuhaoOpenOffTime(String onTime,String offTime){
		String on_off_time = "";
		if(!TextUtils.isEmpty(onTime)&& !TextUtils.isEmpty(offTime)){
			// Both times must be at least four characters, hhmm, or substring throws. For example,
			// "0830" and "2215" give "08:30-22:15".
			on_off_time = onTime.substring(0, 2)+":"+onTime.substring(2, 4)+"-"+offTime.substring(0, 2)+":"+offTime.substring(2, 4);
		}
		return on_off_time;
	}
	Handler hander;
	private Runnable mScrollRunnable;
	   
	   
	/**
	 * 初始化副号码项
	 */
	protected void initItem(final int viceIndex) {
		  if (mViceNumberInfo!=null&&mViceNumberInfo.NickName!=null&&!mViceNumberInfo.NickName.equals("")) {
			tvViceNameState.setText(mViceNumberInfo.NickName);
		  }else {
			if (isAdded()) {
				tvViceNameState.setText(getResources().getString(R.string.vice_notset));
			}
		  }
		  
		  layoutViceTime.setOnClickListener(itemClickListener);
		  layoutViceName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent it =new Intent();
					it.setClass(mActivity, ViceNameEditActivity.class);
					// The number and the current nickname go to the edit screen. A null nickname
					// is sent as "".
					it.putExtra("number", mViceNumberInfo.Number);
					it.putExtra("vicename", mViceNumberInfo.NickName==null?"":mViceNumberInfo.NickName);
					startActivity(it);
					BuriedPoint.getInstance().goToMaidian(mActivity, "1220466");
					MobclickAgent.onEvent(mActivity,"1220466");
				}
		 });
		  layoutViceName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent it =new Intent();
					it.setClass(mActivity, ViceNameEditActivity.class);
					it.putExtra("number", mViceNumberInfo.Number);
					it.putExtra("vicename", mViceNumberInfo.NickName==null?"":mViceNumberInfo.NickName);
					startActivity(it);
					BuriedPoint.getInstance().goToMaidian(mActivity, "1220466");
					MobclickAgent.onEvent(mActivity,"1220466");
				}
			});
		  //不通话
	  switchNoPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// With no network the switch is set back to its old value. That call fires this
			// listener again with the opposite value and shows the no-network dialog a second
			// time.
			if(!NetUtil.checkNetStatus(mActivity)){
				NetUtil.showNoNetDialog(mActivity);
				switchNoPhone.setChecked(!isChecked);
			}else{
				BuriedPoint.getInstance().goToMaidian(mActivity, "1200432");
				MobclickAgent.onEvent(mActivity, "1200432");
				//弹出加载动画窗口
				if(dialogGuide!=null && dialogGuide.isShow()){
					dialogGuide.dismiss();
				}
				// An open loading dialog is dismissed before a new one is shown, so that only one
				// is on screen at a time.
				dialogGuide.showFreeLoading(mActivity.getWindowManager(), "正在"+(isChecked? "打开电话拦截":"关闭电话拦截"));
				// The request runs on the pool, and the label below changes at once, before any
				// result comes back.
				mThreadPool.execute(new PhoneOffOnThread(isChecked,viceIndex));		
				if(isAdded()){
					if (isChecked) {
						tvViceCallState.setText(getString(R.string.vice_used));
					}else {
						tvViceCallState.setText(getString(R.string.vice_notuse));
					}
				}
			}
		}
	 });
	  // The tag records which vice index this switch is currently bound to.
	  switchNoPhone.setTag(viceIndex);
		  //不接短信
	  switchNoSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// With no network the switch is set back, which calls this listener again in the same
			// way as the call switch does.
			if(!NetUtil.checkNetStatus(mActivity)){
				NetUtil.showNoNetDialog(mActivity);
				switchNoSms.setChecked(!isChecked);
			}else{
				//友盟打点监测 不接短信
				BuriedPoint.getInstance().goToMaidian(mActivity, "1200433");
				MobclickAgent.onEvent(mActivity, "1200433");
				//弹出加载动画窗口
				if(dialogGuide!=null && dialogGuide.isShow()){
					dialogGuide.dismiss();
				}
				dialogGuide.showFreeLoading(mActivity.getWindowManager(), "正在"+(isChecked? "打开短信拦截":"关闭短信拦截"));
				// Text blocking is sent off the main thread. The label is updated at once without
				// waiting for the result.
				mThreadPool.execute(new SmsOffOnThread(isChecked,viceIndex));	
				if(isAdded()){
					if (isChecked) {
						tvViceSmsState.setText(getString(R.string.vice_used));
					}else {
						tvViceSmsState.setText(getString(R.string.vice_notuse));
					}
				}
			}
		}
	 });
	  // A view can have only one parent. The shared panel is therefore detached from its current
	  // row before it is added to the new one.
	  final View viceItemLayoutTemp = viceItemLayout;
	  ViewGroup lp =(ViewGroup) viceItemLayoutTemp.getParent();
	  if(lp!=null){
		  // removeAllViewsInLayout empties the old parent without requesting a layout pass, which
		  // frees viceItemLayout for addView below.
		  lp.removeAllViewsInLayout();
		  Log.d("FuHaoFragment", "initItem addview before");
	  }
	
	  // The chosen row swaps "more settings" for "close", and the other two rows are reset to
	  // "more settings".
	  if(viceIndex == 0){
			layout_vice_setting1.removeAllViews();
			layout_vice_setting1.addView(viceItemLayoutTemp);
			tv_moreSetting1.setVisibility(View.GONE);
			tv_close1.setVisibility(View.VISIBLE);
			
			tv_moreSetting2.setVisibility(View.VISIBLE);
			tv_close2.setVisibility(View.GONE);
			
			tv_moreSetting3.setVisibility(View.VISIBLE);
			tv_close3.setVisibility(View.GONE);
		}else if (viceIndex == 1){
			layout_vice_setting2.removeAllViews();
			layout_vice_setting2.addView(viceItemLayoutTemp);
			
			tv_moreSetting2.setVisibility(View.GONE);
			tv_close2.setVisibility(View.VISIBLE);
			
			tv_moreSetting1.setVisibility(View.VISIBLE);
			tv_close1.setVisibility(View.GONE);
			
			tv_moreSetting3.setVisibility(View.VISIBLE);
			tv_close3.setVisibility(View.GONE);
		}else if (viceIndex == 2){
			layout_vice_setting3.removeAllViews();
			layout_vice_setting3.addView(viceItemLayoutTemp);
			tv_moreSetting3.setVisibility(View.GONE);
			tv_close3.setVisibility(View.VISIBLE);
			
			tv_moreSetting2.setVisibility(View.VISIBLE);
			tv_close2.setVisibility(View.GONE);
			
			tv_moreSetting1.setVisibility(View.VISIBLE);
			tv_close1.setVisibility(View.GONE);
		}
	}
                
	/**
	 * Drops the failed number from local storage, rebuilds the content, and then opens the add
	 * dialog so the user can apply again.
	 */
	private void reapplyViceNumber(String number){
		ViceNumberProvider.deleteFailedViceNumber(mActivity, number);
		initContent(true);
		addNewVice();		
	}
	/**
	 * 进入添加副号页
	 */
	private void addNewVice(){
		dialog=new DialogFactory();
		dialog.getDialog(mActivity,itemClickListener);
	}
	/**
	 * 当显示被打开的时候更新通知栏
	 * */
	private void updateNotification() {
		// The broadcast is sent only when the user has turned on the notification window in
		// settings.
		boolean isShow = SettingUtil.getNotiWindow(mActivity);
		if(isShow){
			Intent updateIntent = new Intent();
			updateIntent.setAction("UPDATE_VICE");
			mActivity.sendBroadcast(updateIntent);
		}
	}
	private void closeTimer(){
		// A Timer cannot be restarted once cancelled, so a new one is needed to start refreshing
		// again.
		if(mFreshingTimers != null){
			mFreshingTimers.cancel();
		}
	}
	/**
	 * 刷新副号信息
	 */
	private void updateViceInfo(){
		// The list is loaded from the provider only when it is missing or empty, so a list that is
		// already filled is reused.
		if(mViceNumberList == null || mViceNumberList.size() ==0){
			mViceNumberList = ViceNumberProvider.getViceNumbers(mActivity, -2);
		}
		// The server query runs only when exactly one vice number exists. It always asks for index
		// 0.
		if(mViceNumberList != null && mViceNumberList.size() > 0 && mViceNumberList.size() == 1){
			QueryFuhaoThread fuhaoThread = null;
			fuhaoThread = new QueryFuhaoThread(0);
			fuhaoThread.start();
		}
	}
}
