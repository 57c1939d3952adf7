/*
 * Turns edited contact fields, passed in as string-keyed maps, into ContentProviderOperation
 * entries appended to a caller-owned list that the caller later applies as one batch against the
 * Android contacts provider. Each public get...ContentProvider method takes one of three paths for
 * each row. When the contact already exists (contactId > 0), a row without an "id" is inserted
 * under the stored rawContactId and a row with one is updated by its Data _id. Otherwise the row
 * is inserted with a back-reference to operation 0, so for a new contact the list must begin with
 * the raw-contact insert that getRingContentProvider queues. Photo deletion, the FuHaoDao records
 * and group membership skip the batch and are written at call time.
 */
package com.cmcc.numberportable.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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

import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.resolver.ContactContentResolver;
import com.cmcc.numberportable.dao.FuHaoDao;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactContentFun {
    /**
     * Needed only by getFuHaoProvider and getGroupContentProvider, which build their own helpers
     * from it.
     */
    private Context context;
    /**
     * Used only by delPhoto, which deletes straight away instead of queuing an operation.
     */
    private ContentResolver cr;
    /**
     * Selects the mode for every method: a value above zero means an existing contact that gets
     * updates and targeted inserts, and zero or below means a new contact built through
     * back-references.
     */
    private long contactId;
    /**
     * Fixed once in the constructor and written into RAW_CONTACT_ID by every insert...2 helper, so
     * new detail rows for an existing contact attach to this raw contact.
     */
    private long rawContactId;

    /**
     * Both ids are fixed at construction, so an instance serves one contact; create a new instance
     * for another contact.
     */
    public ContactContentFun(Context context,long contactId) {
        this.context = context;
        this.contactId = contactId; // 联系人id
        cr = context.getContentResolver();
        // Computed even when contactId is zero or negative; in that case the insert...2 helpers
        // are never reached, so the value goes unused.
        rawContactId = new ContactContentResolver(context).prepareRawContactId(contactId);
    }

    /**
     * Must be the first call on an empty list when creating a contact, because its insert is the
     * operation at index 0 that every back-referencing insert below reads its raw contact id from.
     */
    public void getRingContentProvider(HashMap<String, String> data,
                                       ArrayList<ContentProviderOperation> operations) {
        String url = data.get("url");
        // An existing contact gets its ringtone changed in place; a new contact gets its raw
        // contact created here, with or without a ringtone.
        if (contactId > 0) {
            updateRing(operations, url);
        } else {
            insertRing(operations, url);
        }
    }

    /**
     * Targets the aggregate Contacts table rather than Data, matching on contactId.
     */
    private void updateRing(
            ArrayList<ContentProviderOperation> operations, String url) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(Contacts.CONTENT_URI);
        builder.withSelection("_id=?",
                new String[]{String.valueOf(contactId)});
        // Written even when url is null or empty, so an existing contact whose map lacks "url"
        // ends with its custom ringtone cleared.
        builder.withValue(Contacts.CUSTOM_RINGTONE, url);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Queues the raw-contact row that the back-referencing inserts depend on; it is queued
     * whatever url holds, because the contact cannot exist without it.
     */
    private void insertRing(
            ArrayList<ContentProviderOperation> operations, String url) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(RawContacts.CONTENT_URI);
        // Null account type and name create the raw contact without any account.
        builder.withValue(RawContacts.ACCOUNT_TYPE, null);
        builder.withValue(RawContacts.ACCOUNT_NAME, null);
        // Unlike updateRing, an empty or missing url leaves the column unset instead of writing an
        // empty value.
        if (url != null && url.length() > 0) {
            builder.withValue(Contacts.CUSTOM_RINGTONE, url);
        }
        operations.add(builder.build());
    }

    /**
     * Compares the new bitmap ("photoBitmap") with the one originally shown ("photoTempBitMap") to
     * choose among four outcomes: update when both exist and differ, nothing when they match,
     * insert when only the new one exists, and delete when only the original exists. When
     * photoTempBitMap is set, the map must also hold "id" (the photo's Data row), or toString
     * throws NullPointerException.
     */
    public void getPhotoContentProvider(
            HashMap<String, Object> data,
            ArrayList<ContentProviderOperation> operations) {
        if (data.get("photoBitmap") != null) {
            ContentValues values = new ContentValues();
            // The bitmap is encoded as PNG, which is lossless, so the quality argument 100 has no
            // effect; the bytes become the PHOTO column.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ((Bitmap) data.get("photoBitmap")).compress(
                    CompressFormat.PNG, 100, os);
            values.put(Photo.PHOTO, os.toByteArray());
            if (data.get("photoTempBitMap") != null) {
                // Skips any write when the pixels are identical, so reopening and saving a contact
                // without touching the photo queues no operation.
                if (!compare2Bitmaps(
                        (Bitmap) data.get("photoBitmap"),
                        (Bitmap) data.get("photoTempBitMap"))) {
                    updatePhoto(operations, values, data.get("id").toString());
                }
            } else {
                // No original photo means none is stored yet, so a new row is inserted under the
                // existing or the back-referenced raw contact.
                if (contactId > 0) {
                    insertPhoto2(operations, values);
                } else {
                    insertPhoto(operations, values);
                }
            }
        } else {
            // The photo was removed in the editor, so the stored row is dropped.
            if (data.get("photoTempBitMap") != null) {
                delPhoto(operations, data.get("id").toString());
            }
        }
    }

    /**
     * Runs the delete on the resolver immediately; nothing is added to operations, so the row is
     * gone before the batch is applied.
     */
    private void delPhoto(
            ArrayList<ContentProviderOperation> operations, String id) {
        cr.delete(
                ContactsContract.Data.CONTENT_URI, "_id=?",
                new String[]{id});
    }

    /**
     * The photo row for an existing contact, tied to rawContactId and marked super-primary.
     */
    private void insertPhoto2(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        values.put(Photo.RAW_CONTACT_ID, rawContactId);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);

        builder.withValue(Data.MIMETYPE,
                Photo.CONTENT_ITEM_TYPE);
        // Marks this photo as the primary one across the aggregated contact.
        builder.withValue(Photo.IS_SUPER_PRIMARY, 1);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * values holds only PHOTO here, so only the image bytes of the row with this _id change.
     */
    private void updatePhoto(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values, String id) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(Data.CONTENT_URI);
        builder.withSelection("_id=?",
                new String[]{id});
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Same columns as insertPhoto2, but the raw contact id comes from the result of operation 0.
     */
    private void insertPhoto(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        // Index 0 must be the RawContacts insert from insertRing; any other operation at that
        // index would attach the photo to the wrong row.
        builder.withValueBackReference(
                Photo.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE,
                Photo.CONTENT_ITEM_TYPE);
        builder.withValue(Photo.IS_SUPER_PRIMARY, 1);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Each map is one phone row with keys "number", "typeId", "phoneType" and an optional "id".
     * Rows with an empty number are skipped entirely, so clearing a number in the editor neither
     * writes nor deletes anything for that row.
     */
    public void getPhoneContentProvider(
            ArrayList<HashMap<String, String>> listData,
            ArrayList<ContentProviderOperation> operations) {
        int size = listData.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(listData.get(i).get("number"))) {
                ContentValues values = new ContentValues();
                // Phone TYPE column. typeId must parse as an int; a missing or non-numeric value
                // throws NumberFormatException and stops the loop partway, leaving earlier rows
                // already queued.
                values.put(
                        Data.DATA2,
                        ContactContentResolver.getItemTypeOfPhone(Integer
                                .parseInt(listData.get(i).get("typeId"))));
                values.put(Data.DATA1, listData.get(i).get(
                        "number"));
                // Phone LABEL column, the custom label text shown with the number.
                values.put(Data.DATA3,
                        listData.get(i).get("phoneType"));
                // An existing contact: a row without an "id" is new and inserted, a row with one
                // is updated in place. A new contact always takes the back-reference insert.
                if (contactId > 0) {
                    if (TextUtils.isEmpty(listData.get(i).get("id"))) {
                        insertPhone2(operations, values);
                    } else {
                        updatePhone(
                                operations,
                                values,
                                listData.get(i).get("id"));
                    }
                } else {
                    insertPhone(operations, values);
                }
            }
        }
    }

    /**
     * Builds the phone row for a new contact by back-reference to the raw contact created at
     * operation 0.
     */
    private void insertPhone(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        // The builder's column order does not matter; the back-reference is resolved when the
        // batch is applied.
        builder.withValueBackReference(Phone.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Adds a phone row to an existing contact under rawContactId.
     */
    private void insertPhone2(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        // Written into values rather than into the builder, so withValues below carries it
        // together with the number, type and label.
        values.put(Phone.RAW_CONTACT_ID, rawContactId);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Updates one Data row by its _id; values holds no RAW_CONTACT_ID or MIMETYPE, so only number,
     * type and label are rewritten.
     */
    private void updatePhone(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values, String id) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(Data.CONTENT_URI);
        builder.withSelection("_id=?",
                new String[]{id});
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Same flow as getPhoneContentProvider, with keys "email", "typeId" and "emailType"; rows with
     * an empty email are skipped.
     */
    public void getEmailContentProvider(
            ArrayList<HashMap<String, String>> listData,
            ArrayList<ContentProviderOperation> operations) {
        int size = listData.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(listData.get(i).get("email"))) {
                ContentValues values = new ContentValues();
                // Email TYPE in DATA2, ADDRESS in DATA1 and LABEL in DATA3, matching the phone
                // layout.
                values.put(
                        Data.DATA2,
                        ContactContentResolver.getItemTypeOfEmail(Integer
                                .parseInt(listData.get(i).get("typeId"))));
                values.put(Data.DATA1, listData.get(i).get(
                        "email"));
                values.put(Data.DATA3,
                        listData.get(i).get("emailType"));
                if (contactId > 0) {
                    if (TextUtils.isEmpty(listData.get(i).get("id"))) {
                        insertEmail2(operations, values);
                    } else {
                        updateEmail(
                                operations,
                                values,
                                listData.get(i).get("id"));
                    }
                } else {
                    insertEmail(operations, values);
                }
            }
        }
    }

    /**
     * Inserts an email row for an existing contact under rawContactId.
     */
    private void insertEmail2(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        values.put(Email.RAW_CONTACT_ID, rawContactId);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * The MIMETYPE is chained onto newInsert here instead of set on a separate line; the result is
     * the same as in the other insert helpers.
     */
    private void insertEmail(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI).withValue(
                        Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        builder.withValueBackReference(Email.RAW_CONTACT_ID, 0);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Rewrites address, type and label of the email Data row with this _id.
     */
    private void updateEmail(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values, String id) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(Data.CONTENT_URI);
        builder.withSelection("_id=?",
                new String[]{id});
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Keys "im", "typeId", "imType" and optional "id"; rows with an empty "im" are skipped.
     */
    public void getImContentProvider(
            ArrayList<HashMap<String, String>> listData,
            ArrayList<ContentProviderOperation> operations) {
        int size = listData.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(listData.get(i).get("im"))) {
                ContentValues values = new ContentValues();
                // Unlike phone and email, the IM kind keeps its type in DATA5 (protocol) and its
                // custom label in DATA6 (custom protocol), not in DATA2 and DATA3.
                values.put(Data.DATA5,
                        ContactContentResolver.getItemTypeOfIm(Integer.parseInt(listData.get(i).get("typeId"))));
                values.put(Data.DATA6,
                        listData.get(i).get("imType"));
                // The IM handle itself.
                values.put(Data.DATA1, listData.get(i).get("im"));
                if (contactId > 0) {
                    if (TextUtils.isEmpty(listData.get(i).get("id"))) {
                        insertIm2(operations, values);
                    } else {
                        updateIm(operations, values, listData.get(i).get("id"));
                    }
                } else {
                    insertIm(operations, values);
                }
            }
        }
    }

    /**
     * Rewrites handle, protocol and custom protocol of the IM Data row with this _id.
     */
    private void updateIm(ArrayList<ContentProviderOperation> operations, ContentValues values, String id) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(Data.CONTENT_URI);
        builder.withSelection("_id=?",
                new String[]{id});
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Inserts an IM row for an existing contact under rawContactId.
     */
    private void insertIm2(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        values.put(Im.RAW_CONTACT_ID, rawContactId);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Inserts an IM row for a new contact, reading the raw contact id from operation 0.
     */
    private void insertIm(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(Im.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Unlike the phone, email and IM loops, no row is skipped here: every map yields an operation,
     * even one with neither company nor title. typeId must still parse as an int.
     */
    public void getOrganizationContentProvider(
            ArrayList<HashMap<String, String>> listData,
            ArrayList<ContentProviderOperation> operations) {
        int size = listData.size();
        for (int i = 0; i < size; i++) {
            // A title without a company gets company set to "", so DATA1 holds an empty string
            // rather than null. This also mutates the caller's map.
            if (TextUtils.isEmpty(listData.get(i).get("company"))) {
                if (!TextUtils.isEmpty(listData.get(i).get("title"))) {
                    listData.get(i).put("company", "");
                }
            }
            ContentValues values = new ContentValues();
            // Organization TYPE in DATA2, company in DATA1, title in DATA4 and custom label in
            // DATA3.
            values.put(
                    Data.DATA2,
                    ContactContentResolver.getItemTypeOfOrganization(Integer.parseInt(listData.get(
                            i).get("typeId"))));
            values.put(Data.DATA1, listData.get(i).get("company"));
            values.put(Data.DATA4, listData.get(i).get("title"));
            values.put(Data.DATA3,
                    listData.get(i).get("organizationType"));
            if (contactId > 0) {
                if (TextUtils.isEmpty(listData.get(i).get("id"))) {
                    insertOrganization2(operations, values);
                } else {
                    updateOrganization(operations, values, listData.get(i).get("id"));
                }
            } else {
                insertOrganization(operations, values);
            }
        }
    }

    /**
     * Rewrites company, type, label and title of the Data row with this _id.
     */
    private void updateOrganization(ArrayList<ContentProviderOperation> operations, ContentValues values, String id) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(Data.CONTENT_URI);
        builder.withSelection("_id=?",
                new String[]{id});
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Inserts an organization row for an existing contact under rawContactId.
     */
    private void insertOrganization2(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        values.put(Organization.RAW_CONTACT_ID, rawContactId);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Inserts an organization row for a new contact, reading the raw contact id from operation 0.
     */
    private void insertOrganization(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(Organization.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * A row is written when at least one of its seven address parts is non-empty. Each part maps
     * to its own StructuredPostal column, so no combined formatted address is supplied.
     */
    public void getPostalContentProvider(
            ArrayList<HashMap<String, String>> listData,
            ArrayList<ContentProviderOperation> operations) {
        int size = listData.size();
        for (int i = 0; i < size; i++) {
            // All seven parts empty means a blank address entry, which is skipped before typeId is
            // parsed, so a blank row cannot throw.
            if (TextUtils.isEmpty(listData.get(i).get("street"))
                    && TextUtils.isEmpty(listData.get(i).get("pobox"))
                    && TextUtils.isEmpty(listData.get(i).get("neighborhood"))
                    && TextUtils.isEmpty(listData.get(i).get("city"))
                    && TextUtils.isEmpty(listData.get(i).get("state"))
                    && TextUtils.isEmpty(listData.get(i).get("zipCode"))
                    && TextUtils.isEmpty(listData.get(i).get("country"))) {
                continue;
            }
            ContentValues values = new ContentValues();
            // Postal TYPE in DATA2 and custom label in DATA3.
            values.put(
                    Data.DATA2,
                    ContactContentResolver.getItemTypeOfPostal(Integer
                            .parseInt(listData.get(i).get("typeId"))));
            values.put(Data.DATA3, listData.get(i).get("postalType"));
            // DATA4 to DATA10 are street, PO box, neighborhood, city, region, postcode and country
            // in that order. Empty parts are written as they stand, so an update can clear a part.
            values.put(Data.DATA4, listData.get(i).get("street"));
            values.put(Data.DATA5, listData.get(i).get("pobox"));
            values.put(Data.DATA6, listData.get(i).get("neighborhood"));
            values.put(Data.DATA7, listData.get(i).get("city"));
            values.put(Data.DATA8, listData.get(i).get("state"));
            values.put(Data.DATA9, listData.get(i).get("zipCode"));
            values.put(Data.DATA10, listData.get(i).get("country"));
            // Same three-way choice as the other kinds: update by "id", insert under rawContactId,
            // or insert by back-reference.
            if (contactId > 0) {
                if (TextUtils.isEmpty(listData.get(i).get("id"))) {
                    insertPostal2(operations, values);
                } else {
                    updatePostal(operations, values,
                            listData.get(i).get("id"));
                }
            } else {
                insertPostal(operations, values);
            }
        }
    }

    /**
     * Rewrites every postal column of the Data row with this _id, including the empty ones.
     */
    private void updatePostal(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values, String id) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(Data.CONTENT_URI);
        builder.withSelection("_id=?",
                new String[]{id});
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Inserts a postal row for an existing contact under rawContactId.
     */
    private void insertPostal2(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        values.put(StructuredPostal.RAW_CONTACT_ID, rawContactId);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValue(Data.MIMETYPE,
                StructuredPostal.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Inserts a postal row for a new contact, reading the raw contact id from operation 0.
     */
    private void insertPostal(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(
                StructuredPostal.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE,
                StructuredPostal.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * The value is read under the key "wsebsite" as spelled; rows with an empty value are skipped.
     */
    public void getWebsiteContentProvider(
            ArrayList<HashMap<String, String>> listData,
            ArrayList<ContentProviderOperation> operations) {
        int size = listData.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(listData.get(i).get("wsebsite"))) {
                ContentValues values = new ContentValues();
                // Only the URL column is set; no type or label is written for a website.
                values.put(Data.DATA1, listData.get(i).get("wsebsite"));
                if (contactId > 0) {
                    if (TextUtils.isEmpty(listData.get(i).get("id"))) {
                        insertWebsite2(operations, values);
                    } else {
                        updateWebsite(operations, values, listData.get(i).get("id"));
                    }
                } else {
                    insertWebsite(operations, values);
                }
            }
        }
    }

    /**
     * Changes only the URL of the website Data row with this _id.
     */
    private void updateWebsite(ArrayList<ContentProviderOperation> operations, ContentValues values, String id) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(Data.CONTENT_URI);
        builder.withSelection("_id=?",
                new String[]{id});
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Inserts a website row for an existing contact under rawContactId.
     */
    private void insertWebsite2(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        values.put(Website.RAW_CONTACT_ID, rawContactId);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Inserts a website row for a new contact, reading the raw contact id from operation 0.
     */
    private void insertWebsite(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(Website.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE,
                Website.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Handles a single nickname, not a list; an empty nickname queues nothing.
     */
    public void getNicknameContentProvider(
            HashMap<String, String> data,
            ArrayList<ContentProviderOperation> operations) {
        if (!TextUtils.isEmpty(data.get("nickname"))) {
            ContentValues values = new ContentValues();
            values.put(Data.DATA1, data.get("nickname"));
            if (contactId > 0) {
                if (TextUtils.isEmpty(data.get("id"))) {
                    insertNickname2(operations, values);
                } else {
                    updateNickname(operations, values, data.get("id"));
                }
            } else {
                insertNickname(operations, values);
            }
        }
    }

    /**
     * Adds the nickname to an existing contact under rawContactId, with the default nickname type.
     */
    private void insertNickname2(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        // The type is set only on insert; updateNickname leaves an existing row's type as it was.
        values.put(Nickname.DATA2,
                Nickname.TYPE_DEFAULT);
        values.put(Nickname.RAW_CONTACT_ID, rawContactId);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValue(Data.MIMETYPE,
                Nickname.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * values holds only DATA1, so only the nickname text of the row with this _id changes.
     */
    private void updateNickname(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values, String id) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(Data.CONTENT_URI);
        builder.withSelection("_id=?",
                new String[]{id});
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Inserts the nickname for a new contact by back-reference to operation 0.
     */
    private void insertNickname(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        // Data.RAW_CONTACT_ID names the same column as the kind-specific RAW_CONTACT_ID constants
        // used elsewhere.
        builder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE,
                Nickname.CONTENT_ITEM_TYPE);
        // values holds only DATA1, so withValues below cannot overwrite this type.
        builder.withValue(Nickname.DATA2,
                Nickname.TYPE_DEFAULT);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * There is no emptiness check, so an operation is queued even when "birthday" is missing or
     * empty; the date string is stored as given, without parsing.
     */
    public void getBirthdayContentProvider(
            HashMap<String, String> data,
            ArrayList<ContentProviderOperation> operations) {
        ContentValues values = new ContentValues();
        // Event START_DATE column.
        values.put(Data.DATA1, data.get("birthday"));
        // Event.TYPE is DATA2; every row written here is typed as a birthday.
        values.put(Event.TYPE,
                Event.TYPE_BIRTHDAY);
        if (contactId > 0) {
            if (TextUtils.isEmpty(data.get("id"))) {
                insertBirthday2(operations, values);
            } else {
                updateBirthday(operations, values, data.get("id"));
            }
        } else {
            insertBirthday(operations, values);
        }
    }

    /**
     * Inserts the birthday event for an existing contact under rawContactId.
     */
    private void insertBirthday2(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        values.put(Event.RAW_CONTACT_ID, rawContactId);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Inserts the birthday event for a new contact by back-reference to operation 0.
     */
    private void insertBirthday(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(Event.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE,
                Event.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        operations.add(builder.build());
    }

    /**
     * Rewrites date and type of the event Data row with this _id.
     */
    private void updateBirthday(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values, String id) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(Data.CONTENT_URI);
        builder.withSelection("_id=?",
                new String[]{id});
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * An operation is always queued, even when both name parts are empty; the display name is not
     * set, only the given and family parts.
     */
    public void getNameContentProvider(HashMap<String, String> data,
            ArrayList<ContentProviderOperation> operations) {
        ContentValues values = new ContentValues();
        // StructuredName DATA2 is the given name and DATA3 the family name.
        values.put(StructuredName.DATA2, data.get("firstName"));
        values.put(StructuredName.DATA3, data.get("lastName"));
        // DATA5 is the middle name; an empty string means an update of an existing name also
        // clears any stored middle name.
        values.put(StructuredName.DATA5, "");
        if (contactId > 0) {
            if (TextUtils.isEmpty(data.get("id"))) {
                insertName2(operations, values);
            } else {
                updateName(operations, values, data.get("id"));
            }
        } else {
            insertName(operations, values);
        }
    }

    /**
     * Inserts the name row for an existing contact under rawContactId.
     */
    private void insertName2(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValue(Data.MIMETYPE,
                StructuredName.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Rewrites given, middle and family name of the Data row with this _id.
     */
    private void updateName(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values, String id) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(Data.CONTENT_URI);
        builder.withSelection("_id=?",
                new String[]{id});
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Inserts the name row for a new contact by back-reference to operation 0.
     */
    private void insertName(
            ArrayList<ContentProviderOperation> operations,
            ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(
                StructuredName.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE,
                StructuredName.CONTENT_ITEM_TYPE);
        builder.withValues(values);
        builder.withYieldAllowed(true);
        operations.add(builder.build());
    }

    /**
     * Runs through FuHaoDao at call time, outside the batch. Each phone row is first deleted by
     * its number and then re-inserted only when it carries a non-empty "callSimId", so clearing
     * callSimId removes the record.
     */
    public void getFuHaoProvider(ArrayList<HashMap<String, String>> listData, HashMap<String, String> contactData) {
        FuHaoDao fuHaoDao = new FuHaoDao(context);
        for (HashMap<String, String> data : listData) {
            // Deleting before inserting keeps at most one record per number from this method, even
            // when it is called again for the same rows.
            fuHaoDao.deleteByNumber(data.get("number"));
            if (!TextUtils.isEmpty(data.get("callSimId"))) {
                FuHaoBean bean = new FuHaoBean();
                // Stored as a string from the field; for a new contact this is the constructor's
                // value (zero or below), not the id the batch will create.
                bean.setContactId(contactId+"");
                // The record's name is taken from "firstName" alone, without the last name.
                bean.setContactName(contactData.get("firstName"));
                bean.setContactNumber(data.get("number"));
                bean.setCallingId(data.get("callSimId"));
                bean.setFuHaoName(data.get("callSim"));
                bean.setFuHaoNumber(data.get("callSimNumber"));
                fuHaoDao.insert(bean);
            }
        }
    }

    /**
     * members is a comma-separated list of contact ids, each added to groupId one at a time
     * through ContactGroupProvider; null or empty adds nothing.
     */
    public void getGroupContentProvider(long groupId,String members) {
        ContactGroupProvider gm = new ContactGroupProvider(context);
        if (!TextUtils.isEmpty(members)) {// 组内成员
            // String.split drops trailing empty strings, so "3,5," gives two ids, while "3,,5"
            // still passes an empty id in the middle.
            String[] memberIds = members.split(",");
            for (int i = 0; i < memberIds.length; i++) {
                gm.addContactToGroupInGroupTable(groupId, memberIds[i]);
            }
        }
    }

    /**
     * Reports true only when both bitmaps have the same width and height and every pixel's color
     * value matches; a size difference returns false without reading any pixel.
     */
    private boolean compare2Bitmaps(Bitmap b1, Bitmap b2) {
        boolean isSame = false;
        int width1 = b1.getWidth();
        int height1 = b1.getHeight();
        int width2 = b2.getWidth();
        int height2 = b2.getHeight();

        if ((width1 == width2) && (height1 == height2)) {
            isSame = true;
            // Walks column by column, comparing up to width×height pixels. For two 2×3 bitmaps
            // that differ only at (1,2), it compares all six pixels before returning false.
            for (int i = 0; i < width1; i++) {
                // Checked at the top of each column so the outer loop ends right after the inner
                // loop finds a difference.
                if (!isSame) {
                    break;
                }
                for (int j = 0; j < height1; j++) {
                    if (b1.getPixel(i, j) != b2.getPixel(i, j)) {
                        isSame = false;
                        break;
                    }
                }
            }
        }
        // Still false here when the sizes differ, because isSame is set to true only inside the
        // size check.
        return isSame;
    }
}
