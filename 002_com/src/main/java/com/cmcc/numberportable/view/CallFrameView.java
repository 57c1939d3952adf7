/*
 * Shows a small floating label that names the number in use, either the main number or a vice
 * number with its ID, removes it after ten seconds and lets the user drag it. The constructor
 * builds the text and inflates the layout. show adds the view through WindowManager, starts a
 * timer and attaches a drag listener. When the timer fires it posts message 1 to handler, which
 * cancels the timer and calls hideWindow.
 */
package com.cmcc.numberportable.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;

import java.util.Timer;
import java.util.TimerTask;

public class CallFrameView {

	//主要view
	View view = null ;
	
	//上下文
	Context context = null ;
	
	//窗口
	WindowManager wm = null ;
	
	WindowManager.LayoutParams params = null ;
	
	//同框副号码显示
	TextView frameContent = null ;
	
	
	Timer timer ;
	
	public CallFrameView(Context context,ViceNumberInfo vn) {
		this.context = context ;
		// Example: CallingID "0" keeps "主号"; CallingID "2" with Number "X" gives "副号2(X)".
		String content = "主号" ;
		if(vn!=null){
			if(!vn.CallingID.equals("0")){
				content = "副号"+vn.CallingID ;
			}
			String number = vn.Number ;
			if(number!=null && !number.equals("")){
				content = content+"("+number+")" ;
			}
		}
		view = LayoutInflater.from(context).inflate(R.layout.layout_callframe, null);
		frameContent = (TextView)view.findViewById(R.id.frame_content) ;
		frameContent.setText(content) ;
		 
	}
	
	public void show(){
		wm = (WindowManager) context.getSystemService("window");
		params = new WindowManager.LayoutParams();
		// System-level overlay. The flags let touches outside it reach other windows and keep it
		// from taking focus.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

		// 以下属性在Layout_Params中常见重力、坐标，宽高，透明等属性
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.x = 0;
		params.y = 20;
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.RGBA_8888;
		wm.addView(view, params);
		timer = new Timer();
		timer.schedule(new TimerTask() {		
			@Override
			public void run() {
				// The timer runs on its own thread, so hiding is passed to handler, which runs on
				// the thread that created this object.
				handler.sendEmptyMessage(1);
				
			}
		}, 10*1000l);
		
		view.setOnTouchListener(new View.OnTouchListener() {

			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				x = event.getRawX();
				y = event.getRawY();
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Stores the touch point inside the view plus half the view's size.
					// updateViewPosition subtracts this from the raw screen point to get the
					// window offset.
					mTouchStartY = event.getY() + view.getHeight() / 2;
					mTouchStartX = event.getX() + view.getWidth() / 2;
					break;

				case MotionEvent.ACTION_MOVE:
					updateViewPosition();		
					
					break;
				case MotionEvent.ACTION_UP:
					updateViewPosition();
					// Clears the offsets after release so the next drag starts from a fresh press.
					mTouchStartY = mTouchStartX = 0 ;
					break;
				}

				return true;
			}

			
		});
	}
	
	//触摸事件
	private float mTouchStartX;

	private float mTouchStartY;

	private float x;

	private float y;
	
	private void updateViewPosition() {
		params.x = (int) (x - mTouchStartX);
		params.y = (int) (y - mTouchStartY);
		wm.updateViewLayout(view, params);

	}
	
	/**
	 * 隐藏
	 */
	public void hideWindow(){		
		// The isShown check makes a second call, such as the timer firing after a manual hide,
		// skip removeView. wm is nulled afterwards, so show must run again before the view can
		// reappear.
		if (view != null && view.isShown()) {
			wm.removeView(view);
			if(timer!=null)
				timer.cancel();
		}
		wm = null;
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				timer.cancel();
				hideWindow() ;
				break;

			default:
				break;
			}
			
		}
	};
}
