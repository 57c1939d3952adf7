/*
 * Loads the device's phone contacts from the Contacts provider into a static, pinyin-sorted
 * MatrixCursor and serves filtered views of that shared snapshot. queryAllInContactsTable fills
 * contactsTableMatrixCursor and reuses it while it is non-empty, and refreshContact clears it so
 * the next load queries the provider again. queryContactForSee, queryContactByContactIDs and
 * queryContactByContactIDsNotIn walk the snapshot, collapse adjacent rows of one contact, and
 * return a Map with a display cursor, a search cursor, head letters and a count. The two
 * queryCursorForSearch overloads match typed text against names, pinyin and numbers and record
 * highlight positions. The rest builds group lists from system contact groups or vice-number
 * records, counts members, and builds "(id,id)" strings for raw-contact lookup and deletion.
 */
package com.cmcc.numberportable.contactProvider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.numberportable.Adapter.AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.util.ContactUtil;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.util.LoadImageUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactInfoProvider {
	/**
	 * Shared snapshot for every instance, with one row per phone number and the columns built in
	 * sort(). Null means nothing is loaded yet. A non-null but empty cursor is left here when the
	 * provider returned no phones.
	 */
	public static MatrixCursor contactsTableMatrixCursor = null;
	public static int allContact = 0;//通讯录所有联系人个数

	/**
	 * Set only by queryAllInContactsTable: true when the Phone query returned null or no rows,
	 * false after a successful load.
	 */
	public static boolean isNoneContact = false;
	
	/**
	 * Call before the next query so that queryAllInContactsTable reads the provider again. It also
	 * clears the image and number caches that were filled alongside the snapshot.
	 */
	public  static void refreshContact(){
		contactsTableMatrixCursor =null;		
		LoadImageUtil.clearMap();

		GlobalData.contactsIdNumberMap.clear();
	}
	/**
	 * 根据查询条件进行查询
	 * 
	 * @param context
	 * @param mCursor
	 * @return Map {"cursor":MatrixCursor查询联系人cursor,"searchCursor":MatrixCursor查询结果cursor,
	 *         "headCharList":{@linkList<@linkString>}头字母列表 }
	 */
	public synchronized Map<String, Object> queryContactForSee(Context context,
			Cursor mCursor) {
		int curCount = 0;
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> contain = new HashMap<String, Object>();
		MatrixCursor matrixCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" });
		// A null or empty input cursor is replaced by the shared snapshot, which is loaded first
		// if needed. An empty provider leaves an empty snapshot, so the loop below adds nothing.
		if(mCursor == null)
		{
			queryAllInContactsTable( context);
			mCursor = contactsTableMatrixCursor;
		}
		if(!mCursor.moveToFirst()){
			queryAllInContactsTable( context);
			mCursor = contactsTableMatrixCursor;
		}		
		
		
		// Tracks the last kept id and name. A row with the same id and name as the previous kept
		// row is a second number of the same contact and is skipped. Rows with an empty id or name
		// are never skipped and do not update the tracker.
		String contactID="",contactName = "";
	
		for (int j = 0; j < mCursor.getCount(); j++) {
			mCursor.moveToPosition(j);
			String tempID = mCursor.getString(mCursor.getColumnIndex("_id"));
			String tempName = mCursor.getString(mCursor.getColumnIndex("display_name"));
			if(!TextUtils.isEmpty(tempID) && !TextUtils.isEmpty(tempName))
			{
				if(contactID.equals(tempID) && contactName.equals(tempName))
					continue;
				else
				{
					contactID = tempID;
					contactName = tempName;
				}
			}
			curCount++;
			String id = mCursor.getString(mCursor.getColumnIndex("_id"));
			String name = mCursor.getString(mCursor.getColumnIndex("display_name"));
			// In the snapshot, "sort_key" holds the full pinyin and "spy" holds the value written
			// by sort(). The head letter is the uppercased first character of the pinyin, e.g.
			// "zhang san" gives "Z". A missing sort_key gives "".
			String sortKey = mCursor.getString(mCursor.getColumnIndex("sort_key"));
			String spy = mCursor.getString(mCursor.getColumnIndex("spy"));
			String headChar = "";
			if (sortKey != null && sortKey.length() > 0) {
				headChar = sortKey.substring(0, 1).toUpperCase();
			}
			String data1 = mCursor.getString(mCursor.getColumnIndex("data1"));
			int photo_id = mCursor.getInt(mCursor.getColumnIndex("photo_id"));
			// The "position" column is "-1" here. The search methods write "start,end" or index
			// lists into a column with the same name.
			matrixCursor.addRow(new Object[] { id, id, name, sortKey, spy,
					data1, photo_id, "-1" });
			headCharList.add(headChar);
		
		}
		
		contain.put("cursor", matrixCursor);
		// "searchCursor" is the cursor that was actually walked, with all its rows including
		// duplicates. "cursor" holds only the deduplicated rows, and curCount equals its row
		// count.
		contain.put("searchCursor", mCursor);
		contain.put("headCharList", headCharList);
		contain.put("curCount", curCount);
		return contain;
	}

	/**
	 * Returns the uppercased input when it is exactly one ASCII letter, and "#" otherwise. For
	 * example, "b" gives "B", while "ab" or "1" gives "#".
	 */
	public String getAlpha(String str) {
		String ZIMU[] = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
				"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
				"Y", "Z" };
		String alpha = "#";
		String tt = str.toUpperCase();
		for (String zi : ZIMU) {
			if (zi.equals(tt)) {
				alpha = zi;
				return alpha;
			}
		}
		return alpha;
	}

	/**
	 * 查询不在 contactIDs中的联系人
	 * 
	 * @param context
	 * @param contactIDs
	 * @return
	 */
	public synchronized Map<String, Object> queryContactByContactIDsNotIn(
			Context context, String contactIDs) {
		// Keeps the snapshot rows whose _id is not listed in contactIDs. The list is
		// comma-separated with a leading comma (",3,7" or ",3,7,"). A trailing comma is added
		// before the test, so ",3,7" becomes ",3,7,", which contains ",7," but not ",17,". Without
		// a leading comma, the first id in the list would never match.
		int curCount = 0;
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> contain = new HashMap<String, Object>();
		Cursor mCursor = contactsTableMatrixCursor;

		// _id,contact_id,display_name,sort_key,spy,data1,photo_id是必有字段
		MatrixCursor seeCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" });

		MatrixCursor searchCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" });

		// Unlike queryContactByContactIDs, this reloads the snapshot both when it is null and when
		// it is empty.
		if (mCursor == null || !mCursor.moveToFirst())
		{
			queryAllInContactsTable( context);
			mCursor = contactsTableMatrixCursor;
		}

		// This early return has no "curCount" entry, so get("curCount") yields null on this path.
		if (mCursor == null || mCursor.getCount() == 0)
		{
			contain.put("cursor", seeCursor);
			contain.put("searchCursor", searchCursor);
			contain.put("headCharList", headCharList);
			return contain;
		}

		int count = mCursor.getCount();
		String contactID = "";
		for (int i = 0; i < count; i++) {
			mCursor.moveToPosition(i);
			String _id = mCursor.getString(mCursor.getColumnIndex("_id"));
			String display_name = mCursor.getString(mCursor
					.getColumnIndex("display_name"));
			String sort_key = mCursor.getString(mCursor
					.getColumnIndex("sort_key"));
			String spy = mCursor.getString(mCursor.getColumnIndex("spy"));

			String phonenumber = mCursor.getString(mCursor
					.getColumnIndex("data1"));

			int photo_id = mCursor.getInt(mCursor.getColumnIndex("photo_id"));

			// Excluded contacts appear in neither cursor. Every other row goes to searchCursor, so
			// all numbers stay searchable. Only the first of each run of equal _id values goes to
			// seeCursor and headCharList.
			if ((contactIDs + ",").contains("," + _id + ","))// contactIDs为拼接数据...表示已经存在了
			{
				continue;// 跳过这次循环
			} else {
				searchCursor.addRow(new Object[] { _id, _id, display_name,
						sort_key, spy, phonenumber, photo_id, "-1" });
				// 先判断 _id 是否与 上一次的 contactID相等，是先不处理
				if (_id.equals(contactID)) {
					contactID = _id;
					continue;
				} else {
					curCount++;
					contactID = _id;
					String headChar = "";
					if (sort_key != null && sort_key.length() > 0) {
						headChar = sort_key.substring(0, 1).toUpperCase();
					}

					seeCursor.addRow(new Object[] { _id, _id, display_name,
							sort_key, spy, phonenumber, photo_id, "-1" });
					headCharList.add(headChar);
				}

			}
		} 
		contain.put("cursor", seeCursor);
		contain.put("searchCursor", searchCursor);
		contain.put("headCharList", headCharList);
		contain.put("curCount", curCount);
		return contain;
	}

	/**
	 * 查询在ContactIDs中的联系人
	 * 
	 * @param context
	 * @param contactIDs
	 * @return
	 */
	public synchronized Map<String, Object> queryContactByContactIDs(
			Context context, String contactIDs) {
		// Adds a trailing comma so the last listed id also matches the ",id," test. Callers must
		// still supply the leading comma, e.g. ",3,7" becomes ",3,7,".
		contactIDs += ",";

		int curCount = 0;
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> contain = new HashMap<String, Object>();
		Cursor mCursor = contactsTableMatrixCursor;

		// _id,contact_id,display_name,sort_key,spy,data1,photo_id是必有字段
		MatrixCursor seeCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" });

		MatrixCursor searchCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" });
		
		// Reloads only when the snapshot is null. A non-null empty snapshot goes straight to the
		// empty result below.
		if (mCursor == null) {

			queryAllInContactsTable( context);	 
			mCursor = contactsTableMatrixCursor;
		}
			
		// As in the NotIn variant, this empty result has no "curCount" entry.
		if (mCursor == null || mCursor.getCount() == 0) {
			contain.put("cursor", seeCursor);
			contain.put("searchCursor", searchCursor);
			contain.put("headCharList", headCharList);
			return contain;
		}

		int count = mCursor.getCount();
		String contactID = "";
		for (int i = 0; i < count; i++) {
			mCursor.moveToPosition(i);
			String _id = mCursor.getString(mCursor.getColumnIndex("_id"));
			String display_name = mCursor.getString(mCursor
					.getColumnIndex("display_name"));
			String sort_key = mCursor.getString(mCursor
					.getColumnIndex("sort_key"));
			String spy = mCursor.getString(mCursor.getColumnIndex("spy"));

			String phonenumber = mCursor.getString(mCursor
					.getColumnIndex("data1"));

			int photo_id = mCursor.getInt(mCursor.getColumnIndex("photo_id"));

			// Only the listed contacts are kept. Every one of their rows goes to searchCursor, and
			// the first row of each run of equal _id values also goes to seeCursor with its head
			// letter.
			if (contactIDs.contains("," + _id + ","))// contactIDs为拼接数据...表示已经存在了
			{
				searchCursor.addRow(new Object[] { _id, _id, display_name,
						sort_key, spy, phonenumber, photo_id, "-1" });
				// 先判断 _id 是否与 上一次的 contactID相等，是先不处理
				if (_id.equals(contactID)) {
					contactID = _id;
					continue;
				} else {
					curCount++;
					String headChar = "";
					if (sort_key != null && sort_key.length() > 0) {
						headChar = sort_key.substring(0, 1).toUpperCase();
					}

					seeCursor.addRow(new Object[] { _id, _id, display_name,
							sort_key, spy, phonenumber, photo_id, "-1" });
					headCharList.add(headChar);

					contactID = _id;
				}

			} 
		}
		contain.put("cursor", seeCursor);

		contain.put("searchCursor", searchCursor);
		contain.put("headCharList", headCharList);
		contain.put("curCount", curCount);
		return contain;
	}
	/**
	 * 查询通讯录联系人
	 * 
	 * @param context
	 * @return Map {"cursor":MatrixCursor查询联系人cursor }
	 */
	public synchronized Map<String, Object> queryAllInContactsTable(
			Context context) {

		Map<String, Object> contain = new HashMap<String, Object>();
		HashMap<String, Object[]> contactsIdNumberMap = new HashMap<String, Object[]>();
		// A non-empty snapshot is returned without querying the provider. A non-null but empty
		// snapshot is rebuilt.
		if (contactsTableMatrixCursor != null && contactsTableMatrixCursor.moveToFirst()) {

				contain.put("cursor", contactsTableMatrixCursor);
				return contain;
		}

		// The static cursor is replaced before the query runs. If the provider returns no phones,
		// the snapshot therefore stays an empty, non-null cursor, and the returned map has no
		// "cursor" entry.
		contactsTableMatrixCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "num_pinyin", "pinyin_header" });

		// The provider orders rows by display name with localized collation. sort() later reorders
		// by first pinyin letter but keeps this order among equal letters.
		String orderBy = Phone.DISPLAY_NAME + " COLLATE"+ " LOCALIZED" + " ASC";
		String[] projection = { Phone.CONTACT_ID, Phone.DISPLAY_NAME,
				Phone.NUMBER, Phone.PHOTO_ID, "sort_key" };
	
		Cursor mCursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
				null, null, orderBy);
		if(mCursor == null || mCursor.getCount() == 0)
		{
			isNoneContact = true;
			contain = new HashMap<String,Object>();
			return contain;
		}				
		isNoneContact = false;		
		ArrayList<ContactBean> sortList = new ArrayList<ContactBean>();

		// Each row is one phone number, so a contact with two numbers becomes two beans. A row
		// whose name yields no pinyin is dropped from both the snapshot and the number map.
		for (int i = 0; i < mCursor.getCount(); i++) {

			mCursor.moveToPosition(i);
			ContactBean contact = new ContactBean();
			String id = mCursor.getString(mCursor
					.getColumnIndex(Phone.CONTACT_ID));
			contact.contactId = id;
			String name = mCursor.getString(mCursor
					.getColumnIndex(Phone.DISPLAY_NAME));
			contact.name = name;
			int photo_id = mCursor.getInt(mCursor.getColumnIndex(Phone.PHOTO_ID));
			contact.photoId = photo_id;
			String number = ContactUtil.getNumber(mCursor.getString(mCursor.getColumnIndex(Phone.NUMBER)));
			String pinyin = contact.chinese2pinyin(name);
			
			if (pinyin == null || pinyin.length() < 1)
				continue;

			// spy is the first pinyin character. It is the only key that sort() compares.
			String spy = pinyin.substring(0, 1);
			contact.spy = spy;
			contact.pingyin = pinyin;
			contact.number = number;
			sortList.add(contact);
			
			
			// Map value layout: [0] contact id, [1] display name, [2] photo id, [3] pinyin. The
			// key is the number after ContactUtil.getNumber. When two rows share a number, the
			// later row replaces the earlier one.
			Object[] objs = new Object[4];
			objs[0] = id;
			objs[1] = name;
			objs[2] = photo_id;
			objs[3] = pinyin;
			contactsIdNumberMap.put(number, objs);			
		}

		if (mCursor != null && !mCursor.isClosed())
			 mCursor.close();
		// The number map is published only after every row has been read, and it replaces the
		// previous global map.
		GlobalData.contactsIdNumberMap = contactsIdNumberMap;
		// The cast holds because sort() always builds a MatrixCursor with the same nine columns
		// declared above.
		contactsTableMatrixCursor = (MatrixCursor) sort(sortList);
		contain.put("cursor", contactsTableMatrixCursor);
		Hanzi2Duoyin.releaseMap();
		return contain;
	}

	/**
	 * Sorts the list in place by spy, using a Collator for Locale.CHINA. Collections.sort is
	 * stable, so beans with the same spy keep the provider's name order. For example, spies "z",
	 * "a", "l" come out as a, l, z.
	 */
	public Cursor sort(List<ContactBean> mList) {
		final Comparator cmp = Collator.getInstance(Locale.CHINA);
		Comparator com = new Comparator<ContactBean>() {
			@Override
			public int compare(ContactBean entry1, ContactBean entry2) {
				return cmp.compare(entry1.spy, entry2.spy);
			}

		};
		Collections.sort(mList, com);
		MatrixCursor matrixCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "num_pinyin", "pinyin_header" });
		for (int i = 0; i < mList.size(); i++) {
			ContactBean contactBean = mList.get(i);
			String contactId = contactBean.contactId;
			String name = contactBean.name;
			String number = contactBean.number;
			int photoId = contactBean.photoId;
			String pingyin = contactBean.pingyin;
			String numPingyin = contactBean.numPinyin;
			String numPingyinHeader = contactBean.numPinyinHeader;
			String sbSimple = contactBean.sbSimple.toString();

			// Column mapping: "sort_key" receives the full pinyin and "spy" receives sbSimple, not
			// the spy field used for sorting. Readers elsewhere depend on this layout.
			matrixCursor.addRow(new Object[] { contactId, contactId, name,
					pingyin, sbSimple, number, photoId, numPingyin,
					numPingyinHeader, });
		}	
		return matrixCursor;

	}

	/**
	 * //以真人名搜索结果高亮 以昵称搜索结果高亮 以号码搜索结果高亮 以汉字搜索结果高亮 以拼音搜索结果高亮
	 * 
	 * @param condition
	 * @param mCursor
	 * @return
	 */
	public synchronized Cursor queryCursorForSearch
	(String condition,
			Cursor mCursor) //"_id","contact_id","display_name","sort_key","data1","photo_id","position" };
	{
		// Matching is case-insensitive because both the input and the display name are lowercased.
		String input = condition.toLowerCase();
		MatrixCursor numberCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key","data1", "photo_id","position" });

		MatrixCursor nameCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "data1", "photo_id",
				"position" });

		MatrixCursor pinyinCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "data1", "photo_id",
				"position" });
		// A null or empty source cursor is returned as it is, so the result can be null.
		if (mCursor == null || mCursor.getCount() <= 0)
			return mCursor;
		// The four QueryContact flags choose the branch. When isContainCN and isContainFu are both
		// false, input is tested as pinyin, then as numeric, then as a plain name substring.
		// Otherwise, only a name substring match counts.
		boolean isMark = QueryContact.isContainFu(input);
		boolean isContainCN = QueryContact.containCn(input);
		boolean isPinyin = QueryContact.isPinYin(input);
		boolean isNumber = QueryContact.isNumeric(input);
		// Holds the _id of the last contact matched through the numeric branch. Later adjacent
		// rows of that contact whose name also contains the digits are skipped, so each contact
		// appears once there.
		String temContactID = "-1";
		for (int i = 0; i < mCursor.getCount(); i++) {					
			mCursor.moveToPosition(i);
			String _id = mCursor.getString(mCursor.getColumnIndex("_id"));// 0
			String contact_id = mCursor.getString(mCursor.getColumnIndex("contact_id"));// 1
			// Rows with contact_id "-1" never appear in the results.
			if (contact_id.equals("-1"))
				continue;
			String display_name = mCursor.getString(mCursor.getColumnIndex("display_name"));// 2
			String sort_key = mCursor.getString(mCursor.getColumnIndex("sort_key"));// 3
			String data1 = mCursor.getString(mCursor.getColumnIndex("data1"));// 4
			String photo_id = mCursor.getString(mCursor.getColumnIndex("photo_id"));// 5

			String sName = display_name.toLowerCase();
			// sort_key is split on commas, and the first piece is what gets written back as the
			// result row's sort_key.
			String[] array1 = sort_key.split(",");
			if (!isContainCN && !isMark) {
				if (isPinyin)// 含有字母
				{
					if (sName.contains(input))// 搜索结果高亮 以真人名搜索结果高亮
					{
						sort_key = array1[0];
						// The position holds a half-open character range in the lowercased name.
						// For example, name "Anna" with input "nn" gives start 1, end 3, stored as
						// "1,3".
						int start = sName.indexOf(input);
						int end = start + input.length();
						nameCursor.addRow(new Object[] {_id, contact_id,
										display_name, sort_key, data1,photo_id,
										start + "," + end, });
						continue;
					} else {
						// When isMatch succeeds, it returns the matched reading and a list of
						// syllable indexes. That list is stored as the row's position.
						String[] array = isMatch(input, sort_key);
						if (array[1].equals("true")) {
							sort_key = array[0];
							pinyinCursor.addRow(new Object[] {_id, contact_id,
											display_name, sort_key, data1,photo_id,
											array[2], });
							continue;
						}
					}
				} else if (isNumber)// 含有数字
				{

					if (sName.contains(input))// 存在数字
					{
						if (!temContactID.equals(_id)) {
							temContactID = _id;

							int start = sName.indexOf(input);
							int end = start + input.length();
							sort_key = array1[0];
							nameCursor.addRow(new Object[] { _id,contact_id,
											display_name, sort_key, data1, photo_id,
											start + "," + end});
						} else {

							continue;
						}

					} else if (data1.contains(input)) {
						temContactID = _id;
						sort_key = array1[0];
						pinyinCursor.addRow(new Object[] { 
										_id, contact_id, display_name,sort_key,
										data1, photo_id, "-1", });
						continue;
					}
				} else {
					if (sName.contains(input)) {
						int start = sName.indexOf(input);
						int end = start + input.length();
						sort_key = array1[0];
						nameCursor.addRow(new Object[] { _id,contact_id, display_name,sort_key,
										data1,photo_id, start + "," + end ,});
						continue;
					}

				}
				// Rows that match nothing in the letter-free branch fall through to here and are
				// dropped.
				continue;
			} else if (sName.contains(input))// 搜索结果高亮 以真人名搜索结果高亮
			{
				int start = sName.indexOf(input);
				int end = start + input.length();
				sort_key = array1[0];
				nameCursor.addRow(new Object[] {_id, contact_id,	display_name,sort_key,
								data1,photo_id, start + "," + end, });
				continue;
			}
			
		}

		// The merged result lists name matches first, then numberCursor, then pinyin and
		// phone-number matches.
		Cursor[] cursors = { nameCursor, numberCursor,pinyinCursor};
		numberCursor.close();
		nameCursor.close();
		pinyinCursor.close();
		return new MergeCursor(cursors);

	}


	
	public synchronized ArrayList<SelectContact > queryCursorForSearch
	(String input,
			ArrayList<SelectContact > scList) //"_id","contact_id","display_name","sort_key","data1","photo_id","position" };
	{
		// The list variant writes the highlight into each matched SelectContact's colorIndex,
		// which changes the caller's objects. It returns a new list with name matches first and
		// pinyin matches after.
		input = input.toLowerCase();

		ArrayList<SelectContact > nameList=new ArrayList<SelectContact >();
		ArrayList<SelectContact > pinyinList=new ArrayList<SelectContact >();
		ArrayList<SelectContact > numberList=new ArrayList<SelectContact >();

		// An empty input string returns a copy of the whole list in its original order.
		if (scList == null || scList.size() <= 0||TextUtils.isEmpty(input))
		{
			nameList.addAll(scList);
			return nameList;
		}

		boolean isMark = QueryContact.isContainFu(input);
		boolean isContainCN = QueryContact.containCn(input);
		boolean isPinyin = QueryContact.isPinYin(input);
		boolean isNumber = QueryContact.isNumeric(input);
		int size=scList.size();
		for (int i = 0; i < size; i++) {		
			SelectContact sc=scList.get(i);
			// contact_id is turned into a String so the "-1" exclusion works the same way as in
			// the cursor variant.
			String contact_id = new String(sc.contact_id+"");// 1
			if (contact_id.equals("-1"))
				continue;
			String display_name = sc.conatactName;// 2
			String sort_key = sc.contactPinyin;// 3
			String data1 = sc.contactNumber;// 4

			String sName = display_name.toLowerCase();
			String[] sortKey = sort_key.split(",");
			if (!isContainCN && !isMark) {
				if (isPinyin)// 含有字母
				{
					if (sName.contains(input))// 搜索结果高亮 以真人名搜索结果高亮
					{
						sort_key = sortKey[0];
						int start = sName.indexOf(input);
						int end = start + input.length();
						sc.colorIndex=(start + "," + end);
						nameList.add(sc);
					} else {
						String[] array = isMatch(input, sort_key);
						if (array[1].equals("true")) {
							sort_key = array[0];
							sc.colorIndex=array[2];
							pinyinList.add(sc);
						}
					}
				} else if (isNumber)// 含有数字
				{

					if (sName.contains(input))// 存在数字
					{
						int start = sName.indexOf(input);
						int end = start + input.length();
						sort_key = sortKey[0];
						sc.colorIndex=(start + "," + end);
						nameList.add(sc);
					} else if (data1.contains(input)) {
						sort_key = sortKey[0];
						sc.colorIndex="0,0";
						nameList.add(sc);
					}
				} else {
					if (sName.contains(input)) {
						int start = sName.indexOf(input);
						int end = start + input.length();
						sort_key = sortKey[0];
						sc.colorIndex=(start + "," + end);
						nameList.add(sc);
					}

				}
			} else if (sName.contains(input))// 搜索结果高亮 以真人名搜索结果高亮
			{
				int start = sName.indexOf(input);
				int end = start + input.length();
				sort_key = sortKey[0];
				sc.colorIndex=(start + "," + end);
				nameList.add(sc);
			}
		}
		nameList.addAll(pinyinList);
		nameList.addAll(numberList);
		return nameList;
	}
	// 按拼音逐字匹配输入，返回 {匹配的拼音, "true", 匹配的字序号} 或 {" ", "false"}
	private String[] isMatch(String input, String sort_key) {

		// sort_key holds comma-separated readings whose syllables are separated by spaces. For
		// each reading, the loop consumes input letters from the start of each syllable in turn,
		// records each syllable index that consumed a letter, and skips syllables that match
		// nothing. For example, input "zsf" against "zhang san feng" matches z, s and f and
		// returns {"zhang san feng","true","0,1,2"}. Input "zhs" gives "0,1", and input "sf" gives
		// "1,2".
		String strTemp[] = sort_key.replaceAll("  ", " ").split(",");
		int input_length = input.length();
		StringBuffer sb;
		int last_index; 
		for (int i = 0; i < strTemp.length; i++) {
			int input_start = 0;
			sb = new StringBuffer();
			last_index=-1;
			String[] strSpy = strTemp[i].split(" ");
			for (int j = 0; j < strSpy.length; j++) {
				String strName = strSpy[j];
				// 字典从输入框的字开始匹配
				for (int k = input_start; k < input_length; k++) {
					String strMatch = input.substring(k, k + 1);
					if (strName.startsWith(strMatch)) {
						input_start++;
						strName = strName.substring(1, strName.length());
						if (last_index != j) {
							sb.append(j + ",");
							last_index = j;
						}
					} else
						break;

				}
			}
			if (input_start == input_length) {
				// Drops the trailing comma from the index list, e.g. "0,1," becomes "0,1".
				String spys = sb.toString().substring(0,sb.length() - 1);
				return new String[] { strTemp[i], "true",spys };

			}
		}
		// The failure array has only two elements. Callers read [0] and [2] only after [1] equals
		// "true".
		return new String[] { " ", "false" };

	}

	/**
	 * Returns two fixed entries first, "0" for all contacts and "-1" for ungrouped contacts, then
	 * every non-deleted provider group except the filtered titles.
	 */
	public List<GroupBean> queryAllGroup(Context context) {
		// 返回的分组信息
		List<GroupBean> list = new ArrayList<GroupBean>();

		// 查询字段
		String[] RAW_PROJECTION = { ContactsContract.Groups._ID,
				ContactsContract.Groups.TITLE, ContactsContract.Groups.NOTES

		};
		// 查询条件
		String RAW_CONTACTS_WHERE = ContactsContract.Groups.DELETED + "=?";

		// 查询条件参数
		String[] RAW_CONTACTS_WHERE_PARAMS = new String[] { String.valueOf(0) };

		// 查询结果
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(ContactsContract.Groups.CONTENT_URI,
				RAW_PROJECTION, RAW_CONTACTS_WHERE, RAW_CONTACTS_WHERE_PARAMS,
				null);
		int rowCount = c.getCount();
		GroupBean allData = new GroupBean();
		allData.groupId = "0";
		allData.groupName = "全部联系人";
		list.add(allData);

		GroupBean allData1 = new GroupBean();
		allData1.groupId = "-1";
		allData1.groupName = "未分组联系人";
		list.add(allData1);
		if (rowCount != 0) {
			c.moveToFirst();
			do {
				GroupBean groupBean = new GroupBean();
				long id = c.getLong(c.getColumnIndex(ContactsContract.Groups._ID));
				String title = c.getString(c
						.getColumnIndex(ContactsContract.Groups.TITLE));
				groupBean.groupId = String.valueOf(id);
				groupBean.groupName = title;
				// A continue inside do-while still evaluates c.moveToNext(), so a filtered group
				// is skipped and the loop goes on.
				if (title.equalsIgnoreCase("starred in android")
						|| title.contains("System"))// 过滤掉某些个特定的组
					continue;
				else
					list.add(groupBean);
			} while (c.moveToNext());
			c.close();
		} else {
			c.close();
			return list;
		}
		return list;
	}

	
	/**
	 * The list is "-2" for all contacts, then one entry per ViceNumberInfo in query order, then
	 * "-1" for ungrouped contacts. The first record is labelled 主号, and later ones are labelled 副号
	 * followed by their CallingID and number.
	 */
	public List<GroupBean> queryAllGroups(Context context) 
	{
    // 返回的分组信息
	  List<GroupBean> list = new ArrayList<GroupBean>();
    
    GroupBean allData = new GroupBean();
    allData.groupId = "-2";
    allData.groupName = "全部联系人";
    list.add(allData);
    
    List<ViceNumberInfo> vniList = NumberNameProvider.query(context);
    FuHaoDBContentResolver fhDBCR = new FuHaoDBContentResolver(context);
    
    int count = vniList.size();
    if (count != 0) 
    {        
        for (int index = 0; index < count; index++) 
        {
        	GroupBean groupBean = new GroupBean();
        	groupBean.groupId = vniList.get(index).CallingID;
        	if(index >0)
        	{
        		
        		Log.v("YQS","fu id = "+vniList.get(index).CallingID);
                groupBean.groupName = "副号"+ vniList.get(index).CallingID+ " " + vniList.get(index).Number;        		
        	}
        	else
        	{
        		Log.v("YQS","zhu id = "+vniList.get(index).CallingID);
        		groupBean.groupName ="主号"+ " "  + vniList.get(index).Number;
        	}
      
      
                          
        	// An entry's count is the row count returned for its CallingID, or "0" when the query
        	// gives null.
        	Cursor c = fhDBCR.queryFuHaoByCallingIdOfContartAndStranger(vniList.get(index).CallingID);
        	if (c != null)
                groupBean.groupCount = String.valueOf(c.getCount());
           else
                groupBean.groupCount = "0";
            
            list.add(groupBean);
        }
    }
    
    GroupBean allData1 = new GroupBean();
    allData1.groupId = "-1";
    allData1.groupName = "未分组联系人";
    ContactGroupProvider cgp = new ContactGroupProvider(context);
	// The ungrouped count is the row count of the "cursor" entry from fuhaoContactsNotIn, read
	// after refreshFuhaoTable.
	cgp.refreshFuhaoTable();
    Map<String,Object> map = cgp.fuhaoContactsNotIn();
    Cursor c = (Cursor) map.get("cursor");
    allData1.groupCount = String.valueOf(c.getCount());    	
    list.add(allData1);
    return list;
	}

	/**
	 * Looks up groupId among the ViceNumberInfo CallingIDs. The first record yields "主号", a later
	 * one yields "副号" plus its CallingID, and no match yields null.
	 */
	public String getGroupNameById(Context context, String groupId)
	{
		  List<ViceNumberInfo> vniList = NumberNameProvider.query(context);	    
		    
		    int count = vniList.size();
		    if (count != 0) 
		    {        
		        for (int index = 0; index < count; index++) 
		        {
		        	GroupBean groupBean = new GroupBean();
		        	groupBean.groupId = vniList.get(index).CallingID;
		        	if(index >0)
		        	{
		        		if(groupBean.groupId.equals(groupId))
		        			return "副号"+ vniList.get(index).CallingID;
		        		Log.v("YQS","fu id = "+vniList.get(index).CallingID);
		                groupBean.groupName =  "副号"+ vniList.get(index).CallingID + " " + vniList.get(index).Number;        		
		        	}
		        	else
		        	{
		        		if(groupBean.groupId.equals(groupId))
		        			return "主号";
		        		
		        	}
		        }
		    }
		return null;
	}
	
	/**
	 * 得到分组信息通过父号
	 */
	public LayoutFuhaoListAdapterBean getFuhaoInfoById(Context context,
			String callingId) 
	{
		// refreshFuhaoTable runs on both paths. For "-1", the bean is built from
		// fuhaoContactsNotIn. Otherwise, the first ViceNumberInfo with an equal CallingID supplies
		// the label, number and count, following the same 主号/副号 rule as queryAllGroups.
		ContactGroupProvider cgp = new ContactGroupProvider(context);
		cgp.refreshFuhaoTable();
		if(callingId.equals("-1"))
		{
			LayoutFuhaoListAdapterBean layoutFuhaoListAdapterBean = new LayoutFuhaoListAdapterBean();
			layoutFuhaoListAdapterBean.id = String.valueOf(-1);
			layoutFuhaoListAdapterBean.name_TxtValue = "未设置";
			layoutFuhaoListAdapterBean.number_TxtValue = "";
			Map<String,Object> map = cgp.fuhaoContactsNotIn();
			Cursor c = (Cursor) map.get("cursor");
			layoutFuhaoListAdapterBean.count_TxtValue = String.valueOf(c.getCount());
			
			return layoutFuhaoListAdapterBean;
			
		}
		else
		{		
			  List<ViceNumberInfo> vniList = NumberNameProvider.query(context); 
			    FuHaoDBContentResolver fhDBCR = new FuHaoDBContentResolver(context);
			    
			    int count = vniList.size();
			    if (count != 0) 
			    {        
			        for (int index = 0; index < count; index++) 
			        {
			        	LayoutFuhaoListAdapterBean layoutFuhaoListAdapterBean = new LayoutFuhaoListAdapterBean();
			        	layoutFuhaoListAdapterBean.id = vniList.get(index).CallingID;
			        	if(layoutFuhaoListAdapterBean.id.equals(callingId))
			        	{				        	
				        	if(index >0)
				        	{
				        		layoutFuhaoListAdapterBean.name_TxtValue = "副号"+ vniList.get(index).CallingID;
				        	}
				        	else
				        	{
				        		layoutFuhaoListAdapterBean.name_TxtValue = "主号";
				        	}
				        	
				        	layoutFuhaoListAdapterBean.number_TxtValue = vniList.get(index).Number;
				        	Cursor c = fhDBCR.queryFuHaoByCallingIdOfContartAndStranger(vniList.get(index).CallingID);
				        	if (c != null)
				        		layoutFuhaoListAdapterBean.count_TxtValue = String.valueOf(c.getCount());
				            else
				            	layoutFuhaoListAdapterBean.count_TxtValue = "0";
				            
				            return layoutFuhaoListAdapterBean;
				        	
			        	}
			        }
			    }				
			
			
		}
		// Returns null when callingId matches no CallingID.
		return null;
	}

	/**
	 * Filters on a non-deleted group with the given _ID, so the list holds that group or is empty.
	 * Unlike queryAllGroup, no titles are filtered out.
	 */
	public List<GroupBean> queryGroupByID(Context context, String groupId)

    {

        // 返回的分组信息

        List<GroupBean> list = new ArrayList<GroupBean>();

        // 查询字段

        String[] RAW_PROJECTION = { ContactsContract.Groups._ID,

                ContactsContract.Groups.TITLE, ContactsContract.Groups.NOTES

        };

        // 查询条件

        String RAW_CONTACTS_WHERE = ContactsContract.Groups.DELETED + "=? and "+ContactsContract.Groups._ID+"=?";

        // 查询条件参数

        String[] RAW_CONTACTS_WHERE_PARAMS = new String[] { String.valueOf(0),groupId };

        // 查询结果

        ContentResolver cr = context.getContentResolver();

        Cursor c = cr.query(ContactsContract.Groups.CONTENT_URI,
                RAW_PROJECTION, RAW_CONTACTS_WHERE, RAW_CONTACTS_WHERE_PARAMS,
                null);

        int rowCount = c.getCount();

        if (rowCount != 0) {

            c.moveToFirst();
            do {

                GroupBean groupBean = new GroupBean();

                long id = c.getLong(c.getColumnIndex(ContactsContract.Groups._ID));

                String title = c.getString(c
                        .getColumnIndex(ContactsContract.Groups.TITLE));

                groupBean.groupId = String.valueOf(id);

                groupBean.groupName = title;
               list.add(groupBean);



            } while (c.moveToNext());

            c.close();

        } else {

            c.close();

            return list;

        }

        return list;

    }

	/**
	 * 获取组内联系人
	 * 
	 * @param context
	 * @param groupId
	 * @return
	 */
	public int queryGroupContactCount(Context context, String groupId) {
		// groupId "0" counts the deduplicated snapshot rows. "-1" subtracts group memberships from
		// that total. Any other value counts the group-membership data rows for that group.
		Cursor cur = null;
		int count = 0;
		// A new instance still works on the same static snapshot.
		ContactInfoProvider CIP = new ContactInfoProvider();
		if (groupId.equals("0")) {
			Map<String, Object> cursorMap = CIP.queryContactForSee(context,
					contactsTableMatrixCursor);
			cur = (Cursor) cursorMap.get("cursor");
			if(cur != null)
				count = cur.getCount();
		} else if (groupId.equals("-1")) {
			String ids = CIP.GetContactIDsByIDS(context);
			if (ids.length() == 0)
				ids = "";
			else
				ids = ids.substring(1, ids.length() - 1);
			cur = (Cursor) CIP.queryContactForSee(context, contactsTableMatrixCursor).get("cursor");
			if (ids.equals("")) {

				if (cur != null)
					count = cur.getCount();
			} else {
				// The subtraction counts membership rows, not distinct contacts. With "3,5,5", the
				// value 3 is subtracted even though only two contacts are involved.
				int aLeng = ids.split(",").length;
				if (cur != null)
					count = cur.getCount()-aLeng;
			}
		} else {
			String CONTACTS_WHERE = Data.MIMETYPE + " = ? AND " + GroupMembership.GROUP_ROW_ID + " = ?";

			String[] CONTACTS_WHERE_PARAMS = new String[] { GroupMembership.CONTENT_ITEM_TYPE,String.valueOf(groupId)};
			
			Cursor contactCursor = context.getContentResolver().query(Data.CONTENT_URI, null, CONTACTS_WHERE, CONTACTS_WHERE_PARAMS, null);
			count = contactCursor.getCount();
			contactCursor.close();
		}

		return count;

	}

	// 获取組信息
	private String getGroupInfo(Context context) {
		// 字段
		String[] RAW_PROJECTION = { ContactsContract.Groups._ID, };
		// 查询条件
		String RAW_CONTACTS_WHERE = ContactsContract.Groups.DELETED + "=? ";
		// 查询条件参数
		String[] RAW_CONTACTS_WHERE_PARAMS = new String[] { String.valueOf(0) };
		// Builds an SQL list of non-deleted group ids, e.g. "(1,4,9)". It returns "" when there
		// are none.
		String ids = "";
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Groups.CONTENT_URI, RAW_PROJECTION,
				RAW_CONTACTS_WHERE, RAW_CONTACTS_WHERE_PARAMS, null);

		if (cursor == null || cursor.getCount() < 1)
			return "";
		
			while (cursor.moveToNext()) {
				ids += (cursor.getString(cursor.getColumnIndex("_id")) + ",");
			}
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (ids.length() < 1)
				return "";
			ids = "(" + ids.substring(0, ids.length() - 1) + ")";

		return ids;
	}

	/**
	 * 获取リコンタクトID
	 * 
	 * @return
	 */
	public String GetContactIDsByIDS(Context context) {
		// Returns the contact_id of each group-membership row whose group is in that list, as
		// ",a,b,". A contact in two groups appears twice. The leading and trailing commas match
		// the format that queryContactByContactIDs and its NotIn variant test against.
		String ids = getGroupInfo(context);
		if (ids == null || ids.length() < 1)
			return "";
		String buffer = "";

		String[] RAW_PROJECTION = { "contact_id"

		};

		// For group-membership rows, data1 holds the group row id, so "data1 in (...)" selects
		// memberships of the listed groups.
		String RAW_CONTACTS_WHERE = "data1 in " + ids
				+ " and mimetype='vnd.android.cursor.item/group_membership'";

		Cursor mCursor = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, RAW_PROJECTION,
				RAW_CONTACTS_WHERE, null, "data1 asc");

		if (mCursor == null || mCursor.getCount() < 1)
			return "";

		while (mCursor.moveToNext()) {
			buffer += (mCursor
					.getString(mCursor.getColumnIndex("contact_id")) + ",");
		}
		if (mCursor != null && !mCursor.isClosed())
			mCursor.close();
		if (buffer.length() < 1)
			return "";
		buffer = "," + buffer;

		return buffer;
	}
	/**
	 * contactIds must already be a parenthesized list such as "(3,7)", because it is spliced
	 * directly after "in". The result is the raw-contact ids in the same "(r1,r2)" form, or ""
	 * when the input is empty or nothing matches.
	 */
	public static String getRawContactId(Context context, String contactIds) {
		if(contactIds.length() == 0)
			return "";
		Cursor mCursor = context.getContentResolver().query(
				ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts._ID },
				ContactsContract.RawContacts.CONTACT_ID + " " + "in"
						+ " " + contactIds, null, null);

		if(mCursor == null || mCursor.getCount() == 0)
			return "";
		
		String ids = "";
		while (mCursor.moveToNext()) {
			ids += (mCursor.getString(0) + ",");
		}
		ids = "(" + ids.substring(0, ids.length() - 1) + ")";
		mCursor.close();
		return ids;
	}
	/**
	 * Deletes the raw contacts whose _ID is in contactRawIds, given as a "(r1,r2)" list such as
	 * getRawContactId returns. The URI carries a caller_is_syncadapter query parameter.
	 */
	public static void removeAllContact(Context context, String contactRawIds) {
		String CALLER_IS_SYNCADAPTER = "caller_is_syncadapter";
		String rawContactUri = RawContacts.CONTENT_URI.toString() + "?"
				+ CALLER_IS_SYNCADAPTER + " = true";

		context.getContentResolver().delete(Uri.parse(rawContactUri),
				RawContacts._ID + " " + "in" + " " + contactRawIds, null);
	}
}
