/*
 * Keeps an in-memory cache of the device's SMS messages and conversations, read from the system
 * SMS content provider, and offers listing, searching, deleting, marking read, sending and draft
 * saving on top of it. loadConversations fills three shared collections in one pass: every message
 * as an SmsInfo, one SmsConversation per thread id in newest-first order, and a map from thread id
 * to that conversation. The query methods load only while the cache is not marked initialised,
 * then set the list that the two search methods read, so a query must run before any search. Both
 * searches share a remembered no-result keyword to skip needless scans. Delete, mark, send and
 * insert calls go straight to the provider and leave the cached collections as they were.
 */
package com.cmcc.numberportable.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.SmsConversation;
import com.cmcc.numberportable.bean.SmsInfo;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 短信的帮助类
 */
public class SmsHelper {

    private static final String TAG = SmsHelper.class.getSimpleName();
    /**
     * Created lazily by getInstance, so every caller shares the cached messages, the current
     * search list and the search state below.
     */
    private static SmsHelper sInstance;
    /**
     * 会话集合
     */
    private List<SmsConversation> mCurrentConversations;
    /**
     * 基础数据：短信集合
     */
    private List<SmsInfo> mBaseSms;
    /**
     * 基础数据：会话集合
     */
    private List<SmsConversation> mBaseConversations;
    /**
     * 基础数据：会话map集合
     * Key->线程ID
     * Value->短信会话
     */
    private Map<String, SmsConversation> mConversationMap;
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
    /**
     * 首个没有搜索结果的关键字是否来自仅名称的搜索
     */
    private boolean mNoResultByNameOnly;

