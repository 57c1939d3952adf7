package com.cmcc.numberportable.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcc.numberportable.db.DbHelper;
import com.cmcc.numberportable.db.HDHDbTable;

/**
 * 内容提供者 YKDHDBContentProvider：副号联系人对照表 haoxie、黑白名单 number_list、拦截短信
 * intercept_sms、拦截电话 intercept_phone、短信会话号码 sms_thread，以及 V2 的图片资源 photo_zip。
 * 表都在 DbHelper 打开的数据库里；地址为 content://YKDHDBContentProvider/表名[/行_id]。
 */
public class DBContentProvider extends ContentProvider {
	/**
	 * 数组下标决定 UriMatcher 的编号，只能在末尾追加，插在中间会改变已有表的编号。
	 */
	private static final String[] TABLES = { DBTableDescribe.FU_HAO_TABLE, "number_list",
			"intercept_sms", "intercept_phone", "sms_thread", "photo_zip" };
	/** V2 图片资源记录用到、而 DbHelper 的 photo_zip 表可能没有的列（列名不分大小写） */
	private static final String[] PHOTO_ZIP_V2_COLUMNS = { "keypart", "filename", "filehref",
			"actionclick", "version" };
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		for (int i = 0; i < TABLES.length; i++) {
			// 表地址编号为偶数 i*2，带 _id 的行地址为奇数 i*2+1。例：intercept_sms 下标 2，对应 4 和 5。table() 用 /2
			// 取回下标，hasId() 用 %2 判断是否带 _id。
			URI_MATCHER.addURI(DBTableDescribe.AUTHORITY, TABLES[i], i * 2);
			URI_MATCHER.addURI(DBTableDescribe.AUTHORITY, TABLES[i] + "/#", i * 2 + 1);
		}
	}

	private DbHelper mDbHelper;
	private boolean mTablesReady;

	@Override
	public boolean onCreate() {
		mDbHelper = new DbHelper(getContext());
		return true;
	}

	/**
	 * 加锁保证建表只做一次，并发的首次访问不会重复执行。建表语句都用 if not exists，重复执行也无害。
	 */
	private synchronized SQLiteDatabase getDatabase() {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if (!mTablesReady) {
			createTables(db);
			mTablesReady = true;
		}
		return db;
	}

	private void createTables(SQLiteDatabase db) {
		db.execSQL("create table if not exists haoxie ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "contact_id TEXT,photo_id TEXT,contact_name TEXT,contact_number TEXT,"
				+ "calling_id TEXT,fu_hao_name TEXT,fu_hao_number TEXT); ");
		db.execSQL("create table if not exists sms_thread ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "thread_number TEXT); ");
		HDHDbTable table = new HDHDbTable(db);
		table.createTableForIntercept(db);
		table.createTableForInterceptPhone(db);
		db.execSQL("create table if not exists photo_zip ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "content BINARY); ");
		// 把现有列名转小写并用逗号前后包住，如 ",_id,content,"。按 ",列名," 查找，是为了让 "version" 不会误中 "versions" 这类包含它的列名。
		Cursor cursor = db.rawQuery("PRAGMA table_info(photo_zip)", null);
		StringBuilder columns = new StringBuilder(",");
		try {
			while (cursor.moveToNext()) {
				columns.append(cursor.getString(cursor.getColumnIndex("name")).toLowerCase()).append(',');
			}
		} finally {
			cursor.close();
		}
		for (String column : PHOTO_ZIP_V2_COLUMNS) {
			if (columns.indexOf("," + column + ",") < 0) {
				// 只补缺失的列，已存在的列不会重复 ADD 而出错。老库的数据保留，新列在旧行上为 null。
				db.execSQL("ALTER TABLE photo_zip ADD COLUMN " + column + " TEXT");
			}
		}
	}

	/** 表名；带行 _id 的地址把 _id 条件并入 selection */
	private String table(Uri uri) {
		int match = URI_MATCHER.match(uri);
		// 不认识的地址 match 为 -1，在这里抛出。hasId() 对 -1 取余得 -1，不会当成行地址。
		if (match < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return TABLES[match / 2];
	}

	private static boolean hasId(Uri uri) {
		return URI_MATCHER.match(uri) % 2 == 1;
	}

	private static String where(Uri uri, String selection) {
		if (!hasId(uri)) {
			return selection;
		}
		String byId = "_id=" + ContentUris.parseId(uri);
		// selection 加括号后再与 _id 条件 AND，里面的 OR 不会越出这一行的范围。
		return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table = table(uri);
		Cursor cursor = getDatabase().query(table, projection, where(uri, selection), selectionArgs,
				null, null, sortOrder);
		// 观察者收到本表地址上的 notifyChange 时，这个游标会得到通知。
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return (hasId(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		long rowId = getDatabase().insert(table, null, values);
		// 插入失败时返回 null，且不发通知。
		if (rowId < 0) {
			return null;
		}
		// 返回的行地址总是建在表地址上，即使调用方传入的是行地址。
		Uri rowUri = ContentUris.withAppendedId(Uri.withAppendedPath(DBTableDescribe.AUTHORITY_URI, table), rowId);
		getContext().getContentResolver().notifyChange(uri, null);
		return rowUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = table(uri);
		int count = getDatabase().delete(table, where(uri, selection), selectionArgs);
		// 没有删除或修改任何行时不发通知，避免观察者无谓地重查。
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = table(uri);
		int count = getDatabase().update(table, values, where(uri, selection), selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}
