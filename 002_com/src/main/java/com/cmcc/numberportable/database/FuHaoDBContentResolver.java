/*
 * Wraps the FuHao table behind DBTableDescribe.FuHaoTable.CONTENT_URI and turns its rows to and
 * from FuHaoBean objects through the context's ContentResolver. Each row links a contact (id,
 * photo id, name, number) to a calling id and a fu_hao name and number. insert first fills the
 * bean's fu_hao name and number from NumberNameProvider by matching calling ids, then writes all
 * seven columns. The delete methods match on contact number, contact id, fu_hao number or nothing.
 * Most queries read the same seven columns into a fresh list. The *OfContartAndStranger methods
 * hand back the open cursor, and the caller must close it.
 */
package com.cmcc.numberportable.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.util.ContactUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no row cache: each call runs one provider operation, or one NumberNameProvider lookup plus
 * an insert, so results reflect the table at the moment of the call.
 */
public class FuHaoDBContentResolver {

	/**
	 * Taken from the context once in the constructor; every insert, update, delete and query below
	 * goes through it.
	 */
	private ContentResolver resolver;
	/**
	 * Kept because insert passes it to NumberNameProvider.query to look up the name and number for
	 * a calling id.
	 */
	Context context;
	public static final String TRUE = "1";
	public static final String FALSE = "0";

	public FuHaoDBContentResolver(Context context) {
		this.context = context;
		resolver = context.getContentResolver();
	}

	/**
	 * Inserts a new row of Fu Hao.
	 * 
	 * @param fuHaoBean
	 *            the new Fu Hao
	 */
	public void insert(FuHaoBean fuHaoBean) {
		//通过查询号码信息来给fuHaoBean里的名称成员赋值
		ArrayList<ViceNumberInfo> infos =NumberNameProvider.query(context);
		// Scans every ViceNumberInfo with no break, so if two entries share the bean's calling id
		// the later one sets the name and number. If none match, the bean keeps whatever name and
		// number it already had. The passed bean is changed in place as well as stored.
		for(ViceNumberInfo info:infos){
			if(info.CallingID.equals(fuHaoBean.getCallingId())){
				fuHaoBean.setFuHaoName(info.NickName);
				fuHaoBean.setFuHaoNumber(info.Number);
			}
		}
		// One key per table column; insert, update and the query projections below use the same
		// seven column names, so renaming a column means changing all of them together.
		ContentValues values = new ContentValues();
		values.put("contact_id",
				fuHaoBean.getContactId());
		values.put("photo_id",
				fuHaoBean.getPhotoId());
		values.put("contact_name",
				fuHaoBean.getContactName());
		// The contact number is stored in the form ContactUtil.getNumber returns;
		// deleteFuHao(String) and the queryFuHaoByContactNumber methods run their argument through
		// the same call, so lookups match what was stored here.
		String contNum = ContactUtil.getNumber(fuHaoBean.getContactNumber());
		values.put("contact_number",
				contNum);
		values.put("calling_id",
				fuHaoBean.getCallingId());
		values.put("fu_hao_name",
				fuHaoBean.getFuHaoName());
		values.put("fu_hao_number",
				fuHaoBean.getFuHaoNumber());
		// No duplicate check runs first: inserting the same contact twice adds a second row, and
		// later lookups by contact number then return both.
		resolver.insert(DBTableDescribe.FuHaoTable.CONTENT_URI, values);
	}

	/**
	 * 修改了副号的名称后，也要同时更新副号表
	 * 
	 * @param vice
	 *            修改的副号
	 * @param value
	 *            修改后的名称
	 * @return updated number
	 */
	public int updateWhenModifyViceName(String vice, String value) {
		// Only fu_hao_name is written, so the other columns of the matched rows keep their values.
		ContentValues values = new ContentValues();
		values.put("fu_hao_name", value);
		// Matches every row whose fu_hao_number equals vice exactly, so every contact bound to
		// that number gets the new name; a count of 0 means no row held that number.
		int count = resolver.update(DBTableDescribe.FuHaoTable.CONTENT_URI,
				values, "fu_hao_number=?", new String[] { vice });
		return count;
	}

