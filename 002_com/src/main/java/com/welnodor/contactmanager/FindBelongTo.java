/*
 * Maps a phone number string to an address string taken from app resources. getAddressByNumber
 * cleans the number and then takes one of two paths. Numbers starting with 0 give an area code.
 * Other valid numbers are classified by numbersupplier, and the matching nbelong method returns an
 * index. Both lookups use static SparseArrays that are built on the first call by pairing resource
 * arrays with R.array.address by position, and they are not rebuilt after that.
 */
package com.welnodor.contactmanager;

import android.content.Context;
import android.util.SparseArray;

import com.cmcc.numberportable.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通过手机号得到运营商，城市代码
 */

public class FindBelongTo {
	
	
	public static SparseArray<String> quhaoaddressmap = null;
	public static  SparseArray<String> addressmap = null;//通过城市代码获取城市地址
	// 获取手机号码归属地
	public static String getAddressByNumber(String number, Context mContext) {
		String address="";
		int index = 0;
		// Strips every non-digit before the prefix removal below. For example, "+86 " plus eleven
		// digits becomes 86 plus the eleven digits, and the next line then drops the 86.
		number = number.replaceAll("\\D","");  
		String[] straddress=mContext.getResources().getStringArray(R.array.address);
		number = number.replaceFirst("^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(106583681)|^(106583682)|^(106583683)|(0201255995[1,2,3])", "");
		if(number.startsWith("0",0)){
			// Accepts 0, a two- or three-digit area code, a seven- or eight-digit number and an
			// optional extension of three or more digits. Anything else returns "".
			if(!number.matches("^((0\\d{2,3}))(\\d{7,8})((\\d{3,}))?$")){
				return address;
			}
			// The i-th entry of R.array.quhao is paired with the i-th address, so the two arrays
			// must line up.
			if(quhaoaddressmap==null){
				quhaoaddressmap=new SparseArray<String>();
			    int[] quhaoarr=mContext.getResources().getIntArray(R.array.quhao);
			    for(int i=0;i<quhaoarr.length;i++)
			    {
			    	quhaoaddressmap.put(quhaoarr[i],straddress[i]);
			    }
			}
			 Character guesscase=number.charAt(1);
			int quhao=0;
			// The digit after the 0 sets the area code width: "01012345678" gives 10 and
			// "05711234567" gives 571. A 0 in that place leaves quhao at 0.
			if(guesscase<='2'&&guesscase>='1'){
				 
				 quhao=Integer.valueOf(number.substring(1, 3));
			 }else if(guesscase>='3'){
				 quhao=Integer.valueOf(number.substring(1, 4));
			 }
			 address=quhaoaddressmap.get(quhao)==null?"":quhaoaddressmap.get(quhao);
					 
		 }else{ 
		// After digit stripping, every eleven-digit string passes this check and nothing else
		// does.
		if(!isPhoneNumberValid(number)) 
		{ 
			return address; 
		} 

		 if(number.substring(0, 3).equals("170")){
				 return "虚拟号";
			 }
		Supplier supplier = numbersupplier(number,mContext);
			 if(supplier == Supplier.DIANXIN){
				 index=nbelongdianxin(number, mContext);

			 }else if(supplier == Supplier.LIANTONG){
				 index=nbelongliantong(number, mContext);
			 }else if(supplier == Supplier.YIDONG){
				 index=nbelongyidong(number, mContext);
			 }
			if(index==0)
			{
				 return address; 
			}
	
		 if(addressmap==null){
			addressmap=new  SparseArray<String>();
			 int[] intarr=mContext.getResources().getIntArray(R.array.address_index);
			 for(int i=0;i<intarr.length;i++){
				 addressmap.put(intarr[i], straddress[i]);
			 }
			
		}
			// An index missing from R.array.address_index yields null here rather than "".
			address=addressmap.get(index);
	 }
		 
     return address;
    } 
	
