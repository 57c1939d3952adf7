/*
 * Reads and writes the table behind FuHaoTable.CONTENT_URI through the app's ContentResolver. Each
 * row links a contact (id, photo id, name, number) to a calling_id and a fu_hao name and number.
 * Some query methods copy rows into FuHaoBean lists and close the cursor themselves. Others return
 * the provider cursor, or an in-memory MatrixCursor deduplicated by contact_id, which the caller
 * must close. Map builders join calling ids per number or per contact id, and many number-based
 * methods pass the number through ContactUtil.getNumber so lookups match the form that insert
 * stores.
 */
package com.cmcc.numberportable.resolver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.db.DBTableDescribe.FuHaoTable;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.utils.ContactUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前类用于操作附号表的内容
 * */
public class FuHaoDBContentResolver {
    /**
     * Kept only so insert can pass it to NumberNameProvider.query; every read and write goes
     * through resolver instead.
     */
    Context context;
    /**
     * The resolver is fetched once here and reused by every method, so an instance is tied to the
     * Context it was built with.
     */
    public FuHaoDBContentResolver(Context context){
        this.context = context;
        resolver = context.getContentResolver();
    }
    private ContentResolver resolver;
    public static final String TRUE = "1";
    public static final String FALSE = "0";

    /**
     * 查询付号表中所有号码
     * */
    public List<FuHaoBean> queryAllFuHao(){
        // Reads every row with no selection and no sort order, so the list follows whatever order
        // the provider returns; the result is empty, never null, when the cursor is null or has no
        // rows.
        List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
        // The projection leaves out _id, so the beans carry only the seven data columns.
        Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI,
                new String[]{"contact_id", "photo_id",
                        "contact_name", "contact_number",
                        "calling_id", "fu_hao_name",
                        "fu_hao_number"}, null, null, null);

        if (cursor != null) {
            // The moveToFirst guard keeps the do/while below from reading a row on an empty
            // cursor.
            if(cursor.moveToFirst()){
                // Column indexes are looked up once before the loop instead of once per row, since
                // they do not change between rows.
                int indexOfContactId = cursor
                        .getColumnIndex("contact_id");
                int indexOfPhotoId = cursor
                        .getColumnIndex("photo_id");
                int indexOfContactName = cursor
                        .getColumnIndex("contact_name");
                int indexOfContactNumber = cursor
                        .getColumnIndex("contact_number");
                int indexOfCallingId = cursor
                        .getColumnIndex("calling_id");
                int indexOfFuHaoName = cursor
                        .getColumnIndex("fu_hao_name");
                int indexOfFuHaoNumber = cursor
                        .getColumnIndex("fu_hao_number");

                // Each row becomes a new FuHaoBean with all seven columns copied as strings; SQL
                // NULL values arrive as null fields.
                do {
                    String contactId = cursor.getString(indexOfContactId);
                    String photoId = cursor.getString(indexOfPhotoId);
                    String contactName = cursor.getString(indexOfContactName);
                    String contactNumber = cursor.getString(indexOfContactNumber);
                    String callingId = cursor.getString(indexOfCallingId);
                    String fuHaoName = cursor.getString(indexOfFuHaoName);
                    String fuHaoNumber = cursor.getString(indexOfFuHaoNumber);
                    FuHaoBean fuHaoBean = new FuHaoBean();
                    fuHaoBean.setContactId(contactId);
                    fuHaoBean.setPhotoId(photoId);
                    fuHaoBean.setContactName(contactName);
                    fuHaoBean.setContactNumber(contactNumber);
                    fuHaoBean.setCallingId(callingId);
                    fuHaoBean.setFuHaoName(fuHaoName);
                    fuHaoBean.setFuHaoNumber(fuHaoNumber);
                    fuHaos.add(fuHaoBean);
                }while(cursor.moveToNext());
            }
            // The cursor is closed here, so callers only ever see the copied beans.
            cursor.close();
        }

