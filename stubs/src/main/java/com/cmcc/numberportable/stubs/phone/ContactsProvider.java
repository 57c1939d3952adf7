// Stand-in for the phone's own contacts provider (ContactsContract, authority "com.android.contacts"),
// which the host (Robolectric) lacks: contacts, raw_contacts, data, groups and aggregation exceptions in
// SQLite, with the phone lookup, photo and raw-contact-entity views the app reads. Each raw contact is
// its own contact; a contact's name, sort key, photo and has_phone_number follow its data rows.
package com.cmcc.numberportable.stubs.phone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.icu.text.Transliterator;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

public class ContactsProvider extends PhoneProvider {

    private static final String AUTHORITY = ContactsContract.AUTHORITY;
    private static final int CONTACTS = 1;
    private static final int CONTACT_ID = 2;
    private static final int CONTACT_PHOTO = 3;
    private static final int RAW_CONTACTS = 4;
    private static final int RAW_CONTACT_ID = 5;
    private static final int DATA = 6;
    private static final int DATA_ID = 7;
    private static final int PHONES = 8;
    private static final int EMAILS = 9;
    private static final int PHONE_LOOKUP = 10;
    private static final int GROUPS = 11;
    private static final int GROUP_ID = 12;
    private static final int ENTITIES = 13;
    private static final int AGGREGATION_EXCEPTIONS = 14;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(AUTHORITY, "contacts/#", CONTACT_ID);
        MATCHER.addURI(AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(AUTHORITY, "raw_contacts/#", RAW_CONTACT_ID);
        MATCHER.addURI(AUTHORITY, "data", DATA);
        MATCHER.addURI(AUTHORITY, "data/#", DATA_ID);
        MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(AUTHORITY, "data/emails", EMAILS);
        MATCHER.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(AUTHORITY, "groups", GROUPS);
        MATCHER.addURI(AUTHORITY, "groups/#", GROUP_ID);
        MATCHER.addURI(AUTHORITY, "raw_contact_entities", ENTITIES);
        MATCHER.addURI(AUTHORITY, "aggregation_exceptions", AGGREGATION_EXCEPTIONS);
    }

