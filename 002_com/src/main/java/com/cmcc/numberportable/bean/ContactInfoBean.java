/*
 * Serializable holder for a contact's full details as typed child beans, together with the entries
 * to remove and the groups to add or leave. The constructor creates each child bean and each list,
 * so code filling the bean can add to them without null checks. destroy recycles the photo bitmaps
 * and drops the data containers once the bean is no longer needed.
 */
package com.cmcc.numberportable.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人详情实体类
 */
public class ContactInfoBean extends ContactIdBean implements Serializable {
	
	public RingBean ring ;
	public PhotoBean photo;
	public NameBean name;
	public BirthdayBean birthday;
	public NicknameBean nickname;
	public ArrayList<PhoneBean> phoneList;
	public ArrayList<EmailBean> emailList ;
	public ArrayList<PostalBean> postalList;
	public ArrayList<OrganizationBean> organizationList ;
	public ArrayList<ImBean> imList ;
	public ArrayList<WebsiteBean> websiteList ;
	public HashMap<String, String> groupMap;
	public String rawContactId;//联系人raw表id
	public String delRing;
	public String delPhoto;
	public String delName;
	public String delBirthday;
	public String delNickname;
	public ArrayList<String> delGroupMembershipList;
	public ArrayList<String> delPhoneList;
	public ArrayList<String> delPhoneNumberList;
	public ArrayList<String> delEmailList;
	public ArrayList<String> delPostalList;
	public ArrayList<String> delOrganizationList;
	public ArrayList<String> delImList;
	public ArrayList<String> delWebsiteList;
	public String delGroup;
	public String addGroup;
	
	/**
	 * The single-string del fields for ring, photo, name, birthday and nickname stay null here,
	 * while every list starts empty.
	 */
	public ContactInfoBean(){
		ring = new RingBean();
		photo = new PhotoBean();
		name = new NameBean();
		birthday = new BirthdayBean();
		nickname = new NicknameBean();
		phoneList = new ArrayList<PhoneBean>(0);
		emailList = new ArrayList<EmailBean>(0);
		postalList = new ArrayList<PostalBean>(0);
		organizationList = new ArrayList<OrganizationBean>(0);
		imList = new ArrayList<ImBean>(0);
		websiteList = new ArrayList<WebsiteBean>(0);
		groupMap = new HashMap<String, String>();
		
		delGroup = new String();
		addGroup = new String();
		delGroupMembershipList = new ArrayList<String>(0);
		delPhoneList = new ArrayList<String>(0);
		delPhoneNumberList = new ArrayList<String>(0);
		delEmailList = new ArrayList<String>(0);
		delPostalList = new ArrayList<String>(0);
		delOrganizationList = new ArrayList<String>(0);
		delImList = new ArrayList<String>(0);
		delWebsiteList = new ArrayList<String>(0);
	}
	/**
	 * Recycles both the current and the backup photo bitmaps before dropping the photo reference;
	 * the del* lists are left in place.
	 */
	public void destroy() {
		ring = null;
		if (photo != null) {
			Bitmap photoBitmap = photo.photo;
			Bitmap photoTempBitmap = photo.photoBackup;
			if (photoBitmap != null) {
				photoBitmap.recycle();
			}
			if (photoTempBitmap != null) {
				photoTempBitmap.recycle();
			}
		}
		photo = null;
		name = null;
		birthday = null;
		nickname = null;
		phoneList = null;
		emailList = null;
		postalList = null;
		organizationList = null;
		imList = null;
		websiteList = null;
		groupMap = null;
	}
	@Override
	public String toString() {
		// phoneList is called directly, so toString needs a non-null phoneList, which destroy
		// clears; every other field prints as "null" when unset.
		return "ContactInfoBean{rawContactId='" + rawContactId +
				"', ring=" + ring +
				", photo=" + photo +
				", name=" + name +
				", birthday=" + birthday +
				", nickname=" + nickname +
				", phoneList=" + phoneList.toString() +
				", emailList=" + emailList +
				", postalList=" + postalList +
				", organizationList=" + organizationList +
				", imList=" + imList +
				", websiteList=" + websiteList +
				", groupMap=" + groupMap +
				", delRing='" + delRing +
				"', delPhoto='" + delPhoto +
				"', delName='" + delName +
				"', delBirthday='" + delBirthday +
				"', delNickname='" + delNickname
				+ "', delGroupMembershipList=" + delGroupMembershipList
				+ ", delPhoneList=" + delPhoneList
				+ ", delPhoneNumberList=" + delPhoneNumberList
				+ ", delEmailList=" + delEmailList
				+ ", delPostalList=" + delPostalList
				+ ", delOrganizationList=" + delOrganizationList
				+ ", delImList=" + delImList
				+ ", delWebsiteList=" + delWebsiteList
				+ ", delGroup='" + delGroup
				+ "', addGroup='" + addGroup + "'}";
	}
	
}
