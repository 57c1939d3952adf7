/*
 * Builds an in-memory, pinyin-sorted table of the device's phone contacts and derives from it the
 * filtered views, search results and group summaries that the list screens show.
 * queryAllInContactsTable and queryAllInContactsTableForLogin read Phone rows from the contacts
 * provider, turn each name into pinyin, fill the two GlobalData lookup maps and pass the list to
 * sort. sort stores its result in the static contactsTableMatrixCursor, with letter header rows
 * marked by ISNOTACONTACTID. queryContactForSee, queryContactByContactIDs and
 * queryContactByContactIDsNotIn read that shared cursor and reload it when it is null. They return
 * maps keyed "cursor", "searchCursor", "headCharList" and "curCount". The two queryCursorForSearch
 * overloads match a typed key against names, numbers and pinyin syllables, and refreshContact
 * drops the cache so that the next query rereads the provider.
 */
package com.cmcc.numberportable.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.cmcc.numberportable.adapter.AdapterFuhaoListAdapter;
import com.cmcc.numberportable.bean.ContactBean;
import com.cmcc.numberportable.bean.GroupBean;
import com.cmcc.numberportable.bean.SearchBean;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.pinyin.Hanzi2Duoyin;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.QueryContact;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 联系人信息工具类
 */

public class ContactInfoProvider {

    /**
     * Shared cache of the sorted contact table, written only through sort by the two loading
     * methods. Null means it has not been loaded yet or refreshContact has discarded it. A
     * non-null cursor with no rows is also treated as "not loaded" by queryAllInContactsTable,
     * because its moveToFirst fails.
     */
    public static MatrixCursor contactsTableMatrixCursor = null;

    public static int allContact = 0;

    /**
     * Set to true by the loaders when the Phone query gives a null cursor or zero rows, and reset
     * to false when rows are found.
     */
    public static boolean isNoneContact = false;

    /**
     * Sentinel written into both _id and contact_id of header rows (the "#" row and each letter
     * row), so consumers can tell them apart from real contacts. The search methods skip any row
     * that carries it.
     */
    public static int ISNOTACONTACTID = -10000;

    /**
     * Maps each uppercase initial letter to the contact id, parsed as int, of the first contact
     * under that letter. sort replaces it with a new map on each call, and queryContactForSee
     * clears it when the table is empty.
     */
    public static Map<String, Integer> ZIMUMap = new HashMap<String, Integer>();

    /**
     * Written only by sort1, which clears it on each call. "#" maps to 0, and each letter key ends
     * up holding the index of its header in the caller's headCharList.
     */
    public static Map<String, Long> FHZIMUMap = new HashMap<String, Long>();

    /**
     * Maps a header key ("#" or a letter) to a position. queryContactForSee stores the row index
     * of each header row in its output cursor, and sort1 stores the header's index in
     * headCharList. Both methods clear it first.
     */
    public static Map<String, Integer> ZIMUIndex = new HashMap<String, Integer>();

    /**
     * 刷新联系人信息
     */
    public static void refreshContact() {
        // Dropping the cursor makes the next queryAllInContactsTable reread the provider. The
        // GlobalData maps are emptied in place, so existing references to them see the change at
        // once.
        contactsTableMatrixCursor = null;
        GlobalData.contactsIdNumberMap.clear();
        GlobalData.getContactsIdForNumberMap().clear();
    }

    /**
     * 查询联系人， 如果本地表为空，从系统通讯录db读取数据并构造本地表，反之使用本地表中数据
     */
    synchronized public Map<String, Object> queryAllInContactsTable(Context context) {
        // Result map. It holds "cursor" only when contacts were found, and it is a fresh empty map
        // when the provider gave nothing, so callers reading "cursor" then get null.
        Map<String, Object> contain = new HashMap<String, Object>();
        // 初始化HashMap，将用来存储通讯录中数据
        HashMap<String, Object[]> contactsIdNumberMap = new HashMap<String, Object[]>();
        // Lookups built during the loop: number to {id, name, photoId, pinyin}, and id to {number,
        // name, photoId, pinyin}. HashMap.put keeps the last row for a repeated key, so a contact
        // with several numbers keeps only its last number in the id map. They replace the
        // GlobalData maps only after the whole pass is done.
        HashMap<String, Object[]> contactsIdForNumberMap = new HashMap<String, Object[]>();
        // 如果本地表中没有数据，从通讯录db读取
        if (null != contactsTableMatrixCursor && contactsTableMatrixCursor.moveToFirst()) {
            // Reuse path. moveToFirst succeeds only when the cache has at least one row, so an
            // empty cached cursor falls through to a reload.
            contain.put("cursor", contactsTableMatrixCursor);
        } else {
            // The static is reset to an empty cursor before querying. If the provider has no
            // contacts it stays empty, and later callers such as queryContactForSee get an empty
            // table rather than null.
            contactsTableMatrixCursor = new MatrixCursor(new String[]{
                    "_id", "contact_id", "display_name", "sort_key",
                    "spy", "data1", "photo_id", "num_pinyin",
                    "pinyin_header"});
            // Collections.sort in sort is stable, so this provider order survives among contacts
            // that share a first pinyin character. It also decides which row a repeated map key
            // ends on.
            String sortOrder = Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
            String[] project = {
                    Phone.CONTACT_ID,
                    Phone.DISPLAY_NAME,
                    Phone.DATA,
                    Phone.PHOTO_ID,
                    Phone.SORT_KEY_PRIMARY
            };
            // Each row is one phone data item, so a contact with several numbers gives several
            // rows with the same CONTACT_ID.
            Cursor mCursor = context.getContentResolver().query(Phone.CONTENT_URI, project, null, null, sortOrder);
            if (mCursor != null && mCursor.getCount() != 0) {
                isNoneContact = false;
                ArrayList<ContactBean> sortList = new ArrayList<ContactBean>();
                for (int i = 0; i < mCursor.getCount(); i++) {
                    mCursor.moveToPosition(i);
                    ContactBean contact = new ContactBean();
                    String id = mCursor.getString(mCursor.getColumnIndex(Phone.CONTACT_ID));
                    contact.contactId = id;
                    String name = mCursor.getString(mCursor.getColumnIndex(Phone.DISPLAY_NAME));
                    contact.name = name;
                    int photoId = mCursor.getInt(mCursor.getColumnIndex(Phone.PHOTO_ID));
                    contact.photoId = photoId;
                    String number = mCursor.getString(mCursor.getColumnIndex(Phone.DATA));
                    // Keys of contactsIdNumberMap and the number column use the value returned by
                    // ContactUtil.getNumber, not the raw provider string.
                    number = ContactUtil.getNumber(number);
                    String sort_key = "";
                    // A null or empty display name leaves sort_key as "", so the length check
                    // below drops that row from the table and from both maps.
                    if (null != name) {
                        if (!"".equals(name)) {
                            sort_key = contact.chinese2pinyin(name);
                        }
                    }
                    if (null != sort_key && sort_key.length() >= 1) {
                        // spy, the first pinyin character, is the only sort key that sort
                        // compares.
                        String py = sort_key.substring(0, 1);
                        contact.spy = py;
                        contact.pingyin = sort_key;
                        contact.number = number;
                        sortList.add(contact);
                        contactsIdNumberMap.put(number, new Object[]{id, name, photoId, sort_key});
                        contactsIdForNumberMap.put(id, new Object[]{number, name, photoId, sort_key});
                    }
                }
                // The provider cursor is closed here only on the non-empty path, before the table
                // is built from the collected beans.
                if (mCursor != null && ! mCursor.isClosed()){
                    mCursor.close();
                }
                GlobalData.contactsIdNumberMap = contactsIdNumberMap;
                GlobalData.contactsIdForNumberMap = contactsIdForNumberMap;
                // The cast holds because sort always builds and returns a MatrixCursor.
                contactsTableMatrixCursor = (MatrixCursor) sort(sortList);
                contain.put("cursor", contactsTableMatrixCursor);
                // 内存优化
                Hanzi2Duoyin.releaseMap();
            } else {
                // isNoneContact lets callers tell "no contacts" apart from a load with results.
                isNoneContact = true;
                contain = new HashMap<String, Object>();
            }
        }
        return contain;
    }

