/*
 * Serves the intercept screen's actions for clearing spam lists and adding numbers to a block or
 * allow list. The clear methods delete nothing themselves and only call back into the
 * InterceptInterface the host supplied. The add methods load a menu string array and show it as a
 * list dialog from the model's DialogFactory. A row tap starts an activity whose extras pick the
 * source, then closes the dialog through that same factory.
 */
package com.cmcc.numberportable.intercept.model;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.InterceptAddInputActivity;
import com.cmcc.numberportable.activity.InterceptAddListActivity;
import com.cmcc.numberportable.dailog.DialogFactory;

public class InterceptModel {
	
	/**
	 * Used both to read resources and to call startActivity without FLAG_ACTIVITY_NEW_TASK, which
	 * Android only permits from an Activity context.
	 */
	private Context mContext;
	
	private InterceptInterface mInterface;
	
	/**
	 * Row handlers close the menu with this factory's dismissDialog, not with the returned Dialog,
	 * so the factory that built the dialog must be the one that dismisses it.
	 */
	private DialogFactory mDialogFactory;
	
	public InterceptModel(Context context,InterceptInterface interceptInterface) {
		mContext = context;
		mInterface = interceptInterface;
		mDialogFactory = new DialogFactory();
	}
	
	public interface InterceptInterface{
		
		void setAddOrClearBtn(int mClicked, int resId);

		void onEventDeleteAllSpamSMS();

		void onEventDeleteAllHarassingPhone();

	}


	/**
	 * 清空骚扰短信
	 */
	public void clearSpamSMS(){
		// The host owns the deletion and any confirmation; this model only forwards the request.
		mInterface.onEventDeleteAllSpamSMS();
	}

	/**
	 * 清空骚扰电话
	 */

	public void clearHarassingPhone() {
		mInterface.onEventDeleteAllHarassingPhone();
	}

	/**
	 * 添加拦截黑名单
	 */
	public void addBlackNumber() {
		String[] arr_menu = mContext.getResources().getStringArray(R.array.add_black_number_menu);
		Dialog dialog = mDialogFactory.getListViewDialog(mContext, "添加黑名单", arr_menu, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// Rows map to extras as 0 → add_type 0, 1 → add_type 2 and 2 → add_type 1, each
				// with add_white false; row 3 opens the manual input screen with number_type 2.
				// Any other position does nothing and leaves the menu open.
				switch (position) {
				case 0:
					Intent intent = new Intent(mContext, InterceptAddListActivity.class);
					intent.putExtra("add_type", 0);
					intent.putExtra("add_white", false);
					mContext.startActivity(intent);
					mDialogFactory.dismissDialog();
					break;
				case 1:
					intent = new Intent(mContext, InterceptAddListActivity.class);
					intent.putExtra("add_type", 2);
					intent.putExtra("add_white", false);
					mContext.startActivity(intent);
					mDialogFactory.dismissDialog();
					break;
				case 2:
					intent = new Intent(mContext, InterceptAddListActivity.class);
					intent.putExtra("add_type", 1);
					intent.putExtra("add_white", false);
					mContext.startActivity(intent);
					mDialogFactory.dismissDialog();
					break;

				case 3:
					intent = new Intent(mContext, InterceptAddInputActivity.class);
					intent.putExtra("number_type", 2);
					mContext.startActivity(intent);
					mDialogFactory.dismissDialog();
					break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * 添加拦截白名单
	 */
	public void addWhiteNumber() {
		String[] arr_menu = mContext.getResources().getStringArray(R.array.add_black_number_menu);
		Dialog dialog = mDialogFactory.getListViewDialog(mContext, "添加白名单", arr_menu, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// Same menu array and row-to-add_type mapping as addBlackNumber, except that
				// add_white is true and row 3 passes number_type 1.
				switch (position) {
				case 0:
					Intent intent = new Intent(mContext, InterceptAddListActivity.class);
					intent.putExtra("add_type", 0);
					intent.putExtra("add_white", true);
					mContext.startActivity(intent);
					mDialogFactory.dismissDialog();
					break;
				case 1:
					intent = new Intent(mContext, InterceptAddListActivity.class);
					intent.putExtra("add_type", 2);
					intent.putExtra("add_white", true);
					mContext.startActivity(intent);
					mDialogFactory.dismissDialog();
					break;
				case 2:
					intent = new Intent(mContext, InterceptAddListActivity.class);
					intent.putExtra("add_type", 1);
					intent.putExtra("add_white", true);
					mContext.startActivity(intent);
					mDialogFactory.dismissDialog();
					break;
				case 3:
					intent = new Intent(mContext, InterceptAddInputActivity.class);
					intent.putExtra("number_type", 1);
					mContext.startActivity(intent);
					mDialogFactory.dismissDialog();
					break;
				}
			}
		});
		dialog.show();
	}

}
