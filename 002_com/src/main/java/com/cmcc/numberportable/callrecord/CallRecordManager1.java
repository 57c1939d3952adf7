/*
 * Reads the Android call log through the ContentResolver. It returns cursors holding one recent
 * row per number, optionally filtered by number prefix; per-number call counts with a location
 * cache; and every record for one number as DialRecordData objects. A single instance is made by
 * createInstance and fetched by getInstance, and its stored Context serves the queries. The three
 * cursor methods share one pattern: take a table name from GuideProvider and splice it into a raw
 * SQL subquery used as the selection. If the provider query throws, they rebuild the clause for
 * table "logs", query again and record "logs" through GuideProvider.saveCallTableName.
 */
package com.cmcc.numberportable.callrecord;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.util.Log;

import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.util.ContactUtil;
import com.welnodor.contactmanager.FindBelongTo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

// 拨号记录
public class CallRecordManager1 {
	/**
	 * Context for every query and GuideProvider call, except in getCallNum, which takes its own
	 * Context argument.
	 */
	private Context context;
	/**
	 * Shared instance; stays null until createInstance runs.
	 */
	private static CallRecordManager1 instance;
	
	private CallRecordManager1(Context context) {
		this.context=context;
	}

	/**
	 * Each call builds a new manager and replaces the previous one, so getInstance callers get the
	 * Context passed last.
	 */
	public static void createInstance(Context context){
		instance = new CallRecordManager1(context);
	}
	
	public static CallRecordManager1 getInstance( ){
		return instance;
	}

