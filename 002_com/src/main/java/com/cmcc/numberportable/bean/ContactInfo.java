/*
 * Gathers one contact's details into a flat object read from the system contacts provider.
 * queryInfo reads the ringtone and raw contact id first. It then gets phone numbers, an email and
 * the photo through ChooseContactHelper. It fills the other text fields by walking each data row
 * of the contact and switching on the row's MIME type.
 */
package com.cmcc.numberportable.bean;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;

import com.cmcc.numberportable.helper.ChooseContactHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ContactInfo {

	public String GivenName;//名
    public String FamilyName;//姓
    public String DisPlayName;
    public String Nickname;//昵称
    public int ContactId;//联系人ID
	public int NumberCount;//电话号码个数
	public Bitmap HeadPortrait;//头像
	public List<HashMap<String, String>> Numbers;//电话号码
	public String Ringtone;//铃声
	public String Email;//邮箱
	public String Address;//地址
	public String Company;//公司
	public String Title;//职称
	public String Birthday;//生日
	public String Website;//网址
	public String IM;
    public long rawContactId;//联系人raw表id
    public String linkContactId;
    
    /**
     * 根据联系人ID获取联系人信息
     */
    public static ContactInfo queryInfo(Context ctx, String id){
    	ContactInfo rInfo = null;
    	// Returns null for a null id or one not above zero; a non-numeric id makes Integer.valueOf
    	// throw NumberFormatException.
    	if(id != null && Integer.valueOf(id) > 0){
			String[] ContactID = new String[]{id};
    	   	
	    	rInfo = new ContactInfo();//初始化对象

	    	//查询铃声
			Cursor cs = ctx.getContentResolver().query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID, RawContacts.CUSTOM_RINGTONE}, RawContacts.CONTACT_ID+"=?", ContactID, null);
	    	// Only the first raw contact row is read, so when a contact has several raw contacts,
	    	// the ringtone and rawContactId come from whichever row the provider returns first.
	    	if(cs.moveToFirst()){
	    		rInfo.rawContactId = cs.getLong(0);
	    		String tempRingtone = cs.getString(1);
	    		// An empty ringtone string is treated like none and leaves Ringtone null.
	    		if(tempRingtone != null && tempRingtone.length() > 0){
	    			rInfo.Ringtone = tempRingtone;
	    		}
	    	}
	    	cs.close();
	    	
	    	//查询联系人电话信息
			rInfo.Numbers = ChooseContactHelper.getPhoneNumbers(ctx, id);
	    	rInfo.NumberCount = rInfo.Numbers.size();
			
	    	//查询联系人邮箱信息
			HashMap<Integer,String> emails = ChooseContactHelper.getEmails(ctx, id);
			if(emails != null && emails.size() > 0){
	    		// HashMap iteration is unordered, so the email kept is whichever key the iterator
	    		// gives first, not necessarily the smallest.
	    		Set<Integer> keys = emails.keySet();
	    		rInfo.Email = emails.get(keys.iterator().next());
	    	}
	    	
	    	//查询联系人信息
	    	String ss = ContactsContract.CommonDataKinds.Phone.CONTACT_ID+"="+id;
	    	cs = ctx.getContentResolver().query(RawContactsEntity.CONTENT_URI, null, ss, null, null);
	    	if(cs!=null){
	    		cs.moveToFirst();
				// On an empty cursor isAfterLast is already true and the loop is skipped. Each
				// matching row overwrites its field, so when a contact has several rows of one
				// kind, the last one read wins.
				while (!cs.isAfterLast()) {
					String kindStr = cs.getString(cs.getColumnIndex(RawContactsEntity.MIMETYPE));
					if (kindStr != null) {
						if (kindStr.equals(StructuredName.CONTENT_ITEM_TYPE)) {// 姓名
							rInfo.GivenName = cs.getString(cs.getColumnIndex(StructuredName.GIVEN_NAME));
							rInfo.FamilyName = cs.getString(cs.getColumnIndex(StructuredName.FAMILY_NAME));
							rInfo.DisPlayName = cs.getString(cs.getColumnIndex(StructuredName.DISPLAY_NAME));
						} else if (kindStr.equals(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {//网址
							rInfo.Website = cs.getString(cs.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
						} else if (kindStr.equals(Im.CONTENT_ITEM_TYPE)) {//通讯
							rInfo.IM = cs.getString(cs.getColumnIndex(Im.DATA));
						} else if (kindStr.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {//昵称
							rInfo.Nickname = cs.getString(cs.getColumnIndex(Organization.COMPANY));
						} else if (kindStr.equals(Event.CONTENT_ITEM_TYPE)) {//事件（生日）
							String tmp = cs.getString(cs.getColumnIndex(Event.DATA1));
							// Column data2 holds the event type. Rows of other event types are
							// read but leave Birthday unchanged.
							if(  cs.getInt( cs.getColumnIndex("data2"))==Event.TYPE_BIRTHDAY )
							{
								rInfo.Birthday = tmp;
							}
							
						} else if (kindStr.equals(Organization.CONTENT_ITEM_TYPE)) {//组织
							rInfo.Company = cs.getString(cs.getColumnIndex(Organization.COMPANY));
							rInfo.Title = cs.getString(cs.getColumnIndex(Organization.TITLE));
						} else if (kindStr.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {//邮寄地址
							rInfo.Address = cs.getString(cs.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
						}
					}
					cs.moveToNext();
				}
	    	}
	    	cs.close();
	    	// parseInt cannot fail here because id already went through Integer.valueOf above.
	    	rInfo.HeadPortrait = ChooseContactHelper.getPhoto(ctx, Integer.parseInt(id));
    	}
    	return rInfo;
    }
    
}
