/*
 * Drives the screen for cancelling secondary ("vice") numbers. getListData builds one
 * CancelViceItemBean per number: active numbers carry contact, call and SMS counts, and cancelled
 * ones carry flags read from preference markers. A cancel request goes from onEventCancleViceBtn
 * to cancelViceNumber, then to cancleViceNumber's agreement dialog, then to cancelVice, which
 * calls GlobalDHTSDK on a worker thread and posts the outcome to CancelViceHandler for the dialogs
 * and local updates. mViceId and mCancelingViceNumber hold the state of that flow and are set
 * before the handler reads them. deleteRecord and deleteGroup write the
 * "delete_record"/"delete_fenzhu" markers that getListData reads later, and results reach the
 * screen through CancelViceInterface.
 */
package com.cmcc.numberportable.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.FAQActivity;
import com.cmcc.numberportable.bean.CancelViceItemBean;
import com.cmcc.numberportable.bean.GroupBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.PreferencesUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CancelViceModel {
	private CancelViceInterface mInterface;
	/**
	 * Set by onEventCancleViceBtn and read later by the confirmation dialog title and by
	 * CANCEL_OK, which stores it with the number; it stays 0 until the first cancel tap.
	 */
	public int mViceId = 0;
	private Context mContext;
	private ContactInfoProvider mProvider;
	private ContentResolver mResolver;
	private DialogFactory mDialog;
	private DialogGuide mLoadingDialog;
	/**
	 * True means the agreement box counts as accepted; cancleViceNumber and the abandon button
	 * reset it to true, and the dialog's checkbox listener overwrites it.
	 */
	private boolean isCheckServiceAgreement;
	/**
	 * The handler is created in the constructor, so it binds to the looper of the thread that
	 * builds this model; cancelVice's worker thread posts to it so the dialogs run on that thread.
	 */
	private CancelViceHandler mCancelHandler;
	/**
	 * Holds the number currently being cancelled, set by cancleViceNumber; CANCEL_OK,
	 * CANCEL_BY_SMS and sendSMSBinding all read it instead of taking a parameter.
	 */
	private String mCancelingViceNumber = "";
	private PreferencesUtil mPreferencesUtil;
	/**
	 * Cached once in the constructor; it picks which SMS count query getSmsCount builds.
	 */
	private boolean isXiaoMi = false;
	
	public CancelViceModel(Context context, CancelViceInterface aInterface){
		mContext = context;
		mInterface = aInterface;
		mProvider = new ContactInfoProvider();
		mResolver = mContext.getContentResolver();
		mDialog = new DialogFactory();
		mLoadingDialog = new DialogGuide(mContext);
		mPreferencesUtil = PreferencesUtil.getInstance(mContext);
		mCancelHandler = new CancelViceHandler();
		
		isXiaoMi();
	}

	private void isXiaoMi() {
		isXiaoMi = GuideProvider.getIsXiaoMi(mContext);
	}
	
    /**
     * Active numbers come from getViceNumbers(..., 1) and cancelled ones from getViceNumbers(...,
     * 0). Each CallingID must parse as an int, otherwise Integer.parseInt throws out of this
     * method.
     */
    public List<CancelViceItemBean> getListData() {
		ArrayList<ViceNumberInfo> viceNumberList = ViceNumberProvider.getViceNumbers(mContext, 1);
		ArrayList<ViceNumberInfo> viceNumberList_cancel = ViceNumberProvider.getViceNumbers(mContext, 0);
		List<CancelViceItemBean> mData = new ArrayList<CancelViceItemBean>();
		if(viceNumberList != null){
			for (ViceNumberInfo info : viceNumberList) {
				int callingID = Integer.parseInt(info.CallingID);
				// Active numbers get status 0, real counts and both trailing flags false;
				// getContactCount reloads every group for each number it is asked about.
				CancelViceItemBean item = new CancelViceItemBean(
										 callingID, 
										 info.Number, 
										 0, 
										 getContactCount(info.CallingID), 
										 getCallCount(info.CallingID), 
										 getSmsCount(info.CallingID),
										 false,
										 false);
				mData.add(item);
			}
		}
		
		if(viceNumberList_cancel != null && viceNumberList_cancel.size() > 0){
			for (ViceNumberInfo info : viceNumberList_cancel) {
				// These are the marker values expected in preferences. For CallingID "2",
				// "delete_record2" must equal "2HavedDeletedRecord" and "delete_fenzhu2" must
				// equal "2HavedDeletedGroup"; deleteRecord and deleteGroup write exactly these
				// values.
				String deleteRecordSign = info.CallingID + "HavedDeletedRecord";
				String deleteGroupSign = info.CallingID + "HavedDeletedGroup";
				String delete_record = mPreferencesUtil.getString("delete_record" + info.CallingID);
				String delete_fenzhu = mPreferencesUtil.getString("delete_fenzhu" + info.CallingID);
				
				int sequence = Integer.parseInt(info.CallingID);
				// When both cleanups are done the number is dropped: its markers are cleared, its
				// local row is deleted, and noViceFinish gets the list built so far, which does
				// not yet hold numbers later in this loop.
				if(deleteRecordSign.equals(delete_record) && deleteGroupSign.equals(delete_fenzhu)){
					mPreferencesUtil.save("delete_record" + info.CallingID, "");
					mPreferencesUtil.save("delete_fenzhu" + info.CallingID, "");
					ViceNumberProvider.deleteDB(info.CallingID, mContext);
					mInterface.noViceFinish(mData);
					continue;
				}else if(deleteRecordSign.equals(delete_record) && !deleteGroupSign.equals(delete_fenzhu)){
					// Records already deleted but group not: status 1 with zero counts, seventh
					// flag false and eighth true.
					mData.add(new CancelViceItemBean(
							 sequence, 
							 info.Number, 
							 1, 
							 0, 
							 0, 
							 0,
							 false,
							 true));
					continue;
				}else if(deleteGroupSign.equals(delete_fenzhu) && !deleteRecordSign.equals(delete_record)){
					// Group already deleted but records not: the flags are the reverse of the
					// branch above, seventh true and eighth false.
					mData.add(new CancelViceItemBean(
							 sequence, 
							 info.Number, 
							 1, 
							 0, 
							 0, 
							 0,
							 true,
							 false));
					continue;
				}else{
					// Neither marker is set, which includes a number just cancelled through
					// CANCEL_OK, so both flags are true.
					mData.add(new CancelViceItemBean(
												 sequence, 
												 info.Number, 
												 1, 
												 0, 
												 0, 
												 0,
												 true,
												 true));
				}
			}
		}
		
		return mData;
	}
    
	/**
	 * viceId is stored first because the confirmation title and the CANCEL_OK handler read
	 * mViceId. A null number skips the cancel, but the analytics event is still recorded.
	 */
	public void onEventCancleViceBtn(int viceId,CancelViceItemBean item)
	{
		mViceId = viceId;
		String number = item.getNumber();
		if (number != null)
		{
			cancelViceNumber(number);
		}
		BuriedPoint.getInstance().onEventForAnalyze(mContext, "1200503");
		MobclickAgent.onEvent(mContext, "1200503");
	}

	private void cancelViceNumber(String number) {
		// The checks run in order: with no valid vice number a notice appears, with no network a
		// dialog offers the network settings, and only after both pass does the confirmation
		// dialog open.
		if(ViceNumberProvider.getValidViceNumberCount(mContext) == 0){
			
			mDialog.getSingerButtonDialog(mContext, "提示", " 您还未申请副号,或副号信息尚未更新.", "我知道了",new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismissDialog();
				}
			});
		}else if (!NetUtil.checkNetStatus(mContext)) {
			mDialog.getDialog(mContext,
					mContext.getResources().getString(R.string.net_title), 
					mContext.getResources().getString(R.string.net_content),
					mContext.getResources().getString(R.string.net_set), 
					mContext.getResources().getString(R.string.net_cancel), 
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismissDialog();
							NetUtil.goToNetSetting(mContext);
						}
					}, 
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismissDialog();
						}
					});
		}else {
			cancleViceNumber(number);
		}
	}
	
	/**
	 * Nothing is deleted until the user confirms. On confirm the notes are deleted on the click
	 * thread, then the marker that getListData reads on the next load is saved.
	 */
	public void deleteRecord(final String viceId) {
		BuriedPoint.getInstance().onEventForAnalyze(mContext, "1200506");
		MobclickAgent.onEvent(mContext, "1200506");
		mDialog.getDialog(mContext, "删除记录", "确定要删除该副号的通话、短信记录？", "删除", "取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViceNumberProvider.deletedViceNotes(viceId, mContext);
				mPreferencesUtil.save("delete_record" + viceId, viceId + "HavedDeletedRecord");
				mInterface.setDeleteRecordBtn(Integer.parseInt(viceId));
				Toast.makeText(mContext, "删除记录成功", Toast.LENGTH_SHORT).show();
				mInterface.noViceFinish();
				mDialog.dismissDialog();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismissDialog();
			}
		});
	}
	
	/**
	 * Unlike deleteRecord, the group deletion runs in an AsyncTask: the loading dialog opens in
	 * onPreExecute, the deletion and marker run in doInBackground, and the UI callbacks run in
	 * onPostExecute.
	 */
	public void deleteGroup(final String viceId) {
		BuriedPoint.getInstance().onEventForAnalyze(mContext, "1200507");
		MobclickAgent.onEvent(mContext, "1200507");
		mDialog.getDialog(mContext, "删除分组", "确定要删除该副号对应的联系人分组记录？", "删除", "取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncTask<Void, Void, Void>(){
					
					@Override
					protected void onPreExecute() {
						mLoadingDialog.showFreeLoading((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE), "正在删除联系人分组...");
					}
					
					@Override
					protected Void doInBackground(Void... params) {
						ContactUtil.deleteFuHaoFenZu(mContext, viceId);
						// The marker is saved only after deleteFuHaoFenZu returns, so getListData
						// treats the group as deleted only once that call has finished.
						mPreferencesUtil.save("delete_fenzhu" + viceId, viceId + "HavedDeletedGroup");
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						if(mLoadingDialog.isShow()){
							mLoadingDialog.dismiss();
						}
						mInterface.setDeleteGroupBtn(Integer.parseInt(viceId));
						Toast.makeText(mContext, "删除分组成功", Toast.LENGTH_SHORT).show();
						mInterface.noViceFinish();
					}
					
				}.execute();
				// The confirmation dialog closes right after the task starts, while the loading
				// dialog from onPreExecute stays up until onPostExecute.
				mDialog.dismissDialog();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismissDialog();
			}
		});
	}

	public void onEventShowHint() {
		BuriedPoint.getInstance().onEventForAnalyze(mContext, "1200508");
		MobclickAgent.onEvent(mContext, "1200508");
		// Opens the FAQ screen with the extra "ShowPosition" set to 9.
		Intent intentHelp = new Intent(mContext, FAQActivity.class);
		intentHelp.putExtra("ShowPosition", 9);
		mContext.startActivity(intentHelp);
	}
	
    /**
     * 取消副号
     * @param vicenumber
     */
    private void cancelVice(final String vicenumber){
    	// The loading dialog stays up until the handler dismisses it in one of the result cases.
    	mLoadingDialog.showFreeLoading((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE), "正在取消副号...");
		new Thread(){
			@Override
			public void run() {
				// A blocking SDK call on a separate thread, with each response mapped to exactly
				// one handler message. Id "0000" goes to CANCEL_OK, and "0050" goes to SHOW_TOAST
				// with the message text as obj. Any other id goes to HANDLER_5178 with id and
				// content in a Bundle, and a null response goes to HANDLER_UNSUBCRIBE_FAIL. The
				// auth code comes from com.cmcc.numberportable.util.SettingUtil, not from the
				// imported utils class.
				RespResult respResult = GlobalDHTSDK.subphoneCancle(com.cmcc.numberportable.util.SettingUtil.getAuthCode(mContext), vicenumber);
				if(respResult != null){
					if("0000".equals(respResult.id)){
						mCancelHandler.sendEmptyMessage(CancelViceHandler.CANCEL_OK);
					}else if("0050".equals(respResult.id)){
						Message msg = mCancelHandler.obtainMessage();
						msg.what = CancelViceHandler.SHOW_TOAST;
						msg.obj = respResult.msg;
						mCancelHandler.sendMessage(msg);
					}else{
						Message msg = mCancelHandler.obtainMessage();
						Bundle data = new Bundle();
						data.putString("id", respResult.getId());
						data.putString("content", respResult.getMsg());
						msg.what = CancelViceHandler.HANDLER_5178;
						msg.setData(data);
						mCancelHandler.sendMessage(msg);
					}
				}else{
					mCancelHandler.sendEmptyMessage(CancelViceHandler.HANDLER_UNSUBCRIBE_FAIL);
				}
			}
		}.start();
    }
	
	
	/**
	 * 发送广播更新通知栏
	 */
	private void updateNotification() {
		// "UPDATE_VICE" is broadcast only when the notification-window setting is on; it is a
		// different action from the "ACTION_UPDATE_VICE" that CANCEL_OK sends.
		if (SettingUtil.getNotiWindow(mContext)) {
			Intent intent = new Intent();
			intent.setAction("UPDATE_VICE");
			mContext.sendBroadcast(intent);
		}
	}
	
	/**
	 * Returns the parsed count of the first group whose id equals callingID, or 0 when the list is
	 * null or no group matches. A non-numeric count makes parseInt throw.
	 */
	private int getContactCount(String callingID) {
        List<GroupBean> contactList = mProvider.queryAllGroups(mContext);
        int result = 0;
        if(contactList != null){
        	for(GroupBean groupBean : contactList){
				if(groupBean .getGroupId().equals(callingID)){
					return Integer.parseInt(groupBean.getGroupCount());
				}
			}
        }
        return result;
    }
	
	private int getCallCount(String callingID) {
		// Counts call-log rows whose number contains "12583" followed by callingID anywhere; for
		// example, callingID "1" matches any number containing "125831".
		Cursor callCursor = mResolver.query(CallLog.Calls.CONTENT_URI, 
        								new String[]{CallLog.Calls._ID}, 
        								"number like '%12583" + callingID + "%'", 
        								null, 
        								null);
		int count = 0;
		if (callCursor != null) {
			count = callCursor.getCount();
		}
		return count;
	}
	
	private int getSmsCount(String callingID) {
		String whereCallingID = "";
		// Builds the address filter. "-1" selects all messages, and "0" excludes addresses
		// starting with 125831, 125832 or 125833. Any other id matches addresses starting with
		// "12583" plus that id, so "2" gives address like '125832%'.
		if(callingID.equals("-1")){// 所有
			whereCallingID = " 1=1 ";
		}else if(callingID.equals("0")){// 其他
			whereCallingID = " address not like '125831%' "
						   + " and address not like '125832%' "
						   + " and address not like '125833%' ";
		}else{
			whereCallingID = " address like '12583" + callingID + "%'";
		}
		
		try {
			boolean haveSMSPermisson = false;
			Cursor cursor = null;
			
			if(isXiaoMi){
				String noMainSms = "";// 非主机号短信
				if(!GuideProvider.getMainSmsState(mContext)){
					noMainSms = " and ((type =3 or address like '12583%' and length(address)>8) "
							  + "or body like '[和多号%' "
							  + "or body like '[TO:%') ";
				}
				
				whereCallingID = " and " + whereCallingID;
				// The whole count query is packed into the single projection entry, and the
				// trailing -- turns whatever SQL the provider adds after the projection into a
				// comment. On this branch the base condition deleted = 0 is always present, so the
				// address filter is always joined with and.
				String[] project = {"count(*) from sms where deleted = 0 "
							  + noMainSms 
							  + " "+ whereCallingID +" --"};
				cursor = mResolver.query(Uri.parse("content://sms/"), project , null, null, null);
			}else{
				String noMainSms = "";// 非主机号短信
				// This branch has no base condition, so the joining word depends on the
				// non-main-SMS clause. With that clause the address filter is appended with and;
				// without it the filter opens the where clause. For example, with main SMS state
				// true and id "2" the entry is count(*) from sms  where  address like '125832%'
				// --.
				if(!GuideProvider.getMainSmsState(mContext)){
					noMainSms = " where ((type =3 or address like '12583%' and length(address)>8) "
							  + "or body like '[和多号%' "
							  + "or body like '[TO:%') ";
					whereCallingID = " and " + whereCallingID;
				}else{
					whereCallingID = " where " + whereCallingID;
				}
				String[] project = {"count(*) from sms "
							  + noMainSms 
							  + " "+ whereCallingID +" --"};
				cursor = mResolver.query(Uri.parse("content://sms/"), project , null, null, null);
			}
			
			
			// Reached only if the query did not throw, so the global flag is set true; an
			// exception goes to showNoSmsPermission, which sets it false.
			GlobalData.HaveSmsPermission = true;
			
			// The count is the first column of the first row, and a null or empty cursor yields 0.
			haveSMSPermisson = (cursor != null && cursor.getCount() > 0);

			if (haveSMSPermisson) {
				cursor.moveToFirst();
				return cursor.getInt(0);
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNoSmsPermission();
			return 0;
		}

	}
	
	private void showNoSmsPermission() {
		GlobalData.HaveSmsPermission = false;
		mDialog.getSingerButtonDialog(mContext, mContext.getString(R.string.sms_dialog_title_fail), mContext.getString(R.string.sms_get_right), mContext.getString(R.string.sms_dialog_sure), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismissDialog();
			}
		});

	}

	/**
	 * Turns the codes posted from cancelVice's worker thread into dialogs and local updates on the
	 * thread the handler was built on.
	 */
	class CancelViceHandler extends Handler{
    	public static final int HANDLER_UNSUBCRIBE_FAIL = 0;
    	public static final int HANDLER_UNSUBSCRIBE_SUCCESS = 1;
		public static final int CANCEL_OK = 2;
		public static final int CANCEL_BY_SMS = 3;
		public static final int HANDLER_5178 = 4;
		public static final int SHOW_TOAST = 5;
		
		
		@Override
		public void handleMessage(final Message msg) {
			// Read for every message; messages sent without a Bundle get null here, and only
			// HANDLER_5178 uses the value.
			String content = msg.getData().getString("content");
			switch (msg.what) {
			case HANDLER_UNSUBCRIBE_FAIL://取消副号失败
				if(mLoadingDialog != null)
					mLoadingDialog.dismiss();
				mDialog.getDialog(mContext, "提示", "抱歉，您的副号取消失败", "我知道了",new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialog.dismissDialog();
					}
				});
				break;
			case HANDLER_UNSUBSCRIBE_SUCCESS://弹出确认取消副号对话框
				// Reopens the confirmation dialog for the number carried in obj.
				String vicenumber = (String) msg.obj;
				cancleViceNumber(vicenumber);
				break;
						
			case CANCEL_OK:
				if(mLoadingDialog != null)
					mLoadingDialog.dismiss();
				
				// On success the screen is told first. Then both delete markers for mViceId are
				// cleared, so the cancelled entry starts with both cleanup actions pending in
				// getListData. Finally the number is recorded locally with business status "0".
				mInterface.changeStatus(mViceId, mCancelingViceNumber);
				mPreferencesUtil.save("delete_record" + mViceId, "");
				mPreferencesUtil.save("delete_fenzhu" + mViceId, "");
				ViceNumberProvider.insertDB(mViceId + "", mCancelingViceNumber, mContext);
				ViceNumberProvider.setViceNumberBussinessStatus(mContext,
						mCancelingViceNumber, "0");
				String tempWord = "正在帮您取消副号，稍后12583会将取消结果发送给您。";
				mDialog.getDialog(mContext, "申请提交成功", StringUtils.toDBC(tempWord), "我知道了", 
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mDialog.dismissDialog();
							}
						});
				GuideProvider.saveChooseCallingIDForSave(mContext, "404");//404表示选择取消副号的tab
				Intent intent = new Intent();
				intent.setAction("ACTION_UPDATE_VICE");
				// Lets other parts reload vice data; updateNotification may send a second,
				// separate broadcast.
				mContext.sendBroadcast(intent);
				updateNotification();
				break;
			case CANCEL_BY_SMS:

				// Marks the number with status "0" without inserting a local row, unlike
				// CANCEL_OK.
				ViceNumberProvider.setViceNumberBussinessStatus(mContext,
						mCancelingViceNumber, "0");

				String text_success = "您的取消副号请求已通过短信发送，请查收12583短信并按提示进行回复.";
				
				mDialog.getDialog(mContext, "提示", 
									text_success, 
									"我知道了", 
									new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												mDialog.dismissDialog();
												// After the user closes the notice, ECOPToSMS is
												// opened with an empty argument.
												ContactOperate.ECOPToSMS(mContext, "");//跳转到短信
											}
									});
				break;
			case HANDLER_5178:
				if(mLoadingDialog != null)
				mLoadingDialog.dismiss();
				// The id is checked in this order: "1001" and "2051" show the server text, and ids
				// accepted by CommonOpretion.checkKey offer to send the SMS with that text. "1018"
				// offers a call, and anything else offers the SMS with a fixed failure text.
				// Because checkKey is tested before "1018", it wins for an id both would match.
				String id = msg.getData().getString("id");
				CommonOpretion common = CommonOpretion.getInstance();
				if(id.equals("1001")){
					mDialog.getDialog(mContext, "提示", 
							content, 
							"我知道了", 
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mDialog.dismissDialog();
								}
							});
				}else if(id.equals("2051")){
					mDialog.getDialog(mContext, "提示", 
							content, 
							"我知道了", 
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mDialog.dismissDialog();
								}
							});
				}else if(common.checkKey(id)){
					showSMSDialog(content);
				}
				else if(id.equals("1018"))//拨打10086
				{
					showCallDialog(content);
				}
				else{
					showSMSDialog("取消副号失败");
				}
				
				break;
				case SHOW_TOAST:
					if(mLoadingDialog != null)
						mLoadingDialog.dismiss();
					// The server message comes from obj here, not from the Bundle.
					mDialog.getDialog(mContext, "提示", 
							 (String) msg.obj, 
							 "我知道了", 
							 new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismissDialog();
									}
							  });
					break;
			default:
				break;
			}
		}
		
	}
    
	
	
    /**发送取消短信到12583*/
    private void sendSMSBinding()//发信
    {
    	// Sends "QX" to "12583" followed by the number being cancelled. The loading dialog is
    	// closed on both outcomes, and only a failed send shows a toast.
    	mLoadingDialog.showFreeLoading(
    			(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE),
    			"正在为您发送短信...");
		String mobile = "12583" + mCancelingViceNumber;
    	boolean result = ContactOperate.sendSms(mContext, mobile, "QX");
    	
    	if (!result) {
			mLoadingDialog.dismiss();
			Toast.makeText(mContext, "发送短信失败", Toast.LENGTH_SHORT).show();
    	}else {
    		if (mDialog != null) {
				mDialog.dismissDialog();
    		}
    		if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
    		}
		}
    }

    private void showSMSDialog(String retMsg)
    {//弹窗询问是否发信
    	// The SMS is sent only after the user taps the send button; cancel just closes the dialog.
    	mDialog.getDialog(mContext, "提示",  
							  retMsg,
						 "发送短信",
						 "取消", 
						 new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismissDialog();
					sendSMSBinding();
				}
		},new View.OnClickListener() {//取消

			@Override
			public void onClick(View v) {
				mDialog.dismissDialog();
			}
			});
    }
    private void callBinding()
    {
    	// Dials "10086" through ContactOperate.call, with "0" as the last argument.
    	ContactOperate.call(mContext, "10086", "0");
    }
    private void showCallDialog(String retMsg)
    {//弹窗询问是否拨号
    	mDialog.getDialog(mContext, "提示",  
							  retMsg,
						 "拨打电话",
						 "取消", 
						 new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismissDialog();
					callBinding();
				}
		},new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismissDialog();
			}
			});
    }
    
    /**
     * 用户确认取消副号
     * @param vicenumber 取消副号号码
     */
    public void cancleViceNumber(final String vicenumber) {
    	// Reset to agreed each time the dialog opens; the checkbox listener is the only place it
    	// can become false.
    	isCheckServiceAgreement = true;
    	mCancelingViceNumber = vicenumber;
    	mDialog.getDialog(mContext,"副号" + mViceId + ": " + vicenumber,
    			"确定要取消此副号？\n如果该副号是通过“申请新号码”的方式办理，取消后您将无法再次申请该号码为副号，取消前请确认解除该号码与第三方业务的绑定关系。",
    			false,
    			"已阅读并同意",
    			"《中国移动和多号服务协议》",
    			"确定", 
    			"放弃",
    			new View.OnClickListener() //确定
   				 {
					@Override
					public void onClick(View v) {
						// Rejects the confirm without agreement and checks the network again at
						// confirm time. Only then does it start cancelVice and close the dialog.
						if (!isCheckServiceAgreement) {
							ToastUtil.showToastAtBottom(mContext, "对不起，您还没有同意《中国移动和多号服务协议》");
						}else{
							if(!NetUtil.checkNetStatus(mContext)){
								 NetUtil.showNoNetDialog(mContext);
							}else{
								BuriedPoint.getInstance().onEventForAnalyze(mContext, "1200504");
								MobclickAgent.onEvent(mContext, "1200504");
								cancelVice(vicenumber);
								mDialog.dismissDialog();
								isCheckServiceAgreement = true;
							}
						}
					}
			}, new View.OnClickListener() //放弃
			 {
				@Override
				public void onClick(View v) {
					isCheckServiceAgreement = true;
				    BuriedPoint.getInstance().onEventForAnalyze(mContext, "1200505");
				    MobclickAgent.onEvent(mContext, "1200505");
				    mDialog.dismissDialog();
				}
			}, new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Keeps the flag in step with the agreement checkbox.
					isCheckServiceAgreement = isChecked;
				}
			}, new View.OnClickListener()//服务协议
			 {
				@Override
				public void onClick(View v) {
					// Opens the agreement page in whatever app handles ACTION_VIEW.
					Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri url = Uri.parse("http://hdh.10086.cn/law/index.jsp"); 
                    intent.setData(url);
                    mContext.startActivity(intent);
				}
			});
    } 
	
    /**
     * Callbacks into the screen. The no-argument noViceFinish follows a finished deletion, and the
     * list form is used when getListData drops a fully cleaned-up number. setDeleteRecordBtn and
     * setDeleteGroupBtn follow each deletion, and changeStatus follows a successful cancel.
     */
    public static interface CancelViceInterface {
    	void noViceFinish();
    	void noViceFinish(List<CancelViceItemBean> aList);
    	void setDeleteRecordBtn(int viceId);
    	void setDeleteGroupBtn(int viceId);
    	void changeStatus(int viceId, String vicenumber);
	}
}
