package com.cmcc.numberportable.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.db.DBTableDescribe.FuHaoTable;
import com.cmcc.numberportable.utils.ContactUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of which vice number (calling id) answers a contact's number: one row per number,
 * calling id and contact. Numbers are kept in their plain form (ContactUtil.getNumber).
 */
public class FuHaoDao {

    /**
     * Every lookup runs its number through ContactUtil.getNumber first, since rows hold the
     * normalised form; a raw number in another format would match nothing.
     */
    private static final String WHERE_NUMBER = FuHaoTable.CONTACT_NUMBER + "=?";
    private static final String AND_CALLING_ID = " and " + FuHaoTable.CALLING_ID + "=?";
    private static final String AND_CONTACT_ID = " and " + FuHaoTable.CONTACT_ID + "=?";

    private final ContentResolver resolver;

    public FuHaoDao(Context context) {
        resolver = context.getContentResolver();
    }

    public void insert(FuHaoBean bean) {
        ContentValues values = new ContentValues();
        values.put(FuHaoTable.CONTACT_ID, bean.getContactId());
        values.put(FuHaoTable.PHOTO_ID, bean.getPhotoId());
        values.put(FuHaoTable.CONTACT_NAME, bean.getContactName());
        values.put(FuHaoTable.CONTACT_NUMBER, ContactUtil.getNumber(bean.getContactNumber()));
        values.put(FuHaoTable.CALLING_ID, bean.getCallingId());
        values.put(FuHaoTable.FU_HAO_NAME, bean.getFuHaoName());
        values.put(FuHaoTable.FU_HAO_NUMBER, bean.getFuHaoNumber());
        resolver.insert(FuHaoTable.CONTENT_URI, values);
    }

    /** The contact's number moves to the vice number the bean names (its calling id, name and number). */
    public int update(FuHaoBean bean) {
        ContentValues values = new ContentValues();
        values.put(FuHaoTable.CONTACT_NAME, bean.getContactName());
        values.put(FuHaoTable.CALLING_ID, bean.getCallingId());
        values.put(FuHaoTable.FU_HAO_NAME, bean.getFuHaoName());
        values.put(FuHaoTable.FU_HAO_NUMBER, bean.getFuHaoNumber());
        // Returns the number of rows changed; 0 means the number has no row for this contact and
        // nothing was inserted.
        return resolver.update(FuHaoTable.CONTENT_URI, values, WHERE_NUMBER + AND_CONTACT_ID,
                new String[]{ContactUtil.getNumber(bean.getContactNumber()), bean.getContactId()});
    }

    /**
     * Removes the number's rows for every calling id and every contact.
     */
    public int deleteByNumber(String number) {
        return delete(WHERE_NUMBER, ContactUtil.getNumber(number));
    }

    public int deleteByContactNumber(String number) {
        return deleteByNumber(number);
    }

    public int removeByNumber(String number) {
        return deleteByNumber(number);
    }

    public int deleteByNumber(String number, String callingId) {
        return delete(WHERE_NUMBER + AND_CALLING_ID, ContactUtil.getNumber(number), callingId);
    }

    public int deleteByNumberAndCallingId(String number, String callingId) {
        return deleteByNumber(number, callingId);
    }

    /** Takes the number out of the group of a vice number (the group id is its calling id). */
    public int deleteFromGroup(String number, String groupId) {
        // The group id is passed as the calling id, so it must be a calling id ("1" to "3"), not a
        // contact group id.
        return deleteByNumber(number, groupId);
    }

    public int deleteByNumberAndContactId(String number, String contactId) {
        return delete(WHERE_NUMBER + AND_CONTACT_ID, ContactUtil.getNumber(number), contactId);
    }

    public int deleteByNumberCallingIdAndContactId(String number, String callingId, String contactId) {
        return delete(WHERE_NUMBER + AND_CALLING_ID + AND_CONTACT_ID, ContactUtil.getNumber(number),
                callingId, contactId);
    }

