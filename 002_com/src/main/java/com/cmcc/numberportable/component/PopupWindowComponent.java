/*
 * Builds a focusable PopupWindow that closes on an outside touch or the back key. It keeps the
 * window, view and background in fields so dismissPopupWindow can close it and drop the
 * references.
 */
package com.cmcc.numberportable.component;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowComponent {
	/**
	 * 创建PopupWindow实例
	 */
	private PopupWindow popupWindow;
	/**
	 * 对话框和通知栏显示图标
	 */
	private Drawable drawable;
	/**
	 * 自定义布局的当前布局界面
	 */
	private View popupView;

	    /**
	     * 创建PopupWindow
	     * 
	     * @param view	自定义布局
	     * @param width		自定义布局宽度
	     * @param height	自定义布局高度
	     * @param animationStyle	窗口显示动画
	     * @param background	自定义布局背景
	     * @return	返回PopupWindow创建实例
	     */
		public PopupWindow getPopupWindow(View view, int width, int height, int	animationStyle, Drawable background) {
			this.popupView = view;
			this.drawable = background;
			
			// The last argument makes the window focusable so its content view can receive key
			// events.
			popupWindow = new PopupWindow(view, width, height, true);

	        popupWindow.setBackgroundDrawable(background);
	        // 让对话框可以被触摸
	        popupWindow.setTouchable(true);
	        
	        //设置为true外部点就可以关闭Popup窗口
	        popupWindow.setOutsideTouchable(true);
	        // An empty BitmapDrawable replaces a null background, while the field keeps the value
	        // that was passed in.
	        if(background == null)
	        	background = new BitmapDrawable();
	        popupWindow.setBackgroundDrawable(background);
	        if (animationStyle > 0)
	        	popupWindow.setAnimationStyle(animationStyle);

			// The view must be focusable in touch mode for keyListenerImpl to receive the back
			// key.
			view.setFocusableInTouchMode(true);
			view.setFocusable(true);
			view.setOnKeyListener(keyListenerImpl);

		        return popupWindow;
			}
		
		public void dismissPopupWindow(){
		    // Only a showing window is closed; otherwise the fields stay as they are.
		    if (popupWindow != null && popupWindow.isShowing()) {
		        popupWindow.dismiss();
		        if (popupView != null)
		            popupView = null;
		        if (drawable != null)
		            drawable = null;
		        popupWindow = null;
		    }
		}
		
		@SuppressWarnings("deprecation")
        private View.OnKeyListener keyListenerImpl = new View.OnKeyListener() {

	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	            boolean status = false;
	            //按下返回键时关闭Popup
	            if ((keyCode == KeyEvent.KEYCODE_BACK
	                    && event.getRepeatCount() == 0
	                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
	                // Reacts only to the first back-key press, ignoring repeats and key-up, and
	                // consumes it.
	                dismissPopupWindow();
	                status = true;
	            }
	            return  status;
	        }
	    };
		
}
