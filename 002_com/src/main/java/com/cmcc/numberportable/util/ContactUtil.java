/*
 * Normalizes phone numbers and finds the recipient addresses of a message conversation by thread
 * id. findAddressByThreadID first runs raw queries on the threads and canonical_addresses tables
 * through the mms provider, then tries getAddress1 on Telephony.Threads. getAddress1 turns to
 * oldFindAddressByThreadID through the sms provider when it finds no rows. The lookup results are
 * two-element arrays: "true" or "false" for a group, then the addresses joined with "===". Several
 * steps also unpack addresses held as "[{key=value, ...}]" text into the first value of each
 * entry.
 */
package com.cmcc.numberportable.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.util.Log;

public class ContactUtil   {

	
	/**
	 * 获取传入值的电话号码
	 * @param number
	 * @return
	 */
	public static String getNumber(String number) {
		// Null gives "". Spaces are removed, and a number that contains '-' is returned with
		// hyphens removed and no prefix stripped: "+86 10-1234" gives "+86101234".
		if(number == null)
			return "";
		//去空格
		number = number.replace(" ","");
		//去-
		if(number.contains("-")) 
			return number.replace("-", "");
		// Prefixes are stripped only from numbers longer than 6 characters, and only the first
		// matching test applies. That is why "086" is tested before "86": "0861234567" gives
		// "1234567".
		if(number!=null&&number.length()>6){
			if(number.startsWith("086"))
				return number.replaceFirst("086", "");
			// replace drops "+86" anywhere in the string, not just at the start. "12520" is
			// stripped only when the number has 16 characters, leaving 11. The "12583" plus 1, 2
			// or 3 prefixes match what ContactOperate.call builds with those callingIDs.
			if(number.startsWith("+86"))
				return number.replace("+86", "");
			else if(number.startsWith("86"))
				return number.replaceFirst("86","");
			else if(number.startsWith("12593"))
				return number.replaceFirst("12593","");
			else if(number.startsWith("12520") && number.length() == 16)
				return number.replaceFirst("12520","");
			else if(number.startsWith("125831"))
				return number.replaceFirst("125831","");
			else if(number.startsWith("125832"))
				return number.replaceFirst("125832","");
			else if(number.startsWith("125833"))
				return number.replaceFirst("125833","");
			else if(number.startsWith("125831"))
				return number.replaceFirst("125831","");
			else if(number.startsWith("125832"))
				return number.replaceFirst("125832","");
			else if(number.startsWith("125833"))
				return number.replaceFirst("125833","");
		}
		// Spaces are already gone, so trim only removes other end whitespace such as tabs or
		// newlines.
		return number.trim();
	}
	
