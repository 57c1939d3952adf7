/*
 * Shows the settings screen for one secondary number and runs the flow that cancels it. The screen
 * gets the number, a SubphoneInfo and a ViceNumberInfo as intent extras. newcanselViceNumber
 * checks the local count and the network, then posts message 1 to canselhandler, which opens the
 * confirm dialog through cancleViceNumber. Confirming calls canselByECOP, which calls
 * GlobalDHTSDK.subphoneCancle on a worker thread and reports back with handler codes 0, 2, 4 or 5.
 * The handler closes the loading dialog and shows the result on the main thread. dialogConfig and
 * loadingDialog are created in onCreate, so onCreate must run before any of this.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.util.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.SubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ActivityMore extends Activity{
	private RelativeLayout btn1;
	private Button btn2;
	private FuHaoDBContentResolver fuhaoResolver;
	private DialogFactory singleBtnDialog = null;//一个按钮的dialog
	private Intent intent;
	private String number;
	private TextView tv;
	private SubphoneInfo info;
	private ViceNumberInfo viceNumberInfo;
	private ImageButton iv;

	@Override
	protected void onResume() {    //重写此方法才能使umeng接口统计时长有效
		super.onResume();
		MobclickAgent.onResume(this);              //umeng       
	}

	@Override
	protected void onPause(){      //重写此方法才能使umeng接口统计时长有效
		super.onPause();
		MobclickAgent.onPause(this);	
	}

	/**
	 * Handler codes: 0 means the SDK returned null, 1 starts the confirm dialog, 2 means the
	 * cancel succeeded, 4 carries a failure id and text in the Bundle, and 5 carries the server
	 * text in obj for id 0050.
	 */
	Handler canselhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only code 4 fills the data Bundle, so content is null for every other code.
			String content = msg.getData().getString("content");
			switch (msg.what) {
			case 0:// 取消副号失败
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				dialogConfig.getDialog(ActivityMore.this, "提示", "抱歉，您的副号取消失败",
						"我知道了", new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialogConfig.dismissDialog();
							}
						});
				break;
			case 1:
				String vicenumber = (String) msg.obj;
				cancleViceNumber(vicenumber);
				break;
			case 2:// 取消副号成功
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// CancelingViceNumber is used here because the success message carries no number;
				// cancleViceNumber stored it before the request was sent.
				ViceNumberProvider.setViceNumberBussinessStatus(
						ActivityMore.this, CancelingViceNumber,
						"0");
				fuhaoResolver.deleteFuHaoNumber(CancelingViceNumber);
				String text = "正在帮您取消副号，稍后12583会将取消结果发送给您。";
				dialogConfig.getDialog(ActivityMore.this, "申请提交成功",
						text, "我知道了", new View.OnClickListener() {
							public void onClick(View v) {
								dialogConfig.dismissDialog();
								finish();
							}
						});
				break;
			case 3:
				ViceNumberProvider.setViceNumberBussinessStatus(
						ActivityMore.this, CancelingViceNumber,
						"0");
				String text_success = "您的取消副号请求已通过短信发送，请查收12583短信并按提示进行回复.";
				dialogConfig.getDialog(ActivityMore.this, "提示",
						text_success, "我知道了", new View.OnClickListener() {
							public void onClick(View v) {
								dialogConfig.dismissDialog();
								finish();
								ContactOperate.ECOPToSMS(ActivityMore.this, "");
							}
						});
				break;
			case 4:
				String id = msg.getData().getString("id");
				CommonOpretion common = CommonOpretion.getInstance();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// The SMS fallback is offered only for ids other than 1001 and 2051 that checkKey
				// accepts; for example, id "1001" always gets the plain info dialog.
				if (!id.equals("1001") && !id.equals("2051") && common.checkKey(id)) {
					// 退回短信发送对话框
					showSMSDialog(content);
				} else {
					dialogConfig.getDialog(ActivityMore.this, "提示", content,
							"我知道了", new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialogConfig.dismissDialog();
								}
							});
				}
				break;

			case 5:
				// 参数解析
				String retMsg = (String) msg.obj;
				// ID=0050
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				// Unlike code 4, acknowledging the 0050 message also closes this screen.
				dialogConfig.getDialog(ActivityMore.this, "提示", retMsg,
						"我知道了", new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialogConfig.dismissDialog();
								ActivityMore.this.finish();
							}
						});
				break;
			default:
				break;
			}
		};
	};
	/**
	 * The back image finishes the screen. The name row opens the rename screen only when a
	 * SubphoneInfo extra came in. The cancel button starts the cancel chain.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layoutseting:
				finish();
				break;
			case R.id.othername:
				if (info!=null) {
					Intent intent=new Intent(ActivityMore.this, ActivityModifyViceNumName.class);
					intent.putExtra("info", info);
					startActivity(intent);
				}
				break;
			case R.id.canclefuhao:
				if (number !=null) {
					newcanselViceNumber(number);
				}
				//友盟统计：   模块：副号设置  — 子模块：更多——  事件：取消副号按钮
				BuriedPoint.getInstance().onEventForAnalyze(ActivityMore.this, "100425");
				MobclickAgent.onEvent(ActivityMore.this,"100425");
				break;
			default:
				break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_more);
		fuhaoResolver=new FuHaoDBContentResolver(this);
		// These two must exist before any handler message arrives, because every handler case uses
		// them without a null check on dialogConfig.
		dialogConfig=new DialogFactory();
		loadingDialog = new DialogGuide(this);
		btn1 = (RelativeLayout) findViewById(R.id.othername);
		btn2 = (Button) findViewById(R.id.canclefuhao);
		tv  = (TextView) findViewById(R.id.namefuhao);
		iv = (ImageButton) findViewById(R.id.layoutseting);
		intent = getIntent();
		// If this extra is missing, number stays null and the cancel button only records the
		// analytics event.
		number =intent.getStringExtra("fuHaoNumber");
		info=(SubphoneInfo) intent.getSerializableExtra("info");
		viceNumberInfo=(ViceNumberInfo) intent.getSerializableExtra("viceNumberInfo");
		if (viceNumberInfo!=null) {
			tv.setText(viceNumberInfo.NickName);
		}
		Log.e("test", "info=="+info);
		Log.e("test", "number=="+number);
		btn1.setOnClickListener(onClickListener);
		btn2.setOnClickListener(onClickListener);
		iv.setOnClickListener(onClickListener);
		PushAgent.getInstance(this).onAppStart();
	}
	/**
	 * 取消副号点击事件
	 * @param number
	 */
	private void newcanselViceNumber(String number) {
		// The count check comes first, then the network check. Only when both pass is code 1
		// posted, so the confirm dialog opens after the current click has been handled.
		if (ViceNumberProvider.getValidViceNumberCount(this) == 0) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getSingerButtonDialog(this, "提示",
					" 您还未申请副号,或副号信息尚未更新.",
					"我知道了", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (singleBtnDialog != null) {
								singleBtnDialog.dismissDialog();
							}
						}
					});

			
		}
		// 判断网络
 		else if (!NetUtil.checkNetStatus(this)) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getTwoButtonDialog(this, this.getResources()
					.getString(R.string.net_title), getResources().getString(
					R.string.net_content), getResources().getString(
					R.string.net_set), getResources().getString(
					R.string.net_cancel), new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					singleBtnDialog.dismissDialog();
					// 打开网络设置
					NetUtil.goToNetSetting(ActivityMore.this);

				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					singleBtnDialog.dismissDialog();
				}
			});

		} else {
			Message msg = new Message();
			msg.obj = number;
			msg.what = 1;
			canselhandler.sendMessage(msg);
		}
	}

	/**
	 * 取消副号
	 * 
	 * @param vicenumber
	 */
	public void cancleViceNumber(final String vicenumber) {
		// Saved for handler case 2, which updates the status and deletes this number from the
		// local DB.
		CancelingViceNumber = vicenumber;
		dialogConfig.getTwoButtonDialog(this, "取消副号", "确定取消副号"
				+ vicenumber + "?", "确定", "取消", new View.OnClickListener() {
			public void onClick(View v) {
				/**
				 * 先销毁对话框在执行接下来的操作
				 */
				dialogConfig.dismissDialog();
				// The network is checked again because it may have dropped while the confirm
				// dialog was open.
				if (!NetUtil.checkNetStatus((ActivityMore.this))) {
					// 网络不可用
					NetUtil.showNoNetDialog(ActivityMore.this);
				} else {
					canselByECOP(vicenumber);
				}
			}

		}, new View.OnClickListener() {
			public void onClick(View v) {
				dialogConfig.dismissDialog();
			}
		});
	}

	private DialogFactory dialogConfig = null;
	private String CancelingViceNumber = "";

	private DialogGuide loadingDialog = null;

	/**
	 * 取消副号（ECOP接口）
	 * 
	 * @param vicenumber
	 */
	private void canselByECOP(final String vicenumber) {
		// Shown before the thread starts; handler cases 0, 2, 4 and 5 each dismiss it.
		loadingDialog.showFreeLoading(getWindowManager(), "正在取消副号...");
		new Thread() {
			public void run() {
				// This call blocks, so it runs off the main thread and the auth code is read there
				// too.
				RespResult respResult = GlobalDHTSDK.subphoneCancle(
						SettingUtil.getAuthCode(ActivityMore.this), vicenumber);
				if (respResult != null) {
					// "0000" maps to code 2; "0050" maps to code 5 with the text in obj; any other
					// id maps to code 4 with id and text in a Bundle; a null result maps to code
					// 0.
					if ("0000".equals(respResult.id)) {

						canselhandler.sendEmptyMessage(2);
					} else if ("0050".equals(respResult.id)) {
						// ID=0050
						Message msg = new Message();
						msg.what = 5;
						msg.obj = respResult.msg;
						canselhandler.sendMessage(msg);

					} else {
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("id", respResult.getId());
						data.putString("content", respResult.getMsg());
						msg.what = 4;
						msg.setData(data);
						canselhandler.sendMessage(msg);

					}
				} else {
					canselhandler.sendEmptyMessage(0);

				}
			};
		}.start();

	}

	/**
	 * Two-button dialog: "send SMS" closes it and sends the SMS, "cancel" only closes it.
	 */
	private void showSMSDialog(final String retMsg) {
		dialogConfig.getDialog(this, "提示", retMsg, "发送短信", "取消",
				new View.OnClickListener() {
					public void onClick(View v) {
						dialogConfig.dismissDialog();
						// 发送短信
						sendSMSBinding();
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						dialogConfig.dismissDialog();
					}
				});
	}

	private void sendSMSBinding() {
		loadingDialog.showFreeLoading(getWindowManager(), "正在为您发送短信...");
		// Sends "QX" to 12583. On failure a toast appears and the screen stays open; on success
		// all dialogs close and the screen finishes.
		if (!ContactOperate.sendSms(this, "12583", "QX")) {
			loadingDialog.dismiss();
			Toast.makeText(this, "发送短信失败", Toast.LENGTH_SHORT).show();
		} else {
			if (dialogConfig != null) {
				dialogConfig.dismissDialog();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			ActivityMore.this.finish();	
		}

	}
}
