/*
 * Shows a titled action menu in a popup built from popup_group, made of three clickable rows
 * tagged "add", "remove" and "modify". All three rows report to one caller listener, which tells
 * them apart by those tags. initPopWindow wraps the view in a focusable, content-sized PopupWindow
 * with an empty background, and show, hide, dismiss and isShow control it.
 */
package com.cmcc.numberportable.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcc.numberportable.R;

public class PopupGroup {
	private LayoutInflater inflater;
	private PopupWindow menuPopUp;
	public LinearLayout addMenberBtn;
	public LinearLayout removeMenberBtn;
	public LinearLayout modifyGroupnameBtn;
	public TextView titleTxtview;

	private boolean isBottomOrCenter = false;

	public PopupGroup(Context context, View.OnClickListener onClicklistener,String title) {
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.popup_group, null);
		
		addMenberBtn = (LinearLayout) view
				.findViewById(R.id.add_menber_btn);
		// Each row is a LinearLayout that setOnClickListener makes clickable, so the whole row
		// reacts to taps, not just its text.
		addMenberBtn.setOnClickListener(onClicklistener);
		// The listener can only identify rows by these strings; renaming a tag here means changing
		// the listener's checks with it.
		addMenberBtn.setTag("add");

		removeMenberBtn = (LinearLayout) view.findViewById(R.id.remove_menber_btn);
		removeMenberBtn.setOnClickListener(onClicklistener);
		removeMenberBtn.setTag("remove");
		modifyGroupnameBtn = (LinearLayout) view.findViewById(R.id.modify_groupname_btn);
		modifyGroupnameBtn.setOnClickListener(onClicklistener);
		modifyGroupnameBtn.setTag("modify");
		

		titleTxtview = (TextView) view.findViewById(R.id.title_txtview);
		titleTxtview.setText(title);

		initPopWindow(view);

	}

	private void initPopWindow(View view) {

		// Width and height follow the content, so the three rows and the title decide the popup's
		// size.
		menuPopUp = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		menuPopUp.setFocusable(true);
		menuPopUp.setOutsideTouchable(true);
		
		// On older platform versions a PopupWindow handles outside touches and the back key by
		// itself only when it has a background; an empty BitmapDrawable supplies one without
		// drawing anything, so the outside-touchable setting above takes effect.
		menuPopUp.setBackgroundDrawable(new BitmapDrawable());
		view.setFocusableInTouchMode(true);
		// the menu key closes the popup while it is showing
		view.setOnKeyListener( new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Fires on key-down and key-up: the first dismisses and returns true, the second
				// sees the window gone and returns false.
				boolean consumed =  false;
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& menuPopUp
								.isShowing()) {
					menuPopUp.dismiss();
					consumed =true;
				}
				return consumed;
			}
		});

	}

	public void show(View parent) {
		// Does nothing when already showing; otherwise isBottomOrCenter false centres the popup
		// and true pins it to the bottom centre.
		if (!menuPopUp.isShowing()&&!isBottomOrCenter) {
			menuPopUp.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else if (!menuPopUp.isShowing()&&isBottomOrCenter) {
			menuPopUp.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void hide() {
		if (menuPopUp.isShowing()) {
			menuPopUp.dismiss();
		}
	}

	public void dismiss() {
		if (menuPopUp != null) {
			menuPopUp.dismiss();
		}
	}

	public boolean isShow() {
		return menuPopUp.isShowing();
	}

	private class TosatTouchInterceptor implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			menuPopUp.dismiss();
			return false;
		}
	}
}
