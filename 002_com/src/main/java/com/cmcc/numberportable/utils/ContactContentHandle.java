/*
 * Saves a ContactInfoBean into the Android contacts provider and keeps a separate per-number
 * record store (FuHaoDao) in step with the phone rows. save creates a new raw contact and its rows
 * in one applyBatch call. handle queues name, nickname, phone and IM changes into the ops field
 * and applies them as one batch. handle2 makes the same kinds of edits, and more, through single
 * insert, update and delete calls. Every public path stores the bean in the contact field first,
 * because the private helpers read only that field, and every path that succeeds ends in
 * fuHaoHandle to rebuild the FuHaoDao records from the final phone list.
 */
package com.cmcc.numberportable.utils;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.ContactInfoBean;
import com.cmcc.numberportable.bean.EmailBean;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ImBean;
import com.cmcc.numberportable.bean.OrganizationBean;
import com.cmcc.numberportable.bean.PhoneBean;
import com.cmcc.numberportable.bean.PostalBean;
import com.cmcc.numberportable.bean.WebsiteBean;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.dao.ContactContentLoader;
import com.cmcc.numberportable.dao.ContactDao;
import com.cmcc.numberportable.dao.FuHaoDao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:联系人内容保存处理类
 */
public class ContactContentHandle {

    /**
     * Operation list filled by the private *Handle helpers and applied by handle. It is replaced
     * with a fresh list at each handle call, so the helpers only work after handle has created it;
     * on a new instance it is null and a helper would fail on ops.add.
     */
    private ArrayList<ContentProviderOperation> ops;
    /**
     * Bean being written by the current call. The private helpers and fuHaoHandle take no bean
     * parameter and read this field, so it must be set before any of them runs; each public method
     * assigns it on entry.
     */
    private ContactInfoBean contact;

