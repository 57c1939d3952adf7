/*
 * Lets the user rename the alias of one secondary number passed in the launching intent. The input
 * is checked live by a text watcher and again on the OK click: it must be non-blank, use only
 * Chinese characters, letters, digits or underscore, be at most four characters, differ from the
 * current alias, and the network must be up before save() runs. save() shows a loading dialog and
 * either fetches an auth code through SubPhoneTool, whose reply arrives on phoneHandler and calls
 * save() again, or sends the alias from a worker thread. On success the worker writes the name
 * locally and posts a code to hander, which toasts the outcome.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.dialog.DialogNumberManager;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.util.NetUtil;
import com.cmcc.numberportable.util.RequestUtil;
import com.cmcc.numberportable.util.SIMSUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.util.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.SubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.regex.Pattern;

/**
 * 修改备注名界面
 */
public class ActivityModifyViceNumName extends Activity implements OnClickListener{

	DialogFactory dialogFactory;
	EditText inputEditText;
	Button okButton;
	Button cancelButton;
	ImageButton backIv;
	ImageButton clearBtn;
	Intent intent;
	/**
	 * The secondary number being renamed; its subphone, Alis and order fields feed the prompt, the
	 * unchanged-name check and the server call.
	 */
	SubphoneInfo info;
	DialogNumberManager InputDialog;
	TextView detailTextView;
	
