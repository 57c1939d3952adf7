/*
 * Lets the user cancel a vice number picked from a list, asking a remote service first and falling
 * back to an SMS request. The adapter gets the shared handler; a message with what 1 carrying the
 * number starts a confirm dialog, and a worker thread then calls GlobalDHTSDK and posts the result
 * back to the handler as what 0, 2, 4 or 5. The number being cancelled is kept in a field between
 * steps, so the result cases act on it. findviews must run before initData and before any message
 * arrives, since it creates both dialog helpers the handler uses.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcc.numberportable.Adapter.AdapterCancleViceNumberList;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.util.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityCanselNumber extends Activity {
	
	ImageButton goBack = null;
	
	ListView lvViceNumber = null;
	private  List<ViceNumberInfo> viceList = new ArrayList<ViceNumberInfo>();
	
	AdapterCancleViceNumberList adapter = null;
	/**
	 * Number of the cancellation in progress, set by cancleViceNumber and read back by result
	 * cases 2 and 3 to clear its business flag and delete it locally.
	 */
	String CancelingViceNumber = "";
	
	private DialogFactory dialogConfig = null;
	private DialogGuide loadingDialog = null;
	
	private FuHaoDBContentResolver fuhaoResolver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_cancle_vice_number);
		
		// Views and dialog helpers must exist before initData hands the list view its adapter.
		findviews();
		fuhaoResolver = new FuHaoDBContentResolver(this);
		initData();
		//友盟推送接口调用
		PushAgent.getInstance(this).onAppStart();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initData()
	{
		// The adapter receives the handler so that a row action can post a message back into this
		// activity.
		adapter = new AdapterCancleViceNumberList(this, handler);
		
		lvViceNumber.setAdapter(adapter);
	}

	/**
	 * Created as a field while the activity is built on the main thread, so the handler runs on
	 * the main looper and the worker thread in canselByECOP can post results that touch dialogs
	 * here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only case 5 uses this message text and only case 4 uses the bundle content, so each
			// case reads whichever one its sender filled.
			String messageText = (String) msg.obj;
			String content = msg.getData().getString("content");
			
			switch (msg.what) {
			case 0:
			{
				if(loadingDialog!=null)
				{
					loadingDialog.dismiss();
				}
				dialogConfig.getDialog(ActivityCanselNumber.this, "提示", "抱歉，您的副号取消失败", "我知道了", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
					}
				});
			}
				
				break;
				
			// The message object is the number chosen in the list; this only opens the confirm
			// dialog, nothing is cancelled yet.
			case 1:
				
				String vicenumber = (String) msg.obj;
				cancleViceNumber(vicenumber);
				
				break;
			case 2://ECOP取消请求成功
			{
				if(loadingDialog!=null)
				{
					loadingDialog.dismiss();
				}
				// On a "0000" reply, clears the in-progress business flag for the number and
				// removes it from the local database before telling the user the result will come
				// by SMS.
				ViceNumberProvider.setViceNumberBussinessStatus(ActivityCanselNumber.this, CancelingViceNumber, "0");//清理业务办理标志
				
				fuhaoResolver.deleteFuHaoNumber(CancelingViceNumber);
				
				final String text = "正在帮您取消副号，稍后12583会将取消结果发送短信给您。";
				dialogConfig.getDialog(ActivityCanselNumber.this, "申请提交成功", text, "我知道了", new OnClickListener() {

					@Override
					public void onClick(View v) {

						dialogConfig.dismissDialog();
						ActivityCanselNumber.this.finish();
					}
				});

				adapter.notfyDataChange();
				
				break;
			}
			// Posted by sendSMSBinding once the cancel SMS was sent; it clears the business flag
			// but keeps the local record.
			case 3:
			{
				ViceNumberProvider.setViceNumberBussinessStatus(ActivityCanselNumber.this, CancelingViceNumber, "0");// 清理业务办理标志
				final String text_success = "您的取消副号请求已通过短信发送，请查收12583短信并按提示进行回复.";
				dialogConfig.getDialog(ActivityCanselNumber.this, "提示", text_success, "我知道了", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialogConfig.dismissDialog();
						ActivityCanselNumber.this.finish();
						
						ContactOperate.ECOPToSMS(ActivityCanselNumber.this, "");
						ActivityCanselNumber.this.finish();
					}

				});

				adapter.notfyDataChange();
				
				break;
			}
			case 4:
			{
				if(loadingDialog!=null)
				{
					loadingDialog.dismiss();
				}
				// For example, id "2051" shows the server text and closes the activity on dismiss,
				// while "1001" only shows it; any other id offers the SMS route with the same
				// text.
				String id = msg.getData().getString("id");
				CommonOpretion common = CommonOpretion.getInstance();
				
				if(id.equals("1001"))
				{
					dialogConfig.getDialog(ActivityCanselNumber.this, "提示",
							content, "我知道了", new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
								}
							});
				}else if(id.equals("2051"))
				{
					dialogConfig.getDialog(ActivityCanselNumber.this, "提示",
							content, "我知道了", new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
									finish();
								}
							});
				}
				else if(common.checkKey(id))//特殊流程判断
					{
						showSMSDialog(content);
					}
					else{
						
						showSMSDialog(content);
					}
				
				break;
			}
			// Reply id "0050": the server message travels in msg.obj rather than the bundle and is
			// shown as is.
			case 5:
			{
				if(loadingDialog!=null)
				{
					loadingDialog.dismiss();
				}
				dialogConfig.getDialog(ActivityCanselNumber.this, "提示", 
						messageText, "我知道了", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
					}
				});
				
				break;
			}
			}
		}
	};
	
	/**
	 * 取消副号
	 * @param vicenumber
	 */
	public void cancleViceNumber(final String vicenumber)
	{
		// Stored before the dialog so that the later result cases refer to this number.
		CancelingViceNumber = vicenumber;
		dialogConfig.getTwoButtonDialog(ActivityCanselNumber.this, "取消副号",
				"确定取消副号"+vicenumber+"?", "确定", "取消", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
						// The network is checked only after confirmation; without it no request is
						// made and only the no-network dialog appears.
						if(NetUtil.checkNetStatus(ActivityCanselNumber.this))
						{
							canselByECOP(vicenumber);
						}else{
							NetUtil.showNoNetDialog(ActivityCanselNumber.this);
						}
						
						
						
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
					}
				});
				
	}

	/**
	 * 从ECOP取消
	 * @param vicenumber
	 */
	private void canselByECOP(final String vicenumber) {
		
	     // The loading dialog stays up until a result case on the handler dismisses it.
	     loadingDialog.showFreeLoading(getWindowManager(), "正在取消副号...");
	     new Thread(){
	    	
	    	 public void run() 
	    	 {
	    	 // Blocking SDK call made off the main thread, with the stored auth code and the
	    	 // number to cancel.
	    	 RespResult respResult = GlobalDHTSDK.subphoneCancle(SettingUtil.getAuthCode(ActivityCanselNumber.this), vicenumber);
	   
			if (respResult != null) {
				if ("0000".equals(respResult.id)) {
					handler.sendEmptyMessage(2);
				}else if("0050".equals(respResult.id)){
					
					Message msg = new Message();
					msg.what = 5;
					msg.obj = respResult.msg;
					handler.sendMessage(msg);
					
				}
				else {

					// Any other reply id is passed on with its id and text in a bundle, so case 4
					// can choose a dialog by id.
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("id",respResult.getId());
					data.putString("content", respResult.getMsg());

					msg.what = 4;
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}else{
				// A null response is reported as a plain failure in case 0.
				handler.sendEmptyMessage(0);
			}
	    	}
	     }.start();
	     
		
	}
	
	/**
	 * 弹出发送短信取消副号对话框
	 * @param retMsg
	 */
	private void showSMSDialog(String retMsg) {
		// Two-button dialog: the first button sends the cancel SMS, the second only closes the
		// dialog.
		dialogConfig
				.getDialog(ActivityCanselNumber.this, "提示", retMsg,
						"发送短信", "取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogConfig.dismissDialog();
								
								sendSMSBinding();//发送取消短信
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogConfig.dismissDialog();
							}
						});
	}
	
	
	/**
	 * 发送短信取消副号
	 */
	private void sendSMSBinding() {
		loadingDialog.showFreeLoading(this.getWindowManager(), "正在为您发送短信...");
		// Sends the text "QX" to 12583 synchronously; on success both dialogs are closed and case
		// 3 carries on, on failure a toast is shown.
		if (ContactOperate.sendSms(ActivityCanselNumber.this, "12583", "QX")) {

			if (dialogConfig != null) {
				dialogConfig.dismissDialog();
			}
			if(loadingDialog!=null)
			{
				loadingDialog.dismiss();
			}
			handler.sendEmptyMessage(3);
		} else {

			loadingDialog.dismiss();
			Toast.makeText(ActivityCanselNumber.this, "发送短信失败",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private void findviews()
	{
		// Dialog helpers are built here, so handler cases and cancleViceNumber depend on this
		// having run in onCreate.
		dialogConfig = new DialogFactory();
		loadingDialog = new DialogGuide(this);
		
		goBack = (ImageButton) findViewById(R.id.btn_goback);
		
		goBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lvViceNumber = (ListView) findViewById(R.id.cancle_viceNumber_ListView);
		
	}

}