    /**
     * 新建联系人
     */
    public boolean save(Context context, ContactInfoBean contact) {

        // Stays false unless the batch returns results for a bean with no contactId yet. It also
        // stays false on any exception from the batch or from fuHaoHandle, because both are caught
        // below. A NumberFormatException from a non-numeric typeId is thrown before the try block
        // and leaves this method.
        boolean result = false;
        this.contact = contact;

        if (contact != null) {

            // A new contact has no earlier group set to compare with, so every id in the
            // comma-separated "id" entry becomes addGroup, with no diff as in setGroupOpType.
            // groupMap must be non-null, or this line throws.
            contact.addGroup = contact.groupMap.get("id");

            final ArrayList<ContentProviderOperation> operations
                    = new ArrayList<ContentProviderOperation>();

            // Creates the raw contact with no account type or name. Every data row built below is
            // tied to it through withValueBackReference(..., 0), which reads the _ID produced by
            // the operation at index 0.
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null);

            // This insert must stay the first entry in operations. Putting any operation ahead of
            // it would shift index 0, and every back reference below would point at the wrong
            // result.
            operations.add(builder.build());

            // One ContentValues is reused for each data row, so it is cleared before each row is
            // filled. Without the clear, keys from an earlier row, such as DATA5 from a name,
            // would carry into the next row.
            ContentValues values = new ContentValues();
            int size;
            // 电话
            size = contact.phoneList.size();
            for (int i = 0; i < size; i++) {
                // A phone with a null or empty number gets no data row. It is still visited later
                // by fuHaoHandle, which calls removeByNumber with that empty value.
                if (TextUtils.isEmpty(contact.phoneList.get(i).number)) {
                    continue;
                }
                // Each entry of the phone's groups list gives a separate Phone row, so a phone
                // with groups ["1","2"] yields two rows whose numbers come from
                // GlobalData.getVicePre with "1" and "2". The list must be non-null. If it is
                // empty, the else branch writes one row using "0".
                List<String> simInfos = contact.phoneList.get(i).groups;
                if (simInfos.size() > 0) {
                    for (int j = 0; j < simInfos.size(); j++) {
                        values.clear();

                        // For Phone rows, DATA2 is the type and DATA3 the custom label. typeId
                        // must parse as an int, and the value passes through
                        // ContactContentLoader.getPhoneType before it is stored.
                        values.put(Data.DATA2, ContactContentLoader.getPhoneType(Integer.parseInt(contact.phoneList.get(i).typeId)));

                        // The stored number depends on the group entry as well as the typed
                        // number, so the same typed number can appear under different stored forms
                        // in the same contact.
                        String actualNumber = GlobalData.getVicePre(simInfos.get(j), contact.phoneList.get(i).number);

                        values.put(Data.DATA1, actualNumber);
                        values.put(Data.DATA3, contact.phoneList.get(i).type);

                        builder = ContentProviderOperation
                                .newInsert(Data.CONTENT_URI);
                        // raw_contact_id
                        builder.withValueBackReference(
                                Phone.RAW_CONTACT_ID, 0);

                        builder.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);

                        builder.withValues(values);
                        // Marks a yield point, which lets the contacts provider commit its
                        // transaction at this operation during a long batch. The batch can
                        // therefore be committed in pieces rather than as one unit.
                        builder.withYieldAllowed(true);
                        operations.add(builder.build());
                    }
                } else {

                    values.clear();
                    values.put(Data.DATA2, ContactContentLoader.getPhoneType(Integer.parseInt(contact.phoneList.get(i).typeId)));
                    // Phones with no group entries are stored in the form getVicePre gives for
                    // "0", the same value handle2 leaves alone by writing phoneBean.number
                    // unchanged.
                    String number = GlobalData.getVicePre("0", contact.phoneList.get(i).number);
                    values.put(Data.DATA1, number);

                    values.put(Data.DATA3, contact.phoneList.get(i).type);

                    builder = ContentProviderOperation
                            .newInsert(Data.CONTENT_URI);
                    // raw_contact_id
                    builder.withValueBackReference(
                            Phone.RAW_CONTACT_ID, 0);

                    builder.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);

                    builder.withValues(values);
                    builder.withYieldAllowed(true);
                    operations.add(builder.build());
                }
            }
            // 即时聊天
            size = contact.imList.size();
            // IM BEGIN
            for (int i = 0; i < size; i++) {
                // For IM rows, DATA5 holds the protocol code from ContactContentLoader.getImType,
                // DATA6 the custom protocol text and DATA1 the handle itself. Entries whose handle
                // is null or empty are skipped.
                ImBean im = contact.imList.get(i);
                if (TextUtils.isEmpty(im.im)) {
                    continue;
                }
                values.clear();

                values.put(Data.DATA5,
                        ContactContentLoader.getImType(Integer
                                .parseInt(im.typeId)));
                values.put(Data.DATA6, im.type);
                values.put(Data.DATA1, im.im);
                builder = ContentProviderOperation
                        .newInsert(Data.CONTENT_URI);
                // raw_contact_id
                builder.withValueBackReference(
                        Data.RAW_CONTACT_ID, 0);

                builder.withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
                builder.withValues(values);
                builder.withYieldAllowed(true);
                operations.add(builder.build());
            }
            // 昵称

            if (!TextUtils.isEmpty(contact.nickname.nickname)) {

                builder.withValue(Data.DATA2, 1);

                // The nickname row is queued in operations, so back reference 0 is the new raw
                // contact.
                ContentProviderOperation.Builder builderN = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                        .withValue(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE)
                        .withValue(Nickname.NAME, contact.nickname.nickname)
                        .withValue(Nickname.TYPE, 1);
                // Type 1 is Nickname.TYPE_DEFAULT. The row is added only when the nickname is
                // non-empty.
                operations.add(builderN.build());

            }

            // 姓名
            if (!TextUtils.isEmpty(contact.name.firstName)) {
                values.clear();

                // DATA2 and DATA3 are the given and family name columns of StructuredName, and
                // DATA5, the middle name, is written as an empty string. A contact with only a
                // last name gets no name row, because the check above tests firstName alone.
                values.put(Data.DATA2, contact.name.firstName);
                values.put(Data.DATA3, contact.name.lastName);
                values.put(Data.DATA5, "");
                builder = ContentProviderOperation
                        .newInsert(Data.CONTENT_URI);
                // raw_contact_id
                builder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
                builder.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                builder.withValues(values);
                builder.withYieldAllowed(true);
                operations.add(builder.build());
            }
            try {
                if (operations.size() > 0) {
                    // The authority string is the value of ContactsContract.AUTHORITY, the same
                    // authority handle uses. applyBatch returns one ContentProviderResult per
                    // operation, in the order the operations were queued.
                    ContentProviderResult[] results = context.getContentResolver().applyBatch("com.android.contacts", operations);
                    // results[0] belongs to the raw contact insert queued first. If the bean
                    // already carries a contactId, none of the steps below run and the method
                    // returns false, even though the rows were written.
                    if (results != null && results.length > 0 && TextUtils.isEmpty(this.contact.contactId)) {
                        // parseId reads the last path segment of the insert URI. For example, a
                        // result URI ending in /raw_contacts/42 stores "42" as rawContactId.
                        this.contact.rawContactId = ContentUris.parseId(results[0].uri) + "";
                        // The aggregated contact id is assigned by the provider, not by the batch.
                        // It is therefore looked up from the new raw id through ContactDao after
                        // the batch has committed.
                        this.contact.contactId = new ContactDao(context).queryContactId(this.contact.rawContactId);
                        // Runs only after contactId has been filled in, because fuHaoHandle copies
                        // contact.contactId into every FuHaoBean it inserts.
                        fuHaoHandle(context);
                        result = true;
                    }
                } else {

                    fuHaoHandle(context);
                    result = true;
                }
            } catch (Exception e) {
                // Any failure, from applyBatch or from fuHaoHandle, is printed and swallowed, and
                // the method returns false. Operations that the provider committed before the
                // failure are not rolled back here.
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * 批量保存联系人修改
     */
    public boolean handle(Context context, ContactInfoBean contact) {

        // Applies an edit as one batch covering names, nicknames, phones and IM only. It returns
        // false only for a null bean or when the batch or fuHaoHandle throws.
        boolean result;

        this.contact = contact;

        if (contact != null) {

            // An existing contact diffs the new group list against the old one. A new contact adds
            // all selected groups, as save does.
            if (!TextUtils.isEmpty(contact.contactId)) {
                setGroupOpType();
            } else {
                contact.addGroup = contact.groupMap.get("id");
            }

            // A new list is created on every call, so operations queued by an earlier call are
            // never applied a second time.
            ops = new ArrayList<>();

            // 联系人内容处理

            // 姓名、昵称、电话、IM
            nameHandle();
            // The helpers run in a fixed order, and each appends to ops. Within phoneHandle the
            // deletes of old numbers are queued before the inserts, so the provider removes the
            // old rows before it writes the new ones.
            nicknameHandle();
            phoneHandle(context);
            imHandle();

            try {

                long ts = System.currentTimeMillis();

                // An empty list skips the provider call entirely. fuHaoHandle still runs and the
                // method still returns true.
                if (ops.size() > 0) {
                    context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

                }

                ts = System.currentTimeMillis() - ts;
                // Reached only if applyBatch did not throw, so the FuHaoDao records are rebuilt
                // only after the provider accepted the batch.
                fuHaoHandle(context);

                result = true;
            } catch (Exception e) {
                // The exception is printed and the method reports failure. fuHaoHandle is skipped,
                // so the FuHaoDao records keep their state from before the call.
                e.printStackTrace();
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Writes every changed field one provider call at a time: ringtone, name, photo, nickname,
     * birthday, phones, emails, IM, organizations, postal addresses and websites. No call is
     * wrapped in a try, so an exception leaves the changes made so far in place and reaches the
     * caller. When contact is non-null the result is always true.
     */
    public boolean handle2(Context context, ContactInfoBean contact) {

        boolean result;
        this.contact = contact;
        if (contact != null) {
            long ts = System.currentTimeMillis();
            if (!TextUtils.isEmpty(contact.contactId)) {
                setGroupOpType();
            } else {
                contact.addGroup = contact.groupMap.get("id");
            }

            // One ContentValues is shared by all sections below, and each section clears it before
            // filling it. Otherwise columns from the previous mime type would be written into the
            // next row.
            ContentResolver resolver = context.getContentResolver();
            int size;
            ContentValues cvs = new ContentValues();

            //铃声
            if (contact.ring.uri != null && contact.ring.uri.toString().length() > 0) {
                // The ringtone is set on the aggregated contact row, matched by its _ID against
                // contactId. Data._ID is the same "_id" column name as Contacts._ID.
                cvs.clear();
                cvs.put(ContactsContract.Contacts.CUSTOM_RINGTONE, contact.ring.uri.toString());
                resolver.update(Contacts.CONTENT_URI, cvs, Data._ID + "=?", new String[]{String.valueOf(this.contact.contactId)});
            }

            // 名字

            if (contact.delName != null) {
                // The old name row is removed by its data row id before any insert below, so a
                // replaced name does not leave two name rows behind.
                resolver.delete(ContactsContract.Data.CONTENT_URI, Data._ID + "=?", new String[]{contact.delName});
            }


            // A null firstName leaves the name untouched. An empty firstName with an existing row
            // id still reaches the update branch when isUpdate reports a change.
            if (contact.name.firstName != null) {
                cvs.clear();
                cvs.put(Data.DATA2, this.contact.name.firstName);
                cvs.put(Data.DATA3, this.contact.name.lastName);
                cvs.put(Data.DATA5, "");

                // Unlike save, there is no back reference here, so the insert names the raw
                // contact directly. contact.rawContactId must therefore already hold the id of an
                // existing raw contact.
                if (TextUtils.isEmpty(this.contact.name.id) && !TextUtils.isEmpty(contact.name.firstName)) {
                    cvs.put(Data.RAW_CONTACT_ID, this.contact.rawContactId);
                    cvs.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);

                    resolver.insert(Data.CONTENT_URI, cvs);
                } else if (contact.name.isUpdate()) {
                    // Updates the single row named by name.id, and only when the bean reports a
                    // change.
                    resolver.update(Data.CONTENT_URI, cvs, Data._ID + "=?", new String[]{contact.name.id});
                }
            }

            // 头像
            if (contact.delPhoto != null) {
                resolver.delete(Data.CONTENT_URI, Data._ID + "=?", new String[]{contact.delPhoto});
            }

            if (contact.photo.photo != null) {
                cvs.clear();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is encoded as PNG. PNG is lossless, so the quality argument of 100
                // has no effect. The bytes go into DATA15, the Photo.PHOTO blob column.
                contact.photo.photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                cvs.put(Data.DATA15, baos.toByteArray());
                if (TextUtils.isEmpty(contact.photo.id)) {
                    cvs.put(Data.RAW_CONTACT_ID, contact.rawContactId);
                    cvs.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                    // A new photo row is marked as super primary, which makes it the photo shown
                    // for the aggregated contact.
                    cvs.put(Data.IS_SUPER_PRIMARY, 1);
                    resolver.insert(Data.CONTENT_URI, cvs);
                } else if (contact.photo.isUpdate()) {
                    resolver.update(Data.CONTENT_URI, cvs, Data._ID + "=?", new String[]{contact.photo.id});
                }
            }

            //昵称

            if (contact.delNickname != null) {
                resolver.delete(ContactsContract.Data.CONTENT_URI, Data._ID + "=?", new String[]{contact.delNickname});
            }
            if (contact.nickname.nickname != null) {
                cvs.clear();
                cvs.put(Data.DATA1, contact.nickname.nickname);
                // Insert requires no row id and a non-empty nickname. Update requires a row id and
                // a reported change, so an emptied nickname on an existing row is written as an
                // empty string, not deleted. DATA1 is Nickname.NAME and DATA2 its type column.
                if (TextUtils.isEmpty(contact.nickname.id) && !TextUtils.isEmpty(contact.nickname.nickname)) {
                    cvs.put(Data.RAW_CONTACT_ID, contact.rawContactId);
                    cvs.put(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
                    cvs.put(Data.DATA2, 1);
                    resolver.insert(Data.CONTENT_URI, cvs);
                } else if (!TextUtils.isEmpty(contact.nickname.id) && contact.nickname.isUpdate()) {
                    resolver.update(Data.CONTENT_URI, cvs, Data._ID + "=?", new String[]{contact.nickname.id});
                }

            }
            // 生日节日
            if (contact.delBirthday != null) {
                resolver.delete(ContactsContract.Data.CONTENT_URI, Data._ID + "=?", new String[]{contact.delBirthday});
            }
            if (contact.birthday.birthday != null) {
                cvs.clear();
                // DATA1 is Event.START_DATE and DATA2 the event type, so every row this writes is
                // a birthday, whatever the input.
                cvs.put(Data.DATA1, contact.birthday.birthday);
                cvs.put(Data.DATA2, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
                if (TextUtils.isEmpty(contact.birthday.id)) {
                    cvs.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
                    cvs.put(Data.RAW_CONTACT_ID, contact.rawContactId);
                    resolver.insert(Data.CONTENT_URI, cvs);
                } else if (contact.birthday.isUpdate()) {
                    resolver.update(Data.CONTENT_URI, cvs, Data._ID + "=?", new String[]{contact.birthday.id});
                }

            }
            // 电话
            size = contact.delPhoneList.size();
            FuHaoDao fuHaoDao = new FuHaoDao(context);
            for (int i = 0; i < size; i++) {
                String id = contact.delPhoneList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    // delPhoneList and delPhoneNumberList are read by the same index, so
                    // delPhoneNumberList must be at least as long as delPhoneList. The FuHaoDao
                    // record for a number is removed only when the provider actually deleted the
                    // row.
                    int count = resolver.delete(ContactsContract.Data.CONTENT_URI, Data._ID + "=?", new String[]{id});
                    if (count > 0) {
                        fuHaoDao.removeByNumber(contact.delPhoneNumberList.get(i));
                    }
                }
            }
            size = contact.phoneList.size();
            for (int i = 0; i < size; i++) {
                PhoneBean phoneBean = contact.phoneList.get(i);
                if (!TextUtils.isEmpty(phoneBean.number)) {
                    cvs.clear();
                    cvs.put(Data.DATA2, ContactContentLoader.getPhoneType(Integer
                            .parseInt(phoneBean.typeId)));
                    // Here the number is stored exactly as typed, and the phone's groups are not
                    // read. Each phone gives at most one row, unlike save, which writes one row
                    // per group entry.
                    String number = phoneBean.number;
                    cvs.put(Data.DATA1, number);
                    cvs.put(Data.DATA3, phoneBean.type);
                    // A phone without a row id is inserted; one with an id is updated only when
                    // isUpdate reports a change. Unchanged rows cost no provider call.
                    if (TextUtils.isEmpty(phoneBean.id)) {
                        cvs.put(Data.RAW_CONTACT_ID, contact.rawContactId);
                        cvs.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                        resolver.insert(Data.CONTENT_URI, cvs);
                    } else if (phoneBean.isUpdate()) {
                        resolver.update(Data.CONTENT_URI, cvs, Data._ID + "=?", new String[]{phoneBean.id});
                    }
                }

            }
            // 邮箱
            size = contact.delEmailList.size();
            for (int i = 0; i < size; i++) {
                String id = contact.delEmailList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    resolver.delete(ContactsContract.Data.CONTENT_URI, Data._ID + "=?", new String[]{id});
                }
            }
            size = contact.emailList.size();
            for (int i = 0; i < size; i++) {
                EmailBean emailBean = contact.emailList.get(i);
                if (!TextUtils.isEmpty(emailBean.email)) {
                    cvs.clear();
                    // For Email rows, DATA2 is the type from getEmailType, DATA1 the address and
                    // DATA3 the custom label. typeId must parse as an int or this throws.
                    cvs.put(Data.DATA2, ContactContentLoader.getEmailType(Integer
                            .parseInt(emailBean.typeId)));
                    cvs.put(Data.DATA1, emailBean.email);
                    cvs.put(Data.DATA3, emailBean.type);
                    if (TextUtils.isEmpty(emailBean.id)) {
                        cvs.put(Data.RAW_CONTACT_ID, contact.rawContactId);
                        cvs.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                        resolver.insert(Data.CONTENT_URI, cvs);
                    } else if (emailBean.isUpdate()) {
                        resolver.update(Data.CONTENT_URI, cvs, Data._ID + "=?", new String[]{emailBean.id});
                    }
                }

            }
            // 即时聊天
            size = contact.delImList.size();
            for (int i = 0; i < size; i++) {
                String id = contact.delImList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    resolver.delete(ContactsContract.Data.CONTENT_URI, Data._ID + "=?", new String[]{id});
                }

            }
            size = contact.imList.size();
            // IM BEGIN
            for (int i = 0; i < size; i++) {

                ImBean im = contact.imList.get(i);
                if (!TextUtils.isEmpty(im.im)) {
                    cvs.clear();
                    // Same column layout as the IM rows in save: protocol in DATA5, custom
                    // protocol in DATA6, handle in DATA1.
                    cvs.put(Data.DATA5, ContactContentLoader.getImType(Integer.parseInt(im.typeId)));
                    cvs.put(Data.DATA6, im.type);
                    cvs.put(Data.DATA1, im.im);
                    if (TextUtils.isEmpty(im.id)) {
                        cvs.put(Data.RAW_CONTACT_ID, contact.rawContactId);
                        cvs.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
                        resolver.insert(Data.CONTENT_URI, cvs);
                    } else if (im.isUpdate()) {
                        resolver.update(Data.CONTENT_URI, cvs, Data._ID + "=?", new String[]{im.id});
                    }
                }

            }
            // 公司、职位
            size = contact.delOrganizationList.size();
            for (int i = 0; i < size; i++) {
                String id = contact.delOrganizationList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    resolver.delete(ContactsContract.Data.CONTENT_URI, Data._ID + "=?", new String[]{id});
                }

            }
            size = contact.organizationList.size();
            for (int i = 0; i < size; i++) {
                OrganizationBean org = contact.organizationList.get(i);
                // An organization is written if either company or title is non-empty. DATA1 holds
                // the company, DATA4 the title and DATA3 the custom label.
                if (!TextUtils.isEmpty(org.company) || !TextUtils.isEmpty(org.title)) {
                    cvs.clear();
                    cvs.put(Data.DATA2, ContactContentLoader
                            .getOrganizationType(Integer
                                    .parseInt(org.typeId)));
                    cvs.put(Data.DATA1, org.company);
                    cvs.put(Data.DATA4, org.title);
                    cvs.put(Data.DATA3, org.type);
                    if (TextUtils.isEmpty(org.id)) {
                        cvs.put(Data.RAW_CONTACT_ID, contact.rawContactId);
                        cvs.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
                        resolver.insert(Data.CONTENT_URI, cvs);
                    } else if (org.isUpdate()) {
                        resolver.update(Data.CONTENT_URI, cvs, Data._ID + "=?", new String[]{org.id});
                    }
                }

            }

            // 邮政地址
            size = contact.delPostalList.size();
            for (int i = 0; i < size; i++) {
                String id = contact.delPostalList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    resolver.delete(ContactsContract.Data.CONTENT_URI, Data._ID + "=?", new String[]{id});
                }
            }
            size = contact.postalList.size();
            for (int i = 0; i < size; i++) {
                PostalBean postal = contact.postalList.get(i);
                // A postal entry is written if any one of its seven text fields is non-empty.
                if (!TextUtils.isEmpty(postal.street) || !TextUtils.isEmpty(postal.pobox) || !TextUtils.isEmpty(postal.neighborhood) || !TextUtils.isEmpty(postal.city) || !TextUtils.isEmpty(postal.state) || !TextUtils.isEmpty(postal.zipCode) || !TextUtils.isEmpty(postal.country)) {
                    cvs.clear();
                    // Column layout of StructuredPostal: DATA2 type, DATA3 label, DATA4 street,
                    // DATA5 PO box, DATA6 neighborhood, DATA7 city, DATA8 region, DATA9 postcode
                    // and DATA10 country.
                    cvs.put(Data.DATA2, ContactContentLoader.getPostalType(Integer.parseInt(postal.typeId)));
                    cvs.put(Data.DATA3, postal.type);
                    cvs.put(Data.DATA4, postal.street);
                    cvs.put(Data.DATA5, postal.pobox);
                    cvs.put(Data.DATA6, postal.neighborhood);
                    cvs.put(Data.DATA7, postal.city);
                    cvs.put(Data.DATA8, postal.state);
                    cvs.put(Data.DATA9, postal.zipCode);
                    cvs.put(Data.DATA10, postal.country);

                    if (TextUtils.isEmpty(postal.id)) {
                        cvs.put(Data.RAW_CONTACT_ID, contact.rawContactId);
                        cvs.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
                        resolver.insert(Data.CONTENT_URI, cvs);
                    } else if (postal.isUpdate()) {
                        resolver.update(Data.CONTENT_URI, cvs, Data._ID + "=?", new String[]{postal.id});
                    }
                }

            }
            // 网址
            size = contact.delWebsiteList.size();
            for (int i = 0; i < size; i++) {
                String id = contact.delWebsiteList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    resolver.delete(ContactsContract.Data.CONTENT_URI, Data._ID + "=?", new String[]{id});
                }
            }
            size = contact.websiteList.size();
            for (int i = 0; i < size; i++) {
                WebsiteBean website = contact.websiteList.get(i);
                if (!TextUtils.isEmpty(website.website)) {
                    cvs.clear();
                    // Only the URL goes into DATA1. No website type or label is set, for inserts
                    // or for updates.
                    cvs.put(Data.DATA1, website.website);
                    if (TextUtils.isEmpty(website.id)) {
                        cvs.put(Data.RAW_CONTACT_ID, contact.rawContactId);
                        cvs.put(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
                        resolver.insert(Data.CONTENT_URI, cvs);
                    } else if (website.isUpdate()) {
                        resolver.update(Data.CONTENT_URI, cvs, Data._ID + "=?", new String[]{website.id});
                    }
                }

            }

            ts = System.currentTimeMillis() - ts;

            // Runs after all provider writes, so the FuHaoDao records match the phone list as it
            // is now saved.
            fuHaoHandle(context);

            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Splits the comma-separated new ("id") and old ("tempId") group lists and sets addGroup to
     * ids found only in the new list and delGroup to ids found only in the old one. Example: new
     * "1,3,4" and old "1,2,3" give addGroup "4," and delGroup "2,", each id followed by a comma.
     * Matching is exact string equality, so " 2" and "2" count as different ids.
     */
    private void setGroupOpType() {
        String newGroupId = contact.groupMap.get("id");
        String oldGroupId = contact.groupMap.get("tempId");
        if (!TextUtils.isEmpty(oldGroupId)) {
            // With no old groups, the else branch below adds the whole new list. With no new
            // groups, the whole old list is deleted and addGroup is left as it was.
            if (!TextUtils.isEmpty(newGroupId)) {
                String[] newGroupIds = newGroupId.split(",");
                String[] oldGroupIds = oldGroupId.split(",");
                StringBuffer addGroup = new StringBuffer();
                StringBuffer delGroup = new StringBuffer();
                // Each new id is checked against every old id. The cost is the product of the two
                // list lengths, which is fine for short lists.
                for (String gid : newGroupIds) {
                    boolean isAdd = true;
                    for (String gid2 : oldGroupIds) {
                        if (gid.equals(gid2)) {
                            isAdd = false;
                            break;
                        }
                    }
                    if (isAdd) {
                        addGroup.append(gid).append(',');
                    }
                }
                for (String gid : oldGroupIds) {
                    boolean isDel = true;
                    for (String gid2 : newGroupIds) {
                        if (gid2.equals(gid)) {
                            isDel = false;
                            break;
                        }
                    }
                    if (isDel) {
                        delGroup.append(gid).append(',');
                    }
                }

                contact.addGroup = addGroup.toString();
                contact.delGroup = delGroup.toString();

            } else {
                // The old string is copied as it is, without the trailing comma the diff branch
                // appends.
                contact.delGroup = oldGroupId;
            }
        } else {
            // newGroupId may be null here if groupMap has no "id" entry, and addGroup then becomes
            // null.
            contact.addGroup = newGroupId;
        }
    }

    /**
     * Rebuilds the FuHaoDao records for this contact. For each phone it first removes any records
     * for the number, then inserts one FuHaoBean per non-empty group entry, carrying contactId,
     * the first name, the number after ContactUtil.remove86, the group value as calling id, and
     * the phone's callSimName and callSimNumber. It finally removes records for each delPhoneList
     * entry.
     */
    private void fuHaoHandle(Context context) {

        FuHaoDao fuHaoDao = new FuHaoDao(context);
        FuHaoBean fuHaoBean;
        for (PhoneBean phoneBean : contact.phoneList) {
            // The removal comes before the emptiness check, so a phone with an empty number still
            // calls removeByNumber. Removing first means that saving the same number twice does
            // not leave duplicate records.
            fuHaoDao.removeByNumber(phoneBean.number);
            LogUtil2.log("phoneList", "phoneListSize1=" + contact.phoneList.size());
            if (!TextUtils.isEmpty(phoneBean.number)) {

                // groups must be non-null for any phone with a number. An empty list inserts no
                // records and leaves the number with none.
                List<String> simInfo = phoneBean.groups;
                LogUtil2.log("phoneList", "phoneListSize2=" + (simInfo.size() - 1));
                for (int j = 0; j < simInfo.size(); j++) {
                    if (!TextUtils.isEmpty(simInfo.get(j))) {
                        fuHaoBean = new FuHaoBean();

                        // String concatenation turns a null contactId into the text "null".
                        fuHaoBean.setContactId("" + contact.contactId);
                        fuHaoBean.setContactName(contact.name.firstName);
                        fuHaoBean.setContactNumber(ContactUtil.remove86(phoneBean.number));
                        fuHaoBean.setCallingId(simInfo.get(j));
                        fuHaoBean.setFuHaoName(phoneBean.callSimName);
                        fuHaoBean.setFuHaoNumber(phoneBean.callSimNumber);
                        fuHaoDao.insert(fuHaoBean);
                    }
                }
            }

        }

        for (String number : contact.delPhoneList) {
            // Each entry goes through ContactUtil.getNumber before removal, and the count returned
            // by removeByNumber is logged.
            LogUtil2.log("phoneList", "phoneListSize3=" + fuHaoDao.removeByNumber(ContactUtil.getNumber(number)));
        }

    }

    /**
     * 应用铃声
     */
    private void ringHandle() {
        // Each step of the null check guards the next dereference, so a bean without a ring, or
        // with an empty URI string, queues nothing. The update matches the aggregated contact by
        // _ID, as handle2 does, but it is only queued in ops and needs handle to apply it.
        if (contact.ring != null && contact.ring.uri != null && contact.ring.uri.toString().length() > 0) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(Contacts.CONTENT_URI);
            builder.withSelection(Data._ID + "=?", new String[]{String.valueOf(contact.contactId)});
            builder.withValue(ContactsContract.Contacts.CUSTOM_RINGTONE, contact.ring.uri.toString());
            builder.withYieldAllowed(true);
            ops.add(builder.build());
        }
    }

    /**
     * 姓名处理
     */
    private void nameHandle() {
        // Queues the name delete first, then either an insert or an update. This keeps the old-row
        // removal ahead of the new-row write inside the batch.
        if (contact.name != null) {
            if (contact.delName != null) {
                final ContentProviderOperation.Builder builder =
                        ContentProviderOperation
                                .newDelete(Data.CONTENT_URI);
                builder.withSelection(
                        Data._ID + "=?",
                        new String[]{contact.delName});
                builder.withYieldAllowed(true);
                ops.add(builder.build());
            }

            if (contact.name.firstName != null) {
                ContentValues cv = new ContentValues();
                // GIVEN_NAME, FAMILY_NAME and MIDDLE_NAME are DATA2, DATA3 and DATA5, the same
                // columns save and handle2 fill by number.
                cv.put(StructuredName.GIVEN_NAME, contact.name.firstName);
                cv.put(StructuredName.FAMILY_NAME, contact.name.lastName);
                cv.put(StructuredName.MIDDLE_NAME, "");
                ContentProviderOperation.Builder builder = null;
                if (TextUtils.isEmpty(contact.name.id) && !TextUtils.isEmpty(contact.name.firstName)) {
                    // The raw contact id goes into the values, not into a back reference, because
                    // the raw contact already exists.
                    cv.put(Data.RAW_CONTACT_ID, contact.rawContactId);
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                } else if (contact.name.isUpdate()) {
                    // The update selects by raw contact and StructuredName mime type, not by
                    // name.id. Every name row of that raw contact receives the new values.
                    builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                    builder.withSelection(Data.RAW_CONTACT_ID + "=? and " + Data.MIMETYPE + "=?",
                            new String[]{contact.rawContactId, StructuredName.CONTENT_ITEM_TYPE});

                }


                // builder stays null when firstName is empty and there is no row id, or when the
                // row exists but isUpdate reports no change. Nothing is queued in either case.
                if (builder != null) {
                    builder.withValues(cv);
                    builder.withYieldAllowed(true);
                    ops.add(builder.build());
                }
            }

        }
    }

    /**
     * 头像处理
     */
    private void photoHandle() {
        // Same delete-then-insert-or-update pattern as nameHandle, but the update targets the
        // single row named by photo.id. A new photo row is marked super primary so it becomes the
        // contact's displayed photo.
        if (contact.photo != null) {
            if (contact.delPhoto != null) {
                final ContentProviderOperation.Builder builder =
                        ContentProviderOperation
                                .newDelete(Data.CONTENT_URI);
                builder.withSelection(
                        Data._ID + "=?",
                        new String[]{contact.delPhoto});
                builder.withYieldAllowed(true);
                ops.add(builder.build());
            }
            if (contact.photo.photo != null) {
                ContentValues cv = new ContentValues();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                contact.photo.photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                // Photo.PHOTO is the DATA15 blob column that handle2 fills by number.
                cv.put(Photo.PHOTO, baos.toByteArray());
                ContentProviderOperation.Builder builder = null;
                if (TextUtils.isEmpty(contact.photo.id)) {
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValue(Photo.RAW_CONTACT_ID, contact.rawContactId);
                    builder.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                    builder.withValue(Data.IS_SUPER_PRIMARY, 1);
                } else if (contact.photo.isUpdate()) {
                    builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                    builder.withSelection(Data._ID + "=?", new String[]{contact.photo.id});
                }
                if (builder != null) {
                    builder.withValues(cv);
                    builder.withYieldAllowed(true);
                    ops.add(builder.build());
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 昵称处理
     */
    private void nicknameHandle() {
        // Queues the delete of delNickname, then an insert or an update. Insert requires no row id
        // and a non-empty nickname; update requires a row id and a reported change. Otherwise
        // nothing is queued.
        if (contact.nickname != null) {
            if (contact.delNickname != null) {
                final ContentProviderOperation.Builder builder =
                        ContentProviderOperation
                                .newDelete(Data.CONTENT_URI);
                builder.withSelection(
                        Data._ID + "=?",
                        new String[]{contact.delNickname});
                builder.withYieldAllowed(true);
                ops.add(builder.build());
            }
            if (contact.nickname.nickname != null) {
                ContentValues cv = new ContentValues();
                cv.put(Nickname.NAME, contact.nickname.nickname);
                ContentProviderOperation.Builder builder = null;
                if (TextUtils.isEmpty(contact.nickname.id)
                        && !TextUtils
                        .isEmpty(contact.nickname.nickname)) {
                    builder = ContentProviderOperation
                            .newInsert(Data.CONTENT_URI);
                    builder.withValue(Data.MIMETYPE,
                            Nickname.CONTENT_ITEM_TYPE);
                    // 1 is Nickname.TYPE_DEFAULT, the same type save uses.
                    builder.withValue(Nickname.TYPE, 1);
                    builder.withValue(Nickname.RAW_CONTACT_ID, contact.rawContactId);
                } else if (!TextUtils.isEmpty(contact.nickname.id)
                        && contact.nickname.isUpdate()) {
                    builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                    builder.withSelection(Data._ID + "=?", new String[]{contact.nickname.id});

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
     * 生日节日
     */
    private void birthdayHandle() {
        // Queues the delete of delBirthday, then an insert or an update. Every row is written with
        // Event.TYPE_BIRTHDAY, whatever the input.
        if (contact.birthday != null) {
            if (contact.delBirthday != null) {
                final ContentProviderOperation.Builder builder =
                        ContentProviderOperation
                                .newDelete(Data.CONTENT_URI);
                builder.withSelection(
                        Data._ID + "=?",
                        new String[]{contact.delBirthday});
                builder.withYieldAllowed(true);
                ops.add(builder.build());
            }
            if (contact.birthday.birthday != null) {
                ContentValues cv = new ContentValues();
                cv.put(Event.START_DATE, contact.birthday.birthday);
                cv.put(Event.TYPE, Event.TYPE_BIRTHDAY);
                ContentProviderOperation.Builder builder = null;
                if (TextUtils.isEmpty(contact.birthday.id)) {
                    builder = ContentProviderOperation
                            .newInsert(Data.CONTENT_URI);
                    builder.withValue(Data.MIMETYPE,
                            Event.CONTENT_ITEM_TYPE);
                    builder.withValue(Event.RAW_CONTACT_ID, contact.rawContactId);
                } else if (contact.birthday.isUpdate()) {
                    builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                    builder.withSelection(Data._ID + "=?", new String[]{contact.birthday.id});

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
     * 电话处理
     */
    private void phoneHandle(Context context) {

        // Nothing is done, not even the deletes, when the phone list is null.
        if (contact.phoneList != null) {


            // The loop bound comes from delPhoneList, but the values are read from
            // delPhoneNumberList at the same index, so the two lists must be aligned.
            int size = contact.delPhoneList.size();
            FuHaoDao fuHaoDao = new FuHaoDao(context);
            for (int i = 0; i < size; i++) {
                String id = contact.delPhoneNumberList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    // For each deleted number, four deletes are queued, one per stored form.
                    // Concatenation gives "1258" + 3 + j = "12583" followed by j. For the number
                    // "555" the forms are "555", "125831555", "125832555" and "125833555".
                    for (int j = 0; j < 4; j++) {
                        String number = ContactUtil.getNumber(id);

                        if (j > 0) {
                            number = "1258" + 3 + j + number;
                        }

                        final ContentProviderOperation.Builder builder =
                                ContentProviderOperation
                                        .newDelete(Data.CONTENT_URI);
                        builder.withSelection(
                                Data.CONTACT_ID + "=? and " + Phone.NUMBER + "=?",
                                new String[]{contact.contactId, number});
                        ops.add(builder.build());
                    }
                    fuHaoDao.removeByNumber(id);
                }

            }

            // Reads a static list kept by ContactEditorSetLinearLayoutPhoneViewUtils, shared state
            // outside this bean. The same four-form delete is queued for every number in it, but
            // the list is not cleared here.
            ArrayList<String> oldNumber = ContactEditorSetLinearLayoutPhoneViewUtils.oldNumber;
            for (int i = 0; i < oldNumber.size(); i++) {
                fuHaoDao.removeByNumber(oldNumber.get(i));
                String number = oldNumber.get(i);
                String number2 = "";


                for (int j = 0; j < 4; j++) {

                    if (j > 0) {
                        number2 = "1258" + 3 + j + number;
                    } else {
                        number2 = number;
                    }

                    final ContentProviderOperation.Builder builder =
                            ContentProviderOperation
                                    .newDelete(Data.CONTENT_URI);
                    builder.withSelection(
                            Data.CONTACT_ID + "=? and " + Phone.NUMBER + "=?",
                            new String[]{contact.contactId, number2});
                    ops.add(builder.build());
                }
            }


            List<String> sims;
            String sim;
            String number3;
            size = contact.phoneList.size();
            for (int i = 0; i < size; i++) {
                sims = contact.phoneList.get(i).groups;

                PhoneBean phoneBean = contact.phoneList.get(i);

                // The number is normalised through ContactUtil.getNumber before the empty check,
                // so the call also runs for phones with an empty number.
                String number = ContactUtil.getNumber(phoneBean.number);
                if (!TextUtils.isEmpty(phoneBean.number)) {

                    if (sims.size() > 0) {

                        // Every stored form of this number is deleted before the new rows are
                        // inserted. This replaces the existing rows rather than updating them, so
                        // phoneBean.id and isUpdate play no part in this helper.
                        for (int j = 0; j < 4; j++) {
                            if (j > 0) {
                                number3 = "1258" + 3 + j + number;
                            } else {
                                number3 = number;
                            }

                            final ContentProviderOperation.Builder builder =
                                    ContentProviderOperation
                                            .newDelete(Data.CONTENT_URI);
                            builder.withSelection(
                                    Data.CONTACT_ID + "=? and " + Phone.NUMBER + "=?",
                                    new String[]{contact.contactId, number3});
                            ops.add(builder.build());
                        }


                        for (int j = 0; j < sims.size(); j++) {

                            sim = sims.get(j);
                            // A group value of "0" stores the number as it is. Any other value
                            // stores "12583", then the group value, then the number after
                            // ContactUtil.remove86, which runs when the number starts with "+86"
                            // or "86". For example, group "2" and number "555" give "125832555".
                            if (!TextUtils.equals("0", sim)) {

                                String simNumber = number;

                                if (simNumber.startsWith("+86") || simNumber.startsWith("86")) {
                                    simNumber = ContactUtil.remove86(simNumber);
                                }
                                number3 = "1258" + 3 + sim + simNumber;

                            } else {
                                number3 = number;
                            }


                            // Phone.TYPE, Phone.NUMBER and Phone.LABEL are the DATA2, DATA1 and
                            // DATA3 columns save fills by number. The raw contact id is placed in
                            // the values because the raw contact already exists.
                            ContentValues cv = new ContentValues();
                            cv.put(Phone.TYPE, ContactContentLoader
                                    .getPhoneType(Integer.parseInt(phoneBean.typeId)));
                            cv.put(Phone.NUMBER, number3);
                            cv.put(Phone.LABEL, phoneBean.type);
                            ContentProviderOperation.Builder builder = null;
                            cv.put(Data.RAW_CONTACT_ID, contact.rawContactId);
                            builder = ContentProviderOperation
                                    .newInsert(Data.CONTENT_URI);
                            builder.withValue(Data.MIMETYPE,
                                    Phone.CONTENT_ITEM_TYPE);
                            if (builder != null) {
                                builder.withValues(cv);
                                builder.withYieldAllowed(true);
                                ops.add(builder.build());
                            }
                        }
                    } else {

                        // A phone with no group entries gets the same four-form delete, followed
                        // by one insert of the plain normalised number.
                        for (int j = 0; j < 4; j++) {
                            if (j > 0) {
                                number3 = "1258" + 3 + j + number;
                            } else {
                                number3 = number;
                            }
                            final ContentProviderOperation.Builder builder =
                                    ContentProviderOperation
                                            .newDelete(Data.CONTENT_URI);
                            builder.withSelection(
                                    Data.CONTACT_ID + "=? and " + Phone.NUMBER + "=?",
                                    new String[]{contact.contactId, number3});
                            ops.add(builder.build());
                        }

                        ContentValues cv = new ContentValues();
                        cv.put(Phone.TYPE, ContactContentLoader.getPhoneType(Integer.parseInt(phoneBean.typeId)));
                        cv.put(Phone.NUMBER, number);
                        cv.put(Phone.LABEL, phoneBean.type);
                        ContentProviderOperation.Builder builder = null;

                        cv.put(Data.RAW_CONTACT_ID, contact.rawContactId);

                        builder = ContentProviderOperation
                                .newInsert(Data.CONTENT_URI);
                        builder.withValue(Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE);
                        if (builder != null) {
                            builder.withValues(cv);
                            builder.withYieldAllowed(true);
                            ops.add(builder.build());
                        }
                    }
                }


            }

        }
    }

    /**
     * 邮箱处理
     */
    private void emailHandle() {
        // Deletes are queued only when the email list is not null.
        if (contact.emailList != null) {
            int size = contact.delEmailList.size();
            for (int i = 0; i < size; i++) {
                String id = contact.delEmailList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    final ContentProviderOperation.Builder builder =
                            ContentProviderOperation
                                    .newDelete(Data.CONTENT_URI);
                    builder.withSelection(
                            Data._ID + "=?",
                            new String[]{id});
                    builder.withYieldAllowed(true);
                    ops.add(builder.build());
                }

            }
            size = contact.emailList.size();
            for (int i = 0; i < size; i++) {
                EmailBean emailBean = contact.emailList.get(i);
                if (!TextUtils.isEmpty(emailBean.email)) {
                    ContentValues cv = new ContentValues();
                    // Email.TYPE, Email.DATA and Email.LABEL are DATA2, DATA1 and DATA3, the
                    // columns handle2 fills by number.
                    cv.put(Email.TYPE, ContactContentLoader.getEmailType(Integer.parseInt(emailBean.typeId)));
                    cv.put(Email.DATA, emailBean.email);
                    cv.put(Email.LABEL, emailBean.type);
                    ContentProviderOperation.Builder builder = null;
                    if (TextUtils.isEmpty(emailBean.id)) {
                        builder = ContentProviderOperation
                                .newInsert(Data.CONTENT_URI);
                        builder.withValue(Data.RAW_CONTACT_ID,
                                contact.rawContactId);
                        builder.withValue(Data.MIMETYPE,
                                Email.CONTENT_ITEM_TYPE);

                    } else {
                        builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                        builder.withSelection(Data._ID + "=?", new String[]{emailBean.id});
                    }

                    if (builder != null) {
                        builder.withValues(cv);
                        builder.withYieldAllowed(true);
                        ops.add(builder.build());
                    }
                }

            }
        }

    }

    /**
     * 即时聊天处理
     */
    private void imHandle() {

        // delImList entries are queued as deletes by row id before the inserts and updates. This
        // keeps an IM row that was removed and re-added in the editor from being deleted after its
        // replacement has been written.
        if (contact.imList != null) {
            int size = contact.delImList.size();
            for (int i = 0; i < size; i++) {
                String id = contact.delImList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    final ContentProviderOperation.Builder builder =
                            ContentProviderOperation
                                    .newDelete(Data.CONTENT_URI);
                    builder.withSelection(
                            Data._ID + "=?",
                            new String[]{id});
                    builder.withYieldAllowed(true);
                    ops.add(builder.build());
                }

            }

            size = contact.imList.size();
            // IM BEGIN
            for (int i = 0; i < size; i++) {
                ImBean im = contact.imList.get(i);
                if (!TextUtils.isEmpty(im.im)) {
                    ContentValues values = new ContentValues();
                    // Im.PROTOCOL, Im.CUSTOM_PROTOCOL and Im.DATA map to DATA5, DATA6 and DATA1,
                    // the same layout save and handle2 use.
                    values.put(Im.PROTOCOL, ContactContentLoader
                            .getImType(Integer
                                    .parseInt(im.typeId)));

                    values.put(Im.CUSTOM_PROTOCOL, im.type);
                    values.put(Im.DATA, im.im);

                    ContentProviderOperation.Builder builder = null;
                    if (TextUtils.isEmpty(im.id)) {
                        builder = ContentProviderOperation
                                .newInsert(Data.CONTENT_URI);
                        builder.withValue(Data.RAW_CONTACT_ID,
                                contact.rawContactId);
                        builder.withValue(Data.MIMETYPE,
                                Im.CONTENT_ITEM_TYPE);

                    } else if (im.isUpdate()) {
                        builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                        builder.withSelection(Data._ID + "=?", new String[]{im.id});
                    }

                    if (builder != null) {
                        builder.withValues(values);
                        builder.withYieldAllowed(true);
                        ops.add(builder.build());
                    }
                }

            }
            // IM END
        }

    }

    /**
     * 公司职位处理
     */
    private void organizationHandle() {
        // Deletes are queued by row id, then each organization entry becomes an insert, when it
        // has no row id, or an update, when it has an id and reports a change.
        if (contact.organizationList != null) {
            int size = contact.delOrganizationList.size();
            for (int i = 0; i < size; i++) {
                String id = contact.delOrganizationList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    final ContentProviderOperation.Builder builder =
                            ContentProviderOperation
                                    .newDelete(Data.CONTENT_URI);
                    builder.withSelection(
                            Data._ID + "=?",
                            new String[]{id});
                    builder.withYieldAllowed(true);
                    ops.add(builder.build());
                }

            }
            size = contact.organizationList.size();
            for (int i = 0; i < size; i++) {
                OrganizationBean org = contact.organizationList.get(i);
                if (TextUtils.isEmpty(org.company) && TextUtils.isEmpty(org.title)) {
                }
                ContentValues cv = new ContentValues();
                // Organization.TYPE, COMPANY, TITLE and LABEL are DATA2, DATA1, DATA4 and DATA3,
                // matching the columns handle2 writes by number.
                cv.put(Organization.TYPE, ContactContentLoader
                        .getOrganizationType(Integer
                                .parseInt(org.typeId)));
                cv.put(Organization.COMPANY, org.company);
                cv.put(Organization.TITLE, org.title);
                cv.put(Organization.LABEL, org.type);
                ContentProviderOperation.Builder builder = null;
                if (TextUtils.isEmpty(org.id)) {
                    builder = ContentProviderOperation
                            .newInsert(Data.CONTENT_URI);
                    builder.withValue(Organization.RAW_CONTACT_ID,
                            contact.rawContactId);
                    builder.withValue(Data.MIMETYPE,
                            Organization.CONTENT_ITEM_TYPE);
                } else if (org.isUpdate()) {
                    builder = ContentProviderOperation.newUpdate(
                            Data.CONTENT_URI);
                    builder.withSelection(Data._ID + "=?", new String[]{org.id});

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
     * 邮政地址处理
     */
    private void postalHandle() {
        // Queues deletes for delPostalList, then an insert or an update for each entry with at
        // least one non-empty text field. The size checks only skip work for empty lists.
        if (contact.postalList != null) {
            int size = contact.delPostalList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {

                    String id = contact.delPostalList
                            .get(i);
                    if (!TextUtils.isEmpty(id)) {
                        final ContentProviderOperation.Builder builder =
                                ContentProviderOperation
                                        .newDelete(Data.CONTENT_URI);
                        builder.withSelection(
                                Data._ID + "=?",
                                new String[]{id});
                        builder.withYieldAllowed(true);
                        ops.add(builder.build());
                    }

                }
            }
            if (contact.postalList.size() >= 1) {
                size = contact.postalList.size();
                for (int i = 0; i < size; i++) {
                    PostalBean postal = contact.postalList
                            .get(i);
                    if (TextUtils.isEmpty(postal.street)
                            && TextUtils.isEmpty(postal.pobox)
                            && TextUtils.isEmpty(postal.neighborhood)
                            && TextUtils.isEmpty(postal.city)
                            && TextUtils.isEmpty(postal.state)
                            && TextUtils.isEmpty(postal.zipCode)
                            && TextUtils.isEmpty(postal.country)) {
                        // Skips an entry only when all seven fields are empty. One filled field,
                        // for example a city alone, is enough to write the whole row, with the
                        // other columns as given.
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    // REGION takes the bean's state field and POSTCODE its zipCode. The other
                    // columns map by matching names.
                    cv.put(StructuredPostal.TYPE,
                            ContactContentLoader.getPostalType(Integer.parseInt(postal.typeId)));
                    cv.put(StructuredPostal.LABEL, postal.type);
                    cv.put(StructuredPostal.STREET, postal.street);
                    cv.put(StructuredPostal.POBOX, postal.pobox);
                    cv.put(StructuredPostal.NEIGHBORHOOD,
                            postal.neighborhood);
                    cv.put(StructuredPostal.CITY, postal.city);
                    cv.put(StructuredPostal.REGION, postal.state);
                    cv.put(StructuredPostal.POSTCODE, postal.zipCode);
                    cv.put(StructuredPostal.COUNTRY, postal.country);
                    ContentProviderOperation.Builder builder = null;
                    if (TextUtils.isEmpty(postal.id)) {
                        builder = ContentProviderOperation
                                .newInsert(Data.CONTENT_URI);
                        builder.withValue(StructuredPostal.RAW_CONTACT_ID,
                                contact.rawContactId);
                        builder.withValue(Data.MIMETYPE,
                                StructuredPostal.CONTENT_ITEM_TYPE);
                    } else if (postal.isUpdate()) {
                        builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                        builder.withSelection(Data._ID + "=?", new String[]{postal.id});

                    }

                    if (builder != null) {
                        builder.withValues(cv);
                        builder.withYieldAllowed(true);
                        ops.add(builder.build());
                    }

                }
            }
        }
    }

    /**
     * 网址处理
     */
    private void websiteHandle() {

        // Queues deletes by row id, then an insert or an update per non-empty URL. Only
        // Website.URL is written, with no type or label.
        if (contact.websiteList != null) {

            int size = contact.delWebsiteList.size();
            for (int i = 0; i < size; i++) {
                String id = contact.delWebsiteList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    final ContentProviderOperation.Builder builder =
                            ContentProviderOperation
                                    .newDelete(Data.CONTENT_URI);
                    builder.withSelection(
                            Data._ID + "=?",
                            new String[]{id});
                    builder.withYieldAllowed(true);
                    ops.add(builder.build());
                }

            }

            size = contact.websiteList.size();
            for (int i = 0; i < size; i++) {

                WebsiteBean website = contact.websiteList
                        .get(i);

                if (!TextUtils.isEmpty(website.website)) {
                    ContentValues values = new ContentValues();
                    values.put(Website.URL, website.website);
                    ContentProviderOperation.Builder builder = null;
                    if (TextUtils.isEmpty(website.id)) {
                        builder = ContentProviderOperation
                                .newInsert(Data.CONTENT_URI);
                        builder.withValue(Website.RAW_CONTACT_ID,
                                contact.rawContactId);
                        builder.withValue(Data.MIMETYPE,
                                Website.CONTENT_ITEM_TYPE);
                    } else if (website.isUpdate()) {
                        builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                        builder.withSelection(Data._ID + "=?", new String[]{website.id});

                    }

                    if (builder != null) {
                        builder.withValues(values);
                        builder.withYieldAllowed(true);
                        ops.add(builder.build());
                    }

                }

            }
        }
    }


}