	/**
	 * Progress dialog shared by save(), hander and phoneHandler; each handler dismisses it before
	 * acting on a reply.
	 */
	private DialogGuide loadingDialog = null;
	private DialogFactory singleBtnDialog;
	private FuHaoDBContentResolver mfuHaoDBContentResolver;
	/**
	 * Receives the worker thread's result on the main thread. Code 1 is success; codes 2, 3 and
	 * 100 all show the same failure toast.
	 */
	Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            String result = (String) msg.obj;
            switch (msg.what) {
                case 1: {
                	ToastUtil.showToastAtBottom(ActivityModifyViceNumName.this,"设置成功");
                	// CLEAR_TOP with SINGLE_TOP returns to an existing ActivityMain instead of
                	// stacking a new one, closing this screen.
                	Intent intent = new Intent();
                    intent.setClass(ActivityModifyViceNumName.this, ActivityMain.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                }
                case 2: {
                	ToastUtil.showToastAtBottom(ActivityModifyViceNumName.this,"设置失败");
                	break;
                }
                case 3: {
                	ToastUtil.showToastAtBottom(ActivityModifyViceNumName.this,"设置失败");
                    break;
                }
                case 100: {
                	ToastUtil.showToastAtBottom(ActivityModifyViceNumName.this,"设置失败");
                    break;
                }
                default:
                    break;
            }
        }
    };
	
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.modify_vicename_activity);
		init();
		
		//进行推送 
		PushAgent.getInstance(this).onAppStart();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		// The Umeng analytics session is opened here and closed in onPause, so each visible period
		// is counted once.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	private void init() {
		dialogFactory = new DialogFactory();
		loadingDialog = new DialogGuide(this);
		inputEditText = (EditText)findViewById(R.id.editViceName);
		detailTextView = (TextView)findViewById(R.id.detailTip);
		okButton = (Button)findViewById(R.id.ok);
		cancelButton = (Button)findViewById(R.id.cancel);
		backIv = (ImageButton)findViewById(R.id.goBack);
		clearBtn = (ImageButton)findViewById(R.id.clearText);
		
		backIv.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		intent = getIntent();
		
		// The launching intent must carry a SubphoneInfo under "info"; the next line and the
		// prompt read it immediately.
		info = (SubphoneInfo) intent.getSerializableExtra("info");
		inputEditText.setText(info.Alis);
		inputEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// The clear button, and the word view beside it, are shown only while the field
				// has any text, spaces included.
				if(s != null && s.length() > 0){
					clearBtn.setVisibility(View.VISIBLE);
				}else{
					clearBtn.setVisibility(View.GONE);
				}
				findViewById(R.id.clear_text_word).setVisibility(clearBtn.getVisibility());
				
				// Blank checks use the trimmed text but the length limit uses the raw text, so "ab
				// c" (5 chars) disables OK with a toast while "   " is simply disabled.
				if(!TextUtils.isEmpty(s.toString().trim())){
					okButton.setEnabled(true);
					if(s.toString().length() > 4){
						ToastUtil.showToastAtBottom(ActivityModifyViceNumName.this,
								"备注名请不要超过四个字");
						okButton.setEnabled(false);
					}
				}else{
					okButton.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		
		// Builds the prompt with the number's order in red, e.g. order 2 reads "请输入副号2的备注名".
		String html = "<font  color='#f00'>副号"+info.order+"</font>";
		detailTextView.setText(Html.fromHtml("请输入"+html+"的备注名"));
		mfuHaoDBContentResolver = new FuHaoDBContentResolver(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				finish();
				break;
			case R.id.goBack:
				onBackPressed();
				break;
			case R.id.ok:
				// Text made only of spaces is rejected here, before the pattern is tried.
				if (inputEditText.getText().toString() != null && 
						(inputEditText.getText().toString().replaceAll(" ", "").length() != 0)) {
					// One or more characters from the basic CJK range, letters, digits or
					// underscore; "张三" matches, "a b" fails on the space.
					Pattern p = Pattern.compile("^[\u4e00-\u9fa5_a-zA-Z0-9]+$");

					if (!p.matcher(inputEditText.getText().toString()).matches()) {// 只允许中文、字母、数字和下划线
						ToastUtil.showToastAtBottom(ActivityModifyViceNumName.this,
								"请输入中文、数字、英文");
					} else {
						//输入的name>4
						if(inputEditText.getText().toString().length() > 4){
							ToastUtil.showToastAtBottom(ActivityModifyViceNumName.this,
									"备注名请不要超过四个字");
						}else if(info.Alis!=null&&info.Alis.equals(inputEditText.getText().toString())){
							this.onBackPressed();
						}else{
							// Without a network only a dialog is shown: its first button opens the
							// system network settings, the second just closes it.
							if (!NetUtil.checkNetStatus(this)){
								singleBtnDialog = new DialogFactory();
								singleBtnDialog.getTwoButtonDialog(this, this.getResources().getString(R.string.net_title),
										this.getResources().getString(R.string.net_content),
										this.getResources().getString(R.string.net_set),
										this.getResources().getString(R.string.net_cancel), new OnClickListener() {
											@Override
											public void onClick(View v) {
												singleBtnDialog.dismissDialog();
												NetUtil.goToNetSetting(ActivityModifyViceNumName.this);
											}
										},new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												singleBtnDialog.dismissDialog();
											}
										});
											
											

							}else{
								save();
							}
						}
					}
				}else{
					ToastUtil.showToastAtBottom(ActivityModifyViceNumName.this,
							"输入的名字不符合要求");
				}
				break;
				
				
			case R.id.clearText:
				// Setting empty text also fires the watcher, which disables OK and hides the clear
				// views.
				inputEditText.setText("");
				clearBtn.setVisibility(View.GONE);
				break;
		}
	}
	
	
	/**
	 * Reuses a single loading dialog by dismissing any visible one before showing it again, since
	 * save() can re-enter from phoneHandler or the retry dialog.
	 */
	private void save(){
		if(loadingDialog != null && loadingDialog.isShow()){
			loadingDialog.dismiss();
		}
		loadingDialog.showFreeLoading(this.getWindowManager(), "正在更新副号名称，请稍候...");
		final String authCode = SettingUtil.getAuthCode(ActivityModifyViceNumName.this);
		// With no stored auth code one is requested first; phoneHandler's 1001 case then calls
		// save() again to send the alias.
		if(authCode==null){
			SubPhoneTool subPhoneTool =new SubPhoneTool(ActivityModifyViceNumName.this,phoneHandler);
			subPhoneTool.getAuthCode();
		}else{
			Thread mmThread = new Thread(){
                public void run() {
                	String newName=inputEditText.getText().toString();
                		// The auth code is read again on the worker thread, so a code stored
                		// between the check above and this call is used.
                		RespResult ret = GlobalDHTSDK.subphoneAlias(SettingUtil.getAuthCode(ActivityModifyViceNumName.this), info.subphone,newName);
                		Message msg = new Message();
                		if (ret != null) {
                			msg.obj = ret.msg;
                			if ("0000".equals(ret.id)){
                				// Only the "0000" reply updates local data: the provider gets the
                				// raw text and the local database the trimmed text.
                				ViceNumberProvider.updateViceNumberName(ActivityModifyViceNumName.this, info.subphone, inputEditText.getText().toString());
								mfuHaoDBContentResolver.updateWhenModifyViceName(info.subphone, inputEditText.getText().toString().trim());
	                			msg.what = 1;
		                        hander.sendMessage(msg);
	                		} else if ("1001".equals(ret.id)) {
		                        msg.what = 2;
		                        hander.sendMessage(msg);
	                		} else if ("1002".equals(ret.id)) {
	                			msg.what = 3;
		                        hander.sendMessage(msg);
	                		} else if("9003".equals(ret.id)||"9004".equals(ret.id)){
	                        	 // phoneHandler runs on the UI thread, so this thread needs no Looper.
	                        	 SubPhoneTool subPhoneTool =new SubPhoneTool(ActivityModifyViceNumName.this,phoneHandler);
	                				   subPhoneTool.getAuthCode();
		                        } else if (CommonOpretion.getInstance().checkKey(ret.id)){
		                        	 msg.what = 100;
			                        hander.sendMessage(msg);
		                        } else {
		                        	 msg.what = 2;
			                        hander.sendMessage(msg);
		                        }
                		} else {
                			msg.what = 100;
	                        hander.sendMessage(msg);
	                	}
	            }
        	};
        	mmThread.start();
			}
	}
	
	 /**
	  * Handles replies from SubPhoneTool on the main thread: 1001 carries a new auth code, 1002 a
	  * message shown in a one-button dialog, 1003 a failure offering a retry.
	  */
	 public Handler phoneHandler = new Handler() {
	        public void handleMessage(Message msg) {
	        	if (loadingDialog != null && loadingDialog.isShow()) {
	        		loadingDialog.dismiss();
	            }
	        	switch (msg.what) 
	        	{
	        	case 1001:
	        		String authCode1=msg.obj.toString();
	        		// Saves again once a new auth code arrives: SubPhoneTool has stored it, so save()
	        		// sends the alias from its worker thread and reports the result to hander.
	        		save();
	        		break;
	        	case 1002:
        			String resultText02 ="";
					resultText02 =msg.getData().getString("msg");
        			dialogFactory.getDialog(ActivityModifyViceNumName.this, "提示", resultText02, "我知道了",
        					new OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					dialogFactory.dismissDialog();
        					
        				}
        			});
        			break;
	        	case 1003:
	        		loadingDialog.dismiss();
					// Retries are capped by the shared RequestUtil.requestCount: from 0 the user
					// can retry twice (0→1, 1→2); at 2 the dialog no longer appears. Cancel resets
					// the count to 0.
					if (RequestUtil.requestCount<2) {
						String resultText ="";
						resultText =msg.getData().getString("msg");
						dialogFactory.getDialog(ActivityModifyViceNumName.this, "提示", resultText, "再试一次",
								"取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialogFactory.dismissDialog();
										// save() is called before the count is raised; the
										// increment still lands before any reply, since the reply
										// is handled later on this same main thread.
										save();
										RequestUtil.requestCount++;
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialogFactory.dismissDialog();
										RequestUtil.requestCount =0;
									}
								});
					}


	        	}
	        }

	        };
	        
	        
	        int i =0;
	        Handler smsCodeHandler = new Handler() {
	    		public void handleMessage(Message msg) {
	    			switch (msg.what) 
	    			{
	    			case 1:
	    				String authCode=(String) msg.obj;
	    				final String mImsi = SIMSUtil.getIMSI(ActivityModifyViceNumName.this);
	    				break;
	    			default:
	    				break;
	    			}
	    		}
	    	};
	    	

}
