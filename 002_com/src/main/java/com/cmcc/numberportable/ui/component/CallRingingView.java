/*
 * Shows a floating card over other apps for one phone number during a call. The card gives the
 * contact name (or the number), which vice number the call uses, a calling or ringing status, and
 * the home location next to a locally stored mark. show() and showTiming() first build the view
 * and then attach it to the WindowManager. They then start a thread that sleeps 15 seconds and
 * posts message 1 to the handler, which calls dismiss(). A network query thread can post message 2
 * carrying a MarkNumber, whose markContent replaces the local mark. dismiss() detaches the view
 * and clears the static instance.
 */
package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zentezo.strangecallssdk.StrangeCallsManager;
import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.StrangeCallsUtil;
import com.welnodor.contactmanager.FindBelongTo;

import java.util.ArrayList;

public class CallRingingView implements View.OnClickListener,View.OnTouchListener{
	
	View view;
	Context context;
	WindowManager windowmanager;
	WindowManager.LayoutParams  params;
	ImageButton ringingcallclose;
	TextView ringing_person_number;
	TextView phonenubmerview;
	TextView belonging_to;
	TextView calling_status;
	/**
	 * Static and reassigned on every initRingCallWidget call, so every instance sees the list from
	 * the latest bind.
	 */
	public static ArrayList<ViceNumberInfo> viceNumberList;
	/**
	 * The single shared card; dismiss() resets it to null.
	 */
	private static CallRingingView callringview;
	
