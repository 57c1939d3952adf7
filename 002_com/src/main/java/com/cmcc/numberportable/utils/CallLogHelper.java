package com.cmcc.numberportable.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.CallLogInfo;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通话记录的帮助类：按号码合并通话记录，标识符号，关联联系人
 */
public class CallLogHelper {

    private static final String TAG = CallLogHelper.class.getSimpleName();
    private static CallLogHelper sInstance;
    /**
     * 基础数据：按号码合并后的通话记录，最新的在前
     */
    private List<CallLogInfo> mBaseCallLogs;
    /**
     * 是否初始化
     */
    private boolean mInited;
    /**
     * 是否需要重新加载
     */
    private boolean mNeedReload;
    /**
     * 首个没有搜索结果的关键字
     */
    private StringBuilder mFirstNoSearchResultKeyword;

    public static CallLogHelper getInstance() {
        if (sInstance == null) {
            synchronized (CallLogHelper.class) {
                if (sInstance == null) {
                    sInstance = new CallLogHelper();
                }
            }
        }
        return sInstance;
    }

    private CallLogHelper() {
        setNeedReload(true);
        mBaseCallLogs = new ArrayList<>();
        mFirstNoSearchResultKeyword = new StringBuilder();
    }

    public boolean isNeedReload() {
        return mNeedReload;
    }

    public void setNeedReload(boolean needReload) {
        mNeedReload = needReload;
    }

    /**
     * Passing false makes the next queryAllCallLogs reload from the call log.
     */
    public synchronized void setInited(boolean inited) {
        mInited = inited;
    }

    /**
     * 加载通话记录：同一号码（含前缀）的多条记录合并为一条，取最新一条的时间、类型和时长，记下全部id
     */
    private void loadCallLogs(Context context) {
        Log.d(TAG, "load call log start");
        String[] projection = {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
                CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME};
        // The rows come newest first, so the first row seen for a number is its latest call.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null,
                CallLog.Calls.DATE + " DESC");
        // If the query gives no cursor, the old list stays and mInited stays false, so the next
        // query tries again.
        if (cursor != null) {
            mBaseCallLogs.clear();
            // The list is being rebuilt, so the cached no-match keyword is dropped too.
            mFirstNoSearchResultKeyword.delete(0, mFirstNoSearchResultKeyword.length());
            Map<String, CallLogInfo> callLogMap = new HashMap<>();
            while (cursor.moveToNext()) {
                // Numbers are cleaned before grouping, so entries that clean to the same string
                // merge. Numbers that clean to empty are skipped.
                String number = NumberUtils.cleanNumber(cursor.getString(1));
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                CallLogInfo info = callLogMap.get(number);
                if (info == null) {
                    // 行按时间倒序，首行即该号码最新的一次通话
                    info = new CallLogInfo();
                    info.setNumber(number);
                    info.setDate(cursor.getLong(2));
                    info.setDuration(cursor.getLong(3));
                    info.setType(cursor.getInt(4));
                    setFuhao(info, number);
                    String cleanNumber = NumberUtils.cleanPrefix(number);
                    // The contact is looked up without the prefix, so calls through a vice number
                    // still find the contact. There is one lookup per distinct number.
                    ContactsInfo contacts = ContactsHelper.getInstance().queryContactsByNumber(context, cleanNumber);
                    if (contacts != null) {
                        info.setContacts(contacts);
                        info.setName(contacts.getName());
                    } else {
                        info.setName(cursor.getString(5));
                    }
                    callLogMap.put(number, info);
                    mBaseCallLogs.add(info);
                }
                // This runs for every row of the number, the first row included.
                info.setId(cursor.getString(0));
            }
            cursor.close();
            Collections.sort(mBaseCallLogs);
            mInited = true;
        }
        Log.d(TAG, "call log count = " + mBaseCallLogs.size());
    }

    private void setFuhao(CallLogInfo info, String number) {
        // A number that is only a bare six-character prefix is not marked.
        if (number.length() > 6) {
            if (number.startsWith("125831")) {
                info.setFuhao1(true);
            } else if (number.startsWith("125832")) {
                info.setFuhao2(true);
            } else if (number.startsWith("125833")) {
                info.setFuhao3(true);
            }
        }
    }

    /**
     * 查询全部通话记录，未初始化时先加载
     */
    public synchronized List<CallLogInfo> queryAllCallLogs(Context context) {
        if (!mInited) {
            loadCallLogs(context);
        }
        // The list is copied, but the CallLogInfo objects are the same ones the next search writes
        // its match fields into.
        return new ArrayList<>(mBaseCallLogs);
    }

    /**
     * 查询经副号拨打或接听的通话记录
     */
    public List<CallLogInfo> queryFuhaoCallLogs(Context context) {
        // This method is not synchronized itself; it goes through the synchronized
        // queryAllCallLogs.
        List<CallLogInfo> callLogs = new ArrayList<>();
        for (CallLogInfo info : queryAllCallLogs(context)) {
            if (info.isFuhao1() || info.isFuhao2() || info.isFuhao3()) {
                callLogs.add(info);
            }
        }
        return callLogs;
    }

    /**
     * 拨号盘搜索：在陌生号码（非联系人）的通话记录中按号码包含关键字搜索
     */
    public synchronized List<CallLogInfo> searchStrangerCallLogs(String keyword) {
        List<CallLogInfo> results = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return results;
        }
        // A keyword that contains an earlier keyword with no match cannot match either. For
        // example, if "139" found nothing, "1390" returns empty without scanning.
        if (mFirstNoSearchResultKeyword.length() > 0) {
            if (keyword.contains(mFirstNoSearchResultKeyword.toString())) {
                return results;
            }
            mFirstNoSearchResultKeyword.delete(0, mFirstNoSearchResultKeyword.length());
        }
        // This scans the loaded list as it stands and does not load it; it is empty until
        // queryAllCallLogs has run.
        for (CallLogInfo info : mBaseCallLogs) {
            if (info.getContacts() != null) {
                continue;
            }
            String number = NumberUtils.cleanPrefix(info.getNumber());
            // The match index counts from the start of the number with the prefix removed.
            int index = number.indexOf(keyword);
            if (index >= 0) {
                // These fields are written on the shared objects, so the next search overwrites
                // what this one set.
                info.setMatchKeywords(keyword);
                info.setMatchStartIndex(index);
                info.setMatchLength(keyword.length());
                info.setSearchType(2);
                results.add(info);
            }
        }
        if (results.isEmpty()) {
            // Only a search with no results is remembered, for the containment check above.
            mFirstNoSearchResultKeyword.append(keyword);
        } else {
            Collections.sort(results, CallLogInfo.SEARCH_COMPARATOR);
        }
        return results;
    }
}
