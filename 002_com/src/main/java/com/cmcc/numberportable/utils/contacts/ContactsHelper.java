/*
 * Keeps one process-wide, in-memory cache of phone contacts read from the Android contacts
 * provider, and serves listing, grouping, keyword search and editing over it. loadContacts fills
 * mBaseContacts once, guarded by mInited, with one sorted ContactsInfo per contact id, each name
 * parsed to pinyin and given a sort key and first letter. The query methods derive filtered or
 * one-per-number lists and store them as mCurrentContacts, which the qwerty search and number
 * lookup then read. Both searches remember the first keyword that found nothing, so longer
 * keywords containing it return empty at once. Add, update and delete write to the provider in
 * batches and leave the cache as it is; setInited(false) makes the next queryAllContacts reload.
 */
package com.cmcc.numberportable.utils.contacts;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.ContactsNumber;
import com.cmcc.numberportable.bean.EditContacts;
import com.cmcc.numberportable.utils.NumberUtils;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.utils.contacts.pinyinsearch.model.PinyinSearchUnit;
import com.cmcc.numberportable.utils.contacts.pinyinsearch.util.PinyinUtil;
import com.cmcc.numberportable.utils.contacts.pinyinsearch.util.QwertyUtil;
import com.cmcc.numberportable.utils.contacts.pinyinsearch.util.T9Util;
import com.cmcc.numberportable.utils.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsHelper {
	/**
	 * Group selectors for the group queries; GROUP_ALL and any other value reach the switch
	 * defaults, which add nothing, so those queries return an empty list for them.
	 */
	public static final int GROUP_ALL = 0;
	public static final int GROUP_FUHAO1 = 1;
	public static final int GROUP_FUHAO2 = 2;
	public static final int GROUP_FUHAO3 = 3;
	private static final String TAG = ContactsHelper.class.getSimpleName();
	/**
	 * Full contact list, one entry per contact id, sorted after loading; cleared and refilled only
	 * when the provider returns a cursor.
	 */
	private List<ContactsInfo> mBaseContacts;
	/**
	 * List produced by the latest query method; qwertySearchContacts searches it, so its results
	 * depend on which query ran last.
	 */
	private List<ContactsInfo> mCurrentContacts;
	private static ContactsHelper sInstance;
	/**
	 * First keyword that gave no results since the last reset, empty when none; e.g. after "zh"
	 * finds nothing, "zha" contains "zh" and returns empty without scanning.
	 */
	private StringBuilder mFirstNoSearchResultKeyword;
	/**
	 * Set true at construction; in this class it is only read back through isNeedReload.
	 */
	private boolean mNeedReload;
	/**
	 * Becomes true only after a load with a non-null cursor; queryAllContacts loads while it is
	 * false.
	 */
	private boolean mInited;

	private ContactsHelper() {
		setNeedReload(true);
		mBaseContacts = new ArrayList<ContactsInfo>();
		mCurrentContacts = new ArrayList<ContactsInfo>();
		mFirstNoSearchResultKeyword = new StringBuilder();
	}

	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two threads
	 * that both saw null from each creating one.
	 */
	public static ContactsHelper getInstance() {
		if (sInstance == null) {
			synchronized (ContactsHelper.class) {
				if (sInstance == null) {
					sInstance = new ContactsHelper();
				}
			}
		}
		return sInstance;
	}

	public boolean isNeedReload() {
		return mNeedReload;
	}

	public void setNeedReload(boolean needReload) {
		mNeedReload = needReload;
	}

	/**
	 * Synchronized on the instance, the same lock queryAllContacts holds, so resetting the flag
	 * cannot interleave with a load in progress.
	 */
	public synchronized void setInited(boolean inited) {
		mInited = inited;
	}

	public int getAllContactsCount() {
		return mBaseContacts.size();
	}

	/**
	 * Stores the list reference itself and clears the remembered no-result keyword, because a
	 * keyword that failed against the old list may match the new one.
	 */
	public void setCurrentContacts(List<ContactsInfo> currentContacts) {
		mCurrentContacts = currentContacts;
		mFirstNoSearchResultKeyword.delete(0, mFirstNoSearchResultKeyword.length());
	}

	/**
	 * Reads number, contact id and display name for every phone row and merges rows sharing a
	 * contact id; e.g. two rows with id "7" create one entry on the first row, and the second only
	 * adds its number and prefix flags.
	 */
	private void loadContacts(Context context) {
		Log.d(TAG, "load contacts start");
		long startTime = System.currentTimeMillis();

		Map<String, ContactsInfo> baseMap = new HashMap<String, ContactsInfo>();
		ContactsInfo contancts;
		String number;
		String id;
		String name;
		String[] projection = { Phone.NUMBER, Phone.CONTACT_ID, Phone.DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, null);
		if (cursor != null) {
			// Clearing only inside the null check means a failed query keeps the previous list and
			// leaves mInited unchanged.
			mBaseContacts.clear();
			while (cursor.moveToNext()) {
				number = cursor.getString(0);
				id = cursor.getString(1);
				name = cursor.getString(2);

				// 清理添加了区号的号码
				number = NumberUtils.cleanNumber(number);

				// The prefix flags are taken from the number as cleaned by cleanNumber, before
				// cleanPrefix runs on it.
				if (baseMap.containsKey(id)) {
					contancts = baseMap.get(id);
					setFuhao(contancts, number);
					number = NumberUtils.cleanPrefix(number);
					contancts.setNumber(number);
				} else {
					contancts = new ContactsInfo(id, name);
					// 对名字进行拼音解析
					PinyinUtil.parse(contancts.getNamePinyinSearchUnit());
					// 解析sortKey
					String sortKey = parseSortKey(PinyinUtil.getSortKey(contancts.getNamePinyinSearchUnit()));
					contancts.setSortKey(sortKey);
					// parseSortKey prefixes "#" to keys not starting with a Latin letter, so
					// "zhang" gives "Z" while "3abc" becomes "#3abc" and gives "#".
					if (TextUtils.isEmpty(sortKey)) {
						contancts.setFirstLetter("#");
					} else {
						contancts.setFirstLetter(sortKey.substring(0, 1).toUpperCase());
					}
					setFuhao(contancts, number);
					number = NumberUtils.cleanPrefix(number);
					contancts.setNumber(number);
					baseMap.put(id, contancts);

					mBaseContacts.add(contancts);
				}
			}
			// Sorting waits until every row is merged, using ContactsInfo's own ordering.
			Collections.sort(mBaseContacts);
			cursor.close();
			mInited = true;
		}
		Log.d(TAG, "load contacts finish");
		long endTime = System.currentTimeMillis();
		double sum = (endTime - startTime) / 1000.0;
		Log.d(TAG, "load contacts time = " + sum);
		Log.d(TAG, "contacts count = " + mBaseContacts.size());
	}

	/**
	 * 解析联系人的sortKey
	 * <p>
	 * 空sortKey解析为空字符串，首字符不是英文字母的sortKey前加"#"。
	 * 
	 * @param sortKey
	 *            联系人姓名的拼音sortKey字符串
	 * @return 处理后的sortKey
	 */
	private String parseSortKey(String sortKey) {
		String result;

		if (TextUtils.isEmpty(sortKey)) {
			result = "";
		} else {
			// Only ASCII letters pass unchanged; accented or CJK first characters get the "#"
			// prefix, e.g. "Li" stays "Li" but "李" becomes "#李".
			if (sortKey.charAt(0) >= 'a' && sortKey.charAt(0) <= 'z' || sortKey.charAt(0) >= 'A'
					&& sortKey.charAt(0) <= 'Z') {
				result = sortKey;
			} else {
				result = "#" + sortKey;
			}
		}

		return result;
	}

	/**
	 * The number must be longer than six characters, so exactly "125831" sets nothing; at most one
	 * flag is set per call, but a contact gathers flags across its several numbers.
	 */
	private void setFuhao(ContactsInfo contancts, String number) {
		if (!TextUtils.isEmpty(number) && number.length() > 6) {
			if (number.startsWith("125831")) {
				contancts.setFuhao1(true);
			} else if (number.startsWith("125832")) {
				contancts.setFuhao2(true);
			} else if (number.startsWith("125833")) {
				contancts.setFuhao3(true);
			}
		}
	}

	/**
	 * Same prefix rule for the edit form, used by queryContactsDetail.
	 */
	private void setFuhao(EditContacts contancts, String number) {
		if (!TextUtils.isEmpty(number) && number.length() > 6) {
			if (number.startsWith("125831")) {
				contancts.setFuhao1(true);
			} else if (number.startsWith("125832")) {
				contancts.setFuhao2(true);
			} else if (number.startsWith("125833")) {
				contancts.setFuhao3(true);
			}
		}
	}

	/**
	 * Synchronized so only one thread loads; the cache list itself becomes the current list and is
	 * returned.
	 */
	public synchronized List<ContactsInfo> queryAllContacts(Context context) {
		if (!mInited) {
			loadContacts(context);
		}
		setCurrentContacts(mBaseContacts);
		return mCurrentContacts;
	}

	/**
	 * Expands each contact into one entry per number, sharing id, name, flags, sort key and pinyin
	 * unit; a contact with two numbers gives two entries, and the expanded list becomes current
	 * for later qwerty searches.
	 */
	public List<ContactsInfo> queryAllContactsNumbers(Context context) {
		queryAllContacts(context);

		List<ContactsInfo> contactsList = new ArrayList<ContactsInfo>();
		for (ContactsInfo info : mCurrentContacts) {
			for (String number : info.getNumbers()) {
				contactsList.add(new ContactsInfo(info.getId(), info.getName(), info.isFuhao1(), info.isFuhao2(), info
						.isFuhao3(), number, info.getSortKey(), info.getFirstLetter(), info
						.getNamePinyinSearchUnit()));
			}
		}

		setCurrentContacts(contactsList);
		return mCurrentContacts;
	}

	/**
	 * Keeps contacts whose flag for the group is set; the filtered list becomes current.
	 */
	public List<ContactsInfo> queryGroupContacts(Context context, int group) {
		queryAllContacts(context);

		List<ContactsInfo> contactsList = new ArrayList<ContactsInfo>();
		for (ContactsInfo info : mCurrentContacts) {
			switch (group) {
			case GROUP_FUHAO1:
				if (info.isFuhao1()) {
					contactsList.add(info);
				}
				break;
			case GROUP_FUHAO2:
				if (info.isFuhao2()) {
					contactsList.add(info);
				}
				break;
			case GROUP_FUHAO3:
				if (info.isFuhao3()) {
					contactsList.add(info);
				}
				break;
			default:
				break;
			}
		}

		setCurrentContacts(contactsList);
		return mCurrentContacts;
	}

	/**
	 * Counts over the full cache, not the current list; a contact flagged for two groups counts in
	 * both. The result holds three counts in group order.
	 */
	public List<Integer> queryFuhaoContactsCount(Context context) {
		queryAllContacts(context);

		int f1Count = 0;
		int f2Count = 0;
		int f3Count = 0;
		for (ContactsInfo info : mBaseContacts) {
			if (info.isFuhao1()) {
				f1Count++;
			}
			if (info.isFuhao2()) {
				f2Count++;
			}
			if (info.isFuhao3()) {
				f3Count++;
			}
		}

		List<Integer> result = new ArrayList<Integer>();
		result.add(f1Count);
		result.add(f2Count);
		result.add(f3Count);

		return result;
	}

	/**
	 * Expands the group's contacts per number and sets only that group's flag on each copy, even
	 * if the contact carries other flags.
	 */
	public List<ContactsInfo> queryGroupContactsNumbers(Context context, int group) {
		List<ContactsInfo> contactsList = queryGroupContacts(context, group);

		List<ContactsInfo> list = new ArrayList<ContactsInfo>();
		for (ContactsInfo info : contactsList) {
			switch (group) {
			case GROUP_FUHAO1:
				for (String number : info.getNumbers()) {
					list.add(new ContactsInfo(info.getId(), info.getName(), true, false, false, number, info.getSortKey(),
							info.getFirstLetter(), info.getNamePinyinSearchUnit()));
				}
				break;
			case GROUP_FUHAO2:
				for (String number : info.getNumbers()) {
					list.add(new ContactsInfo(info.getId(), info.getName(), false, true, false, number, info.getSortKey(),
							info.getFirstLetter(), info.getNamePinyinSearchUnit()));
				}
				break;
			case GROUP_FUHAO3:
				for (String number : info.getNumbers()) {
					list.add(new ContactsInfo(info.getId(), info.getName(), false, false, true, number, info.getSortKey(),
							info.getFirstLetter(), info.getNamePinyinSearchUnit()));
				}
				break;
			}
		}

		setCurrentContacts(list);
		return mCurrentContacts;
	}

	/**
	 * Complement of queryGroupContacts: keeps contacts lacking the group's flag.
	 */
	public List<ContactsInfo> queryNotInGroupContacts(Context context, int group) {
		queryAllContacts(context);

		List<ContactsInfo> contactsList = new ArrayList<ContactsInfo>();
		for (ContactsInfo info : mCurrentContacts) {
			switch (group) {
			case GROUP_FUHAO1:
				if (!info.isFuhao1()) {
					contactsList.add(info);
				}
				break;
			case GROUP_FUHAO2:
				if (!info.isFuhao2()) {
					contactsList.add(info);
				}
				break;
			case GROUP_FUHAO3:
				if (!info.isFuhao3()) {
					contactsList.add(info);
				}
				break;
			default:
				break;
			}
		}

		setCurrentContacts(contactsList);
		return mCurrentContacts;
	}

	/**
	 * Searches mCurrentContacts. An empty keyword resets match state on every current entry and
	 * returns those same objects in their existing order.
	 */
	public List<ContactsInfo> qwertySearchContacts(String keyword) {
		Log.d(TAG, "search contacts start");
		long startTime = System.currentTimeMillis();

		List<ContactsInfo> resultInfos = new ArrayList<ContactsInfo>();

		if (TextUtils.isEmpty(keyword)) {
			for (ContactsInfo info : mCurrentContacts) {
				info.setSearchType(0);
				info.clearMatchKeywords();
				info.setMatchLength(0);
				info.setMatchStartIndex(-1);
				resultInfos.add(info);
			}

			mFirstNoSearchResultKeyword.delete(0, mFirstNoSearchResultKeyword.length());

			Log.d(TAG, "search contacts finish");
			long endTime = System.currentTimeMillis();
			double sum = (endTime - startTime) / 1000.0;
			Log.d(TAG, "search contacts time = " + sum);
			Log.d(TAG, "contacts count = " + resultInfos.size());
		} else {
			// Uses contains, not startsWith, so "xzh" is also skipped after "zh" found nothing.
			if (mFirstNoSearchResultKeyword.length() > 0 && keyword.contains(mFirstNoSearchResultKeyword.toString())) {
				Log.d(TAG, "search contacts finish");
				long endTime = System.currentTimeMillis();
				double sum = (endTime - startTime) / 1000.0;
				Log.d(TAG, "search contacts time = " + sum);
				Log.d(TAG, "contacts count = " + resultInfos.size());
				return resultInfos;
			} else {
				mFirstNoSearchResultKeyword.delete(0, mFirstNoSearchResultKeyword.length());
			}

			for (ContactsInfo info : mCurrentContacts) {
				PinyinSearchUnit psu = info.getNamePinyinSearchUnit();
				// A name match changes the shared ContactsInfo in place as type 1; the start index
				// is -1 when the matched text does not appear literally in the name.
				if (QwertyUtil.match(psu, keyword)) {
					info.setMatchKeywords(psu.getMatchKeyword().toString());
					info.setMatchLength(info.getMatchKeywords().length());
					info.setMatchStartIndex(info.getName().indexOf(info.getMatchKeywords().toString()));
					info.setSearchType(1);
					resultInfos.add(info);
				} else {
					// A number match builds a new entry per matching number, so a contact matching
					// in two numbers gives two results; e.g. "138" in "13800001111" has start
					// index 0.
					for (String number : info.getNumbers()) {
						if (number.contains(keyword)) {
							ContactsInfo result = new ContactsInfo(info.getId(), info.getName(), info.isFuhao1(), info
									.isFuhao2(), info.isFuhao3(), info.getNumbers(), info.getSortKey());
							result.setMatchKeywords(keyword);
							result.setMatchLength(keyword.length());
							result.setMatchStartIndex(number.indexOf(keyword));
							result.setSearchType(2);
							result.setShowNumber(number);
							resultInfos.add(result);
						}
					}
				}
			}

			// Records the keyword that found nothing so later keywords containing it skip the
			// scan; results found are sorted with the search comparator.
			if (resultInfos.size() == 0) {
				if (mFirstNoSearchResultKeyword.length() == 0) {
					mFirstNoSearchResultKeyword.append(keyword);
				}
			} else {
				Collections.sort(resultInfos, ContactsInfo.SEARCH_COMPARATOR);
			}

			Log.d(TAG, "search contacts finish");
			long endTime = System.currentTimeMillis();
			double sum = (endTime - startTime) / 1000.0;
			Log.d(TAG, "search contacts time = " + sum);
			Log.d(TAG, "contacts count = " + resultInfos.size());
		}

		return resultInfos;
	}

	/**
	 * Searches the full cache whatever the current list is, and returns empty when the cache is
	 * empty. An empty keyword resets match state but, unlike the qwerty search, returns an empty
	 * list.
	 */
	public List<ContactsInfo> t9SearchContacts(String keyword) {
		List<ContactsInfo> resultInfos = new ArrayList<ContactsInfo>();
		List<ContactsInfo> nameResults = new ArrayList<ContactsInfo>();
		List<ContactsInfo> numberResults = new ArrayList<ContactsInfo>();

		if (mBaseContacts.isEmpty()) {
			return resultInfos;
		}

		if (TextUtils.isEmpty(keyword)) {
			for (ContactsInfo info : mBaseContacts) {
				info.setSearchType(0);
				info.clearMatchKeywords();
				info.setMatchLength(0);
				info.setMatchStartIndex(-1);
			}
			mFirstNoSearchResultKeyword.delete(0, mFirstNoSearchResultKeyword.length());
		} else {
			if (mFirstNoSearchResultKeyword.length() > 0 && keyword.contains(mFirstNoSearchResultKeyword.toString())) {
				return resultInfos;
			} else {
				mFirstNoSearchResultKeyword.delete(0, mFirstNoSearchResultKeyword.length());
			}

			for (ContactsInfo info : mBaseContacts) {
				PinyinSearchUnit psu = info.getNamePinyinSearchUnit();
				// A name match yields one new entry per number with that number shown, so a
				// matching contact without numbers yields nothing.
				if (T9Util.match(psu, keyword)) {
					for (String number : info.getNumbers()) {
						ContactsInfo result = new ContactsInfo(info.getId(), info.getName(), info.isFuhao1(), info
								.isFuhao2(), info.isFuhao3(), info.getNumbers(), info.getSortKey());
						result.setMatchKeywords(psu.getMatchKeyword().toString());
						result.setMatchLength(result.getMatchKeywords().length());
						result.setMatchStartIndex(result.getName().indexOf(result.getMatchKeywords().toString()));
						result.setSearchType(1);
						result.setShowNumber(number);
						nameResults.add(result);
					}
				} else {
					for (String number : info.getNumbers()) {
						if (number.contains(keyword)) {
							ContactsInfo result = new ContactsInfo(info.getId(), info.getName(), info.isFuhao1(), info
									.isFuhao2(), info.isFuhao3(), info.getNumbers(), info.getSortKey());
							result.setMatchKeywords(keyword);
							result.setMatchLength(keyword.length());
							result.setMatchStartIndex(number.indexOf(keyword));
							result.setSearchType(2);
							result.setShowNumber(number);
							numberResults.add(result);
						}
					}
				}
			}

			// Name matches are sorted and placed ahead of number matches, which are sorted
			// separately.
			if (nameResults.size() > 0) {
				Collections.sort(nameResults, ContactsInfo.SEARCH_COMPARATOR);
				resultInfos.addAll(nameResults);
			}

			if (numberResults.size() > 0) {
				Collections.sort(numberResults, ContactsInfo.SEARCH_COMPARATOR);
				resultInfos.addAll(numberResults);
			}

			if (resultInfos.size() == 0 && mFirstNoSearchResultKeyword.length() == 0) {
				mFirstNoSearchResultKeyword.append(keyword);
			}
		}

		return resultInfos;
	}

	/**
	 * Queries the provider directly, not the cache. Returns null when the cursor is null or no row
	 * carried a contact id.
	 */
	public EditContacts queryContactsDetail(Context context, String contactId) {
		EditContacts contacts = null;

		String selection = "contact_id = ?";
		String[] projection = { Phone.NUMBER, Phone.TYPE, Phone.DISPLAY_NAME, Phone.RAW_CONTACT_ID, Phone.CONTACT_ID };
		String[] selectionArgs = { contactId };
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, selection, selectionArgs,
				null);
		if (cursor != null) {
			boolean login = Utils.isLogin(context);
			EditContacts item = new EditContacts();
			while (cursor.moveToNext()) {
				// Name, raw id and id are taken from each row while the name is still empty, so a
				// row with a null name lets the next row overwrite them.
				if (TextUtils.isEmpty(item.getName())) {
					item.setName(cursor.getString(2));
					item.setRawId(cursor.getString(3));
					item.setId(cursor.getString(4));
				}
				String number = cursor.getString(0);
				// 清理添加了区号的号码
				number = NumberUtils.cleanNumber(number);

				int type = cursor.getInt(1);
				// Prefix flags are set only while Utils.isLogin reports true.
				if (login) {
					setFuhao(item, number);
				}

				number = NumberUtils.cleanPrefix(number);
				boolean isAdd = true;
				// Duplicates after cleanPrefix are dropped, keeping the type of the first
				// occurrence.
				for (ContactsNumber cNumber : item.getNumbers()) {
					if (number.equals(cNumber.getNumber())) {
						isAdd = false;
						break;
					}
				}
				if (isAdd) {
					item.addNumber(new ContactsNumber(type, number));
				}
			}
			cursor.close();

			if (!TextUtils.isEmpty(item.getId())) {
				contacts = item;
			}
		}

		return contacts;
	}

	/**
	 * Builds one batch: a raw contact insert at index 0, then a name row and phone rows that
	 * back-reference it. Returns false if applyBatch throws.
	 */
	public boolean addContacts(Context context, EditContacts contacts) {
		boolean result = true;

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		int rawContactInsertIndex = ops.size();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, null)
				.build());

		// 添加姓名
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
				.withValue(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, contacts.getName()).build());

		List<ContactsNumber> numbers = new ArrayList<ContactsNumber>();
		for (ContactsNumber item : contacts.getNumbers()) {
			// Writes the cleaned number back into the caller's objects; empty results are skipped.
			// Each kept number adds one prefixed copy per set flag, so "13800001111" with flags 1
			// and 3 stores three numbers.
			item.setNumber(NumberUtils.cleanPrefix(item.getNumber()));
			if (!TextUtils.isEmpty(item.getNumber())) {
				numbers.add(item);
				if (contacts.isFuhao1()) {
					numbers.add(new ContactsNumber(item.getType(), "125831" + item.getNumber()));
				}
				if (contacts.isFuhao2()) {
					numbers.add(new ContactsNumber(item.getType(), "125832" + item.getNumber()));
				}
				if (contacts.isFuhao3()) {
					numbers.add(new ContactsNumber(item.getType(), "125833" + item.getNumber()));
				}
			}
		}

		// 添加电话号码
		for (ContactsNumber item : numbers) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
					.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, item.getNumber())
					.withValue(Phone.TYPE, item.getType()).build());
		}

		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Updates the name row, deletes every phone row of the contact, then inserts the new ones. The
	 * delete must precede the inserts in the batch or the new rows would match its selection.
	 * Requires getId and getRawId to be set, as queryContactsDetail does.
	 */
	public boolean updateContacts(Context context, EditContacts contacts) {
		boolean result = true;

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// 修改姓名
		ops.add(ContentProviderOperation
				.newUpdate(ContactsContract.Data.CONTENT_URI)
				.withSelection(
						StructuredName.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
						new String[] { contacts.getId(), StructuredName.CONTENT_ITEM_TYPE })
				.withValue(StructuredName.DISPLAY_NAME, contacts.getName()).build());

		// 删除原有电话号码
		ops.add(ContentProviderOperation
				.newDelete(ContactsContract.Data.CONTENT_URI)
				.withSelection(Phone.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
						new String[] { contacts.getId(), Phone.CONTENT_ITEM_TYPE }).build());

		List<ContactsNumber> numbers = new ArrayList<ContactsNumber>();
		for (ContactsNumber item : contacts.getNumbers()) {
			item.setNumber(NumberUtils.cleanPrefix(item.getNumber()));
			if (!TextUtils.isEmpty(item.getNumber())) {
				numbers.add(item);
				if (contacts.isFuhao1()) {
					numbers.add(new ContactsNumber(item.getType(), "125831" + item.getNumber()));
				}
				if (contacts.isFuhao2()) {
					numbers.add(new ContactsNumber(item.getType(), "125832" + item.getNumber()));
				}
				if (contacts.isFuhao3()) {
					numbers.add(new ContactsNumber(item.getType(), "125833" + item.getNumber()));
				}
			}
		}

		// 修改后的电话号码
		for (ContactsNumber item : numbers) {
			// Inserts link to the stored raw id, so every number lands on that one raw contact.
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(Phone.RAW_CONTACT_ID, contacts.getRawId())
					.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, item.getNumber())
					.withValue(Phone.TYPE, item.getType()).build());
		}

		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	public boolean deleteContacts(Context context, String id) {
		boolean result = true;

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// Deletes every raw contact linked to the contact id.
		ops.add(ContentProviderOperation
				.newDelete(RawContacts.CONTENT_URI)
				.withSelection(RawContacts.CONTACT_ID + "=?", new String[] { id }).build());

		try {
			ContentProviderResult[] cpr = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			// This counts as success if at least one raw contact row was deleted, so a contact
			// merged from several raw contacts also reports true.
			if (cpr[0] == null || cpr[0].count.intValue() < 1) {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Each id runs in its own batch; the first exception stops the loop with earlier deletions
	 * already applied and returns false. Deleted counts are not checked, so an unknown id still
	 * reports true.
	 */
	public boolean deleteContacts(Context context, List<String> ids) {
		boolean result = true;

		try {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for (String id : ids) {
				ops.clear();
				ops.add(ContentProviderOperation
						.newDelete(RawContacts.CONTENT_URI)
						.withSelection(RawContacts.CONTACT_ID + "=?", new String[] { id })
						.withYieldAllowed(true).build());
				context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Returns null without READ_CONTACTS permission. Calling queryAllContacts resets the current
	 * list to the full cache as a side effect.
	 */
	public ContactsInfo queryContactsByNumber(Context context, String number) {
		ContactsInfo contacts = null;
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			queryAllContacts(context);

			for (ContactsInfo info : mCurrentContacts) {
				for (String item : info.getNumbers()) {
					// Exact string match against the stored, cleaned numbers, so the argument must
					// be in the same form; the first match in sort order wins.
					if (number.equals(item)) {
						contacts = info;
						break;
					}
				}

				// Leaves the outer loop once the inner loop found a match.
				if (contacts != null) {
					break;
				}
			}
			return contacts;
		}

		return null;
	}

}
