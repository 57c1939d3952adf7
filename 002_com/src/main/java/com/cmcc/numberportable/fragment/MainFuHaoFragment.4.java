package com.cmcc.numberportable.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.ui.component.DrawableCenterTextView;
import com.cmcc.numberportable.ui.component.SwitchButton;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.FuHaoFragmentControlUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class MainFuHaoFragment extends BaseFragment {
	private Button btn_reApply1;
	private Button btn_reApply2;
	private Button btn_reApply3;
	private RelativeLayout layout_normal_vice1;
	private RelativeLayout layout_normal_vice2;
	private RelativeLayout layout_normal_vice3;
	private RelativeLayout layout_vice_1;
	private RelativeLayout layout_vice_2;
	private RelativeLayout layout_vice_3;
	private RelativeLayout layout_vice_dealing1;
	private RelativeLayout layout_vice_dealing2;
	private RelativeLayout layout_vice_dealing3;
	private RelativeLayout layout_vice_fail1;
	private RelativeLayout layout_vice_fail2;
	private RelativeLayout layout_vice_fail3;
	private LinearLayout rl_switch_show1;
	private LinearLayout rl_switch_show2;
	private LinearLayout rl_switch_show3;
	private SwitchButton sbViceSwitch1;
	private SwitchButton sbViceSwitch2;
	private SwitchButton sbViceSwitch3;
	private TextView tvViceState1;
	private TextView tvViceState2;
	private TextView tvViceState3;
	private DrawableCenterTextView tv_close1;
	private DrawableCenterTextView tv_close2;
	private DrawableCenterTextView tv_close3;
	private TextView tv_moreSetting1;
	private TextView tv_moreSetting2;
	private TextView tv_moreSetting3;
	private TextView tv_viceID1;
	private TextView tv_viceID2;
	private TextView tv_viceID3;
	private TextView tv_viceName1;
	private TextView tv_viceName2;
	private TextView tv_viceName3;
	private TextView txt_number1;
	private TextView txt_number2;
	private TextView txt_number3;
	private TextView txt_number_dealing1;
	private TextView txt_number_dealing2;
	private TextView txt_number_dealing3;
	private TextView txt_number_fail1;
	private TextView txt_number_fail2;
	private TextView txt_number_fail3;
	private TextView tv_nocellphone1;
	private TextView tv_nosms1;
	private TextView tv_nocellphone2;
	private TextView tv_nosms2;
	private TextView tv_nocellphone3;
	private TextView tv_nosms3;
	private TextView tv_ontimeSwitch1;
	private TextView tv_ontimeSwitch2;
	private TextView tv_ontimeSwitch3;
	private ImageView img_sms1;
	private ImageView img_phone1;
	private ImageView img_time1;
	private ImageView img_sms2;
	private ImageView img_phone2;
	private ImageView img_time2;
	private ImageView img_sms3;
	private ImageView img_phone3;
	private ImageView img_time3;
    
	/**
	 * 设置分机免打电话、免短信的显示状态
	 */
	private void changeTextView(){
		// Each row is refreshed only when its views exist; tv_ontimeSwitch is checked but not
		// updated here.
		if (tv_nocellphone1 != null && tv_nosms1 != null && tv_ontimeSwitch1 != null) {
			changeTextStatus(tv_nocellphone1, img_phone1, GuideProvider.getFuhaoNocall1(mActivity));
			changeTextStatus(tv_nosms1, img_sms1, GuideProvider.getFuhaoNoSms1(mActivity));
		}
		if (tv_nocellphone2 != null && tv_nosms2 != null && tv_ontimeSwitch2 != null) {
			changeTextStatus(tv_nocellphone2, img_phone2, GuideProvider.getFuhaoNocall2(mActivity));
			changeTextStatus(tv_nosms2, img_sms2, GuideProvider.getFuhaoNoSms2(mActivity));
		}
		if (tv_nocellphone3 != null && tv_nosms3 != null && tv_ontimeSwitch3 != null) {
			changeTextStatus(tv_nocellphone3, img_phone3, GuideProvider.getFuhaoNocall3(mActivity));
			changeTextStatus(tv_nosms3, img_sms3, GuideProvider.getFuhaoNoSms3(mActivity));
		}
	}
	
	/**
	 * Enabled items get the normal letter colour and an enabled icon; disabled items get the
	 * closed-state colour.
	 */
	private void changeTextStatus(TextView tv, ImageView img,  boolean isEnabled){
		// getResources() needs the fragment to be attached, so text colour changes only when
		// isAdded(); the icon state is still set while detached.
		if (isEnabled && isAdded()) {
			changeIconStatus(img, true);
			tv.setTextColor(getResources().getColor(R.color.contact_main_letter_color));
		} else {
			changeIconStatus(img, false);
			if (isAdded()) {
				tv.setTextColor(getResources().getColor(R.color.vice_state_close));
			}
		}
	}
	
	private void changeIconStatus(ImageView img, boolean isEnabled){
		img.setEnabled(isEnabled);
	}
	
	/**
	 * 初始化中间的分机列表
	 */
	
	private void initViceViewData() {
		// The list holds at most three vice numbers; any other size, including zero, hides all
		// three rows, and the loop below fills only rows 1 to 3 because the switch ignores higher
		// indexes.
		int num = mViceNumberList.size();

		switch(num) {
			case 1:
				layout_vice_1.setVisibility(View.VISIBLE);
				layout_vice_2.setVisibility(View.GONE);
				layout_vice_3.setVisibility(View.GONE);
				break;
			case 2:
				layout_vice_1.setVisibility(View.VISIBLE);
				layout_vice_2.setVisibility(View.VISIBLE);
				layout_vice_3.setVisibility(View.GONE);
				break;
			case 3:
				layout_vice_1.setVisibility(View.VISIBLE);
				layout_vice_2.setVisibility(View.VISIBLE);
				layout_vice_3.setVisibility(View.VISIBLE);
				break;
			default:
				layout_vice_1.setVisibility(View.GONE);
				layout_vice_2.setVisibility(View.GONE);
				layout_vice_3.setVisibility(View.GONE);
				break;
		}
		for (int i = 0; i < num; i++) {
			int j = i + 1;
			// info is final so the reapply click handler can capture the number for this row.
			final ViceNumberInfo info = mViceNumberList.get(i);
			switch (j) {
				case 1:
					// The helper fills one row's views for whichever state info carries; the three
					// cases differ only in the row's view set and the switch index passed to
					// OpenOffOnThread.
					FuHaoFragmentControlUtil.initOneViceItem(mActivity, info, layout_vice_dealing1, layout_vice_fail1, 
							layout_normal_vice1, txt_number1, tvViceState1, sbViceSwitch1, 
							tv_nocellphone1, tv_nosms1, img_sms1, img_phone1, img_time1, 
							tv_viceID1, tv_viceName1, tv_ontimeSwitch1, txt_number_dealing1,
							txt_number_fail1);
					// Only status "1" gets the switch, close and more-setting handlers, and only
					// status "3" gets the reapply button; any other status leaves the row's
					// listeners untouched, so handlers set for an earlier status stay attached.
					// equals throws if bussinessStatus is null.
					if (info.bussinessStatus.equals("1")) {
						rl_switch_show1.setOnClickListener(viceListOnclick);
						tv_moreSetting1.setOnClickListener(viceListOnclick);
						sbViceSwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								boolean switchOn = false;
								if (NetUtil.checkNetStatus(mActivity)) {
									if(dialogGuide!=null && dialogGuide.isShow()){
			        		            dialogGuide.dismiss();
			        		        }
			        		        dialogGuide.showFreeLoading(mActivity.getWindowManager(), "正在"+(buttonView.isChecked()?"开机":"关机"));
			        		        // The toast text and the call both read buttonView.isChecked()
			        		        // at callback time, so the requested state is the switch's new
			        		        // position; index 0 selects the first vice number.
			        		        mThreadPool.execute(new OpenOffOnThread(buttonView.isChecked(),0));
									BuriedPoint.getInstance().goToMaidian(mActivity, "1200426");
									MobclickAgent.onEvent(mActivity, "1200426");
								} else {
									NetUtil.showNoNetDialog(mActivity);
									// With no network the switch is flipped back to the opposite
									// of its new position, so after an off-to-on attempt it
									// returns to off. This setChecked call can fire the listener
									// again, which rechecks the network.
									sbViceSwitch1.setChecked(!buttonView.isChecked()?switchOn=true:switchOn);
								}
							}
						});
						tv_close1.setOnClickListener(viceListOnclick);
					} else if (info.bussinessStatus.equals("3")) {
						btn_reApply1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								reapplyViceNumber(info.Number);
							}
						});
					}
					break;
				case 2:
					FuHaoFragmentControlUtil.initOneViceItem(mActivity, info, layout_vice_dealing2, layout_vice_fail2, 
							layout_normal_vice2, txt_number2, tvViceState2, sbViceSwitch2, 
							tv_nocellphone2, tv_nosms2, img_sms2, img_phone2, img_time2, 
							tv_viceID2, tv_viceName2, tv_ontimeSwitch2, txt_number_dealing2,
							txt_number_fail2);
					if (info.bussinessStatus.equals("1")) {
						rl_switch_show2.setOnClickListener(viceListOnclick);
						tv_moreSetting2.setOnClickListener(viceListOnclick);
						sbViceSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								boolean switchOn = true;
								if (NetUtil.checkNetStatus(mActivity)) {
									if(dialogGuide!=null && dialogGuide.isShow()){
			        		            dialogGuide.dismiss();
			        		        }
			        		        dialogGuide.showFreeLoading(mActivity.getWindowManager(), "正在"+(buttonView.isChecked()?"开机":"关机"));
			        		        mThreadPool.execute(new OpenOffOnThread(buttonView.isChecked(),1));
									BuriedPoint.getInstance().goToMaidian(mActivity, "1200426");
									MobclickAgent.onEvent(mActivity, "1200426");
								} else {
									NetUtil.showNoNetDialog(mActivity);
									// Same rollback as the first switch, written through switchOn:
									// a checked switch is reset to false, an unchecked one to
									// true.
									sbViceSwitch2.setChecked(buttonView.isChecked()?switchOn=false:switchOn);
								}
							}
						});
						tv_close2.setOnClickListener(viceListOnclick);
					} else if (info.bussinessStatus.equals("3")) {
						btn_reApply2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								reapplyViceNumber(info.Number);
							}
						});
					}
					break;
				case 3:
					FuHaoFragmentControlUtil.initOneViceItem(mActivity, info, layout_vice_dealing3, layout_vice_fail3, 
							layout_normal_vice3, txt_number3, tvViceState3, sbViceSwitch3, 
							tv_nocellphone3, tv_nosms3, img_sms3, img_phone3, img_time3, 
							tv_viceID3, tv_viceName3, tv_ontimeSwitch3, txt_number_dealing3,
							txt_number_fail3);
					if (info.bussinessStatus.equals("1")) {
						rl_switch_show3.setOnClickListener(viceListOnclick);
						tv_moreSetting3.setOnClickListener(viceListOnclick);
						sbViceSwitch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (NetUtil.checkNetStatus(mActivity)) {
									if(dialogGuide!=null && dialogGuide.isShow()){
			        		            dialogGuide.dismiss();
			        		        }
			        		        dialogGuide.showFreeLoading(mActivity.getWindowManager(), "正在"+(buttonView.isChecked()?"开机":"关机"));
			        		        mThreadPool.execute(new OpenOffOnThread(buttonView.isChecked(),2));
									BuriedPoint.getInstance().goToMaidian(mActivity, "1200426");
									MobclickAgent.onEvent(mActivity, "1200426");
								} else {
									NetUtil.showNoNetDialog(mActivity);
									// Rolls the third switch back to the state it had before the
									// tap when offline.
									sbViceSwitch3.setChecked(!buttonView.isChecked()?true:false);
								}
							}
						});
						tv_close3.setOnClickListener(viceListOnclick);
					} else if (info.bussinessStatus.equals("3")) {
						btn_reApply3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								reapplyViceNumber(info.Number);
							}
						});
					}
					break;
			default:
				break;

			}
		}

	}

	private DialogFactory singleBtnDialog;
	
	/**
	 * <p>Title: showLoginAgain</p>  
	 * <p>Description:重新登录账号 </p>
	 */
	public void showLoginAgain() {
		//跳到登录界面将本地数据清空
		needLoginAagin();
		
		// The field keeps the dialog so the click handlers can dismiss it later; each call
		// replaces the previous instance.
		singleBtnDialog = new DialogFactory();
        singleBtnDialog.getTwoButtonDialog(mActivity, "请先验证手机号码", getString(R.string.update_code_overtime), "去验证", "取消", new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent inte = new Intent();
        	inte.setClass(mActivity, LoginActivity.class);
        	startActivity(inte);
        	singleBtnDialog.dismissDialog();
		}
	}, new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
			singleBtnDialog.dismissDialog();
		}
	});
	}
	/**
	 * <p>Title: needLoginAagin</p>  
	 * <p>Description: 重新登录</p>
	 */
	private void needLoginAagin() {
		// Local vice-number data is wiped from both the content resolver and the provider before
		// the account fields are cleared.
		mFuHaoDBContentResolver = new FuHaoDBContentResolver(mActivity);
		mFuHaoDBContentResolver.clearFuHao();
		ViceNumberProvider.deleteAll(mActivity);
		//保存一下当前主号码
		SettingUtil.saveKeepedMainNumber(mActivity, SettingUtil.getMainNumber(mActivity));
        //先清除用户信息
        SettingUtil.saveMainNumber(mActivity, "");
        SettingUtil.saveAuthCode(mActivity, "");
        //恢复默认呼叫号码
        GuideProvider.saveChooseCallingIDForSave(mActivity, "400");
        // Other components listening for ACTION_UPDATE_VICE reload after the data above is gone,
        // so this broadcast must come after the deletes.
        mActivity.sendBroadcast(new Intent("ACTION_UPDATE_VICE"));
        updateNotification();
	}
	
	private ArrayList<ViceNumberInfo> mViceNumberList;
	private FuHaoDBContentResolver mFuHaoDBContentResolver;
	private View.OnClickListener viceListOnclick;
	
	private DialogGuide dialogGuide;
	private ExecutorService mThreadPool;
}
