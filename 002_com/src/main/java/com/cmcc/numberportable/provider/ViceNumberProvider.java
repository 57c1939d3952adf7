/*
 * Keeps a local record of vice numbers in a "viceinfo" table, and of calling-ID and number pairs
 * in a "vicecancel" table, and reconciles that record with a list fetched from the server. Each
 * row in viceinfo carries a business-status code: insertDeailingViceNumber writes 2,
 * updateViceToFail turns 2 into 3, updateViceNumbers reads 2 and 0 as pending and clears 1, and
 * setViceNumberBussinessStatus writes any value. updateViceNumbers is the main path. It strips the
 * leading "86" from the server list, compares the pending local rows with it, and builds user
 * messages in the static fields of MultiMsgUtil. It then replaces the status-1 rows with the
 * server list. The TIME column, stamped by several writers, is the clock that decides when a
 * pending row has waited too long. deletedViceNotes also deletes matching call-log and SMS entries
 * on a background task.
 */
package com.cmcc.numberportable.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;

import com.cmcc.numberportable.bean.DialogMessage;
import com.cmcc.numberportable.bean.DialogMessageType;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.bean.ViceNumberInfo.ViceNumberInofColumns;
import com.cmcc.numberportable.db.DbHelper;
import com.cmcc.numberportable.log.Logger;
import com.cmcc.numberportable.utils.MultiMsgUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.util.UtilDate;

import java.util.ArrayList;

/**
 * Static helpers over the local "viceinfo" and "vicecancel" tables. Each call opens its own
 * DbHelper and closes it in finally, so no connection is held between calls.
 */