        return fuHaos;
    }
    /**
     * 根据联系人id删除号码
     * */
    public int deleteFuHaoByContactIds(String contactIds){
        // contactIds is placed verbatim after "IN" with no selection args, so it must already be a
        // parenthesized list: "(12,15)" gives the selection "contact_id IN (12,15)". The return
        // value is the number of rows the provider reports deleted.
        int count = resolver.delete(FuHaoTable.CONTENT_URI, "contact_id" + " IN "
                + contactIds, null);
        return count;
    }

    /**
     * 根据CallingID查询fuhao
     * */
    public List<FuHaoBean> queryFuHaoByCallingIds(String callingIds) {
        // Works like queryAllFuHao but keeps only rows whose calling_id is in callingIds, which
        // must be a ready-made parenthesized list such as "(0,2)" because it is concatenated into
        // the selection.
        List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
        Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI,
                new String[]{"contact_id", "photo_id",
                        "contact_name", "contact_number",
                        "calling_id", "fu_hao_name",
                        "fu_hao_number"}, "calling_id IN " + callingIds, null, null);

        // A null cursor or an empty result both give an empty list.
        if (cursor != null) {
            if(cursor.moveToFirst()){
                int indexOfContactId = cursor
                        .getColumnIndex("contact_id");
                int indexOfPhotoId = cursor
                        .getColumnIndex("photo_id");
                int indexOfContactName = cursor
                        .getColumnIndex("contact_name");
                int indexOfContactNumber = cursor
                        .getColumnIndex("contact_number");
                int indexOfCallingId = cursor
                        .getColumnIndex("calling_id");
                int indexOfFuHaoName = cursor
                        .getColumnIndex("fu_hao_name");
                int indexOfFuHaoNumber = cursor
                        .getColumnIndex("fu_hao_number");

                // Rows are turned into beans in cursor order; no deduplication is done, so one
                // contact linked to two calling ids yields two beans.
                do {
                    String contactId = cursor.getString(indexOfContactId);
                    String photoId = cursor.getString(indexOfPhotoId);
                    String contactName = cursor.getString(indexOfContactName);
                    String contactNumber = cursor.getString(indexOfContactNumber);
                    String callingId = cursor.getString(indexOfCallingId);
                    String fuHaoName = cursor.getString(indexOfFuHaoName);
                    String fuHaoNumber = cursor.getString(indexOfFuHaoNumber);
                    FuHaoBean fuHaoBean = new FuHaoBean();
                    fuHaoBean.setContactId(contactId);
                    fuHaoBean.setPhotoId(photoId);
                    fuHaoBean.setContactName(contactName);
                    fuHaoBean.setContactNumber(contactNumber);
                    fuHaoBean.setCallingId(callingId);
                    fuHaoBean.setFuHaoName(fuHaoName);
                    fuHaoBean.setFuHaoNumber(fuHaoNumber);
                    fuHaos.add(fuHaoBean);
                }while(cursor.moveToNext());
            }
            // Closing here is required because the cursor never leaves this method.
            cursor.close();
        }

        return fuHaos;
    }

    /***********
     * 根据代接号查找常用联系人和陌生人
     * @param i_CallingId
     * **********/
    public Cursor queryFuHaoByCallingIdOfContartAndStranger(String i_CallingId) {
        List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
        // Matches rows whose calling_id equals i_CallingId and whose contact_number and contact_id
        // are both not the empty string, sorted by contact_name. Under SQL rules a NULL column
        // also fails the != '' test, so such rows drop out too.
        Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI,
                new String[]{"contact_id", "photo_id",
                        "contact_name", "contact_number",
                        "calling_id", "fu_hao_name",
                        "fu_hao_number"}, "calling_id"
                        + "=? and contact_number != '' and contact_id != ''",
                        new String[]{i_CallingId},
                "contact_name");
        // The cursor is returned open and may be null; the caller owns it and must close it.
        return cursor;
    }

    /***********
     ***
     * 根据代接号,查找代接号拥有的常用联系人及陌生人
     ***
     * @param i_CallingId
     *            代接号
     **********/
    public Cursor queryFuHaoByCallingIdOfContartAndStrangers(String i_CallingId, String condition) {
        List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
        // Chooses one of four selections from two tests: whether condition is empty, and whether
        // i_CallingId is "-3". Each branch sorts by contact_name and requires non-empty
        // contact_number and contact_id.
        Cursor cursor = null;
        // TextUtils.isEmpty treats null and "" alike, so either one means no text filter is
        // applied.
        if (TextUtils.isEmpty(condition)) {
            // i_CallingId must not be null, since equals is called on it. The value "-3" switches
            // the match from one calling_id to the four values 0 to 3.
            if (i_CallingId.equals("-3")) {
                // Unlike the bean-building queries, this projection includes _id, so the cursor
                // can be handed to code that expects that column.
                String sql = "calling_id in (?,?,?,?) and contact_number != '' and contact_id != ''";
                cursor = resolver.query(FuHaoTable.CONTENT_URI,
                        new String[]{"_id", "contact_id",
                                "photo_id", "contact_name",
                                "contact_number", "calling_id",
                                "fu_hao_name", "fu_hao_number"}, sql, new String[]{"0",
                                "1", "2", "3"}, "contact_name");
            } else {
                // With no text filter and a specific calling id, only the equality test on
                // calling_id and the two non-empty checks apply.
                String sql = "calling_id"
                        + "=? and contact_number != '' and contact_id != ''";
                cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
                        "_id", "contact_id",
                        "photo_id", "contact_name",
                        "contact_number", "calling_id",
                        "fu_hao_name", "fu_hao_number"}, sql,
                        new String[]{i_CallingId}, "contact_name");
            }
        } else {
            if (i_CallingId.equals("-3")) {
                // The two LIKE arguments wrap condition in % on both sides. For example, "-3" with
                // condition "13" binds "0","1","2","3","%13%","%13%", matching names or numbers
                // that contain "13" under calling ids 0 to 3.
                String sql = "calling_id in (?,?,?,?) and contact_number != '' and contact_id != '' and (contact_name like ? or contact_number like ?)";
                cursor = resolver.query(FuHaoTable.CONTENT_URI,
                        new String[]{"_id", "contact_id",
                                "photo_id", "contact_name",
                                "contact_number", "calling_id",
                                "fu_hao_name", "fu_hao_number"}, sql,
                        new String[]{
                                "0", "1", "2", "3", "%" + condition + "%",
                                "%" + condition + "%"}, "contact_name");
            } else {
                // The same text filter, bound to one calling id: the args are i_CallingId followed
                // by the two %condition% patterns, in the order the placeholders appear.
                String sql = "calling_id"
                        + "=? and contact_number != '' and contact_id != '' and (contact_name like ? or contact_number like ?)";
                cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
                                "_id", "contact_id",
                                "photo_id", "contact_name",
                                "contact_number",
                                "calling_id", "fu_hao_name",
                                "fu_hao_number"}, sql,
                        new String[]{i_CallingId, "%" + condition + "%", "%" + condition + "%"},
                        "contact_name");
            }
        }
        // Returned open and unclosed; null if the provider returned null.
        return cursor;
    }

    /**
     * 按照代接号查询fuhao
     */
    public ArrayList<FuHaoBean> queryFuHaoByCallingId(String i_CallingId) {
        // Reuses queryFuHaoByCallingIdOfContartAndStranger, so it keeps that method's filter
        // (non-empty number and contact id) and its contact_name ordering, then copies the rows
        // into beans.
        ArrayList<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
        Cursor cursor = queryFuHaoByCallingIdOfContartAndStranger(i_CallingId);
        if (cursor != null) {
            if(cursor.moveToFirst()){
                int indexOfContactId = cursor
                        .getColumnIndex("contact_id");
                int indexOfPhotoId = cursor
                        .getColumnIndex("photo_id");
                int indexOfContactName = cursor
                        .getColumnIndex("contact_name");
                int indexOfContactNumber = cursor
                        .getColumnIndex("contact_number");
                int indexOfCallingId = cursor
                        .getColumnIndex("calling_id");
                int indexOfFuHaoName = cursor
                        .getColumnIndex("fu_hao_name");
                int indexOfFuHaoNumber = cursor
                        .getColumnIndex("fu_hao_number");

                do {
                    String contactId = cursor.getString(indexOfContactId);
                    String photoId = cursor.getString(indexOfPhotoId);
                    String contactName = cursor.getString(indexOfContactName);
                    String contactNumber = cursor.getString(indexOfContactNumber);
                    String callingId = cursor.getString(indexOfCallingId);
                    String fuHaoName = cursor.getString(indexOfFuHaoName);
                    String fuHaoNumber = cursor.getString(indexOfFuHaoNumber);
                    FuHaoBean fuHaoBean = new FuHaoBean();
                    fuHaoBean.setContactId(contactId);
                    fuHaoBean.setPhotoId(photoId);
                    fuHaoBean.setContactName(contactName);
                    fuHaoBean.setContactNumber(contactNumber);
                    fuHaoBean.setCallingId(callingId);
                    fuHaoBean.setFuHaoName(fuHaoName);
                    fuHaoBean.setFuHaoNumber(fuHaoNumber);
                    fuHaos.add(fuHaoBean);
                }while(cursor.moveToNext());
            }
            // The borrowed cursor is closed here, because the other method hands over ownership
            // with the cursor.
            cursor.close();
        }
        return fuHaos;
    }

    /**
     * 查询副号，排除已属于该代接号的联系人，结果按联系人id去重
     * */
    @SuppressWarnings("resource")
	public Cursor queryFuHaoBytiaojianNotIni_CallingId(String i_CallingId,
                                                 String condition) {
        // Builds a text-filtered result with one row per contact_id. The "-3" branch behaves like
        // the one in queryFuHaoBytiaojian. The other branch excludes contacts found in a subquery
        // instead of matching the row's own calling_id.
        Cursor cursor = null;
        if (i_CallingId.equals("-3")) {
            // condition is not checked for null or empty here: an empty string gives "%%", which
            // matches any non-null value, and a null gives the literal pattern "%null%".
            String sql = "calling_id in (?,?,?,?) and contact_number != '' and (contact_name like ? or contact_number like ?)";
            cursor = resolver.query(FuHaoTable.CONTENT_URI,
                    new String[]{"_id", "contact_id",
                            "photo_id", "contact_name",
                            "contact_number",
                            "calling_id", "fu_hao_name",
                            "fu_hao_number"}, sql, new String[]{
                            "0", "1", "2", "3", "%" + condition + "%",
                            "%" + condition + "%"}, "contact_name");
        } else {
            // Keeps rows whose contact_id does not appear among haoxie rows for the given
            // calling_id. The row's own calling_id is not tested, so rows under any calling id
            // qualify, and only contact_number has to be non-empty.
            String sql = "contact_id not in ( select contact_id from haoxie "
                    + "where calling_id =? ) and contact_number != '' and (contact_name like ? or contact_number like ?)";
            cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
                            "_id", "contact_id",
                            "photo_id", "contact_name",
                            "contact_number", "calling_id",
                            "fu_hao_name", "fu_hao_number"}, sql,
                    new String[]{i_CallingId, "%" + condition + "%",
                            "%" + condition + "%"}, "contact_name");
        }

        // An in-memory cursor with the same eight columns receives the deduplicated copies, so the
        // provider cursor can be closed before returning.
        MatrixCursor resCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "photo_id",
                "contact_name", "contact_number",
                "calling_id", "fu_hao_name",
                "fu_hao_number"});

        // cids holds contact ids already emitted, each wrapped in colons. After ids 5 and 12 it
        // reads ":5:12:". A later id 12 finds ":12:" and is skipped, while id 1 looks for ":1:"
        // and does not match inside ":12:".
        String cids = ":";
        if (cursor != null) {
            int cursorSize = cursor.getCount();
            // Rows are visited by absolute position in contact_name order, so the row kept for a
            // contact is the first one the provider returned for it.
            for (int i = 0; i < cursorSize; i++) {
                cursor.moveToPosition(i);
                // getColumnIndex is called again on every row; the indexes are the same each time
                // because the projection is fixed above.
                String cursorIndex_id = cursor.getString(cursor
                        .getColumnIndex("_id"));
                String cursorIndex_contact_id = cursor.getString(cursor
                        .getColumnIndex("contact_id"));
                // 同一联系人只保留第一条
                if (!cids.contains(":" + cursorIndex_contact_id + ":")) {
                    // Recording the id before copying the row means only the first occurrence is
                    // added to resCursor. A null contact_id is appended as the text "null", so
                    // later null ids are skipped too.
                    cids = cids + cursorIndex_contact_id + ":";
                } else {
                    continue;
                }
                String cursorIndex_photo_id = cursor.getString(cursor
                        .getColumnIndex("photo_id"));
                String cursorIndex_contact_name = cursor.getString(cursor
                        .getColumnIndex("contact_name"));
                String cursorIndex_contact_number = cursor.getString(cursor
                        .getColumnIndex("contact_number"));
                String cursorIndex_calling_id = cursor.getString(cursor
                        .getColumnIndex("calling_id"));
                String cursorIndex_fu_hao_name = cursor.getString(cursor
                        .getColumnIndex("fu_hao_name"));
                String cursorIndex_fu_hao_number = cursor.getString(cursor
                        .getColumnIndex("fu_hao_number"));
                // Values are added in the same order as the MatrixCursor column names declared
                // above; changing one order without the other would shift data into the wrong
                // columns.
                resCursor.addRow(new Object[]{cursorIndex_id,
                        cursorIndex_contact_id, cursorIndex_photo_id,
                        cursorIndex_contact_name, cursorIndex_contact_number,
                        cursorIndex_calling_id, cursorIndex_fu_hao_name,
                        cursorIndex_fu_hao_number});
            }
            // The provider cursor is closed and the MatrixCursor returned. The caller still has to
            // close the returned cursor.
            cursor.close();
            return resCursor;
        }
        // Reached only when the query returned null, so the method then returns null rather than
        // an empty MatrixCursor.
        return cursor;
    }

    /**
     * 按代接号和条件查询副号，结果按联系人id去重
     */
    @SuppressWarnings("resource")
	public Cursor queryFuHaoBytiaojian(String i_CallingId, String condition) {
        // Same flow as queryFuHaoBytiaojianNotIni_CallingId: query, copy each contact_id once into
        // a MatrixCursor, close the source. The difference is that the non-"-3" branch filters on
        // the row's own calling_id.
        Cursor cursor = null;

        // i_CallingId must be non-null. "-3" binds the four calling ids 0 to 3 ahead of the two
        // LIKE patterns.
        if (i_CallingId.equals("-3")) {
            String sql = "calling_id in (?,?,?,?) and contact_number != '' and (contact_name like ? or contact_number like ?)";
            cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
                            "_id", "contact_id",
                            "photo_id", "contact_name",
                            "contact_number", "calling_id",
                            "fu_hao_name", "fu_hao_number"}, sql,
                    new String[]{"0", "1", "2", "3", "%" + condition + "%",
                            "%" + condition + "%"},
                    "contact_name");
        } else {
            String sql;
            // Only contact_number must be non-empty here; rows with an empty contact_id are kept,
            // and they share one dedup key, so only the first of them appears.
            sql = "calling_id" + "=? and contact_number != '' and (contact_name like ? or contact_number like ?)";
            cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
                            "_id", "contact_id",
                            "photo_id", "contact_name",
                            "contact_number", "calling_id",
                            "fu_hao_name", "fu_hao_number"}, sql,
                    new String[]{i_CallingId, "%" + condition + "%",
                            "%" + condition + "%"},
                    "contact_name");
        }
        // The column list must stay in step with the addRow array below, which writes values by
        // position.
        MatrixCursor resCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "photo_id",
                "contact_name", "contact_number",
                "calling_id", "fu_hao_name",
                "fu_hao_number"});

        // Same colon-delimited key string as the previous method. For example, after contact ids 3
        // and 30, cids is ":3:30:".
        String cids = ":";
        if (cursor != null) {
            int cursorSize = cursor.getCount();
            for (int i = 0; i < cursorSize; i++) {
                // Explicit positioning by index means the loop does not depend on where the
                // provider left the cursor.
                cursor.moveToPosition(i);
                String cursorIndex_id = cursor.getString(cursor
                        .getColumnIndex("_id"));
                String cursorIndex_contact_id = cursor.getString(cursor
                        .getColumnIndex("contact_id"));
                // 同一联系人只保留第一条
                if (!cids.contains(":" + cursorIndex_contact_id + ":")) {
                    // The id is appended before the row is copied, so duplicates later in
                    // contact_name order are skipped by the continue.
                    cids = cids + cursorIndex_contact_id + ":";
                } else {
                    continue;
                }
                String cursorIndex_photo_id = cursor.getString(cursor
                        .getColumnIndex("photo_id"));
                String cursorIndex_contact_name = cursor.getString(cursor
                        .getColumnIndex("contact_name"));
                String cursorIndex_contact_number = cursor.getString(cursor
                        .getColumnIndex("contact_number"));
                String cursorIndex_calling_id = cursor.getString(cursor
                        .getColumnIndex("calling_id"));
                String cursorIndex_fu_hao_name = cursor.getString(cursor
                        .getColumnIndex("fu_hao_name"));
                String cursorIndex_fu_hao_number = cursor.getString(cursor
                        .getColumnIndex("fu_hao_number"));
                resCursor.addRow(new Object[]{cursorIndex_id,
                        cursorIndex_contact_id, cursorIndex_photo_id,
                        cursorIndex_contact_name, cursorIndex_contact_number,
                        cursorIndex_calling_id, cursorIndex_fu_hao_name,
                        cursorIndex_fu_hao_number});
            }
            // The source cursor is released; the returned MatrixCursor holds copies of the kept
            // rows in memory.
            cursor.close();
            return resCursor;
        }
        // Only reached with a null provider cursor, so null is returned.
        return cursor;
    }

    /**
     * 根据联系人id查询多个附号
     */
    public Map<String, String> queryFuHaoByContactIdForMap(
            String i_ContactId) {
        // Builds a map from contact_number to the calling ids of every row for this contact id,
        // joined with no separator. Rows ("138…","0") and ("138…","2") give "138…" → "02".
        Map<String, String> fuHaos = new HashMap<String, String>();
        // i_ContactId is bound as a selection argument, and no sort order is given, so the join
        // order follows the provider's row order.
        Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI,
                new String[]{"contact_id", "photo_id",
                        "contact_name", "contact_number",
                        "calling_id", "fu_hao_name",
                        "fu_hao_number"}, "contact_id" + "=?",
                new String[]{i_ContactId}, null);
        if (cursor != null) {
            // On a fresh cursor moveToNext lands on the first row just as moveToFirst would, and
            // it returns false on an empty result so the loop is skipped.
            if(cursor.moveToNext()){
                int indexOfContactNumber = cursor
                        .getColumnIndex("contact_number");
                int indexOfCallingId = cursor
                        .getColumnIndex("calling_id");
                do {
                    String contactNumber = cursor.getString(indexOfContactNumber);
                    String callingId = cursor.getString(indexOfCallingId);
                    // Unlike getContactViewMap, there is no contains check here, so a calling id
                    // repeated for the same number is appended again.
                    if (fuHaos.containsKey(contactNumber)) {
                        fuHaos.put(contactNumber,
                                fuHaos.get(contactNumber) + callingId);
                    } else {
                        fuHaos.put(contactNumber, callingId);
                    }
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        return fuHaos;
    }

    /***
     *
     * 判断附号表中是否拥有相同的电话号码、代接号和联系人id
     * */
    public boolean isExitByCallingIdAndNumberAndContactId(String number, String callingId,
                                                 String contact_id) {
        // The number is normalized first so it matches contact_number as stored by insert.
        number = ContactUtil.getNumber(number);
        Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI, null,
                "contact_number" + "=? and " + "calling_id"
                        + "=? and " + "contact_id" + "=?", new String[]{
                        number, callingId, contact_id}, null);
        // Returns true only when exactly one row matches: zero rows and two or more duplicate rows
        // both give false.
        boolean exit = (cursor.getCount() == 1);
        cursor.close();
        return exit;
    }

    /***
     * 删除附号表中相同的电话号码和代接号
     * */
    public int deleteFuHaoByCallingIdAndNumberAndID(String number,
                                                    String callingId, String contact_id) {
        // Normalizes the number, then deletes only rows matching all three of number, calling id
        // and contact id; it returns the count the provider reports.
        number = ContactUtil.getNumber(number);
        int count = resolver.delete(FuHaoTable.CONTENT_URI, "contact_number" + "=? and "
                + "calling_id" + "=? and " + "contact_id" + "=? ", new String[]{
                number, callingId, contact_id});
        return count;
    }

    /**
     * Like deleteFuHaoByCallingIdAndNumberAndID but without the contact id test, so every row with
     * this normalized number and calling id is removed, whichever contact it belongs to.
     */
    public int deleteFuHaoByCallingIdAndNumber(String number,
                                               String callingId) {
        number = ContactUtil.getNumber(number);
        int count = resolver.delete(FuHaoTable.CONTENT_URI, "contact_number" + "=? and "
                + "calling_id" + "=?", new String[]{number,
                callingId});
        return count;
    }

    /***
     * 插入附号表
     * */
    public void insert(FuHaoBean fuHaoBean) {
        // Before writing, the bean's fu_hao name and number are replaced from the
        // NumberNameProvider entry whose CallingID equals the bean's calling id. The caller's bean
        // is changed in place; if several entries match the last one wins, and if none match the
        // bean's own values are kept.
        ArrayList<ViceNumberInfo> viceNumberList = NumberNameProvider.query(context);
              for (ViceNumberInfo i:viceNumberList) {
                  if (i.CallingID.equals(fuHaoBean.getCallingId())) {
                      fuHaoBean.setFuHaoName(i.NickName);
                      fuHaoBean.setFuHaoNumber(i.Number);
                  }
              }
        // All seven columns are written from the bean; _id is not set.
        ContentValues values = new ContentValues();
        values.put("contact_id", fuHaoBean.getContactId());
        values.put("photo_id", fuHaoBean.getPhotoId());
        values.put("contact_name", fuHaoBean.getContactName());
        // Only contact_number is normalized, so it compares equal with the normalized numbers used
        // by the lookups and deletes in this class.
        String number = ContactUtil.getNumber(fuHaoBean.getContactNumber());
        values.put("contact_number", number);
        values.put("calling_id", fuHaoBean.getCallingId());
        values.put("fu_hao_name", fuHaoBean.getFuHaoName());
        values.put("fu_hao_number", fuHaoBean.getFuHaoNumber());
        // No existence check is made and the returned row Uri is not used, so duplicate rows are
        // prevented only if callers check first, for example with isExitByCallingIdAndNumber.
        resolver.insert(FuHaoTable.CONTENT_URI, values);
    }

    /**
     * 根据callingId删记录
     */
    public int deleteFuHaoByCalling(String callingId) {
        // Removes every row under this calling_id, whatever the number or contact; it returns the
        // provider's deleted count.
        int count = resolver.delete(FuHaoTable.CONTENT_URI, "calling_id" + "=?",
                new String[]{callingId});
        return count;
    }

    /**
     * 根据电话号码删记录
     */
    public int deleteFuHao(String number) {
        // Normalizes the number and removes all its rows across every calling id and contact.
        number = ContactUtil.getNumber(number);
        int count = resolver.delete(FuHaoTable.CONTENT_URI, "contact_number" + "=?",
                new String[]{number});
        return count;
    }
    /***
     * 删除附号表中相同的电话号码和联系人id但代接号不是主号的付号
     * */
    public int deleteFuHaoNotInMainWithID(String number,
                                          String con_id) {
        // Removes rows for this normalized number and contact id except those whose calling_id is
        // '0'. For example, rows with calling ids 0, 1 and 2 leave only the 0 row.
        number = ContactUtil.getNumber(number);
        int count = resolver.delete(FuHaoTable.CONTENT_URI, "contact_number" + "=? and "
                + "calling_id" + " != '0' and " + "contact_id" + "=?",
                new String[]{number,con_id});
        return count;
    }

    /***
     * 删除附号表中相同的电话号码但代接号不是主号的附号
     * */
    public int deleteFuHaoNotInMain(String number) {
        // The same as deleteFuHaoNotInMainWithID but for every contact id that has this number;
        // rows with calling_id '0' survive.
        number = ContactUtil.getNumber(number);
        int count = resolver.delete(FuHaoTable.CONTENT_URI, "contact_number" + "=? and "
                + "calling_id" + " != '0'",  new String[]{number});
        return count;
    }

    /**
     * 修改付号
     * */
    public int update(FuHaoBean fuHaoBean) {
        // The -1 start value is always overwritten by the update result.
        int count = -1;
        ContentValues values = new ContentValues();
        values.put("contact_id", fuHaoBean.getContactId());
        values.put("photo_id", fuHaoBean.getPhotoId());
        values.put("contact_name", fuHaoBean.getContactName());
        // The number is used as given, without ContactUtil.getNumber, both as the new value and in
        // the match below.
        values.put("contact_number", fuHaoBean.getContactNumber());
        values.put("calling_id", fuHaoBean.getCallingId());
        values.put("fu_hao_name", fuHaoBean.getFuHaoName());
        values.put("fu_hao_number", fuHaoBean.getFuHaoNumber());
        // Every row whose contact_number equals the bean's number is overwritten, so all of that
        // number's rows get the same calling_id and the other fields from this one bean.
        count = resolver.update(FuHaoTable.CONTENT_URI, values, "contact_number"
                        + "=?",
                new String[]{fuHaoBean.getContactNumber()});
        return count;
    }

    /**
     * 根据联系人号码查询附号
     * */
    public List<FuHaoBean> queryFuHaoByContactNumber(String contactNumber) {
        // The number is normalized before the lookup so it matches stored rows.
        contactNumber = ContactUtil.getNumber(contactNumber);
        List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
        Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI,
                new String[]{"contact_id", "photo_id",
                        "contact_name", "contact_number",
                        "calling_id", "fu_hao_name",
                        "fu_hao_number"}, "contact_number" + "=?",
                new String[]{contactNumber}, null);
        if (cursor != null) {
            // The outer while enters at the first row, and the inner do/while then walks all
            // remaining rows, so the outer test fails on its next check and the body runs at most
            // once.
            while (cursor.moveToNext()) {
                int indexOfContactId = cursor
                        .getColumnIndex("contact_id");
                int indexOfPhotoId = cursor
                        .getColumnIndex("photo_id");
                int indexOfContactName = cursor
                        .getColumnIndex("contact_name");
                int indexOfContactNumber = cursor
                        .getColumnIndex("contact_number");
                int indexOfCallingId = cursor
                        .getColumnIndex("calling_id");
                int indexOfFuHaoName = cursor
                        .getColumnIndex("fu_hao_name");
                int indexOfFuHaoNumber = cursor
                        .getColumnIndex("fu_hao_number");
                // contactNumber2 holds the stored number, which can differ in form from the
                // argument before normalization.
                do {
                    String contactId = cursor.getString(indexOfContactId);
                    String photoId = cursor.getString(indexOfPhotoId);
                    String contactName = cursor.getString(indexOfContactName);
                    String contactNumber2 = cursor
                            .getString(indexOfContactNumber);
                    String callingId = cursor.getString(indexOfCallingId);
                    String fuHaoName = cursor.getString(indexOfFuHaoName);
                    String fuHaoNumber = cursor.getString(indexOfFuHaoNumber);
                    FuHaoBean fuHaoBean = new FuHaoBean();
                    fuHaoBean.setContactId(contactId);
                    fuHaoBean.setPhotoId(photoId);
                    fuHaoBean.setContactName(contactName);
                    fuHaoBean.setContactNumber(contactNumber2);
                    fuHaoBean.setCallingId(callingId);
                    fuHaoBean.setFuHaoName(fuHaoName);
                    fuHaoBean.setFuHaoNumber(fuHaoNumber);
                    fuHaos.add(fuHaoBean);
                } while (cursor.moveToNext());
            }
            // The cursor is closed here; the list is empty when nothing matched or the cursor was
            // null.
            cursor.close();
        }
        return fuHaos;
    }

    /***
     * 根据号码查询附号表中的默认代接号
     * */
    public HashMap<String, String> getNumberDefaultData() {
        // Maps each contact_number to one calling_id. When a number has several rows, put
        // overwrites, so the last row the provider returns wins.
        Cursor cursor = null;
        HashMap<String, String> data = new HashMap<String, String>();
        try {
            cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
                            "contact_number", "calling_id"}, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are read by position, 0 for contact_number and 1 for calling_id,
                    // which depends on the projection order above.
                    String number = cursor.getString(0);
                    String callingId = cursor.getString(1);
                    data.put(number, callingId);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller receives whatever was
            // collected before the failure, possibly an empty map.
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on both the normal path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Maps contact_id to its distinct calling ids joined with no separator. A new id is appended
     * only if it is not already a substring of the joined value: existing "01" plus row "1" adds
     * nothing, and row "2" gives "012".
     */
    public HashMap<String, String> getContactViewMap() {
        Cursor cursor = null;
        HashMap<String, String> data = new HashMap<String, String>();
        try {
            cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
            		"contact_id", "calling_id"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                	// Position 0 is contact_id and position 1 is calling_id, matching the
                	// projection order.
                	String contactid = cursor.getString(0);
                	String contactgroupid = cursor.getString(1);
                	if (data.containsKey(contactid)) {
						if (!data.get(contactid).contains(contactgroupid)) {
							data.put(contactid, data.get(contactid) + contactgroupid);
						}
					} else {
						data.put(contactid, contactgroupid);
					}
                }
            }
        } catch (Exception e) {
            // Errors are printed only; the partly filled map is still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
            	cursor.close();
            }
        }
        return data;
    }

    /***
     * 获取没有联系人id的号码及其代接号信息，多个代接号拼接在一起
     * */
    public HashMap<String, String> getMMContactViceMap() {
        // Works like getContactViewMap but keyed by contact_number, and only for rows whose
        // contact_id is null or empty; rows with a contact id are ignored.
        Cursor cursor = null;
        HashMap<String, String> data = new HashMap<String, String>();
        try {
            cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
                            "contact_number", "calling_id", "contact_id"}, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String MMNumber = cursor.getString(0);
                    String contactgroupid = cursor.getString(1);
                    String contactid = cursor.getString(2);
                    // TextUtils.isEmpty catches both a NULL column and the empty string.
                    if (TextUtils.isEmpty(contactid)) {
                        if (data.containsKey(MMNumber)) {
                            // The same substring test as elsewhere: a calling id already inside
                            // the joined string is not appended again.
                            if (!data.get(MMNumber).contains(contactgroupid)) {
                                data.put(MMNumber, data.get(MMNumber) + contactgroupid);
                            }
                        } else {
                            data.put(MMNumber, contactgroupid);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure mid-read leaves the map holding the rows read so far.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /***
     * 根据号码查询附号表中的代接号，多个代接号拼接在一起
     * */
    public HashMap<String, String> getNumberDefaultDataForSync() {
        // Unlike getNumberDefaultData, a number with several rows keeps all its distinct calling
        // ids joined: rows ("139…","1") and ("139…","3") give "13".
        Cursor cursor = null;
        HashMap<String, String> data = new HashMap<String, String>();
        try {
            cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
                            "contact_number", "calling_id"}, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    String callingId = cursor.getString(1);
                    if (data.containsKey(number)) {
                        // containsKey guarantees get is non-null here, so the contains call runs
                        // on an existing joined string.
                        if (!data.get(number).contains(callingId)) {
                            data.put(number, data.get(number) + callingId);
                        }
                    } else {
                        data.put(number, callingId);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, as in the other map builders.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 删多个附号
     * */
    public int deleteFuHaos(String numbers) {
        // numbers is inserted verbatim after "in" and not normalized, so the caller must pass a
        // complete parenthesized list in the stored number form.
        int count = resolver.delete(FuHaoTable.CONTENT_URI,
                "contact_number" + " in " + numbers, null);
        return count;
    }

    /**
     * 查询根据电话号码和代接号判断是否存在
     * */
    public boolean isExitByCallingIdAndNumber(String number, String callingId) {
        // Normalizes the number, then counts rows for this number and calling id across every
        // contact id.
        number = ContactUtil.getNumber(number);
        Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI, null,
                "contact_number" + "=? and " + "calling_id"
                        + "=?", new String[]{number, callingId}, null);
        // True only for exactly one match; two contacts sharing the number under this calling id
        // give false.
        boolean exit = (cursor.getCount() == 1);
        cursor.close();
        return exit;
    }

    /**
     * 根据副号号码查询
     * */
    public ArrayList<FuHaoBean> queryFuHaoByFuHaoNumbers(String fuhaoNumbers) {
        ArrayList<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
        // fuhaoNumbers is placed verbatim after "in", so it must already be a parenthesized list;
        // it matches fu_hao_number, not contact_number.
        Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI,
                new String[]{"contact_id", "photo_id",
                        "contact_name", "contact_number",
                        "calling_id", "fu_hao_name",
                        "fu_hao_number"}, "fu_hao_number" + " in " + fuhaoNumbers, null, null);

        if (cursor != null) {
            // moveToFirst returns false on an empty result, which skips the loop and returns an
            // empty list.
            if(cursor.moveToFirst()){
                int indexOfContactId = cursor
                        .getColumnIndex("contact_id");
                int indexOfPhotoId = cursor
                        .getColumnIndex("photo_id");
                int indexOfContactName = cursor
                        .getColumnIndex("contact_name");
                int indexOfContactNumber = cursor
                        .getColumnIndex("contact_number");
                int indexOfCallingId = cursor
                        .getColumnIndex("calling_id");
                int indexOfFuHaoName = cursor
                        .getColumnIndex("fu_hao_name");
                int indexOfFuHaoNumber = cursor
                        .getColumnIndex("fu_hao_number");

                do {
                    String contactId = cursor.getString(indexOfContactId);
                    String photoId = cursor.getString(indexOfPhotoId);
                    String contactName = cursor.getString(indexOfContactName);
                    String contactNumber = cursor.getString(indexOfContactNumber);
                    String callingId = cursor.getString(indexOfCallingId);
                    String fuHaoName = cursor.getString(indexOfFuHaoName);
                    String fuHaoNumber = cursor.getString(indexOfFuHaoNumber);
                    FuHaoBean fuHaoBean = new FuHaoBean();
                    fuHaoBean.setContactId(contactId);
                    fuHaoBean.setPhotoId(photoId);
                    fuHaoBean.setContactName(contactName);
                    fuHaoBean.setContactNumber(contactNumber);
                    fuHaoBean.setCallingId(callingId);
                    fuHaoBean.setFuHaoName(fuHaoName);
                    fuHaoBean.setFuHaoNumber(fuHaoNumber);
                    fuHaos.add(fuHaoBean);
                }while(cursor.moveToNext());
            }
            // The cursor is closed before return, so only the beans leave the method.
            cursor.close();
        }
        return fuHaos;
    }
    /**
     * 清除付号表
     * */
    public int clearFuHao() {
        // A null selection with null args deletes every row in the table; the return value is the
        // count the provider reports.
        int count = resolver.delete(FuHaoTable.CONTENT_URI, null, null);
        return count;
    }

}
