/*
 * Lists up to three vice numbers and lets the user cancel them or clear what they leave behind.
 * Active numbers appear in panels with their contact, call-log and SMS counts and a cancel button.
 * Numbers returned by the second query appear in rows, inflated from a separate layout, with
 * buttons to delete their call and SMS records and their contact group. onCreate must run
 * initHelpers, loadConfig and bindViews before refreshViceNumbers, because that method writes into
 * the views using the resolver, preferences and query flag they set. Every button shares one click
 * listener, and each dialog hands its choice to a listener class that is given this activity.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.bean.GroupBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.PreferencesUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityCancleFuhao extends Activity {
	private LinearLayout container;
	private ImageButton settingsButton;
	TextView vice1NumberText, vice2NumberText,vice3NumberText;
	LinearLayout vice1Layout,vice2Layout,vice3Layout;
	private Button cancelVice1Button, cancelVice2Button,cancelVice3Button;
	Button deleteVice1Button, deleteVice2Button,deleteVice3Button;
	/**
	 * Filled by refreshViceNumbers from getViceNumbers(this, 1); it is null or holds the numbers
	 * that get the upper panels.
	 */
	private ArrayList<ViceNumberInfo> activeViceNumbers = null;
	/**
	 * Filled from getViceNumbers(this, 0); these numbers get the lower rows with the delete-record
	 * and delete-group buttons.
	 */
	private ArrayList<ViceNumberInfo> allViceNumbers;
	protected int viceIndex; // 操作的是第几副卡:1,2,3
	private TextView vice1ContactCount, vice2ContactCount,vice3ContactCount;
	private TextView vice1CallCount, vice2CallCount,vice3CallCount;
	private TextView vice1MsgCount, vice2MsgCount,vice3MsgCount;
	LinearLayout vice1Panel,vice2Panel,vice3Panel;
	TextView vice1Number,vice2Number,vice3Number;
	Button deleteGroup1Button, deleteGroup2Button,deleteGroup3Button;
	PreferencesUtil prefStore;
	ContactInfoProvider contactGroupHelper = null;
	private ContentResolver contentResolver;
	/**
	 * Set once in loadConfig; it chooses which of the two SQL forms countSms builds.
	 */
	private boolean useNewSmsQuery = false;
	AlertDialogHelper tipDialog = null;	
	DialogGuide loadingDialog = null;
	DialogGuide waitDialog;
	/**
	 * Set by showCancelConfirm to the number the confirm dialog was opened for.
	 */
	String pendingNumber = "";
	AlertDialogHelper confirmDialog = null;
	/**
	 * Built on the first failure and reshown after that, so repeated failures never stack new
	 * dialogs.
	 */
	Dialog smsFailDialog ;
	private AlertDialogHelper dialogHelper ;
	protected TextView help1Text;
	protected TextView help2Text;
	protected TextView help3Text;
	
	/**
	 * Receives the what = 1 message from checkBeforeCancel, with the vice number as its obj.
	 */
	Handler handler = new CancelFuhaoHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_cancle_fuhao);
		
		initHelpers();
		loadConfig();
		
		bindViews();
		refreshViceNumbers();
		setClickListeners();
		
		// 接收消息推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void initHelpers() {
		contactGroupHelper = new ContactInfoProvider();
		contentResolver = getContentResolver();
		dialogHelper = new AlertDialogHelper();
		loadingDialog = new DialogGuide(this);
		confirmDialog = new AlertDialogHelper();
		prefStore = PreferencesUtil.getInstance(this);
	}
	private void loadConfig() {
		useNewSmsQuery = GuideProvider.getIsXiaoMi(this);
	}

	private void setClickListeners() {
		cancelVice1Button.setOnClickListener(clickListener);
		cancelVice2Button.setOnClickListener(clickListener);
		cancelVice3Button.setOnClickListener(clickListener);
		settingsButton.setOnClickListener(clickListener);
		deleteVice1Button.setOnClickListener(clickListener);
		deleteVice2Button.setOnClickListener(clickListener);
		deleteVice3Button.setOnClickListener(clickListener);
		deleteGroup1Button.setOnClickListener(clickListener);
		deleteGroup2Button.setOnClickListener(clickListener);
		deleteGroup3Button.setOnClickListener(clickListener);
		help1Text.setOnClickListener(clickListener);
		help2Text.setOnClickListener(clickListener);
		help3Text.setOnClickListener(clickListener);
	}

	/**
	 * As a field initializer this runs at construction, so the listener is already set when
	 * onCreate calls setClickListeners.
	 */
	View.OnClickListener clickListener = new CancelFuhaoClickListener(this);

	/**
	 * 执行前检查是否无副号信息或无网络连接.
	 */
	final void checkBeforeCancel(String number) {

		// 找不到副号信息时无法取消
		if (ViceNumberProvider.getValidViceNumberCount(this) == 0) {
			// The no-vice case only shows a notice; no message is sent to the handler, so the
			// cancel flow stops here.
			tipDialog = new AlertDialogHelper();
			tipDialog
					.showAlertDialog(
							this,
							"提示",
							" 您还未申请副号,或副号信息尚未更新.",
							"我知道了", new NoViceTipListener(this));
		}
		// 判断网络连接
		else if (!NetUtil.checkNetStatus(this)) {

			tipDialog = new AlertDialogHelper();
			tipDialog.showConfirmDialog(this,
					getResources().getString(R.string.net_title),
					getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set), 
					getResources().getString(R.string.net_cancel), new NetSettingsListener(this), new NetCancelListener(this));

		} else {
			// Only reached when at least one valid vice number exists and the network check
			// passes; the handler decides what follows.
			Message msg = new Message();
			msg.obj = number;
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 取消副号
	 */
	final void cancelViceNumber(String number) {

		// The loading overlay stays up while CancelViceThread works off the main thread.
		loadingDialog.showFreeLoading(getWindowManager(), "正在取消副号...");
		new CancelViceThread(this, number).start();
	}

	/**
	 * 发送取消短信
	 */
	final void sendCancelSms() {
		loadingDialog.showFreeLoading(getWindowManager(), "正在为您发送短信...");
		boolean result = ContactOperate.sendSms(this, "12583", "QX");
		// On failure only the loading overlay is dismissed and the confirm dialog stays open, so
		// the user can try again; on success both are dismissed.
		if (result != true) {
			loadingDialog.dismiss();
			Toast.makeText(this, "发送短信失败", Toast.LENGTH_SHORT).show();
		} else {
			if (confirmDialog != null) {
				confirmDialog.dismiss();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	final void sendSmsTo10086() {
		ContactOperate.sendSms(this, "10086", "0");
	}

	/**
	 * 提示发送短信
	 */
	final void showSendSmsDialog(String content) {
		confirmDialog.showConfirmDialog(this,
				"提示",
				content,
				"发送短信",
				"取消", new SendSmsListener(this),
				new SendSmsCancelListener(this));
	}

	/**
	 * 提示拨打电话
	 */
	final void showCallDialog(String number) {
		confirmDialog
		.showConfirmDialog(this,
				"提示",
				number,
				"拨打电话",
				"取消", new CallListener(this),
				new CallCancelListener(this));
	}

	final void sendUpdateViceBroadcast() {
		if (SettingUtil.getNotiWindow(this)) {
			Intent intent = new Intent();
			intent.setAction("UPDATE_VICE");
			sendBroadcast(intent);
		}
	}

	/**
	 * 显示取消副号确认
	 */
	public void showCancelConfirm(String number) {
		// Stored before the dialog opens; viceIndex in the title must already be set by whoever
		// calls this.
		pendingNumber = number;
		confirmDialog.showConfirmDialog(
				this,
				"副号" + viceIndex + ": " + number,
				"该副号取消后不可恢复，确定要取消此副号？",
				"确定",
				"放弃",
				new CancelConfirmListener(this, number),
				new CancelAbortListener(this));
	}

	public void showDeleteGroupConfirm(String number) {
		confirmDialog
				.showConfirmDialog(
						this,
						"删除分组",
						"确定要删除该副号对应的联系人分组记录？",
						"删除",
						"取消", new DeleteGroupListener(this, number),
						new DeleteGroupCancelListener(this));
	}
	public void showDeleteRecordConfirm(String number) {
		confirmDialog
		.showConfirmDialog(
				this,
				"删除记录",
				"确定要删除该副号的通话、短信记录？",
				"删除",
				"取消", new DeleteRecordListener(this, number),
				new DeleteRecordCancelListener(this));
	}

	/**
	 * 刷新副号显示，以及删除记录/分组按钮的状态
	 */

	final void refreshViceNumbers() {
		// 查询技术状态为激活状态的副号
		activeViceNumbers = ViceNumberProvider.getViceNumbers(this, 1);
		//查询正在取消的副号（取消后留待删除记录和分组）
		allViceNumbers = ViceNumberProvider.getViceNumbers(this, 0);
	
		// All three panels are hidden first, so a number that is no longer active loses its panel;
		// only CallingIDs "1", "2" and "3" are shown again.
		vice1Panel.setVisibility(View.GONE);
		vice2Panel.setVisibility(View.GONE);	
		vice3Panel.setVisibility(View.GONE);
		if (activeViceNumbers != null) {
			// 设置显示副号
			for (ViceNumberInfo info : activeViceNumbers) {				
				if ("1".equals(info.CallingID) ) {
					int smsCount = countSms("1");//1号副卡短信记录
					int callCount = countCallLogs("1");//1号副卡通话记录
					vice1Panel.setVisibility(View.VISIBLE);
					vice1Number.setText(info.Number);
					vice1CallCount.setText("通话记录:" + callCount + "条");
					vice1MsgCount.setText("信息:" + String.valueOf(smsCount) + "条");
				}else if ("2".equals(info.CallingID)) {
					int smsCount = countSms("2");//2号副卡短信记录
					int callCount = countCallLogs("2");//2号副卡通话记录					
					vice2Panel.setVisibility(View.VISIBLE);	
					vice2Number.setText(info.Number);
					vice2CallCount.setText("通话记录:" + callCount + "条");
					vice2MsgCount.setText("信息:" + String.valueOf(smsCount) + "条");
					
				}else if ("3".equals(info.CallingID)) {
					int smsCount = countSms("3");//3号副卡短信记录
					int callCount = countCallLogs("3");//3号副卡通话记录				
					vice3Panel.setVisibility(View.VISIBLE);
					vice3Number.setText(info.Number);
					vice3CallCount.setText("通话记录:" + callCount + "条");
					vice3MsgCount.setText("信息:" + String.valueOf(smsCount) + "条");
				}
			}
		}
		// Each stored value is compared with a pair of codes specific to the CallingID, for
		// example "17" and "11" for number 1, so one number's values never match another number's
		// branch.
		String  isDeleteRecord =  prefStore.getString("delete_record");			//是否删除历史记录
		String  isDeleteFenzu = prefStore.getString("delete_fenzhu");			//是否删除分组
		
		
		if (null!=allViceNumbers && allViceNumbers.size()>0) {
			for (ViceNumberInfo info : allViceNumbers) {

				if ("1".equals(info.CallingID) ) {				
					
					// When both codes match, both preferences are cleared, the number's row is
					// deleted from the database and its row is hidden; only this branch can close
					// the page.
					if ("17".equals(isDeleteRecord) &&  "11".equals(isDeleteFenzu)) {
					
						prefStore.save("delete_record", "");
						prefStore.save("delete_fenzhu", "");		 
						//删除该副号信息
				        ViceNumberProvider.deleteDB(info.CallingID,this);
						vice1Layout.setVisibility(View.GONE);
						// Panel visibility has already been set in this same call, so this check
						// sees the current state of the panels.
						this.finishIfAllHidden();
						
					}else if ("17".equals(isDeleteRecord) && !"11".equals(isDeleteFenzu)) {
						vice1Layout.setVisibility(View.VISIBLE);
						vice1NumberText.setText(info.Number);
						deleteVice1Button.setVisibility(View.GONE);
						deleteGroup1Button.setVisibility(View.VISIBLE);
					}else if ("11".equals(isDeleteFenzu) && !"17".equals(isDeleteRecord)) {
						vice1Layout.setVisibility(View.VISIBLE);
						vice1NumberText.setText(info.Number);
						deleteVice1Button.setVisibility(View.VISIBLE);
						deleteGroup1Button.setVisibility(View.GONE);				
					}else{
						vice1Layout.setVisibility(View.VISIBLE);
						vice1NumberText.setText(info.Number);
						deleteVice1Button.setVisibility(View.VISIBLE);
						deleteGroup1Button.setVisibility(View.VISIBLE);
					}
				}else if ("2".equals(info.CallingID) ) {				
						
					if ("27".equals(isDeleteRecord) && "21".equals(isDeleteFenzu)) {
					
						prefStore.save("delete_record", "");
						prefStore.save("delete_fenzhu", "");		 
						// 删除该副号信息
				        ViceNumberProvider.deleteDB(info.CallingID,this);
						vice2Layout.setVisibility(View.GONE);
						this.finishIfAllHidden();
						
					}else if ("27".equals(isDeleteRecord) && !"21".equals(isDeleteFenzu)) {
						vice2Layout.setVisibility(View.VISIBLE);
						vice2NumberText.setText(info.Number);
						deleteVice2Button.setVisibility(View.GONE);
						deleteGroup2Button.setVisibility(View.VISIBLE);
					}else if ("21".equals(isDeleteFenzu) && !"27".equals(isDeleteRecord)) {
						vice2Layout.setVisibility(View.VISIBLE);
						vice2NumberText.setText(info.Number);
						deleteVice2Button.setVisibility(View.VISIBLE);
						deleteGroup2Button.setVisibility(View.GONE);				
					}else{
						vice2Layout.setVisibility(View.VISIBLE);
						vice2NumberText.setText(info.Number);
						deleteVice2Button.setVisibility(View.VISIBLE);
						deleteGroup2Button.setVisibility(View.VISIBLE);
					}
				}else if ("3".equals(info.CallingID) ) {				
						
					if ("37".equals(isDeleteRecord) &&  "31".equals(isDeleteFenzu)) {
					
						prefStore.save("delete_record", "");
						prefStore.save("delete_fenzhu", "");		 
						// 删除该副号信息
				        ViceNumberProvider.deleteDB(info.CallingID,this);
						vice3Layout.setVisibility(View.GONE);
						this.finishIfAllHidden();
						
					}else if ("37".equals(isDeleteRecord) && !"31".equals(isDeleteFenzu)) {
						vice3Layout.setVisibility(View.VISIBLE);
						vice3NumberText.setText(info.Number);
						deleteVice3Button.setVisibility(View.GONE);
						deleteGroup3Button.setVisibility(View.VISIBLE);
					}else if ("31".equals(isDeleteFenzu) && !"37".equals(isDeleteRecord)) {
						vice3Layout.setVisibility(View.VISIBLE);
						vice3NumberText.setText(info.Number);
						deleteVice3Button.setVisibility(View.VISIBLE);
						deleteGroup3Button.setVisibility(View.GONE);				
					}else{
						vice3Layout.setVisibility(View.VISIBLE);
						vice3NumberText.setText(info.Number);
						deleteVice3Button.setVisibility(View.VISIBLE);
						deleteGroup3Button.setVisibility(View.VISIBLE);
					}
				}
					

			}
		}
		// Contact counts are refreshed last, after every panel has been set.
		updateContactCounts();
		
	}
	/**
	 * Closes the page only when all six containers, the three panels and the three rows, are GONE,
	 * after broadcasting the SHWO_VICE_LAYOUT action.
	 */
	final void finishIfAllHidden() {
		if (vice1Panel.getVisibility() == View.GONE
				&& vice2Panel.getVisibility() == View.GONE 
				&& vice3Panel.getVisibility() == View.GONE
				&& vice1Layout.getVisibility() == View.GONE
				&& vice2Layout.getVisibility() == View.GONE
				&& vice3Layout.getVisibility() == View.GONE) {
			//广播通知显示副号布局，并关闭本页
			Intent intent = new Intent();
			intent.setAction("SHWO_VICE_LAYOUT");
			sendBroadcast(intent);
			finish();
		}
	}

	/**
	 * 更新各副号对应的联系人数量
	 */
	private void updateContactCounts() {
		// Group ids "1", "2" and "3" map to the three count labels; other ids are ignored, and a
		// null result leaves the labels as they were.
		List<GroupBean>	 viceRecordCount = contactGroupHelper.queryAllGroups(this);
		if (null!=viceRecordCount) {
			for (GroupBean bean : viceRecordCount) {
				if (bean.getGroupId().equals("1")) {
					vice1ContactCount.setText("联系人:" + bean.getGroupCount() + "人");
				} else if (bean.getGroupId().equals("2")) {
					vice2ContactCount.setText("联系人:" + bean.getGroupCount() + "人");
				} else if (bean.getGroupId().equals("3")) {
					vice3ContactCount.setText("联系人:" + bean.getGroupCount() + "人");
				}
			}
		}
	}

	private void bindViews() {
		vice1Panel = (LinearLayout) findViewById(R.id.fuhao1);
		vice2Panel = (LinearLayout) findViewById(R.id.fuhao2);
		vice3Panel = (LinearLayout) findViewById(R.id.fuhao3);
		
		vice1Number = (TextView) findViewById(R.id.fuhao1_number);
		vice2Number = (TextView) findViewById(R.id.fuhao2_number);
		vice3Number = (TextView) findViewById(R.id.fuhao3_number);
		
		vice1ContactCount = (TextView) findViewById(R.id.fuhao1_contact_num);
		vice2ContactCount = (TextView) findViewById(R.id.fuhao2_contact_num);
		vice3ContactCount = (TextView) findViewById(R.id.fuhao3_contact_num);
		
		vice1CallCount = (TextView) findViewById(R.id.fuhao1_call_num);
		vice2CallCount = (TextView) findViewById(R.id.fuhao2_call_num);
		vice3CallCount = (TextView) findViewById(R.id.fuhao3_call_num);
		
		vice1MsgCount = (TextView) findViewById(R.id.fuhao1_msg_num);
		vice2MsgCount = (TextView) findViewById(R.id.fuhao2_msg_num);
		vice3MsgCount = (TextView) findViewById(R.id.fuhao3_msg_num);
		
		cancelVice1Button = (Button) findViewById(R.id.canclefuhao_fuhao1);
		cancelVice2Button = (Button) findViewById(R.id.canclefuhao_fuhao2);
		cancelVice3Button = (Button) findViewById(R.id.canclefuhao_fuhao3);
		
		settingsButton = (ImageButton) findViewById(R.id.layoutseting);
	
		container = (LinearLayout) findViewById(R.id.linearlayout);
		LayoutInflater layoutInflater = LayoutInflater.from(this); 
		// Inflated with no parent, so the row views must be found through this view rather than
		// the activity until it is added to the container at the end.
		View view = layoutInflater.inflate(R.layout.item_cancle_fuhao, null); 
		
		vice1Layout = (LinearLayout) view
				.findViewById(R.id.LinearLayout01);
		vice2Layout = (LinearLayout) view
				.findViewById(R.id.LinearLayout02);
		vice3Layout = (LinearLayout) view
				.findViewById(R.id.LinearLayout03);
	
		vice1NumberText = (TextView) view.findViewById(R.id.tv_del_vice1);
		vice2NumberText = (TextView) view.findViewById(R.id.tv_del_vice2);
		vice3NumberText = (TextView) view.findViewById(R.id.tv_del_vice3);
		
		deleteVice1Button = (Button) view.findViewById(R.id.btn_del_vice1);
		deleteVice2Button = (Button) view.findViewById(R.id.btn_del_vice2);
		deleteVice3Button = (Button) view.findViewById(R.id.btn_del_vice3);
		
		deleteGroup1Button = (Button) view.findViewById(R.id.btn_del_contactgroup_vice1);
		deleteGroup2Button = (Button) view.findViewById(R.id.btn_del_contactgroup_vice2);		
		deleteGroup3Button = (Button) view.findViewById(R.id.btn_del_contactgroup_vice3);
		
		help1Text = (TextView) view.findViewById(R.id.help1);
		help2Text = (TextView) view.findViewById(R.id.help2);
		help3Text = (TextView) view.findViewById(R.id.help3);
		
		// Each help label keeps the text from its layout and is underlined across its full length.
		help1Text.setText(underlineText(help1Text.getText().toString()));
		help2Text.setText(underlineText(help2Text.getText().toString()));
		help3Text.setText(underlineText(help3Text.getText().toString()));
		
		container.addView(view);	

	
	}

	/**
	 * The span covers index 0 up to str.length(); SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at
	 * either edge without the underline.
	 */
	public SpannableStringBuilder underlineText(String str)
	{
		SpannableStringBuilder textSpanned = new SpannableStringBuilder(str); //输入你需要的文本
		textSpanned.setSpan(
		new UnderlineSpan(), //下划线标记
		0,	//起始位置
		str.length(), //结束位置
		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE//该文本下划线不会蔓延
		);
		return textSpanned;
	}
		
	
	
	/*
	 * 查询指定副号的短信数量
	 */
	private int countSms(String type) {
		// type "-1" counts every message, "0" excludes the three vice prefixes, and any other
		// value keeps only addresses starting with "12583" plus the type; for example "2" gives
		// address like '125832%'.
		String StrWhere;
		String StrChoice;
		if (type.equals("-1")) {// 全部短信
			StrChoice = " 1=1 ";
		}else if (type.equals("0")) {// 排除副号短信
			StrChoice = " address not like '125831%'  and address not like '125832%'  and address not like '125833%' ";
		} else {
			StrChoice = " address like '12583" + type + "%'";
		}

		try {
			Cursor cur = null;
			// This form always limits the count to rows with deleted = 0 and appends the optional
			// filter and the choice with "and".
			if (useNewSmsQuery) {
				String StrFilter = "";
				if (!GuideProvider.getMainSmsState(this)) {
					StrFilter = " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
				}
				StrWhere = " and "+StrChoice;
								
				// The whole statement is packed into the projection, and the trailing "--" starts
				// an SQL comment, so any text added after the projection is ignored.
				String[] projectioneCC = {"count(*) from sms where deleted = 0 "+StrFilter+" "+StrWhere+" --"};		 
				cur = contentResolver.query(
						Uri.parse("content://sms/"),
						projectioneCC, null, null, null);
			} else {
				String StrFilter;
				// When the main SMS state is off, the filter becomes the where clause and the
				// choice is joined to it with "and"; otherwise the choice alone is the where
				// clause.
				if (!GuideProvider.getMainSmsState(this)) {
					StrWhere = " and "+StrChoice;
					StrFilter = " where ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
				} else {
					StrWhere = " where "+StrChoice;
					StrFilter = "";
				}

				String[] projectioneCCC = {"count(*) from sms "+StrFilter+" "+StrWhere+" --"};	
						
				cur = contentResolver.query(
						Uri.parse("content://sms/"),
						projectioneCCC, null, null, null);

			}
			/* 更新sms读取权限 */
			GlobalData.HaveSmsPermission = true;
			// count(*) yields one row, and its first column is the result; a null or empty cursor
			// falls through to 0.
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				return cur.getInt(0);
			}
		} catch (Exception e) {
			// Any failure shows the permission dialog and counts as 0 messages.
			e.printStackTrace();
			showSmsFailDialog();
		}
		return 0;
	}
	

	
	/*
	 * 计算指定副号的通话记录数，1=副1，2 = 副2
	 */
	private int countCallLogs(String index){
		    // Matches a substring anywhere in the number, so index "1" counts every call whose
		    // number contains "125831"; the count is the number of rows in the cursor, and null
		    // gives 0.
		    String[] columns = { CallLog.Calls._ID }; 
		    Cursor cursor = contentResolver
					.query(CallLog.Calls.CONTENT_URI, columns, 
							"number like '%12583" + index + "%'", 
							null,	null);
		   return (cursor != null) ? cursor.getCount() : 0;
	}
	
	
	
	public void showSmsFailDialog() {
		// Clears the permission flag that countSms sets after a successful query.
		GlobalData.HaveSmsPermission = false;
		if (smsFailDialog == null) {
			smsFailDialog = dialogHelper
					.showAlertDialog(this,
							getString(R.string.sms_dialog_title_fail),
							getString(R.string.sms_get_right),
							getString(R.string.sms_dialog_sure),
							new SmsFailDialogListener(this));
		} else {
			smsFailDialog.show();
		}
	}
}
