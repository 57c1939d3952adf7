package com.cmcc.numberportable.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.AcrossCitiesActivity;
import com.cmcc.numberportable.activity.FreeExperienceActivity;
import com.cmcc.numberportable.activity.FuHaoTimingSettingActivity;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.MarketingActivity;
import com.cmcc.numberportable.activity.OperationInfoActivity;
import com.cmcc.numberportable.activity.SettingActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.ui.component.AdvertViewPager;
import com.cmcc.numberportable.ui.component.DrawableCenterTextView;
import com.cmcc.numberportable.ui.component.ElasticScroll;
import com.cmcc.numberportable.ui.component.SettingLoadingProgressBarView;
import com.cmcc.numberportable.ui.component.SwitchButton;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.FreeExperienceUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.dorvonor.issac_globaldht_ndk.bean.OpenLocCities;
import com.dorvonor.issac_globaldht_ndk.bean.SubphoneInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainFuHaoFragment extends BaseFragment {
	/**
	 * Static, so it is shared by all instances; reset to 0 whenever vice info is requested.
	 */
	public static int SHOULD_NOTIFY=0;
	public static boolean isACTION_UPDATE_VICE = false;
	private AdvertViewPager mVp_advert;
	private AdvertViewPager mVp_advert_Top;
	private ArrayList<View> mAdvertList = new ArrayList<View>();
	private AdvertAsynctask advertAsynctask;
	private SettingLoadingProgressBarView loadingProgress;
	private RelativeLayout layoutViceTime;
	private String mOnOffTimeStr1 = null;
	private DialogFactory dialog;
	/**
	 * Timeout in milliseconds, 60000 ms = 60 s; the refresh timer uses the same value written as a
	 * literal.
	 */
	private final int OUT_TIME = 60000;
	public final int UPDATE_VICENUMBER_SUCCESSED = 1;
	public final int UPDATE_VICENUMBER_FAILED = -1;
	public final int OUT_TIME_MESSAGE = 2;
	public boolean mShowToast = false;
	private Button entity_number;
	private Button virtual_number;
	private LinearLayout layout_vice_setting1;
	private LinearLayout layout_vice_setting2;
	private LinearLayout layout_vice_setting3;
	/** 更多设置，更多按钮 ，关闭按钮 */
	private TextView tv_moreSetting1, tv_moreSetting2, tv_moreSetting3;
	private DrawableCenterTextView tv_close1, tv_close2, tv_close3;
	private boolean mIsOn;
	private LinearLayout rl_switch_show1, rl_switch_show2, rl_switch_show3;
	private SwitchButton sbViceSwitch1, sbViceSwitch2, sbViceSwitch3;
	/** 无手机呼叫 开关 */
	private SwitchButton switchNoPhone;
	/** 无短信回复 开关 */
	private SwitchButton switchNoSms;
	/** 无手机呼叫电话 */
	private TextView tv_nocellphone1, tv_nocellphone2, tv_nocellphone3;
	/** 无短信回复电话 */
	private TextView tv_nosms1, tv_nosms2, tv_nosms3;
	private LinearLayout layout_vicelist;
	private TextView tvViceState1, tvViceState2, tvViceState3;
	private TextView tvViceCallState, tvViceSmsState;
	private boolean mIsOpen1 = true, mIsOpen2 = true, mIsOpen3 = true;
	private RelativeLayout aboutMore;
	/** 副号信息 */
	private ViceNumberInfo mViceNumberInfo;
	private SubphoneInfo mSubphoneInfo;
	private ArrayList<ViceNumberInfo> mViceNumberList;
	private FuHaoDBContentResolver mFuHaoDBContentResolver;
	/** 图片 （电话，短信 ） ,无手机接听的图片， 无短息回复的图片 */
	private ImageView img_phone1, img_phone2, img_phone3;
	private ImageView img_sms1, img_sms2,img_sms3;
	/** 定时开启，关闭 的 时间信息提示 */
	private String mOnOffTimeStr2 = null;

	private DialogGuide loadingProgressBarView;
	private DialogGuide dialogGuide;
	private DialogGuide updateViceLoading;
	private DialogFactory singleBtnDialog = null;
	private DialogFactory singleBtnDialog1 = null;
	private DialogFactory secondComfirm = null;

	private ElasticScroll scrollV = null;
	private Timer mFreshingTimers;
	private boolean mIsChangeSim=false;
	private boolean isGetFuHao=false;
	private Thread mRefreshthread;
	private boolean mNetWrong = false;

	@SuppressLint("HandlerLeak")
	private Handler getFuHaoInfoHandler = new Handler() {
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void handleMessage(Message msg) {
			// 隐藏dialog
			if (loadingProgressBarView != null) {
				loadingProgressBarView.dismiss();
			}
			switch (msg.what) {
			// 获取副号信息成功
			case 1:
				isGetFuHao = true;
				SubphoneInfo Subphone =  (SubphoneInfo) msg.obj;
				int viceIndex = msg.arg1;
				// 更新副号信息，副号setting的显示数据
				initItem(viceIndex);

				setViceDetailInfo(viceIndex);

				break;
			case 2:
				String error = (String) msg.obj;
				ToastUtil.showToastAtBottom(mActivity, error);
				break;
			case 3:
				singleBtnDialog.getDialog(
						mActivity,
						"提示",
						(String) msg.obj,
						"我知道了",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								singleBtnDialog.dismissDialog();
							}
						});

				break;
			case 100:
				String errorMsg = (String) msg.obj;
				ToastUtil.showToastAtBottom(mActivity, errorMsg);
				break;
			case 101:
				// An update triggered by ACTION_UPDATE_VICE consumes this flag once and suppresses
				// the failure toast for that single message.
				if (isACTION_UPDATE_VICE) {
					isACTION_UPDATE_VICE = false;
					break;
				}
				// With no valid vice numbers the failure is reported as "not yet applied" instead
				// of a query failure.
				int viceNumberList = ViceNumberProvider.getValidViceNumberCount(mActivity);
				if (viceNumberList < 1) {
					ToastUtil.showToastAtBottom(mActivity, "您暂未申请副号");
					break;
				}
				ToastUtil.showToastAtBottom(mActivity, "副号信息查询失败，请稍后再试");
				break;

			default:
				break;
			}
		}
	};

	private BroadcastReceiver sendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int code = getResultCode();
			// Only the two SMS-sent actions produce a toast, and only when mShowToast was armed by
			// the sender; the flag is cleared for any action so one send produces at most one
			// toast.
			if ((action.equals("SENT_SMS_ACTION") || action
					.equals("SENT_SMS_CUSTOM_ACTION"))) {
				if (mShowToast) {
					switch (code) {
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case SmsManager.RESULT_ERROR_RADIO_OFF:
					case SmsManager.RESULT_ERROR_NULL_PDU:
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						ToastUtil.showToastAtBottom(mActivity, "短信发送失败");
						break;
					case Activity.RESULT_OK:// 成功
						ToastUtil.showToastAtBottom(mActivity, "短信已发送，5分钟后请试试更新副号");
						break;
					default:
						break;
					}
				}
			}
			mShowToast = false;
		}
	};
	private View.OnClickListener titleBarClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.title_bar_left) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MarketingActivity.class);
				mActivity.startActivity(intent);
				return;
			} else if (id == R.id.title_right_btn1) {
				String mainNumber = SettingUtil.getMainNumber(mActivity);
				if (TextUtils.isEmpty(mainNumber)) {
					BuriedPoint.getInstance().goToMaidian(mActivity, "1333419");
					MobclickAgent.onEvent(mActivity, "1333419");
				} else {
					// mViceNumberList is dereferenced here before the null check below, so this
					// branch requires the list to be loaded already.
					if (mViceNumberList.size() > 0) {
						BuriedPoint.getInstance().goToMaidian(mActivity, "1333417");
						MobclickAgent.onEvent(mActivity, "1333417");
					} else {
						BuriedPoint.getInstance().goToMaidian(mActivity, "1333418");
						MobclickAgent.onEvent(mActivity, "1333418");
					}
				}
				// At most three vice numbers are allowed; the add flow is blocked at three or
				// more.
				if (mViceNumberList != null
						&& mViceNumberList.size() >= 3) {
					singleBtnDialog = new DialogFactory();
					singleBtnDialog.getSingerButtonDialog(mActivity, "提示",
							"最多同时使用3个副号", "我知道了",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (singleBtnDialog != null) {
										singleBtnDialog.dismissDialog();
									}
								}
							});
				} else {
					addNewVice();
				}
				return;
			} else if (id == R.id.title_right_btn2) {
				BuriedPoint.getInstance().goToMaidian(mActivity, "1333430");
				MobclickAgent.onEvent(mActivity, "1333430");
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingActivity.class);
				mActivity.startActivity(intent);
				return;
			}
		}
	};
	/**
	 * handler解析结果，给出提示
	 */
	@SuppressLint("NewApi")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String succeccText = "设置成功";
			String errorText = "设置失败";

			// 将要改变的状态值
			int viceIndex;
			String type;
			// arg1 carries the requested on/off state and arg2 the vice row index (0 to 2); any
			// other index leaves every per-row view untouched.
			mIsOn = msg.arg1 == 1 ? true : false;
			if (dialogGuide != null) {
				dialogGuide.dismiss();
			}
			// Every case calls type.equals, so a message without a "type" string in its data
			// bundle throws; case 7 is sent empty from updateStatusReceiver but never reads type,
			// though this line still runs first.
			type = msg.getData().getString("type");
			viceIndex = msg.arg2;
			switch (msg.what) {
			case 1:
				if (type.equals("FuHao")) {
					// The status is written for mViceNumberInfo, the last vice loaded, not
					// necessarily the row named by arg2.
					ViceNumberProvider.setViceNumberStatus(mActivity,
							mViceNumberInfo.Number, mIsOn);
					mViceNumberInfo.Status = true;
					succeccText = mIsOn ? "开机成功" : "关机成功";
					ViceNumberProvider.setViceNumberStatus(mActivity,mViceNumberInfo.Number,mIsOn);
					if(viceIndex==0){
						if(isAdded()){
						tvViceState1.setText(mIsOn ? getString(R.string.vice_opened)
								: getString(R.string.vice_closed));
						tv_nocellphone1.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						tv_nosms1.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						}
						img_phone1.setEnabled(false);
						img_sms1.setEnabled(false);

					}else if (viceIndex == 1) {
						if(isAdded()){
						tvViceState2.setText(mIsOn ? getString(R.string.vice_opened)
								: getString(R.string.vice_closed));
						tv_nocellphone2.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						tv_nosms2.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						}
						img_phone2.setEnabled(false);
						img_sms2.setEnabled(false);

					} else if (viceIndex == 2) {
						if(isAdded()){
						tvViceState3.setText(mIsOn ? getString(R.string.vice_opened)
								: getString(R.string.vice_closed));
						tv_nocellphone3.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						tv_nosms3.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						}
						img_phone3.setEnabled(false);
						img_sms3.setEnabled(false);

					}
					// Turning a vice number off also clears its no-phone-answer and no-SMS-reply
					// flags; the shared switches are only reset when their tag names the same row
					// index.
					if (mIsOn == false) { // 关闭副号的时候，呼叫和短信都取消
						if (switchNoPhone != null && switchNoPhone.getTag() != null) {
							if (!TextUtils.isEmpty(switchNoPhone.getTag().toString())
								&&viceIndex==Integer.parseInt(switchNoPhone.getTag().toString())) {
								switchNoPhone.setChecked(false);//切换无手机接听
								switchNoSms.setChecked(false);//切换无短信回复
								if(isAdded()){
								tvViceCallState.setText(getString(R.string.vice_notuse));
								tvViceSmsState.setText(getString(R.string.vice_notuse));
								}
							}
						}
						if(viceIndex==0){
							GuideProvider.saveFuhaoNocall1(mActivity,false);
							GuideProvider.saveFuhaoNoSms1(mActivity, false);
						}else if(viceIndex==1){
							GuideProvider.saveFuhaoNocall2(mActivity,false);
							GuideProvider.saveFuhaoNoSms2(mActivity, false);
						}else if(viceIndex==2){
							GuideProvider.saveFuhaoNocall3(mActivity,false);
							GuideProvider.saveFuhaoNoSms3(mActivity, false);
						}
					}
				} else if (type.equals("CallRing")) {
					if (mIsOn) {
						ViceNumberProvider.setViceNumberStatus(mActivity,
								mSubphoneInfo.subphone, true);
						if(viceIndex==0){
							sbViceSwitch1.setChecked(true);
							if(isAdded()){
							tvViceState1.setText(getString(R.string.vice_opened));
							tv_nocellphone1.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_phone1.setEnabled(true);
						} else if (viceIndex == 1) {
							sbViceSwitch2.setChecked(true);
							if(isAdded()){
							tvViceState2.setText(getString(R.string.vice_opened));
							tv_nocellphone2.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_phone2.setEnabled(true);
						} else if (viceIndex == 2) {
							sbViceSwitch3.setChecked(true);
							if(isAdded()){
							tvViceState3.setText(getString(R.string.vice_opened));
							tv_nocellphone3.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_phone3.setEnabled(true);
						}
					} else {
						if(viceIndex==0){
							if(isAdded()){
							tv_nocellphone1.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_phone1.setEnabled(false);
						} else if (viceIndex == 1) {
							if(isAdded()){
							tv_nocellphone2.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_phone2.setEnabled(false);
						} else if (viceIndex == 2) {
							if(isAdded()){
							tv_nocellphone3.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_phone3.setEnabled(false);
						}
					}
					if(isAdded()){
					tvViceCallState.setText(mIsOn ? getString(R.string.vice_used)
							: getString(R.string.vice_notuse));
					}
				} else if (type.equals("InterceptSms")) {
					if (mIsOn) {
						ViceNumberProvider.setViceNumberStatus(mActivity,
								mSubphoneInfo.subphone, true);
						if(viceIndex==0){
							sbViceSwitch1.setChecked(true);
							if(isAdded()){
							tvViceState1.setText(getString(R.string.vice_opened));
							tv_nosms1.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_sms1.setEnabled(true);
						} else if (viceIndex == 1) {
							sbViceSwitch2.setChecked(true);
							if(isAdded()){
							tvViceState2.setText(getString(R.string.vice_opened));
							tv_nosms2.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_sms2.setEnabled(true);
						} else if (viceIndex == 2) {
							sbViceSwitch3.setChecked(true);
							if(isAdded()){
							tvViceState3.setText(getString(R.string.vice_opened));
							tv_nosms3.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_sms3.setEnabled(true);
						}
					} else {
						if(viceIndex==0){
							if(isAdded()){
							tv_nosms1.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_sms1.setEnabled(false);
						} else if (viceIndex == 1) {
							if(isAdded()){
							tv_nosms2.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_sms2.setEnabled(false);
						} else if (viceIndex == 2) {
							if(isAdded()){
							tv_nosms3.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_sms3.setEnabled(false);
						}
					}
					if(isAdded()){
					tvViceSmsState.setText(mIsOn ? getString(R.string.vice_used)
							: getString(R.string.vice_notuse));
					}
				} else if (type.equals("CallCtrl")) {

				}
				ToastUtil.showToastAtBottom(mActivity, succeccText);
				break;

			case 2:
				errorText = "设置失败";
				if (type.equals("FuHao")) {
					if (mIsOn) {
					}
					if (viceIndex == 0) {
						// On failure the switch is flipped back to its previous state, the
						// opposite of the requested mIsOn, so the UI matches the unchanged server
						// state.
						sbViceSwitch1.setChecked(!mIsOn);
						sbViceSwitch1.isSelected();
					} else if (viceIndex == 1) {
						sbViceSwitch2.setChecked(!mIsOn);
						sbViceSwitch2.isSelected();
					} else if (viceIndex == 2) {
						sbViceSwitch3.setChecked(!mIsOn);
						sbViceSwitch3.isSelected();
					}
					showChangeViceFail();
					break;
				} else if (type.equals("CallRing")) {
					switchNoPhone.setChecked(!mIsOn);
				} else if (type.equals("InterceptSms")) {
					switchNoSms.setChecked(!mIsOn);
				} else if (type.equals("CallCtrl")) {

				}
				ToastUtil.showToastAtBottom(mActivity, errorText);
				break;
			case 3:
				if (type.equals("FuHao")) {
					if (viceIndex == 0) {
						sbViceSwitch1.setChecked(!mIsOn);
					} else if (viceIndex == 1) {
						sbViceSwitch2.setChecked(!mIsOn);
					} else if (viceIndex == 2) {
						sbViceSwitch3.setChecked(!mIsOn);
					}
					showChangeViceFail();
				} else if (type.equals("CallRing")) {
					switchNoPhone.setChecked(!mIsOn);

				} else if (type.equals("InterceptSms")) {
					switchNoSms.setChecked(!mIsOn);
				} else if (type.equals("CallCtrl")) {

				}
				ToastUtil.showToastAtBottom(mActivity, "设置失败");
				break;
			case 4:
				if (type.equals("FuHao")) {
					if (viceIndex == 0) {
						sbViceSwitch1.setChecked(!mIsOn);
					} else if (viceIndex == 1) {
						sbViceSwitch2.setChecked(!mIsOn);
					} else if (viceIndex == 2) {
						sbViceSwitch3.setChecked(!mIsOn);
					}
					showChangeViceFail();

				} else if (type.equals("CallRing")) {

					switchNoPhone.setChecked(!mIsOn);

				}
				ToastUtil.showToastAtBottom(mActivity, errorText);
				break;
			case 5:
				if (type.equals("FuHao")) {
					if (mIsOn) {
					}
					if (viceIndex == 0) {
						sbViceSwitch1.setChecked(!mIsOn);
						sbViceSwitch1.isSelected();
					} else if (viceIndex == 1) {
						sbViceSwitch2.setChecked(!mIsOn);
						sbViceSwitch2.isSelected();
					} else if (viceIndex == 2) {
						sbViceSwitch3.setChecked(!mIsOn);
						sbViceSwitch3.isSelected();
					}
					showChangeViceFail();
				} else if (type.equals("CallRing")) {
					switchNoPhone.setChecked(!mIsOn);
				} else if (type.equals("InterceptSms")) {
					switchNoSms.setChecked(!mIsOn);
				} else if (type.equals("CallCtrl")) {

				}
				// No break after showLoginAgain(), so control falls through into case 6 and also
				// dismisses dialogGuide and shows the "no vice info" toast when dialogGuide is
				// non-null.
				showLoginAgain();
			case 6:
				if(dialogGuide!=null){
					if(dialogGuide.isShow()){
						dialogGuide.dismiss();
					}
					ToastUtil.showToastAtBottom(mActivity, "未获取到副号信息，请稍后再试");
				}
				break;
			case 7:
				ArrayList<ViceNumberInfo> viceNumbers = ViceNumberProvider.getViceNumbers(getActivity(),-2);
				String authCode = SettingUtil.getAuthCode(getActivity());
				// Switch states are only resynced when an auth code exists.
				if(authCode!=null){
				for(int i=0;i<viceNumbers.size();i++){
					Boolean status = viceNumbers.get(i).Status;
					// CallingID "1", "2" and "3" map to rows 1 to 3; entries with any other id are
					// ignored.
					if("1".equals(viceNumbers.get(i).CallingID)){
							sbViceSwitch1.setChecked(status);
							tvViceState1.setText(status ? "已开机" : "已关机");
					}else if("2".equals(viceNumbers.get(i).CallingID)){
						sbViceSwitch2.setChecked(status);
						tvViceState2.setText(status ? "已开机" : "已关机");
					}else if("3".equals(viceNumbers.get(i).CallingID)){
						sbViceSwitch3.setChecked(status);
						tvViceState3.setText(status ? "已开机" : "已关机");
					}
				}
			   }
				break;
			case 100:
				if (type.equals("FuHao")) {
					if (viceIndex == 0) {
						sbViceSwitch1.setChecked(!mIsOn);
					} else if (viceIndex == 1) {
						sbViceSwitch2.setChecked(!mIsOn);
					} else if (viceIndex == 2) {
						sbViceSwitch3.setChecked(!mIsOn);
					}
					showChangeViceFail();
				} else if (type.equals("CallRing")) {
					switchNoPhone.setChecked(!mIsOn);
				} else if (type.equals("InterceptSms")) {
					switchNoSms.setChecked(!mIsOn);
				}
				ToastUtil.showToastAtBottom(mActivity, "设置失败");
				break;
			default:
				break;
			}
		}
	};
	/** 监听副号状态更新的广播 */
	private BroadcastReceiver updateStatusReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			if("android.intent.action.UPDATE_FUHAO_STATE".equals(intent.getAction()))
			{
				Log.i("updateStatusReceiver", " 执行刷新，同步");
				Boolean isUpdate = intent.getBooleanExtra("isUpdate", false);
				if(isUpdate)
				{
					handler.sendEmptyMessage(7);
				}
			}

		}
	};
	private BroadcastReceiver broadcastShowUpdate = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ACTION_UPDATE_VICE")) {
				advertAsynctask = new AdvertAsynctask();
				initContent(true);
			} else if (intent.getAction().equals(
					"ACTION_HIDE_DIALOG")) {
				if (updateViceLoading != null) {
					updateViceLoading.dismiss();
				}
				closeTimer();
				if (singleBtnDialog != null) {
					singleBtnDialog.dismissDialog();
				}
				if (singleBtnDialog1 != null) {
					singleBtnDialog1.dismissDialog();
				}
			} else if (intent.getAction().equals(
					"ACTION_GET_VICE_INFO")) {
				SHOULD_NOTIFY=0;
				if (!NetUtil.checkNetStatus(mActivity)) {
					return;
				}
				mNetWrong = false;
				// A new Timer is created on every ACTION_GET_VICE_INFO, replacing the reference to
				// any earlier one; closeTimer() can only cancel the one held last.
				mFreshingTimers = new Timer();
				mFreshingTimers.schedule(new TimerTask() {
					@Override
					public void run() {
						// The timeout only fires the "update timed out" message (hander case 6) if
						// no network failure was flagged in the meantime; hander case 6 itself
						// sets mNetWrong so a second timeout is suppressed.
						if (!mNetWrong) {
							hander.sendEmptyMessage(6);
						}
					}
				}, 60000L);
				UpdateViceInfo updateViceInfo = UpdateViceInfo.getInstance(
						mActivity, hander);
				// The update runs only when UpdateViceInfo reports the previous run finished, so
				// repeated broadcasts do not start overlapping updates, but the timeout timer
				// above is still armed each time.
				if (UpdateViceInfo.isFinish) {
					updateViceInfo.execute();
				}
			}
			// 号码刷新后，更新副号开机状态
			else if (intent.getAction().equals("ACTION_UPDATE_SINGLE_VICE_INFO")) {
				String update_viceNumber = intent.getExtras().getString("onOffTimeNumber");
				// A missing or empty number in the extras ends handling before the list is
				// reloaded.
				if(update_viceNumber == null || update_viceNumber.equals("")){return;}
				updateViceNumber1();
				mViceNumberList = ViceNumberProvider.getViceNumbers(mActivity,-2);
				if(mViceNumberList!=null){
					for(int i=0;i<mViceNumberList.size();i++){
						ViceNumberInfo inf= mViceNumberList.get(i);
						// A stored number matches either exactly or by suffix, so the broadcast
						// may carry a shortened number; every matching index is queried, which can
						// be more than one.
						if(inf.Number.equals(update_viceNumber)||inf.Number.endsWith(update_viceNumber)){
							queryViceInfo(i, false);
						}
					}
				}
			}else if("com.numberportable.market".equals(intent.getAction())){
				resetTitlePoint();
			}
		}
	};

	private ArrayList<View> mAdverTopList;

	public MainFuHaoFragment() {
		super();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {

				case R.id.virtual_number:
					// The button tag "new" marks a user who has not logged in yet, who is sent to
					// login instead of applying.
					if (virtual_number.getTag().toString().equals("new")) {
						BuriedPoint.getInstance().goToMaidian(mActivity, "1220406");
						MobclickAgent.onEvent(mActivity, "1220406");
						startActivity(new Intent(mActivity,LoginActivity.class));
					} else {
						applyViceNumber();
					}
					break;
				case R.id.entity_number:
					// For the bind button, the "new" tag sends the user to login with type "new"
					// in the intent.
					if (entity_number.getTag().toString().equals("new")) {
						BuriedPoint.getInstance().goToMaidian(mActivity, "1220460");
						MobclickAgent.onEvent(mActivity, "1220460");
						Intent virIntent = new Intent(mActivity,LoginActivity.class);
						virIntent.putExtra("type","new");
						startActivity(virIntent);
					} else {
						BuriedPoint.getInstance().goToMaidian(mActivity, "1200409");
						MobclickAgent.onEvent(mActivity, "1200409");
						bindingViceNumber();
					}
					break;
				case R.id.aboutMore:
					BuriedPoint.getInstance().goToMaidian(mActivity, "1200401");
					MobclickAgent.onEvent(mActivity, "1200401");
					Intent intent = new Intent();
					intent.setClass(mActivity, OperationInfoActivity.class);
					startActivity(intent);
					break;
				default:
					break;
			}

		}
	};
	private View.OnClickListener viceListOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl_switch_show1:
				case R.id.tv_moreSetting1:
					layout_vice_setting2.removeAllViews();
					layout_vice_setting3.removeAllViews();
					// Each row toggles: if its settings panel has children it collapses, otherwise
					// the details are queried; the other two panels are always cleared first so
					// only one is open.
					if (layout_vice_setting1.getChildCount() > 0) {// 展开状态显示更多
						layout_vice_setting1.removeAllViews();
						tv_moreSetting1.setVisibility(View.VISIBLE);
						tv_close1.setVisibility(View.GONE);
						BuriedPoint.getInstance().goToMaidian(mActivity, "1220465");
						MobclickAgent.onEvent(mActivity, "1220465");
					} else {
						queryViceInfo(0,true);
					}
					refreshListener.onRefresh(false);
					break;
				case R.id.tv_close1:// 点击关闭布局
					scrollV.onRefreshComplete();
					tv_moreSetting1.setVisibility(View.VISIBLE);
					tv_close1.setVisibility(View.GONE);
					layout_vice_setting1.removeAllViews();
					break;
				case R.id.rl_switch_show2:
				case R.id.tv_moreSetting2:
					layout_vice_setting1.removeAllViews();
					layout_vice_setting3.removeAllViews();
					if (layout_vice_setting2.getChildCount() > 0) {// 展开状态显示更多
						layout_vice_setting2.removeAllViews();
						tv_moreSetting2.setVisibility(View.VISIBLE);
						tv_close2.setVisibility(View.GONE);
						BuriedPoint.getInstance().goToMaidian(mActivity, "1220465");
						MobclickAgent.onEvent(mActivity, "1220465");
					} else {
						queryViceInfo(1,true);
					}
					refreshListener.onRefresh(false);
					break;
				case R.id.tv_close2:
					scrollV.onRefreshComplete();
					// 点击关闭布局
					tv_moreSetting2.setVisibility(View.VISIBLE);
					tv_close2.setVisibility(View.GONE);
					layout_vice_setting2.removeAllViews();
					break;
				case R.id.rl_switch_show3:
				case R.id.tv_moreSetting3:
					layout_vice_setting2.removeAllViews();
					layout_vice_setting1.removeAllViews();
					if (layout_vice_setting3.getChildCount() > 0) {// 展开状态显示更多
						layout_vice_setting3.removeAllViews();
						tv_moreSetting3.setVisibility(View.VISIBLE);
						tv_close3.setVisibility(View.GONE);
						BuriedPoint.getInstance().goToMaidian(mActivity, "1220465");
						MobclickAgent.onEvent(mActivity, "1220465");
					} else {
						queryViceInfo(2,true);
					}
					refreshListener.onRefresh(false);
					break;
				case R.id.tv_close3:// 点击关闭布局
					scrollV.onRefreshComplete();
					tv_moreSetting3.setVisibility(View.VISIBLE);
					tv_close3.setVisibility(View.GONE);
					layout_vice_setting3.removeAllViews();
					break;
				default:
					break;
			}
		}
	};
	private ElasticScroll.OnRefreshListener refreshListener = new ElasticScroll.OnRefreshListener() {
		boolean isToTheTop = true;
		// 用于刷新线程
		final Handler handlerElastic = new Handler() {
			@Override
			public void handleMessage(Message message) {
				String content = (String) message.obj;
				// 交给其他方法去处理数据
				OnReceiveData(content, isToTheTop);
				BuriedPoint.getInstance().goToMaidian(mActivity, "1200434");
				MobclickAgent.onEvent(mActivity, "1200434");
				initAdvertData();
			}
		};
		Runnable runable = new Runnable() {
			@Override
			public void run() {
				// The refresh thread waits 2 seconds before posting, so the pull-to-refresh
				// indicator stays visible at least that long.
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 延时后给handlerElastic发送一条消息
				Message message = handlerElastic.obtainMessage(0, "new Text");
				handlerElastic.sendMessage(message);
			}
		};

		@Override
		public void onRefresh(boolean isRefreshToTop) {
			isToTheTop = isRefreshToTop;
			// 需要启动一个线程去延时刷新数据
			mRefreshthread = new Thread(runable);
			mRefreshthread.start();
		}
	};
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onClick(View v) {
			String mainNumber = SettingUtil.getMainNumber(mActivity);
			if (v.getId() == R.id.requestNewVice) {
				// 使用dialog关闭
				dialog.dismissDialog();
				BuriedPoint.getInstance().goToMaidian(mActivity, "1200408");
				MobclickAgent.onEvent(mActivity, "1200408");
				if (TextUtils.isEmpty(mainNumber)) {
					startActivity(new Intent(mActivity, LoginActivity.class));
				} else {
					applyViceNumber();
				}

			} else if (v.getId() == R.id.bindNewVice) {
				dialog.dismissDialog();
				BuriedPoint.getInstance().goToMaidian(mActivity, "1333426");
				MobclickAgent.onEvent(mActivity, "1333426");
				if (TextUtils.isEmpty(mainNumber)) {
					startActivity(new Intent(mActivity, LoginActivity.class));
				} else {
					bindingViceNumber();
				}

			} else if (v.getId() == R.id.quxiao) {
				// 使用dialog关闭
				dialog.dismissDialog();
			} else if (v.getId() == R.id.layoutViceTime) {
				// Timing settings need the subphone details fetched first; the intent carries both
				// the vice record and the subphone info.
				if (mSubphoneInfo == null) {
					ToastUtil.showToastAtBottom(mActivity, "请先获取副号信息");
				} else {
					BuriedPoint.getInstance().goToMaidian(mActivity, "1200429");
					MobclickAgent.onEvent(mActivity, "1200429");
					Intent intent = new Intent(mActivity,FuHaoTimingSettingActivity.class);
					intent.putExtra("fuhao", mViceNumberInfo);
					intent.putExtra("info", mSubphoneInfo);
					startActivity(intent);
				}
			}

		}
	};
	/**
	 * 根据网络请求，handler处理结果刷新页面
	 */
	@SuppressLint("NewApi")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (updateViceLoading != null) {
				updateViceLoading.dismiss();
			}

			switch (msg.what) {
				case 0:
					// 关闭对话框
					closeTimer();
					if(mIsChangeSim){
						singleBtnDialog = new DialogFactory();
						singleBtnDialog.getTwoButtonDialog(
								mActivity,
								"提示",
								"切换sim卡成功。请在手机设置中将当前sim卡设置为默认sim卡",
								"马上设置",
								"不用了",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										singleBtnDialog.dismissDialog();
										NetUtil.goToNetSetting(mActivity);
									}
								},new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										singleBtnDialog.dismissDialog();
									}
								});
					}else{
						ToastUtil.showToastAtBottom(mActivity, "更新副号信息失败");
					}
					mIsChangeSim=false;

					break;
				case 1:
					closeTimer();
					mFuHaoDBContentResolver = new FuHaoDBContentResolver(mActivity);
					// 更新副号界面信息
					initContent(true);
					if(mIsChangeSim){
						singleBtnDialog = new DialogFactory();
						singleBtnDialog.getTwoButtonDialog(
								mActivity,
								"提示",
								"切换sim卡成功。请在手机设置中将当前sim卡设置为默认sim卡",
								"马上设置",
								"不用了",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										singleBtnDialog.dismissDialog();
										NetUtil.goToNetSetting(mActivity);
									}
								},new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										singleBtnDialog.dismissDialog();
									}
								});
						// After a SIM switch the local vice records are deleted once the success
						// dialog is shown.
						ViceNumberProvider.deleteAll(mActivity);
					}else {
						// A success that follows an explicit fetch of vice info consumes
						// isGetFuHao silently instead of showing the success toast.
						if(isGetFuHao){
							isGetFuHao=false;
						}else{
							ToastUtil.showToastAtBottom(mActivity,"副号更新成功!");
						}
					}
					mIsChangeSim=false;
					break;
				case 2:
					closeTimer();
					singleBtnDialog = new DialogFactory();
					singleBtnDialog.getSingerButtonDialog(mActivity, "提示",
							"网络连接失败，请检查网络连接后重试.", "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (singleBtnDialog != null) {
										singleBtnDialog.dismissDialog();
									}
								}
							});
					break;
				case 3:
					closeTimer();
					ToastUtil.showToastAtBottom(mActivity, "您的副号信息已经是最新的了.");
					break;
				case 4:
					closeTimer();
					// The "no vice" toast is shown only while the fragment is attached, since
					// getResources needs it.
					if (ViceNumberProvider.getViceNumbers(mActivity,-2).size() == 0) {
						if (isAdded()) {
							ToastUtil.showToastAtBottom(mActivity, getResources().getString(R.string.str_novice));
						}
					}
					// Numbers still being cancelled are removed before the page is rebuilt without
					// the update flag.
					ViceNumberProvider.deleteAllCanclingNumber(mActivity);
					// 副号信息初始化数据
					initContent(false);
					break;
				case 6:
					mNetWrong = true;
					closeTimer();
					String notice = "更新副号信息超时!";
					singleBtnDialog1 = new DialogFactory();
					singleBtnDialog1.getSingerButtonDialog(mActivity, "提示", notice, "再试一次",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									singleBtnDialog1.dismissDialog();
									updateViceNumber();
								}
							});
					break;

				case 7:
					closeTimer();
					singleBtnDialog = new DialogFactory();
					singleBtnDialog.getTwoButtonDialog(
							mActivity,
							"请先验证手机号码",
							"请先验证您的手机号码，才能获取您的副号信息",
							"去验证",
							"取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									singleBtnDialog.dismissDialog();
									Intent inte = new Intent();
									inte.setClass(mActivity, LoginActivity.class);
									startActivity(inte);
								}
							},
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									singleBtnDialog.dismissDialog();
								}

							});

					break;
				case 8:
					closeTimer();
					needLoginAagin();
					singleBtnDialog = new DialogFactory();
					singleBtnDialog.getTwoButtonDialog(
							mActivity,
							"请先验证手机号码",
							getString(R.string.update_code_overtime),
							"去验证",
							"取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									singleBtnDialog.dismissDialog();
									Intent inte = new Intent();
									inte.setClass(mActivity, LoginActivity.class);
									startActivity(inte);
								}
							},
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									singleBtnDialog.dismissDialog();
								}
							});
					break;

				default:
					break;
			}
		}
	};


	private Handler getPoolStrategyHandler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(loadingProgress!=null){
				loadingProgress.hidden();
			}
			switch (msg.what) {
				case 1:
					// The pool polling thread is stopped on both the error and the result path.
					FreeExperienceUtil.stopPoolThread();
					ToastUtil.showToastAtBottom(mActivity,"请稍后再试");
					break;
				case 0:
					// A missing "code" or "poolstrategy" entry in the data bundle would throw
					// here; "0000" means success, and any strategy other than "personal" goes to
					// the standard flow.
					if (msg.getData().getString("code").equals("0000")) {
						if (msg.getData().getString("poolstrategy").equals("personal")) {
							goToPersonal();

						} else {
							goToStandard();
						}
					} else {
						ToastUtil.showToastAtBottom(mActivity, "请稍后再试");
					}
					FreeExperienceUtil.stopPoolThread();
					break;
				case 100:
					Intent intent = new Intent();
					intent.setClass( mActivity,LoginActivity.class);
					startActivity(intent);
					break;

				default:
					break;
			}
		};
	};

	private Handler getAcrossCitiesHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1100:

					if (loadingProgress != null) {
						loadingProgress.hidden();
					}

					OpenLocCities openCities = (OpenLocCities) msg.obj;
					// A null result falls back to the free-experience page rather than showing an
					// error.
					if (openCities == null) {
						Intent intent = new Intent(mActivity,
								FreeExperienceActivity.class);
						startActivity(intent);
						return;
					}
					// Result ids 1001 and 1002 lead to free experience, 9003 and 9004 require
					// logging in again, and anything else opens the across-cities page.
					if (openCities.getResult().id.equals("1001")
							|| openCities.getResult().id.equals("1002")) {

						Intent intent = new Intent(mActivity,
								FreeExperienceActivity.class);
						startActivity(intent);

					} else if (openCities.getResult().id.equals("9004")||openCities.getResult().id.equals("9003")) {
						showLoginAgain();
					} else {

						Intent intent = new Intent(mActivity,
								AcrossCitiesActivity.class);
						startActivity(intent);

					}
					break;

				default:
					break;
			}
		};
	};

	/** 广告轮播 */
	private Handler advertHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					int position = mVp_advert.getCurrentItem();
					// Carousel advance wraps to the first page after the last one; with an empty
					// list size()-1 is -1, so it always sets page 0.
					if (position < mAdvertList.size() - 1) {
						mVp_advert.setCurrentItem(position + 1);
					} else {
						mVp_advert.setCurrentItem(0);
					}
					break;
				case 2:
					int positiontop = mVp_advert_Top.getCurrentItem();
					// Same wrap-around for the top carousel, which uses mAdverTopList; that list
					// must be assigned before message 2 arrives.
					if (positiontop < mAdverTopList.size() - 1) {
						mVp_advert_Top.setCurrentItem(positiontop + 1);
					} else {
						mVp_advert_Top.setCurrentItem(0);
					}
					break;

				default:
					break;
			}
		};
	};

	// 定位显示副号index

	private int mViceIndex = 0;

	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Scrolling is only attempted when the list has at least two children, so a single
			// vice number never moves the scroll view.
			if (layout_vicelist.getChildCount() >= 2) {
				View view1 = layout_vicelist.getChildAt(0);
				int off = view1.getMeasuredHeight();
				// mViceIndex 0 needs no scroll; for index 1 the offset is one child height, for
				// index 2 it is doubled, e.g. a 120px first row scrolls by 240px, which assumes
				// every row has the first row's measured height.
				if(mViceIndex != 0){
					if (mViceIndex == 2) {
						off = off * 2;
					}

					scrollV.scrollBy(0, off);
				}
			}
		}
	};

}