    /**
     * Sorts contacts by first pinyin character with a Chinese collator, then writes one row per
     * contact into a new nine-column cursor. A header row goes in wherever the uppercase initial
     * letter changes. Example: initials "a", "b", "b" give rows A-header, a, B-header, b, b. If
     * the first sorted contact's sbSimple does not start with a letter, a "#" header row is put on
     * top.
     */
    public Cursor sort(List<ContactBean> sortList) {
        final Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
        Comparator<ContactBean> comparator = new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean entry1, ContactBean entry2) {
                // Only spy is compared, so contacts sharing an initial keep their input order,
                // because Collections.sort is stable.
                return cmp.compare(entry1.spy, entry2.spy);
            }
        };
        Collections.sort(sortList, comparator);

        MatrixCursor matrixCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "display_name", "sort_key",
                "spy", "data1", "photo_id", "num_pinyin",
                "pinyin_header"});
        // Starts at lowercase 'a', which differs from the uppercase 'A' that an initial 'a'
        // produces, so the first lettered contact, 'a' included, opens a header.
        char topSpy = 'a';
        // A new map is assigned rather than cleared, so any reference taken before this call keeps
        // the old letter entries.
        ZIMUMap = new HashMap<String, Integer>();
        if (null != sortList && sortList.size() > 0) {
            ContactBean contactBean = sortList.get(0);
            // The "#" header is decided from the first contact only. Non-letter initials later in
            // the list get no header of their own.
            if (!Character.isLetter(contactBean.sbSimple.toString().toCharArray()[0])) {
                matrixCursor.addRow(new Object[]{ISNOTACONTACTID, ISNOTACONTACTID, "#", "#", "#", "#", null, "#", "#"});
            }
        }
        for (int i = 0; i < sortList.size(); i++) {
            ContactBean contact = sortList.get(i);
            String id = contact.contactId;
            String name = contact.name;
            String number = contact.number;
            int photoid = contact.photoId;
            String pingyin = contact.pingyin;
            String numpy = contact.numPinyin;
            String pyhead = contact.numPinyinHeader;
            String spy = contact.sbSimple.toString();
            char[] spychar = spy.toCharArray();
            // Headers use sbSimple, while ordering uses spy. Rows whose initial is not a letter
            // are written without a header and leave topSpy unchanged.
            if (Character.isLetter(spychar[0])) {
                if (topSpy != Character.toUpperCase(spychar[0])) {
                    topSpy = Character.toUpperCase(spychar[0]);
                    // 每个新首字母前插入一条字母标题行
                    matrixCursor.addRow(new Object[]{ISNOTACONTACTID, ISNOTACONTACTID, name, pingyin, topSpy, number, photoid, numpy, pyhead});
                    // The contact id must parse as an int here. Only the first contact of each
                    // letter is recorded.
                    ZIMUMap.put(topSpy + "", Integer.parseInt(id));
                }
            }

            // Real row: _id and contact_id both hold the contact id, and the spy column holds the
            // full sbSimple string rather than the single spy character.
            matrixCursor.addRow(new Object[]{id, id, name, pingyin, spy, number, photoid, numpy, pyhead});
        }
        return matrixCursor;
    }

    /**
     * Builds the list-item bean for one group. "-1" means contacts in no sub-number group, and its
     * count comes from fuhaoContactsNotIn. Any other id is looked up among NumberNameProvider
     * entries by CallingID. groupID must not be null. The method returns null when the list is
     * empty or no CallingID matches.
     */
    public AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean getFuhaoInfoById(Context context, String groupID) {
        ContactGroupProvider contactGroupProvider = new ContactGroupProvider(context);
        //更新一次复号联系人表，防止直接到发送界面时联系人为空
        contactGroupProvider.refreshFuhaoTable();
        AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean layoutFuhaoAdapterBean = null;
        if (groupID.equals("-1")) {
            layoutFuhaoAdapterBean = new AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean();
            layoutFuhaoAdapterBean.id = String.valueOf(-1);
            layoutFuhaoAdapterBean.name_TxtValue = "未设置";
            layoutFuhaoAdapterBean.number_TxtValue = "";
            // The count is the row count of the "cursor" entry returned by
            // fuhaoContactsNotIn(null).
            Cursor cur = (Cursor) contactGroupProvider.fuhaoContactsNotIn(null).get("cursor");
            layoutFuhaoAdapterBean.count_TxtValue = String.valueOf(cur.getCount());
            return layoutFuhaoAdapterBean;
        } else {
            ArrayList<ViceNumberInfo> viceNumberInfoList = NumberNameProvider.query(context);
            FuHaoDBContentResolver mFuHaoDBContentResolver = new FuHaoDBContentResolver(
                    context);
            // The label depends on list position: index 0 is "主号", and later entries are "副号" plus
            // their CallingID. Example: a match at index 2 with CallingID "2" gives "副号2".
            int count = viceNumberInfoList.size();
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    layoutFuhaoAdapterBean = new AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean();
                    ViceNumberInfo viceNumberInfo = viceNumberInfoList
                            .get(i);
                    layoutFuhaoAdapterBean.id = viceNumberInfo.CallingID;
                    if (layoutFuhaoAdapterBean.id.equals(groupID)) {
                        if (i > 0) {
                            layoutFuhaoAdapterBean.name_TxtValue = "副号"
                                    + viceNumberInfoList.get(i).CallingID;
                        } else {
                            layoutFuhaoAdapterBean.name_TxtValue = "主号";
                        }
                        layoutFuhaoAdapterBean.number_TxtValue = viceNumberInfoList
                                .get(i).Number;

                        Cursor fuHaoCursorlist = mFuHaoDBContentResolver
                                .queryFuHaoByCallingIdOfContartAndStranger(viceNumberInfoList
                                        .get(i).CallingID);
                        // A null cursor from the resolver is shown as a count of "0".
                        if (fuHaoCursorlist != null) {
                            layoutFuhaoAdapterBean.count_TxtValue = String
                                    .valueOf(fuHaoCursorlist.getCount());
                        } else {
                            layoutFuhaoAdapterBean.count_TxtValue = "0";
                        }
                        return layoutFuhaoAdapterBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 整理联系人用于显示，去除重复项并记录首字母
     *
     * @param mcontext Context
     * @return 包含cursor、searchCursor、headCharList、curCount的Map
     */
    synchronized public Map<String, Object> queryContactForSee(Context mcontext, Cursor mCursor) {
        // Copies the cached table into an eight-column cursor whose "position" column is "-1".
        // Repeated id+name pairs are dropped, the row index of each header is recorded in
        // ZIMUIndex, and one head character is collected per output row. Null or empty input makes
        // it reload and use contactsTableMatrixCursor.
        List<String> headCharList = new ArrayList<String>();
        Map<String, Object> contain = new HashMap<String, Object>();
        int curCount = 0;
        MatrixCursor seeCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "display_name", "sort_key",
                "spy", "data1", "photo_id", "position"});
        if (null == mCursor) {
            queryAllInContactsTable(mcontext);
            mCursor = contactsTableMatrixCursor;
        }
        // When the provider has no contacts, the reloaded static is the empty cursor set at the
        // start of the reload, so the loop below runs zero times and empty results are returned.
        if (!mCursor.moveToFirst()) {
            queryAllInContactsTable(mcontext);
            mCursor = contactsTableMatrixCursor;
        }
        // An empty table also clears the letter-to-id map, so stale letters from an earlier load
        // are not used.
        if (mCursor != null && mCursor.getCount() == 0 && ZIMUMap != null) {
            ZIMUMap.clear();
        }
        if (ZIMUIndex != null) {
            ZIMUIndex.clear();
        } else {
            ZIMUIndex = new HashMap<String, Integer>();
        }
        // Keys are id + "HDH" + name, checked with a linear List.contains, so the cost grows with
        // the square of the row count. Example: contact 12 "Li" with two numbers keeps only its
        // first row. Rows with an empty id or name are never deduplicated.
        List<String> contactIds = new ArrayList<String>();
        for (int i = 0; i < mCursor.getCount(); i++) {
            mCursor.moveToPosition(i);
            String checkId = mCursor.getString(mCursor.getColumnIndex("_id"));
            String checkName = mCursor.getString(mCursor.getColumnIndex("display_name"));
            if (!TextUtils.isEmpty(checkId) && !TextUtils.isEmpty(checkName)) {
                if (contactIds.contains(checkId + "HDH" + checkName)) {
                    continue;
                } else {
                    contactIds.add(checkId + "HDH" + checkName);
                }
            }
            String id = mCursor.getString(mCursor.getColumnIndex("_id"));
            String name = mCursor.getString(mCursor.getColumnIndex("display_name"));
            String pinyin = mCursor.getString(mCursor.getColumnIndex("sort_key"));
            String py = mCursor.getString(mCursor.getColumnIndex("spy"));
            String headChar = "";
            // The head character is the upper-cased first character of sort_key, or "" when
            // sort_key is null or empty.
            if (pinyin != null && pinyin.length() > 0) {
                headChar = pinyin.substring(0, 1).toUpperCase();
            }
            // curCount counts every row written to seeCursor, so it equals the header row's index
            // there. Example: "#" header, one contact, then the A header gives {"#":0, "A":2}.
            if (id.equals(ISNOTACONTACTID + "")) {
                ZIMUIndex.put(py, curCount);
            }
            curCount++;
            String number = mCursor.getString(mCursor.getColumnIndex("data1"));
            // When the GuideProvider flag is set, numbers beginning with one of the listed digit
            // strings have that string rewritten to "12583". Example: "1255995" + rest becomes
            // "12583" + rest. replaceAll rewrites every occurrence of the string in the number,
            // not only the leading one.
            if (GuideProvider.getIsDHTTOYKDH(mcontext)) {
                if (number.startsWith("1255995")) {
                    number = number.replaceAll("1255995", "12583");
                }
                if (number.startsWith("0201255995")) {
                    number = number.replaceAll("0201255995", "12583");
                }
                if (number.startsWith("10658368")) {
                    number = number.replaceAll("10658368", "12583");
                }
            }
            int photoid = mCursor.getInt(mCursor.getColumnIndex("photo_id"));
            // "-1" in the position column is the same value queryCursorForSearch writes for
            // matches that have no name range.
            seeCursor.addRow(new Object[]{id, id, name, pinyin, py, number, photoid, "-1"});
            headCharList.add(headChar);

        }
        // The same cursor goes under both keys. headCharList gains one entry per written row,
        // headers included, so index i of the list lines up with row i of the cursor.
        contain.put("cursor", seeCursor);
        contain.put("searchCursor", seeCursor);
        contain.put("headCharList", headCharList);
        contain.put("curCount", curCount);
        return contain;

    }

    /**
     * 将常用联系人排序并加上字母或者#,插入到第一条
     *
     * @param sortList
     * @return Cursor
     */
    public Cursor sort1(List<SelectContact> sortList, List<String> headCharList) {
        // Sorts SelectContact items by full pinyin with a Chinese collator and writes a
        // seven-column cursor with "#" and letter header rows. It refills the caller's
        // headCharList in place and resets the static FHZIMUMap and ZIMUIndex.
        final Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
        Comparator<SelectContact> comparator = new Comparator<SelectContact>() {
            @Override
            public int compare(SelectContact entry1, SelectContact entry2) {
                return cmp.compare(entry1.contactPinyin, entry2.contactPinyin);
            }
        };
        Collections.sort(sortList, comparator);
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "display_name", "sort_key",
                "spy", "data1", "photo_id"});
        char topSpy = 'a';
        String contacttmpid = "";
        String contacttmpname = "";

        // A non-null list is cleared and refilled in place, which is how head characters reach the
        // caller. A null argument only gets a local list that the caller never sees.
        if (null == headCharList) {
            headCharList = new ArrayList<String>();
        } else {
            headCharList.clear();
        }
        if (null != FHZIMUMap) {
            FHZIMUMap.clear();
        } else {
            FHZIMUMap = new HashMap<String, Long>();
        }
        if (null != ZIMUIndex) {
            ZIMUIndex.clear();
        } else {
            ZIMUIndex = new HashMap<String, Integer>();
        }
        if (null != sortList && sortList.size() > 0) {
            SelectContact contactBean = sortList.get(0);
            // An empty pinyin counts as a non-letter start.
            if (contactBean.contactPinyin.length() == 0 || !Character.isLetter(contactBean.contactPinyin.toString().toCharArray()[0])) {
                // The "#" header takes index 0 in the cursor, in headCharList and in both maps.
                matrixCursor.addRow(new Object[]{ISNOTACONTACTID, ISNOTACONTACTID, "#", "#", "#", "#", null});
                ZIMUIndex.put("#", 0);
                FHZIMUMap.put("#", (long) 0);
                headCharList.add("#");
            }
        }
        for (int i = 0; i < sortList.size(); i++) {
            SelectContact contact = sortList.get(i);
            long id = contact.contact_id;
            String name = contact.conatactName;
            // 跳过与上一条id和姓名都相同的联系人
            if (!TextUtils.isEmpty(String.valueOf(id)) && !TextUtils.isEmpty(name)) {
                // Only consecutive items are compared, so a repeated id+name pair is skipped only
                // when it directly follows its twin. String.valueOf(long) is never empty, so only
                // the name check can disable this.
                if (String.valueOf(id).equals(contacttmpid) && name.equals(contacttmpname)) {
                    continue;
                } else {
                    contacttmpid = String.valueOf(id);
                    contacttmpname = name;
                }
            }

            String number = contact.contactNumber;
            int photoid = contact.photo_id;
            String pingyin = contact.contactPinyin;
            char[] pyChar = pingyin.toCharArray();
            String headChar = "";
            // Contacts without pinyin take the first digit of their number as the head character.
            // Such contacts get no letter header below.
            if (TextUtils.isEmpty(contact.contactPinyin)) {
                headChar = contact.contactNumber.substring(0, 1);
            } else {
                headChar = contact.contactPinyin.substring(0, 1).toUpperCase();
            }
            // A header is added only when the pinyin starts with a letter whose uppercase form
            // differs from the current topSpy. Digit-led contacts never change topSpy.
            if (pyChar.length > 0 && Character.isLetter(pyChar[0])) {
                if (topSpy != Character.toUpperCase(pyChar[0])) {
                    topSpy = Character.toUpperCase(pyChar[0]);
                    matrixCursor.addRow(new Object[]{ISNOTACONTACTID, ISNOTACONTACTID, name, pingyin, topSpy, number, photoid});
                    // For a lettered pinyin, headChar is the same uppercase letter as topSpy, so
                    // the id stored here is at once overwritten with the headCharList index.
                    FHZIMUMap.put(topSpy + "", id);
                    if (!TextUtils.isEmpty(headChar)) {
                        headCharList.add(headChar);
                    }
                    // Example: "#" header, a contact with pinyin "1", then "an" gives headCharList
                    // ["#","1","A"] when the A header is added, so "A" maps to 2, which is also
                    // that header's row in the cursor.
                    ZIMUIndex.put(headChar, headCharList.size() - 1);
                    FHZIMUMap.put(headChar, Long.parseLong((headCharList.size() - 1) + ""));

                }
            }
            if (!TextUtils.isEmpty(headChar)) {
                headCharList.add(headChar);
            }
            // The spy column of a real row holds the current topSpy (the last header letter, or
            // 'a' before any header), unlike sort, which writes the contact's own initial.
            matrixCursor.addRow(new Object[]{id, id, name, pingyin, topSpy, number, photoid});
        }
        return matrixCursor;
    }

    /**
     * 查询符合要求的联系人
     *
     * @param key 输入内容
     * @return Cursor 查询的的联系人结果
     */
    synchronized public Cursor queryCursorForSearch(String key, Cursor mCursor) {
        // Sorts each row of the input into one of several cursors, then merges them. Name
        // substring matches go first, with a "start,end" range. Pinyin syllable matches and number
        // matches follow, with isMatch positions or "-1". Header rows and contact id "-1" are
        // skipped, and null or empty input is returned as it is. key must not be null.
        Cursor cursor;
        String contactid = "-1";
        // Both key and name are lowercased, so name matching ignores case.
        key = key.toLowerCase();
        MatrixCursor mergCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "display_name", "sort_key",
                "data1", "photo_id", "position", "spy"});
        MatrixCursor contactCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "display_name", "sort_key",
                "data1", "photo_id", "position", "spy"});
        MatrixCursor numberCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "display_name", "sort_key",
                "data1", "photo_id", "position", "spy"});
        String pinYin;
        String positionTmp;
        String contains;
        if (null != mCursor && mCursor.getCount() > 0) {
            // The QueryContact flags choose the branch. Keys with Chinese or a symbol only match
            // names. Pinyin keys try the name, then syllables. Numeric keys try the name, then the
            // number. Other keys try the name only.
            boolean isMark = QueryContact.isContainFu(key);
            boolean containCn = QueryContact.containCn(key);
            boolean isPinYin = QueryContact.isPinYin(key);
            boolean isNumber = QueryContact.isNumeric(key);
            List<SearchBean> search = new ArrayList<SearchBean>();

            for (int i = 0; i < mCursor.getCount(); i++) {
                mCursor.moveToPosition(i);
                String id = mCursor.getString(mCursor.getColumnIndex("_id"));
                String contactid1 = mCursor.getString(mCursor
                        .getColumnIndex("contact_id"));
                String conatactName1 = mCursor.getString(mCursor
                        .getColumnIndex("display_name"));
                String pinYin1 = mCursor.getString(mCursor
                        .getColumnIndex("sort_key"));
                String contactNumber1 = mCursor.getString(mCursor
                        .getColumnIndex("data1"));
                String photoId = mCursor.getString(mCursor
                        .getColumnIndex("photo_id"));
                // Both id columns must parse as integers. This filter removes the sentinel header
                // rows and any contact_id of "-1".
                if (!contactid1.equals("-1") && (Integer.parseInt(id) != ISNOTACONTACTID)
                        && (Integer.parseInt(contactid1) != ISNOTACONTACTID)) {
                    search.add(new SearchBean(id, contactid1, conatactName1, pinYin1, contactNumber1, photoId));
                    String name = conatactName1.toLowerCase();
                    // sort_key is split on commas. The first entry goes into the sort_key column
                    // for name and number matches, and isMatch tries every entry.
                    String[] number_py = pinYin1.split(",");
                    char[] spychar = pinYin1.toCharArray();
                    if (!containCn && !isMark) {
                        if (isPinYin) {
                            if (name.contains(key)) {
                                pinYin = number_py[0];
                                char sp = spychar[0];
                                // The range is start inclusive, end exclusive. Example: name
                                // "zhang wei" and key "wei" give "6,9".
                                int start = name.indexOf(key);
                                int end = start + key.length();
                                contains = start + "," + end;
                                positionTmp = contains;
                                mergCursor.addRow(new Object[]{id,
                                        contactid1, conatactName1, pinYin, contactNumber1, photoId,
                                        positionTmp, sp});
                            } else {
                                // On success strings[0] is the matching pinyin entry and
                                // strings[2] lists the matched syllable indexes.
                                String[] strings = isMatch(key, pinYin1);
                                if (strings[1].equals("true")) {
                                    pinYin = strings[0];
                                    char sp = spychar[0];

                                    contactCursor.addRow(new Object[]{id,
                                            contactid1, conatactName1, pinYin, contactNumber1, photoId,
                                            strings[2], sp});
                                }
                            }

                        } else {
                            // temp turns off the generic name check below once the numeric branch
                            // has found a name match, so the row is not added twice.
                            boolean temp = true;
                            if (isNumber) {
                                if (name.contains(key)) {
                                    // contactid holds the last id added by this branch.
                                    // Consecutive rows of one contact (one per number) add a name
                                    // match only once.
                                    if (!contactid.equals(id)) {
                                        contactid = id;
                                        int start = name.indexOf(key);
                                        int end = start + key.length();
                                        contains = start + "," + end;
                                        positionTmp = contains;
                                        pinYin = number_py[0];
                                        char sp = spychar[0];

                                        mergCursor.addRow(new Object[]{id,
                                                contactid1, conatactName1, pinYin, contactNumber1, photoId,
                                                positionTmp, sp});
                                    }
                                    temp = false;
                                } else {
                                    // Number matches store position "-1", because no range inside
                                    // the name applies.
                                    if (contactNumber1.contains(key)) {
                                        contactid = id;
                                        positionTmp = "-1";
                                        pinYin = number_py[0];
                                        char sp = spychar[0];

                                        contactCursor.addRow(new Object[]{id,
                                                contactid1, conatactName1, pinYin, contactNumber1, photoId,
                                                positionTmp, sp});

                                    }
                                }

                            }
                            // For numeric keys this can only repeat a name check that already
                            // failed, so in effect it serves keys that are neither pinyin nor
                            // numeric.
                            if (temp) {
                                if (name.contains(key)) {
                                    int start = name.indexOf(key);
                                    int end = start + key.length();
                                    contains = start + "," + end;
                                    positionTmp = contains;
                                    pinYin = number_py[0];
                                    char sp = spychar[0];

                                    mergCursor.addRow(new Object[]{id,
                                            contactid1, conatactName1, pinYin, contactNumber1, photoId,
                                            positionTmp, sp});
                                }
                            }
                        }
                    } else {
                        // Keys containing Chinese or a symbol are matched only as a substring of
                        // the lowercased name.
                        if (name.contains(key)) {
                            int start = name.indexOf(key);
                            int end = start + key.length();
                            contains = start + "," + end;
                            positionTmp = contains;
                            pinYin = number_py[0];
                            char sp = spychar[0];

                            mergCursor.addRow(new Object[]{id, contactid1,
                                    conatactName1, pinYin, contactNumber1, photoId, positionTmp, sp});
                        }
                    }
                }
            }

            // The MergeCursor order fixes the display order: name matches first, pinyin and number
            // matches last.
            Cursor[] c = new Cursor[]{mergCursor, numberCursor, contactCursor};

            mergCursor.close();
            contactCursor.close();
            numberCursor.close();
            cursor = new MergeCursor(c);
        } else {
            // With a null or empty input cursor no search is done and that cursor, possibly null,
            // is returned.
            cursor = mCursor;
        }

        return cursor;

    }

    /**
     * 按拼音逐个音节匹配输入内容
     *
     * @param key 输入内容
     * @return 匹配成功返回{拼音, "true", 命中的音节下标}，否则返回{" ", "false"}
     */
    private String[] isMatch(String key, String pingyin) {
        // For each comma-separated pinyin entry, the entry is split into space-separated syllables
        // and key characters are consumed in order. Each syllable takes key characters as long as
        // they match its next leading letter, then matching moves to the next syllable. Example:
        // key "zw" against "zhang wei": "zhang" takes 'z', 'w' fails there, "wei" takes 'w',
        // giving {"zhang wei","true","0,1"}. Double spaces are collapsed once first, so empty
        // syllables are less likely.
        String[] py = pingyin.replaceAll("  ", " ").split(",");
        int count = key.length();
        String[] list = null;
        for (int i = 0; i < py.length; i++) {
            int start = 0;

            StringBuffer position = new StringBuffer();
            int index = -1;
            String temp = py[i];
            String[] tempindex = temp.split(" ");
            // Matching need not start at the first syllable. Example: key "wei" fails on "zhang"
            // and is fully taken by "wei", giving "1".
            for (int m = 0; m < tempindex.length; m++) {
                String fuhao = tempindex[m];
                for (int j = start; j < count; j++) {
                    int c = j + 1;
                    String c1 = key.substring(j, c);
                    if (fuhao.startsWith(c1)) {
                        start++;
                        fuhao = fuhao.substring(1, fuhao.length());
                        // A syllable index is recorded once, the first time it takes a key
                        // character, and the list keeps a trailing comma that is removed on
                        // success.
                        if (index != m) {
                            position.append(m + ",");
                            index = m;
                        }
                    } else {
                        break;
                    }
                }
            }
            // Success means every key character was taken. Only the first matching comma entry is
            // returned.
            if (start == count) {
                String positionTmp1 = position.toString();
                String positionTmp = positionTmp1.substring(0, positionTmp1.length() - 1);
                list = new String[]{py[i], "true", positionTmp};
                return list;

            }

        }
        // The failure array has two elements, so callers read index 2 only after checking that
        // index 1 is "true".
        list = new String[]{" ", "false"};
        return list;
    }

    /*
     * 读取源联系人信息，保存到本地信息表中， 并构建MatrixCursor供系统联系人界面使用(Cursor类型)
     */
    synchronized public Map<String, Object> queryAllInContactsTableForLogin(Context context) {
        // Works like queryAllInContactsTable, but always rereads the provider regardless of the
        // cache. It also passes each row, with its raw number, to
        // ContactUtil.updateContactNumberAndFuHaoRelation before building the table through sort.
        Map<String, Object> contain = new HashMap<String, Object>();
        // 初始化HashMap，将用来存储通讯录中数据
        HashMap<String, Object[]> contactsIdNumberMap = new HashMap<String, Object[]>();
        HashMap<String, Object[]> contactsIdForNumberMap = new HashMap<String, Object[]>();
        contactsTableMatrixCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "display_name", "sort_key",
                "spy", "data1", "photo_id", "num_pinyin",
                "pinyin_header"});
        String sortOrder = Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
        String[] project = {
                Phone.CONTACT_ID,
                Phone.DISPLAY_NAME,
                Phone.DATA,
                Phone.PHOTO_ID,
                Phone.SORT_KEY_PRIMARY
        };
        Cursor mCursor = context.getContentResolver().query(Phone.CONTENT_URI, project, null, null, sortOrder);
        if (mCursor != null && mCursor.getCount() != 0) {
            isNoneContact = false;
            ArrayList<ContactBean> sortList = new ArrayList<ContactBean>();
            FuHaoDBContentResolver mFuHaoDBContentResolver = new FuHaoDBContentResolver(
                    context);
            // The number-to-name map and the sub-number list are fetched once and shared by every
            // row's update call, while a new FuHaoDao is created per row.
            HashMap<String, String> isNumberRelationFuhaoMap = mFuHaoDBContentResolver.getNumberDefaultDataForSync();
            ArrayList<ViceNumberInfo> localViceNumberlist = ViceNumberProvider.getViceNumbers(context, 1);
            for (int i = 0; i < mCursor.getCount(); i++) {
                mCursor.moveToPosition(i);
                ContactBean contact = new ContactBean();
                String id = mCursor.getString(mCursor.getColumnIndex(Phone.CONTACT_ID));
                contact.contactId = id;
                String name = mCursor.getString(mCursor.getColumnIndex(Phone.DISPLAY_NAME));
                contact.name = name;
                int photoId = mCursor.getInt(mCursor.getColumnIndex(Phone.PHOTO_ID));
                contact.photoId = photoId;
                String number = mCursor.getString(mCursor.getColumnIndex(Phone.DATA));
                //#输入联系人，更新联系人
                ContactUtil.updateContactNumberAndFuHaoRelation(number, id, context, new FuHaoDao(context), isNumberRelationFuhaoMap, localViceNumberlist, name);
                // The update call above gets the provider's raw number. Only the table and the
                // lookup maps use the value returned by getNumber.
                number = ContactUtil.getNumber(number);

                String sort_key = "";
                // Only a null name is filtered here. An empty name is handed to chinese2pinyin and
                // kept only if that yields a non-empty result.
                if (null != name) sort_key = contact.chinese2pinyin(name);
                if (null != sort_key && sort_key.length() >= 1) {
                    String py = sort_key.substring(0, 1);
                    contact.spy = py;
                    contact.pingyin = sort_key;
                    contact.number = number;
                    sortList.add(contact);
                    contactsIdNumberMap.put(number, new Object[]{id, name, photoId, sort_key});
                    contactsIdForNumberMap.put(id, new Object[]{number, name, photoId, sort_key});
                }
            }
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            GlobalData.contactsIdNumberMap = contactsIdNumberMap;
            GlobalData.contactsIdForNumberMap = contactsIdForNumberMap;
            contactsTableMatrixCursor = (MatrixCursor) sort(sortList);
            contain.put("cursor", contactsTableMatrixCursor);
            // 内存优化
            Hanzi2Duoyin.releaseMap();
        } else {
            isNoneContact = true;
            contain = new HashMap<String, Object>();
        }
        return contain;
    }

    /**
     * 查询rawcontact表中的contactids
     * <param name="context">上下文对象</param>
     * <param name="contactIds">数据id</param>
     */
    public static String getRawContactId(Context context, String contactIds) {
        // contactIds is placed verbatim after " in " in the selection, so it must already be a
        // parenthesized list such as "(5,7)". The raw contact _IDs found are returned in the same
        // form, for example "(8,9)", or "" when the input is empty or nothing matches.
        StringBuilder raw_CONTACTS_WHERE = new StringBuilder();
        if (contactIds.length() == 0) {
            return "";
        }
        // 过滤条件：CONTACT_ID在给定的ID列表中
        raw_CONTACTS_WHERE.append(RawContacts.CONTACT_ID).append(" in ").append(contactIds);
        String[] project = {
                RawContacts._ID
        };

        Cursor rawcontactCursor = context.getContentResolver().query(RawContacts.CONTENT_URI,
                project, raw_CONTACTS_WHERE.toString(), null, null);
        if (rawcontactCursor != null && rawcontactCursor.getCount() != 0) {
            String rawcontacts = "";
            while (rawcontactCursor.moveToNext()) {
                rawcontacts += rawcontactCursor.getString(0) + ",";
            }
            // Strips the trailing comma left by the loop and wraps the ids in parentheses for
            // reuse in another " in " clause.
            rawcontacts = "(" + rawcontacts.substring(0, rawcontacts.length() - 1) + ")";
            rawcontactCursor.close();
            return rawcontacts;
        } else {
            return "";
        }
    }


    public static void removeAllContact(Context context, String rawContactIds) {
        // Deletes raw contacts whose _ID is in rawContactIds, a parenthesized list such as
        // getRawContactId returns. The caller_is_syncadapter query parameter is appended to the
        // raw contacts URI before the delete.
        String uri = RawContacts.CONTENT_URI.toString() + "?caller_is_syncadapter = true";
        Uri contactUri = Uri.parse(uri);
        context.getContentResolver().delete(contactUri, RawContacts._ID + " in " + rawContactIds, null);
    }

    synchronized public ArrayList<SelectContact> queryCursorForSearch(String key, ArrayList<SelectContact> mCursor) {

        // List version of the search. Matching items go to contactList (name or number) or
        // numberList (pinyin syllables), each contact id once. colorIndex is set on the shared
        // item objects, and the merged result is sorted by contactPinyin. An empty key or empty
        // list returns the input items in a new list.
        ArrayList<SelectContact> cursor;
        // 已加入结果的联系人id，以":"分隔并包围
        String contactid = ":";
        // contactid collects added ids as ":id:" pieces, so ":12:" cannot match inside ":112:".
        // Example: after adding 5 and 12 it reads ":5:12:".
        key = key.toLowerCase();
        ArrayList<SelectContact> mergeList = new ArrayList<SelectContact>();
        ArrayList<SelectContact> contactList = new ArrayList<SelectContact>();
        ArrayList<SelectContact> numberList = new ArrayList<SelectContact>();
        String pinYin;
        String contains;
        if (null != mCursor && mCursor.size() > 0 && !TextUtils.isEmpty(key)) {
            boolean isMark = QueryContact.isContainFu(key);
            boolean containCn = QueryContact.containCn(key);
            boolean isPinYin = QueryContact.isPinYin(key);
            boolean isNumber = QueryContact.isNumeric(key);
            for (int i = 0, max_size = mCursor.size(); i < max_size; i++) {
                SelectContact contactBean = mCursor.get(i);
                // id and contactid1 hold the same value. The filter below drops the "-1" id and
                // the sentinel header id.
                String id = contactBean.contact_id + "";
                String contactid1 = contactBean.contact_id + "";
                if (!contactid1.equals("-1") && (!id.equals(ISNOTACONTACTID + "")) && !contactid1.equals(ISNOTACONTACTID + "")) {
                    String conatactName1 = contactBean.conatactName;
                    String pinYin1 = contactBean.contactPinyin;
                    String contactNumber1 = contactBean.contactNumber;
                    String name = conatactName1.toLowerCase();
                    String[] number_py = pinYin1.split(",");
                    if (!containCn && !isMark) {
                        if (isPinYin) {
                            if (name.contains(key)) {
                                pinYin = number_py[0];
                                int start = name.indexOf(key);
                                int end = start + key.length();
                                contains = start + "," + end;
                                // colorIndex is written on the shared SelectContact before the
                                // duplicate check, so it changes even when the contact is not
                                // added again.
                                contactBean.colorIndex = contains;
                                if (!contactid.contains(":" + contactid1 + ":") || Integer.parseInt(contactid1) == ISNOTACONTACTID) {
                                    contactid += contactid1 + ":";
                                    contactList.add(contactBean);
                                }

                            } else {
                                String[] strings = isMatch(key, pinYin1);
                                if (strings[1].equals("true")) {
                                    pinYin = strings[0];
                                    contactBean.colorIndex = strings[2];
                                    if (!contactid.contains(":" + contactid1 + ":") || Integer.parseInt(contactid1) == ISNOTACONTACTID) {
                                        contactid += contactid1 + ":";
                                        numberList.add(contactBean);
                                    }
                                }
                            }

                        } else {
                            if (isNumber) {
                                if (name.contains(key)) {
                                    int start = name.indexOf(key);
                                    int end = start + key.length();
                                    contains = start + "," + end;
                                    pinYin = number_py[0];
                                    contactBean.colorIndex = contains;

                                    if (!contactid.contains(":" + contactid1 + ":") || Integer.parseInt(contactid1) == ISNOTACONTACTID) {
                                        contactid += contactid1 + ":";
                                        contactList.add(contactBean);
                                    }

                                } else {
                                    if (contactNumber1.contains(key)) {
                                        // Number matches get "0,0" as colorIndex, an empty range
                                        // on the name.
                                        contactBean.colorIndex = "0,0";
                                        pinYin = number_py[0];
                                        if (!contactid.contains(":" + contactid1 + ":") || Integer.parseInt(contactid1) == ISNOTACONTACTID) {
                                            contactid += contactid1 + ":";
                                            contactList.add(contactBean);
                                        }

                                    }
                                }

                            } else {
                                if (name.contains(key)) {
                                    int start = name.indexOf(key);
                                    int end = start + key.length();
                                    contains = start + "," + end;
                                    contactBean.colorIndex = contains;
                                    pinYin = number_py[0];
                                    if (!contactid.contains(":" + contactid1 + ":") || Integer.parseInt(contactid1) == ISNOTACONTACTID) {
                                        contactid += contactid1 + ":";
                                        contactList.add(contactBean);
                                    }
                                }
                            }
                        }
                    } else {
                        if (name.contains(key)) {
                            int start = name.indexOf(key);
                            int end = start + key.length();
                            contains = start + "," + end;
                            contactBean.colorIndex = contains;
                            pinYin = number_py[0];
                            if (!contactid.contains(":" + contactid1 + ":") || Integer.parseInt(contactid1) == ISNOTACONTACTID) {
                                contactid += contactid1 + ":";
                                contactList.add(contactBean);
                            }
                        }
                    }
                }
            }
            // Because the merged list is then sorted by pinyin, the name-first grouping survives
            // only among items with equal pinyin, since the sort is stable.
            mergeList.addAll(contactList);
            mergeList.addAll(numberList);
            final Comparator<Object> cmp = Collator.getInstance(java.util.Locale.CHINA);
            Comparator<SelectContact> comparator = new Comparator<SelectContact>() {
                @Override
                public int compare(SelectContact par1, SelectContact par2) {
                    return cmp.compare(par1.contactPinyin, par2.contactPinyin);//ascending order
                }
            };
            Collections.sort(mergeList, comparator);

            cursor = mergeList;
        } else {
            mergeList.addAll(mCursor);
            cursor = mergeList;
        }
        return cursor;

    }

    /**
     * 查询所有群组联系人ID
     *
     * @param context Context
     * @return 以逗号分隔的联系人ID字符串，无结果时为空串
     */
    public String GetContactIDsByIDS(Context context) {
        // Returns the ids of contacts with a group membership in any group that is not deleted, as
        // ",3,7," with leading and trailing commas. That lets callers test ",id," as
        // queryContactByContactIDs does. A contact in two groups appears twice. The method returns
        // "" when there are no groups or no members.
        String ids = "";
        String CONTACTS_ID = "";
        String contactId = "";
        ids = getGroupInfo(context);
        // getGroupInfo returns a parenthesized list such as "(1,4)", which is placed directly
        // after " in " against DATA1.
        if (ids != null && ids.length() >= 1) {
            // 所查询的列
            String[] RAW_PROJECTION = {
                    ContactsContract.Data.CONTACT_ID,
            };
            // 查询过滤条件
            String RAW_CONTACTS_WHERE = ContactsContract.Data.DATA1 + " in "
                    + ids +
                    " and " + ContactsContract.Data.MIMETYPE + "="
                    + "'vnd.android.cursor.item/group_membership'";
            Cursor ids_cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    RAW_PROJECTION,
                    RAW_CONTACTS_WHERE,
                    null, ContactsContract.Data.DATA1 + " asc");
            if (ids_cursor != null && ids_cursor.getCount() >= 1) {
                while (ids_cursor.moveToNext()) {
                    contactId = ids_cursor.getString(ids_cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                    CONTACTS_ID = CONTACTS_ID + contactId + ",";
                }
                if (ids_cursor != null && !ids_cursor.isClosed()) {
                    ids_cursor.close();
                }
                // The leading comma is prepended here, and the loop already left a trailing one.
                return CONTACTS_ID.length() < 1 ? "" : ("," + CONTACTS_ID);
            }
        }
        return "";
    }

    private String getGroupInfo(Context context) {
        String ids = "";
        //查询所有组信息
        String[] projection = new String[]{ContactsContract.Groups._ID};
        // Only groups whose DELETED flag is 0 are listed.
        String selection = ContactsContract.Groups.DELETED + "=? ";
        String[] selectionArgs = new String[]{String.valueOf(0)};
        //查询所有未删除的组
        Cursor cursorG = context.getContentResolver().query(
                ContactsContract.Groups.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null);
        if (cursorG != null && cursorG.getCount() >= 1) {
            String groupId = null;
            while (cursorG.moveToNext()) {
                groupId = cursorG.getString(cursorG.getColumnIndex(ContactsContract.Groups._ID));
                ids = ids + groupId + ",";
            }
            if (cursorG != null && !cursorG.isClosed()) {
                cursorG.close();
            }
            if (ids.length() < 1) {
                ids = "";
            } else {
                // Example: groups 1 and 4 give "(1,4)". It stays "" when the cursor is null or
                // empty.
                ids = "(" + ids.substring(0, ids.length() - 1) + ")";
            }
        }
        return ids;
    }

    /**
     * 取出联系人数据库中所在群组不属于任何一个群组的人
     */

    synchronized public Map<String, Object> queryContactByContactIDsNotIn(Context mcontext, String ids) {
        // 初始化HashMap，将用来存储通讯录中数据
        List<String> headCharList = new ArrayList<String>();
        // Keeps the rows of the cached table whose id is not in ids, a ",a,b," list such as
        // GetContactIDsByIDS returns. Header rows carry the sentinel id, so they normally pass
        // this filter. searchCursor gets every kept row, while seeCursor, headCharList and
        // curCount get only the first row of each run of equal ids.
        Map<String, Object> contain = new HashMap<String, Object>();
        // The shared cache is read directly, and it is reloaded when it is null or has no rows.
        Cursor mCursor = contactsTableMatrixCursor;
        int curCount = 0;
        String id;
        String name;
        String pinyin;
        String py;
        String number;
        String headChar = "";
        // 初始化MatrixCursor，将用来存储系统联系人界面所需要数据
        MatrixCursor seeCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "display_name", "sort_key",
                "spy", "data1", "photo_id", "position"});
        MatrixCursor searchCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "display_name", "sort_key",
                "spy", "data1", "photo_id", "position"});
        // 如果本地表中没有数据，重新读取contactsTableMatrixCursor
        if (null == mCursor || !mCursor.moveToFirst()) {
            queryAllInContactsTable(mcontext);
            mCursor = contactsTableMatrixCursor;
        }
        if (mCursor != null && mCursor.getCount() != 0) {
            int count = mCursor.getCount();
            // The extra comma lets the last id in the list match the ",id," test. Example: ids
            // ",3,7," becomes ",3,7,,", and ",7," is found.
            String conditionId = ids + ",";
            String preId = "";
            // 将查询到的结构遍历，找出符合条件的赋给MatrixCursor
            for (int i = 0; i < count; i++) {
                mCursor.moveToPosition(i);
                id = mCursor.getString(mCursor.getColumnIndex("_id"));
                name = mCursor.getString(mCursor.getColumnIndex("display_name"));
                pinyin = mCursor.getString(mCursor.getColumnIndex("sort_key"));
                py = mCursor.getString(mCursor.getColumnIndex("spy"));
                number = mCursor.getString(mCursor.getColumnIndex("data1"));
                int photoid = mCursor.getInt(mCursor.getColumnIndex("photo_id"));
                // 符合条件的MatrixCursor
                if (!conditionId.contains("," + id + ",")) {
                    searchCursor.addRow(new Object[]{id, id, name, pinyin, py, number, photoid, "-1"});
                    // preId collapses only consecutive rows of one contact, which the loader
                    // produces for contacts with several numbers.
                    if (!id.equals(preId)) {
                        curCount++;
                        // 记录该联系人的首字母
                        headChar = "";
                        if (pinyin != null && pinyin.length() > 0) {
                            headChar = pinyin.substring(0, 1).toUpperCase();
                        }
                        seeCursor.addRow(new Object[]{id, id, name, pinyin, py, number, photoid, "-1"});
                        headCharList.add(headChar);
                        preId = id;
                    }

                }
            }
            contain.put("cursor", seeCursor);
            contain.put("searchCursor", searchCursor);
            contain.put("headCharList", headCharList);
            contain.put("curCount", curCount);
        } else {
            contain.put("cursor", seeCursor);
            contain.put("searchCursor", searchCursor);
            contain.put("headCharList", headCharList);
        }
        return contain;
    }

    /**
     * 查询出联系人数据库中所在群组属于某一个群组的人
     */
    synchronized public Map<String, Object> queryContactByContactIDs(Context mcontext, String ids) {
        // Mirror of queryContactByContactIDsNotIn that keeps only rows whose id is in ids. Header
        // rows drop out, since the list holds real contact ids. Here the cache is reloaded only
        // when it is null, not when it is empty.
        String conditionId = ids + ",";
        // 初始化HashMap，将用来存储通讯录中数据
        List<String> headCharList = new ArrayList<String>();
        Map<String, Object> contain = new HashMap<String, Object>();
        Cursor mCursor = contactsTableMatrixCursor;
        int curCount = 0;
        String preId = "";
        // 初始化MatrixCursor，将用来存储系统联系人界面所需要数据
        MatrixCursor seeCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "display_name", "sort_key",
                "spy", "data1", "photo_id", "position"});
        MatrixCursor searchCursor = new MatrixCursor(new String[]{
                "_id", "contact_id", "display_name", "sort_key",
                "spy", "data1", "photo_id", "position"});
        // 如果本地表中没有数据，重新读取contactsTableMatrixCursor
        if (null == mCursor) {
            queryAllInContactsTable(mcontext);
            mCursor = contactsTableMatrixCursor;
        }
        // As in the NotIn variant, an empty table gives the three collections but no "curCount"
        // entry.
        if (mCursor != null && mCursor.getCount() != 0) {
            int count = mCursor.getCount();
            // 将查询到的结构遍历，找出符合条件的赋给MatrixCursor
            for (int i = 0; i < count; i++) {
                mCursor.moveToPosition(i);
                String id = mCursor.getString(mCursor.getColumnIndex("_id"));
                String name = mCursor.getString(mCursor.getColumnIndex("display_name"));
                String pinyin = mCursor.getString(mCursor.getColumnIndex("sort_key"));
                String py = mCursor.getString(mCursor.getColumnIndex("spy"));
                String number = mCursor.getString(mCursor.getColumnIndex("data1"));
                int photoid = mCursor.getInt(mCursor.getColumnIndex("photo_id"));
                // 符合条件的MatrixCursor
                if (conditionId.contains("," + id + ",")) {
                    // searchCursor keeps every number row of a matching contact, while seeCursor
                    // keeps one row per run of equal ids.
                    searchCursor.addRow(new Object[]{id, id, name, pinyin, py, number, photoid, "-1"});
                    if (!id.equals(preId)) {
                        curCount++;
                        // 记录该联系人的首字母
                        String headChar = "";
                        if (pinyin != null && pinyin.length() > 0) {
                            headChar = pinyin.substring(0, 1).toUpperCase();
                        }
                        seeCursor.addRow(new Object[]{id, id, name, pinyin, py, number, photoid, "-1"});
                        headCharList.add(headChar);
                        preId = id;
                    }
                }
            }
            contain.put("cursor", seeCursor);
            contain.put("searchCursor", searchCursor);
            contain.put("headCharList", headCharList);
            contain.put("curCount", curCount);
        } else {
            contain.put("cursor", seeCursor);
            contain.put("searchCursor", searchCursor);
            contain.put("headCharList", headCharList);
        }
        return contain;
    }

    /**
     * 同步联系人的信息接口
     * <param name="context">上下文对象</param>
     */
    public void synchronizedContactInfo(Context context) {
        // Rereads all Phone rows and hands each to
        // ContactUtil.updateContactNumberAndFuHaoRelation, then runs deleteFuHaoByCalling("0")
        // once after the loop. Nothing is done when the query gives a null cursor or no rows, and
        // the cached table is not touched.
        String sortOrder = Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
        String[] project = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.DATA, Phone.PHOTO_ID, Phone.SORT_KEY_PRIMARY};
        Cursor mCursor = context.getContentResolver().query(Phone.CONTENT_URI, project, null, null, sortOrder);

        if (mCursor != null && mCursor.getCount() != 0) {
            // 用于联系人更新时使用
            FuHaoDBContentResolver mFuHaoDBContentResolver = new FuHaoDBContentResolver(context);
            //获取所有号码和复号名称对应map<String, String>
            HashMap<String, String> isNumberRelationFuhaoMap = mFuHaoDBContentResolver.getNumberDefaultDataForSync();
            //本地所有副号码
            ArrayList<ViceNumberInfo> localViceNumberlist = ViceNumberProvider.getViceNumbers(context, 1);
            // Every row, including each extra number of one contact, gets its own update call, and
            // the map and sub-number list are shared across calls.
            for (int i = 0; i < mCursor.getCount(); i++) {
                mCursor.moveToPosition(i);
                String id = mCursor.getString(mCursor.getColumnIndex(Phone.CONTACT_ID));
                String number = mCursor.getString(mCursor.getColumnIndex(Phone.DATA));
                String name = mCursor.getString(mCursor.getColumnIndex(Phone.DISPLAY_NAME));
                // 联系人更新至复号数据表
                ContactUtil.updateContactNumberAndFuHaoRelation(number, id, context, new FuHaoDao(context), isNumberRelationFuhaoMap, localViceNumberlist, name);
            }
            // 删除calling为"0"的复号记录
            mFuHaoDBContentResolver.deleteFuHaoByCalling("0");
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }

    /**
     * 获取联系人全部群组信息
     *
     * @param mcontext Context
     */
    public List<GroupBean> queryAllGroups(Context mcontext) {
        // Builds the group list in a fixed order: "-2" (all contacts, with no count set), then one
        // entry per NumberNameProvider item, then "-1" for ungrouped contacts. Example: two
        // numbers give ids [-2, first CallingID, second CallingID, -1].
        List<GroupBean> list = new ArrayList<GroupBean>();

        GroupBean all = new GroupBean();
        all.setGroupId("-2");
        all.setGroupName("全部联系人");

        list.add(all);

        ArrayList<ViceNumberInfo> viceNumberInfoList = NumberNameProvider.query(mcontext);

        FuHaoDBContentResolver mFuHaoDBContentResolver = new FuHaoDBContentResolver(
                mcontext);
        int count = viceNumberInfoList.size();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                GroupBean gb = new GroupBean();
                ViceNumberInfo viceNumberInfo = viceNumberInfoList.get(i);
                gb.setGroupId(viceNumberInfo.CallingID);
                // As in getFuhaoInfoById, the list position chooses the label: index 0 is "主号"
                // plus its number, and later entries add their CallingID before the number.
                if (i > 0) {
                    gb.setGroupName("副号" + viceNumberInfoList.get(i).CallingID + " " + viceNumberInfoList.get(i).Number);
                } else {
                    gb.setGroupName("主号 " + viceNumberInfoList.get(i).Number);
                }
                Cursor fuHaoCursorlist = mFuHaoDBContentResolver.queryFuHaoByCallingIdOfContartAndStranger(viceNumberInfoList.get(i).CallingID);
                if (fuHaoCursorlist != null) {
                    gb.setGroupCount(String.valueOf(fuHaoCursorlist.getCount()));
                } else {
                    gb.setGroupCount("0");
                }
                list.add(gb);
                // The count cursor is closed once its count has been read.
                if (fuHaoCursorlist != null && ! fuHaoCursorlist.isClosed()){
                    fuHaoCursorlist.close();
                }
            }
        }

        GroupBean gg1 = new GroupBean();
        gg1.setGroupId("-1");
        gg1.setGroupName("未分组联系人");
        ContactGroupProvider contactGroupProvider = new ContactGroupProvider(mcontext);
        //更新一次复号联系人表，防止直接到发送界面时联系人为空
        contactGroupProvider.refreshFuhaoTable();
        // The ungrouped count is the row count of the "cursor" entry from
        // fuhaoContactsNotIn(null), read after the refresh.
        Cursor cur = (Cursor) contactGroupProvider.fuhaoContactsNotIn(null).get("cursor");
        gg1.setGroupCount(String.valueOf(cur.getCount()));

        list.add(gg1);

        return list;
    }
}
