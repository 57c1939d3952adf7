/*
 * Lets the user get a personal secondary number, pick one from a list and apply for it; every
 * result comes back through Handlers that update the screen. onCreate runs init, which builds the
 * views and reads the launch extras before fetching anything, so fromYaoYiYao is set by the time
 * getViceData chooses a path. getViceData starts the shake thread or checks cached numbers through
 * getStatusHandler; otherwise it fetches fresh ones through getNumberHandler. Confirming a number
 * starts the apply thread, and applyNumberHandler shows success, offers other numbers or falls
 * back to SMS. numbers and tempNumbers are kept in step and saved through GuideProvider as
 * "number,status" strings.
 */
package com.cmcc.numberportable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.PersonalVice;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ECOPTools;
import com.cmcc.numberportable.utils.FreeExperienceUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.bean.Poolstatus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description : 个人副号选号页面
 * </p>
 * 
 */
public class PersonalChooseNumerActivity extends BaseActivity {
	private TitleBar mTitleBar;
	private RelativeLayout lay_numerb_click;
	private CheckBox SACheckBox;
	private TextView tvServiceAgreement;
	/**
	 * Mirrors the agreement checkbox through onCheckChangeListener; initBase and initArgment both
	 * start it as checked.
	 */
	private boolean isCheckSA = true;
	private TextView tv_numer_location;
	private DialogGuide loadingDialog = null;
	private DialogFactory dialogConfig = null;
	private TextView tv_number;
	private Button confirm_apply;
	// 选中的号码
	String chooseNumber="";
	//获取到的号码组
	List<PersonalVice> numbers=new ArrayList<PersonalVice>();
	//本地保存的号码，格式为“号码,状态”
	List<String> tempNumbers=new ArrayList<String>();
	/**
	 * Set in initViewData from the "from" extra, and read by getViceData and getNumberHandler.
	 */
	boolean fromYaoYiYao=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Order matters: initBase sets the layout and creates the dialogs, so initView can find the
	 * views, and initViewData sets fromYaoYiYao before getViceData reads it.
	 */
	private void init() {
		initBase();
		initView();
		initViewData();
		initListener();
		if (!NetUtil.checkNetStatus(this)) {
			FreeExperienceUtil.showNoNetWork(this, true);
		} else {
			getViceData();
		}
	}

	/**
	 * 封装获取副号方法
	 */
	private void getViceData() {
		if (null != loadingDialog && loadingDialog.isShow()) {
			loadingDialog.dismiss();
		}
		// Every branch below finishes on a background thread whose Handler dismisses this loading
		// dialog.
		loadingDialog.showFreeLoading(getWindowManager(), "正在获取副号...");
		String authCode = SettingUtil.getAuthCode(PersonalChooseNumerActivity.this);
		if(fromYaoYiYao==true){
			FreeExperienceUtil freeExperienceUtil = new FreeExperienceUtil();
			freeExperienceUtil.startYaoYiYaoThread(getNumberHandler, authCode,"yaoyiyao","personal");
		}else{
			// 从本地拿到副号信息
			tempNumbers=GuideProvider.getPersonalNumber(PersonalChooseNumerActivity.this);
			if(tempNumbers!=null&&tempNumbers.size()>0){
				if(numbers!=null){
					numbers.clear();
				}
				for(int i=0;i<tempNumbers.size();i++){
					PersonalVice vice=new PersonalVice();
					if(tempNumbers.get(i)!=null&&!tempNumbers.get(i).equals("")){
						String stringList[] = tempNumbers.get(i).split(",");
						vice.number = stringList[0];
						vice.status = stringList[1];
						numbers.add(vice);
					}
				}
			}
			// With usable cached numbers, their current statuses are checked before reuse;
			// otherwise a fresh batch is requested.
			if (numbers != null&&numbers.size()>0&&!numbers.get(0).number.equals("")) {
				if(authCode!=null){
					StringBuffer strB = new StringBuffer("");
					for(int i=0;i<numbers.size();i++){
						strB.append(numbers.get(i).number + ",");
					}
					// For cached numbers N1 and N2, strB holds "N1,N2," and the substring drops
					// the trailing comma, leaving "N1,N2". The list is non-empty here, so the
					// string is never empty.
					String param=strB.toString();
					param=param.substring(0, param.length() - 1);
					
					FreeExperienceUtil freeExperienceUtil = new FreeExperienceUtil();
					freeExperienceUtil.startPersonalstatusThread(getStatusHandler, authCode,param);
				}else {
					// Without an auth code no status request is made; code 1003 makes
					// getStatusHandler show the SMS dialog.
					getStatusHandler.sendEmptyMessage(1003);
				}
			} else {
				FreeExperienceUtil freeExperienceUtil = new FreeExperienceUtil();
				freeExperienceUtil.startPersonalNumberThread(getNumberHandler, authCode);
			}
		}
	}

