/*
 * Binds an existing 11-digit mobile number as a vice number in two steps. The get-code button
 * starts a background request for an SMS verification code. The OK button posts the typed code to
 * bindHandler, which starts the bind request. Both requests reply as messages to bindHandler,
 * whose what-codes and 'id'/'detail' bundle values choose a dialog, a toast, a return to
 * MainActivity or a dialog offering to apply by SMS. A Timer counts mLeftTime down from 61 through
 * the same handler, and the number field's watcher reads mLeftTime to keep the get-code button
 * disabled while a countdown runs.
 */
package com.cmcc.numberportable.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BindEntityUtil;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ECOPTools;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.cmcc.numberportable.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BindingEntityActivity extends BaseActivity {

	/**
	 * Cleared when a code is requested or on each countdown tick, and set back only when the
	 * countdown reaches zero; this class only writes it.
	 */
	public boolean mIsCanGetCode = true;
	public final int DINGYUE_SUCCESS = 0;
	public final int DINGYUE_FAIL = 1;
	/**
	 * Taken from the launching intent's "index" extra and -1 when absent. A positive value makes
	 * back navigation relaunch MainActivity with that index before finishing.
	 */
	private int mIndex = -1;
	/**
	 * Countdown seconds for the resend button. 61 is the idle value: the number watcher enables
	 * the button only while it equals 61, and each tick decrements before posting, so the first
	 * value shown is 60.
	 */
	private int mLeftTime = 61;
	private static final int REFRESH_LEFT_TIME = 100;

	/**
	 * Created lazily by showSecondGone, then cancelled and nulled when mLeftTime reaches 0, so the
	 * next successful code request schedules on a new Timer.
	 */
	private Timer mTimer;

	private EditText security_number = null;
	private EditText etNumber = null;
	private Button security_code_btn;
	private Button btn_ok;
	private DialogGuide loadingDialog = null;
	private DialogFactory dialogConfig = null;
	private TextView tv_wrong_security;

	private TitleBar mTitleBar;

	/**
	 * The left title button does the same as the back key in onKeyDown: it relaunches MainActivity
	 * with mIndex when that is positive, then finishes.
	 */
	private View.OnClickListener titleBarClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.title_bar_left:
				if (mIndex > 0) {
					Intent intent = new Intent(BindingEntityActivity.this,
							MainActivity.class);
					intent.putExtra("index", mIndex);
					startActivity(intent);
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_clean_search:
				etNumber.setText("");
				break;
			// Requests a verification code for the typed number after logging the analytics event
			// and resetting ECOPTools.ECOPcounts to 0; the request goes through every check in
			// bindingEntityNumber.
			case R.id.security_code_btn:

				BuriedPoint.getInstance().onEventForAnalyze(
						BindingEntityActivity.this, "1200404");
				MobclickAgent.onEvent(BindingEntityActivity.this, "1200404");
				mIsCanGetCode = false;

				ECOPTools.ECOPcounts = 0;
				bindingEntityNumber(etNumber.getText().toString());

				break;
			case R.id.btn_ok:
				BuriedPoint.getInstance().onEventForAnalyze(
						BindingEntityActivity.this, "1200405");
				MobclickAgent.onEvent(BindingEntityActivity.this, "1200405");
				tv_wrong_security.setVisibility(View.GONE);
				// An empty code stops here with a toast. Otherwise the code text travels as
				// msg.obj with what 101, and the handler starts the bind thread from there.
				if (TextUtils.isEmpty(security_number.getText())) {
					Toast.makeText(BindingEntityActivity.this, "验证码不能为空!",
							Toast.LENGTH_SHORT).show();
					break;
				}

				Message msg = new Message();
				msg.obj = security_number.getText().toString();
				msg.what = 101;
				bindHandler.sendMessage(msg);
				break;
			case R.id.btn_cancle:
				finish();
				break;
			default:
				break;
			}
		}
	};

	// 处理消息
	Handler bindHandler = new Handler() {

		// The handler is created as a field of the activity, so it handles messages on the main
		// thread. Every message except a countdown tick first dismisses the loading dialog, so
		// each background result clears the spinner shown before its request. The 'id' and
		// 'detail' values come from the message's data bundle.
		@Override
		public void handleMessage(Message msg) {

			if (loadingDialog != null && msg.what != REFRESH_LEFT_TIME) {
				loadingDialog.dismiss();
			}

			Bundle bundle = msg.getData();
			// 获取错误码id
			final String id = bundle.getString("id");

			String detail = bundle.getString("detail");
			switch (msg.what) {
			// what 2 means the code request failed. Ids are tested in order. 1020 and 1021 show a
			// dialog that finishes the screen; 1001 and 1005 return to the main screen on click or
			// dismiss; the other ids from 1002 to 1009 only show detail. Every remaining id,
			// including those accepted by CommonOpretion.checkKey, ends in the SMS-apply dialog.
			case 2:
				// 关闭当前对话框
				if (dialogConfig != null) {
					dialogConfig.dismissDialog();
				}
				CommonOpretion common = CommonOpretion.getInstance();

				if ("1020".equals(id)) {
					dialogConfig.getDialog(BindingEntityActivity.this, "申请失败",
							detail, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
									finish();
								}
							});
					break;
				}

				if ("1021".equals(id)) {
					// The message names the number as it reads in etNumber when the result
					// arrives, not when the request was sent.
					String number = etNumber.getText().toString();
					dialogConfig.getDialog(BindingEntityActivity.this, "申请失败",
							"抱歉，暂不支持绑定" + number
									+ "所在省市的号码为副号。我们将在业务开通后第一时间短信通知您。",
							"我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
									finish();
								}
							});
					break;
				}

				if ("1001".equals(id) || "1005".equals(id)) {
					dialogConfig.getDialog(BindingEntityActivity.this, "提示",
							detail, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
									BindEntityUtil
											.goToMain(BindingEntityActivity.this);
									finish();
								}
							}, gotoMainDisMiss);
					break;
				}

				if ("1002".equals(id) || "1003".equals(id)
						|| "1004".equals(id) || "1006".equals(id)
						|| "1007".equals(id) || "1008".equals(id)
						|| "1009".equals(id)) {
					dialogConfig.getDialog(BindingEntityActivity.this, "提示",
							detail, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
								}
							});
					break;
				}

				if (common.checkKey(id)) {
					showSMSDialog(detail);
					break;
				}

				// These two ids also start SubPhoneTool.getAuthCode with a fresh Handler whose
				// messages are not handled here.
				if ("9003".equals(id) || "9004".equals(id)) {
					showSMSDialog(detail);
					new SubPhoneTool(BindingEntityActivity.this, new Handler())
							.getAuthCode();
					break;
				}

				showSMSDialog(detail);
				break;
			// what 6 means the application was submitted. The typed number is stored as an
			// in-progress vice number and an ACTION_UPDATE_VICE broadcast is sent before the
			// dialog appears. The first button opens BindEntityUtil.gotoLook for the number; the
			// second returns to MainActivity and finishes.
			case 6:

				// 关闭当前对话框
				if (dialogConfig != null) {
					dialogConfig.dismissDialog();
				}
				BuriedPoint.getInstance().onEventForAnalyze(
						BindingEntityActivity.this, "1333429");
				MobclickAgent.onEvent(BindingEntityActivity.this, "1333429");

				// 记录办理中的副号
				ViceNumberProvider.insertDeailingViceNumber(
						BindingEntityActivity.this, etNumber.getText()
								.toString());

				Intent intent = new Intent();
				intent.setAction("ACTION_UPDATE_VICE");
				sendBroadcast(intent);

				String txt = "申请提交成功，您的副号正在办理中";
				String sure = "去看看";
				dialogConfig.getTwoButtonDialog(
						BindingEntityActivity.this,
						"提示",
						txt,
						sure,
						"我知道了",
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialogConfig.dismissDialog();
								BindEntityUtil.gotoLook(etNumber.getText()
										.toString(), BindingEntityActivity.this);
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogConfig.dismissDialog();

								Intent intent = new Intent();
								intent.setClass(BindingEntityActivity.this,
										MainActivity.class);
								// CLEAR_TOP together with SINGLE_TOP reuses an existing
								// MainActivity lower in the stack instead of stacking a new copy.
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
										| Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);

								finish();
							}
						});
				break;
			// what 9 shows a fixed message with the SMS-apply option instead of a server detail.
			case 9:
				// 关闭当前对话框
				if (dialogConfig != null) {
					dialogConfig.dismissDialog();
				}
				String smsMsg = "提交申请未成功，您还可以发送短信至12583重新申请副号（短信免费）";
				showSMSDialog(smsMsg);
				break;
			// Countdown tick carrying the decremented mLeftTime in msg.obj. Ticks run at 100 ms,
			// 1100 ms and so on, so tick n holds 61 - n and zero arrives on tick 61, about 60.1 s
			// after scheduling. At zero the get-code button is enabled again, mLeftTime returns to
			// the idle 61 and the timer is dropped. btn_ok is disabled first, so it ends up
			// enabled only if a 4-character code is already typed.
			case REFRESH_LEFT_TIME:
				if (mLeftTime == 0) {
					mIsCanGetCode = true;
					btn_ok.setEnabled(false);
					security_code_btn.setEnabled(true);
					security_code_btn.setText("重新获取验证码");
					security_code_btn.setTextColor(getResources()
							.getColor(R.color.white));
					mLeftTime = 61;
					mTimer.cancel();
					mTimer = null;

					if (security_code_btn.isEnabled()
							&& security_number.getText().toString().length() == 4) {
						btn_ok.setEnabled(true);
					}

				} else {
					mIsCanGetCode = false;
					security_code_btn.setText(msg.obj.toString() + "s");
					security_code_btn.setTextColor(getResources().getColor(
							R.color.color_grey));
				}

				break;
			// what 1 means the code was sent: it starts the countdown and enables btn_ok.
			case 1:
				ToastUtil.showToastAtBottom(BindingEntityActivity.this,
						"验证码已通过短信发送到"
								+ etNumber.getText().toString());
				showSecondGone();
				btn_ok.setEnabled(true);
				break;

			// This case shows the bundle's 'msg' string rather than 'detail'.
			case 1002:
				String str = msg.getData().getString("msg");
				dialogConfig.getDialog(BindingEntityActivity.this, "提示",
						str, "我知道了", new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialogConfig.dismissDialog();
							}
						});
				break;

			case 1003:
				BindEntityUtil.goToLoginDialog(BindingEntityActivity.this);
				break;

			// what 101 comes from the OK button, not from a worker. The dismiss at the top of
			// handleMessage runs before this show, so the new spinner stays visible. The bind
			// thread gets the code, this activity, the typed number and this handler for its
			// reply.
			case 101:

				loadingDialog.showFreeLoading(getWindowManager(), "正在绑定实体副号...");

				BindEntityUtil bindEntityUtil = new BindEntityUtil();
				bindEntityUtil.startBindEntityThread(msg.obj + "",
						BindingEntityActivity.this, etNumber.getText()
								.toString(), bindHandler);

				break;

			// Repeats the code request for the current number, running every check in
			// bindingEntityNumber again.
			case 1001:
				msg.obj.toString();
				bindingEntityNumber(etNumber.getText().toString());
				break;

			// what 7 shows detail in a dialog whose button only closes it.
			case 7:
				// 关闭当前对话框
				if (dialogConfig != null) {
					dialogConfig.dismissDialog();
				}
				dialogConfig.getDialog(BindingEntityActivity.this, "提示",
						detail, "我知道了", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogConfig.dismissDialog();
							}
						});
				break;

			// what 8 means the bind request failed. Each branch returns, which ends handleMessage
			// just as break would. Id 1002 leaves any open dialog up, shows the wrong-code label
			// and calls setTipsVisible. Ids 1003 and 3002 lead back to the main screen. An
			// unmatched id that checkKey rejects gets a generic failure dialog.
			case 8:

				// 当验证码不正确时
				if ("1002".equals(id)) {
					tv_wrong_security.setVisibility(View.VISIBLE);
					dialogConfig.setTipsVisible();
					return;
				}

				// 关闭当前对话框
				if (dialogConfig != null) {
					dialogConfig.dismissDialog();
				}
				CommonOpretion commonOp = CommonOpretion.getInstance();

				if ("1001".equals(id)) {
					dialogConfig.getDialog(BindingEntityActivity.this, "提示",
							detail, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialogConfig.dismissDialog();
								}
							});
					return;
				}

				if ("1003".equals(id)) {
					dialogConfig.getDialog(BindingEntityActivity.this, "提示",
							detail, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialogConfig.dismissDialog();
									BindEntityUtil
											.goToMain(BindingEntityActivity.this);
									finish();
								}
							}, gotoMainDisMiss);
					return;
				}

				if ("1004".equals(id) || "1006".equals(id) || "1005".equals(id)) {

					dialogConfig.getDialog(BindingEntityActivity.this, "提示",
							detail, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialogConfig.dismissDialog();
								}
							});
					return;
				}

				if (id.equals("2051") || id.equals("2031")) {
					dialogConfig.getDialog(BindingEntityActivity.this, "提示",
							detail, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
								}
							});

					return;
				}

				if (id.equals("3002")) {

					dialogConfig.getDialog(BindingEntityActivity.this, "提示",
							detail, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
									BindEntityUtil
											.goToMain(BindingEntityActivity.this);
									finish();
								}
							}, gotoMainDisMiss);
					return;
				}

				if (commonOp.checkKey(id)) {
					showSMSDialog(detail);
					return;
				}

				dialogConfig.getDialog(BindingEntityActivity.this, "提示",
						"绑定失败", "我知道了", new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialogConfig.dismissDialog();
							}
						});

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handed to DialogFactory.getDialog along with the button handler in the cases that return to
	 * the main screen. It repeats the button's steps: dismiss the dialog, call
	 * BindEntityUtil.goToMain, then finish.
	 */
	private DialogInterface.OnDismissListener gotoMainDisMiss = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (dialogConfig != null) {
				dialogConfig.dismissDialog();
			}
			BindEntityUtil.goToMain(BindingEntityActivity.this);
			finish();
		}
	};

	/**
	 * requestWindowFeature must run before content is set, and initBase sets the content later
	 * inside init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		init();
	}

	/**
	 * The order matters: initBase sets the layout before initView looks up views, and the views
	 * must exist before initListener attaches to them.
	 */
	private void init() {
		initBase();
		initView();
		initViewData();
		initListener();
	}

	private void initViewData() {
	}

	private void initListener() {

		mTitleBar.setOnClickListener(titleBarClick);

		// Only logs an analytics event per edit. The code's length matters only when the countdown
		// ends, and the code itself is checked by the bind request.
		security_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				BuriedPoint.getInstance().onEventForAnalyze(
						BindingEntityActivity.this, "1333428");
				MobclickAgent.onEvent(BindingEntityActivity.this, "1333428");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		etNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				BuriedPoint.getInstance().onEventForAnalyze(
						BindingEntityActivity.this, "1333427");
				MobclickAgent.onEvent(BindingEntityActivity.this, "1333427");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The get-code button is enabled only for exactly 11 characters with no countdown
				// running (mLeftTime still 61). For example, typing the 11th digit with 40 s left
				// keeps it grey, and the countdown's end enables it whatever the number's length.
				if (s.length() != 11) {
					security_code_btn.setEnabled(false);
					security_code_btn.setTextColor(getResources().getColor(
							R.color.color_grey));
				} else {
					if (mLeftTime != 61) {
						security_code_btn.setEnabled(false);
						security_code_btn.setTextColor(getResources().getColor(
								R.color.color_grey));
					} else {
						security_code_btn.setEnabled(true);
						security_code_btn.setTextColor(getResources().getColor(
								R.color.white));
					}
				}
			}
		});

		security_code_btn.setOnClickListener(clickListener);
		btn_ok.setOnClickListener(clickListener);
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.changeTitle(getString(R.string.bindNewVice10));
		tv_wrong_security = (TextView) findViewById(R.id.tv_wrong_security);
		security_number = (EditText) findViewById(R.id.security_number);
		security_code_btn = (Button) findViewById(R.id.security_code_btn);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		etNumber = (EditText) findViewById(R.id.etNumber);
	}

	/**
	 * 初始化基本布局
	 */
	private void initBase() {
		// Reads the optional 'index' and 'from' extras. With no extras, mIndex stays -1 and mFrom
		// stays null.
		super.setContentView(R.layout.layout_banding_number);

		loadingDialog = new DialogGuide(this);
		dialogConfig = new DialogFactory();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mIndex = bundle.getInt("index", -1);
			mFrom = bundle.getString("from");
		}

	}

	/**
	 * When it equals "login", it is forwarded to LoginActivity when no main number is stored.
	 */
	private String mFrom;

	/**
	 * 绑定实体号码第一步，验证号码，获取验证短信
	 * 
	 */

	private void bindingEntityNumber(String phoneNumber) {
		// Each check shows a toast and returns on failure, in this order: empty number, wrong
		// shape, clash with the stored main number, number already listed by NumberNameProvider,
		// no network. Only after all of them pass does it either open LoginActivity or start the
		// code thread, which replies on bindHandler.
		String ydsjhm = SettingUtil.getMainNumber(this);

		// A missing main number becomes ydsjhm's fallback so the comparisons below cannot
		// dereference null.
		if (ydsjhm == null) {
			ydsjhm = "";
		}

		if ("".equals(phoneNumber)) {
			Toast.makeText(BindingEntityActivity.this, "手机号码不能为空!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Only the length and the first character are checked. For example, an 11-character string
		// starting with '2' is rejected, while any 11 characters starting with '1' pass.
		if (phoneNumber.length() != 11 || phoneNumber.charAt(0) != '1') {
			Toast.makeText(BindingEntityActivity.this, "请输入正确的11位手机号码!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (phoneNumber.equals(ydsjhm) || ydsjhm.contains(phoneNumber)) {
			Toast.makeText(BindingEntityActivity.this, "您不能将本机号码绑定为副号!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		final List<ViceNumberInfo> list = NumberNameProvider
				.query(BindingEntityActivity.this);

		for (ViceNumberInfo tempInfo : list) {
			if (phoneNumber.equals(tempInfo.Number)) {
				// A listed entry with CallingID "0" gets the own-number message; any other match
				// gets the existing-vice message.
				if (tempInfo.CallingID.equals("0")) {
					Toast.makeText(BindingEntityActivity.this, "您不能将本机号码绑定为副号!",
							Toast.LENGTH_SHORT).show();
		        }else{
		        	Toast.makeText(BindingEntityActivity.this, "您不能将已有副号绑定为副号!",
							Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}

		if (!NetUtil.checkNetStatus(this)) {
			NetUtil.showNoNetDialog(this);
			return;
		}

		// Read again after the checks. Null or empty sends the user to LoginActivity and no code
		// is requested.
		String mMainPhoneNumber = SettingUtil.getMainNumber(this);
		if ((mMainPhoneNumber == null) || (mMainPhoneNumber.equals(""))) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			if (mFrom != null && mFrom.equals("login")) {
				Bundle bundle = new Bundle();
				bundle.putString("from", "login");
				intent.putExtras(bundle);
			}
			startActivity(intent);
		} else {
			loadingDialog.showFreeLoading(getWindowManager(), "正在获取验证码...");
			BindEntityUtil.startGetCodeThread(this, phoneNumber, bindHandler);
		}
	}

	/**
	 * 显示提示对话框
	 * 
	 * @param retMsg
	 */
	private void showSMSDialog(String retMsg) {
		// 显示提示对话框
		dialogConfig.getDialog(this, "提示", retMsg, "短信申请", "取消",
				new View.OnClickListener() {
					// Sends the SMS application for the number as etNumber reads when the button
					// is clicked, not when the dialog opened.
					@Override
					public void onClick(View view) {
						dialogConfig.dismissDialog();
						String phoneNumber = etNumber.getText().toString();
						sendSMSBinding(phoneNumber);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialogConfig.dismissDialog();
					}
				});
	}

	/**
	 * 发短信绑定实体号码
	 * 
	 * @param phoneNumber
	 */
	private void sendSMSBinding(String phoneNumber) {
		
		// Sends "KT" followed by the number to 12583 through ContactOperate.sendSms, and dismisses
		// the loading dialog whether sending succeeds or fails. On success the confirmation
		// dialog's button finishes the screen and then calls ContactOperate.ECOPToSMS.
		loadingDialog.showFreeLoading(getWindowManager(), "正在为您发送短信...");
		boolean sendRet = ContactOperate.sendSms(BindingEntityActivity.this,
				"12583", "KT" + phoneNumber);

		if (sendRet) {
			// 关闭当前对话框
			if (dialogConfig != null) {
				dialogConfig.dismissDialog();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			String num = etNumber.getText().toString();
			String text = "·申请提交成功,请根据实体副号:" + num + "收到的提示短信进行回复确认。\n"
					+ "·确认后,副号:" + num + "将在24小时内生效。";
			dialogConfig.getDialog(BindingEntityActivity.this, "提示", text,
					"我知道了", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogConfig.dismissDialog();
							finish();
							ContactOperate.ECOPToSMS(BindingEntityActivity.this,
									"");
						}
					});
		} else {
			loadingDialog.dismiss();
			Toast.makeText(BindingEntityActivity.this, "发送短信失败",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	

	/**
	 * 显示验证码按钮60s计时
	 */
	private void showSecondGone() {
		// Ticks start after 100 ms and repeat every 1000 ms on the Timer's own thread. Each tick
		// only decrements mLeftTime and posts it, and the button text is changed in bindHandler on
		// the main thread.
		security_code_btn.setEnabled(false);
		security_code_btn.setTextColor(getResources().getColor(
				R.color.color_grey));
		if (mTimer == null) {
			mTimer = new Timer();
		}
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mLeftTime--;
				Message msg = new Message();
				msg.what = REFRESH_LEFT_TIME;
				msg.obj = mLeftTime;
				bindHandler.sendMessage(msg);
			}
		}, 100, 1000);
	}

	/**
	 * Back relaunches MainActivity when mIndex is positive and then finishes. The return value is
	 * false even though the key was acted on; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mIndex > 0) {
				Intent intent = new Intent(BindingEntityActivity.this,
						MainActivity.class);
				intent.putExtra("index", mIndex);
				startActivity(intent);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
