/*
 * Gathers one contact's detail beans, its lists of repeated entries and its group map into a
 * single object, alongside del lists and strings for removals. The constructor fills every bean,
 * list and map, so callers can add to them at once without null checks. Each detail bean keeps its
 * own backup fields and isUpdate check, while removals are recorded here in the del fields.
 * destroy recycles the photo bitmaps and drops the references, after which the object should not
 * be read again.
 */
package com.cmcc.numberportable.bean.contactbean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactBean extends ContactIdBean implements Serializable {

	public String rawContactId;
	public RingBean ring;
	public PhotoBean photo;
	public NameBean name;
	public BirthdayBean birthday;
	public NicknameBean nickname;
	public ArrayList<PhoneBean> phoneList;
	public ArrayList<EmailBean> emailList;
	public ArrayList<PostalBean> postalList;
	public ArrayList<OrganizationBean> organizationList;
	public ArrayList<ImBean> imList;
	public ArrayList<WebsiteBean> websiteList;
	public HashMap<String, String> groupMap;
	
	/**
	 * Each del list starts empty with capacity zero and, unlike the lists above, is left in place
	 * by destroy.
	 */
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
	
	public String delRing;
	public String delPhoto;
	public String delName;
	public String delBirthday;
	public String delNickname;

	public ContactBean() {		
		this.ring = new RingBean();
		this.photo = new PhotoBean();
		this.name = new NameBean();
		this.birthday = new BirthdayBean();
		this.nickname = new NicknameBean();
		
		this.phoneList = new ArrayList<PhoneBean>(0);
		this.emailList = new ArrayList<EmailBean>(0);
		this.postalList = new ArrayList<PostalBean>(0);
		this.organizationList = new ArrayList<OrganizationBean>(0);
		this.imList = new ArrayList<ImBean>(0);
		this.websiteList = new ArrayList<WebsiteBean>(0);
		
		this.groupMap = new HashMap<String, String>();
		
		this.delGroupMembershipList = new ArrayList<String>(0);
		this.delPhoneList = new ArrayList<String>(0);
		this.delPhoneNumberList = new ArrayList<String>(0);
		this.delEmailList = new ArrayList<String>(0);
		this.delPostalList = new ArrayList<String>(0);
		this.delOrganizationList = new ArrayList<String>(0);
		this.delImList = new ArrayList<String>(0);
		this.delWebsiteList = new ArrayList<String>(0);
		
		// delGroup and addGroup start as empty strings rather than null.
		this.delGroup = new String();
		this.addGroup = new String();
	}

	/**
	 * Recycles both the current and the backup photo bitmaps before nulling the photo bean, since
	 * recycle frees their pixel memory and a recycled Bitmap cannot be drawn again. The other
	 * beans and lists become null, so any later access to them throws NullPointerException.
	 */
	public void destroy() {
		this.ring = null;
		if (null != this.photo) {
			Bitmap bmp = this.photo.photo;
			Bitmap bmpBackup = this.photo.photoBackup;
			if (null != bmp) {
				bmp.recycle();
			}
			if (null != bmpBackup) {
				bmpBackup.recycle();
			}
		}
		this.photo = null;
		this.name = null;
		this.birthday = null;
		this.nickname = null;
		this.phoneList = null;
		this.emailList = null;
		this.postalList = null;
		this.organizationList = null;
		this.imList = null;
		this.websiteList = null;
		this.groupMap = null;
	}
}
