/*
 * Writes a ContactBean into the Android contacts provider, either creating a new raw contact or
 * applying edits to an existing one, and then updates the app's group table and its per-number
 * FuHao records. save builds one ContentProviderOperation batch. Its first operation inserts the
 * raw contact, and every later data row back-references that insert; after the batch runs, save
 * reads the new raw contact id and contact id back into the bean. handle queues deletes, inserts
 * and updates through the private per-kind helpers into the shared ops list and applies them in
 * one applyBatch call, while handle2 performs the same edits one ContentResolver call at a time.
 * Each entry point first stores the bean in the contact field because the helpers read it from
 * there, and on success finishes with groupHandle and then fuHaoHandle.
 */
package com.cmcc.numberportable.resolver;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.contactbean.ContactBean;
import com.cmcc.numberportable.bean.contactbean.EmailBean;
import com.cmcc.numberportable.bean.contactbean.ImBean;
import com.cmcc.numberportable.bean.contactbean.OrganizationBean;
import com.cmcc.numberportable.bean.contactbean.PhoneBean;
import com.cmcc.numberportable.bean.contactbean.PostalBean;
import com.cmcc.numberportable.bean.contactbean.WebsiteBean;
import com.cmcc.numberportable.contactProvider.ContactGroupProvider;
import com.cmcc.numberportable.database.FuHaoBean;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.resolver.contact.ContactResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds per-call state in its fields, so one instance serves one save or handle call at a time;
 * the private helpers take no bean parameter and work on whatever the last entry point stored.
 */
public class ContactContentHandle{

	/**
	 * The bean being written. save, handle and handle2 assign it first; the helpers read its
	 * lists, ids and group strings from it, and setGroupOpType, save and the organization step of
	 * save write values back into it.
	 */
	private ContactBean contact;
	/**
	 * Operation list filled by the helpers that handle calls, then applied by handle. save builds
	 * its own local list of the same name instead, and handle2 does not touch this field.
	 */
	private ArrayList<ContentProviderOperation> ops;

	/**
	 * Creates a new contact. Returns false for a null contact, an empty batch result, or a bean
	 * that already carries a contactId, and when applyBatch or the follow-up group and FuHao steps
	 * throw. Operation order matters: index 0 is the raw contact insert, and every data row uses
	 * withValueBackReference(..., 0) so the provider fills RAW_CONTACT_ID with the id produced by
	 * that insert. The typeId parsing runs before the try block, so a non-numeric typeId throws
	 * NumberFormatException out of this method instead of returning false.
	 */
	public boolean save(Context context,ContactBean contact){
		this.contact = contact;
		boolean reurn = false;

		if(contact!=null){

			// A new contact has no earlier groups to compare against, so the whole comma-separated
			// "id" string from groupMap is treated as groups to add; groupHandle splits it later.
			this.contact.addGroup = contact.groupMap.get("id");

			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

			// account_type and account_name are both null, so the raw contact is created without
			// an account. This insert must stay first in ops because every back reference below
			// points at index 0.
			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newInsert(RawContacts.CONTENT_URI)
					.withValue("account_type", null)
					.withValue("account_name", null);

			// 添加铃声
			if (contact.ring.uri != null
					&& contact.ring.uri.toString().length() > 0) {
				// The ringtone is stored as its URI string in the custom_ringtone column of the
				// raw contact row itself, not as a separate data row.
				builder.withValue("custom_ringtone", contact.ring.uri.toString());
			}

			ops.add(builder.build());

			// One ContentValues is shared by all the data rows below and cleared before each one,
			// so columns put for one kind of row never carry over into the next kind.
			ContentValues cv = new ContentValues();

			// 添加photo
			if (contact.photo.photo != null) {

				cv.clear();

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				Bitmap bm = contact.photo.photo;
				// The bitmap is encoded as PNG into memory and its bytes go into the Photo.PHOTO
				// blob; PNG is lossless, so the quality argument 100 does not change the output.
				bm.compress(CompressFormat.PNG, 100, out);

				cv.put(ContactsContract.CommonDataKinds.Photo.PHOTO,
						out.toByteArray());

				builder = ContentProviderOperation
						.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
				builder.withValueBackReference(
						ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0);
				builder.withValue(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
				// IS_SUPER_PRIMARY 1 marks this photo as the primary entry of its kind for the
				// aggregated contact.
				builder.withValue(
						ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1);
				builder.withValues(cv);
				// Marks a yield point, where the provider may let other work run between
				// operations, so a long batch does not hold the database for its whole run.
				builder.withYieldAllowed(true);

				ops.add(builder.build());
			}

			// 添加电话号码
			int count = contact.phoneList.size();
			// Only phones with a non-empty number become rows. typeId is parsed to an int and
			// mapped through ContactContentResolver.getItemTypeOfPhone to the provider TYPE value;
			// the bean's free-text type goes into LABEL.
			for (int i = 0; i < count; i++) {
				if (!TextUtils.isEmpty(contact.phoneList.get(i).number)) {
					cv.clear();

					cv.put(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactContentResolver
									.getItemTypeOfPhone(Integer
											.parseInt(contact.phoneList.get(i).typeId)));
					cv.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
							contact.phoneList.get(i).number);
					cv.put(ContactsContract.CommonDataKinds.Phone.LABEL,
							contact.phoneList.get(i).type);

					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withValueBackReference(
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0);
					builder.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}

			}

			// 添加邮箱
			count = contact.emailList.size();
			// Same pattern as phones: empty addresses are skipped, typeId maps through
			// getItemTypeOfEmail, and MIMETYPE is set in the chained newInsert call instead of
			// afterwards, which produces the same row.
			for (int i = 0; i < count; i++) {
				if (!TextUtils.isEmpty(contact.emailList.get(i).email)) {
					cv.clear();

					cv.put(ContactsContract.CommonDataKinds.Email.TYPE,
							ContactContentResolver
									.getItemTypeOfEmail(Integer
											.parseInt(contact.emailList.get(i).typeId)));
					cv.put(ContactsContract.CommonDataKinds.Email.ADDRESS,
							contact.emailList.get(i).email);
					cv.put(ContactsContract.CommonDataKinds.Email.LABEL,
							contact.emailList.get(i).type);

					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
					builder.withValueBackReference(
							ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0);
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}
			}

			// 添加IM
			count = contact.imList.size();
			for (int i = 0; i < count; i++) {

				if (!TextUtils.isEmpty(contact.imList.get(i).im)) {
					cv.clear();

					String typeId = contact.imList.get(i).typeId;

					// For IM rows the mapped typeId fills PROTOCOL, the bean's type text fills
					// CUSTOM_PROTOCOL, and the account handle itself goes into DATA.
					cv.put(ContactsContract.CommonDataKinds.Im.PROTOCOL,
							ContactContentResolver.getItemTypeOfIm(Integer
									.parseInt(typeId)));
					cv.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
							contact.imList.get(i).type);
					cv.put(ContactsContract.CommonDataKinds.Im.DATA,
							contact.imList.get(i).im);

					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withValueBackReference(
							ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID, 0);
					builder.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}

			}

			// 添加公司
			count = contact.organizationList.size();
			// An organization becomes a row when either company or title is non-empty; an entry
			// with both empty is skipped.
			for (int i = 0; i < count; i++) {
				if (!TextUtils
						.isEmpty(contact.organizationList.get(i).company)
						|| !TextUtils
								.isEmpty(contact.organizationList.get(i).title)) {

					// When company is null or empty but a title is set, company is set to "" on
					// the bean itself. This changes the caller's OrganizationBean, and COMPANY is
					// stored as "" rather than null.
					if (TextUtils.isEmpty(contact.organizationList.get(i).company)
							&& !TextUtils
									.isEmpty(contact.organizationList.get(i).title)) {
						contact.organizationList.get(i).company = "";
					}

					cv.clear();

					cv.put(ContactsContract.CommonDataKinds.Organization.TYPE,
							ContactContentResolver
									.getItemTypeOfOrganization(Integer
											.parseInt(contact.organizationList.get(i).typeId)));
					cv.put(ContactsContract.CommonDataKinds.Organization.COMPANY,
							contact.organizationList.get(i).company);
					cv.put(ContactsContract.CommonDataKinds.Organization.TITLE,
							contact.organizationList.get(i).title);
					cv.put(ContactsContract.CommonDataKinds.Organization.LABEL,
							contact.organizationList.get(i).type);

					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withValueBackReference(
							ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, 0);
					builder.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());

				}
			}