    /**
     * 单例
     * @return SmsHelper实例
     */
    public static SmsHelper getInstance() {
        // The unlocked check lets later calls return without taking the lock; the second check
        // inside the lock makes a thread that waited on the lock reuse the instance another thread
        // has just made.
        if (sInstance == null) {
            synchronized (SmsHelper.class) {
                if (sInstance == null) {
                    sInstance = new SmsHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 构造函数
     */
    private SmsHelper() {
        // Starts with empty collections and mInited false, so the first queryAllConversations
        // loads from the provider; the current list stays null until a query method runs.
        setNeedReload(true);
        mBaseSms = new ArrayList<>();
        mBaseConversations = new ArrayList<>();
        mConversationMap = new HashMap<>();
        mFirstNoSearchResultKeyword = new StringBuilder();
    }

    /**
     * 获取是否需要重新加载
     * @return true:需要重新加载；false:不需要重新加载
     */
    public boolean isNeedReload() {
        return mNeedReload;
    }

    /**
     * 设置是否需要重新加载
     * @param needReload true:需要重新加载；false:不需要重新加载
     */
    public void setNeedReload(boolean needReload) {
        mNeedReload = needReload;
    }

    /**
     * 设置是否初始化
     * @param inited true:已初始化；false:未初始化
     */
    public synchronized void setInited(boolean inited) {
        // Setting false makes the next queryAllConversations, and every method that calls it,
        // reload everything from the provider; loadConversations sets it back to true itself.
        // Synchronized like queryAllConversations so the flag is not changed in the middle of a
        // load.
        mInited = inited;
    }

    /**
     * 设置当前展示的会话集合
     * @param currentConversations 当前展示的会话集合
     */
    private void setCurrentConversations(List<SmsConversation> currentConversations) {
        mCurrentConversations = currentConversations;
        // Changing the list being searched clears the remembered no-result keyword, because a
        // keyword that found nothing in the old list may match in the new one.
        mFirstNoSearchResultKeyword.delete(0, mFirstNoSearchResultKeyword.length());
    }

    /**
     * 查询所有会话
     * @param context 上下文
     * @return 所有短信会话
     */
    public synchronized List<SmsConversation> queryAllConversations(Context context) {
        // Loads only when not yet initialised; if the provider returned no cursor,
        // loadConversations leaves mInited false, so the next call tries again.
        if (!mInited) {
            // 加载所有的短信
            loadConversations(context);
        }
        // 设置当前短信会话列表
        setCurrentConversations(mBaseConversations);
        // Returns the cached list itself, so a later reload clears and refills the very list the
        // caller is holding.
        return mCurrentConversations;
    }

    /**
     * 查询符号会话
     * @param context 上下文
     * @return 符号会话
     */
    public List<SmsConversation> queryFuhaoConversations(Context context) {
        // 查询所有的短信会话
        queryAllConversations(context);

        // 符号会话集合
        List<SmsConversation> conversations = new ArrayList<>();
        // Filters the base list rather than the current one, so the result does not depend on any
        // earlier filter; a conversation is kept if any one of its three flags was set during
        // loading.
        for (SmsConversation conversation : mBaseConversations) {
            if (conversation.isFuhao1() || conversation.isFuhao2() || conversation.isFuhao3()) {
                conversations.add(conversation);
            }
        }
        // 设置当前短信会话列表为符号短信会话
        setCurrentConversations(conversations);
        return mCurrentConversations;
    }

    /**
     * 统计符号1/2/3的条数
     * @param context 上下文
     * @return 符号短信的统计数
     */
    public List<Integer> queryFuhaoSmsCount(Context context) {
        //1.查询所有短信
        queryAllConversations(context);

        // Counts messages, not conversations: each SmsInfo flag was set in loadConversations from
        // the addresses of that one message.
        int fuhao1Count = 0;
        int fuhao2Count = 0;
        int fuhao3Count = 0;
        //2.遍历全部短信，比较号码，标识符号，记录符号条数
        for (SmsInfo smsInfo : mBaseSms) {
            if (smsInfo.isFuhao1()) {
                fuhao1Count++;
            }
            if (smsInfo.isFuhao2()) {
                fuhao2Count++;
            }
            if (smsInfo.isFuhao3()) {
                fuhao3Count++;
            }
        }
        // The result always has three entries, in the order flag 1, flag 2, flag 3; a draft with
        // several addresses can be counted under more than one flag.
        List<Integer> counts = new ArrayList<>();
        counts.add(fuhao1Count);
        counts.add(fuhao2Count);
        counts.add(fuhao3Count);
        return counts;
    }

    /**
     * 加载短信
     * @param context 上下文
     */
    private void loadConversations(Context context) {
        Log.d(TAG, "load conversation start");
        long startTime = System.currentTimeMillis();
        // The column order fixes the indexes read below: 0 thread_id, 1 _id, 2 address, 3 body, 4
        // date, 5 read, 7 type.
        String[] projection = new String[]{"thread_id", "_id", "address", "body", "date", "read", "status", "type"};
        Uri smsUri = Uri.parse("content://sms");
        //查询全部短信，根据时间排序
        Cursor cursor = context.getContentResolver().query(
                smsUri, projection, null, null, "date DESC");
        // When the provider returns no cursor, the old collections stay untouched and mInited is
        // not set.
        if (cursor != null) {
            // 清空集合
            mBaseSms.clear();
            // All three collections are cleared together so the map and the list never point at
            // conversations left from an earlier load.
            mBaseConversations.clear();
            mConversationMap.clear();
            SmsConversation baseConversation;
            // Rows arrive newest first, so the first row seen for a thread creates its
            // conversation and gives it the newest body and date; older rows only add unread
            // counts, draft data, numbers and names.
            while (cursor.moveToNext()) {
                // 获取短信字段
                String threadId = cursor.getString(0);//线程id
                String smsId = cursor.getString(1);//短信id
                String address = cursor.getString(2);//地址
                String body = cursor.getString(3);//内容
                long date = cursor.getLong(4);//时间
                int read = cursor.getInt(5);//是否阅读
                int type = cursor.getInt(7);//类型-1：已接收，2：已发送，3：草稿箱，4：发件箱，5：错误，6：暂不发送

                // 构建基础会话
                if (mConversationMap.containsKey(threadId)) {
                    //1.包含线程id时，直接获取该线程的基础会话-线程id是独一无二
                    baseConversation = mConversationMap.get(threadId);
                } else {
                    //2.否则，新建会话，并加入基础会话集合
                    baseConversation = new SmsConversation();
                    baseConversation.setThreadId(threadId);
                    baseConversation.setContent(body);
                    baseConversation.setDate(date);
                    mConversationMap.put(threadId, baseConversation);
                    // The map gives a quick lookup of a thread's conversation for later rows; the
                    // list keeps first-seen order, which is newest-message order.
                    mBaseConversations.add(baseConversation);
                }
                // Each unread row adds one, e.g. a thread with three unread messages ends with an
                // unread count of 3.
                if (read == 0) {
                    //未读短信，会话的未读数量自增
                    int unreadCount = baseConversation.getUnreadCount();
                    baseConversation.setUnreadCount(unreadCount + 1);
                }
                //地址数组
                String[] addresses = new String[]{address};
                // Type 3 rows are drafts; each draft row of a thread overwrites the draft id, and
                // since rows come newest first, the id left at the end is that of the oldest
                // draft.
                if (3 == type) {
                    //对于草稿箱来说，地址需要从mms-sms/canonical-addresses中查询
                    //设置是否有草稿，设置草稿id
                    baseConversation.setHasDraft(true);
                    baseConversation.setDraftId(smsId);
                    //获取收件人id，如果不为空，据此从mms-sms/canonical-addresses表中查询草稿箱的地址
                    String recipientIds = getRecipientIds(context, threadId);
                    if (!TextUtils.isEmpty(recipientIds)) {
                        //获取草稿的地址
                        address = getDraftAddress(context, recipientIds);
                        // getDraftAddress returns an empty string when no id resolves; split then
                        // yields one empty entry, but the isEmpty check on address below skips the
                        // contact loop in that case.
                        addresses = address.split(",");
                    }
                }
                // 构建短信
                SmsInfo sms = new SmsInfo();
                sms.setId(smsId);
                sms.setContent(body);
                sms.setDate(date);
                sms.setConversation(baseConversation);
                // Every row becomes an SmsInfo linked to its conversation, drafts included, so
                // message search and the flag counts see drafts too.
                mBaseSms.add(sms);
                // 查询联系人姓名
                if (!TextUtils.isEmpty(address)) {
                    // For a draft with several recipients each address is handled in turn, so one
                    // conversation can collect several numbers and a comma-joined name.
                    for (String addr : addresses) {
                        String number = NumberUtils.cleanNumber(addr);
                        // 标识短信的符号类型
                        setFuhao(baseConversation, number);
                        setFuhao(sms, number);
                        // Flags are tested on the cleanNumber result, while the duplicate check,
                        // the stored number and the contact lookup use the result of cleanPrefix.
                        String cleanNumber = NumberUtils.cleanPrefix(number);
                        // 判断是否已存在该号码
                        if (!baseConversation.getNumbers().contains(cleanNumber)) {
                            // 增加到基础会话的联系人中
                            baseConversation.setNumber(cleanNumber);
                            // 从联系人集合中获取联系人
                            ContactsInfo info = ContactsHelper.getInstance().queryContactsByNumber(context, cleanNumber);
                            // The number itself is the display name when no contact matches.
                            String contactsName = cleanNumber;
                            if (info != null) {
                                // A fresh ContactsInfo copies the matched contact's fields and
                                // takes the number from this message as its show number.
                                ContactsInfo contacts = new ContactsInfo();
                                contacts.setShowNumber(cleanNumber);
                                contacts.setId(info.getId());
                                contacts.setName(info.getName());
                                contacts.setNumbers(info.getNumbers());
                                contacts.setFuhao1(info.isFuhao1());
                                contacts.setFuhao2(info.isFuhao2());
                                contacts.setFuhao3(info.isFuhao3());
                                // 设置基础短信会话的联系人
                                baseConversation.setContacts(contacts);
                                // 设置联系人姓名
                                contactsName = info.getName();
                            } else {
                                // 设置联系人
                                ContactsInfo contacts = new ContactsInfo();
                                contacts.setShowNumber(cleanNumber);
                                baseConversation.setContacts(contacts);
                            }
                            // 设置基准会话联系人姓名
                            String conversationName = baseConversation.getName();
                            // Names join in the order their numbers are first seen, e.g. a matched
                            // contact named A followed by an unmatched number N give the name "A,
                            // N".
                            if (TextUtils.isEmpty(conversationName)) {
                                baseConversation.setName(contactsName);
                            } else {
                                baseConversation.setName(conversationName + ", " + contactsName);
                            }
                        }
                    }
                }
            }
            cursor.close();
            // Set only after a full pass, so a load that throws partway leaves mInited false and
            // is tried again on the next query.
            mInited = true;
        }
        Log.d(TAG, "load conversation finish");
        long startToEndTime = System.currentTimeMillis();
        // Elapsed milliseconds divided by 1000.0 give seconds with a fraction, e.g. 1534 ms is
        // logged as 1.534.
        double conversationTime = (startToEndTime - startTime) / 1000.0;
        Log.d(TAG, "load conversation time = " + conversationTime);
        Log.d(TAG, "conversation count = " + mBaseConversations.size() + "; sms count = " + mBaseSms.size());
    }

    /**
     * 搜索短信
     * @param keyword 关键字
     * @return 搜索结果会话短信列表
     */
    public List<SmsConversation> searchConversations(String keyword) {
        Log.d(TAG, "search conversation start");
        long startTime = System.currentTimeMillis();
        List<SmsConversation> conversations = new ArrayList<>();
        // If an earlier keyword found nothing and the new keyword contains it, nothing can match
        // now either, since any name containing the new keyword would also contain the old one;
        // e.g. after "ab" found nothing, "abc" returns an empty list at once.
        if (mFirstNoSearchResultKeyword.length() > 0) {
            if (keyword.contains(mFirstNoSearchResultKeyword.toString())) {
                Log.d(TAG, "search conversation finish");
                long endTime = System.currentTimeMillis();
                double sms = (endTime - startTime) / 1000.0;
                Log.d(TAG, "search conversation time = " + sms);
                Log.d(TAG, "conversation count = " + conversations.size());
                return conversations;
            }
            // The new keyword does not contain the remembered one, so that keyword no longer says
            // anything about this search and is cleared.
            mFirstNoSearchResultKeyword.delete(0, mFirstNoSearchResultKeyword.length());
        }
        int startIndex;
        int matchLength = keyword.length();
        // mCurrentConversations stays null until a query method has run, so a query must come
        // first. Hits are the cached conversation objects themselves, so the match fields written
        // here stay on them until another search overwrites them.
        for (SmsConversation smsConversation : mCurrentConversations) {
            String name = smsConversation.getName();
            if (name != null && name.contains(keyword)) {
                smsConversation.setMatchKeywords(keyword);
                smsConversation.setMatchLength(matchLength);
                // indexOf gives the first occurrence, e.g. keyword "an" in the name "Dan, Ann"
                // starts at index 1 with a match length of 2; search type 1 marks a name match.
                startIndex = name.indexOf(keyword);
                smsConversation.setMatchStartIndex(startIndex);
                smsConversation.setSearchType(1);
                conversations.add(smsConversation);
            }
        }
        if (conversations.size() == 0) {
            // Only the first keyword without results is kept; mNoResultByNameOnly records that it
            // came from a name-only search, so searchSms will not prune on it.
            if (mFirstNoSearchResultKeyword.length() == 0) {
                mFirstNoSearchResultKeyword.append(keyword);
                mNoResultByNameOnly = true;
            }
        } else {
            Collections.sort(conversations, SmsConversation.SEARCH_COMPARATOR);
        }
        Log.d(TAG, "search conversation finish");
        long endTime = System.currentTimeMillis();
        double searchTime = (endTime - startTime) / 1000.0;
        Log.d(TAG, "search conversation time = " + searchTime);
        Log.d(TAG, "conversation count = " + conversations.size());
        return conversations;
    }

    /**
     * 搜索短信
     * @param keyword 关键字
     * @param isAlltext 为true时短信内容只在符号短信中搜索
     * @return 搜索结果会话短信列表
     */
    public List<SmsConversation> searchSms(String keyword, boolean isAlltext) {
        Log.d(TAG, "search conversation start");
        long startTime = System.currentTimeMillis();
        List<SmsConversation> conversations = new ArrayList<>();
        if (mFirstNoSearchResultKeyword.length() > 0) {
            // Prunes only when the remembered keyword came from searchSms itself; a miss from the
            // name-only search says nothing about message bodies, so in that case the full search
            // runs.
            if (!mNoResultByNameOnly && keyword.contains(mFirstNoSearchResultKeyword.toString())) {
                Log.d(TAG, "search conversation finish");
                long endTime = System.currentTimeMillis();
                double sms = (endTime - startTime) / 1000.0;
                Log.d(TAG, "search conversation time = " + sms);
                Log.d(TAG, "conversation count = " + conversations.size());
                return conversations;
            }
            mFirstNoSearchResultKeyword.delete(0, mFirstNoSearchResultKeyword.length());
        }
        int startIndex;
        int matchLength = keyword.length();
        // This first pass matches conversation names exactly as searchConversations does and marks
        // them with search type 1.
        for (SmsConversation smsConversation : mCurrentConversations) {
            String name = smsConversation.getName();
            if (name != null && name.contains(keyword)) {
                smsConversation.setMatchKeywords(keyword);
                smsConversation.setMatchLength(matchLength);
                startIndex = name.indexOf(keyword);
                smsConversation.setMatchStartIndex(startIndex);
                smsConversation.setSearchType(1);
                conversations.add(smsConversation);
            }
        }
        // The body pass scans every cached message, whichever list is current; the isAlltext
        // filter uses each message's own flags, not those of its conversation.
        for (SmsInfo sms : mBaseSms) {
            String format = sms.getContent();
            if (!isAlltext || sms.isFuhao1() || sms.isFuhao2() || sms.isFuhao3()) {
                if (format.contains(keyword)) {
                    // Each body hit becomes a new SmsConversation that copies the parent thread's
                    // name, numbers, draft and unread data but carries the message's own id, date
                    // and flags, so one thread can appear once per matching message, plus once
                    // more if its name matched too.
                    SmsConversation smsObj = new SmsConversation();
                    smsObj.setContent(format);
                    smsObj.setName(sms.getConversation().getName());
                    smsObj.setNumbers(sms.getConversation().getNumbers());
                    smsObj.setHasDraft(sms.getConversation().isHasDraft());
                    smsObj.setDraftId(sms.getConversation().getDraftId());
                    smsObj.setThreadId(sms.getConversation().getThreadId());
                    smsObj.setUnreadCount(sms.getConversation().getUnreadCount());
                    smsObj.setContactsList(sms.getConversation().getContactsList());
                    smsObj.setSearchSmsId(sms.getId());
                    smsObj.setDate(sms.getDate());
                    smsObj.setFuhao1(sms.isFuhao1());
                    smsObj.setFuhao2(sms.isFuhao2());
                    smsObj.setFuhao3(sms.isFuhao3());
                    smsObj.setMatchKeywords(keyword);
                    smsObj.setMatchLength(matchLength);
                    startIndex = format.indexOf(keyword);
                    smsObj.setMatchStartIndex(startIndex);
                    smsObj.setSearchType(2);
                    conversations.add(smsObj);
                }
            }
        }
        if (conversations.size() == 0) {
            if (mFirstNoSearchResultKeyword.length() == 0) {
                mFirstNoSearchResultKeyword.append(keyword);
                // false marks that this miss covered message bodies as well, so both search
                // methods may prune on it.
                mNoResultByNameOnly = false;
            }
        } else {
            Collections.sort(conversations, SmsConversation.SEARCH_COMPARATOR);
        }
        Log.d(TAG, "search conversation finish");
        long endTime = System.currentTimeMillis();
        double searchTime = (endTime - startTime) / 1000.0;
        Log.d(TAG, "search conversation time = " + searchTime);
        Log.d(TAG, "conversation count = " + conversations.size());
        return conversations;
    }

    /**
     * 通过线程ID查询短信
     * @param context   上下文
     * @param threadId 会话ID
     * @return 查询结果的列表
     */
    public List<SmsInfo> querySmsByThreadId(Context context, String threadId) {
        List<SmsInfo> list = new ArrayList<>();//短信集合

        //短信记录存储在 "content://sms" 里面，系统短信的数据库
        Uri smsUri = Uri.parse("content://sms");
        // The indexes read below follow this order: 0 _id, 1 address, 2 body, 3 date, 4 read, 5
        // status, 6 type.
        String[] projection = new String[]{"_id", "address", "body", "date", "read", "status", "type"};//查询的列
        String where = "thread_id=?";                                                       //查询条件
        String[] whereArgs = new String[]{threadId};                   //查询条件的参数

        //获取内容解析器，查询指定列
        Cursor cursor = context.getContentResolver().query(smsUri, projection, where, whereArgs, "date ASC");
        // Rows come oldest first (date ASC), the reverse of loadConversations, and a null cursor
        // gives an empty list; the provider is read on every call and the cache is not touched.
        if (cursor != null) {
            SmsInfo smsInfo;
            while (cursor.moveToNext()) {
                // 获取字段
                String smsId = cursor.getString(0); //短信id
                String smsAddress = cursor.getString(1); //发信人
                String smsBody = cursor.getString(2); //短信内容
                long smsDate = cursor.getLong(3); //时间
                int read = cursor.getInt(4); //是否阅读
                int status = cursor.getInt(5);
                int type = cursor.getInt(6); //类型

                // 构建短信
                smsInfo = new SmsInfo();
                smsInfo.setId(smsId);
                smsInfo.setContent(smsBody);
                smsInfo.setDate(smsDate);
                // Any nonzero read value counts as read.
                smsInfo.setRead(read != 0);
                smsInfo.setStatus(status);
                smsInfo.setType(type);
                // Flags come from the row's own address only; a draft row with an empty address
                // gets no flags here, unlike in loadConversations where draft recipients are
                // looked up.
                if (!TextUtils.isEmpty(smsAddress)) {
                    // 标识短信的符号类型
                    setFuhao(smsInfo, NumberUtils.cleanNumber(smsAddress));
                }
                list.add(smsInfo);
            }
            cursor.close();
        }
        Log.d(TAG, "sms count = " + list.size());
        return list;
    }

    /**
     * 删除会话
     * @param context 上下文
     * @param smsThreadIds 短信会话ID
     * @return true->删除成功； false->删除失败
     */
    public boolean deleteConversations(Context context, List<String> smsThreadIds) {
        // Starts true, so an empty list returns true; any thread whose delete removes no rows, or
        // any exception, makes the result false. An exception also ends the loop, so later threads
        // are not deleted.
        boolean flg = true;
        Uri smsUri = Uri.parse("content://sms");
        try {
            for (String smsThreadId : smsThreadIds) {
                String where = "thread_id=?";
                String[] whereArgs = new String[]{smsThreadId};
                int result = context.getContentResolver().delete(smsUri, where, whereArgs);
                Log.d(TAG, "result=" + result);
                if (result == 0) {
                    flg = false;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            flg = false;
        }
        return flg;
    }

    /**
     * 删除短信
     * @param context 上下文
     * @param smsIds 短信ID
     * @return true->删除成功； false->删除失败
     */
    public boolean deleteSms(Context context, List<String> smsIds) {
        // True for an empty list and false if any single delete removed nothing; each single
        // delete catches its own exceptions, so one failing id does not stop the rest.
        boolean flg = true;
        try {
            for (String id : smsIds) {
                if (!deleteSms(context, id)) {
                    flg = false;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            flg = false;
        }
        return flg;
    }

    /**
     * 删除单条短息
     * @param context 上下文
     * @param smsId 短信ID
     * @return true->删除成功； false->删除失败
     */
    public boolean deleteSms(Context context, String smsId) {
        // Deletes by message _id; returns true only when at least one row was removed, and false
        // when the provider throws, since the exception is caught and logged.
        boolean flg = false;
        Uri smsUri = Uri.parse("content://sms");
        String where = "_id=?";
        String[] whereArgs = new String[]{smsId};
        try {
            int result = context.getContentResolver().delete(smsUri, where, whereArgs);
            Log.d(TAG, "result=" + result);
            if (result != 0) {
                flg = true;
            }
        }  catch (Exception err) {
            err.printStackTrace();
        }
        return flg;
    }

    /**
     * 批量标记会话未读为已读
     * @param context 上下文
     * @param smsThreadIds 短信会话ID
     * @return true->批量标记会话未读为已读成功； false->批量标记会话未读为已读失败
     */
    public boolean markConversationsRead(Context context, List<String> smsThreadIds) {
        // Each id goes to the single-thread overload, which catches its own exceptions, so the
        // loop visits every id; an empty list returns true.
        boolean flg = true;
        try {
            for (String id : smsThreadIds) {
                boolean res = markConversationsRead(context, id);
                Log.d(TAG, "result=" + res);
                if (!res) {
                    flg = false;
                }
            }
        }  catch (Exception err) {
            err.printStackTrace();
            flg = false;
        }
        return flg;
    }

    /**
     * 单条会话未读为已读
     * @param context 上下文
     * @param smsThreadId 短信会话ID
     * @return true->会话未读为已读成功； false->会话未读为已读失败
     */
    public boolean markConversationsRead(Context context, String smsThreadId) {
        // Sets read to 1 on every message of the thread; a result of zero rows or an exception
        // gives false. Unread counts held by cached conversations are not changed.
        boolean flg = false;
        Uri smsUri = Uri.parse("content://sms");
        String where = "thread_id=?";
        String[] whereArgs = new String[]{smsThreadId};
        try {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            int result = context.getContentResolver().update(smsUri, values, where, whereArgs);
            Log.d(TAG, "result=" + result);
            if (result != 0){
                flg = true;
            }
        }  catch (Exception err) {
            err.printStackTrace();
        }
        return flg;
    }

    /**
     * 设置符号类型
     * @param conversation 短信会话
     * @param number 手机号码
     */
    private void setFuhao(SmsConversation conversation, String number) {
        // 标识符号类型
        if (!TextUtils.isEmpty(number) && (number.length() > 6)) {
            // The number must be longer than six characters, so a bare six-character prefix sets
            // nothing. The branches exclude each other, so one number sets at most one flag, e.g.
            // "1258320001" sets only flag 2; flags are only set, never cleared, so a conversation
            // gathers flags from all its numbers.
            if (number.startsWith("125831")) {
                // 125831
                conversation.setFuhao1(true);
            } else if (number.startsWith("125832")) {
                // 125832
                conversation.setFuhao2(true);
            } else if (number.startsWith("125833")) {
                // 125833
                conversation.setFuhao3(true);
            }
        }
    }

    /**
     * 设置符号类型
     * @param sms 短信
     * @param number 手机号
     */
    private void setFuhao(SmsInfo sms, String number) {
        // 标识符号类型
        if (!TextUtils.isEmpty(number) && (number.length() > 6)) {
            // Same prefix rule as the conversation overload, applied to a single message; a draft
            // with several addresses may end up with more than one flag.
            if (number.startsWith("125831")) {
                // 125831
                sms.setFuhao1(true);
            } else if (number.startsWith("125832")) {
                // 125832
                sms.setFuhao2(true);
            } else if (number.startsWith("125833")) {
                // 125833
                sms.setFuhao3(true);
            }
        }
    }

    /**
     * 检查是否是默认的短信应用程序
     * @param context 上下文
     * @return true：检查是否是默认的短信应用程序为真；false：检查是否是默认的短信应用程序为假
     */
    public boolean checkDefaulSmsApp(Context context) {
        // Defaults to true: below KitKat there is no default SMS app to compare, and on KitKat and
        // later an empty package name also leaves true; false only when both names are known and
        // differ.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 获取默认的短信应用
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            // 获取当前包名
            String myPackage = context.getPackageName();
            if (!TextUtils.isEmpty(defaultSmsPackage) && !TextUtils.isEmpty(myPackage)) {
                if (!defaultSmsPackage.equals(myPackage)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 设置默认的短信应用
     * @param activity 活动页面
     */
    public void showSetDefaultDialog(Activity activity) {
        try {
            // Opens the system screen asking the user to make this package the default SMS app;
            // nothing happens below KitKat, and a failure to start the activity is caught and
            // logged. The call returns before the user answers, so checkDefaulSmsApp gives the
            // outcome later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 请求将当前应用设为默认短信应用
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.getPackageName());
                activity.startActivity(intent);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 发送短信
     * @param context 上下文
     * @param content 发送内容
     * @param recipients 收件人集合
     * @param threadId 会话ID
     */
    public void sendSms(Context context, String content, List<String> recipients, long threadId) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            // One sent and one delivered PendingIntent are built once and reused for every part
            // and every recipient, so each broadcast carries only its action string.
            Intent sentIntent = new Intent("SENT_SMS_ACTION");
            PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
            Intent deliveryIntent = new Intent("DELIVERED_SMS_ACTION");
            PendingIntent deliveredPendingIntent = PendingIntent.getBroadcast(context, 0, deliveryIntent, 0);
            //循环发送每一条
            for (String number : recipients) {
                // 拆分内容
                ArrayList<String> contents = smsManager.divideMessage(content);
                int smsNumber = contents.size();
                ArrayList<PendingIntent> sentList = new ArrayList<>();
                ArrayList<PendingIntent> deliveredList = new ArrayList<>();
                // The address passed to the sender is then cut to its first 20 characters, e.g. a
                // 25-character string loses its last 5, while the record stored by insertSms keeps
                // the full number and the whole text as a single row of type 2.
                for (int ii = 0; ii < smsNumber; ii++) {
                    sentList.add(sentPendingIntent);
                    deliveredList.add(deliveredPendingIntent);
                }
                // 号码最多取前20位
                String address = (number.length() > 20) ? number.substring(0, 20) : number;
                // 发送短信
                smsManager.sendMultipartTextMessage(address, null, contents, sentList, deliveredList);
                // 插入已发送短信
                insertSms(context, threadId, number, content, 2);
            }
        }  catch (Exception err) {
            // Any exception ends the loop, so recipients after the failing one get no message and
            // no stored record, and the caller gets no sign of it.
            err.printStackTrace();
        }
    }

    /**
     * 插入短信
     * @param context 上下文
     * @param threadId 会话ID
     * @param address 短信地址
     * @param body 短信内容
     * @param type 短信类型
     */
    public void insertSms(Context context, long threadId, String address, String body, int type) {
        // Stores a row dated with the current time; exceptions from the insert are caught and
        // logged, so callers get no sign of failure, and the cache is not updated.
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.THREAD_ID, threadId);
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.BODY, body);
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        values.put(Telephony.Sms.TYPE, type);
        try {
            context.getContentResolver().insert(Uri.parse("content://sms"), values);
        } catch(Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 保存草稿
     * @param context 上下文
     * @param msg 短信内容
     * @param threadId 会话ID
     */
    public boolean saveDraft(Context context, String msg, String threadId) {
        // Every call inserts a new draft row with thread, body, current time and the draft type
        // but no address; returns false only when the insert throws.
        boolean flg = true;
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.THREAD_ID, threadId);
        values.put(Telephony.Sms.BODY, msg);
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_DRAFT);
        try {
            context.getContentResolver().insert(Uri.parse("content://sms"), values);
        } catch (Exception err) {
            err.printStackTrace();
            flg = false;
        }
        return flg;
    }

    /**
     * 获取会话的收件人ID
     * @param context 上下文
     * @param smsThreadid 会话ID
     * @return 以空格分隔的收件人ID
     */
    private String getRecipientIds(Context context, String smsThreadid) {
        // Reads the thread's recipient ids, which getDraftAddress splits on spaces and resolves to
        // addresses; null is returned when no row matches or the query throws.
        String where = "_id=?";
        final String[] project = new String[] { Telephony.ThreadsColumns.RECIPIENT_IDS };
        String[] selectionArgs = new String[] { smsThreadid };
        Uri uri;
        String id = null;
        try {
            // android4.4及之后
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 华为android 8.0及以上，更换为另外的查询条件
                if (isHuaWeiAndroidO()) {
                    uri = Uri.parse("content://mms/"); 
                    project[0] += " from threads where _id=" + smsThreadid + " --";
                    where = null;
                    selectionArgs = null;
                } else {
                    // On KitKat and later, outside the isHuaWeiAndroidO case, the threads table is
                    // read through the platform Threads URI with simple=true and the thread id
                    // bound as a selection argument.
                    uri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
                }
            } else {
                // 短信查询
                uri = Uri.parse("content://sms").buildUpon().appendQueryParameter("simple", "true").build();
                project[0] += " from threads--";
            }
            Cursor cursor = context.getContentResolver().query(uri, project, where, selectionArgs, null);
            if (cursor != null) {
                // Keeps the value of the last row, so with several rows only the last one is
                // returned.
                while (cursor.moveToNext()) {
                    id = cursor.getString(0);
                }
                cursor.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 华为是否是安卓O
     * @return true->华为安卓O真；false->华为安卓O假
     */
    private boolean isHuaWeiAndroidO() {
        // True only when Build.MANUFACTURER equals the fixed string, ignoring case, and the device
        // runs API level O or later.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 获得草稿的地址
     * @param context 上下文
     * @param recipientIds 以空格分隔的收件人ID
     * @return 以逗号分隔的短信地址
     */
    private String getDraftAddress(Context context, String recipientIds) {
        // Each id is queried on its own; every returned address is appended with a comma and the
        // final comma is stripped, e.g. ids "4 9" resolving to A and B give "A,B". Ids that match
        // no row add nothing, and the result is an empty string, never null, when nothing
        // resolves.
        StringBuilder addressSb = new StringBuilder();
        Uri uri = Uri.parse("content://mms-sms/canonical-addresses");
        String[] projection = new String[] { "address" };
        String selection = "_id=?";
        for (String recipientId : recipientIds.split(" ")) {
            String[] selectionArgs = new String[] { recipientId };
            Cursor c = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (c != null) {
                while (c.moveToNext()) {
                    addressSb.append(c.getString(c.getColumnIndex("address"))).append(",");
                }
                c.close();
            }
        }
        String addressSbStr = addressSb.toString();
        if (!TextUtils.isEmpty(addressSbStr)) {
            return addressSbStr.substring(0, addressSbStr.length() - 1);
        }
        return addressSbStr;
    }

    /**
     * 获得或创建会话ID
     * @param context 上下文
     * @param recipient 短信地址
     * @return 线程ID
     */
    public long getOrCreateThreadId(Context context, String recipient) {
        // API 23 and later use the platform method; earlier versions query the provider directly
        // through getOrCreateThreadIdInternal, whose IllegalArgumentException is not caught here
        // and reaches the caller.
        long threadId = 0;
        // Android 6.0及以后的版本使用系统方法获取threadId
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            threadId = Telephony.Threads.getOrCreateThreadId(context, recipient);
            // 之前的版本自行查询threadId
        } else {
            threadId = getOrCreateThreadIdInternal(context, recipient);
        }
        return threadId;
    }

    /**
     * 获得或创建会话ID
     * @param context 上下文
     * @param recipients 短信地址集合
     * @return 线程ID
     */
    public long getOrCreateThreadId(Context context, List<String> recipients) {
        long threadId = 0;
        try {
            // Copying into a HashSet drops duplicate recipients; any exception, including the one
            // the internal lookup throws, is caught and turns into a thread id of 0.
            Set<String> set = new HashSet<>(recipients);
            // 获取ThreadId
            threadId = getOrCreateThreadId(context, set);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return threadId;
    }

    /**
     * 获取或创建会话ID
     * @param context 上下文
     * @param recipients 短信地址集合
     * @return 线程ID
     */
    private long getOrCreateThreadId(Context context, Set<String> recipients) {
        long threadId = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            threadId = Telephony.Threads.getOrCreateThreadId(context, recipients);
            // 之前的版本自行查询threadId
        } else {
            threadId = getOrCreateThreadIdInternal(context, recipients);
        }
        return threadId;
    }

    /**
     * 获得或创建会话ID
     * @param context 上下文
     * @param recipient 短信地址
     * @return 线程ID
     */
    private long getOrCreateThreadIdInternal(Context context, String recipient) {
        // Wraps the single recipient in a set so both overloads share one lookup path.
        Set<String> recipients = new HashSet<>();
        recipients.add(recipient);
        return getOrCreateThreadIdInternal(context, recipients);
    }

    /**
     * 获取或创建会话ID
     * @param context 上下文
     * @param recipients 短信地址集合
     * @return 线程ID
     */
    private long getOrCreateThreadIdInternal(Context context, Set<String> recipients) {
        // Each recipient becomes one repeated recipient query parameter, e.g. two numbers give
        // threadID?recipient=A&recipient=B; the first column of the first returned row is taken as
        // the thread id.
        Uri.Builder uriBuilder = Uri.parse("content://mms-sms/threadID").buildUpon();
        for (String recipient : recipients) {
            uriBuilder.appendQueryParameter("recipient", recipient);
        }
        Uri uri = uriBuilder.build();
        Cursor cursor = context.getContentResolver().query(uri, new String[] { Telephony.Threads._ID},
                null, null, null);
        // The finally block closes the cursor whether or not a row is returned; with no cursor or
        // no row the method logs and throws IllegalArgumentException instead of returning.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                } else {
                    Log.e(TAG, "getOrCreateThreadId returned no rows!");
                }
            } finally {
                cursor.close();
            }
        }
        Log.e(TAG, "getOrCreateThreadId failed with uri " + uri.toString());
        throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
    }

    /**
     * 根据会话ID获取会话信息
     * @param context 上下文
     * @param threadId 线程ID
     * @return 对应的会话，没有时返回null
     */
    public SmsConversation queryConversationByThreadId(Context context, String threadId) {
        // Calls queryAllConversations for its side effects: it loads the cache when needed, and it
        // also resets the current search list to all conversations and clears the remembered
        // no-result keyword. The lookup is a linear scan, and threadId must not be null.
        queryAllConversations(context);
        for (SmsConversation conversation : mBaseConversations) {
            if (threadId.equals(conversation.getThreadId())) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * 根据会话ID获取会话信息
     * @param context 上下文
     * @param threadId 线程ID
     * @param contacts 联系人集合
     * @return 对应的会话，没有时根据联系人集合新建会话
     */
    public SmsConversation queryConversationByThreadId(Context context, String threadId, List<ContactsInfo> contacts) {
        // Same lookup as the two-argument form; a new conversation is built from the given
        // contacts only when no cached conversation has this thread id.
        queryAllConversations(context);
        for (SmsConversation conversation : mBaseConversations) {
            if (threadId.equals(conversation.getThreadId())) {
                return conversation;
            }
        }
        // The new conversation is not added to mBaseConversations or the map, so a later lookup
        // with the same id builds another one until a reload picks the thread up.
        SmsConversation conversation = new SmsConversation();
        String thread = String.valueOf(threadId);
        conversation.setThreadId(thread);
        for (ContactsInfo info : contacts) {
            String contactsNumber = info.getShowNumber();
            // Unlike loadConversations, the show number is not passed through cleanNumber before
            // the flag test; cleanPrefix is still applied to the number that is stored.
            SmsHelper.getInstance().setFuhao(conversation, contactsNumber);
            contactsNumber = NumberUtils.cleanPrefix(contactsNumber);
            // 增加到基础会话的联系人中
            conversation.setNumber(contactsNumber);
            String conversationName = conversation.getName();
            String contactsName = info.getName();
            // An empty contact name falls back to the stored number, and names are joined with ",
            // " in list order, e.g. a contact named A followed by one with no name and number N
            // give "A, N".
            if (TextUtils.isEmpty(contactsName)) {
                contactsName = contactsNumber;
            }
            if (TextUtils.isEmpty(conversationName)) {
                conversation.setName(contactsName);
            } else {
                conversation.setName(conversationName + ", " + contactsName);
            }
            conversation.setContacts(info);
        }
        return conversation;
    }
}