public class ViceNumberProvider {
	/**
	 * 获取所有的本地的数据（第一项为主号）
	 * 
	 * @param context
	 * @param containNotApplied
	 * @return
	 */
	public static ArrayList<ViceNumberInfo> getNumbers(Context context,
			boolean containNotApplied) {
		// The result always starts with a built main-number entry, followed by table rows. If an
		// exception occurs, the rows gathered so far are returned, which may be only the main
		// entry, or nothing if SettingUtil failed first.
		ArrayList<ViceNumberInfo> viceList = new ArrayList<ViceNumberInfo>();
		DbHelper dbHelper = null;
		try {
			ViceNumberInfo mainNumberInfo = new ViceNumberInfo();
			// CallingID "0" marks the built main entry; table rows take theirs from the CALLINGID
			// column.
			mainNumberInfo.CallingID = "0";
			mainNumberInfo.NickName = "主号";
			// Only a leading "86" is removed; because startsWith was checked, replaceFirst hits
			// that leading pair, e.g. "86123" becomes "123" while "12386" stays as is.
			if (SettingUtil.getMainNumber(context).startsWith("86"))
				mainNumberInfo.Number = SettingUtil.getMainNumber(context)
						.replaceFirst("86", "");
			else
				mainNumberInfo.Number = SettingUtil.getMainNumber(context);
			mainNumberInfo.Status = GuideProvider
					.getMainNumberState(context);

			viceList.add(mainNumberInfo);

			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String query_all_viceinfo_sql = null;
			// With containNotApplied false, only rows whose business status is 1 are read, sorted
			// by calling ID; with true, every row is read in table order with no sort.
			if (!containNotApplied)
				query_all_viceinfo_sql = String.format(
						"select * from  %s where %s=1 order by %s asc",
						"viceinfo",
						ViceNumberInofColumns.BUSSNESSSTATUS,
						ViceNumberInofColumns.CALLINGID);
			else
				query_all_viceinfo_sql = String.format(
						"select * from  %s",
						"viceinfo");
			Cursor cursor = db.rawQuery(query_all_viceinfo_sql, null);
			while (cursor.moveToNext()) {
				ViceNumberInfo viceInfo = new ViceNumberInfo();
				// This row mapping reads fewer columns than getViceNumbers: timing1, timing2 and
				// VLRChanged are left at their defaults.
				viceInfo.bussinessStatus = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.BUSSNESSSTATUS));
				viceInfo.CallingID = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.CALLINGID));
				viceInfo.CallingPfx = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.CALLINGPFX));
				viceInfo.NickName = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.NICKNAME));
				viceInfo.Number = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.NUMBER));
				viceInfo.ProfileID = cursor.getInt(cursor
						.getColumnIndex(ViceNumberInofColumns.PROFILEID));
				// STATUS is stored as an integer; only the value 1 maps to true, so 0, 2 or NULL
				// all read as off.
				viceInfo.Status = cursor.getInt(cursor
						.getColumnIndex(ViceNumberInofColumns.STATUS)) == 1;
				viceInfo.time = cursor.getLong(cursor
						.getColumnIndex(ViceNumberInofColumns.TIME));
				viceList.add(viceInfo);
			}
			cursor.close();

		} catch (Exception e) {
			// The error is only logged; the caller still gets the list, so a failure looks like a
			// shorter list.
			Logger.e(ViceNumberProvider.class.getName(), e.getMessage());
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return viceList;
	}

	/**
	 * 获取副号
	 * 
	 * @param context
	 * @param bussinessStatus
	 *            0表示正在取消的，1表示已经申请的，2表示正在申请中的，-2表示全部
	 * @return
	 */
	public static ArrayList<ViceNumberInfo> getViceNumbers(Context context,
			int bussinessStatus) {
		// Rows are filtered by business-status code, with -2 meaning no filter; both queries sort
		// by calling ID ascending.
		ArrayList<ViceNumberInfo> viceList = new ArrayList<ViceNumberInfo>();
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String query_viceinfo_appling_sql = null;
			Cursor cursor = null;
			// The status is bound as a text argument; -2 is the only value that skips the WHERE
			// clause.
			if (bussinessStatus != -2) {
				query_viceinfo_appling_sql = String
						.format("select * from  %s where %s=? order by %s asc",
								"viceinfo",
								ViceNumberInofColumns.BUSSNESSSTATUS,
								ViceNumberInofColumns.CALLINGID);
				cursor = db.rawQuery(query_viceinfo_appling_sql, new String[] { String
						.valueOf(bussinessStatus) });
			} else {
				query_viceinfo_appling_sql = String
						.format("select * from  %s order by %s asc",
								"viceinfo",
								ViceNumberInofColumns.CALLINGID);
				cursor = db.rawQuery(query_viceinfo_appling_sql, null);
			}
			while (cursor.moveToNext()) {
				ViceNumberInfo viceInfo = new ViceNumberInfo();
				viceInfo.bussinessStatus = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.BUSSNESSSTATUS));
				viceInfo.CallingID = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.CALLINGID));
				viceInfo.CallingPfx = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.CALLINGPFX));
				viceInfo.NickName = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.NICKNAME));
				viceInfo.Number = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.NUMBER));
				// Unlike getNumbers, this mapping also fills timing1, timing2 and VLRChanged,
				// which updateViceNumbers and its insert rely on.
				viceInfo.timing1 = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.TIMING1));
				viceInfo.timing2 = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.TIMING2));
				viceInfo.ProfileID = cursor.getInt(cursor
						.getColumnIndex(ViceNumberInofColumns.PROFILEID));
				viceInfo.Status = cursor.getInt(cursor
						.getColumnIndex(ViceNumberInofColumns.STATUS)) == 1;
				viceInfo.time = cursor.getLong(cursor
						.getColumnIndex(ViceNumberInofColumns.TIME));
				viceInfo.VLRChanged = cursor.getInt(cursor
						.getColumnIndex(ViceNumberInofColumns.VLRChanged));
				viceList.add(viceInfo);
			}
			cursor.close();

		} catch (Exception e) {
			// Partial results are discarded, so a failure returns an empty list that callers
			// cannot tell apart from "no matching rows".
			viceList = new ArrayList<ViceNumberInfo>();
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return viceList;
	}

	/**
	 * 获取本地副号数量
	 * 
	 * @param context
	 * @return
	 */
	public static int getValidViceNumberCount(Context context) {
		// Counts every row in viceinfo whatever its business status, so pending and failed rows
		// are included; returns 0 on any failure.
		int validViceCount = 0;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String query_all_viceinfo_sql = null;
			query_all_viceinfo_sql = String.format("select count(*) from  %s",
					"viceinfo");
			Cursor cursor = db.rawQuery(query_all_viceinfo_sql, null);
			// count(*) yields exactly one row, so the loop runs once and keeps that value.
			while (cursor.moveToNext()) {
				validViceCount = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			validViceCount = 0;
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return validViceCount;
	}

	/**
	 * 删除本地所有副号
	 * 
	 * @param context
	 * @return
	 */
	public static boolean deleteAll(Context context) {
		// True only if the delete statement ran; the exception is swallowed without logging. The
		// vicecancel table is not touched.
		boolean isSuccess = false;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String deleteAllViceNumber = "delete from viceinfo ";
			db.execSQL(deleteAllViceNumber, new Object[] {});
			isSuccess = true;
		} catch (Exception e) {
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return isSuccess;
	}

	/**
	 * 根据副号ID获取已经申请的副号
	 * 
	 * @param context
	 * @param callingID
	 * @return
	 */
	public static ArrayList<ViceNumberInfo> getViceNumbers(Context context,
			String callingID) {
		// Matches only rows with business status "1" and the exact calling ID; no ORDER BY, so
		// duplicates come back in table order.
		ArrayList<ViceNumberInfo> viceList = new ArrayList<ViceNumberInfo>();
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String query_viceinfo_by_id_sql = String.format(
					"select * from  %s where %s=? and %s=?", "viceinfo",
					ViceNumberInofColumns.BUSSNESSSTATUS,
					ViceNumberInofColumns.CALLINGID);
			Cursor cursor = db.rawQuery(query_viceinfo_by_id_sql,
					new String[] { "1", callingID });
			while (cursor.moveToNext()) {
				ViceNumberInfo viceInfo = new ViceNumberInfo();
				viceInfo.bussinessStatus = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.BUSSNESSSTATUS));
				viceInfo.CallingID = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.CALLINGID));
				viceInfo.CallingPfx = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.CALLINGPFX));
				viceInfo.NickName = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.NICKNAME));
				viceInfo.Number = cursor.getString(cursor
						.getColumnIndex(ViceNumberInofColumns.NUMBER));
				viceInfo.ProfileID = cursor.getInt(cursor
						.getColumnIndex(ViceNumberInofColumns.PROFILEID));
				viceInfo.Status = cursor.getInt(cursor
						.getColumnIndex(ViceNumberInofColumns.STATUS)) == 1;
				viceInfo.time = cursor.getLong(cursor
						.getColumnIndex(ViceNumberInofColumns.TIME));
				viceInfo.VLRChanged = cursor.getInt(cursor
						.getColumnIndex(ViceNumberInofColumns.VLRChanged));
				viceList.add(viceInfo);
			}
			cursor.close();

		} catch (Exception e) {
			Logger.e(ViceNumberProvider.class.getName(), e.getMessage());
			// As in the other getViceNumbers, a failure yields an empty list rather than partial
			// rows.
			viceList = new ArrayList<ViceNumberInfo>();
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return viceList;
	}

	/**
	 * 删除已经失败的副号
	 * 
	 * @param context
	 * @param viceNumber
	 * @return
	 */
	public static boolean deleteFailedViceNumber(Context context,
			String viceNumber) {
		// Starts true and turns false only on an exception, so deleting a number with no status-3
		// row still reports success.
		boolean isSuccess = true;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Status 3 is the value updateViceToFail writes, so this removes a row only after that
			// method has run.
			String deleteFailedViceNumber = String
					.format("delete from %s where %s=3 and %s=?",
							"viceinfo",
							ViceNumberInofColumns.BUSSNESSSTATUS,
							ViceNumberInofColumns.NUMBER);
			db.execSQL(deleteFailedViceNumber, new Object[] { viceNumber });
		} catch (Exception e) {
			isSuccess = false;
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return isSuccess;
	}

	/**
	 * 更新副号的开关状态
	 * 
	 * @param context
	 * @param number
	 * @param status
	 */
	public static boolean setViceNumberStatus(Context context, String number,
			boolean status) {
		DbHelper dbHelper = null;
		try {
			// The boolean is stored as 0 or 1, which getNumbers and getViceNumbers read back with
			// "== 1".
			int statusInt = 0;
			if (status)
				statusInt = 1;
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// TIME is rewritten as well, and updateViceNumbers measures its 24-hour window from
			// TIME. Toggling a pending row's status therefore restarts that window.
			String query_all_viceinfo_sql = String.format(
					"update  %s set %s=?,%s=? where %s=?",
					"viceinfo", ViceNumberInofColumns.STATUS,
					ViceNumberInofColumns.TIME, ViceNumberInofColumns.NUMBER);
			// Every row with this exact number is updated; no match is not an error and still
			// returns true.
			db.execSQL(query_all_viceinfo_sql, new Object[] {
					String.valueOf(statusInt), UtilDate.getCurrentDate(), number });
		} catch (Exception e) {
			Logger.e(ViceNumberProvider.class.getName(), e.getMessage());
			return false;
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return true;
	}

	/**
	 * 去掉列表中号码开头的86
	 * 
	 * @param m_viceList
	 * @param Str
	 * @return
	 */
	private static ArrayList<ViceNumberInfo> replaceStartStr(
			ArrayList<ViceNumberInfo> m_viceList, String Str) {
		// Mutates the entries in place and returns the same list object, so the caller's objects
		// lose the prefix too. One pair is stripped: "8686123" becomes "86123". A null Number
		// throws NullPointerException here, and updateViceNumbers does not catch it.
		for (ViceNumberInfo viceNumberInfo : m_viceList) {
			if (viceNumberInfo.Number.startsWith("86"))
				viceNumberInfo.Number = viceNumberInfo.Number.substring(2);
		}
		return m_viceList;
	}

	/**
	 * 判断是否本地某个副号码在这个列表中
	 * 
	 * @param m_viceList
	 * @param number
	 * @return
	 */
	private static boolean checkViceNumberIsInList(
			ArrayList<ViceNumberInfo> m_viceList, String number) {
		// Exact String equality, stopping at the first hit; an empty list gives false. A local
		// number stored with "86" will not match the stripped server numbers.
		boolean isExist = false;
		for (ViceNumberInfo viceNumberInfo : m_viceList) {
			if (viceNumberInfo.Number.equals(number)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/**
	 * 用平台返回的副号列表同步本地数据，并生成提示消息
	 * 
	 * 正在申请的副号：平台已存在则申请成功；否则相隔超过24小时提示申请失败并删除，未超过则提示处理中
	 * 
	 * 正在取消的副号：平台已不存在则取消成功；否则相隔超过24小时提示取消失败并删除，未超过则提示处理中
	 * 
	 * @param context
	 * @param m_viceList
	 *            平台返回的最新的副号数据
	 */
	static public boolean updateViceNumbers(Context context,
			ArrayList<ViceNumberInfo> m_viceList) {
		// Stripping first means both the membership checks and the final insert use numbers
		// without the "86" prefix.
		m_viceList = replaceStartStr(m_viceList, "86");
		ArrayList<DialogMessage> dialogMessageList = new ArrayList<DialogMessage>();
		// A single timestamp is taken so every age check in this run compares against the same
		// moment.
		long now = UtilDate.getCurrentDate();
		// Rows with status 2 are pending applications. If the server already lists the number, the
		// local pending row is deleted; the server copy is inserted later as a normal row.
		ArrayList<ViceNumberInfo> appliedViceList = getViceNumbers(context, 2);
		for (ViceNumberInfo viceNumberInfo : appliedViceList) {
			if (checkViceNumberIsInList(m_viceList, viceNumberInfo.Number)) {
				deleteViceNumberByNumber(context, viceNumberInfo.Number);
				DialogMessage dialogMessage = new DialogMessage();
				dialogMessage.dialogMessageType = DialogMessageType.APPLY_SUCCESS;
				dialogMessage.message = "副号" + viceNumberInfo.Number
						+ "申请成功.赶快使用吧!";
				dialogMessageList.add(dialogMessage);
			} else {
				// 正在处理中，需要判断是否与用户请求之间的间隔是24小时
				long time_interval = now - viceNumberInfo.time;
				if (time_interval > UtilDate.H24_AS_MILLISECOND) {
					deleteViceNumberByNumber(context, viceNumberInfo.Number);
					DialogMessage dialogMessage = new DialogMessage();
					dialogMessage.dialogMessageType = DialogMessageType.APPLY_FAILED;
					dialogMessage.message = "对不起,副号" + viceNumberInfo.Number
							+ "申请失败.你可以重新申请一个副号.";
					dialogMessageList.add(dialogMessage);

				} else {
					DialogMessage dialogMessage = new DialogMessage();
					dialogMessage.dialogMessageType = DialogMessageType.APPLY_HANDLING;
					dialogMessage.message = "您的副号" + viceNumberInfo.Number
							+ "正在受理中，请稍后再试.";
					dialogMessageList.add(dialogMessage);
				}
			}
		}

		// Rows with status 0 are pending cancellations, so the test is inverted: absence from the
		// server list means the cancellation went through.
		ArrayList<ViceNumberInfo> canclingViceList = getViceNumbers(context, 0);
		for (ViceNumberInfo viceNumberInfo : canclingViceList) {
			if (!checkViceNumberIsInList(m_viceList, viceNumberInfo.Number)) {
				deleteViceNumberByNumber(context, viceNumberInfo.Number);
				DialogMessage dialogMessage = new DialogMessage();
				dialogMessage.dialogMessageType = DialogMessageType.CANCLE_SUCCESS;
				dialogMessage.message = "您的副号" + viceNumberInfo.Number
						+ "取消成功.";
				dialogMessageList.add(dialogMessage);

			} else {
				// 正在处理中，需要判断是否与用户请求之间的间隔是24小时
				long time_interval = now - viceNumberInfo.time;
				if (time_interval > UtilDate.H24_AS_MILLISECOND) {
					// After the window, the local cancel row is deleted but the number stays in
					// m_viceList, so it is reinserted below as an ordinary row.
					deleteViceNumberByNumber(context, viceNumberInfo.Number);
					DialogMessage dialogMessage = new DialogMessage();
					dialogMessage.dialogMessageType = DialogMessageType.CANCLE_FAILED;
					dialogMessage.message = "对不起,副号" + viceNumberInfo.Number
							+ "取消失败.你可以尝试拨打12583取消副号.";
					dialogMessageList.add(dialogMessage);
				} else {
					// Within the window the number is taken out of the server list, so the insert
					// below does not recreate it. Its status-0 row stays, and the next sync checks
					// it again.
					m_viceList = deleteViceNumberInfoFromList(m_viceList,
							viceNumberInfo.Number);
					DialogMessage dialogMessage = new DialogMessage();
					dialogMessage.dialogMessageType = DialogMessageType.CANCLE_HANDLING;
					dialogMessage.message = "您的副号" + viceNumberInfo.Number
							+ "正在取消中，请稍后再试.";
					dialogMessageList.add(dialogMessage);
				}
			}
		}

		// Replaces the shared message list on every run, even with an empty one. isNewUpdate is
		// assigned only when there are no messages; otherwise it keeps its earlier value.
		MultiMsgUtil.dialogMessgeList = dialogMessageList;
		if (dialogMessageList.size() <= 0) {
			// 没有提示消息时，本地已存在已申请的副号则不算新的更新
			if (getViceNumbers(context, 1).size() > 0) {
				MultiMsgUtil.isNewUpdate = false;
			} else if (m_viceList.size() < 0) {
				MultiMsgUtil.isNewUpdate = false;
			} else {
				MultiMsgUtil.isNewUpdate = true;
			}
		}
		// Only status-1 rows are cleared, so the pending rows kept above survive next to the
		// freshly inserted server rows.
		clearViceNumber(context);
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Inserted rows do not set the business status or time columns, so those take whatever
			// the table gives them; the server's on/off state goes into State. If one insert fails,
			// the rest are skipped and the method still returns true.
			for (ViceNumberInfo viceNumberInfo : m_viceList) {
				String insertViceNumber = String
						.format("insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?,?,?,?)",
								"viceinfo",
								ViceNumberInofColumns.CALLINGID,
								ViceNumberInofColumns.CALLINGPFX,
								ViceNumberInofColumns.NICKNAME,
								ViceNumberInofColumns.NUMBER,
								ViceNumberInofColumns.TIMING1,
								ViceNumberInofColumns.TIMING2,
								ViceNumberInofColumns.PROFILEID,
								ViceNumberInofColumns.STATUS,
								ViceNumberInofColumns.VLRChanged,
								ViceNumberInofColumns.STATE);
				// Status is a boolean; Android's SQLite binding stores a Boolean argument as 1 or
				// 0, matching how the readers test STATUS.
				db.execSQL(insertViceNumber, new Object[] {
						viceNumberInfo.CallingID, viceNumberInfo.CallingPfx,
						viceNumberInfo.NickName, viceNumberInfo.Number,
						viceNumberInfo.timing1, viceNumberInfo.timing2,
						viceNumberInfo.ProfileID, viceNumberInfo.Status,
						viceNumberInfo.VLRChanged, viceNumberInfo.state });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		// Always true, whatever happened in the insert loop or in the deletes above.
		return true;
	}

	/**
	 * 清空所有已经申请的副号
	 * 
	 * @param context
	 * @return
	 */
	private static boolean clearViceNumber(Context context) {
		// The literal 1 leaves rows with status 0, 2 or 3 in place; updateViceNumbers relies on
		// that to keep its pending rows.
		boolean isSuccess = true;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String clearUnGuageViceNumber = String
					.format("delete from %s where %s=1", "viceinfo",
							ViceNumberInofColumns.BUSSNESSSTATUS);
			db.execSQL(clearUnGuageViceNumber);
		} catch (Exception e) {
			Logger.e(ViceNumberProvider.class.getName(), e.getMessage());
			isSuccess = false;
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return isSuccess;
	}

	/**
	 * 从列表中删除指定号码的副号
	 * 
	 * @return
	 */
	private static ArrayList<ViceNumberInfo> deleteViceNumberInfoFromList(
			ArrayList<ViceNumberInfo> m_viceList,String number) {
		// viceList is the same object as m_viceList, not a copy, so the caller's list is changed
		// and then returned.
		ArrayList<ViceNumberInfo> viceList = m_viceList;
		for (int i = 0; i < m_viceList.size(); i++) {
			ViceNumberInfo viceNumberInfo = m_viceList.get(i);
			if (viceNumberInfo.Number.equals(number))
				viceList.remove(viceNumberInfo);
		}
		return viceList;
	}

	/**
	 * 删除业务状态小于2的副号
	 * 
	 * @param context
	 * @return
	 */
	public static boolean deleteAllCanclingNumber(Context context) {
		// "< 2" removes both status 0 and status 1 rows, plus any negative codes, leaving 2 and 3.
		// Rows with a NULL status do not satisfy the comparison and stay.
		boolean isSuccess = true;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String deleteCanclingViceNumber = String.format(
					"delete from %s where %s<2", "viceinfo",
					ViceNumberInofColumns.BUSSNESSSTATUS);
			db.execSQL(deleteCanclingViceNumber, new Object[] {});
		} catch (Exception e) {
			Logger.e(ViceNumberProvider.class.getName(), e.getMessage());
			isSuccess = false;
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return isSuccess;
	}

	/**
	 * 将状态为2的副号更新为3
	 * 
	 * @param context
	 * @return
	 */
	public static boolean updateViceToFail(Context context) {
		// Every status-2 row becomes 3 in a single statement. TIME is left unchanged, and
		// deleteFailedViceNumber can then remove these rows one number at a time.
		boolean isSuccess = true;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String query_all_viceinfo_sql = String
					.format("update  %s set %s=? where %s=2",
							"viceinfo",
							ViceNumberInofColumns.BUSSNESSSTATUS,
							ViceNumberInofColumns.BUSSNESSSTATUS);
			db.execSQL(query_all_viceinfo_sql, new Object[] { String
					.valueOf(3) });
		} catch (Exception e) {
			Logger.e(ViceNumberProvider.class.getName(), e.getMessage());
			isSuccess = false;
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return isSuccess;
	}

	/**
	 * 插入一个正在申请中的副号码
	 * 
	 * @param context
	 * @param number
	 */
	public static boolean insertDeailingViceNumber(Context context,
			String number) {
		// The new row gets status 2 and the current time. That time is what updateViceNumbers ages
		// against when it decides between "handling" and "failed".
		boolean isSuccess = true;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String insertViceNumber = String.format(
					"insert into %s(%s,%s,%S) values(?,?,?)",
					"viceinfo",
					ViceNumberInofColumns.BUSSNESSSTATUS,
					ViceNumberInofColumns.NUMBER, ViceNumberInofColumns.TIME);
			// Only three columns are set; the other columns take whatever the table gives them
			// until a sync replaces the row.
			db.execSQL(insertViceNumber, new Object[] { 2, number,
					UtilDate.getCurrentDate() });
		} catch (Exception e) {
			Logger.e(ViceNumberProvider.class.getName(), e.getMessage());
			isSuccess = false;
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return isSuccess;
	}

	/**
	 * 删除指定号码的副号记录
	 * 
	 * @param context
	 * @param number
	 * @return
	 */
	public static boolean cancelViceNumberBussinessStatus(Context context,
			String number) {
		// Removes every viceinfo row with this exact number, whatever its business status, and
		// leaves vicecancel alone. It returns true even when nothing matched.
		boolean isSuccess = true;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String cancelViceNumber = String.format("delete from %s where %s=?",
					"viceinfo", ViceNumberInofColumns.NUMBER);
			db.execSQL(cancelViceNumber, new Object[] { number });
		} catch (Exception e) {
			Logger.e(ViceNumberProvider.class.getName(), e.getMessage());
			isSuccess = false;
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return isSuccess;
	}

	public static void insertDB(String viceId, String cancelingViceNumber2,
			Context context) {
		// Adds one calling-ID and number pair to vicecancel. Failures are only printed, and no
		// result reaches the caller.
		DbHelper dbHleper = null;
		try {
			dbHleper = new DbHelper(context);
			SQLiteDatabase db = dbHleper.getWritableDatabase();
			String insertViceId = String.format("insert into %s(%s,%s) values(?,?)",
					"vicecancel",
					ViceNumberInofColumns.CALLINGID,
					ViceNumberInofColumns.NUMBER);
			db.execSQL(insertViceId, new Object[] { viceId,
					cancelingViceNumber2 });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHleper != null)
				dbHleper.close();
		}
	}

	public static void deletedViceNotes(final String viceId, Context context) {
		// The deletes run on an AsyncTask thread, so this method returns before anything has been
		// removed. On the platform, execute is to be called from the main thread.
		class ThreadsTask extends AsyncTask<Void, Void, Void> {
			public ThreadsTask() {
				super();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// The pattern matches the text "12583" followed by viceId anywhere in the
					// number. With viceId "1", a number containing "1258310" also matches, because
					// the trailing wildcard allows more digits.
					context.getContentResolver()
							.delete(
									CallLog.Calls.CONTENT_URI,
									" number like ?",
									new String[] { "%12583" + viceId + "%" });
					context.getContentResolver().delete(
							Uri.parse("content://sms/"),
							" address like ?",
							new String[] { "%12583" + viceId + "%" });
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

		}
		ThreadsTask task = new ThreadsTask();
		task.execute();
	}

	public static void deleteDB(final String viceId, Context context) {
		// Removes vicecancel rows by exact calling ID; deleteCancelingVice removes them by number
		// suffix instead.
		DbHelper dbHleper = null;
		try {
			dbHleper = new DbHelper(context);
			SQLiteDatabase db = dbHleper.getWritableDatabase();
			String deleteViceId = String.format("delete from %s where %s=?",
					"vicecancel",
					ViceNumberInofColumns.CALLINGID);
			db.execSQL(deleteViceId, new Object[] { viceId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHleper != null)
				dbHleper.close();
		}
	}

	/**
	 * 更改副号的业务状态
	 * 
	 * @param context
	 * @param number
	 * @param bussinessStatus
	 * @return
	 */
	public static boolean setViceNumberBussinessStatus(Context context,
			String number, String bussinessStatus) {
		// The new business status is stored as given. TIME is restamped, so setting a row to 0 or
		// 2 starts updateViceNumbers' 24-hour window from now.
		boolean isSuccess = true;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String query_all_viceinfo_sql = String.format(
					"update  %s set %s=?,%s=? where %s=?",
					"viceinfo",
					ViceNumberInofColumns.BUSSNESSSTATUS,
					ViceNumberInofColumns.TIME, ViceNumberInofColumns.NUMBER);
			// Every row with this exact number is updated; no match still returns true.
			db.execSQL(query_all_viceinfo_sql, new Object[] { bussinessStatus,
					UtilDate.getCurrentDate(), number });
		} catch (Exception e) {
			Logger.e(ViceNumberProvider.class.getName(), e.getMessage());
			isSuccess = false;
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return isSuccess;
	}

	/**
	 * 删除号码以指定副号结尾的取消记录
	 * 
	 * @param viceNumber
	 * @param context
	 */
	public static void deleteCancelingVice(String viceNumber, Context context) {
		// The pattern is "%" plus viceNumber, so "123" removes rows whose number is "123", "86123"
		// or "0123". A "%" or "_" inside viceNumber would act as a wildcard.
		DbHelper dbHleper = null;
		try {
			dbHleper = new DbHelper(context);
			SQLiteDatabase db = dbHleper.getWritableDatabase();
			String deleteViceId = String.format(
					"delete from %s where %s like ?",
					"vicecancel",
					ViceNumberInofColumns.NUMBER);
			db.execSQL(deleteViceId, new String[] { "%" + viceNumber });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHleper != null)
				dbHleper.close();
		}
	}

	/**
	 * 更新名称
	 * 
	 * @param context
	 * @param viceNumber
	 * @param name
	 * @return
	 */
	public static boolean updateViceNumberName(Context context, String viceNumber,
			String name) {
		// Only NICKNAME changes, on every row with this number. A later updateViceNumbers can
		// overwrite it when it reinserts status-1 rows from the server list.
		boolean isSuccess = true;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String query_all_viceinfo_sql = String.format(
					"update  %s set %s=? where %s=?",
					"viceinfo", ViceNumberInofColumns.NICKNAME,
					ViceNumberInofColumns.NUMBER);
			db.execSQL(query_all_viceinfo_sql, new Object[] { name, viceNumber });
		} catch (Exception e) {
			Logger.e(ViceNumberProvider.class.getName(), e.getMessage());
			isSuccess = false;
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		return isSuccess;
	}

	public static void deleteViceNumberByNumber(Context context,
			String number) {
		// Same delete as cancelViceNumberBussinessStatus but with no result. updateViceNumbers
		// calls it once per reconciled number, and each call opens its own helper.
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String deleteViceNumber = String.format("delete from %s where %s=?",
					"viceinfo", ViceNumberInofColumns.NUMBER);
			db.execSQL(deleteViceNumber, new Object[] { number });
		} catch (Exception e) {
			Logger.e(ViceNumberProvider.class.getName(), e.getMessage());
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
	}
}