	/**
	 * Updates an existing row.
	 * 
	 * @param fuHaoBean
	 *            the existing Fu Hao in Data Base
	 * @return updated number
	 */
	public int update(FuHaoBean fuHaoBean) {
		// Writes all seven columns from the bean, including contact_number itself, so fields left
		// null in the bean are written as null over the stored values.
		ContentValues values = new ContentValues();
		values.put("contact_id",
				fuHaoBean.getContactId());
		values.put("photo_id",
				fuHaoBean.getPhotoId());
		values.put("contact_name",
				fuHaoBean.getContactName());
		values.put("contact_number",
				fuHaoBean.getContactNumber());
		values.put("calling_id",
				fuHaoBean.getCallingId());
		values.put("fu_hao_name",
				fuHaoBean.getFuHaoName());
		values.put("fu_hao_number",
				fuHaoBean.getFuHaoNumber());
		// Rows are matched on contact_number with the bean's value as given, not passed through
		// ContactUtil.getNumber, so the bean must carry the number in the stored form; every row
		// with that number is overwritten with the same values.
		int count = resolver.update(DBTableDescribe.FuHaoTable.CONTENT_URI,
				values,
				"contact_number=?",
				new String[] { fuHaoBean.getContactNumber() });
		return count;
	}

	/**
	 * Deletes rows by contact number.
	 * 
	 * @param contactNumber
	 *            联系人号码
	 * @return deleted number
	 */
	public int deleteFuHao(String contactNumber) {
		// Runs the number through ContactUtil.getNumber so it matches the form insert wrote; every
		// row with that contact number is deleted, whichever contact id it has.
		String contNum = ContactUtil.getNumber(contactNumber);
		int count = resolver.delete(DBTableDescribe.FuHaoTable.CONTENT_URI,
				"contact_number=?",
				new String[] { contNum });
		return count;
	}
	
	/**
	 * Deletes rows by contact numbers.
	 * 
	 * @param whereStr
	 *            Contact Number list
	 *            
	 * @return deleted number
	 */
	public int deleteFuHaos(String whereStr) {
		// whereStr is pasted straight after "in ", so it must be a complete parenthesised list;
		// for example "('a','b')" gives the selection contact_number in ('a','b'). No selection
		// arguments are bound.
		int count = resolver.delete(DBTableDescribe.FuHaoTable.CONTENT_URI,
				"contact_number in "+whereStr, null);
		return count;
	}
	
	/**
	 * Narrows the delete to rows matching both the contact number and the contact id. The number
	 * is used as given, without ContactUtil.getNumber, so it must already be in the stored form.
	 */
	public int deleteFuHao(String contactNumber,String contactId) {
		int count = resolver.delete(DBTableDescribe.FuHaoTable.CONTENT_URI,
				"contact_number=? AND contact_id=?",
				new String[] { contactNumber,contactId });
		return count;
	}
	/**
	 * Deletes rows by Contact Ids.
	 * 
	 * @param whereStr
	 *            contact id list
	 *            
	 * @return deleted number
	 */
	public int deleteFuHaoByContactIds(String whereStr) {
		// Same pasting rule as deleteFuHaos: whereStr must be a parenthesised list of contact ids,
		// such as "(1,2)", appended after "IN ".
		int count = resolver.delete(DBTableDescribe.FuHaoTable.CONTENT_URI,
				"contact_id IN " + whereStr, 
				null);
		return count;
	}
	
	/**
	 * 根据副号删除该副号对应联系人
	 */
	public int deleteFuHaoNumber(String number) {
		// A null number returns 0 before the provider is called, so the table is untouched.
		if (number == null) {
			return 0;
		}
		// Removes every row bound to this fu_hao number, which can span several contacts.
		int count = resolver.delete(DBTableDescribe.FuHaoTable.CONTENT_URI, "fu_hao_number=?",
				new String[] { number });
		return count;
	}
	
