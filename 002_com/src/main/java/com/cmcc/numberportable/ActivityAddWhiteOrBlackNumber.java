/*
 * Lets the user type one number and add it to the white or black list named by the number_type
 * extra, which defaults to 1. The add button checks that the input is non-empty and well formed,
 * then looks the number up through InterceptProvider. A number not yet stored is inserted, one
 * already on the same list counts as success, and one on the other list gets a tip instead.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.database.InterceptProvider;
import com.cmcc.numberportable.util.ContactUtil;
import com.cmcc.numberportable.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityAddWhiteOrBlackNumber extends Activity implements
		OnClickListener {
	EditText numberInput;
	Button addButton;
	ImageView backIcon;
	Intent intent;
	/**
	 * 1 selects tipMessages[0]; any other value selects tipMessages[1].
	 */
	int numberType;
	static final String[] tipMessages = {"先把黑名单 的人取消，然后再去添加到白名单","先把白名单 的人取消，然后再去添加到黑名单"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.input_white_or_black_number);
		
		initViews();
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

	private void initViews() {
		numberInput = (EditText) findViewById(R.id.editViceName);
		addButton = (Button) findViewById(R.id.add);
		backIcon = (ImageView) findViewById(R.id.goBack);
		
		backIcon.setOnClickListener(this);
		addButton.setOnClickListener(this);
		
		intent = getIntent();
		numberType = intent.getIntExtra("number_type", 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			onBackPressed();
			break;
		case R.id.add:
			String number = numberInput.getText().toString();
			if(TextUtils.isEmpty(number)){
				ToastUtil.show(this, "请输入号码");
				return;
			}
			if(!isValidNumber(number)){
				ToastUtil.show(this,"请输入正确的格式（号码1开头，长度为5-20位数字）");
				return;
			}
			
			InterceptProvider dao = new InterceptProvider(this);
			NumberListInfo info = new NumberListInfo();
			info.number = numberInput.getText().toString();
			info.type = numberType; 
			// The lookup uses the number normalised by ContactUtil.getNumber, while the inserted
			// entry keeps the raw input text.
			NumberListInfo temp = dao.getNumberListByTypeAndNumber(ContactUtil.getNumber(info.number));
			if (temp == null) {
				dao.addInterceptNumberList(info);
				ToastUtil.show(this,"添加成功！");
				onBackPressed();
			} else {
				// Already on the requested list: reported as success without inserting again.
				if (temp.type == numberType) {
					ToastUtil.show(this, "添加成功！");
					onBackPressed();
					return;
				}
				ToastUtil.show(this, tipMessages[numberType==1?0:1]);
			}

		// The add case has no break and falls through here, which only breaks.
		default:
			break;
		}
	}
	
	/**
	 * The whole string must be "1" followed by 4 to 19 digits, 5 to 20 characters in all: "10086"
	 * passes, "1234" (four characters) and "0123456" fail.
	 */
	private boolean isValidNumber(String number){
		String regex = "^(1){1}+(\\d){4,19}+";
		
		Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        
        return m.matches();
	}

}