    /**
     * True if at least one row matches all three values; a null cursor counts as no match.
     */
    public boolean hasNumber(String number, String callingId, String contactId) {
        Cursor c = resolver.query(FuHaoTable.CONTENT_URI, new String[]{FuHaoTable.CALLING_ID},
                WHERE_NUMBER + AND_CALLING_ID + AND_CONTACT_ID,
                new String[]{ContactUtil.getNumber(number), callingId, contactId}, null);
        if (c == null) {
            return false;
        }
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * One bean per row, so a number tied to several vice numbers or contacts gives several beans;
     * empty list when none match or the query fails.
     */
    public List<FuHaoBean> queryByNumber(String number) {
        List<FuHaoBean> list = new ArrayList<FuHaoBean>();
        Cursor c = resolver.query(FuHaoTable.CONTENT_URI, null, WHERE_NUMBER,
                new String[]{ContactUtil.getNumber(number)}, null);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                FuHaoBean bean = new FuHaoBean();
                bean.setContactId(c.getString(c.getColumnIndex(FuHaoTable.CONTACT_ID)));
                bean.setPhotoId(c.getString(c.getColumnIndex(FuHaoTable.PHOTO_ID)));
                bean.setContactName(c.getString(c.getColumnIndex(FuHaoTable.CONTACT_NAME)));
                bean.setContactNumber(c.getString(c.getColumnIndex(FuHaoTable.CONTACT_NUMBER)));
                bean.setCallingId(c.getString(c.getColumnIndex(FuHaoTable.CALLING_ID)));
                bean.setFuHaoName(c.getString(c.getColumnIndex(FuHaoTable.FU_HAO_NAME)));
                bean.setFuHaoNumber(c.getString(c.getColumnIndex(FuHaoTable.FU_HAO_NUMBER)));
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public List<FuHaoBean> queryFuHaoByNumber(String number) {
        return queryByNumber(number);
    }

    public List<FuHaoBean> getFuHaoByNumber(String number) {
        return queryByNumber(number);
    }

    /** Number to the calling ids that answer it, for one contact. */
    public Map<String, String> queryByContactId(String contactId) {
        return joinCallingIds(FuHaoTable.CONTACT_NUMBER, FuHaoTable.CONTACT_ID + "=?", new String[]{contactId}, false);
    }

    /** Number to the calling ids that answer it. */
    public HashMap<String, String> queryViceDefaultNumberMap() {
        return joinCallingIds(FuHaoTable.CONTACT_NUMBER, null, null, false);
    }

    /** Contact id to the calling ids that answer the contact. */
    public HashMap<String, String> queryContactViceMap() {
        return joinCallingIds(FuHaoTable.CONTACT_ID, null, null, false);
    }

    /** Numbers of no contact (strangers) to the calling ids that answer them. */
    public HashMap<String, String> queryMMContactViceMap() {
        return joinCallingIds(FuHaoTable.CONTACT_NUMBER, null, null, true);
    }

    /**
     * Keys map to their calling ids concatenated with no separator. Example: rows (138…, "1"),
     * (138…, "3"), (138…, "1") give "13". The contains check drops repeats, which works only while
     * each calling id is one character.
     */
    private HashMap<String, String> joinCallingIds(String keyColumn, String selection, String[] args,
                                                   boolean strangersOnly) {
        HashMap<String, String> data = new HashMap<String, String>();
        // Column order here fixes the indexes 0, 1 and 2 read below.
        Cursor c = resolver.query(FuHaoTable.CONTENT_URI,
                new String[]{keyColumn, FuHaoTable.CALLING_ID, FuHaoTable.CONTACT_ID}, selection, args, null);
        if (c == null) {
            return data;
        }
        try {
            while (c.moveToNext()) {
                String key = c.getString(0);
                String callingId = c.getString(1);
                // Rows with no key or no calling id are skipped. A stranger is a row whose contact
                // id is empty or null.
                if (key == null || callingId == null || (strangersOnly && !TextUtils.isEmpty(c.getString(2)))) {
                    continue;
                }
                String ids = data.get(key);
                if (ids == null) {
                    data.put(key, callingId);
                } else if (!ids.contains(callingId)) {
                    data.put(key, ids + callingId);
                }
            }
        } finally {
            c.close();
        }
        return data;
    }

    private int delete(String where, String... args) {
        return resolver.delete(FuHaoTable.CONTENT_URI, where, args);
    }
}
