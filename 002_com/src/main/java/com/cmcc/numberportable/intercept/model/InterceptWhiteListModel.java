/*
 * Loads the white-listed numbers (list type 1) from InterceptProvider and hands them to the
 * caller's callback. Item clicks open a menu whose first entry removes the number. Removal deletes
 * the row by id, refreshes at once, and also queues a refresh message on WhiteListHandler, so the
 * callback receives the list twice.
 */
package com.cmcc.numberportable.intercept.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.utils.ContactNameUtil;

import java.util.ArrayList;

public class InterceptWhiteListModel {
	public interface InterceptWhiteListInterface{
		void onEventRefreshListView(ArrayList<NumberListInfo> datas);
	}
	private Context mContext;
	private InterceptProvider mProvider;
	private InterceptWhiteListInterface mInterface;
	private DialogFactory mDialogFactory;
	private WhiteListHandler mHandler;
	public InterceptWhiteListModel(Context context,InterceptWhiteListInterface mInterface){
		mContext=context;
		this.mInterface=mInterface;
		mProvider=new InterceptProvider(mContext);
		mDialogFactory=new DialogFactory();
		// Handler's no-argument constructor binds to the current thread's Looper, so the model
		// must be created on a thread that has one, normally the main thread.
		mHandler=new WhiteListHandler();
	}
	public void refreshListView(){
		// type 1: white list
		ArrayList<NumberListInfo> datas=mProvider.queryAllNumberListByType(1);
		mInterface.onEventRefreshListView(datas);
	}
	/**
	 * Runs the same query as refreshListView but returns the list without notifying the callback.
	 */
	public ArrayList<NumberListInfo> getDatas(){
		return mProvider.queryAllNumberListByType(1);
	}
	private void deleteWhiteList(NumberListInfo nlinfo)
	{
		mProvider.deleteNumberListById(nlinfo._id);
		Toast.makeText(mContext,"移除成功", Toast.LENGTH_SHORT).show();
		refreshListView();
	}
	final static int REFRESH_LISTVIEW=0;
	class WhiteListHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LISTVIEW:
				refreshListView();
				break;
			}
		}
		
	}
	public void onEventItemClick(final NumberListInfo item) {
		// Only the first menu entry acts; tapping any other entry leaves the dialog open. The
		// dialog title is the contact name looked up from the number.
		final Dialog listViewDialog=mDialogFactory.getListViewDialog(mContext, ContactNameUtil.getContactName(item.number), mContext.getResources().getStringArray(R.array.white_number_popuwindow_menu), new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					deleteWhiteList(item);
					mHandler.sendEmptyMessage(InterceptWhiteListModel.REFRESH_LISTVIEW);
					mDialogFactory.dismissDialog();
					break;
				}
			}
			
		});
		listViewDialog.show();
	}
}
