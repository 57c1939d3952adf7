/*
 * Stores and reads interception data in three SQLite tables: number_list for black and white
 * numbers, intercept_sms for blocked messages, and intercept_phone for blocked calls. Each method
 * builds its own DatabaseHelper, opens a writable database and runs a single statement or query.
 * The number-list and SMS methods close the helper in finally, so no connection is kept between
 * calls. Those methods also print and swallow exceptions, so on failure the readers return an
 * empty list or map, null or false. The only state outside the context is the static
 * Utils.interceptPhoneMap, which getAllInterceptRecordCursor replaces on each call.
 */
package com.cmcc.numberportable.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cmcc.numberportable.bean.InterceptPhone;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.callrecord.Utils;
import com.cmcc.numberportable.db.DatabaseHelper;
import com.cmcc.numberportable.util.ContactUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 拦截管理类
 */
public class InterceptProvider {

	/**
	 * Used to build every DatabaseHelper and, in addInterceptSms, to reach the content resolver.
	 */
	private Context context;

	public InterceptProvider(Context context){
		this.context = context;
	}

	/**
	 * Loads every number_list row with type 2 (the black list) and compares each stored number
	 * exactly against the input after ContactUtil.getNumber has normalised it. The add methods
	 * store numbers unchanged, so a row only matches if it was saved in that normalised form.
	 */
	public boolean isInBlackList(String number){
		ArrayList<NumberListInfo> blackNumberList = queryAllNumberListByType(2);

		boolean isInBlackList = false;

		number = ContactUtil.getNumber(number);

		for (NumberListInfo temp : blackNumberList) {
			// Rows whose number column is null are skipped rather than compared.
			if (temp.number != null && temp.number.equals(number)) {
				isInBlackList = true;
				break;
			}
		}
		return isInBlackList;
	}

	/**
	 * Same lookup as isInBlackList, but over type 1 rows (the white list), with the address
	 * normalised through ContactUtil.getNumber first.
	 */
	public boolean isInWhiteList(String address) {

		ArrayList<NumberListInfo> whiteNumberlist = queryAllNumberListByType(1);

		boolean isInWhiteList = false;

		address = ContactUtil.getNumber(address);

		for (NumberListInfo temp : whiteNumberlist) {
			if (temp.number.equals(address)) {
				isInWhiteList = true;
				break;
			}
		}
		return isInWhiteList;
	}

