/*
 * Changes the number groups of a contact or a stranger's number, 主号 and 副1 to 副3. The cancelDialog
 * variants ask the user to confirm and then remove the number through cancelSelect. saveGroupInfo
 * records a number under a calling id in FuHaoDao and updates the system contact through
 * ContactUtil. The remaining helpers open AddToContactActivity or save the contact image in the
 * background. Numbers pass through ContactUtil.getNumber before the FuHaoDao calls keyed on them.
 */
package com.cmcc.numberportable.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.AddToContactActivity;
import com.cmcc.numberportable.bean.ContactInfo;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.dao.FuHaoDao;

import java.util.HashMap;
import java.util.List;

public class CallDetailUtil {

	/**
	 * For a saved contact, choose "0" to "3" selects the group label shown in the question. On
	 * confirm the handler gets 3 before the work starts and 2 after every number of the contact
	 * has been removed, and then the button is reset; cancel only closes the dialog.
	 */
	public static void cancelDialog(final String choose,final ContactInfo contact, final ImageButton bt, final Activity acitivty,
			final int mContactId, final Handler handler) {
		final List<HashMap<String, String>> numbers = contact.Numbers;
		String string = null;
		final DialogFactory dialogConfig = new DialogFactory();
		if(choose.equals("0")){
			string = "主号";
		}else if(choose.equals("1")){
			string = "副1";
		}else if(choose.equals("2")){
			string = "副2";
		}else if(choose.equals("3")){
			string = "副3";
		}
		dialogConfig.getTwoButtonDialog(acitivty, "更改号码分组",
				"确定要将该联系人移出"+string+"分组?", "确定", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
						handler.sendEmptyMessage(3);
						new Thread(){
							public void run() {
								super.run();
								// Each map in Numbers may hold several values, and every value is
								// removed from the chosen group; this runs on the background
								// thread so the database and contacts work stays off the UI
								// thread.
								for (int i = 0; i < numbers.size(); i++) {
									HashMap<String, String> mapNumber = numbers.get(i);
									for (String account : mapNumber.values()) {
										cancelSelect(choose, account, bt, acitivty, mContactId);
									}
								}
								handler.sendEmptyMessage(2);
								// Views may only be changed on the UI thread, hence the post;
								// choose "0" leaves the button as it is, while "1" to "3" set tag
								// "0" and the matching unchecked image.
								acitivty.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(choose.equals("1")){
											bt.setTag("0");
											bt.setImageResource(R.drawable.hdh_contact_group_fuhao1_unchecked);
										}else if(choose.equals("2")){
											bt.setTag("0");
											bt.setImageResource(R.drawable.hdh_contact_group_fuhao2_unchecked);
										}else if(choose.equals("3")){
											bt.setTag("0");
											bt.setImageResource(R.drawable.hdh_contact_group_fuhao3_unchecked);
										}
									}
								});
							};
						}.start();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
					}
				});
	}
	
	/**
	 * A stranger's number: after the user confirms, its row of group choose is removed and the
	 * button shows the unselected state again.
	 */
	public static void cancelDialog(final String choose, final String number, final Button bt, final Activity acitivty,
			final int mContactId) {
		final DialogFactory dialogConfig = new DialogFactory();
		dialogConfig.getTwoButtonDialog(acitivty, "更改号码分组",
				"确定要将该联系人移出" + ("0".equals(choose) ? "主号" : "副" + choose) + "分组?", "确定", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
						cancelSelect(choose, number, acitivty);
						bt.setTag("0");
						bt.setBackgroundResource(R.drawable.group_button_unselected);
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
					}
				});
	}

	/**
	 * 保存当前联系人的改号信息,并且更改系统库自己的相关操作(号码分组)
	 */
	public static void saveGroupInfo(String callingId,String account,ImageButton bt,final Activity acitivty,int mContactId){
		FuHaoDao mFuhaoDao = new FuHaoDao(acitivty);
		account = ContactUtil.getNumber(account);
		// Re-saving calls deleteByNumber for the same number and calling id first, and the new row
		// is inserted last, after the system contact has been updated.
		mFuhaoDao.deleteByNumber(account,callingId);
		FuHaoBean mFhb = new FuHaoBean();
		mFhb.setCallingId(callingId);
		mFhb.setContactNumber(account);
		
		// 取不到联系人名时,联系人名就是号码
		String name = ChooseContactHelper.getContactName(acitivty, mContactId);
		if(TextUtils.isEmpty(name))
			mFhb.setContactName(account);
		else
			mFhb.setContactName(name);
		
		String ContactId = String.valueOf(mContactId);
		if(!TextUtils.isEmpty(ContactId)){
			mFhb.setContactId(ContactId);
			// The answer of hasNumber for this number with "0" and the contact id is passed to
			// ContactUtil together with the vice prefix that GlobalData gives for this calling id
			// and number.
			boolean haveNum = mFuhaoDao.hasNumber(account, "0",ContactId);
			
			//将号码添加进系统联系人内，作为副号
			ContactUtil.changNumberByNumberAddAndMove(ContactId, acitivty,account, GlobalData.getVicePre(callingId,account),true,callingId,haveNum);
		}
		mFuhaoDao.insert(mFhb);
	}
	/**
	 * 保存当前改号信息
	 */
	public static void saveGroupInfo(String callingId,String mNumber,final Activity acitivty,int mContactId){
		
		FuHaoDao mFuhaoDao = new FuHaoDao(acitivty);
		// Follows the same steps as the ImageButton overload above: normalize, delete, fill the
		// bean, update the system contact, insert.
		mNumber = ContactUtil.getNumber(mNumber);
		
		mFuhaoDao.deleteByNumber(mNumber,callingId);
		
		FuHaoBean mFhb = new FuHaoBean();
		mFhb.setCallingId(callingId);
		mFhb.setContactNumber(mNumber);
		// 取不到联系人名时,联系人名就是号码
		String name = ChooseContactHelper.getContactName(acitivty, mContactId);
			if(TextUtils.isEmpty(name))
			mFhb.setContactName(mNumber);
		else
			mFhb.setContactName(name);
		
		String ContactId = String.valueOf(mContactId);
		if(!TextUtils.isEmpty(ContactId)){
			mFhb.setContactId(ContactId);
			boolean haveNum = mFuhaoDao.hasNumber(mNumber, "0",ContactId);
			
			//将号码添加进系统联系人内，作为副号
			ContactUtil.changNumberByNumberAddAndMove(ContactId, acitivty,mNumber, GlobalData.getVicePre(callingId,mNumber),true,callingId,haveNum);
		}
		mFuhaoDao.insert(mFhb);
	}
	
	/**
	 * 取消选择号码分组,并且更改系统库自己的相关操作(号码列表)
	 */
	public static void cancelSelect(String choose,String account,ImageButton bt,final Activity activity,int mContactId){
		FuHaoDao mFuhaoDao = new FuHaoDao(activity);
		account = ContactUtil.getNumber(account);

		// First the given number leaves the chosen group. Then, for any mContactId other than 0,
		// every number ContactUtil.getContactNumber loads for that contact is removed too. Each
		// one goes from FuHaoDao after ContactUtil.remove86 and from the system contact through
		// oneDelete.
		mFuhaoDao.deleteByNumber(account,choose);
				
		/** mContactId不是联系人ID,先不用删除联系人当前副号了*/
		String mConId = String.valueOf(mContactId);
		if(!mConId.equals("0")){
			List<String> numberAndPrefix = ContactUtil.getContactNumber(mConId,AndroidApplication.getAppContext());
			for(int i=0;i<numberAndPrefix.size();i++){
				account = numberAndPrefix.get(i);
				mFuhaoDao.deleteByNumber(ContactUtil.remove86(account),choose);
				ContactUtil.oneDelete(mConId,AndroidApplication.getAppContext(), choose, account);
			}
		}		
	}
	/**
	 * 取消选择号码的时候
	 */
	public static void cancelSelect(String choose,String account,final Activity activity){
		FuHaoDao mFuhaoDao = new FuHaoDao(activity);
		account = ContactUtil.getNumber(account);
		// Only the FuHaoDao row for this number and group is removed; no system contact is
		// touched.
		mFuhaoDao.deleteByNumber(account,choose);
	}
	
	/**
	 * 添加到联系人
	 */
	public static void addToContact(String contactNumber,Activity activity){
		Intent intent = new Intent(activity, AddToContactActivity.class);
		// The number is normalized before it is passed to AddToContactActivity as the extra
		// "number".
		intent.putExtra("number", ContactUtil.getNumber(contactNumber));
		activity.startActivity(intent);
	}
	
	/**
	 * 将下载过来的头像的Id传入数据库
	 * */
	public static void AsyncContact(final int mContactId,final Activity mActivtiy,final String callingId){
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// saveContactImage runs off the UI thread; its result is handed to onPostExecute,
				// which does nothing with it.
				int saveImageResult = ChooseContactHelper.saveContactImage(mActivtiy,mContactId, callingId);
				return saveImageResult;
			}

			@Override
			protected void onPostExecute(Integer result) {
			};

		}.execute();
	}
}