	String number = "";

	
	public CallRingingView(Context context, String number) {
		this.context = context;
		this.number = number;
		windowmanager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * 获取单例对象
	 * @param context
	 * @param number
	 * @return
	 */
	public static CallRingingView getInstance(Context context, String number){
		// An existing instance is returned as is, and the new context and number are ignored. Only
		// after dismiss() clears it does the next call build a card for the new number.
		if(callringview == null){
			callringview = new CallRingingView(context, number);
		}
		return callringview;
	}
	

	
	/**
	 * Order matters: initRingCallWidget must create the view before setLayoutParams passes it to
	 * addView.
	 */
	public void show() {
		/* 初始化来电对话框*/
		initRingCallWidget(true);
		/* 设置来电对话框参数 */
		setLayoutParams();
		//创建线程
		callDialogThread = new CallDialogThread();
		//将线程附加到 dialogshowThread
		thread = new Thread(callDialogThread);
		thread.start(); 
	}	
	String belong_address = ""; 
	
	


	/**初始化来电对话框控件
	 * @param isRedcalled 为true时显示“正在呼叫...”，否则显示“正在响铃...”
	 */
	@SuppressWarnings("unchecked")
	public void initRingCallWidget(boolean isRedcalled) {
		LayoutInflater inflater = LayoutInflater.from(context); 
		view = inflater.inflate(R.layout.call_float_layout, null);
		ringingcallclose = (ImageButton)view.findViewById(R.id.ringing_call_close);
		ringing_person_number = (TextView)view.findViewById(R.id.ringing_person_number);
		phonenubmerview = (TextView) view.findViewById(R.id.contacts_name);
		belonging_to = (TextView) view.findViewById(R.id.belonging_to);
		calling_status = (TextView) view.findViewById(R.id.calling_status);
		//根据电话号去联系人信息集合中找对应的联系人
		String number = ContactUtil.getNumber(this.number);
		// The map is keyed by the number after ContactUtil.getNumber, and element 1 of its value
		// array holds the display name.
		Object[] objectNum = GlobalData.getContactsIdNumberMap().get(number);
		String name = null;
		if(objectNum != null){
			name = objectNum[1].toString();
		}else{
			name = ChooseContactHelper.getContactName(context, this.number);
		}
		if(!TextUtils.isEmpty(name) ){
			phonenubmerview.setText(name);
		}else{
			// Without a name, the normalized number is shown, not the raw one held in the field.
			phonenubmerview.setText(number);
		}
		ringingcallclose.setOnClickListener(this);
		
		//本机所拥有的副号
		viceNumberList = ViceNumberUtil.getViceNumberList(context);
		String viceNumberName = "";
		if(this.number != null){
			// The prefix picks a CallingID. The loop keeps the NickName of the last matching
			// entry, and a fixed label is used when none is found or it is empty. For example,
			// "1258315551234" looks up CallingID "1". Numbers with none of the three prefixes
			// leave the label blank.
			if(this.number.startsWith("125831")){//判断是副号1
				for (ViceNumberInfo viceNubmerInfo : viceNumberList) {
					if(viceNubmerInfo.CallingID.equals("1")) {
						viceNumberName = viceNubmerInfo.NickName;
					}
				}
				if(TextUtils.isEmpty(viceNumberName)){
					viceNumberName = "副号1";
				}
			}else if(this.number.startsWith("125832")){//判断是副号2
				for (ViceNumberInfo viceNubmerInfo : viceNumberList) {
					if(viceNubmerInfo.CallingID.equals("2")) {
						viceNumberName = viceNubmerInfo.NickName;
					}
				}
				if(TextUtils.isEmpty(viceNumberName)){
					viceNumberName = "副号2";
				}
			}else if(this.number.startsWith("125833")){//判断是副号3
				for (ViceNumberInfo viceNubmerInfo : viceNumberList) {
					if(viceNubmerInfo.CallingID.equals("3")) {
						viceNumberName = viceNubmerInfo.NickName;
					}
				}
				if(TextUtils.isEmpty(viceNumberName)){
					viceNumberName = "副号3";
				}
			}
		}
		ringing_person_number.setText(viceNumberName);
		
		
		String callStatus = isRedcalled?"正在呼叫...":"正在响铃...";
		calling_status.setText(callStatus);
		
		//从本地库获取标记的内容
		String markContentFromLocal = StrangeCallsUtil.getMarkContentFromLocal(number);
		
		//从本地库获取归属地
		belong_address = FindBelongTo.getAddressByNumber(ContactUtil.getNumber(this.number),context);
		if(TextUtils.isEmpty(belong_address)){
			belong_address = "未知号码";
		}
		// The home location and the mark are joined by two spaces. The handler's case 2 rebuilds
		// this text from belong_address, which is why that value is kept in a field.
		belonging_to.setText(belong_address + "  "+markContentFromLocal);
	}
	
	/**
	 * 设置来电对话框参数
	 */
	@SuppressWarnings("deprecation")
	public void setLayoutParams() {

		//LayoutParams包含一些窗口的位置，宽高，背景等属性。
		params = new WindowManager.LayoutParams();
		//需要权限
		// <uses-permission android:name="android.permission.SYSTEM_ALERT_WINDOW"/>
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		
		//用以指定窗口的显示位置
		params.gravity = Gravity.CENTER | Gravity.TOP;
		
		//不抢占焦点，不阻塞事件传递到后面的窗口
		params.flags = 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
			  | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		
		
		params.x = 0;
		params.y = 0;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;		//自适应宽度
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;		//自适应高度
		params.format = PixelFormat.RGBA_8888;
		windowmanager.addView(view, params);
		
	}	private CallDialogThread callDialogThread;
		private Thread thread;
		public class CallDialogThread implements Runnable{
			@Override
			public void run() {
				try {//线程睡眠15秒，向handler发送消息关闭对话框
					// Waits 15000 ms, then posts what=1 so that the main-thread handler closes the
					// card.
					Thread.sleep(15000);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**显示对话框，状态为正在响铃
		 * 
		 */
		public void showTiming(){
			
			/* 初始化来电对话框*/
			initRingCallWidget(false);
			/* 设置来电对话框参数 */
			setLayoutParams();
			//创建线程
			callDialogThread = new CallDialogThread();
			//将线程附加到 dialogshowThread
			thread = new Thread(callDialogThread);
			//启动线程
			thread.start();
		}	
		
		public void updateCallShowView(){
		}
		
	/**
	 * 从网络查询已标记号码的信息
	 *
	 */
	class QueryNumNetThread extends Thread {
		private static final String TAG = "QueryNumNetThread";
		String number;
		 QueryNumNetThread(String number){
			this.number = number;
		}
		 
		@Override
		public void run() {
			try {
				//从网络查询目标号码的标记信息
				MarkNumber number = StrangeCallsManager.getInstance().QueryNumberFromNet(this.number);
				//向消息栈中发送消息 用来处理
				Message msg = handler.obtainMessage();
				msg.obj = number;
				msg.what = 2;
				handler.sendMessage(msg);
				Log.d(TAG,"QueryNumNetThread   markNumber : " + number);
				if(number != null){
					Log.d(TAG,"QueryNumLocalThread  网络  markNumber : \n" 
							+" 类型type: "+number.type
							+"\n 信息来源 number："+number.number
							+"\n 信息内容markContent: "+number.markContent
							+"\n 信息来源 markSource："+number.markSource
							+"\n 标记人数markTotal: "+number.markTotal + "\n");
				}
	           
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.run();
		}		
	}
		
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Case 1 is the timeout close. Case 2 updates only the location line and leaves the
			// other texts as they are.
			switch(msg.what){
			case 1:
				//超时关闭对话框
				dismiss();
				break;
			case 2:
				MarkNumber markNumber = (MarkNumber)msg.obj;
				if(markNumber != null){
					if(markNumber.markContent != null){
						belonging_to.setText(belong_address + "  "+markNumber.markContent);
					}else{
						return;
					}
				}else{
					return;
				}
				break;
			}
		}
	};


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events to normal handling.
		return false;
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

	/**
	 * The view is hidden first and removed only while it still has a parent. A second call
	 * therefore skips removeView for a view that is already detached.
	 */
	public void dismiss() {
		if (view != null) {
			view.setVisibility(View.GONE);
			// 仍挂在窗口上时移除
			if (view.getParent() != null) {
				windowmanager.removeView(view);
			}
		}
		// Clearing the singleton lets the next getInstance build a fresh card with the new number.
		callringview = null;
	}
		
}