			// 添加地址
			count = contact.postalList.size();
			for (int i = 0; i < count; i++) {
				PostalBean postal = contact.postalList.get(i);

				// An address row is written if any one of the seven parts is non-empty. The bean's
				// state field maps to REGION and zipCode maps to POSTCODE.
				if (!TextUtils.isEmpty(postal.street)
						|| !TextUtils.isEmpty(postal.pobox)
						|| !TextUtils.isEmpty(postal.neighborhood)
						|| !TextUtils.isEmpty(postal.city)
						|| !TextUtils.isEmpty(postal.state)
						|| !TextUtils.isEmpty(postal.zipCode)
						|| !TextUtils.isEmpty(postal.country)) {

					cv.clear();

					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
							ContactContentResolver
									.getItemTypeOfPostal(Integer
											.parseInt(postal.typeId)));
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.LABEL,
							postal.type);
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET,
							postal.street);// 街道
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.POBOX,
							postal.pobox);// 邮政的邮政信箱
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD
							, postal.neighborhood);// 附近的
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY,
							postal.city);// 城市
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION,
							postal.state);// 省
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
							postal.zipCode);// 邮编
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
							postal.country);// 国家

					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, 0);
					builder.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());

				}

			}

			// 添加网址
			count = contact.websiteList.size();
			for (int i = 0; i < count; i++) {
				WebsiteBean website = contact.websiteList.get(i);

				// Website rows carry only the URL column; no TYPE or LABEL is written for them.
				if (!TextUtils.isEmpty(website.website)) {
					cv.clear();

					cv.put(ContactsContract.CommonDataKinds.Website.URL,
							website.website);

					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withValueBackReference(
							ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, 0);
					builder.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}
			}

			// 添加 昵称

			if (!TextUtils.isEmpty(contact.nickname.nickname)) {
				builder.withValue(
						ContactsContract.CommonDataKinds.Nickname.TYPE,
						ContactsContract.CommonDataKinds.Nickname.TYPE_DEFAULT);

				// The nickname row is queued in ops, so back-reference index 0 here points at the
				// raw contact inserted first in ops.
				ContentProviderOperation op4 = ContentProviderOperation
						.newInsert(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Nickname.RAW_CONTACT_ID, 0)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								Nickname.CONTENT_ITEM_TYPE)
						.withValue(Nickname.NAME, contact.nickname.nickname)
						.withValue(
								ContactsContract.CommonDataKinds.Nickname.TYPE,
								ContactsContract.CommonDataKinds.Nickname.TYPE_DEFAULT)
						.build();
				ops.add(op4);
			}

			// 添加 生日
			if (!TextUtils.isEmpty(contact.birthday.birthday)) {
				cv.clear();
				// The birthday string goes into START_DATE unchanged as an Event row of
				// TYPE_BIRTHDAY; its format is not checked here.
				cv.put(ContactsContract.CommonDataKinds.Event.START_DATE,
						contact.birthday.birthday);
				cv.put(ContactsContract.CommonDataKinds.Event.TYPE,
						ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);

				builder = ContentProviderOperation
						.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
				builder.withValueBackReference(
						ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID, 0);
				builder.withValue(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
				builder.withValues(cv);
				ops.add(builder.build());
			}

			// 添加名字
			if (!TextUtils.isEmpty(contact.name.firstName)) {
				cv.clear();

				cv.put(
						ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
						contact.name.firstName);
				cv.put(
						ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
						contact.name.lastName);

				cv.put(
						ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
						"");

				builder = ContentProviderOperation
						.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
				builder.withValueBackReference(
						ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
				builder.withValue(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
				builder.withValues(cv);
				builder.withYieldAllowed(true);
				ops.add(builder.build());

			}

			try {

				if (ops.size() > 0) {
					ContentResolver cr = context.getContentResolver();
					// applyBatch runs the operations in list order against the contacts authority,
					// and result[i] corresponds to ops.get(i), so result[0] holds the URI of the
					// inserted raw contact.
					ContentProviderResult[] result = cr.applyBatch(
							android.provider.ContactsContract.AUTHORITY, ops);

					if (result != null && result.length > 0) {

						// 把获得的rawContactId保存到contact中
						if (TextUtils.isEmpty(this.contact.contactId)) {
							// ContentUris.parseId takes the trailing numeric segment of that URI
							// as the raw contact id. The aggregate contactId is then looked up
							// from it through ContactResolver. groupHandle needs the contactId,
							// and fuHaoHandle stores it in each record, so both must run after
							// this lookup.
							this.contact.rawContactId = String.valueOf(
									ContentUris.parseId(result[0].uri));

							this.contact.contactId = new ContactResolver(
									context).getContactIdByRawContactId(this.contact
									.rawContactId);

							// 处理用户分组相关信息
							groupHandle(context);

							// 插入符号
							fuHaoHandle(context);

						} else {
							// Reached when the bean already had a contactId. The batch has already
							// been applied, but the id fields are not refreshed, groups and FuHao
							// records are not touched, and the call reports false.
							return false;
						}
					} else {
						return false;
					}

				} else {

					// 处理用户分组相关信息
					groupHandle(context);
					// 插入符号
					fuHaoHandle(context);
				}

				// Set only after the batch and the group and FuHao steps finish without throwing;
				// any exception from them is printed and turns the result into false.
				reurn = true;
			} catch (Exception exc) {
				exc.printStackTrace();
				reurn = false;
			}

		}
		return reurn;
	}


	/**
	 * Applies edits to an existing contact in one batch. Inserts take rawContactId from the bean,
	 * and the ringtone update and group linking use contactId, so both must already be filled. The
	 * helpers append operations in a fixed order, and within each kind the deletes come before the
	 * inserts and updates; applyBatch runs them in that order. Returns true unless applyBatch,
	 * groupHandle or fuHaoHandle throws, and false for a null contact. The helpers run before the
	 * try block, so a NumberFormatException from a typeId propagates to the caller.
	 */
	public boolean handle(Context context,ContactBean contact){
		this.contact = contact;
		boolean reurn=false;

		if(contact!=null){
			//旧的转新的
			if(!TextUtils.isEmpty(contact.contactId)){
				// With an existing contactId, the group change is split into additions and
				// removals by comparing the current ids with the previous ones; otherwise every id
				// in "id" is an addition.
				setGroupOpType();
			}else{
				this.contact.addGroup = contact.groupMap.get("id");
			}


			// A fresh list for each call, so operations from an earlier call are never reapplied.
			ops = new ArrayList<ContentProviderOperation>();
			ringHandle();
			nameHandle();
			photoHandle();
			nicknameHandle();
			birthdayHandle();
			// phoneHandle removes the FuHao records of deleted numbers at once while queuing,
			// before applyBatch runs below.
			phoneHandle(context);
			emailHandle();
			imHandle();
			organizationHandle();
			postalHandle();
			websiteHandle();
			
			try {	
				long begin = System.currentTimeMillis();
				// An empty list skips applyBatch, but groups and FuHao records are still
				// processed.
				if (ops.size() > 0) {
					System.out.println("ops.size()=="+ops.size());
					ContentResolver cr = context.getContentResolver();
					
					cr.applyBatch(
							android.provider.ContactsContract.AUTHORITY, ops);
				}
				long end = System.currentTimeMillis();
				System.out.println(end+"-"+begin+"="+(end-begin));
				
				//处理用户分组相关信息
				groupHandle(context);
				//插入符号
				fuHaoHandle(context);
				
				reurn=true;
			}catch(Exception exc){
				exc.printStackTrace();
			}
		}
		return reurn;
	}
	
	/**
	 * Performs the same edits as handle, but sends each delete, insert and update straight away as
	 * its own ContentResolver call instead of batching them. If a call fails part way through, the
	 * earlier changes stay in place. There is no try/catch: exceptions from the provider, from
	 * parseInt or from the group and FuHao steps reach the caller. Returns true once every step
	 * has run, and false only for a null contact.
	 */
	public boolean handle2(Context context,ContactBean contact){
		this.contact = contact;
		boolean reurn=false;

		if(contact!=null){
			long begin = System.currentTimeMillis();
			//旧的转新的
			if(!TextUtils.isEmpty(contact.contactId)){
				setGroupOpType();
			}else{
				this.contact.addGroup = contact.groupMap.get("id");
			}
			
			ContentResolver cr = context.getContentResolver();
			ContentValues cv = new ContentValues();
		
			
			// 添加铃声
			if (contact.ring.uri != null
					&& contact.ring.uri.toString().length() > 0) {
				cv.clear();
				cv.put("custom_ringtone", contact.ring.uri.toString());
				
				// Here the ringtone is written on the aggregate Contacts row selected by
				// contactId, whereas save writes it on the raw contact row.
				cr.update(
						android.provider.ContactsContract.Contacts.CONTENT_URI,
						cv,
						ContactsContract.Contacts._ID + "=?",
						new String[] { String.valueOf(this.contact.contactId) });
			}
		
			
			// delName, delPhoto, delNickname and delBirthday each hold a single Data._ID. A
			// non-null value deletes that row before any replacement for the same kind is written.
			if (contact.delName != null) {
				cr.delete(
						android.provider.ContactsContract.Data.CONTENT_URI,
						ContactsContract.Data._ID + "=?",
						new String[] { contact.delName });
			}

			// A null firstName skips the name entirely. An empty one can still reach the update
			// branch when name.id is set and isUpdate() is true.
			if (contact.name.firstName != null) {
				cv.clear();

				cv.put(
						ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
						this.contact.name.firstName);
				cv.put(
						ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
						this.contact.name.lastName);
				cv.put(
						ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
						"");

				
				// 如果本地数据库中没有名字，则新增
				if (TextUtils.isEmpty(this.contact.name.id)
						&& !TextUtils.isEmpty(contact.name.firstName)) {
					// Insert case: there is no existing row id, so the new row is tied to the
					// bean's rawContactId and given the StructuredName MIME type.
					cv.put(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							this.contact.rawContactId);
					cv.put(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
					cr.insert(
							android.provider.ContactsContract.Data.CONTENT_URI,
							cv);
				} else if (contact.name.isUpdate()) {
					// Update case: the existing row is selected by its own Data._ID, whereas
					// nameHandle selects by raw contact id and MIME type.
					cr.update(
							android.provider.ContactsContract.Data.CONTENT_URI,
							cv,
							ContactsContract.Data._ID + "=?",
							new String[] { contact.name.id });
				}
			}
			
			
			if (contact.delPhoto != null) {
				cr.delete(
						android.provider.ContactsContract.Data.CONTENT_URI,
						ContactsContract.Data._ID + "=?",
						new String[] { contact.delPhoto });
			}

			if (contact.photo.photo != null) {

				cv.clear();

				ByteArrayOutputStream out = new ByteArrayOutputStream();

				contact.photo.photo.compress(CompressFormat.PNG, 100, out);

				cv.put(ContactsContract.CommonDataKinds.Photo.PHOTO,
						out.toByteArray());

				// A photo without a row id is inserted as the super-primary photo. One with an id
				// is overwritten only when isUpdate() reports a change.
				if (TextUtils.isEmpty(contact.photo.id)) {
					cv.put(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID,
							contact.rawContactId);
					cv.put(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
					cv.put(ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY,
							1);
					cr.insert(
							android.provider.ContactsContract.Data.CONTENT_URI,
							cv);
				}else if(contact.photo.isUpdate()){
					cr.update(
							android.provider.ContactsContract.Data.CONTENT_URI,
							cv,
							ContactsContract.Data._ID + "=?",
							new String[] { contact.photo.id });
				}

			}
		
			
			
			if (contact.delNickname != null) {
				cr.delete(
						android.provider.ContactsContract.Data.CONTENT_URI,
						ContactsContract.Data._ID + "=?",
						new String[] { contact.delNickname });
			}

			if (contact.nickname.nickname != null) {
				cv.clear();
				cv.put(
						ContactsContract.CommonDataKinds.Nickname.NAME,
						contact.nickname.nickname);

				// 如果本地数据库中没有昵称，则新增
				if (TextUtils.isEmpty(contact.nickname.id)
						&& !TextUtils.isEmpty(contact.nickname.nickname)) {
					// An insert needs both no row id and a non-empty nickname; the nickname TYPE
					// column is set to 1.
					cv.put(ContactsContract.Data.RAW_CONTACT_ID,
							contact.rawContactId);
					cv.put(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
					cv.put(ContactsContract.CommonDataKinds.Nickname.TYPE,
							1);
					cr.insert(
							android.provider.ContactsContract.Data.CONTENT_URI,
							cv);

				} else if (!TextUtils.isEmpty(contact.nickname.id)
						&& contact.nickname.isUpdate()) {
					// An update needs an existing id, and an empty nickname string can still be
					// written over that row here.
					cr.update(
							android.provider.ContactsContract.Data.CONTENT_URI,
							cv,
							ContactsContract.Data._ID + "=?",
							new String[] { contact.nickname.id });
				}

			}
			
			
			if (contact.delBirthday != null) {
				cr.delete(
						android.provider.ContactsContract.Data.CONTENT_URI,
						ContactsContract.Data._ID + "=?",
						new String[] { contact.delBirthday });
			}

			if (contact.birthday.birthday != null) {
				cv.clear();
				cv.put(
						ContactsContract.CommonDataKinds.Event.START_DATE,
						contact.birthday.birthday);
				cv.put(ContactsContract.CommonDataKinds.Event.TYPE,
						ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);

				// Any non-null birthday, even an empty string, is inserted when there is no row
				// id.
				if (TextUtils.isEmpty(contact.birthday.id)) {
					cv.put(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
					cv.put(ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID,
							contact.rawContactId);
					cr.insert(
							android.provider.ContactsContract.Data.CONTENT_URI,
							cv);
				} else if (contact.birthday.isUpdate()) {
					cr.update(
							android.provider.ContactsContract.Data.CONTENT_URI,
							cv,
							ContactsContract.Data._ID + "=?",
							new String[] { contact.birthday.id });
				}
			}

			
			
			
			
			
			//删除电话号码
			int size = contact.delPhoneList.size();
			// Created once and reused for every removed number in the loop below.
			FuHaoDBContentResolver fhresolver = new FuHaoDBContentResolver(
					context);
			// delPhoneList holds Data._IDs, and delPhoneNumberList holds the matching numbers at
			// the same index. A FuHao record is removed only when the provider reports that at
			// least one row was actually deleted, unlike phoneHandle, which removes it when
			// queuing.
			for (int i = 0; i < size; i++) {
				String phoneId = contact.delPhoneList.get(i);
				if (!TextUtils.isEmpty(phoneId)) {
					int row = cr
							.delete(android.provider.ContactsContract.Data.CONTENT_URI,
									ContactsContract.Data._ID + "=?",
									new String[] { phoneId });
					if (row > 0) {
						fhresolver.deleteFuHao(contact.delPhoneNumberList
								.get(i));
					}

				}

			}
			
			// 更新新增电话号码
			size = contact.phoneList.size();
			for (int i = 0; i < size; i++) {
				PhoneBean phone = contact.phoneList.get(i);
				if (!TextUtils.isEmpty(phone.number)) {
					cv.clear();

					cv.put(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactContentResolver
									.getItemTypeOfPhone(Integer.parseInt(phone.typeId)));
					cv.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
							phone.number);
					cv.put(ContactsContract.CommonDataKinds.Phone.LABEL,
							phone.type);

					// An empty phone.id means a new number, inserted under rawContactId. Otherwise
					// the row is updated only when isUpdate() is true, so unchanged phones cost no
					// provider call.
					if (TextUtils.isEmpty(phone.id)) {
						cv.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								contact.rawContactId);
						cv.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
						cr.insert(
								android.provider.ContactsContract.Data.CONTENT_URI,
								cv);
					} else if (phone.isUpdate()) {

						cr.update(
								android.provider.ContactsContract.Data.CONTENT_URI,
								cv,
								ContactsContract.Data._ID + "=?",
								new String[] { phone.id });
					}

				}
			}
			 
			// 删除删除邮箱
			size = contact.delEmailList.size();
			// Each kind's removals run before its insert/update loop, so rows listed for deletion
			// are gone before the remaining entries are written.
			for (int i = 0; i < size; i++) {
				String emailId = contact.delEmailList.get(i);
				if (!TextUtils.isEmpty(emailId)) {
					cr.delete(
							android.provider.ContactsContract.Data.CONTENT_URI,
							ContactsContract.Data._ID + "=?",
							new String[] { emailId });
				}

			}
			
			// 跟新增邮箱
			size = contact.emailList.size();
			// Same rule as phones: a missing id inserts, and an existing id updates only when
			// isUpdate() is true.
			for (int i = 0; i < size; i++) {
				EmailBean email = contact.emailList.get(i);
				if (!TextUtils.isEmpty(email.email)) {
					cv.clear();

					cv.put(ContactsContract.CommonDataKinds.Email.TYPE,
							ContactContentResolver
									.getItemTypeOfEmail(Integer.parseInt(email.typeId)));
					cv.put(ContactsContract.CommonDataKinds.Email.ADDRESS,
							email.email);
					cv.put(ContactsContract.CommonDataKinds.Email.LABEL,
							email.type);

					
					// 插入新邮箱
					if (TextUtils.isEmpty(email.id)) {
						cv.put(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
								contact.rawContactId);
						cv.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
						cr.insert(
								android.provider.ContactsContract.Data.CONTENT_URI,
								cv);
					} else if (email.isUpdate()) {

						cr.update(
								android.provider.ContactsContract.Data.CONTENT_URI,
								cv,
								ContactsContract.Data._ID + "=?",
								new String[] { email.id });
					}

				}
			}
			
		
			// 删除删除IM
			size = contact.delImList.size();
			for (int i = 0; i < size; i++) {
				String imId = contact.delImList.get(i);
				if (!TextUtils.isEmpty(imId)) {
					cr.delete(
							android.provider.ContactsContract.Data.CONTENT_URI,
							ContactsContract.Data._ID + "=?",
							new String[] { imId });
				}

			}
			
			// 更新新增IM
			size = contact.imList.size();
			for (int i = 0; i < size; i++) {
				ImBean im = contact.imList.get(i);
				if (!TextUtils.isEmpty(im.im)) {
					cv.clear();

					 cv.put(ContactsContract.CommonDataKinds.Im.PROTOCOL,
							ContactContentResolver.getItemTypeOfIm(Integer
									.parseInt(im.typeId)));
					 cv.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
							 im.type);
					 cv.put(ContactsContract.CommonDataKinds.Im.DATA,
								im.im);
					 if (TextUtils.isEmpty(im.id)) {// 插入新IM
							cv.put(ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
									contact.rawContactId);
							cv.put(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
							cr.insert(
									android.provider.ContactsContract.Data.CONTENT_URI,
									cv);
					 }else if (im.isUpdate()) {// 跟新现有IM

						cr.update(
								android.provider.ContactsContract.Data.CONTENT_URI,
								cv, ContactsContract.Data._ID + "=?",
								new String[] { im.id });
					}

				}
			}
			
			// 删除organization
			size = contact.delOrganizationList.size();
			for (int i = 0; i < size; i++) {
				String organizationId = contact.delOrganizationList.get(i);
				if (!TextUtils.isEmpty(organizationId)) {
					cr.delete(
							android.provider.ContactsContract.Data.CONTENT_URI,
							ContactsContract.Data._ID + "=?",
							new String[] { organizationId });
				}

			}

			// 更新新增organization
			size = contact.organizationList.size();
			for (int i = 0; i < size; i++) {
				OrganizationBean organization = contact.organizationList.get(i);
				// Unlike save, a title-only organization does not have its company set to "" here;
				// COMPANY gets whatever the bean holds.
				if (!TextUtils.isEmpty(organization.company)
						|| !TextUtils.isEmpty(organization.title)) {

					cv.clear();
					cv
							.put(
									ContactsContract.CommonDataKinds.Organization.TYPE,
									ContactContentResolver
											.getItemTypeOfOrganization(Integer
													.parseInt(organization.typeId)));
					cv.put(ContactsContract.CommonDataKinds.Organization.COMPANY,
							organization.company);
					cv.put(ContactsContract.CommonDataKinds.Organization.TITLE,
							organization.title);
					cv.put(ContactsContract.CommonDataKinds.Organization.LABEL,
							organization.type);

					// 插入新organization
					if (TextUtils.isEmpty(organization.id)) {
						cv.put(
								ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
								contact.rawContactId);
						cv.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
						cr.insert(
								android.provider.ContactsContract.Data.CONTENT_URI,
								cv);
					} else if (organization.isUpdate()) {// 跟新现有organization
						cr.update(
								android.provider.ContactsContract.Data.CONTENT_URI,
								cv, ContactsContract.Data._ID + "=?",
								new String[] { organization.id });
					}

				}
			}
			
			
			// 删除删除地址
			size = contact.delPostalList.size();
			for (int i = 0; i < size; i++) {
				String postalId = contact.delPostalList.get(i);
				if (!TextUtils.isEmpty(postalId)) {
					cr.delete(
							android.provider.ContactsContract.Data.CONTENT_URI,
							ContactsContract.Data._ID + "=?",
							new String[] { postalId });
				}

			}
			
			// 添加新地址
			size = contact.postalList.size();
			for (int i = 0; i < size; i++) {
				PostalBean postal = contact.postalList.get(i);

				// An address is written when at least one of its seven parts is non-empty, as in
				// save.
				if (!TextUtils.isEmpty(postal.street)
						|| !TextUtils.isEmpty(postal.pobox)
						|| !TextUtils.isEmpty(postal.neighborhood)
						|| !TextUtils.isEmpty(postal.city)
						|| !TextUtils.isEmpty(postal.state)
						|| !TextUtils.isEmpty(postal.zipCode)
						|| !TextUtils.isEmpty(postal.country)) {

					cv.clear();

					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
							ContactContentResolver
									.getItemTypeOfPostal(Integer
											.parseInt(postal.typeId)));
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.LABEL,
							postal.type);
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET,
							postal.street);// 街道
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.POBOX,
							postal.pobox);// 邮政的邮政信箱
					cv.put(
							ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
							postal.neighborhood);// 附近的
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY,
							postal.city);// 城市
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION,
							postal.state);// 省
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
							postal.zipCode);// 邮编
					cv.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
							postal.country);// 国家

					// 插入新地址
					if (TextUtils.isEmpty(postal.id)) {
						cv.put(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
								contact.rawContactId);
						cv.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
						cr.insert(
								android.provider.ContactsContract.Data.CONTENT_URI,
								cv);
					} else if (postal.isUpdate()) {
						// 跟新现有地址
						cr.update(
								android.provider.ContactsContract.Data.CONTENT_URI,
								cv, ContactsContract.Data._ID + "=?",
								new String[] { postal.id });
					}

				}
			}
			
			// 删除网址
			size = contact.delWebsiteList.size();
			for (int i = 0; i < size; i++) {
				String websiteId = contact.delWebsiteList.get(i);
				if (!TextUtils.isEmpty(websiteId)) {
					cr.delete(
							android.provider.ContactsContract.Data.CONTENT_URI,
							ContactsContract.Data._ID + "=?",
							new String[] { websiteId });
				}

			}
			
			// 更新新网址
			size = contact.websiteList.size();
			for (int i = 0; i < size; i++) {
				WebsiteBean website = contact.websiteList.get(i);
				// Websites with an empty URL are skipped whether or not they already have a row
				// id.
				if (!TextUtils.isEmpty(website.website)) {
					cv.clear();

					cv.put(ContactsContract.CommonDataKinds.Website.URL,
							website.website);

					// 插入新网址
					if (TextUtils.isEmpty(website.id)) {
						cv.put(ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID,
								contact.rawContactId);
						cv.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
						cr.insert(
								android.provider.ContactsContract.Data.CONTENT_URI,
								cv);
					} else if (website.isUpdate()) {
						// 跟新现有网址
						cr.update(
								android.provider.ContactsContract.Data.CONTENT_URI,
								cv, ContactsContract.Data._ID + "=?",
								new String[] { website.id });
					}
				}
			}
			
			
			
			
			// Elapsed time for all the provider calls above is printed to standard output.
			long end = System.currentTimeMillis();
			System.out.println(end+"-"+begin+"="+(end-begin));
			
			
			
			
			//处理用户分组相关信息
			groupHandle(context);
			
			//插入符号
			fuHaoHandle(context);
			
			// True means every call above returned without throwing; the row counts of the inserts
			// and updates are not checked.
			reurn=true;
		}
		return reurn;
	}
	
	/**
	 * Turns groupMap's "id" (current comma-separated group ids) and "tempId" (previous ids) into
	 * contact.addGroup and contact.delGroup. Example: id "1,2,3" and tempId "2,4" give addGroup
	 * "1,3," and delGroup "4,". With no tempId, every current id is added. With a tempId but no
	 * id, every previous id goes to delGroup and addGroup keeps its old value. Ids are compared by
	 * exact string equality, so " 2" and "2" count as different.
	 */
	private void setGroupOpType(){
		String id = contact.groupMap.get("id");
		String tempId = contact.groupMap.get("tempId");
		// 新增分组
		if (TextUtils.isEmpty(tempId)) {
			contact.addGroup = id;
		} else {// 修改分组
			if (!TextUtils.isEmpty(id)) {
				String[] ids = id.split(",");
				String[] tempIds = tempId.split(",");
				StringBuffer addSb = new StringBuffer();
				StringBuffer delSb = new StringBuffer();

				boolean isAdd;
				boolean isDel;

				// Each current id that does not appear in tempIds is appended to addSb, followed
				// by a comma.
				for (String i : ids) {
					isAdd = true;
					for (String j : tempIds) {
						if (i.equals(j)) {
							isAdd = false;
							break;
						}
					}

					if (isAdd) {
						addSb.append(i).append(",");
					}
				}

				// The mirror scan: each previous id that does not appear in ids is a removal.
				for (String i : tempIds) {
					isDel = true;
					for (String j : ids) {
						if (i.equals(j)) {
							isDel = false;
							break;
						}
					}

					if (isDel) {
						delSb.append(i).append(",");
					}
				}

				// 新增
				contact.addGroup = addSb.toString();
				// 删除
				contact.delGroup = delSb.toString();
			} else {
				// A tempId with an empty id means the contact has left all its earlier groups, so
				// the whole tempId string becomes delGroup.
				contact.delGroup = tempId;
			}
		}
	}
	
    /**
     * Rebuilds the FuHao records for every number in phoneList. The existing record for each
     * number is deleted first, and a new one is inserted only if the phone carries a callSimId, so
     * clearing callSimId removes the record. Each record takes contactId (String.valueOf turns
     * null into "null"), the contact's firstName, and the phone's callSimId, callSimName and
     * callSimNumber. It must run after contactId is known, which is why save calls it after the id
     * lookup.
     */
    private void fuHaoHandle(Context context){
    	FuHaoDBContentResolver fhresolver = new FuHaoDBContentResolver(
				context);
		for (PhoneBean map : contact.phoneList) {
			fhresolver.deleteFuHao(map.number);
			if (!TextUtils.isEmpty(map.callSimId)) {
				FuHaoBean fuHaoBean = new FuHaoBean();
				fuHaoBean
						.setContactId(String.valueOf(contact.contactId));
				fuHaoBean.setContactName(contact.name.firstName);
				fuHaoBean.setContactNumber(map.number);
				fuHaoBean.setCallingId(map.callSimId);
				fuHaoBean.setFuHaoName(map.callSimName);
				fuHaoBean.setFuHaoNumber(map.callSimNumber);

				fhresolver.insert(fuHaoBean);
			}
		}
    }
	
	//添加铃声
	private void ringHandle(){
		
		// Queues an update of custom_ringtone on the Contacts row whose _ID is contactId. Nothing
		// is queued for a null or empty URI, so this path never clears an existing ringtone.
		if(contact.ring!=null){
			ContentProviderOperation.Builder builder = null;
			if (contact.ring.uri != null
					&& contact.ring.uri.toString().length() > 0) {
				
				builder = ContentProviderOperation.newUpdate(Contacts.CONTENT_URI);
				builder.withSelection(ContactsContract.Contacts._ID
						+ "=?", new String[] { String.valueOf(
							contact.contactId) });
				builder.withValue("custom_ringtone", contact.ring.uri.toString());
				builder.withYieldAllowed(true);
				ops.add(builder.build());
			}
		}
		
	}
	//姓名处理
	private void nameHandle(){
		// Queues the delete of delName first, then either an insert of a new StructuredName row or
		// an update of the existing one. A null firstName queues neither.
		if (contact.name != null) {
			if (contact.delName != null) {
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withSelection(
								ContactsContract.Data._ID + "=?",
								new String[] { contact.delName });
				builder.withYieldAllowed(true);
				ops.add(builder.build());
			}

			if (contact.name.firstName != null) {
				ContentValues cv = new ContentValues();

				cv.put(
						ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
						contact.name.firstName);
				cv.put(
						ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
						contact.name.lastName);
				cv.put(
						ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
						"");

				ContentProviderOperation.Builder builder = null;
				// 如果本地数据库中没有名字，则新增
				if (TextUtils.isEmpty(contact.name.id)
						&& !TextUtils.isEmpty(contact.name.firstName)) {

					// For inserts, RAW_CONTACT_ID is put in cv and MIMETYPE is set on the builder;
					// both end up in the same insert once withValues is applied below.
					cv.put(StructuredName.RAW_CONTACT_ID,
							contact.rawContactId);
					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

				} else if (contact.name.isUpdate()) {
					builder = ContentProviderOperation
							.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI);
					// The selection is raw contact id plus the StructuredName MIME type, not
					// Data._ID, so every name row of that raw contact receives these values.
					builder.withSelection(StructuredName.RAW_CONTACT_ID
							+ "=? and " + ContactsContract.Data.MIMETYPE
							+ "=?", new String[] { contact.rawContactId,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });
				}

				// builder stays null when the row exists but isUpdate() is false, and then nothing
				// is queued for the name.
				if (builder != null) {
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}
			}

		}
	}
	
	//头像
	private void photoHandle(){
		// Queues the delete of delPhoto, then an insert or update of the PNG-encoded photo blob. A
		// new row is marked IS_SUPER_PRIMARY, and an existing row is selected by its Data._ID.
		if (contact.photo != null) {
			if (contact.delPhoto != null) {

				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withSelection(
								ContactsContract.Data._ID + "=?",
								new String[] { contact.delPhoto });
				builder.withYieldAllowed(true);
				ops.add(builder.build());
			}

			if (contact.photo.photo != null) {
				ContentValues cv = new ContentValues();

				ByteArrayOutputStream out = null;
				// The try/finally closes the stream even if compress or building the operation
				// throws; the bytes from toByteArray were already copied into cv before the close.
				try {
					out = new ByteArrayOutputStream();

					contact.photo.photo.compress(CompressFormat.PNG, 100,
							out);

					cv.put(ContactsContract.CommonDataKinds.Photo.PHOTO, out
							.toByteArray());

					ContentProviderOperation.Builder builder = null;
					if (TextUtils.isEmpty(contact.photo.id)) {
						builder = ContentProviderOperation
								.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
						builder
								.withValue(
										Photo.RAW_CONTACT_ID,
										contact.rawContactId);
						builder.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
						builder
								.withValue(
										ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY,
										1);

					} else if (contact.photo.isUpdate()) {// 更新现有头像
						builder = ContentProviderOperation
								.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI);
						builder.withSelection(ContactsContract.Data._ID + "=?",
								new String[] { contact.photo.id });
					}

					if (builder != null) {
						builder.withValues(cv);
						builder.withYieldAllowed(true);
						ops.add(builder.build());
					}
				} finally {
					// Closing a ByteArrayOutputStream has no effect on its contents; the
					// IOException catch only satisfies the close signature.
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}
	}
	
	//昵称
	private void nicknameHandle(){
		// Follows the same delete-then-insert-or-update order as nameHandle, but the update
		// selects by the nickname row's own id and requires that id to be non-empty.
		if (contact.nickname != null) {
			if (contact.delNickname != null) {

				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withSelection(ContactsContract.Data._ID + "=?",
								new String[] { contact.delNickname });
				builder.withYieldAllowed(true);
				ops.add(builder.build());
			}

			// A null nickname leaves the stored one untouched. An empty nickname with an existing
			// id and isUpdate() true is written as an empty NAME.
			if (contact.nickname.nickname != null) {
				ContentValues cv = new ContentValues();
				cv.put(ContactsContract.CommonDataKinds.Nickname.NAME,
						contact.nickname.nickname);

				ContentProviderOperation.Builder builder = null;
				// 如果本地数据库中没有昵称，则新增
				if (TextUtils.isEmpty(contact.nickname.id)
						&& !TextUtils.isEmpty(contact.nickname.nickname)) {

					// The insert carries MIMETYPE, TYPE 1 and the raw contact id; the name itself
					// comes from cv when withValues is applied.
					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
					builder.withValue(
							ContactsContract.CommonDataKinds.Nickname.TYPE,
							1);
					builder
							.withValue(
									ContactsContract.CommonDataKinds.Nickname.RAW_CONTACT_ID,
									contact.rawContactId);

				} else if (!TextUtils.isEmpty(contact.nickname.id)
						&& contact.nickname.isUpdate()) {
					builder = ContentProviderOperation
							.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withSelection(ContactsContract.Data._ID + "=?",
							new String[] { contact.nickname.id });
				}

				if (builder != null) {
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}
			}

		}
	}
	
	//生日
	private void birthdayHandle(){
		
		// Deletes delBirthday if set, then inserts or updates the Event row holding the birthday.
		if (contact.birthday != null) {
			if (contact.delBirthday != null) {

				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withSelection(ContactsContract.Data._ID + "=?",
								new String[] { contact.delBirthday });
				builder.withYieldAllowed(true);
				ops.add(builder.build());
			}

			if (contact.birthday.birthday != null) {
				ContentValues cv = new ContentValues();
				cv.put(
						ContactsContract.CommonDataKinds.Event.START_DATE,
						contact.birthday.birthday);
				cv.put(ContactsContract.CommonDataKinds.Event.TYPE,
						ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);

				ContentProviderOperation.Builder builder = null;
				// Any non-null birthday, even an empty string, is inserted when there is no row
				// id.
				if (TextUtils.isEmpty(contact.birthday.id)) {
					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
					builder
							.withValue(ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID,
									contact.rawContactId);

				} else if (contact.birthday.isUpdate()) {
					builder = ContentProviderOperation
							.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withSelection(ContactsContract.Data._ID + "=?",
							new String[] { contact.birthday.id });
				}

				if (builder != null) {
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}
			}
		}
	
	}
	
	//处理电话号码
	private void phoneHandle(Context context){
		// A null phoneList returns before the deletes, so the numbers in delPhoneList are kept
		// in that case.
		if (contact.phoneList == null) {
			return;
		}

		// delPhoneList and delPhoneNumberList are read at the same index, so they must have the
		// same order, and the number list must be at least as long; otherwise get throws
		// IndexOutOfBoundsException.
		int size = contact.delPhoneList.size();
		FuHaoDBContentResolver fhresolver = new FuHaoDBContentResolver(
				context);
		// 删除电话号码
		for (int i = 0; i < size; i++) {
			String phoneId = contact.delPhoneList.get(i);
			if (!TextUtils.isEmpty(phoneId)) {
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withSelection(ContactsContract.Data._ID + "=?",
								new String[] { phoneId });
				builder.withYieldAllowed(true);
				ops.add(builder.build());

				// The FuHao record is removed now, before applyBatch runs, whether or not the
				// queued delete succeeds later.
				fhresolver
						.deleteFuHao(contact.delPhoneNumberList.get(i));
			}

		}

		// 更新新增电话号码
		int count = contact.phoneList.size();
		for (int i = 0; i < count; i++) {
			PhoneBean phone = contact.phoneList.get(i);
			if (!TextUtils.isEmpty(phone.number)) {
				// A new ContentValues for each phone keeps one entry's columns from reaching
				// another entry's operation.
				ContentValues cv = new ContentValues();

				cv
						.put(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactContentResolver
										.getItemTypeOfPhone(Integer
												.parseInt(phone.typeId)));
				cv.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
						phone.number);
				cv.put(ContactsContract.CommonDataKinds.Phone.LABEL,
						phone.type);

				ContentProviderOperation.Builder builder = null;
				if (TextUtils.isEmpty(phone.id)) {// 插入新电话号码
					cv.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
							contact.rawContactId);
					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

				} else if (phone.isUpdate()) {// 跟新现有电话号码
					builder = ContentProviderOperation
							.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withSelection(ContactsContract.Data._ID + "=?",
							new String[] { phone.id });
				}

				if (builder != null) {
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}

			}
		}

	}
	
	//邮箱
	private void emailHandle(){
		// As with phones, a null emailList also skips the queued deletes for delEmailList.
		if (contact.emailList == null) {
			return;
		}
		// delEmailList holds Data._IDs; each non-empty one becomes a delete queued ahead of the
		// email inserts and updates.
		int size = contact.delEmailList.size();
		// 删除删除邮箱

		for (int i = 0; i < size; i++) {
			String emailId = contact.delEmailList.get(i);
			if (!TextUtils.isEmpty(emailId)) {
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withSelection(
								ContactsContract.Data._ID + "=?",
								new String[] { emailId });
				builder.withYieldAllowed(true);
				ops.add(builder.build());
			}

		}

		// 跟新增邮箱
		int count = contact.emailList.size();
		for (int i = 0; i < count; i++) {
			EmailBean email = contact.emailList.get(i);
			if (!TextUtils.isEmpty(email.email)) {
				ContentValues cv = new ContentValues();
				cv.clear();

				cv.put(ContactsContract.CommonDataKinds.Email.TYPE,
						ContactContentResolver
								.getItemTypeOfEmail(Integer.parseInt(email.typeId)));
				cv.put(ContactsContract.CommonDataKinds.Email.ADDRESS,
						email.email);
				cv.put(ContactsContract.CommonDataKinds.Email.LABEL,
						email.type);

				ContentProviderOperation.Builder builder = null;
				// 插入新邮箱
				if (TextUtils.isEmpty(email.id)) {
					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withValue(
							ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
							contact.rawContactId);
					builder.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
				} else if (email.isUpdate()) {

					builder = ContentProviderOperation
							.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withSelection(ContactsContract.Data._ID + "=?",
							new String[] { email.id });

					// Prints the queue size to standard output each time an existing email is
					// updated.
					System.out.println(ops.size() + "==vv");
				}

				if (builder != null) {
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}

			}
		}
	}
	
	//即时消息
	private void imHandle(){
		// A null imList also skips the queued deletes for delImList.
		if (contact.imList == null) {
			return;
		}

		// IM removals are queued before the IM inserts and updates, matching the order used for
		// the other kinds.
		int size = contact.delImList.size();
		// 删除删除IM
		for (int i = 0; i < size; i++) {
			String imId = contact.delImList.get(i);
			if (!TextUtils.isEmpty(imId)) {
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withSelection(
								ContactsContract.Data._ID + "=?",
								new String[] { imId });
				builder.withYieldAllowed(true);
				ops.add(builder.build());
			}

		}
		
		// 更新新增IM
		int count = contact.imList.size();
		for (int i = 0; i < count; i++) {
			ImBean im = contact.imList.get(i);
			if (!TextUtils.isEmpty(im.im)) {
				ContentValues cv = new ContentValues();
				cv.clear();

				cv.put(ContactsContract.CommonDataKinds.Im.PROTOCOL,
						ContactContentResolver.getItemTypeOfIm(Integer
								.parseInt(im.typeId)));
				cv.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
						im.type);
				cv
						.put(ContactsContract.CommonDataKinds.Im.DATA,
								im.im);

				ContentProviderOperation.Builder builder = null;
				if (TextUtils.isEmpty(im.id)) {// 插入新IM
					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withValue(
							ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
							contact.rawContactId);
					builder.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);

				} else if (im.isUpdate()) {// 跟新现有IM
					builder = ContentProviderOperation
							.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withSelection(ContactsContract.Data._ID + "=?",
							new String[] { im.id });
				}

				if (builder != null) {
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}

			}
		}
	}
	
	//组织
	private void organizationHandle(){
		// A null organizationList also skips the queued deletes for delOrganizationList.
		if (contact.organizationList == null) {
			return;
		}

		// 删除organization
		int size = contact.delOrganizationList.size();
		// Organization removals come first; an empty id in delOrganizationList is skipped.
		for (int i = 0; i < size; i++) {
			String organizationId = contact.delOrganizationList.get(i);
			if (!TextUtils.isEmpty(organizationId)) {
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withSelection(
								ContactsContract.Data._ID + "=?",
								new String[] { organizationId });
				builder.withYieldAllowed(true);
				ops.add(builder.build());
			}

		}

		// 更新新增organization
		int count = contact.organizationList.size();
		for (int i = 0; i < count; i++) {
			OrganizationBean organization = contact.organizationList.get(i);
			if (TextUtils.isEmpty(organization.company)
					&& TextUtils.isEmpty(organization.title)) {
			}

			// Every organization entry reaches this point, including ones with neither company nor
			// title, so such an entry with an empty id is still inserted.
			ContentValues cv = new ContentValues();
			cv.clear();
			cv.put(ContactsContract.CommonDataKinds.Organization.TYPE,
					ContactContentResolver
							.getItemTypeOfOrganization(Integer
									.parseInt(organization.typeId)));
			cv.put(ContactsContract.CommonDataKinds.Organization.COMPANY,
					organization.company);
			cv.put(ContactsContract.CommonDataKinds.Organization.TITLE,
					organization.title);
			cv.put(ContactsContract.CommonDataKinds.Organization.LABEL,
					organization.type);

			ContentProviderOperation.Builder builder = null;
			// 插入新organization
			if (TextUtils.isEmpty(organization.id)) {
				builder = ContentProviderOperation
						.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
				builder
						.withValue(
								ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
								contact.rawContactId);
				builder
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);

			} else if (organization.isUpdate()) {// 跟新现有organization
				builder = ContentProviderOperation
						.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI);
				builder.withSelection(ContactsContract.Data._ID + "=?",
						new String[] { organization.id });
			}

			if (builder != null) {
				builder.withValues(cv);
				builder.withYieldAllowed(true);
				ops.add(builder.build());
			}

		}
	}
	
	//地址
	private void postalHandle(){
		// A null postalList also skips the queued deletes for delPostalList.
		if (contact.postalList == null) {
			return;
		}

		// 删除删除地址
		int size = contact.delPostalList.size();

		// Postal removals are queued before any address is inserted or updated.
		for (int i = 0; i < size; i++) {
			String postalId = contact.delPostalList.get(i);
			if (!TextUtils.isEmpty(postalId)) {
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withSelection(
								ContactsContract.Data._ID + "=?",
								new String[] { postalId });
				builder.withYieldAllowed(true);
				ops.add(builder.build());
			}

		}

		// 添加新地址
		int count = contact.postalList.size();
		for (int i = 0; i < count; i++) {
			PostalBean postal = contact.postalList.get(i);

			if (!TextUtils.isEmpty(postal.street)
					|| !TextUtils.isEmpty(postal.pobox)
					|| !TextUtils.isEmpty(postal.neighborhood)
					|| !TextUtils.isEmpty(postal.city)
					|| !TextUtils.isEmpty(postal.state)
					|| !TextUtils.isEmpty(postal.zipCode)
					|| !TextUtils.isEmpty(postal.country)) {

				ContentValues cv = new ContentValues();
				cv.clear();

				cv.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
						ContactContentResolver
								.getItemTypeOfPostal(Integer
										.parseInt(postal.typeId)));
				cv.put(ContactsContract.CommonDataKinds.StructuredPostal.LABEL,
						postal.type);
				cv.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET,
						postal.street);// 街道
				cv.put(ContactsContract.CommonDataKinds.StructuredPostal.POBOX,
						postal.pobox);// 邮政的邮政信箱
				cv.put(
						ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
						postal.neighborhood);// 附近的
				cv.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY,
						postal.city);// 城市
				cv.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION,
						postal.state);// 省
				cv.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
						postal.zipCode);// 邮编
				cv.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
						postal.country);// 国家

				ContentProviderOperation.Builder builder = null;
				// 插入新地址
				if (TextUtils.isEmpty(postal.id)) {
					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
									contact.rawContactId);
					builder
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);

				} else if (postal.isUpdate()) {
					// 跟新现有地址
					builder = ContentProviderOperation
							.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withSelection(ContactsContract.Data._ID + "=?",
							new String[] { postal.id });

				}

				if (builder != null) {
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}
			}
		}
	}
	
	//网址
	private void websiteHandle(){
		// A null websiteList also skips the queued deletes for delWebsiteList.
		if (contact.websiteList == null) {
			return;
		}
		
		int size = contact.delWebsiteList.size();
		// Website removals are queued before the URL inserts and updates below.
		for (int i = 0; i < size; i++) {
			String websiteId = contact.delWebsiteList.get(i);
			if (!TextUtils.isEmpty(websiteId)) {
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withSelection(
								ContactsContract.Data._ID + "=?",
								new String[] { websiteId });
				builder.withYieldAllowed(true);
				ops.add(builder.build());
			}

		}
		// 更新新网址
		int count = contact.websiteList.size();
		for (int i = 0; i < count; i++) {
			WebsiteBean website = contact.websiteList.get(i);
			if (!TextUtils.isEmpty(website.website)) {
				ContentValues cv = new ContentValues();
				cv.clear();

				cv.put(ContactsContract.CommonDataKinds.Website.URL,
							website.website);

				ContentProviderOperation.Builder builder = null;
				// 插入新网址
				if (TextUtils.isEmpty(website.id)) {
					builder = ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withValue(
							ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID,
							contact.rawContactId);
					builder.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);

				} else if (website.isUpdate()) {
					// 跟新现有网址
					builder = ContentProviderOperation
							.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI);
					builder.withSelection(ContactsContract.Data._ID + "=?",
							new String[] { website.id });

				}

				if (builder != null) {
					builder.withValues(cv);
					builder.withYieldAllowed(true);
					ops.add(builder.build());
				}
			}
		}
	}
	
	/**
	 * Links the contact to each group id in addGroup through ContactGroupProvider. Nothing happens
	 * when contactId or addGroup is empty, and a non-numeric contactId throws
	 * NumberFormatException from Long.parseLong.
	 */
	private void groupHandle(Context context){
		ContactGroupProvider cgp=new ContactGroupProvider(context);
		
		if(!TextUtils.isEmpty(contact.contactId) && !TextUtils.isEmpty(contact.addGroup)){
			// String.split drops trailing empty strings, so addGroup "1,3," splits into ["1","3"]
			// and makes two calls.
			String[] ids = contact.addGroup.split(",");
			for (int i = 0; i < ids.length; i++) {
				cgp.addContactToGroupInGroupTable(Long.parseLong(contact.contactId), ids[i]);
			}
			
		}
		
	}
}
