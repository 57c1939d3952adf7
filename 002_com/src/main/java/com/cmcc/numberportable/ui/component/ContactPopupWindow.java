/*
 * Wraps one PopupWindow that is built by one of three constructors: a full-width group list that
 * also carries a manage row and a handler, a single-row menu, or a multi-row menu sized to its
 * measured content. Each constructor inflates its layout, wires the caller's listeners and creates
 * the window; showPOPBottom and showPOPBottom2 then drop it 5 pixels below an anchor view. The
 * menu key closes the window, and on dismissal message 2 is sent once to the handler, which only
 * the group-list constructor sets. dismiss() also drops the context.
 */
package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.ContactMenuAdapter;
import com.cmcc.numberportable.bean.GroupBean;

import java.util.List;

public class ContactPopupWindow {

	Context context = null;

	private PopupWindow menuPopUp = null;
	/**
	 * Set only by the group-list constructor; the other two leave it null, so their dismissals
	 * send no message.
	 */
	Handler handler = null;

	public ContactPopupWindow(Context context, List<GroupBean> list,
			OnItemClickListener onItemClickListener,
			OnClickListener onClickListener, Handler mhandler,
			boolean displaystate) {

		this.context = context;
		handler = mhandler;

		LayoutInflater inflater = LayoutInflater.from(context);
		View popView = inflater.inflate(R.layout.contact_pop_grouplist, null);
		ListView listView = (ListView) popView.findViewById(R.id.lv_Items);

		// 点击弹窗背景时关闭
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuPopUp != null) {
					menuPopUp.dismiss();
				}
			}
		});
		RelativeLayout mRy = (RelativeLayout) popView
				.findViewById(R.id.layout_manage);

		// displaystate is passed straight to the adapter, which decides how group rows are drawn.
		ContactGroupShowAdapter mAdapter = new ContactGroupShowAdapter(context,
				list, displaystate);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(onItemClickListener);
		// The manage row uses the caller's click listener, while list rows use the item listener.
		mRy.setOnClickListener(onClickListener);
		initPOPWindowDown(popView);

	}

	public ContactPopupWindow(Context mContext, String[] items,
			OnClickListener onClickListener) {

		this.context = mContext;

		LayoutInflater inflater = LayoutInflater.from(context);

		View popView = inflater.inflate(R.layout.contact_pop_manage2, null);

		TextView mTextView = (TextView) popView
				.findViewById(R.id.contact_pop_tv);
		// Only the first item is shown, so items must contain at least one element.
		mTextView.setText(items[0]);

		popView.findViewById(R.id.contact_pop_ry).setOnClickListener(
				onClickListener);

		initPOPWindowRight(popView, true);
	}

	public ContactPopupWindow(Context context, String[] items,
			OnItemClickListener onItemClickListener,
			OnClickListener onClickListener) {

		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);
		View popView = inflater.inflate(R.layout.contact_pop_manage, null);
		ListView listView = (ListView) popView.findViewById(R.id.lv_Items);

		ContactMenuAdapter mAdapter = new ContactMenuAdapter(context, items);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(onItemClickListener);

		initPOPWindowRight(popView, false);
	}

	/***
	 * 弹出向下框
	 */
	private void initPOPWindowDown(View mview) {
		// Full width with height that wraps the content; the final true makes the window focusable
		// so it can receive key events.
		menuPopUp = new PopupWindow(mview, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		menuPopUp.setFocusable(true);
		menuPopUp.setOutsideTouchable(false);
		// A non-null background lets PopupWindow wrap the content in its own container, which
		// handles the back key.
		menuPopUp.setBackgroundDrawable(new BitmapDrawable());

		// 按键监听
		mview.setFocusableInTouchMode(true);
		mview.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// 弹窗显示时按菜单键关闭弹窗
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					// onKey fires for both key down and key up; the first event dismisses the
					// window and reports the key as handled, and once the window is closed later
					// events are not consumed.
					if (menuPopUp.isShowing()) {
						menuPopUp.dismiss();
						flag = true;
					}
				}
				return flag;
			}
		});

		// 触摸拦截器不消费事件
		TosatTouchInterceptor tosatTouchInterceptor = new TosatTouchInterceptor();
		menuPopUp.setTouchInterceptor((OnTouchListener) tosatTouchInterceptor);

		menuPopUp.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (handler != null)
					handler.sendEmptyMessage(2);
				// The handler is cleared after the first dismissal, so message 2 is sent at most
				// once per instance.
				handler = null;
			}
		});
	}

	/***
	 * 弹出向下框
	 */
	public void showPOPBottom(View v) {
		// The guard stops a second show call from reopening a window that is already open.
		if (!menuPopUp.isShowing()) {
			menuPopUp.showAsDropDown(v, 0, 5);
		}
	}

	private void initPOPWindowRight(View measureView, boolean isSingle) {

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// 测量弹窗内容的宽高
		measureView.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));

		ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The FILL_PARENT and WRAP_CONTENT values set just above are overwritten by the measured
		// size, so mParams only carries these numbers.
		mParams.width = measureView.getMeasuredWidth();
		mParams.height = measureView.getMeasuredHeight();
		// 创建PopupWindow：new PopupWindow(view, width, height)
		menuPopUp = new PopupWindow(measureView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		menuPopUp.setFocusable(true);
		menuPopUp.setOutsideTouchable(false);
		menuPopUp.setBackgroundDrawable(new BitmapDrawable());
		// 为PopupWindow设置合适的宽高
		int width = mParams.width;
		menuPopUp.setWidth(width);
		int hight = 0;
		// The single-row menu gets the fixed item_list_H height; the list menu keeps WRAP_CONTENT.
		if (isSingle) {
			hight = (int) context.getResources()
					.getDimension(R.dimen.item_list_H);
			menuPopUp.setHeight(hight);
		}

		// 按键监听
		measureView.setFocusableInTouchMode(true);
		measureView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// 弹窗显示时按菜单键关闭弹窗
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (menuPopUp.isShowing()) {
						menuPopUp.dismiss();
						flag = true;
					}
				}
				return flag;
			}
		});

		// 触摸拦截器不消费事件
		TosatTouchInterceptor tosatTouchInterceptor = new TosatTouchInterceptor();
		menuPopUp.setTouchInterceptor((OnTouchListener) tosatTouchInterceptor);

		menuPopUp.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (handler != null)
					handler.sendEmptyMessage(2);
				handler = null;
			}
		});

	}

	/***
	 * 弹出向下框
	 */
	public void showPOPBottom2(View v) {

		if (!menuPopUp.isShowing()) {
			menuPopUp.showAsDropDown(v, 0, 5);

		}
	}

	public void dismiss() {
		if (menuPopUp != null) {
			menuPopUp.dismiss();
		}
		// Clears the context, which is used only while a constructor builds the window.
		context = null;
	}

	/**
	 * Returns false for every touch, so touches go on to normal dispatch and the window's own
	 * outside-touch handling.
	 */
	private class TosatTouchInterceptor implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}

}
