/*
 * Stores and reads the app's interception data through DatabaseHelper: intercepted calls in
 * intercept_phone, intercepted messages in intercept_sms, and the user's number list in
 * number_list, where type 1 rows are read as the white list and type 2 rows as the black list.
 * Most methods build a fresh helper, run one query or statement, and close the helper in a finally
 * block; those with try blocks print exceptions and return an empty list, null or false instead of
 * throwing. List checks load every row of one type and compare numbers after passing both sides
 * through ContactUtil.getNumber. getAllInterceptRecordCursor also replaces the shared
 * Utils.interceptPhoneMap.
 */
package com.cmcc.numberportable.intercept;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.numberportable.bean.InterceptPhone;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.db.DatabaseHelper;
import com.cmcc.numberportable.intercept.db.DBTableInterceptSms;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 拦截功能的Provider
 * 
 */
public class InterceptProvider {

	/** 上下文 */
	private Context mContext;

	/** 构造函数 */
	public InterceptProvider(Context context) {
		// The context is kept so each call can build its own DatabaseHelper, and so
		// addInterceptSms can reach the content resolver.
		mContext = context;
	}

	/** 按号码分组查询拦截电话记录，并刷新 Utils.interceptPhoneMap */
	public Cursor getAllInterceptRecordCursor() {

		// Grouping by p_number yields one row per number, and sum_count adds up p_count across
		// that number's records; bare columns such as p_time and p_call_id come from one row of
		// each group as SQLite picks it, and groups are ordered by that p_time, newest first.
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		Cursor cursor = db.query("intercept_phone", new String[] { "p_time",
				"_id", "p_call_id", "p_count", "p_number", "p_type",
				"SUM(p_count) as sum_count" }, null, null, " p_number ", null,
				" p_time DESC ");
		// Keyed by number, and the query groups by number, so each key is written once. Example:
		// two stored records for one number, each with p_count 1, give times 2.
		HashMap<String, InterceptPhone> phoneMap = new HashMap<String, InterceptPhone>();
		InterceptPhone interceptPhone;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				interceptPhone = new InterceptPhone();
				interceptPhone.date = cursor.getLong(cursor
						.getColumnIndex("p_time"));
				interceptPhone.number = cursor.getString(cursor
						.getColumnIndex("p_number"));
				interceptPhone.times = cursor.getInt(cursor
						.getColumnIndex("sum_count"));
				interceptPhone.type = cursor.getInt(cursor
						.getColumnIndex("p_type"));
				interceptPhone.call_id = cursor.getInt(cursor
						.getColumnIndex("p_call_id"));
				phoneMap.put(interceptPhone.number, interceptPhone);
			}

		}
		// The shared map is replaced whole, so an empty table leaves an empty map rather than
		// entries from an earlier call.
		Utils.interceptPhoneMap = phoneMap;
		// The cursor is not closed here, so the caller owns it; the loop above has already moved
		// it past the last row.
		return cursor;
	}

	/**
	 * 判断号码是否为黑名单号码
	 */
	public boolean isInBlackList(String number) {
		// Type 2 selects the black-list rows of number_list.
		ArrayList<NumberListInfo> blackNumberlist = queryAllNumberListByType(2);
		boolean result = false;
		// Both the incoming number and every stored number pass through ContactUtil.getNumber, so
		// the comparison is on its output rather than on the raw text; stored rows with a null
		// number are skipped.
		String number2 = ContactUtil.getNumber(number);
		Iterator<NumberListInfo> it = blackNumberlist.iterator();
		while (it.hasNext()) {
			NumberListInfo info = it.next();
			if (info.number != null) {
				if (ContactUtil.getNumber(info.number).equals(number2)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns every number_list row of the given type, in query order; on a database error it
	 * returns the rows read so far, possibly none, and never null.
	 */
	public ArrayList<NumberListInfo> queryAllNumberListByType(int type) {
		ArrayList<NumberListInfo> numberlist = new ArrayList<NumberListInfo>();
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();

		try {

			String sql = String.format("select %s,%s from  %s where %s=?",
					"_id", "number",
					"number_list", "type");
			Cursor cursor = db.rawQuery(sql,
					new String[] { String.valueOf(type) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					NumberListInfo info = new NumberListInfo();
					info._id = cursor.getInt(0);
					info.number = cursor.getString(1);
					info.type = type;
					numberlist.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				// Closing the helper also closes the database obtained from it above.
				data.close();
			}

		}
		return numberlist;
	}

	/**
	 * 判断传入的号码是否是白名单
	 * 
	 * @return true 是 false 否
	 */
	public boolean isInWhiteList(String number) {
		// Type 1 selects the white-list rows; matching works the same way as in isInBlackList.
		ArrayList<NumberListInfo> whiteNumberlist = queryAllNumberListByType(1);
		boolean result = false;
		String number2 = ContactUtil.getNumber(number);
		Iterator<NumberListInfo> it = whiteNumberlist.iterator();
		while (it.hasNext()) {
			NumberListInfo info = it.next();
			if (info.number != null) {
				if (ContactUtil.getNumber(info.number).equals(number2)) {
					result = true;
					break;
				}
			}

		}
		return result;
	}

	/**
	 * 判断拦截到的电话是否存在于拦截Phone表中
	 * 
	 * @param id 通话记录id
	 */
	public boolean isInPhoneDB(int id) {
		// Matches on p_call_id with the id bound as text, and returns true when at least one row
		// exists.
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		Cursor cursor = db.query("intercept_phone",
				new String[] { "p_call_id" },
				"p_call_id" + "= ?",
				new String[] { id + "" }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			return true;
		}

		return false;
	}
	/**
	 * 向数据库中添加拦截到的电话记录
	 * 
	 * @param phoneInfo
	 */
	public void addInterceptPhone(InterceptPhone phoneInfo) {
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Each insert stores a count of 1 and the current time, not phoneInfo.date. Repeated
		// interceptions of one number therefore add rows, which getAllInterceptRecordCursor sums
		// into sum_count.
		values.put("p_count", 1);
		values.put("p_number", phoneInfo.number);
		values.put("p_type", phoneInfo.type);
		values.put("p_call_id", phoneInfo.call_id);
		values.put("p_time", System.currentTimeMillis());
		db.insert("intercept_phone", null, values);
		db.close();
	}
	
	/**
	 * 查询与联系人相关的拦截号码
	 * @param numBers
	 * @return 以通话记录id为键的拦截记录
	 */
	public HashMap<Integer, InterceptPhone> getOnePersonInterceptPhone(ArrayList<String>numBers){
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		StringBuffer sb = new StringBuffer();
		HashMap<Integer, InterceptPhone> hashMap = new HashMap<Integer, InterceptPhone>();
		// One placeholder is appended per number, with args kept in the same order. Example: three
		// numbers give "?,?,?,".
		String[] args = new String[numBers.size()];
		int index = 0;
		for(String numBer : numBers){
			sb.append("?,");
			args[index++] = String.valueOf(numBer);
		}
		try{
			// Drops the trailing comma. For an empty list there is no comma to drop; the exception
			// is printed and the placeholder text stays empty.
			sb.deleteCharAt(sb.length()-1);
		}catch(Exception e){
			e.printStackTrace();
			e.printStackTrace();
		}
		Cursor c = db.query("intercept_phone", new String[]{"p_number",
				"p_call_id","p_type"},
				
				" p_number in ("+sb.toString() +")", args, null,null, null);
		if (c != null && c.getCount() > 0) {
			while(c.moveToNext()){
				InterceptPhone phone=new InterceptPhone();
				phone.call_id=c.getInt(c.getColumnIndex("p_call_id"));
				phone.number=c.getString(c.getColumnIndex("p_number"));
				phone.type=c.getInt(c.getColumnIndex("p_type"));
				// Results are keyed by call id, so rows that share a call id keep only the last
				// one read. Numbers are matched exactly as stored, without normalizing.
				hashMap.put(phone.call_id, phone);
			}
			c.close();
		}
		return hashMap;
	}

	/**
	 * 添加自定义拦截名单
	 * 
	 * @param numberListInfo
	 */
	public void addInterceptNumberList(NumberListInfo numberListInfo) {
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		try {
			// The uppercase %S writes the column as TYPE; SQLite column names ignore case, so this
			// still fills the type column.
			String sql = String.format("insert into %s(%s,%S) values(?,?)",
					"number_list", "number",
					"type");
			db.execSQL(sql, new String[] { numberListInfo.number,
					String.valueOf(numberListInfo.type) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}

	}

	/**
	 * 根据号码删除拦截名单内的号码
	 * 
	 * @param number
	 */
	public void deleteNumberListByNumber(String number) {
		// The normalized number is also tried with each of three prefixes. Example: "123" gives
		// the candidates "123", "125831123", "125832123" and "125833123".
		String number2 = ContactUtil.getNumber(number);
		String number2125831 = "125831" + number2;
		String number2125832 = "125832" + number2;
		String number2125833 = "125833" + number2;
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		try {
			// Each stored number has hyphens and spaces stripped by the nested replace calls
			// before it is compared with a candidate, so a stored "1-2 3" matches "123". A row is
			// deleted whatever its type.
			String sql = String.format(
					"delete from %s where " + "replace"
							+ "(replace(%s,'-',''),' ','')=? "
							
							+ "or " + "replace"
							+ "(replace(%s,'-',''),' ','')=? "
							
							+ "or " + "replace"
							+ "(replace(%s,'-',''),' ','')=? "
							
							+ "or " + "replace"
							+ "(replace(%s,'-',''),' ','')=? ",
					"number_list", "number",
					"number", "number",
					"number");
			db.execSQL(sql, new String[] { number2,number2125831,
					number2125832,number2125833});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}

	}

	/**
	 * 根据号码查询拦截短信信息
	 * 
	 * @param number
	 */
	public ArrayList<InterceptSms> queryInterceptSmsWithNumber(String number) {
		ArrayList<InterceptSms> interceptSmss = new ArrayList<InterceptSms>();
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		try {
			String sql = String.format("select %s,%s,%s,%s,%s,%s from %s where %s like ?",
					"_id", "body", "date", "number","type","thread_id","intercept_sms",
					"number");
			// The leading % makes this match any stored number that ends with the argument, so
			// prefixed forms are found too. Example: "123" matches "125831123". A % or _ inside
			// the number also acts as a wildcard.
			Cursor cursor = db.rawQuery(sql, new String[] { "%"+number });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					InterceptSms info = new InterceptSms();
					// Columns are read by position, in the order of the select list.
					info._id = cursor.getInt(0);
					info.body = cursor.getString(1);
					info.date = cursor.getLong(2);
					info.number = cursor.getString(3);
					info.type = cursor.getInt(4);
					info.thread_id = cursor.getInt(5);
					interceptSmss.add(info );
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}
		return interceptSmss;
	}
	
	/**
	 * 根据id删除拦截短信息
	 * @param id
	 */
	public void deleteInterceptSmsById(int id) {
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		try {
			String sql = String.format("delete from %s where %s=?",
					"intercept_sms","_id");
			// Deletes by primary key; an unknown id removes nothing and raises no error.
			db.execSQL(sql, new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}

	}
	//删除拦截箱短信
	public void deleteAllInterceptSms() {
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		try {
			String sql = String.format("delete from %s",
					"intercept_sms");
			// No where clause, so every intercepted message row is removed.
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}

	}
	/**
	 * 添加拦截短信
	 * @param interceptSms
	 */
	public void addInterceptSms(InterceptSms interceptSms){
		// The insert goes through the content resolver and the URI from DBTableInterceptSms rather
		// than through DatabaseHelper. temp_id is written to the tempid column, which isInDB also
		// matches on.
		try {
			ContentValues values = new ContentValues();
			values.put("body", interceptSms.body);
			values.put("date", interceptSms.date);
			values.put("number",interceptSms.number);
			values.put("type", interceptSms.type);
			values.put("thread_id", interceptSms.thread_id);
			values.put("tempid", interceptSms.temp_id);
			ContentResolver cr = mContext.getContentResolver();
			cr.insert(DBTableInterceptSms.InterceptSmsColums.CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean deleteInterceptPhoneByNumber(String number) {
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		// Matches p_number exactly as given, unlike the normalized list matching; returns true
		// when at least one row was removed.
		int res = db.delete("intercept_phone",
				"p_number" + " = ? ", new String[] { number });
		if (res > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void deleteAllPhoneRecord() {
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		// A null where clause deletes every row of intercept_phone.
		db.delete("intercept_phone", null, null);
	}
	/**
	 * 检测该拦截短信息是否存在于数据中
	 * @param smsInfo
	 */
	public boolean isInDB(InterceptSms smsInfo) {
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		try {
		 // A row counts as present only when all six fields are equal; the numeric fields are
		 // bound as their string forms.
		 String where = "body"+" = ? and "+"number"+" = ? and "+"type"+ " = ? and "+
		 "thread_id"+" = ? "+" and "+"date"+" = ?"+" and "+"tempid"+" = ? ";
		 String[] whereStr = new String[]{smsInfo.body,smsInfo.number,smsInfo.type+"",smsInfo.thread_id+"",smsInfo.date+"",smsInfo.temp_id+""};
		 Cursor cursor = db.query("intercept_sms" , null, where,whereStr,null,null,null);
		 // Returning from inside the try still runs the finally block, so the helper is closed
		 // first.
		 if(cursor == null){
			 return false;
		 } else if(cursor.getCount()>0){
			 return true;
		 } else return false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}
		// Reached only when the query threw.
		return false;
	}
	
	public HashMap<String,Integer> getNumberInterceptCount(){
		HashMap<String,Integer> map = new HashMap<String,Integer>();
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		try {
			// Counts stored messages per exact number first, then merges the groups whose numbers
			// match once a prefix is stripped.
			String sql = String.format("select %s,count(*) from %s  group by %s","number","intercept_sms","number");
			Cursor cursor = db.rawQuery(sql,null);
			if(cursor!=null){
				while(cursor.moveToNext()){
					// replaceFirst removes only the first match: a leading +86, 086, 86, 12593,
					// 12520 or 125831 to 125833, or else the first 12583 followed by 1, 2, 3 or a
					// comma anywhere in the number. Example: "123" with 2 messages and "125831123"
					// with 1 merge into "123" with 3. A null number throws here, and the map built
					// so far is returned.
					String tempnumber = cursor.getString(0).replaceFirst("^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(125831)|^(125832)|^(125833)|(12583[1,2,3])", "");
					if(map.get(tempnumber)!=null){
					map.put(tempnumber,map.get(tempnumber)+cursor.getInt(1));
					} else {
						map.put(tempnumber,cursor.getInt(1));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(data != null){
				data.close();
			}
		}
		return map;
	}

	public void deleteNumberListById(int id) {
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		try {
			String sql = String.format("delete from %s where %s=?",
					"number_list","_id");
			// Deletes a single number_list row by primary key.
			db.execSQL(sql, new String[] {String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(data != null){
				data.close();
			}
		}
	}

	public NumberListInfo getNumberListByTypeAndNumber(String number) {
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		NumberListInfo numberListInfo = null;
		try {
			// Filters only on number, using exact text. If several rows match, the loop keeps the
			// last one read; with no match the result stays null.
			String sql = String.format("select %s,%s,%s from  %s where %s=?",
					"_id", "number",
					"type",
					"number_list",
					"number");
			Cursor cursor = db.rawQuery(sql, new String[] { number});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					numberListInfo = new NumberListInfo();
					numberListInfo._id=cursor.getInt(0);
					numberListInfo.number=cursor.getString(1);
					numberListInfo.type=cursor.getInt(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}
		return numberListInfo;
	}

	public void addInterceptNumberList(ArrayList<NumberListInfo> numberlist) {
		DatabaseHelper data = new DatabaseHelper(mContext);
		SQLiteDatabase db = data.getWritableDatabase();
		try {
			// Each insert runs as its own statement with no transaction, so an exception stops the
			// loop and rows inserted before it stay.
			for (NumberListInfo numberListInfo : numberlist) {
				String sql = String.format("insert into %s(%s,%S) values(?,?)",
						"number_list", "number",
						"type");
				db.execSQL(sql, new String[] { numberListInfo.number,
						String.valueOf(numberListInfo.type) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}
	}

}
