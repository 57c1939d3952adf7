/*
 * Holds a new or edited contact as loose maps and lists and writes it to the system contacts
 * provider. doSave is the entry point. For an existing contact (contactId > 0) it first works out
 * group changes from groupMap and runs doDel to remove the rows named in the del* fields; only if
 * that succeeds does it build insert and update operations through ContactContentFun and apply
 * them as one batch. For a new contact the batch starts with a raw contact insert, whose result
 * URI is turned into the contact id that the later group step uses. destroy frees the photo
 * bitmaps and drops the containers, so it belongs after the last save.
 */
package com.cmcc.numberportable.bean;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.observer.ContactObserver;
import com.cmcc.numberportable.utils.ContactContentFun;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactContent implements Serializable {
	public long contactId;
	public Uri uri;
	public HashMap<String, String> ringMap = new HashMap<String, String>();
	/**
	 * Bitmaps sit under the keys photoBitmap and photoTempBitmap, which destroy recycles; the
	 * whole map is handed to the photo operation builder in doSave.
	 */
	public HashMap<String, Object> photoMap = new HashMap<String, Object>();
	public HashMap<String, String> nameMap = new HashMap<String, String>();
	public ArrayList<HashMap<String, String>> phoneList = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> emailList = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> postalList = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> organizationList = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> imList = new ArrayList<HashMap<String, String>>();
	public HashMap<String, String> birthdayMap = new HashMap<String, String>();
	public HashMap<String, String> nicknameMap = new HashMap<String, String>();
	public ArrayList<HashMap<String, String>> websiteList = new ArrayList<HashMap<String, String>>();
	/**
	 * Comma-separated group ids: under "id" the groups chosen now, under "tempId" those already
	 * stored. setGroupOpType compares the two for an existing contact, and a new contact takes
	 * "id" as it is.
	 */
	public HashMap<String, String> groupMap = new HashMap<String, String>();//id，tempId id,id...
	public long rawContactId;//联系人raw表id
	
	/**
	 * Data row ids of phone entries; doDel turns each into one delete in the same batch as the
	 * other del* id lists.
	 */
	public ArrayList<String> delPhoneIds = new ArrayList<String>();//要删除的电话号码id
	/**
	 * Phone number strings that doDel removes through FuHaoDao after the batch, one call per
	 * number.
	 */
	public ArrayList<String> delPhoneNumbers = new ArrayList<String>();//要删除的输入电话
	public ArrayList<String> delCallSimIds = new ArrayList<String>();//要删除的聊天卡
	public ArrayList<String> delEmails = new ArrayList<String>();//要删除的email
	public ArrayList<String> delPostals = new ArrayList<String>();//要删除的邮寄地址
	public ArrayList<String> delOrganziations = new ArrayList<String>();//要删除的组织
	public ArrayList<String> delIms = new ArrayList<String>();//要删除的聊天工具
	public ArrayList<String> delWsebsites = new ArrayList<String>();//要删除的website
	/**
	 * Data row id deleted on its own in doDel; an empty string means there is nothing to delete.
	 */
	public String delBirthday = new String();//要删除的生日id
	public String delNickname = new String();//要删除的昵称id
	/**
	 * Comma-separated group ids to leave or join, set by setGroupOpType or, for a new contact,
	 * taken from groupMap. A trailing comma does no harm because String.split drops trailing empty
	 * items.
	 */
	public String delGroup = new String();
	public String addGroup = new String();
	
	public ContactContent() {
		super();
	}

	/**
	 * Recycles both photo bitmaps and nulls every data container. doSave reads groupMap and the
	 * data containers, so call this only once the object will not be saved again.
	 */
	public void destroy() {
		ringMap = null;
		if (photoMap != null) {
			Bitmap photoBitmap = (Bitmap) photoMap.get("photoBitmap");
			Bitmap photoTempBitmap = (Bitmap) photoMap.get("photoTempBitmap");
			if (photoBitmap != null) {
				photoBitmap.recycle();
			}
			if (photoTempBitmap != null) {
				photoTempBitmap.recycle();
			}
		}
		photoMap = null;
		phoneList = null;
		emailList = null;
		postalList = null;
		organizationList = null;
		imList = null;
		birthdayMap = null;
		nicknameMap = null;
		websiteList = null;
		groupMap = null;
	}
	
	/**
	 * 删除不存在的数据
	 */
	private boolean doDel(Context context){
		boolean success = false;
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ContentResolver cr = context.getContentResolver();
		
		// Each id becomes its own delete on the Data table, matched by _id. All kinds are gathered
		// into one list so they are applied in a single batch.
		if(delPhoneIds.size() > 0){
			for(int j=0; j<delPhoneIds.size(); j++){
				ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(Data.CONTENT_URI);
				op.withSelection("_id=?", new String[]{delPhoneIds.get(j)});
				ops.add(op.build());
			}
		}
		if(delEmails.size() > 0){
			for(int j=0; j<delEmails.size(); j++){
				ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(Data.CONTENT_URI);
				op.withSelection("_id=?", new String[]{delEmails.get(j)});
				ops.add(op.build());
			}
		}
		if(delPostals.size() > 0){
			for(int j=0; j<delPostals.size(); j++){
				ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(Data.CONTENT_URI);
				op.withSelection("_id=?", new String[]{delPostals.get(j)});
				ops.add(op.build());
			}
		}
		if(delOrganziations.size() > 0){
			for(int j=0; j<delOrganziations.size(); j++){
				ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(Data.CONTENT_URI);
				op.withSelection("_id=?", new String[]{delOrganziations.get(j)});
				ops.add(op.build());
			}
		}
		if(delIms.size() > 0){
			for(int j=0; j<delIms.size(); j++){
				ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(Data.CONTENT_URI);
				op.withSelection("_id=?", new String[]{delIms.get(j)});
				ops.add(op.build());
			}
		}
		if(delWsebsites.size() > 0){
			for(int j=0; j<delWsebsites.size(); j++){
				ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(Data.CONTENT_URI);
				op.withSelection("_id=?", new String[]{delWsebsites.get(j)});
				ops.add(op.build());
			}
		}
		// Birthday and nickname are deleted right away with separate calls, before the batch runs
		// and outside the try block.
		if(!TextUtils.isEmpty(delBirthday)){
			cr.delete(Data.CONTENT_URI, "_id=?", new String[]{delBirthday});
		}
		if(!TextUtils.isEmpty(delNickname)){
			cr.delete(Data.CONTENT_URI, "_id=?", new String[]{delNickname});
		}
		try {
			if(ops.size() > 0){
				context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			}
			//删除组信息
			if(!TextUtils.isEmpty(delGroup)){
				ContactGroupProvider gmm = new ContactGroupProvider(context);
				// Example: delGroup "4,7," splits into "4" and "7", and each group is removed for
				// this contactId in the group table.
				String[] delGroup2 = delGroup.split(",");
				for(int i=0; i<delGroup2.length; i++){
					gmm.deleteContactFromGroupInGroupTable(contactId, delGroup2[i]);
				}
			}

			if(delPhoneNumbers != null && delPhoneNumbers.size() > 0){
				FuHaoDao fuHaoDao = new FuHaoDao(context);
				int size = delPhoneNumbers.size();
				for(int i=0; i<size; i++){
					fuHaoDao.deleteByNumber(delPhoneNumbers.get(i));
				}
			}
			
			// Reached only when the batch and both follow-up steps finish without an exception;
			// otherwise success stays false and doSave writes nothing more.
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * 所属组分类新增和删除
	 */
	private void setGroupOpType(){
		String groupAll = groupMap.get("id");//现有的
		String groupStored = groupMap.get("tempId");//已存储的
		// If nothing is stored yet, every current group is added; if nothing is chosen now, every
		// stored group is removed. In these two branches the other field keeps its earlier value.
		if(TextUtils.isEmpty(groupStored)){
			this.addGroup = groupAll;
		}else if (TextUtils.isEmpty(groupAll)) {
			this.delGroup = groupStored;
		}else {
			// Each list is checked against the other. Example: id "1,2,3" and tempId "2,4" give
			// addGroup "1,3," and delGroup "4,". A repeated id is appended once for each time it
			// occurs.
			String[] groupAlls = groupAll.split(",");
			String[] groupStoreds = groupStored.split(",");
			StringBuffer sbAddGroups = new StringBuffer();
			StringBuffer sbDelGroups = new StringBuffer();
			boolean isDel = true;
			//得到新增的
			for(String gall : groupAlls){
				isDel = true;
				for(String gstored : groupStoreds){
					if(gall.equals(gstored)){
						isDel = false;
						break;
					}
				}
				if(isDel){
					sbAddGroups.append(gall).append(',');
				}
			}
			//得到要删除的
			for(String gstored : groupStoreds){
				isDel = true;
				for(String gall : groupAlls){
					if(gall.equals(gstored)){
						isDel = false;
						break;
					}
				}
				if(isDel){
					sbDelGroups.append(gstored).append(',');
				}
			}
			this.addGroup = sbAddGroups.toString();
			this.delGroup = sbDelGroups.toString();
		}
	}
	
	public boolean doSave(Context context) {
		ContactObserver.isChange = false;
		boolean success = false;
		// A contactId above zero means an existing contact. Zero or below is handled as a new
		// contact, which takes groupMap's "id" as the groups to add.
		if(contactId > 0){//修改联系人
			setGroupOpType();
		}else {
			addGroup = groupMap.get("id");
		}
		if(contactId > 0){
			// Deletions run first. If doDel fails, no insert or update is tried and false is
			// returned.
			success = doDel(context);
		}else {
			success = true;
		}
		if(success){
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			ContactContentFun ccf = new ContactContentFun(context, contactId);
			if(contactId > 0){//修改
				// For an existing contact the ringtone is written only when a non-empty URI is
				// set, so leaving uri unset keeps the stored ringtone.
				if (uri != null && uri.toString().length() > 0) {
					ContentProviderOperation.Builder op = ContentProviderOperation.newUpdate(Contacts.CONTENT_URI);
					op.withSelection(Contacts._ID + "=?", new String[]{String.valueOf(contactId)});
					op.withValue(Contacts.CUSTOM_RINGTONE, uri.toString());
					op.withYieldAllowed(true);
					ops.add(op.build());
				}
			}else {//新增
				// This raw contact insert must stay first in ops because results[0] below is read
				// as its URI. It carries no account type or name.
				ContentProviderOperation.Builder op = ContentProviderOperation
						.newInsert(RawContacts.CONTENT_URI).withValue(
								RawContacts.ACCOUNT_TYPE, null).withValue(
								RawContacts.ACCOUNT_NAME, null);
				if (uri != null && uri.toString().length() > 0) {
					op.withValue(RawContacts.CUSTOM_RINGTONE, uri.toString());
				}
				ops.add(op.build());
			}
			// Each ContactContentFun call appends its own operations to ops, in the order listed.
			ccf.getNameContentProvider(nameMap, ops);
			ccf.getPhoneContentProvider(phoneList, ops);
			ccf.getPhotoContentProvider(photoMap, ops);
			ccf.getEmailContentProvider(emailList, ops);
			ccf.getPostalContentProvider(postalList, ops);
			ccf.getOrganizationContentProvider(organizationList, ops);
			ccf.getImContentProvider(imList, ops);
			ccf.getWebsiteContentProvider(websiteList, ops);
			ccf.getNicknameContentProvider(nicknameMap, ops);
			// A birthday operation is built only when the map holds a non-empty "birthday" value.
			if(!TextUtils.isEmpty(birthdayMap.get("birthday"))){
				ccf.getBirthdayContentProvider(birthdayMap, ops);
			}
			try {
				if(ops.size() > 0){
					ContentResolver cr = context.getContentResolver(); 
					ContentProviderResult[] results = cr.applyBatch(ContactsContract.AUTHORITY, ops);
					// For a new contact, parseId takes the raw contact id from the URI, and
					// queryForContactId maps it to the contact id, or to -1 if no row is found.
					if(results != null && results.length > 0 && contactId == 0){//contactId = 0，说明是新增联系人，需要取到最新的联系人ID
						Uri newUri = results[0].uri;
						long id = ContentUris.parseId(newUri);
						contactId = queryForContactId(cr, id);
					}
				}
				//下面处理联系人的组信息
				ccf.getGroupContentProvider(contactId, addGroup);
				ccf.getFuHaoProvider(phoneList, nameMap);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		}
		return success;
	}
	
	/**
	 * 根据rawContactId查询contactId
	 */
	private long queryForContactId(ContentResolver cr, long rawContactId){
		// Stays -1 when the cursor is null or empty. The raw contact id is a long, so it goes
		// straight into the selection text.
		long contactId = -1;
		Cursor cCursor = null;
		try {
			cCursor = cr.query(RawContacts.CONTENT_URI, new String[]{RawContacts.CONTACT_ID}, RawContacts._ID + "=" + rawContactId, null, null);
			if(cCursor != null && cCursor.moveToFirst()){
				contactId = cCursor.getLong(0);
			}
		} finally{
			// Closed in finally so the cursor is released even when the query or the read throws.
			if(cCursor != null){
				cCursor.close();
			}
		}
		return contactId;
	}
	
}
