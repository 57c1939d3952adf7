/*
 * Loads a cursor of call records, contacts or SMS grouped by address so the user can pick numbers,
 * then inserts the picked numbers into the black or white list. getData must run first: it records
 * the source type and the device flag that getSmsCursor reads, builds mCursor and sets the add and
 * select-all buttons. inserNumberListInfo filters and inserts on a worker thread, then reports to
 * the activity's AddListhandler with INSERT_DATA or INSERT_WRONG. showSuccess and dismissDialog
 * close the loading dialog it opened.
 */
package com.cmcc.numberportable.intercept.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.WindowManager;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.InterceptAddListActivity;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.utils.CallRecordManager1;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class InterceptAddListModel {

	private static final int INSERT_DATA = 4;
	private static final int INSERT_WRONG = 5;

	public interface InterceptAddListInterface {
		/**
		 * 设置添加按钮状态
		 */
		void setAddBtn(boolean b, int resId);

		/**
		 * 设置全选按钮状态
		 */
		void setSelectAllBtn(boolean b, int resId);
	}

	private InterceptAddListInterface mInterface;

	private Context mContext;

	private DialogGuide mDialogGuide;

	/**
	 * Counts numbers skipped by filterNumberInfo because they were already on the requested list;
	 * showSuccess reports this count.
	 */
	private int mRepeatCount;

	private int mType;
	static final int ADD_FEOM_CALL = 0;
	static final int ADD_FEOM_CONTACT = 1;
	static final int ADD_FEOM_MESSAGE = 2;

	private Cursor mCursor;

	private InterceptProvider mProvider;

	private InterceptAddListActivity.AddListhandler mHandler;

	private boolean isXiaoMi;

	public InterceptAddListModel(Context context,
			InterceptAddListInterface interceptAddListInterface,
			InterceptAddListActivity.AddListhandler mHandler) {
		this.mHandler = mHandler;
		mInterface = interceptAddListInterface;
		mContext = context;

		mDialogGuide = new DialogGuide(context);
	}

	public void getData(int type) {
		mType = type;
		// Read before getCursor, because getSmsCursor picks its query from isXiaoMi.
		isXiaoMi();
		getCursor(mType);

	}

	private void isXiaoMi() {
		isXiaoMi = GuideProvider.getIsXiaoMi(mContext);
	}

	private void getCursor(int type) {
		switch (type) {
		case ADD_FEOM_CALL:
			mCursor = getCursor();
			break;
		case ADD_FEOM_CONTACT:
			// The contact source reuses a shared static cursor from ContactInfoProvider instead of
			// running a query.
			mCursor = ContactInfoProvider.contactsTableMatrixCursor;
			break;
		case ADD_FEOM_MESSAGE:
			mCursor = getSmsCursor();
			break;

		// Any other type leaves mCursor as it was.
		default:
			break;
		}
		// The add button starts disabled; select-all is enabled only when the cursor has at least
		// one row.
		mInterface.setAddBtn(false, R.color.white_alpha1);

		if (mCursor == null || mCursor.getCount() == 0) {
			mInterface.setSelectAllBtn(false, R.color.white_alpha1);
		} else {
			mInterface.setSelectAllBtn(true, R.color.white);
		}
	}

	private Cursor getCursor() {
		Cursor cursor = null;
		// CallRecordManager1 is created on first use, so the call-record source works even if
		// nothing built the manager earlier.
		if (CallRecordManager1.getInstance() == null) {
			CallRecordManager1.createInstance(mContext);
		}
		cursor = CallRecordManager1.getInstance().initCallListCursor();
		return cursor;
	}

	/**
	 * 按号码分组查询短信，投影和查询条件中拼接了子查询
	 */
	private Cursor getSmsCursor() {
		Cursor cursor = null;
		String SORT_ORDER = " DATE DESC";

		try {
			// The projection starts with "* from (", so the provider's SELECT reads from a
			// subquery that groups sms rows with deleted = 0 by ADDRESS. This gives one row per
			// address, with all addresses joined by '===' and their count. The trailing "--" turns
			// the rest of the provider's statement into a comment.
			if (isXiaoMi) {
				String[] projection = new String[] {
						"* from (select "
								+ "_ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE"
								+ ",group_concat(address,'===') as addresses,count(*) as address_counts "
								+ " from (select * from sms where deleted = 0 "
								+ " order by date) group by ADDRESS) "
								+ " where thread_id > 0 group by ADDRESS order by date desc --" };

				String selection = null;
				String[] selectionArgs = null;

				cursor = mContext.getContentResolver().query(
						Uri.parse("content://sms/"), projection, selection,
						selectionArgs, null);
			} else {
				String[] projection = new String[] { "_ID", "THREAD_ID",
						"ADDRESS", "BODY", "DATE", "TYPE", "READ", "STATUS" };

				// " 1>1" makes the provider's own select return no rows. The text then closes the
				// WHERE parenthesis, UNIONs the rows grouped by address, and leaves "(ADDRESS" for
				// the provider's closing parenthesis. A UNION takes its column names from its
				// first SELECT, so addresses and address_counts come back under READ and STATUS.
				String selection = " 1>1"
						+ ") UNION SELECT * FROM (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE, group_concat(address,'===') as addresses,count(*) as address_counts "
						+ " from (select * from sms " + " order by date) group by ADDRESS) "
						+ " where thread_id > 0 group by (ADDRESS";
				String[] selectionArgs = null;
				cursor = mContext.getContentResolver().query(
						Uri.parse("content://sms/"), projection, selection,
						selectionArgs, SORT_ORDER);
			}
			// Set only when the query returns without throwing; on an exception the trace is
			// printed and null is returned.
			GlobalData.HaveSmsPermission = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public int getCursorCount() {
		return mCursor != null ? mCursor.getCount() : 0;
	}

	/**
	 * 关闭加载框，提示添加成功
	 */
	public void showSuccess() {
		mDialogGuide.dismiss();
		// For example, an mRepeatCount of 3 gives "添加成功,过滤掉3条重复记录", while 0 gives just "添加成功".
		String mess = mRepeatCount > 0 ? ",过滤掉" + mRepeatCount + "条重复记录" : "";
		ToastUtil.showToastAtBottom(mContext, "添加成功" + mess);
	}

	/**
	 * 取消加载框
	 */
	public void dismissDialog() {
		mDialogGuide.dismiss();
	}

	public Cursor getmCursor() {
		return mCursor;
	}

	/**
	 * 向数据库添加号码
	 */
	public void inserNumberListInfo(final HashSet<String> selectData,
			final Boolean isWhite) {
		// Assigned here, before the thread starts, because filterNumberInfo reads mProvider.
		mProvider = new InterceptProvider(mContext);
		mDialogGuide.showFreeLoading(
				(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE),
				"正在添加数据，请稍候...");
		// Lookups and the insert run off the calling thread; the outcome goes back only as a
		// message to mHandler.
		new Thread() {
			public void run() {
				ArrayList<NumberListInfo> infos = filterNumberInfo(
						selectData, isWhite);
				if (infos == null) {
					mHandler.sendEmptyMessage(INSERT_WRONG);
				} else {
					mProvider.addInterceptNumberList(infos);
					mHandler.sendEmptyMessage(INSERT_DATA);
				}
			}
		}.start();
	}

	/**
	 * 如果黑名单白名单有相同的号码返回null
	 */
	private ArrayList<NumberListInfo> filterNumberInfo(
			HashSet<String> selectData, Boolean isWhite) {
		ArrayList<NumberListInfo> tableInfos = new ArrayList<NumberListInfo>();

		int iswhite = isWhite ? 1 : 2;// true为白名单，false为黑名单
		for (String num : selectData) {
			NumberListInfo numberInfo = mProvider.getNumberListByTypeAndNumber(num);
			if(numberInfo == null){
				NumberListInfo  info = new NumberListInfo();
				info.number = num;
				info.type = iswhite;
				tableInfos.add(info);
			}else{
				// One number on the other list discards the whole batch, so nothing is inserted
				// and INSERT_WRONG is sent. For example, adding {A, B} to the white list while B
				// is blacklisted inserts neither.
				if(numberInfo.type != iswhite){
					tableInfos = null;
					break;
				}else{
					// Numbers already on the same list are skipped, not inserted again.
					mRepeatCount++;
				}
			}
		}

		return tableInfos;
	}

}