	/**
	 * Compares the first three digits against the yidong array, then dianxin, then liantong. A
	 * prefix listed in two arrays therefore resolves to the earlier one, and Supplier.NON is
	 * returned if none match.
	 */
	public static Supplier numbersupplier(String number,Context context) {
		String fristthreenumber = number.substring(0, 3);//得到前三位号码
		Integer temp=Integer.valueOf(fristthreenumber);//类型转换
			int dianxin[]= context.getResources().getIntArray(R.array.dianxin);//加载电信号段数据
			int liantong[]= context.getResources().getIntArray(R.array.liantong);//加载联通号段数据
			int yidong[]= context.getResources().getIntArray(R.array.yidong);//加载移动号段数据
			for(int i=0;i<yidong.length;i++){
				if(yidong[i]==temp){//判断移动
					return Supplier.YIDONG;
				}
			}
			for(int i=0;i<dianxin.length;i++){//判断电信
				if(dianxin[i]==temp){
					return Supplier.DIANXIN;
				}
			}
			for(int i=0;i<liantong.length;i++){//判断联通
				if(liantong[i]==temp){
					return Supplier.LIANTONG;
				}
			}
			return Supplier.NON;
	}
	/**
	 * 得到城市代码
	 * @param number
	 * @param context
	 * @return
	 */
	public static int nbelongdianxin(String number, Context context) {
		// Looks up the array resource named dianxin_count plus the first four digits, and each
		// entry splits on "|" into a start, a count and, last, an index. Digits four to seven get
		// a leading "1" and must fall in start..start+count inclusive. For example, 1331234… gives
		// 11234, which fits an entry starting at 11200 with count 50, so that entry's last field
		// is returned.
		String threechar =number.substring(0, 4);
		int resouce = context.getResources().getIdentifier(
				"dianxin_count" + threechar, "array",
				context.getPackageName());
		if (resouce != 0) {
			String[] array = context.getResources()
					.getStringArray(resouce);
			String fourtoseven="1"+number.substring(3, 7);
			for (String tempstr : array) {
				String[] temparr = tempstr.split("[|]");
				int inta=Integer.valueOf(temparr[0]);
				int intb=inta+Integer.valueOf(temparr[1]);
				if(inta<=Integer.valueOf(fourtoseven) &&Integer.valueOf(fourtoseven)<=intb) {
					return Integer.valueOf(temparr[temparr.length-1]);
				}
			}
			return 0;
		}else{
			return 0;
		}
		
	}
	/**
	 * 得到城市代码
	 * @param number
	 * @param context
	 * @return
	 */
	public static int nbelongyidong(String number, Context context) {
		// Same range search as nbelongdianxin, over resources named yidong_count plus the first
		// four digits.
		String threechar =number.substring(0, 4);
		int resouce = context.getResources().getIdentifier(
				"yidong_count" + threechar, "array",
				context.getPackageName());
		if (resouce != 0) {
			String[] array = context.getResources()
					.getStringArray(resouce);
			String fourtoseven="1"+number.substring(3, 7);
			for (String tempstr : array) {
				String[] temparr = tempstr.split("[|]");
				int inta=Integer.valueOf(temparr[0]);
				int intb=inta+Integer.valueOf(temparr[1]);
				if(inta<=Integer.valueOf(fourtoseven) &&Integer.valueOf(fourtoseven)<=intb) {
					return Integer.valueOf(temparr[temparr.length-1]);
				}
			}
			return 0;
		}else{
			return 0;
		}
		
	}
	/**
	 * 得到城市代码
	 * @param number
	 * @param context
	 * @return
	 */
	public static int nbelongliantong(String number, Context context) {
		// Same range search as nbelongdianxin, over resources named liantong_count plus the first
		// four digits.
		String threechar =number.substring(0, 4);
		int resouce = context.getResources().getIdentifier(
				"liantong_count" + threechar, "array",
				context.getPackageName());
		if (resouce != 0) {
			String[] array = context.getResources()
					.getStringArray(resouce);
			String fourtoseven="1"+number.substring(3, 7);
			for (String tempstr : array) {
				String[] temparr = tempstr.split("[|]");
				int inta=Integer.valueOf(temparr[0]);
				int intb=inta+Integer.valueOf(temparr[1]);
				if(inta<=Integer.valueOf(fourtoseven) &&Integer.valueOf(fourtoseven)<=intb) {
					return Integer.valueOf(temparr[temparr.length-1]);
				}
			}
			return 0;
		}else{
			return 0;
		}
		
	}

	/**
	 * True when the input matches a three-three-five or a three-four-four digit grouping. Brackets
	 * are allowed around the first group, with a space or hyphen between groups.
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) { 
		boolean isValid = false; 

		//可接受的电话格式有： 
		String expression = "^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$"; 
		String expression2 = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$"; 
		CharSequence inputStr = phoneNumber; 

		Pattern pattern = Pattern.compile(expression); 
		Matcher matcher = pattern.matcher(inputStr); 

		Pattern pattern2 = Pattern.compile(expression2); 
		Matcher matcher2 = pattern2.matcher(inputStr); 
		if(matcher.matches()||matcher2.matches()) 
		{ 
			isValid = true; 
		} 
		return isValid; 
	} 
}