	/**
	 * Works like getNumber, except prefixes are stripped only above 11 characters and "12520" has
	 * no length check. "86123456789" stays whole here, while getNumber drops its "86".
	 */
	public static String getNumber1(String number) {
		if(number == null)
			return "";
		//去空格
		number = number.replace(" ","");
		//去-
		if(number.contains("-")) 
			return number.replace("-", "");
		if(number!=null&&number.length()>11){
			if(number.startsWith("086"))
				return number.replaceFirst("086", "");
			if(number.startsWith("+86"))
				return number.replace("+86", "");
			else if(number.startsWith("86"))
				return number.replaceFirst("86","");
			else if(number.startsWith("12593"))
				return number.replaceFirst("12593","");
			else if(number.startsWith("12520"))
				return number.replaceFirst("12520","");
			else if(number.startsWith("125831"))
				return number.replaceFirst("125831","");
			else if(number.startsWith("125832"))
				return number.replaceFirst("125832","");
			else if(number.startsWith("125833"))
				return number.replaceFirst("125833","");
		}
		return number.trim();
	}
	
	
	 /**
	  * The projection text carries its own FROM and WHERE, and the trailing "--" turns the rest of
	  * the provider's generated SQL into a comment, so threads.recipient_ids is read directly.
	  * Each space-separated id is looked up in canonical_addresses, and the results are joined
	  * with ";".
	  */
	 private static String getAddressByThreadId(Context context, long threadId) {
		 String address =null;
		 
			try {
			Cursor c = context.getContentResolver().query(
							Uri.parse("content://mms/"),
							new String[] { "recipient_ids from threads where _id="
											+ threadId + " --" }, null, null,
							null);
			String IDs = "";
			while (c.moveToNext())
				IDs = c.getString(0);
			// When several rows come back, the last one wins. recipient_ids "4 9" splits into two
			// lookups and yields "addrOf4;addrOf9".
			String ids[] = IDs.split(" ");
			int count = 0;
			for (int i = 0; i < ids.length; i++) {
				Cursor cur = context.getContentResolver().query(
								Uri.parse("content://mms/"),
								new String[] { " address from canonical_addresses where _id="
												+ ids[i].toString() + " --" },
								null, null, null);
				String add = "";
				if (cur != null)
					while (cur.moveToNext())
						add = cur.getString(cur.getColumnIndex("address"));
				if (count > 0)
					address += ";" + add;
				else
					address = add;
				count++;
				cur.close();
			}
			if (null != c)
				c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
			// This is still null if an exception hits before the first address is set, which makes
			// findAddressByThreadID try the other lookups.
			return address;
		}
	 
	public static String getAddressByThreadIdOld(Context context, long threadId){
		  String address =null;
			// The thread's recipient id is resolved through threads; a thread of several recipients
			// or none matches no row.
			Cursor c = context.getContentResolver().query(Uri.parse("content://mms/"),new String[] {" * from canonical_addresses where _id=(select recipient_ids from threads where _id="+threadId+") --"}, null, null, null);	
			// No matching row leaves address null for the caller's fallback.
			if (c.moveToFirst())
				address = c.getString(c.getColumnIndex("address"));
			if(null!=c)
				c.close();	
		return address;
	}
	
	
	//根据threadId查询地址，已获得address
	public static String[] findAddressByThreadID(Context context, long threadId){
		String isGroup = "false";
		String address = getAddressByThreadId(context,threadId);
		if(address==null){
			 address = getAddressByThreadIdOld(context,threadId);
		}
		
		// A ";" from the first lookup marks a group and becomes "===", the separator every other
		// lookup uses.
		if(address!=null&& address.indexOf(";")>-1){
			isGroup="true";
			address=address.replaceAll(";","===");
		}
		String ads="";
		int address_counts = 0;
		// Each "}," piece gives the text between its first "=" and first ",": "[{n=1, x=a}, {n=2,
		// x=b}]" becomes "1===2" with two entries and a group. An empty result keeps the original
		// text.
		if(address!=null&&address.contains("[{")){
			if(address.contains("},")){
				String[] strs=address.split("},");
				for(int i=0;i<strs.length;i++){
					String str = strs[i];
					if(i==0){
						ads+=str.substring(str.indexOf("=")+1,str.indexOf(","));
					}else{
						ads+="==="+str.substring(str.indexOf("=")+1,str.indexOf(","));
					}
				}
				address_counts=strs.length;
				isGroup="true";
			}else{
				ads=address.substring(address.indexOf("=")+1,address.indexOf(","));
				address_counts=1;
			}
			if(!ads.equals(""))
			address = ads;
			
			if(address_counts>1){
				isGroup="true";
			}
		}
		
		
		// Only null goes on to the next lookup; an empty string is returned as it is.
		if(address==null)
			return getAddress1(context,threadId);
		else
			return new String[]{isGroup,address};
	}

	
	/**
	 * Filters Telephony.Threads by thread_id and joins each row's "address" column with "===",
	 * marking a group when there is more than one row. A null or empty cursor goes to
	 * oldFindAddressByThreadID. Any exception gives {"false", ""}.
	 */
	public static  String[] getAddress1(Context ctx,long threadId){
		String[] result ;
		try {
			String address = "";
			String isGroup = "false";
			Cursor cursor=ctx.getContentResolver().query(Telephony.Threads.CONTENT_URI, null,  " thread_id=" + threadId, null, "");
			int address_counts = 0;
			if(cursor!=null&&cursor.getCount()>0){
				while (cursor.moveToNext()) {
					// The pre-increment counts the current row, so the first row sets the address
					// and later rows append.
					if(++address_counts>1){
						address =address+ "===" + cursor.getString(cursor.getColumnIndex("address"));
					}else{
						address = cursor.getString(cursor.getColumnIndex("address"));
					}
					Log.e("address",threadId +"---");
				}
				
				if(address_counts>1){
					isGroup="true";
				}
			}else{
				return oldFindAddressByThreadID(ctx, threadId);
			}
			
			if(cursor!=null){
				cursor.close();
			}
			result =  new String[]{isGroup,address};
		} catch (Exception e) {
			result = new String[]{"false",""};
		}
		return result;
	}
	
	
	public static  String[] oldFindAddressByThreadID(Context context,long threadId) {
		String[] result ;
		try {
			String address = "";
			String isGroup = "false";
			Cursor cursor=context.getContentResolver().query(Uri.parse("content://sms/"),new String[]{"recipient_ids from threads where _id = "+threadId+"--"}, null, null, "");
			
			int address_counts = 0;
			if(cursor!=null&&cursor.moveToFirst()){
				String recipient_ids = cursor.getString(0);
				// The space-separated ids become an IN list: "3 7" becomes "3,7". group_concat
				// joins the matching addresses with "===", and count(*) gives how many matched.
				recipient_ids = recipient_ids.replace(" ", ",");
				Cursor cursor1=context.getContentResolver().query(Uri.parse("content://sms/"),new String[]{"group_concat(address,'===')," +
						"count(*) as address_counts from canonical_addresses where _id in ("+recipient_ids+")--"}, null, null, "");
				
				if(cursor1!=null&&cursor1.moveToFirst()){
					address = cursor1.getString(0);
					// group_concat yields null when no id matches, so the result falls back to "".
					if(address==null)
						address="";
					address_counts = cursor1.getInt(1);
					String ads="";
					// Same "[{" unpacking as findAddressByThreadID. The number of pieces replaces
					// the SQL count when deciding whether this is a group.
					if(address.contains("[{")){
						if(address.contains("},")){
							String[] strs=address.split("},");
							for(int i=0;i<strs.length;i++){
								String str = strs[i];
								if(i==0){
									ads+=str.substring(str.indexOf("=")+1,str.indexOf(","));
								}else{
									ads+="==="+str.substring(str.indexOf("=")+1,str.indexOf(","));
								}
							}
							address_counts=strs.length;
						}else{
							ads=address.substring(address.indexOf("=")+1,address.indexOf(","));
							address_counts=1;
						}
						if(!ads.equals(""))
						address = ads;
					}
				}
				if(address_counts>1){
					isGroup="true";
				}
				if(cursor1!=null){
					cursor1.close();
				}
			
			}
			if(cursor!=null){
				cursor.close();
			}
			result =  new String[]{isGroup,address};
		} catch (Exception e) {
			result = new String[]{"false",""};
		}
		return result;
	}
	
}
