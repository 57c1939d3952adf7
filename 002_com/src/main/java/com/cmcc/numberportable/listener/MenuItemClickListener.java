/*
 * Handles taps on the call-detail popup menu and picks an action by menu position and by type:
 * type 0 acts on the first number only, while type 1 also offers contact deletion and acts on
 * every number. Actions open confirmation or list dialogs and write to the call log, the intercept
 * store and the contact stores. Results come back either directly, through toasts and the adapter,
 * or as messages posted to the two handlers the owner supplies. setCpw must be called before the
 * first tap, because onItemClick dismisses that popup first.
 */
package com.cmcc.numberportable.listener;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.CallDetailActivity;
import com.cmcc.numberportable.adapter.CallDetailAdapter;
import com.cmcc.numberportable.bean.DialRecordData;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.contactProvider.ContactProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.ui.component.ContactPopupWindow;
import com.cmcc.numberportable.ui.component.MarkNumberDialog;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.SmsUtil;
import com.cmcc.numberportable.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {
	
	private Activity mContext ;
	private int type;
	private ArrayList<DialRecordData> allNumCallList;
	private String[] strangerNum;
	private boolean isinwhite;
	private boolean isaddsign;
	private boolean isinblack;
	private CallDetailAdapter adapter;
	
	private Handler handler;
	private Dialog inputdialog;
	private Handler mhandler;
	private ContactPopupWindow cpw;
	/**
	 * This field's type is the DialogFactory from the dialog package, unlike the imported one used
	 * for dialogFactory1 to dialogFactory4; it drives both blacklist confirmations.
	 */
	private com.cmcc.numberportable.dialog.DialogFactory dialogFactory = null;
	private InterceptProvider mprovider;
	private int contactId;
	private DialogGuide loadingDialog=null;
			
	public MenuItemClickListener(Activity context,
	int type,
	ArrayList<DialRecordData> allNumCallList,
	String[] strangerNum,
	boolean isinwhite,
	boolean isaddsign,
	CallDetailAdapter adapter,
	Handler handler,
	Dialog inputdialog,
	Handler mhandler,
	com.cmcc.numberportable.dialog.DialogFactory dialogFactory,
	InterceptProvider mprovider,
	boolean isinblack,
	int contactId,
	DialogGuide loadingDialog)
	{
		this.mContext=context;
		this.type=type;
		this.allNumCallList=allNumCallList;
		this.strangerNum=strangerNum;
		this.isinwhite=isinwhite;
		this.isaddsign=isaddsign;
		this.adapter=adapter;
		this.handler=handler;
		this.inputdialog=inputdialog;
		this.mhandler=mhandler;
		this.mprovider=mprovider;
		this.isinblack=isinblack;
		this.contactId=contactId;
		this.loadingDialog=loadingDialog;
		this.dialogFactory = dialogFactory;
		
		// Each flow calls dismissDialog on its own factory instance. The null initializers
		// declared below run before this constructor body, so these assignments are the values
		// that remain.
		dialogFactory1 = new DialogFactory();
		dialogFactory2 = new DialogFactory();
		dialogFactory3 = new DialogFactory();
		dialogFactory4 = new DialogFactory();
	}

	//标记到某个分组
	private DialogFactory dialogFactory1 = null;
	//自己输入标记名称
	private DialogFactory dialogFactory2 = null;
	private DialogFactory dialogFactory3 = null;
	private DialogFactory dialogFactory4 = null;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// cpw must have been set through setCpw, or this throws a NullPointerException.
		cpw.dismiss();

		// Types other than 0 and 1, and positions other than 0 to 3, do nothing beyond closing the
		// popup.
		if(type == 0){
			switch (position) {
			case 0:
				deleteCallLog(allNumCallList,-1);
				break;
			case 1:
				addOrRemoveSign(strangerNum[0]);
				break;
			case 2:
				// A number still on the white list is refused with a toast instead of being
				// blacklisted.
				if(isinwhite)
				  ToastUtil.showToastAtBottom(mContext, "先把白名单 的人取消，然后再去添加到黑名单");
				else 
				 addOrRemoveblacklist(strangerNum[0]);
				break;
			case 3:
				// Position 3 is decided by the item's label text, so the menu must carry one of
				// the two labels compared here; any other label does nothing.
				String mark = parent.getAdapter().getItem(position).toString();
				if("标记号码".equals(mark)){
					markNumber();
				}else if("取消标记".equals(mark)){
					cleanMarkNumber();
				}
				break;
			}
		}else if(type == 1){
			switch (position) {
			case 0:
				deleteContact();
				break;
			case 1:
				deleteCallLog(allNumCallList,-1);
				break;
			case 2:
				// Unlike type 0, the whole strangerNum array is passed, so every number of the
				// contact is added or removed.
				if(isinwhite)
					  ToastUtil.showToastAtBottom(mContext, "先把白名单 的人取消，然后再去添加到黑名单");
				else 
					 addOrRemoveblacklist(strangerNum);
				break;
			case 3:
				String mark = parent.getAdapter().getItem(position).toString();
				if("标记号码".equals(mark)){
					markNumber();
				}else if("取消标记".equals(mark)){
					cleanMarkNumber();
				}
				break;
			};
		}
	}

	/**
	 * 标记号码
	 */
	public void markNumber(){
		// The chosen mark is only posted to mhandler as what 2, arg1 2, with the mark text as obj;
		// nothing is stored here.
		MarkNumberDialog dialog = new MarkNumberDialog(mContext);
		dialog.setMarkResult(new MarkNumberDialog.MarkResult() {
			@Override
			public void onMarkResult(String mark) {
				Message msg = new Message();
				msg.arg1=2;
				msg.what=2;
				msg.obj=mark;
				mhandler.sendMessage(msg);
			}
		});
		dialog.show();
	}
	
	/**
	 * 号码 取消标记
	 */
	private void cleanMarkNumber(){
		// Only posts what 4 with arg2 2 to mhandler; the clearing itself is left to that handler.
		Message msg = new Message();
		msg.what = 4;
		msg.arg2 = 2;
		mhandler.sendMessage(msg);
	}
	
	/** 删除指定通话记录
	 * @param position
	 */
	private void deleteCallLog(final ArrayList<DialRecordData> dialRecordDatas,final int position){
		
		BuriedPoint.getInstance().onEventForAnalyze(mContext, "1200335");
		MobclickAgent.onEvent(mContext, "1200335");
		
		// This check comes after the analytics events, so those are recorded even when nothing is
		// deleted. With an empty list, deleteCharAt below would strip the opening parenthesis,
		// leaving "_id in  )".
		if (dialRecordDatas == null || dialRecordDatas.size() == 0) {
			return;
		}
		int size = dialRecordDatas.size();
		
		// Builds one placeholder per record. With position -1 and three records the loop leaves
		// "_id in ( ?, ?, ?,"; the trailing comma is dropped and " )" closes it, binding the three
		// call ids. Any other position binds only that record's id.
		final StringBuffer where = new StringBuffer("_id in (");
		final String[] selection = new String[position==-1?size:1];
		for (int i = 0; i < (position==-1?size:1); i++) {
			where.append(" ?,");
			selection[i] = dialRecordDatas.get(position==-1?i:position).getCallId();
		}
		where.deleteCharAt(where.length() - 1).append(" )");
		
		dialogFactory3.getTwoButtonDialog(mContext,
				position==-1?mContext.getString(R.string.clear_callrecord):"删除通话记录",
				position==-1?mContext.getString(R.string.sure_clear_this_record):"确定删除该条该条记录？" , 
				mContext.getString(R.string.yes), 
				mContext.getString(R.string.no),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//删除Calls数据库通话记录
						mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI,where.toString(),selection);
						Toast.makeText(mContext, position==-1?mContext.getString(R.string.clear_callrecord_sucess):"删除成功！", Toast.LENGTH_SHORT).show();
						dialogFactory3.dismissDialog();
						//刷新
						if(position!=-1){
							allNumCallList.remove(position);
						}
						// The delete-all case, or a list emptied by this removal, goes through
						// gotoCallListActivity, which also asks CallDetailActivity to reload; a
						// list with records left only clears and redraws the adapter.
						if(position==-1||allNumCallList.size()<1){
							gotoCallListActivity();
						}else{
							adapter.cleanDatas();
							adapter.notifyDataSetChanged();
						}
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFactory3.dismissDialog();
					}
				});
	}

	/**
	 * 号码 标记接口
	 * @param phonenumber
	 */
	private void addOrRemoveSign(String phonenumber) {
		// When the number is already marked, only empty message 2 goes to handler; otherwise a
		// list of sign labels is shown.
		if (isaddsign) {
			handler.sendEmptyMessage(2);
		} else {
			BuriedPoint.getInstance().onEventForAnalyze(mContext, "1200110");
			MobclickAgent.onEvent(mContext,"1200110");
			
			final String title = "标记" + phonenumber + "为";
			final String[] datas = mContext.getResources().getStringArray(R.array.sign_list_items);
			dialogFactory1.getListViewDialog(mContext,
					title, datas,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The fifth entry opens a free-text dialog wired to mhandler with code
							// 5, and its result replaces inputdialog. Any other entry posts what 1
							// with that entry's label to mhandler. Either way the list dialog
							// closes.
							if (position == 4) {
									inputdialog = dialogFactory2.getDialog(mContext,title,
									"确定","取消",mhandler,5);
							} else {
								Message message = Message.obtain();
								message.obj = datas[position];
								message.what = 1;
								mhandler.sendMessage(message);
							}
							dialogFactory1.dismissDialog();
						}

					});
		}
	}
	/**
	 *  详细通话 添加黑名单
	 * @param phonenumber
	 */

	private void addOrRemoveblacklist(final String[] phonenumber) {
		BuriedPoint.getInstance().onEventForAnalyze(mContext, "1200336");
		MobclickAgent.onEvent(mContext, "1200336");
		
		// A null array does nothing beyond the analytics events above.
		if (phonenumber != null) {
				if (isinblack)
				{
					dialogFactory.getTwoButtonDialog(mContext, mContext.getString(R.string.delete_black_number),
		    				"确定要把该号码移出黑名单，并将被拦截的短信恢复到短信收件箱中?", 
		    				mContext.getString(R.string.yes), 
		    				mContext.getString(R.string.no), 
		    				new View.OnClickListener(){
				    			@Override
				    			public void onClick(View v) {
				    		   // Each number is removed and its messages restored one by one, and
				    		   // a single toast follows the whole loop.
				    		   for (String string : phonenumber) {
								NumberListInfo temp = new NumberListInfo();
								temp.number = string;
								temp.type = 2;
								deleteandRecoverBlackList(temp);
								}	
				    			dialogFactory.dismissDialog();
								Toast.makeText(mContext, "成功从黑名单中移出该电话号码",
										Toast.LENGTH_SHORT).show();
				    			}
		    		},
		    		new View.OnClickListener(){
		    			@Override
		    			public void onClick(View v) {
		    				dialogFactory.dismissDialog();
		    			}
		    		});
				} else {
					
					// An unset or empty VERSION_SDK leaves 0, which takes the else branch without
					// the default-SMS check; a non-numeric value makes parseInt throw.
					int version_sdk = 0;
			        if(GlobalData.VERSION_SDK != null && !"".equals(GlobalData.VERSION_SDK)) {
			        	version_sdk = Integer.parseInt(GlobalData.VERSION_SDK);
			        }
			        String myPackageName  = mContext.getPackageName();
					// From API 19 on, numbers are added only when this app is the default SMS
					// package. For example, with VERSION_SDK "21" and another app as default, a
					// toast is shown and nothing is stored.
					if (version_sdk >= 19) {
						if (!myPackageName.equals(Telephony.Sms.getDefaultSmsPackage(mContext))) {
							ToastUtil.showToastAtBottom(mContext,"请您将和多号设置为默认短信应用才可使用此功能");
						} else {
							// Each number is stored with type 2 through addInterceptNumberList.
							for(int i = 0;i<phonenumber.length;i++){
							NumberListInfo info = new NumberListInfo();
							info.number = phonenumber[i];
							info.type = 2;
							mprovider.addInterceptNumberList(info);
							}
							Toast.makeText(mContext, "成功添加黑名单", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						for(int i = 0;i<phonenumber.length;i++){
						NumberListInfo info = new NumberListInfo();
						info.number = phonenumber[i];
						info.type = 2;
						mprovider.addInterceptNumberList(info);
						}
						Toast.makeText(mContext, "成功添加黑名单", Toast.LENGTH_SHORT)
								.show();
					}
				}
		}
	}
/**
 * 删除联系人
 */
	protected void deleteContact() {
		BuriedPoint.getInstance().onEventForAnalyze(mContext, "1200331");
		MobclickAgent.onEvent(mContext, "1200331");
		
		// Confirming closes the dialog and starts toDeleteContact; cancelling only closes it.
		dialogFactory4.getTwoButtonDialog(
				mContext, mContext.getString(R.string.delete_tips),
				mContext.getString(R.string.sure_delete),
				mContext.getString(R.string.yes),
				mContext.getString(R.string.no),
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogFactory4.dismissDialog();
						toDeleteContact();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogFactory4.dismissDialog();
					}
				});
	}
	/**
	 * 添加黑名单
	 * @param phonenumber
	 */
	private void addOrRemoveblacklist(final String phonenumber) {
		// Follows the same flow as the array version for a single number, but records no analytics
		// events.
		if (phonenumber != null) {
				if (isinblack)
				{
					dialogFactory.getTwoButtonDialog(mContext, mContext.getString(R.string.delete_black_number),
		    				"确定要把该号码移出黑名单，并将被拦截的短信恢复到短信收件箱中?", 
		    				mContext.getString(R.string.yes), 
		    				mContext.getString(R.string.no), 
		    				new View.OnClickListener(){
				    			@Override
				    			public void onClick(View v) {
				    		NumberListInfo temp = new NumberListInfo();
				    		temp.number = phonenumber;
				    		temp.type = 2;
							deleteandRecoverBlackList(temp);
							 dialogFactory.dismissDialog();
							 Toast.makeText(mContext, "成功从黑名单中移出该电话号码",
								Toast.LENGTH_SHORT).show();
				    			}
		    		},
		    		new View.OnClickListener(){
		    			@Override
		    			public void onClick(View v) {
		    				dialogFactory.dismissDialog();
		    			}
		    		});
				} else {
					// The version here comes from GlobalData, while deleteandRecoverBlackList
					// checks Build.VERSION.SDK_INT.
					int version_sdk = 0;
			        if(GlobalData.VERSION_SDK != null && !"".equals(GlobalData.VERSION_SDK)) {
			        	version_sdk = Integer.parseInt(GlobalData.VERSION_SDK);
			        }
			        String myPackageName  = mContext.getPackageName();
					if (version_sdk >= 19) {
						if (!myPackageName.equals(Telephony.Sms.getDefaultSmsPackage(mContext))) {
							ToastUtil.showToastAtBottom(mContext,"请您将和多号设置为默认短信应用才可使用此功能");
						} else {
							NumberListInfo info = new NumberListInfo();
							info.number = phonenumber;
							info.type = 2;
							mprovider.addInterceptNumberList(info);
							Toast.makeText(mContext, "成功添加黑名单", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						NumberListInfo info = new NumberListInfo();
						info.number = phonenumber;
						info.type = 2;
						mprovider.addInterceptNumberList(info);
						Toast.makeText(mContext, "成功添加黑名单", Toast.LENGTH_SHORT)
								.show();
					}
				}
		}
	}
	protected void gotoCallListActivity() {
		// Clears the adapter first; the reload happens only when the context is a
		// CallDetailActivity, otherwise the list just stays empty.
		adapter.cleanDatas();
		adapter.notifyDataSetChanged();
		if(mContext instanceof CallDetailActivity)
			((CallDetailActivity)mContext).refreshDatas();
	}

	/**
	 * Removes the number before restoring its messages, which stay intercepted when the SMS store
	 * is not writable by this app; each message is written back before its
	 * intercepted copy is deleted, so a failure part way leaves the rest still stored.
	 */
	protected void deleteandRecoverBlackList(NumberListInfo numinfo)
	{
		String number=numinfo.number;
		mprovider.deleteNumberListByNumber(numinfo.number);
		if (Build.VERSION.SDK_INT >= 19
				&& !mContext.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(mContext))) {
			return;
		}
		// Each intercepted message for the number is written back with its own body, number,
		// thread id and date.
		ArrayList<InterceptSms> arrsms=mprovider.queryInterceptSmsWithNumber(number);
		for (InterceptSms interceptSms : arrsms) {
			SmsUtil.recoverMsg(mContext, interceptSms.body, interceptSms.number,interceptSms.thread_id,interceptSms.date);
			mprovider.deleteInterceptSmsById(interceptSms._id);
		}
	}
	
	
	protected void toDeleteContact() {
		// getWindowManager is an Activity method; the loading view is shown before the worker
		// thread starts.
		loadingDialog.showFreeLoading(mContext.getWindowManager(),"删除联系人中，请稍候...");
		// The removal runs on a plain thread, so the UI is touched afterwards only through handler
		// message 1, which handler delivers on its own Looper thread.
		new Thread(){
			@Override
			public void run() {
				super.run();
				ContactProvider.removeContact(mContext,contactId+"");
				FuHaoDBContentResolver fuhaocontentresolver=new FuHaoDBContentResolver(mContext);
				// Every number of the contact is removed from the FuHao store, not only the first.
				for (int i = 0; i < strangerNum.length; i++) {
					fuhaocontentresolver.deleteFuHao(strangerNum[i]);
				}
				// Contact data is refreshed before the message is sent, so whatever handles
				// message 1 sees the updated data.
				ContactRefresh();
				handler.sendEmptyMessage(1);
			}
		}.start();
		
	}
	public void ContactRefresh() {
		// refreshContact is called statically, and then a new instance queries all rows of the
		// contacts table.
		ContactInfoProvider CIP = new ContactInfoProvider();
		ContactInfoProvider.refreshContact();  //更新号码
		CIP.queryAllInContactsTable( mContext);
	}

	public void setCpw(ContactPopupWindow cpw) {
		this.cpw = cpw;
	}
	
	
}