	/**
	 * Deletes all rows.
	 * 
	 * @return deleted number
	 */
	public int clearFuHao() {
		// A null selection matches all rows, so the whole table is emptied; the return value is
		// the number of rows the provider reports removed.
		int count = resolver.delete(DBTableDescribe.FuHaoTable.CONTENT_URI,
				null, null);
		return count;
	}

	/**
	 * Returns every row for the contact id, in the provider's default order; the list is empty,
	 * never null, when the cursor is null or has no rows.
	 */
	public List<FuHaoBean> queryFuHaoByContactId(String i_ContactId) {
		List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		// The same seven-column projection is used by every list query here, so the index lookups
		// below always find their columns.
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns,
				"contact_id=?",
				new String[] { i_ContactId }, null);
		// A null cursor is skipped, so a failed query comes back as an empty list instead of an
		// exception.
		if (cursor != null) {
			// moveToFirst returning false means zero rows; the do-while below relies on this check
			// because its body runs once before the first moveToNext test.
			if (cursor.moveToFirst()) {
				// Column indexes are looked up once before the loop rather than once per row.
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				// Each row becomes a new FuHaoBean with all seven fields copied as strings;
				// getString is used even for the id columns, so callers get ids as text.
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);
					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			// Closed on both the empty and the filled path, since the list already holds copies of
			// the values.
			cursor.close();
		}
		return fuHaos;
	}

	/**
	 * Same row-to-bean copying as queryFuHaoByContactId, but filtered by exact photo_id.
	 */
	public List<FuHaoBean> queryFuHaoByPhotoId(String i_PhotoId) {
		List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		// The photo id is bound as a selection argument, so it is compared as given, with no
		// normalisation.
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns,
				"photo_id=?",
				new String[] { i_PhotoId }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);

					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return fuHaos;
	}

	/**
	 * Exact contact_name match; names differing only in case or spacing are different rows.
	 */
	public List<FuHaoBean> queryFuHaoByContactName(String i_ContactName) {
		List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		// Bound as a selection argument, so quotes in the name need no escaping.
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns,
				"contact_name=?",
				new String[] { i_ContactName }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);

					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return fuHaos;
	}

	/**
	 * Returns all rows for one contact number; several rows come back when the contact is bound to
	 * more than one calling id.
	 */
	public List<FuHaoBean> queryFuHaoByContactNumber(String i_ContactNumber) {
		// Normalised the same way insert stores contact_number, so callers may pass the number in
		// either form.
		String contNum = ContactUtil.getNumber(i_ContactNumber);
		List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		// No sort order is given, so the order of the returned beans is whatever the provider
		// yields.
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns,
				"contact_number=?",
				new String[] { contNum }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);

					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);

					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return fuHaos;
	}

	/**
	 * Builds the full list the same way as queryFuHaoByContactNumber but hands back only its first
	 * bean.
	 */
	public FuHaoBean queryFuHaoByContactNumber2(String i_ContactNumber) {
		String contNum = ContactUtil.getNumber(i_ContactNumber);
		List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns,
				"contact_number=?",
				new String[] { contNum }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);

					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// Gives null when no row matched; when several matched, only the first in cursor order is
		// returned and the rest are dropped.
		return fuHaos != null && fuHaos.size() > 0 ? fuHaos.get(0) : null;
	}
	
	/**
	 * Returns only the fu_hao_name of the first row for the normalised contact number.
	 */
	public String queryFuHaoByContactNumber3(String i_ContactNumber) {
		String contNum = ContactUtil.getNumber(i_ContactNumber);
		List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		// Projects a single column, so the cursor holds less data than the full-row queries.
		String columns[] = new String[] {
				"fu_hao_name"};
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns,
				"contact_number=?",
				new String[] { contNum }, null);
		if (cursor != null) {
			// Reads one row only; any further rows for the same number are ignored.
			if (cursor.moveToFirst()) {
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				String fuHaoName = cursor.getString(fuHaoNameIndex);
				// Closed before the early return, because the close after this block is skipped on
				// this path.
				cursor.close();
				return fuHaoName;
			}
			cursor.close();
		}
		
		// An empty string rather than null is returned when the cursor is null or has no rows, so
		// callers can use the result without a null check; a stored null name still comes back as
		// null from the branch above.
		return "";
	}
	
	/**
	 * Delegates the query to queryFuHaoByCallingIdOfContartAndStranger, so the list comes back
	 * ordered by contact_name, then closes that cursor itself.
	 */
	public ArrayList<FuHaoBean> queryFuHaoByCallingId(String i_CallingId) {
		ArrayList<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		
		// The returned cursor is owned here and closed below; the helper does not close it.
		Cursor cursor = queryFuHaoByCallingIdOfContartAndStranger(i_CallingId);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);
					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return fuHaos;
	}
	
	/**
	 * Same as queryFuHaoByCallingId but with the complementary filter: rows whose calling_id
	 * differs from the argument, still ordered by contact_name.
	 */
	public ArrayList<FuHaoBean> queryFuHaoNotInCallingId(String i_CallingId) {
		ArrayList<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		
		// The helper's cursor is closed below once its rows are copied.
		Cursor cursor = queryFuHaoNotInCallingIdOfContartAndStranger(i_CallingId);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);
					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return fuHaos;
	}
	
	/**
	 * Returns the live cursor, possibly null, for rows with this calling id, sorted by
	 * contact_name; the caller must close it.
	 */
	public Cursor queryFuHaoByCallingIdOfContartAndStranger(String i_CallingId) {
		ArrayList<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		// The fifth argument is the sort order, so rows with equal contact_name keep no defined
		// order among themselves.
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns, "calling_id=?", new String[] { i_CallingId }, 
						"contact_name");
		return cursor;
	}
	
	/**
	 * Same query as queryFuHaoByCallingIdOfContartAndStranger; the only difference is the extra
	 * _id column at position 0, so the column positions shift by one.
	 */
	public Cursor queryFuHaoByCallingIdOfContartAndStrangers(String i_CallingId) {
		ArrayList<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		
		// Including _id gives the cursor each row's primary key alongside the seven shared
		// columns.
		String columns[] = new String[] {
				"_id",
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns, "calling_id=?", new String[] { i_CallingId }, 
						"contact_name");
		return cursor;
	}
	
	/**
	 * Returns the open cursor for rows whose calling id is not the given one, sorted by
	 * contact_name; the caller owns and closes it.
	 */
	public Cursor queryFuHaoNotInCallingIdOfContartAndStranger(String i_CallingId) {
		ArrayList<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		// Under SQL comparison rules a NULL calling_id makes "<>" evaluate to NULL rather than
		// true, so rows with no calling id are left out as well as rows equal to the argument.
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns, "calling_id <> ?", new String[] { i_CallingId }, 
						"contact_name");
		return cursor;
	}
	

	/**
	 * Exact match on fu_hao_name; several rows come back when one name is bound to many contacts.
	 */
	public List<FuHaoBean> queryFuHaoByFuHaoName(String i_FuHaoName) {
		List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns,
				"fu_hao_name=?",
				new String[] { i_FuHaoName }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);
					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return fuHaos;
	}

	/**
	 * i_FuHaoNumbers is appended after "in " and must be a full parenthesised list, for example
	 * "('a','b')"; no arguments are bound.
	 */
	public ArrayList<FuHaoBean> queryFuHaoByFuHaoNumbers(String i_FuHaoNumbers) {
		ArrayList<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		// Passing an empty list such as "()" or a string without parentheses leaves the selection
		// for SQLite to reject or match nothing, so callers build the list themselves.
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns,
				"fu_hao_number in " + i_FuHaoNumbers,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);
					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return fuHaos;
	}

	
	/**
	 * Single-number form of queryFuHaoByFuHaoNumbers, with the number bound as an argument and
	 * compared as given.
	 */
	public List<FuHaoBean> queryFuHaoByFuHaoNumber(String i_FuHaoNumber) {
		List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns,
				"fu_hao_number=?",
				new String[] { i_FuHaoNumber }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);
					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return fuHaos;
	}

	/**
	 * callingIds is appended after "IN " and must be a parenthesised list, for example "(1,2)" for
	 * two calling ids.
	 */
	public List<FuHaoBean> queryFuHaoByCallingIds(String callingIds) {
		List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		// Unlike the calling-id cursor helpers, this query sets no sort order.
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns,
				"calling_id IN " + callingIds,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);
					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return fuHaos;
	}

	/**
	 * Reads every row with no filter and no sort order; the result can be large, and it is empty
	 * when the table or cursor is empty.
	 */
	public List<FuHaoBean> queryAllFuHao() {
		List<FuHaoBean> fuHaos = new ArrayList<FuHaoBean>();
		String columns[] = new String[] {
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number" };
		// Null selection, arguments and sort order mean all rows in the provider's default order.
		Cursor cursor = resolver.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
				columns, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int contactIdIndex = cursor
						.getColumnIndex("contact_id");
				int photoIdIndex = cursor
						.getColumnIndex("photo_id");
				int contactNameIndex = cursor
						.getColumnIndex("contact_name");
				int contactNumberIndex = cursor
						.getColumnIndex("contact_number");
				int callingIdIndex = cursor
						.getColumnIndex("calling_id");
				int fuHaoNameIndex = cursor
						.getColumnIndex("fu_hao_name");
				int fuHaoNumberIndex = cursor
						.getColumnIndex("fu_hao_number");
				do {
					String contactId = cursor.getString(contactIdIndex);
					String photoId = cursor.getString(photoIdIndex);
					String contactName = cursor.getString(contactNameIndex);
					String contactNumber = cursor.getString(contactNumberIndex);
					String callingId = cursor.getString(callingIdIndex);
					String fuHaoName = cursor.getString(fuHaoNameIndex);
					String fuHaoNumber = cursor.getString(fuHaoNumberIndex);
					FuHaoBean fuHaoBean = new FuHaoBean();
					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(contactName);
					fuHaoBean.setContactNumber(contactNumber);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					fuHaos.add(fuHaoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return fuHaos;
	}

	// 获取所有的已绑定号码的默认数据
	public HashMap<String, String> getNumberDefaultData() {
		// Declared before the try so the finally block can close it on every path, including when
		// an exception is thrown.
		Cursor cursor = null;
		HashMap<String, String> maps = new HashMap<String, String>();

		try {
			// Only two columns are projected, so getString(0) below is contact_number and
			// getString(1) is calling_id.
			cursor = resolver
					.query(DBTableDescribe.FuHaoTable.CONTENT_URI,
							new String[] {
									"contact_number",
									"calling_id" },
							null, null, null);
			if (cursor != null) {
				// moveToNext from the initial position before the first row visits every row, and
				// does nothing on an empty cursor.
				while (cursor.moveToNext()) {
					// Keys on contact number; if two rows share a number, the later row's calling
					// id replaces the earlier one, so the map holds at most one calling id per
					// number.
					maps.put(cursor.getString(0), cursor.getString(1));
				}
				// Returning inside try still runs the finally block, so the cursor is closed
				// before the map reaches the caller.
				return maps;
			}
		} catch (Exception e) {
			// Any failure during the query or the scan is printed and swallowed; the map then
			// holds only the rows read before the failure.
			e.printStackTrace();
		} finally {
			// Guards against a null cursor when the query itself returned null or threw before
			// assignment.
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the cursor is null or an exception was caught; the map may then be empty or
		// partly filled.
		return maps;
	}
}