	/*
	 * 查询每个号码最新的一条通话记录
	 */
	public Cursor initCallListCursor()
	{
		// Table name spliced into the subquery. It is replaced by the stored name when
		// GuideProvider has one, and by "logs" on the retry path.
		String TABLE = "CALLS";
		
		// Stays 0 when Build.VERSION.SDK is null or empty.
		int version_sdk = 0;
		if(android.os.Build.VERSION.SDK!=null && !"".equals(android.os.Build.VERSION.SDK)){
			version_sdk = Integer.parseInt(android.os.Build.VERSION.SDK);
		}
		Cursor cursor = null;
		 
		 String savedName = GuideProvider.getCallTableName(context);
		 if(savedName!=null){
			 Log.i("savedName","query "+savedName );
			 TABLE = savedName;
		 }
		 
		 String Where_Sql = "";
		 // With a stored table name, the clause keeps the _id chosen per NUMBER group among rows
		 // with logtype 100 or 500. Without one, it keeps rows whose DATE equals some number's
		 // latest DATE. Example: number A at dates 5 and 9 and number B at 7 give MAX values {9,
		 // 7}, so only A's row at 9 and B's row at 7 pass.
		 if(savedName!=null){
				if(version_sdk > 12){
					
					 Where_Sql = " ( "+"_id IN (SELECT _id FROM "+TABLE+" where logtype=100 OR logtype=500  GROUP BY NUMBER) ) " ;
				}else{
					
					Where_Sql = " ( "+"_id IN (SELECT _id FROM "+TABLE+" where logtype=100 OR logtype=500  GROUP BY NUMBER) ) " ;
				}
		 }else{
				if(version_sdk > 12){
					
					Where_Sql = " ( "+"DATE IN (SELECT MAX(DATE) FROM "+TABLE+"  GROUP BY NUMBER))" ;
				}else{
					
					Where_Sql = " ( "+"DATE IN (SELECT MAX(DATE) FROM "+TABLE+"  GROUP BY NUMBER))" ;
				}
		 }
		
		// Any exception from this query, such as one for a table the provider's database lacks,
		// sends control to the "logs" retry below.
		try {

			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE 
		    		   , CallLog.Calls.CACHED_NAME }, Where_Sql ,null, CallLog.Calls.DEFAULT_SORT_ORDER);
		} catch (Exception e) {
			e.printStackTrace();
			// The retry always uses the logtype clause on "logs", whatever savedName held. It has
			// no guard of its own, so a second failure propagates to the caller.
			Log.e("callException","no table calls,use table logs");
			TABLE = "logs";
			
			if(version_sdk > 12){
				
				Where_Sql = " ( "+"_id IN (SELECT _id FROM "+TABLE+" where logtype=100 OR logtype=500  GROUP BY NUMBER) ) " ;
			}else{
				
				Where_Sql = " ( "+"_id IN (SELECT _id FROM "+TABLE+" where logtype=100 OR logtype=500  GROUP BY NUMBER) ) " ;
			}
			
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "_id", "number", "date", "type" 
		    		   , CallLog.Calls.CACHED_NAME }, Where_Sql , null,  CallLog.Calls.DEFAULT_SORT_ORDER);
			
			// Recorded so that later calls find "logs" as the saved table name and build the
			// logtype clause directly.
			GuideProvider.saveCallTableName(context,"logs");
		}
		
		// May be null if the provider returns none; the caller owns the cursor and must close it.
		return cursor;
	}
	
	//根据相应的号段进行筛选
	/*
	 * 查询每个号码最新的一条通话记录
	 */
	public Cursor initCallListCursor(String callingID)
	{
		// Extra condition appended inside the outer parentheses. "-3" keeps numbers starting 12583
		// and longer than 8 characters; "-2" adds nothing; "0" drops numbers starting 125831,
		// 125832 or 125833. Any other id X keeps numbers starting "12583"+X, e.g. "2" gives number
		// like '125832%'. callingID must not be null, since equals is called on it.
		String Calling_Sql="";
		if(callingID.equals("-3")){
			Calling_Sql="  and number like '12583%' and length(number)>8";
		}else if(callingID.equals("-2")){
			Calling_Sql="";
		}else if(callingID.equals("0")){
			Calling_Sql="  and  number not like '125831%'  and number not like '125832%'  and number not like '125833%' ";
		}else{
			// Single quotes are doubled so the id cannot close the SQL string literal early.
			Calling_Sql=" and  number like '12583"+callingID.replace("'", "''")+"%'";
		}
		
		String TABLE = "CALLS";
		
		int version_sdk = 0;
		if(android.os.Build.VERSION.SDK!=null && !"".equals(android.os.Build.VERSION.SDK)){
			version_sdk = Integer.parseInt(android.os.Build.VERSION.SDK);
		}
		Cursor cursor = null;
		 
		 String savedName = GuideProvider.getCallTableName(context);
		 if(savedName!=null){
			 Log.i("savedName","query "+savedName );
			 TABLE = savedName;
		 }
		 
		 String Where_Sql = "";
		 if(savedName!=null){
				if(version_sdk > 12){
					
					 Where_Sql = " ( "+"_id IN (SELECT _id FROM "+TABLE+" where logtype=100 OR logtype=500  GROUP BY NUMBER) " +Calling_Sql+") " ;
				}else{
					
					Where_Sql = " ( "+"_id IN (SELECT _id FROM "+TABLE+" where logtype=100 OR logtype=500  GROUP BY NUMBER) " +Calling_Sql+") " ;
				}
		 }else{
				if(version_sdk > 12){
					
					Where_Sql = " ( "+"DATE IN (SELECT MAX(DATE) FROM "+TABLE+"  GROUP BY NUMBER) " +Calling_Sql+")" ;
				}else{
					
					Where_Sql = " ( "+"DATE IN (SELECT MAX(DATE) FROM "+TABLE+"  GROUP BY NUMBER) " +Calling_Sql+")" ;
				}
		 }
		
		try {

			// Same fallback as initCallListCursor(), but the projection also carries DURATION at
			// column index 5.
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE 
		    		   , CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION }, Where_Sql ,null, CallLog.Calls.DEFAULT_SORT_ORDER);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("callException","no table calls,use table logs");
			TABLE = "logs";
			
			if(version_sdk > 12){
				
				Where_Sql = " ( "+"_id IN (SELECT _id FROM "+TABLE+" where logtype=100 OR logtype=500  GROUP BY NUMBER) " +Calling_Sql+") " ;
			}else{
				
				Where_Sql = " ( "+"_id IN (SELECT _id FROM "+TABLE+" where logtype=100 OR logtype=500  GROUP BY NUMBER) " +Calling_Sql+") " ;
			}
			
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "_id", "number", "date", "type" 
		    		   , CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION }, Where_Sql , null,  CallLog.Calls.DEFAULT_SORT_ORDER);
			
			GuideProvider.saveCallTableName(context,"logs");
		}
		
		return cursor;
	}
	
	
	/**
	 *     查询 每个号码最新的通话记录
	 * @return  Cursor
	 */
	public Cursor initCallListCursorlitmit()
	{
		String TABLE = "CALLS";
		
		int version_sdk = 0;
		if(android.os.Build.VERSION.SDK!=null && !"".equals(android.os.Build.VERSION.SDK)){
			version_sdk = Integer.parseInt(android.os.Build.VERSION.SDK);
		}
		Cursor cursor = null;
		 
		 String savedName = GuideProvider.getCallTableName(context);
		 if(savedName!=null){
			 Log.i("savedName","query "+savedName );
			 TABLE = savedName;
		 }
		 String Where_Sql = "";
		 // Every branch, including the "logs" retry below, builds the same latest-DATE-per-number
		 // clause; savedName only changes the table name.
		 if(savedName!=null){
				if(version_sdk > 12){
					
					Where_Sql = " ( "+"DATE IN (SELECT MAX(DATE) FROM "+TABLE+"  GROUP BY NUMBER))" ;
				}else{
					
					Where_Sql = " ( "+"DATE IN (SELECT MAX(DATE) FROM "+TABLE+"  GROUP BY NUMBER))" ;
				}
		 }else{
				if(version_sdk > 12){
					
					Where_Sql = " ( "+"DATE IN (SELECT MAX(DATE) FROM "+TABLE+"  GROUP BY NUMBER))" ;
				}else{
					
					Where_Sql = " ( "+"DATE IN (SELECT MAX(DATE) FROM "+TABLE+"  GROUP BY NUMBER))" ;
				}
		 }
		
		try {

			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, 
		    		   CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION }, Where_Sql ,null,  CallLog.Calls.DEFAULT_SORT_ORDER);
		} catch (Exception e) {
			Log.e("callException","no table calls,use table logs");
			TABLE = "logs";
			
			if(version_sdk > 12){
				
				Where_Sql = " ( "+"DATE IN (SELECT MAX(DATE) FROM "+TABLE+"  GROUP BY NUMBER))" ;
			}else{
				
				Where_Sql = " ( "+"DATE IN (SELECT MAX(DATE) FROM "+TABLE+"  GROUP BY NUMBER))" ;
			}
			
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "_id", "number", "date", "type", 
		    		   CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION }, Where_Sql , null,CallLog.Calls.DEFAULT_SORT_ORDER);
			
			GuideProvider.saveCallTableName(context,"logs");
		}
		
		return cursor;
	}
	
	/**
	 * 查询记录中的次数
	 * @param placeMap 号码归属地缓存
	 * @return 每个号码的通话次数
	 */
	public HashMap<String, Integer> getCallNum(Map<String,String> placeMap,Context context)
	{
		// Counts keyed by the number with a recognised prefix removed.
		HashMap<String,Integer> countMap=new HashMap<String,Integer>();
		Cursor c=null;
		
		// Tries the logtype 100/500 filter first. If that query throws or returns null, all
		// call-log numbers are counted without the filter.
		try {
			c=context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER}, " (logtype=100 OR logtype=500) ", null, CallLog.Calls.DEFAULT_SORT_ORDER);
		} catch (Exception e) {
			c=context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
			e.printStackTrace();
		}
		if(c==null){
			c=context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
		}
		if(c!=null){
		while(c.moveToNext())
		{
			if(c.getString(0)!=null)
			{
				// Each replaceFirst strips the first occurrence of its prefix anywhere in the
				// string, and the first stripped form already in the map is incremented. Example:
				// after "13800000000" is counted once, "+8613800000000" misses on "086", then
				// "\\+86" yields "13800000000", which is present, so its count becomes 2. An
				// unchanged string also matches, so exact repeats are counted here too.
				if(countMap.containsKey(c.getString(0).replaceFirst("086", ""))){
					countMap.put(c.getString(0).replaceFirst("086", ""), countMap.get(c.getString(0).replaceFirst("086", ""))+1);
				}else if(countMap.containsKey(c.getString(0).replaceFirst("\\+86", ""))){
					countMap.put(c.getString(0).replaceFirst("\\+86", ""), countMap.get(c.getString(0).replaceFirst("\\+86", ""))+1);
				}else if(countMap.containsKey(c.getString(0).replaceFirst("86", ""))){
					countMap.put(c.getString(0).replaceFirst("86", ""), countMap.get(c.getString(0).replaceFirst("86", ""))+1);
				}else if(countMap.containsKey(c.getString(0).replaceFirst("12593", ""))){
					countMap.put(c.getString(0).replaceFirst("12593", ""), countMap.get(c.getString(0).replaceFirst("12593", ""))+1);
				}else if(countMap.containsKey(c.getString(0).replaceFirst("12520", ""))){
					countMap.put(c.getString(0).replaceFirst("12520", ""), countMap.get(c.getString(0).replaceFirst("12520", ""))+1);
				}else if(countMap.containsKey(c.getString(0).replaceFirst("125831", ""))){
					countMap.put(c.getString(0).replaceFirst("125831", ""), countMap.get(c.getString(0).replaceFirst("125831", ""))+1);
				}else if(countMap.containsKey(c.getString(0).replaceFirst("125832", ""))){
					countMap.put(c.getString(0).replaceFirst("125832", ""), countMap.get(c.getString(0).replaceFirst("125832", ""))+1);
				}else if(countMap.containsKey(c.getString(0).replaceFirst("125833", ""))){
					countMap.put(c.getString(0).replaceFirst("125833", ""), countMap.get(c.getString(0).replaceFirst("125833", ""))+1);
				}
				else {
					// A new key loses at most one prefix, and only at the start, because every
					// alternative is anchored with ^.
					countMap.put(c.getString(0).replaceAll("^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(125831)|^(125832)|^(125833)", ""),1);
				}
				
				// The location key can differ from the count key. Besides the anchored prefixes,
				// it also loses every occurrence of 12583 followed by a character from the class
				// [1,2,3].
				String number = c.getString(0).replaceAll("^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(125831)|^(125832)|^(125833)|(12583[1,2,3])", "");
				
				// FindBelongTo is consulted only for keys not yet in placeMap, so a pre-filled map
				// avoids repeat lookups.
				if(!placeMap.containsKey(number))  {
					placeMap.put(number, FindBelongTo.getAddressByNumber(ContactUtil.getNumber(number),context) );
				}
			}
		}
		
		}
		if(c!=null&&!c.isClosed())
		{
			c.close();
		}
		
		// 电话号码归属地缓存
		Utils.allCallPlaceMap = placeMap;
		
		// placeMap was filled in place and is also published as Utils.allCallPlaceMap before the
		// counts are returned.
		return countMap;
	}
	
	
	/*
	 * 根据一个号码取出号码记录
	 * 
	 * @param String 号码
	 */
	public ArrayList<DialRecordData> getAllCallRecordByOneNum(String num) {
		// Null or empty input yields an empty list without querying.
		ArrayList<DialRecordData> dataList = new ArrayList<DialRecordData>();

		if ((num == null) || ("".equals(num)))
			return dataList;

		// Spaces are always removed, but hyphens are removed only when the number starts with one,
		// and then all of them. Example: "-138-0000" becomes "1380000", while "138-0000" keeps its
		// hyphen.
		num = num.replace(" ", "");
		if (num.startsWith("-")) {
			num = num.replace("-", "");
		}
		
		String addSelection = " and (logtype=100 OR logtype=500) ";

		Cursor c = null;

		try {
			// Matches the exact stored number against num and against num with each listed prefix
			// prepended. The 125831, 125832 and 125833 forms appear twice, which leaves the IN set
			// unchanged. The twelve ? marks must stay in step with the twelve arguments.
			c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER,
					CallLog.Calls.DATE, CallLog.Calls.TYPE , CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION},
					"number in (?,?,?,?,?,?,?,?,?,?,?,?)"+addSelection,
					new String[] { num, ("125831" + num), ("125832" + num),("125833" + num),
							("086" + num), ("+86" + num), ("86" + num),
							("12593" + num), ("12520" + num), ("125831" + num), ("125832" + num), ("125833" + num)}, CallLog.Calls.DEFAULT_SORT_ORDER); 
		} catch (Exception e) {
			// If the logtype filter throws, the same lookup runs without it; a null cursor gets
			// one more unfiltered attempt.
			c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE , CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION},
					"number in (?,?,?,?,?,?,?,?,?,?,?,?)", 
					new String[] { num, ("125831" + num), ("125832" + num),("125833" + num),
							("086" + num), ("+86" + num), ("86" + num),
							("12593" + num), ("12520" + num), ("125831" + num), ("125832" + num), ("125833" + num)}, CallLog.Calls.DEFAULT_SORT_ORDER);
			e.printStackTrace();
		}
		
		if (c == null)
		{
			c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE , CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION},
					"number in (?,?,?,?,?,?,?,?,?,?,?,?)", 
					new String[] { num, ("125831" + num), ("125832" + num),("125833" + num),
							("086" + num), ("+86" + num), ("86" + num),
							("12593" + num), ("12520" + num), ("125831" + num), ("125832" + num), ("125833" + num)}, CallLog.Calls.DEFAULT_SORT_ORDER);
		}

		if (c != null) {
			// Column indexes follow the projection: 0 _id, 1 number, 2 date, 3 type, 4 cached
			// name, 5 duration.
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				c.moveToPosition(i);

				String number = c.getString(1);

				String PersonName = c.getString(4);
				
				// A blank or missing cached name is replaced by the raw number, so sorting by name
				// has a value.
				if (PersonName == null || PersonName.trim().equals("")) {
					PersonName = number;
				}

				int DialType = c.getInt(3);
				
				int callDuration = c.getInt(5);//通话时长
				
				String callId = c.getString(0);
				
				// Passed through long so that recordTime holds plain decimal text that
				// IntegerComparator can parse.
				long dateLong = Long.parseLong(c.getString(2));

				String orginNum = number;
				
				// phoneNum gets the ContactUtil.getNumber form, while orginNum keeps the number
				// exactly as stored.
				DialRecordData record = new DialRecordData(
						ContactUtil.getNumber(number), PersonName, DialType,
						String.valueOf(dateLong),callDuration,callId,orginNum);
				dataList.add(record);
			}
			c.close();
		}

		return dataList;
	}
	
	/** 
	 * 自定义内部比较器：按姓名排序，同名时时间新的在前
	 */
	class IntegerComparator implements Comparator<DialRecordData>{  
	    @Override
	    public int compare(DialRecordData left, DialRecordData right) {  
	    	// Orders by personName with String.compareTo. On equal names, the record with the
	    	// larger parsed recordTime comes first; e.g. left 100 and right 200 give 1, placing
	    	// the right record ahead. Names must be non-null and times numeric.
	    	int result = left.getPersonName().compareTo(right.getPersonName());
	    	//返回值为正数，则两者交换
	    	if (result == 0) {
	    		//时间大的放前面
				long time0 = Long.valueOf(left.getRecordTime());
				long time1 = Long.valueOf(right.getRecordTime());
				if (time0 < time1) {
					result = 1;
				}else {
					result = -1;
				}
				
			}
	    	
	 
	        return result;  
	    }  
	}
}