	private void initListener() {
		confirm_apply.setOnClickListener(clickListener);
		mTitleBar.setOnClickListener(clickListener);
		lay_numerb_click.setOnClickListener(clickListener);
		SACheckBox.setOnCheckedChangeListener(onCheckChangeListener);
	}

	private void initViewData() {
		initArgment();
		mTitleBar.changeTitle(this.getString(R.string.free_title));
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The extra defaults to an empty string. Only a non-empty value changes fromYaoYiYao,
			// and only "yaoyiyao" sets it to true.
			String come = bundle.getString("from","");
			if (come!= null&&!come.equals("")) {
				if (come.equals("yaoyiyao")) {
					fromYaoYiYao=true;
				}else {
					fromYaoYiYao=false;
				}
			}
		}
	}
	
	/**
	 * Switches on resultCode, not requestCode: the list screen is taken to return 100 with the
	 * picked number in the "number" extra. Any other result leaves the shown number unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 100:
			Bundle bundle = data.getExtras();
			if (bundle!=null) {
				chooseNumber = bundle.getString("number");
			}
			tv_number.setText(chooseNumber);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		mTitleBar = (TitleBar) this.findViewById(R.id.title_bar);
		tv_numer_location = (TextView) this.findViewById(R.id.tv_numer_location);
		lay_numerb_click = (RelativeLayout) this.findViewById(R.id.lay_numerb_click);
		tv_number = (TextView) this.findViewById(R.id.tv_number);
		confirm_apply = (Button) this.findViewById(R.id.confirm_apply);
		SACheckBox = (CheckBox) this.findViewById(R.id.SACheckBox);
		SACheckBox.setEnabled(true);
		tvServiceAgreement = (TextView) this.findViewById(R.id.ServiceAgreement);
	}

	private void initBase() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_personal_choose_number);
		loadingDialog = new DialogGuide(this);
		dialogConfig = new DialogFactory();
		isCheckSA = true;
	}

	/**
	 * Applies only after the user confirms. chooseNumber is updated just before the apply thread
	 * starts, so a cancelled dialog or a missing network leaves it as it was.
	 */
	private void showConfirmDialog(final String number) {
		dialogConfig.getTwoButtonDialog(this, "申请副号", "确定申请" + number + "为副号？", "确定",
				"取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
						BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1331402");
						MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1331402");
						// Resets the shared ECOPTools counter before each new apply attempt.
						ECOPTools.ECOPcounts=0;
						if (!NetUtil.checkNetStatus(PersonalChooseNumerActivity.this)) {
							FreeExperienceUtil.showNoNetWork(PersonalChooseNumerActivity.this, false);
						} else {
							chooseNumber = number;
							String text = "正在申请虚拟副号...";
							loadingDialog.showFreeLoading(getWindowManager(), text);
							FreeExperienceUtil.startApplyViceThread(PersonalChooseNumerActivity.this,
									applyNumberHandler, number);
						}
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1333402");
						MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1333402");
						dialogConfig.dismissDialog();
					}
					
				});
	}

	OnClickListener clickListener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left:
				BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1331403");
				MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1331403");
				PersonalChooseNumerActivity.this.finish();
				break;
			case R.id.confirm_apply:
				BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1333401");
				MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1333401");
				// The agreement must be checked first, and an empty shown number does nothing.
				// Otherwise the confirm dialog shows the number currently in tv_number.
				if (!isCheckSA) {
					PersonalChooseNumerActivity.this.showToast("对不起，您还没有同意《中国移动和多号服务协议》");
				} else {
					String number = tv_number.getText().toString();
					if(!number.equals("")){
						showConfirmDialog(number);
					}
				}
				
				break;
			case R.id.lay_numerb_click:
				BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1331401");
				MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1331401");
				// This local variable hides the field of the same name, so the field is not
				// changed here. The list screen gets the shown number, and its answer comes back
				// through onActivityResult.
				String chooseNumber=tv_number.getText().toString();
				Intent intent = new Intent(PersonalChooseNumerActivity.this,PersonalChooseListActivity.class);
				Bundle bundle2=new Bundle();
				bundle2.putString("chooseNumber", chooseNumber);
				intent.putExtras(bundle2);
				startActivityForResult(intent, 100);
				
				break;
			}
		}
	};
	/**
	 * Receives the result of fetching a new batch of numbers. what 0 carries "code", "content",
	 * "locationName" and "list" in its data; what 1 means the request failed.
	 */
	public Handler getNumberHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (null != loadingDialog && loadingDialog.isShow()) {
				loadingDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				String locationName = msg.getData().getString("locationName");
				String message = msg.getData().getString("content");
				String resultCode = msg.getData().getString("code");
				if (resultCode.equals("0000")) {
					if(fromYaoYiYao==true){
						BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1333425");
						MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1333425");
					}
					// This local list hides the numbers field, so the field is reached through
					// PersonalChooseNumerActivity.this below.
					ArrayList<String> numbers = msg.getData()
							.getStringArrayList("list");
					// The location name is shortened for display: an input like "X省Y市" becomes "X
					// Y". The shortened form is also what gets saved.
					locationName = locationName.replace("省", " ").replace("市", "");
					tv_numer_location.setText(locationName);
					if(PersonalChooseNumerActivity.this.numbers!=null){
						PersonalChooseNumerActivity.this.numbers.clear();
					}
					if(tempNumbers!=null){
						tempNumbers.clear();
					}
					// Both lists are rebuilt from scratch; every fresh number gets status "A", and
					// the whole set replaces the cached copy.
					for(int i=0;i<numbers.size();i++){
						PersonalVice vice=new PersonalVice();
						vice.number = numbers.get(i);
						vice.status = "A";
						PersonalChooseNumerActivity.this.numbers.add(vice);
						tempNumbers.add(vice.number + "," + vice.status);
					}
					GuideProvider.savePersonalNumber(
							PersonalChooseNumerActivity.this, tempNumbers);
					GuideProvider.savePersonalLocation(
							PersonalChooseNumerActivity.this, locationName);
					// The first number of the batch becomes the default choice and the picker row
					// is shown.
					tv_number.setText(numbers.get(0));
					lay_numerb_click.setVisibility(View.VISIBLE);
				} else if (resultCode.equals("1003") || resultCode.equals("1023")) {
					// 进入摇一摇
					Intent intent = new Intent(PersonalChooseNumerActivity.this,
							YaoYiYaoActivity.class);
					Bundle bundle = new Bundle();
					// The shake screen is told it was opened from the personal flow.
					bundle.putString("come", "personal");
					intent.putExtras(bundle);
					startActivityForResult(intent, 101);
				} else if (resultCode.equals("1001") || resultCode.equals("1002")
						|| resultCode.equals("1004") || resultCode.equals("1005")
						|| resultCode.equals("1020")) {
					// For these codes the server message is shown as is, and dismissing it returns
					// to the main screen.
					dialogConfig.getDialog(PersonalChooseNumerActivity.this, "提示", message,
							 "我知道了", new OnClickListener() {
		
								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
									FreeExperienceUtil.gotoMain(
											"", PersonalChooseNumerActivity.this);
								}
							});
				} else {
					showSMSDialog("糟糕，您提交的申请被外星人劫持了。发短信给12583也能办，还不收短信费哦~");
				}
				break;
			case 1:
				// 获取失败，提示发短信办理
				showSMSDialog("糟糕，您提交的申请被外星人劫持了。发短信给12583也能办，还不收短信费哦~");
				break;
			}
		};
	};

	/**
	 * Receives the result of applying for chooseNumber. Any reply code other than "0000" gets a
	 * dialog, and what 1 (request failed) gets the SMS dialog.
	 */
	private Handler applyNumberHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (null != loadingDialog && loadingDialog.isShow()) {
				loadingDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				String message = msg.getData().getString("content");
				String resultCode = msg.getData().getString("code");
				if (resultCode.equals("0000")) {
					showApplySuccedDialog();
				} else {
					if (resultCode.equals("1001") || resultCode.equals("1004")
							|| resultCode.equals("1005") || resultCode.equals("1006")
							|| resultCode.equals("1022")|| resultCode.equals("2031")
							|| resultCode.equals("3002")) {
						dialogConfig.getDialog(PersonalChooseNumerActivity.this, "提示",
								message, "我知道了", new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialogConfig.dismissDialog();
										FreeExperienceUtil.gotoMain("", PersonalChooseNumerActivity.this);
									}
								});
					} else if (resultCode.equals("1003") || resultCode.equals("1007")) {
						BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1331411");
						MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1331411");
						dialogConfig.getDialog(PersonalChooseNumerActivity.this, "提示",
								"该号码已被选走，是否查看其它号码？", "确定", "取消",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1331412");
										MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1331412");
										// 将当前号码置为已选
										dialogConfig.dismissDialog();
										// Uses the shown number, which is the one just applied
										// for. Only that entry is set to "S"; other entries keep
										// their statuses. The whole list is saved again before the
										// list screen opens.
										String chooseNumber=tv_number.getText().toString();
										if(tempNumbers!=null){
											tempNumbers.clear();
										}
										for(int i=0;i<numbers.size();i++){
											if(numbers.get(i).number.equals(chooseNumber)){
												numbers.get(i).status = "S";
											}
											tempNumbers.add(numbers.get(i).number + ","
													+ numbers.get(i).status);
										}
										GuideProvider.savePersonalNumber(
												PersonalChooseNumerActivity.this, tempNumbers);
										Intent intent = new Intent(PersonalChooseNumerActivity.this,
												PersonalChooseListActivity.class);
										Bundle bundle2=new Bundle();
										bundle2.putString("chooseNumber", chooseNumber);
										intent.putExtras(bundle2);
										startActivityForResult(intent, 100);
									}
								}, new OnClickListener() {

									@Override
									public void onClick(View v) {
										BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1331413");
										MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1331413");
										dialogConfig.dismissDialog();
									}
								});
					} else if (resultCode.equals("1002")) {
						dialogConfig.getDialog(PersonalChooseNumerActivity.this, "提示",
								"该号码已被选走，是否查看其它号码？", "确定", "取消",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialogConfig.dismissDialog();
										loadingDialog.showFreeLoading(getWindowManager(),
												"正在获取副号...");
										String authCode = SettingUtil
												.getAuthCode(PersonalChooseNumerActivity.this);
										FreeExperienceUtil freeExperienceUtil = new FreeExperienceUtil();
										freeExperienceUtil.startPersonalNumberThread(
												getNumberHandler, authCode);
									}
								}, new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialogConfig.dismissDialog();
									}
								});
					} else {
						dialogConfig.getDialog(PersonalChooseNumerActivity.this, "提示",
								message, "我知道了", new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialogConfig.dismissDialog();
										FreeExperienceUtil.gotoMain("", PersonalChooseNumerActivity.this);
									}
								});
					}
				}
				break;
			case 1:
				// 申请失败，提示发短信办理
				showSMSDialog("糟糕，您提交的申请被外星人劫持了。发短信给12583也能办，还不收短信费哦~");
				break;
			}
		}
	};

	/**
	 * Keeps isCheckSA in step with the checkbox, so the confirm button reads the box's current
	 * state.
	 */
	private OnCheckedChangeListener onCheckChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			isCheckSA = isChecked;
		}
	};

	/**
	 * Receives the status of the cached numbers. Any failure (what 1 or a code other than "0000")
	 * falls back to fetching a fresh batch. Code 1003 comes from getViceData itself when no auth
	 * code exists.
	 */
	private Handler getStatusHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String authCode = SettingUtil.getAuthCode(PersonalChooseNumerActivity.this);
			switch (msg.what) {
			case 0:
				String message = msg.getData().getString("content");
				String resultCode = msg.getData().getString("code");
				if (resultCode.equals("0000")) {
					@SuppressWarnings("unchecked")
					ArrayList<Poolstatus> listData = (ArrayList<Poolstatus>) msg
							.getData().getSerializable("list");
					// Only the first entry's status is checked: if it is "U", the whole cached set
					// is dropped and a new batch is requested.
					if (listData.get(0).getStatus().equals("U")) {
						FreeExperienceUtil freeExperienceUtil = new FreeExperienceUtil();
						freeExperienceUtil.startPersonalNumberThread(
								getNumberHandler, authCode);
					} else {
						if (null != loadingDialog && loadingDialog.isShow()) {
							loadingDialog.dismiss();
						}
						// Otherwise the cache is rebuilt from the server's numbers and statuses,
						// so numbers the server marks differently keep their new status in the
						// saved list.
						if(numbers!=null){
							numbers.clear();
						}
						if(tempNumbers!=null){
							tempNumbers.clear();
						}
						for(int i=0;i<listData.size();i++){
							PersonalVice vice=new PersonalVice();
							vice.number = listData.get(i).getNumber();
							vice.status = listData.get(i).getStatus();
							numbers.add(vice);
							tempNumbers.add(vice.number + "," + vice.status);
						}
						GuideProvider.savePersonalNumber(
								PersonalChooseNumerActivity.this, tempNumbers);
						tv_number.setText(numbers.get(0).number);
						lay_numerb_click.setVisibility(View.VISIBLE);
						// No new location arrives with a status reply, so the location saved
						// during the last fetch is shown.
						tv_numer_location.setText(GuideProvider
								.getPersonalLocation(PersonalChooseNumerActivity.this));
					}
				} else {
					FreeExperienceUtil freeExperienceUtil = new FreeExperienceUtil();
					freeExperienceUtil.startPersonalNumberThread(
							getNumberHandler, authCode);
				}
				break;
			case 1:
				// 重新获取副号
				FreeExperienceUtil freeExperienceUtil = new FreeExperienceUtil();
				freeExperienceUtil.startPersonalNumberThread(getNumberHandler, authCode);
				break;
			case 1003:
				showSMSDialog("糟糕，您提交的申请被外星人劫持了。发短信给12583也能办，还不收短信费哦~");
				break;
			}
		}
	};

	/**
	 * Runs only after the server accepts the application. It records chooseNumber as being handled
	 * and clears the saved normal vice info before either button is pressed.
	 */
	public void showApplySuccedDialog() {
		BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1333420");
		MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1333420");
		GuideProvider.saveNormalViceInfo(this, "");
		ViceNumberProvider.insertDeailingViceNumber(this, chooseNumber);
		String txt = "申请提交成功，您的副号正在办理中";
		dialogConfig.getTwoButtonDialog(this, "提示", txt, "去看看", "我知道了",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1333422");
						MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1333422");
						dialogConfig.dismissDialog();
						Intent intent = new Intent();
						intent.setClass(PersonalChooseNumerActivity.this,
								MainActivity.class);
						// Clear-top with single-top brings back an existing MainActivity and drops
						// the screens above it.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						// Only "go look" passes the number to MainActivity through GlobalData.
						GlobalData.setShowNumber(chooseNumber);
						startActivity(intent);
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseNumerActivity.this, "1333421");
						MobclickAgent.onEvent(PersonalChooseNumerActivity.this,"1333421");
						dialogConfig.dismissDialog();
						Intent intent = new Intent();
						intent.setClass(PersonalChooseNumerActivity.this,
								MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						// Only this button also finishes this screen explicitly.
						PersonalChooseNumerActivity.this.finish();
					}

				});

		// The update broadcast is sent as soon as the dialog is built, not when a button is
		// pressed.
		Intent intent = new Intent();
		intent.setAction("ACTION_UPDATE_VICE");
		this.sendBroadcast(intent);

	}

	/**
	 * Fallback for failed requests: "send" tries to handle the request by SMS, and "cancel"
	 * returns to the main screen.
	 */
	private void showSMSDialog(String retMsg) {
		// 询问是否发短信办理
		dialogConfig.getDialog(PersonalChooseNumerActivity.this, "提示", retMsg, "发送", "取消",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
						sendSms();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
						FreeExperienceUtil.gotoMain("", PersonalChooseNumerActivity.this);
					}
				});
	}

	private void sendSms() {
		loadingDialog.showFreeLoading(getWindowManager(), "正在为您发送短信...");
		// 发送短信
		boolean isSend = ContactOperate.sendSms(this, "12583", "KTYKDH");
		if (!isSend) {
			loadingDialog.dismiss();
			Toast.makeText(this, "发送短信失败", Toast.LENGTH_SHORT).show();
		} else {
			if (dialogConfig != null) {
				dialogConfig.dismissDialog();
			}
			String str = "已为您发送办理短信到12583，请根据短信提示进行操作。";
			dialogConfig.getDialog(PersonalChooseNumerActivity.this, "温馨提示", str, "我知道了",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// This screen is finished before ECOPToSMS is called.
							PersonalChooseNumerActivity.this.finish();
							ContactOperate.ECOPToSMS(PersonalChooseNumerActivity.this, "");
						}
					});
		}
	}

	private void initArgment() {
		// Builds "已阅读并同意《中国移动和多号服务协议》". Both spans run from setStr.length() (6) to 6 plus the
		// bracketed title's 13 characters, so only the title is a link and black. The color span
		// uses INCLUSIVE at its end, so text added right after the title would also be black.
		String setStr = "已阅读并同意";
		String setStrLink = "《中国移动和多号服务协议》";
		SpannableString sp = new SpannableString(setStr + setStrLink);
		sp.setSpan(new URLSpan("http://agreement.example/law/index.jsp"), setStr.length(),
				setStr.length() + setStrLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF000000);
		sp.setSpan(colorSpan, setStr.length(), setStr.length() + setStrLink.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvServiceAgreement.setText(sp);
		// LinkMovementMethod makes the URLSpan respond to taps; without it the link text would
		// only be styled.
		tvServiceAgreement.setMovementMethod(LinkMovementMethod.getInstance());
		// Starting checked agrees with isCheckSA being true from initBase.
		SACheckBox.setChecked(true);
	}
}
