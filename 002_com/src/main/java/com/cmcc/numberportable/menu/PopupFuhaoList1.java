/*
 * Presents a selectable list in a popup built from the dialog_fuhao_list layout. The caller's list
 * of DialogFuhaoListAdapterBean items goes into a PopupFuhaoListAdapter1 that backs the ListView.
 * Row taps go to the caller's item listener, while the OK and cancel buttons share a second caller
 * listener that tells them apart by their tags. initPopWindow wraps the view in a focusable,
 * content-sized PopupWindow, which show, hide, dismiss and isShow then control.
 */
package com.cmcc.numberportable.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.util.List;

public class PopupFuhaoList1 {
	private LayoutInflater inflater;
	private PopupWindow menuPopUp;
	public ListView fuhaoList;
	public Button cancel;
	public Button ok;
	public TextView titleTxt;

	private boolean isBottomOrCenter = false;

	public PopupFuhaoList1(Context context,String title,List<PopupFuhaoListAdapter1.DialogFuhaoListAdapterBean> list,
			View.OnClickListener onClicklistener, AdapterView.OnItemClickListener itemClickListener) {
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.dialog_fuhao_list, null);
		cancel = (Button) view
				.findViewById(R.id.cancel);
		cancel.setOnClickListener(onClicklistener);
		// The tags are what the shared click listener must check to tell cancel from OK.
		cancel.setTag("cancel");

		ok = (Button) view.findViewById(R.id.ok);
		ok.setOnClickListener(onClicklistener);
		ok.setTag("ok");
		
		titleTxt = (TextView) view.findViewById(R.id.title_txt);
		titleTxt.setText(title);

		fuhaoList = (ListView) view.findViewById(R.id.fuhao_list);
		// A new adapter is made for each popup and given the caller's list before it is attached
		// to the ListView; row clicks go straight to the caller's item listener.
		PopupFuhaoListAdapter1 adapter = new PopupFuhaoListAdapter1(context);
		adapter.setList(list);
		fuhaoList.setAdapter(adapter);
		fuhaoList.setOnItemClickListener(itemClickListener);

		initPopWindow(view);

	}

	private void initPopWindow(View view) {

		// Width and height both follow the content, unlike the full-width add and delete popups,
		// so the list's rows set the dialog's size.
		menuPopUp = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		menuPopUp.setFocusable(true);
		menuPopUp.setOutsideTouchable(true);
		// Lets the content view take key events, so the menu-key listener below fires.
		view.setFocusableInTouchMode(true);
		// the menu key closes the popup while it is showing
		view.setOnKeyListener( new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Runs on both key-down and key-up: the down event dismisses and is consumed, the
				// up event finds the window closed and falls through with false.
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
		// Skipped if already showing; otherwise isBottomOrCenter picks centred (false) or
		// bottom-centred (true) placement.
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
