package com.cmcc.numberportable.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.cmcc.numberportable.util.UsualUseNumbers;
import com.cmcc.numberportable.utils.ContactUtil;

import java.util.HashMap;

/**
 * 通讯录号码的内存缓存，供拨号盘搜索和通话详情按号码找联系人。
 * cursor 每个号码一行，列为 display_name、data1（规整后的号码）、num_pinyin、pinyin_header、_id（联系人id）、
 * photo_id、original_number（通讯录中的原号码）；cachedData 以规整后的号码为键，值为 {联系人id, 姓名, 头像id, 拼音}。
 */
public class ContactCache {

    public static final String[] COLUMNS = {"display_name", "data1", "num_pinyin", "pinyin_header", "_id",
            "photo_id", "original_number"};

    public static volatile Cursor cursor = null;
    public static volatile HashMap<String, Object[]> cachedData = null;
    /**
     * 一次加载结束（无论通讯录是否为空）后为true，等待缓存的线程据此停止等待
     */
    public static volatile boolean loadFinished = false;

    public static synchronized void reset() {
        cursor = null;
        cachedData = null;
        loadFinished = false;
    }

    public void load(Context context) {
        MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);
        HashMap<String, Object[]> data = new HashMap<String, Object[]>();
        String[] projection = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID};
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Phone.CONTENT_URI, projection, null, null,
                    Phone.DISPLAY_NAME + " ASC");
            while (c != null && c.moveToNext()) {
                String id = c.getString(0);
                String name = c.getString(1);
                String originalNumber = c.getString(2);
                if (TextUtils.isEmpty(originalNumber)) {
                    continue;
                }
                long photoId = c.getLong(3);
                String number = ContactUtil.getNumber(originalNumber);
                String pinyin = "";
                String header = "";
                if (!TextUtils.isEmpty(name)) {
                    String[] pinyinAndHeader = UsualUseNumbers.chinese2pinyin(name);
                    pinyin = pinyinAndHeader[0];
                    header = pinyinAndHeader[1];
                }
                matrixCursor.addRow(new Object[]{name, number, pinyin, header, id, photoId, originalNumber});
                data.put(number.replace(" ", ""), new Object[]{id, name, photoId, pinyin});
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        synchronized (ContactCache.class) {
            cursor = matrixCursor;
            cachedData = data;
            loadFinished = true;
        }
    }
}
