// Stand-in for the phone's own SMS/MMS provider (authorities "sms", "mms", "mms-sms"), which the host
// (Robolectric) lacks: the sms, pdu, threads and canonical_addresses tables in SQLite, built and queried
// the way the phone's provider does, so the app's queries (including the SQL it passes as projection or
// selection) run as written. Writes keep each thread's date, snippet, count and read flag.
package com.cmcc.numberportable.stubs.phone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TelephonyProvider extends PhoneProvider {

    private static final Uri SMS_URI = Uri.parse("content://sms/");
    private static final Uri MMS_SMS_URI = Uri.parse("content://mms-sms/");

    private static final int SMS = 1;
    private static final int SMS_ID = 2;
    private static final int SMS_CONVERSATIONS = 3;
    private static final int SMS_CONVERSATION_ID = 4;
    private static final int MMS = 5;
    private static final int MMS_ID = 6;
    private static final int CONVERSATIONS = 7;
    private static final int CONVERSATION_ID = 8;
    private static final int THREAD_ID = 9;
    private static final int CANONICAL_ADDRESSES = 10;
    /** sms folders, by their message type: content://sms/inbox is type 1 and so on. */
    private static final String[] FOLDERS = {"inbox", "sent", "draft", "outbox", "failed", "queued"};
    private static final int FOLDER = 100;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("sms", null, SMS);
        MATCHER.addURI("sms", "#", SMS_ID);
        MATCHER.addURI("sms", "conversations", SMS_CONVERSATIONS);
        MATCHER.addURI("sms", "conversations/#", SMS_CONVERSATION_ID);
        for (int i = 0; i < FOLDERS.length; i++) {
            MATCHER.addURI("sms", FOLDERS[i], FOLDER + i + 1);
        }
        MATCHER.addURI("mms", null, MMS);
        MATCHER.addURI("mms", "#", MMS_ID);
        MATCHER.addURI("mms-sms", "conversations", CONVERSATIONS);
        MATCHER.addURI("mms-sms", "conversations/#", CONVERSATION_ID);
        MATCHER.addURI("mms-sms", "threadID", THREAD_ID);
        MATCHER.addURI("mms-sms", "canonical-addresses", CANONICAL_ADDRESSES);
    }

    @Override
    protected String[] schema() {
        return new String[] {
                "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                        + " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER,"
                        + " read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER,"
                        + " reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
                        + " locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, error_code INTEGER DEFAULT 0,"
                        + " creator TEXT, seen INTEGER DEFAULT 0)",
                "CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
                        + " date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0,"
                        + " seen INTEGER DEFAULT 0, sub TEXT, m_type INTEGER, locked INTEGER DEFAULT 0)",
                "CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                        + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT,"
                        + " snippet_cs INTEGER DEFAULT 0, read INTEGER DEFAULT 1, archived INTEGER DEFAULT 0,"
                        + " type INTEGER DEFAULT 0, error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0)",
                "CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)",
                // The newest message of each thread, with the thread's message count.
                "CREATE VIEW sms_conversations AS SELECT sms.*, sms.body AS snippet, groups.msg_count AS msg_count"
                        + " FROM sms JOIN (SELECT thread_id AS group_thread_id, MAX(date) AS group_date,"
                        + " COUNT(*) AS msg_count FROM sms GROUP BY thread_id) AS groups"
                        + " ON sms.thread_id = groups.group_thread_id AND sms.date = groups.group_date"
        };
    }

    /** The table and the provider's own condition behind a uri. */
    private static String[] target(Uri uri) {
        int match = MATCHER.match(uri);
        if (match > FOLDER) {
            return new String[] {"sms", "type=" + (match - FOLDER)};
        }
        switch (match) {
            case SMS:
                return new String[] {"sms", null};
            case SMS_ID:
                return new String[] {"sms", "_id=" + ContentUris.parseId(uri)};
            case SMS_CONVERSATIONS:
            case CONVERSATIONS:
                return new String[] {"sms_conversations", null};
            case SMS_CONVERSATION_ID:
            case CONVERSATION_ID:
                return new String[] {"sms", "thread_id=" + ContentUris.parseId(uri)};
            case MMS:
                return new String[] {"pdu", null};
            case MMS_ID:
                return new String[] {"pdu", "_id=" + ContentUris.parseId(uri)};
            case CANONICAL_ADDRESSES:
                return new String[] {"canonical_addresses", null};
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == THREAD_ID) {
            long threadId = getOrCreateThreadId(uri.getQueryParameters("recipient"));
            return db().rawQuery("SELECT _id FROM threads WHERE _id=?", new String[] {String.valueOf(threadId)});
        }
        String[] target;
        if (match == CONVERSATIONS && "true".equals(uri.getQueryParameter("simple"))) {
            target = new String[] {"threads", null};
        } else {
            target = target(uri);
        }
        Cursor c = query(target[0], target[1], projection, selection, selectionArgs, sortOrder,
                "canonical_addresses".equals(target[0]) ? null : "date DESC");
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] target = target(uri);
        ContentValues row = new ContentValues(values);
        long id;
        if ("sms".equals(target[0])) {
            int match = MATCHER.match(uri);
            if (match > FOLDER) {
                row.put(Telephony.Sms.TYPE, match - FOLDER);
            }
            Long threadId = row.getAsLong(Telephony.Sms.THREAD_ID);
            String address = row.getAsString(Telephony.Sms.ADDRESS);
            if ((threadId == null || threadId == 0) && !TextUtils.isEmpty(address)) {
                row.put(Telephony.Sms.THREAD_ID, getOrCreateThreadId(Collections.singletonList(address)));
            }
            if (!row.containsKey(Telephony.Sms.DATE)) {
                row.put(Telephony.Sms.DATE, System.currentTimeMillis());
            }
            Integer type = row.getAsInteger(Telephony.Sms.TYPE);
            if (type == null || type != Telephony.Sms.MESSAGE_TYPE_INBOX) {
                // Like the phone's provider: every message outside the inbox counts as read.
                row.put(Telephony.Sms.READ, 1);
            }
            id = db().insert("sms", null, row);
            updateThreads(null);
        } else if ("pdu".equals(target[0])) {
            id = db().insert("pdu", null, row);
        } else {
            throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        Uri result = ContentUris.withAppendedId(Uri.parse("content://" + uri.getAuthority()), id);
        notify(result, MMS_SMS_URI);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        String table = "sms_conversations".equals(target[0]) ? "sms" : target[0];
        int count = db().update(table, values, and(target[1], selection), selectionArgs);
        if (count > 0) {
            updateThreads(null);
            notify(uri, SMS_URI, MMS_SMS_URI);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        String table = "sms_conversations".equals(target[0]) ? "sms" : target[0];
        String where = and(target[1], selection);
        List<String> threads = new ArrayList<>();
        if ("sms".equals(table)) {
            Cursor c = db().query(true, "sms", new String[] {"thread_id"}, where, selectionArgs,
                    null, null, null, null);
            while (c.moveToNext()) {
                threads.add(c.getString(0));
            }
            c.close();
        }
        int count = db().delete(table, where, selectionArgs);
        if (count > 0) {
            updateThreads(threads);
            notify(uri, SMS_URI, MMS_SMS_URI);
        }
        return count;
    }

    /**
     * The thread of exactly these recipients: each address gets one canonical_addresses row, the
     * thread is keyed by the sorted ids, joined by spaces. A thread is made when none matches.
     */
    private long getOrCreateThreadId(List<String> recipients) {
        SQLiteDatabase db = db();
        List<Long> ids = new ArrayList<>();
        for (String address : recipients) {
            // Addresses match only when the strings are equal, unlike the phone's provider, which
            // compares phone numbers loosely, so two spellings of one number get separate rows and
            // threads here.
            Cursor c = db.rawQuery("SELECT _id FROM canonical_addresses WHERE address=?", new String[] {address});
            long id;
            if (c.moveToFirst()) {
                id = c.getLong(0);
            } else {
                ContentValues values = new ContentValues();
                values.put("address", address);
                id = db.insert("canonical_addresses", null, values);
            }
            c.close();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        Collections.sort(ids);
        String recipientIds = TextUtils.join(" ", ids);
        Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids=?", new String[] {recipientIds});
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("recipient_ids", recipientIds);
        values.put("date", System.currentTimeMillis());
        values.put("type", ids.size() > 1 ? 1 : 0);
        return db.insert("threads", null, values);
    }

    /**
     * Brings every thread's count, date, snippet and read flag up to its messages; the threads in
     * emptied (those a delete took messages from) go once they hold no message.
     */
    private void updateThreads(List<String> emptied) {
        SQLiteDatabase db = db();
        // Only sms rows feed a thread's count, date, snippet and read flag, so pdu rows never move
        // them, unlike the phone's provider, which counts MMS too.
        db.execSQL("UPDATE threads SET message_count=(SELECT COUNT(*) FROM sms WHERE thread_id=threads._id),"
                + " date=COALESCE((SELECT MAX(date) FROM sms WHERE thread_id=threads._id), date),"
                + " snippet=(SELECT body FROM sms WHERE thread_id=threads._id ORDER BY date DESC LIMIT 1),"
                + " read=NOT EXISTS (SELECT 1 FROM sms WHERE thread_id=threads._id AND read=0)");
        if (emptied != null) {
            for (String threadId : emptied) {
                db.delete("threads", "_id=? AND message_count=0", new String[] {threadId});
            }
        }
    }
}