    /** data1 .. data15 of a data row. */
    private static String dataColumns(String prefix) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            sb.append(i > 1 ? ", " : "").append(prefix).append("data").append(i);
        }
        return sb.toString();
    }

    @Override
    protected String[] schema() {
        String contactColumns = "display_name TEXT, sort_key TEXT, custom_ringtone TEXT, starred INTEGER DEFAULT 0,"
                + " times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER DEFAULT 0";
        return new String[] {
                "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + contactColumns + ", photo_id INTEGER,"
                        + " has_phone_number INTEGER DEFAULT 0, in_visible_group INTEGER DEFAULT 1, lookup TEXT,"
                        + " send_to_voicemail INTEGER DEFAULT 0)",
                "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, " + contactColumns
                        + ", account_name TEXT, account_type TEXT, sourceid TEXT, deleted INTEGER DEFAULT 0,"
                        + " version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 1, aggregation_mode INTEGER DEFAULT 0)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                        + " mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0,"
                        // TEXT as on the phone, so a type written as a number matches its text in a selection
                        + " data_version INTEGER DEFAULT 0, " + dataColumns("").replaceAll("(data\\d+)", "$1 TEXT").replace("data15 TEXT", "data15 BLOB") + ")",
                "CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT,"
                        + " account_name TEXT, account_type TEXT, sourceid TEXT, system_id TEXT,"
                        + " deleted INTEGER DEFAULT 0, group_visible INTEGER DEFAULT 1, should_sync INTEGER DEFAULT 1,"
                        + " dirty INTEGER DEFAULT 1, version INTEGER DEFAULT 1)",
                "CREATE TABLE agg_exceptions (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                        + " raw_contact_id1 INTEGER, raw_contact_id2 INTEGER)",
                "CREATE VIEW view_data AS SELECT data.*, r.contact_id AS contact_id, r.account_name AS account_name,"
                        + " r.account_type AS account_type, c.display_name AS display_name, c.sort_key AS sort_key,"
                        + " c.photo_id AS photo_id, c.custom_ringtone AS custom_ringtone, c.starred AS starred,"
                        + " c.times_contacted AS times_contacted, c.last_time_contacted AS last_time_contacted,"
                        + " c.has_phone_number AS has_phone_number, c.in_visible_group AS in_visible_group,"
                        + " c.lookup AS lookup FROM data JOIN raw_contacts r ON data.raw_contact_id = r._id"
                        + " JOIN contacts c ON r.contact_id = c._id",
                "CREATE VIEW view_entities AS SELECT r._id AS _id, r.contact_id AS contact_id, r.deleted AS deleted,"
                        + " r.account_name AS account_name, r.account_type AS account_type, r.starred AS starred,"
                        + " d._id AS data_id, d.mimetype AS mimetype, d.is_primary AS is_primary,"
                        + " d.is_super_primary AS is_super_primary, d.data_version AS data_version, " + dataColumns("d.")
                        + " FROM raw_contacts r LEFT JOIN data d ON d.raw_contact_id = r._id"
        };
    }

    /** The table (or view) and the provider's own condition behind a uri. */
    private static String[] target(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return new String[] {"contacts", null};
            case CONTACT_ID:
                return new String[] {"contacts", "_id=" + ContentUris.parseId(uri)};
            case CONTACT_PHOTO:
                return new String[] {"view_data", "contact_id=" + Long.parseLong(uri.getPathSegments().get(1))
                        + " AND _id=photo_id"};
            case RAW_CONTACTS:
                return new String[] {"raw_contacts", null};
            case RAW_CONTACT_ID:
                return new String[] {"raw_contacts", "_id=" + ContentUris.parseId(uri)};
            case DATA:
                return new String[] {"view_data", null};
            case DATA_ID:
                return new String[] {"view_data", "_id=" + ContentUris.parseId(uri)};
            case PHONES:
                return new String[] {"view_data", "mimetype='" + Phone.CONTENT_ITEM_TYPE + "'"};
            case EMAILS:
                return new String[] {"view_data", "mimetype='" + Email.CONTENT_ITEM_TYPE + "'"};
            case GROUPS:
                return new String[] {"groups", null};
            case GROUP_ID:
                return new String[] {"groups", "_id=" + ContentUris.parseId(uri)};
            case ENTITIES:
                return new String[] {"view_entities", null};
            case AGGREGATION_EXCEPTIONS:
                return new String[] {"agg_exceptions", null};
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == PHONE_LOOKUP) {
            return phoneLookup(uri.getLastPathSegment(), projection);
        }
        String[] target = target(uri);
        Cursor c = query(target[0], target[1], projection, selection, selectionArgs, sortOrder, null);
        c.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return c;
    }

    /** The contacts that have a phone number equal to the number (as the phone compares numbers). */
    private Cursor phoneLookup(String number, String[] projection) {
        if (projection == null) {
            projection = new String[] {"_id", "display_name", "photo_id", "number", "type", "label"};
        }
        MatrixCursor result = new MatrixCursor(projection);
        Cursor c = db().rawQuery("SELECT contact_id AS _id, display_name, photo_id, custom_ringtone, starred,"
                + " times_contacted, last_time_contacted, has_phone_number, in_visible_group, lookup,"
                + " data1 AS number, data2 AS type, data3 AS label FROM view_data WHERE mimetype=?",
                new String[] {Phone.CONTENT_ITEM_TYPE});
        while (c.moveToNext()) {
            if (PhoneNumberUtils.compare(number, c.getString(c.getColumnIndex("number")))) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    int index = c.getColumnIndex(projection[i]);
                    row[i] = index < 0 ? null : c.getString(index);
                }
                result.addRow(row);
            }
        }
        c.close();
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        SQLiteDatabase db = db();
        long id;
        Uri base;
        if (match == RAW_CONTACTS) {
            ContentValues contact = new ContentValues();
            for (String key : new String[] {"custom_ringtone", "starred"}) {
                if (values.containsKey(key)) {
                    contact.put(key, values.getAsString(key));
                }
            }
            ContentValues row = new ContentValues(values);
            row.put(RawContacts.CONTACT_ID, db.insert("contacts", "display_name", contact));
            id = db.insert("raw_contacts", "account_name", row);
            base = RawContacts.CONTENT_URI;
        } else if (match == DATA || match == PHONES || match == EMAILS) {
            ContentValues row = new ContentValues(values);
            if (match != DATA) {
                row.put(ContactsContract.Data.MIMETYPE, match == PHONES ? Phone.CONTENT_ITEM_TYPE
                        : Email.CONTENT_ITEM_TYPE);
            }
            id = db.insert("data", null, row);
            base = ContactsContract.Data.CONTENT_URI;
        } else if (match == GROUPS) {
            id = db.insert("groups", "title", values);
            base = ContactsContract.Groups.CONTENT_URI;
        } else {
            throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        if (id < 0) {
            return null;
        }
        refresh();
        Uri result = ContentUris.withAppendedId(base, id);
        changed(result);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        String where = and(target[1], selection);
        int count;
        switch (target[0]) {
            case "view_data":
                count = db().update("data", values, "_id " + in("view_data", where), selectionArgs);
                break;
            case "contacts":
                ContentValues raw = new ContentValues();
                for (String key : new String[] {"custom_ringtone", "starred", "times_contacted",
                        "last_time_contacted"}) {
                    if (values.containsKey(key)) {
                        raw.put(key, values.getAsString(key));
                    }
                }
                if (raw.size() > 0) {
                    db().update("raw_contacts", raw, "contact_id " + in("contacts", where), selectionArgs);
                }
                count = db().update("contacts", values, where, selectionArgs);
                break;
            case "raw_contacts":
            case "groups":
            case "agg_exceptions":
                count = db().update(target[0], values, where, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update " + uri);
        }
        if (count > 0) {
            refresh();
            changed(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        String where = and(target[1], selection);
        int count;
        switch (target[0]) {
            case "view_data":
                count = db().delete("data", "_id " + in("view_data", where), selectionArgs);
                break;
            case "contacts":
                count = db().delete("contacts", where, selectionArgs);
                db().execSQL("DELETE FROM raw_contacts WHERE contact_id NOT IN (SELECT _id FROM contacts)");
                break;
            case "raw_contacts":
                count = db().delete("raw_contacts", where, selectionArgs);
                break;
            case "groups":
                Cursor c = db().query("groups", new String[] {"_id"}, where, selectionArgs, null, null, null);
                while (c.moveToNext()) {
                    db().delete("data", "mimetype=? AND data1=?",
                            new String[] {GroupMembership.CONTENT_ITEM_TYPE, c.getString(0)});
                }
                c.close();
                count = db().delete("groups", where, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot delete " + uri);
        }
        if (count > 0) {
            refresh();
            changed(uri);
        }
        return count;
    }

    /** IN the ids of the rows of the table or view that the condition picks. */
    private static String in(String table, String where) {
        return "IN (SELECT _id FROM " + table + (where == null ? "" : " WHERE " + where) + ")";
    }

    /** The phone's provider notifies the whole authority; the app observes raw_contacts. */
    private void changed(Uri uri) {
        notify(uri, ContactsContract.AUTHORITY_URI, RawContacts.CONTENT_URI);
    }

    /**
     * Drops what a delete left without owner, gives name rows without a display name one made of
     * their parts, and recomputes each contact's name, sort key, photo and has_phone_number.
     */
    private void refresh() {
        SQLiteDatabase db = db();
        db.execSQL("DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts)");
        db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
        Cursor c = db.rawQuery("SELECT _id, data2, data5, data3 FROM data WHERE mimetype=? AND data1 IS NULL",
                new String[] {StructuredName.CONTENT_ITEM_TYPE});
        while (c.moveToNext()) {
            String given = c.isNull(1) ? "" : c.getString(1);
            String middle = c.isNull(2) ? "" : c.getString(2);
            String family = c.isNull(3) ? "" : c.getString(3);
            String name = (family + middle + given).codePoints().anyMatch(Character::isIdeographic)
                    ? family + middle + given : (given + " " + middle + " " + family).trim().replaceAll(" +", " ");
            if (!name.isEmpty()) {
                ContentValues values = new ContentValues();
                values.put(StructuredName.DISPLAY_NAME, name);
                db.update("data", values, "_id=" + c.getLong(0), null);
            }
        }
        c.close();
        String[] kinds = {StructuredName.CONTENT_ITEM_TYPE, Nickname.CONTENT_ITEM_TYPE,
                Organization.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE};
        db.execSQL("UPDATE raw_contacts SET display_name=(SELECT data1 FROM data WHERE raw_contact_id=raw_contacts._id"
                + " AND data1 IS NOT NULL AND data1<>'' AND mimetype IN (?,?,?,?,?) ORDER BY mimetype=? DESC,"
                + " mimetype=? DESC, mimetype=? DESC, mimetype=? DESC, _id LIMIT 1)",
                new Object[] {kinds[0], kinds[1], kinds[2], kinds[3], kinds[4], kinds[0], kinds[1], kinds[2],
                        kinds[3]});
        c = db.rawQuery("SELECT _id, display_name FROM raw_contacts", null);
        while (c.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("sort_key", sortKey(c.getString(1)));
            db.update("raw_contacts", values, "_id=" + c.getLong(0), null);
        }
        c.close();
        db.execSQL("UPDATE contacts SET display_name=(SELECT display_name FROM raw_contacts WHERE contact_id=contacts._id"
                + " ORDER BY _id LIMIT 1), sort_key=(SELECT sort_key FROM raw_contacts WHERE contact_id=contacts._id"
                + " ORDER BY _id LIMIT 1), photo_id=(SELECT d._id FROM data d JOIN raw_contacts r"
                + " ON d.raw_contact_id=r._id WHERE r.contact_id=contacts._id AND d.mimetype=? AND d.data15 IS NOT NULL"
                + " ORDER BY d.is_super_primary DESC, d._id LIMIT 1), has_phone_number=EXISTS (SELECT 1 FROM data d"
                + " JOIN raw_contacts r ON d.raw_contact_id=r._id WHERE r.contact_id=contacts._id AND d.mimetype=?),"
                + " lookup=_id", new Object[] {Photo.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE});
    }

    private static Transliterator pinyin;

    /** The sort key the phone gives a name: Chinese characters spelled in pinyin, upper case. */
    private static String sortKey(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        try {
            if (pinyin == null) {
                pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
            }
            return pinyin.transliterate(name);
        } catch (RuntimeException e) {
            return name;
        }
    }
}