	/**
	 * Inserts one row per element with separate execSQL calls and no transaction. If one insert
	 * throws, the loop stops, earlier rows stay inserted and later ones are not written.
	 */
	public void addInterceptNumberList(ArrayList<NumberListInfo> numberLists) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			for (NumberListInfo numberListInfo : numberLists) {
				// %S upper-cases the third name to TYPE, which SQLite matches case-insensitively
				// to the type column.
				String sql = String.format("insert into %s(%s,%S) values(?,?)",
						"number_list",
						"number",
						"type");
				db.execSQL(
						sql,
						new String[] { numberListInfo.number,
								String.valueOf(numberListInfo.type) });
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	/**
	 * Single-row form of the list insert; the type field decides which list the number joins (1
	 * white, 2 black, as read by the membership checks).
	 */
	public void addInterceptNumberList(NumberListInfo numberListInfo) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format("insert into %s(%s,%S) values(?,?)",
					"number_list",
					"number",
					"type");
			db.execSQL(
					sql,
					new String[] { numberListInfo.number,
							String.valueOf(numberListInfo.type) });

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	/**
	 * Returns every number_list row of the given type, in the order SQLite yields them. The type
	 * field is filled from the argument rather than read from the cursor, because only rows with
	 * that type are selected.
	 */
	public ArrayList<NumberListInfo> queryAllNumberListByType(int type) {

		ArrayList<NumberListInfo> numberLists = new ArrayList<NumberListInfo>();
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format("select %s,%s from  %s where %s=?",
					"_id",
					"number",
					"number_list",
					"type");
			Cursor cursor = db.rawQuery(sql,
					new String[] { String.valueOf(type) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					NumberListInfo numberListInfo = new NumberListInfo();
					numberListInfo._id = cursor.getInt(0);
					numberListInfo.number = cursor.getString(1);
					numberListInfo.type = type;
					numberLists.add(numberListInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return numberLists;
	}

	/**
	 * Despite its name, filters only on the number column with an exact match and no ContactUtil
	 * normalisation. It returns null when nothing matches.
	 */
	public NumberListInfo getNumberListByTypeAndNumber(String number) {
		NumberListInfo numberListInfo = null;
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format("select %s,%s,%s from  %s where %s=?",
					"_id",
					"number",
					"type",
					"number_list",
					"number");
			Cursor cursor = db.rawQuery(sql, new String[] { number });
			if (cursor != null) {
				// Each row overwrites numberListInfo, so when a number appears in both lists the
				// last row read is the one returned.
				while (cursor.moveToNext()) {
					numberListInfo = new NumberListInfo();
					numberListInfo._id = cursor.getInt(0);
					numberListInfo.number = cursor.getString(1);
					numberListInfo.type = cursor.getInt(2);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return numberListInfo;
	}

	/**
	 * Removes exactly the row with this _id, as read into NumberListInfo._id by the query methods.
	 */
	public void deleteNumberListById(int id) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format("delete from %s where %s=?",
					"number_list",
					"_id");
			db.execSQL(sql, new String[] { String.valueOf(id) });

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	public void deleteNumberListByNumber(String number) {
		// Normalised the same way isInBlackList and isInWhiteList normalise their input, so it
		// deletes the rows those checks would match, in every list type.
		number = ContactUtil.getNumber(number);
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format("delete from %s where %s=?",
					"number_list",
					"number");
			db.execSQL(sql, new String[] { number });

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	/**
	 * Unlike the other writers, goes through the content provider at
	 * DBTableInterceptSms.InterceptSmsColums.CONTENT_URI instead of DatabaseHelper. It also stores
	 * temp_id in the tempid column, which isInDB matches on.
	 */
	public void addInterceptSms(InterceptSms interceptSms) {
		try {
			ContentValues values = new ContentValues();
			values.put("body", interceptSms.body);
			values.put("date", interceptSms.date);
			values.put("number", interceptSms.number);
			values.put("type", interceptSms.type);
			values.put("thread_id", interceptSms.thread_id);
			values.put("tempid", interceptSms.temp_id);
			context.getContentResolver().insert(DBTableInterceptSms.InterceptSmsColums.CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every intercept_sms row with no ordering clause; tempid is not selected, so temp_id
	 * stays at its default in the results.
	 */
	public ArrayList<InterceptSms> queryInterceptSms() {

		ArrayList<InterceptSms> interceptSmss = new ArrayList<InterceptSms>();
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format("select %s,%s,%s,%s,%s,%s from %s ",
					"_id", "body",
					"date", "number",
					"type", "thread_id",
					"intercept_sms");
			Cursor cursor = db.rawQuery(sql, new String[] {});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					InterceptSms interceptSms = new InterceptSms();
					interceptSms._id = cursor.getInt(0);
					interceptSms.body = cursor.getString(1);
					interceptSms.date = cursor.getLong(2);
					interceptSms.number = cursor.getString(3);
					interceptSms.type = cursor.getInt(4);
					interceptSms.thread_id = cursor.getInt(5);
					interceptSmss.add(interceptSms);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return interceptSmss;
	}

	/**
	 * 判断此InterceptSms是否已经在拦截列表中
	 * 
	 * @param smsInfo
	 * @return
	 */
	public boolean isInDB(InterceptSms smsInfo) {
		boolean isFlag = false;

		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// All six columns must match for a row to count as a duplicate. Numeric fields are
			// turned into strings, e.g. type 1 becomes the argument "1".
			String where = "body" + " = ? and "
					+ "number" + " = ? and "
					+ "type" + " = ? and "
					+ "thread_id" + " = ?  and "
					+ "date" + " = ?  and " + "tempid" + " = ?  ";
			String[] wheres = { smsInfo.body, smsInfo.number,
					smsInfo.type + "", smsInfo.thread_id + "",
					smsInfo.date + "", smsInfo.temp_id + "" };
			Cursor cursor = db.query("intercept_sms", null,
					where, wheres, null, null, null);
			if (cursor != null) {
				int c = cursor.getCount();
				if (c > 0) {
					isFlag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return isFlag;
	}

	/**
	 * 获取以该号码结尾的拦截短信记录
	 * 
	 * @param number
	 * @return
	 */
	public ArrayList<InterceptSms> queryInterceptSmsWithNumber(String number) {

		ArrayList<InterceptSms> interceptSmss = new ArrayList<InterceptSms>();
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format(
					"select %s,%s,%s,%s,%s,%s from %s where %s like ?",
					"_id", "body",
					"date", "number",
					"type", "thread_id",
					"intercept_sms", "number");
			// The leading % makes this a suffix match: "13800138000" matches a stored
			// "+8613800138000" or "12593 13800138000"-style prefixed forms. Any % or _ inside the
			// argument also acts as a LIKE wildcard.
			Cursor cursor = db.rawQuery(sql, new String[] { "%" + number });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					InterceptSms interceptSms = new InterceptSms();
					interceptSms._id = cursor.getInt(0);
					interceptSms.body = cursor.getString(1);
					interceptSms.date = cursor.getLong(2);
					interceptSms.number = cursor.getString(3);
					interceptSms.type = cursor.getInt(4);
					interceptSms.thread_id = cursor.getInt(5);
					interceptSmss.add(interceptSms);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return interceptSmss;
	}

	/**
	 * Returns every message of one conversation thread, with the same columns and mapping as
	 * queryInterceptSms.
	 */
	public ArrayList<InterceptSms> queryInterceptSmsByThreadId(int thread_id) {

		ArrayList<InterceptSms> interceptSmss = new ArrayList<InterceptSms>();
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format(
					"select %s,%s,%s,%s,%s,%s from %s where %s=?",
					"_id", "body",
					"date", "number",
					"type", "thread_id",
					"intercept_sms",
					"thread_id");
			Cursor cursor = db.rawQuery(sql,
					new String[] { String.valueOf(thread_id) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					InterceptSms interceptSms = new InterceptSms();
					interceptSms._id = cursor.getInt(0);
					interceptSms.body = cursor.getString(1);
					interceptSms.date = cursor.getLong(2);
					interceptSms.number = cursor.getString(3);
					interceptSms.type = cursor.getInt(4);
					interceptSms.thread_id = cursor.getInt(5);
					interceptSmss.add(interceptSms);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return interceptSmss;
	}

	/**
	 * 按号码统计指定类型的拦截短信条数
	 * 
	 * @param type
	 * @return
	 */
	public HashMap<String, Integer> getNumberInterceptCount(int type) {
		// Counts messages of one type per sender after stripping country or service prefixes, so
		// differently prefixed forms of a number share one key.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format(
					"select %s,count(*) from %s where %s=? group by %s",
					"number", "intercept_sms",
					"type", "number");
			// SQL groups by the raw number, so "+8613800138000" with 2 rows and "8613800138000"
			// with 3 rows arrive as two groups. Both strip to "13800138000" and end up as 5 in the
			// map.
			Cursor cursor = db.rawQuery(sql,
					new String[] { String.valueOf(type) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 去掉号码的国家码及业务前缀
					String number = cursor.getString(0).replaceFirst(
							"^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(125831)|^(125832)|^(125833)|(12583[1,2,3])",
							"");
					// Like the overload without a type, a later row whose stripped number equals
					// an earlier key adds its count to that key.
					map.put(number, cursor.getInt(1) + (map.get(number) != null ? map.get(number) : 0));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return map;
	}

	/**
	 * Same per-number counting as the typed overload, over messages of every type.
	 */
	public HashMap<String, Integer> getNumberInterceptCount() {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A null second argument to rawQuery works here because the statement has no
			// placeholders.
			String sql = String.format("select %s,count(*) from %s  group by %s",
					"number", "intercept_sms",
					"number");
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 去掉前缀后相同的号码累加计数
					String tempnumber = cursor.getString(0).replaceFirst(
							"^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(125831)|^(125832)|^(125833)|(12583[1,2,3])",
							"");
					if(map.get(tempnumber)!=null){
						map.put(tempnumber, map.get(tempnumber)+cursor.getInt(1));
					}else{
						map.put(tempnumber, cursor.getInt(1));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return map;
	}

	/**
	 * Deletes every message of one thread, matching the thread_id used by
	 * queryInterceptSmsByThreadId.
	 */
	public void deleteInterceptSmsByThreadId(int thread_id) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format("delete from %s where %s=?",
					"intercept_sms", "thread_id");
			db.execSQL(sql, new String[] { String.valueOf(thread_id) });

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	/**
	 * Exact match on the stored number, with no prefix stripping or normalisation. A sender stored
	 * as "+8613800138000" is therefore not removed by "13800138000".
	 */
	public void deleteInterceptSmsByNumber(String number) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format("delete from %s where %s=?",
					"intercept_sms", "number");
			db.execSQL(sql, new String[] { number });

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	/**
	 * Removes a single message by the _id read into InterceptSms._id.
	 */
	public void deleteInterceptSmsById(int interceptSms_id) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format("delete from %s where %s=?",
					"intercept_sms", "_id");
			db.execSQL(sql, new String[] { String.valueOf(interceptSms_id) });

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	/**
	 * Empties intercept_sms entirely; the number lists and intercept_phone are untouched.
	 */
	public void deleteAllInterceptSms() {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = String.format("delete from %s",
					"intercept_sms");
			db.execSQL(sql);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	/**
	 * Each blocked call becomes its own row with p_count 1 and the current time. Per-number totals
	 * come from summing these rows in getInterceptCountByNumber and getAllInterceptRecordCursor.
	 */
	public void addInterceptPhone(InterceptPhone phone) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("p_count", 1);
		cv.put("p_number", phone.number);
		cv.put("p_type", phone.type);
		cv.put("p_call_id", phone.call_id);
		cv.put("p_time", System.currentTimeMillis());
		db.insert("intercept_phone", null, cv);

		// Closes the database handle directly instead of through the helper.
		db.close();
	}

	/**
	 * 
	 * @param number
	 * @Description 根据号码列表获取该人下的所有拦截电话
	 * @return HashMap<Integer call_Id, InterceptPhone>
	 */
	public HashMap<Integer, InterceptPhone> getOnePersonInterceptPhone(
			ArrayList<String> number) {
		// Collects the blocked calls whose stored number equals any string in the list, keyed by
		// call id.
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		StringBuffer sb = new StringBuffer();
		StringBuffer placeholders = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		HashMap<Integer, InterceptPhone> map = new HashMap<Integer, InterceptPhone>();

		// Each number adds one ? placeholder and one bound argument. sb only feeds the log line
		// below.
		for (String tempNumber : number) {
			sb.append("'" + tempNumber + "',");
			placeholders.append("?,");
			args.add(String.valueOf(tempNumber));
		}

		Log.v("YQS", " get intercept  sb = " + sb.toString());

		try {
			// Drops the trailing comma from "?,?,". With an empty list there is no character to
			// delete, and the resulting exception is swallowed here.
			placeholders.deleteCharAt(placeholders.length() - 1);
		} catch (Exception e) {

		}

		Cursor cursor = db
				.query("intercept_phone",
						new String[] { "p_number",
								"p_call_id",
								"p_type" },
						" p_number in (" + placeholders.toString()
								+ ")", args.toArray(new String[args.size()]), null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				InterceptPhone phone = new InterceptPhone();

				phone.call_id = cursor.getInt(cursor
						.getColumnIndex("p_call_id"));
				phone.number = cursor.getString(cursor
						.getColumnIndex("p_number"));
				phone.type = cursor.getInt(cursor
						.getColumnIndex("p_type"));
				// Keyed by call_id, so rows sharing a call id collapse to the last one read.
				map.put(phone.call_id, phone);
			}
			cursor.close();
		}
		return map;
	}

	/**
	 * Total number of blocked calls for one exact number string, taken from the summed p_count. It
	 * stays 0 when the cursor has no first row.
	 */
	public int getInterceptCountByNumber(String number) {
		int count = 0;
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		Cursor cursor = db.query("intercept_phone",
				new String[] { "SUM(" + "p_count" + ") as p_count" },
				"p_number" + " = ? ", new String[] { number },
				null, null, null);

		// The summed p_count of all matching rows is read; on that path the cursor is left open.
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndex("p_count"));
		} else if (cursor != null) {
			cursor.close();
		}

		return count;
	}

	public Cursor getAllInterceptRecordCursor() {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		// One row per p_number, with sum_count holding that number's total. Groups are ordered by
		// p_time descending. The plain columns such as p_time and p_call_id come from a row SQLite
		// picks within each group.
		Cursor cursor = db.query(
				"intercept_phone",
				new String[] { "p_time",
						"_id", "p_call_id",

						"p_count", "p_number",
						"p_type",
						"SUM(" + "p_count" + ") as sum_count" },
				null, null, " " + "p_number" + " ", null,
				" " + "p_time" + " DESC ");

		// Builds a per-number summary from the same grouped rows returned to the caller.
		HashMap<String, InterceptPhone> map = new HashMap<String, InterceptPhone>();

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					InterceptPhone phone = new InterceptPhone();

					phone.date = cursor.getLong(cursor
							.getColumnIndex("p_time"));
					phone.number = cursor.getString(cursor
							.getColumnIndex("p_number"));
					phone.times = cursor.getInt(cursor.getColumnIndex("sum_count"));
					phone.type = cursor.getInt(cursor
							.getColumnIndex("p_type"));
					phone.call_id = cursor.getInt(cursor
							.getColumnIndex("p_call_id"));
					// Keyed by number; since the query groups by p_number, each key appears once.
					map.put(phone.number, phone);

				}
			}
		}

		// Replaces the shared static map on every call, so readers of Utils.interceptPhoneMap see
		// the data from the latest call.
		Utils.interceptPhoneMap = map;

		// The loop above has moved the cursor past its last row, so a caller must reposition it,
		// for example with moveToFirst, before reading.
		return cursor;
	}

	/**
	 * Returns true only when at least one row with this exact number was deleted.
	 */
	public boolean deleteInterceptPhoneByNumber(String number) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		int count = db.delete("intercept_phone",
				"p_number" + " = ? ", new String[] { number });

		return count > 0;
	}

	/**
	 * Clears every blocked-call record; the SMS table and number lists are not touched.
	 */
	public void deleteAllPhoneRecord() {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		db.delete("intercept_phone", null, null);
	}

	/**
	 * Reports whether any blocked-call row already carries this call id.
	 */
	public boolean isInPhoneDB(int call_id) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		Cursor cu = db.query("intercept_phone",
				new String[] { "p_call_id" },
				"p_call_id" + "= ?",
				new String[] { call_id + "" }, null, null, null);

		// A null cursor or zero rows means the call has not been recorded.
		if (cu == null || cu.getCount() <= 0) {
			return false;
		}
		return true;
	}
}
