/*
 * Floating call window showing the contact name or raw number, the number's home location, and
 * which vice number is dialing or ringing. getInstance returns the shared instance. show
 * (outgoing) or showTiming (incoming) inflates a fresh layout and adds it full-width at the top of
 * the screen. dismiss removes it and clears the shared instance, so the next getInstance builds a
 * new object for the new number. The close button calls dismiss.
 */
package com.cmcc.numberportable.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.contactProvider.ContactProvider;
import com.cmcc.numberportable.util.ContactUtil;
import com.cmcc.numberportable.utils.DensityUtil;
import com.welnodor.contactmanager.FindBelongTo;

import java.util.Timer;

public class CallRingingView implements View.OnClickListener,View.OnTouchListener{

	/**
	 * 是否单例化,外部获取单例对象方法，
	 * 调用this.show();显示来电视图
	 * 通话结束调用this.dismiss()隐藏来电视图
	 */
	private static CallRingingView  callringview = null;

	/**
	 * 来电视图
	 */
	View view;
	/**
	 *一下是来电界面上需要使用的控件 
	 * */
	ImageButton ringingcallclose;
	TextView ringing_person_number;
	TextView phonenubmerview;
	
	
	String number = "";
	
	/**
	 * window管理器
	 * */
	WindowManager windowmanager;

	/**
	 * window管理器的参数
	 * */
	WindowManager.LayoutParams params;
	
	/**
	 * 上下文
	 * */
	Context context;


	/***
	 * 构造方法，外部直接调用getInstance方法来获取单例化的view对象
	 */


	public CallRingingView(Context context, String number) {
		super();
		this.context = context;
		this.number = number;
		// The window manager is fetched once here and used by both adding and removing.
		windowmanager = (WindowManager) context.getSystemService("window");
	}
	
	public static CallRingingView getInstance(Context context, String number)
	{
		if(callringview==null)
		{
			callringview = new CallRingingView(context, number);
		}
		return callringview;
	}
	/**
	 * 呼出显示的view
	 * */
	public void show() {
		initRingCallWidget(true);
		setLayoutParams();
	}

	private Timer timer;
	
	/**
	 * @param iscallingout: true 表示呼出的电话， 否则为呼入的电话
	 */
	public void initRingCallWidget(boolean iscallingout){
		// Every call replaces the view field with a new layout, and dismiss removes only the view
		// in that field, so dismiss must run before showing again.
		view = LayoutInflater.from(context).inflate(R.layout.call_float_layout, null);		
		ringingcallclose = (ImageButton) view.findViewById(R.id.ringing_call_close);
		ringing_person_number = (TextView) view.findViewById(R.id.ringing_person_number);
		phonenubmerview = (TextView) view.findViewById(R.id.contacts_name);
		TextView belonging_to = (TextView) view.findViewById(R.id.belonging_to);

		
		// The name is looked up with the number after ContactUtil.getNumber; the raw number is
		// shown when no name is found.
		String name = ContactProvider.getContactNameByNumber(context, ContactUtil.getNumber(number));
		if(!TextUtils.isEmpty(name))
			phonenubmerview.setText(name);
		else
			phonenubmerview.setText(number);
		
		String belong_address = FindBelongTo.getAddressByNumber(ContactUtil.getNumber(number), context);
		if(TextUtils.isEmpty(belong_address))
			belong_address = "未知号码";
		belonging_to.setText(belong_address);
		
		ringingcallclose.setOnClickListener(this);
		String viceName = "";
		if(number != null){
			// Example: "1258321…" gives "副号2". Numbers without these prefixes leave viceName
			// empty, so the label shows empty quotes.
			if(number.startsWith("125831")){
				viceName = "副号1";
			}else if(number.startsWith("125832")){
				viceName = "副号2";
			}else if(number.startsWith("125833")){
				viceName = "副号3";
			}
		}
		
		if (iscallingout) {
			ringing_person_number.setText("“" + viceName + "”正在拨打");
		} else
			ringing_person_number.setText("“" + viceName + "”正在响铃");
	}

	/**
	 * 定时通话业务
	 * */
	public void showTiming() {
		initRingCallWidget(false);
		setLayoutParams();
	}

	/**
	 * 设置layoutParams
	 * */
	public void setLayoutParams(){
		params = new WindowManager.LayoutParams();

		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

		// 以下属性在Layout_Params中常见重力、坐标，宽高，透明等属性
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 窗口位置
		params.x = 0;
		params.y = 0;
		// 重力
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		// 宽高
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// A height of 365 dp converted to pixels for this device; the width fills the screen.
		params.height = DensityUtil.dpTopx(context, 365.0F);
		// 透明度，为了兼容部分手机采用以下格式
		params.format = PixelFormat.RGBA_8888;
		windowmanager.addView(view, params);
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				timer.cancel();
				dismiss() ;
				break;

			default:
				break;
			}
			
			
		}
	};

	/**
	 * 定时通话UI调用状态的变化
	 */
		//提示呼叫发团，未实现
	public void updateCallShowView() {

	}

	/**
	 * 通话结束调用此方法隐藏视图
	 * */
	public void dismiss() {
		// The shared instance is cleared even when the view was not showing.
		if (view != null && view.isShown()) {
			windowmanager.removeView(view);
		}
		callringview = null;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ringing_call_close:
			dismiss();
			break;
		default:
			break;
		}

	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
