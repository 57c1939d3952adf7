package com.calnenix.mobile.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK's optimize database (SDK core not in the tree): projects, their tests,
 * the factors of each test and the conversion events, in SQLite.
 */
class OptDatabase extends SQLiteOpenHelper {
    private static OptDatabase instance;
    private long lastInsertId = -1;

    private OptDatabase(Context context) {
        super(context, "wt_optimize.db", null, 1);
    }

    static synchronized OptDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new OptDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE project (_id INTEGER PRIMARY KEY AUTOINCREMENT, project_id INTEGER, label TEXT)");
        db.execSQL("CREATE TABLE test (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT, project_type_id INTEGER,"
                + " run_id INTEGER, experiment_id INTEGER, result_type TEXT, test_id INTEGER, test_alias TEXT,"
                + " expiration REAL, project_identifier TEXT, personalized_id TEXT, scope TEXT)");
        db.execSQL("CREATE TABLE factor (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, raw_value BLOB, test_row INTEGER,"
                + " factor_identifier TEXT, wt_identifier TEXT, group_name TEXT,"
                + " UNIQUE (test_row, factor_identifier, wt_identifier, group_name) ON CONFLICT REPLACE)");
        db.execSQL("CREATE TABLE conversion (_id INTEGER PRIMARY KEY AUTOINCREMENT, conversion_id TEXT, wt_identifier TEXT,"
                + " data TEXT, UNIQUE (conversion_id, wt_identifier) ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    long getLastInsertId() {
        return lastInsertId;
    }

    private long insert(String table, ContentValues values) {
        lastInsertId = getWritableDatabase().insert(table, null, values);
        return lastInsertId;
    }

    void insertProject(long projectId, String label) {
        ContentValues values = new ContentValues();
        values.put("project_id", projectId);
        values.put("label", label);
        insert("project", values);
    }

    WTOptProject getProject(long projectId, String label) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, project_id, label FROM project WHERE project_id = ? AND label = ?",
                new String[]{String.valueOf(projectId), label})) {
            return c.moveToFirst() ? new WTOptProject(c.getLong(1), c.getLong(0), 1, c.getString(2)) : null;
        }
    }

    List<WTOptProject> getProjects() {
        List<WTOptProject> projects = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, project_id, label FROM project", null)) {
            while (c.moveToNext()) {
                WTOptProject project = new WTOptProject(c.getLong(1), c.getLong(0), 1, c.getString(2));
                project.loadTests(this);
                projects.add(project);
            }
        }
        return projects;
    }

    private static ContentValues testValues(String guid, long projectTypeId, int runId, int experimentId, String resultType,
                                            int testId, String testAlias, double expiration, String projectIdentifier,
                                            String personalizedId, String scope) {
        ContentValues values = new ContentValues();
        values.put("guid", guid);
        values.put("project_type_id", projectTypeId);
        values.put("run_id", runId);
        values.put("experiment_id", experimentId);
        values.put("result_type", resultType);
        values.put("test_id", testId);
        values.put("test_alias", testAlias);
        values.put("expiration", expiration);
        values.put("project_identifier", projectIdentifier);
        values.put("personalized_id", personalizedId);
        values.put("scope", scope);
        return values;
    }

    void insertTest(String guid, long projectTypeId, int runId, int experimentId, String resultType, int testId,
                    String testAlias, double expiration, String projectIdentifier, String personalizedId, String scope) {
        insert("test", testValues(guid, projectTypeId, runId, experimentId, resultType, testId, testAlias, expiration,
                projectIdentifier, personalizedId, scope));
    }

    void updateTest(String guid, long projectTypeId, int runId, int experimentId, String resultType, int testId,
                    String testAlias, double expiration, String projectIdentifier, String personalizedId, long rowId, String scope) {
        getWritableDatabase().update("test", testValues(guid, projectTypeId, runId, experimentId, resultType, testId,
                testAlias, expiration, projectIdentifier, personalizedId, scope), "_id = ?", new String[]{String.valueOf(rowId)});
    }

    private List<WTOptTest> queryTests(String where, String... args) {
        List<WTOptTest> tests = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT project_type_id, _id, guid, project_identifier, experiment_id,"
                + " run_id, test_alias, test_id, result_type, personalized_id, expiration, scope FROM test WHERE " + where, args)) {
            while (c.moveToNext()) {
                tests.add(new WTOptTest(c.getLong(0), c.getLong(1), c.getString(2), c.getString(3), c.getInt(4), c.getInt(5),
                        c.getString(6), c.getInt(7), c.getString(8), c.getString(9), c.getDouble(10), c.getString(11)));
            }
        }
        return tests;
    }

    List<WTOptTest> getTests(long projectDatabaseId) {
        return queryTests("project_type_id = ?", String.valueOf(projectDatabaseId));
    }

    WTOptTest findTestByGuid(String guid, String scope) {
        List<WTOptTest> tests = guid == null ? new ArrayList<WTOptTest>() : queryTests("guid = ? AND scope = ?", guid, scope);
        return tests.isEmpty() ? null : tests.get(0);
    }

    WTOptTest findTestByRunId(int runId, String scope) {
        List<WTOptTest> tests = queryTests("run_id = ? AND scope = ?", String.valueOf(runId), scope);
        return tests.isEmpty() ? null : tests.get(0);
    }

    void saveFactor(String type, byte[] rawValue, long testRow, String factorIdentifier, String wtIdentifier, String groupName) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("raw_value", rawValue);
        values.put("test_row", testRow);
        values.put("factor_identifier", factorIdentifier);
        values.put("wt_identifier", wtIdentifier);
        values.put("group_name", groupName);
        insert("factor", values);
    }

    private List<WTOptFactor> queryFactors(String where, String... args) {
        List<WTOptFactor> factors = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT type, raw_value, test_row, factor_identifier, wt_identifier,"
                + " group_name FROM factor WHERE " + where + " ORDER BY _id", args)) {
            while (c.moveToNext()) {
                String raw = new String(c.getBlob(1));
                WTOptFactor factor;
                try {
                    switch (c.getString(0)) {
                        case "DictionaryFactor":
                            factor = new DictionaryFactor(new JSONObject(raw), c.getString(3), c.getString(4), c.getString(5));
                            break;
                        case "ImageFactor":
                            factor = new ImageFactor(raw, c.getString(3), c.getString(4), c.getString(5));
                            break;
                        default:
                            factor = new ValueFactor(raw, c.getString(3), c.getString(4));
                    }
                } catch (Exception e) {
                    Logger2.error("Unable to read factor " + c.getString(3), e);
                    continue;
                }
                factor.timestamp = c.getLong(2);
                factor.groupName = c.getString(5);
                factors.add(factor);
            }
        }
        return factors;
    }

    List<WTOptFactor> getFactors(long testRow, String scope) {
        return queryFactors("test_row = ? AND group_name = ?", String.valueOf(testRow), scope);
    }

    /** The factors for one view identifier whose test has not expired, each linked to its test. */
    ArrayList<WTOptFactor> getFactors(String wtIdentifier) {
        ArrayList<WTOptFactor> result = new ArrayList<>();
        for (WTOptFactor factor : queryFactors("wt_identifier = ?", wtIdentifier)) {
            List<WTOptTest> tests = queryTests("_id = ? AND expiration > ?", String.valueOf(factor.timestamp),
                    String.valueOf(System.currentTimeMillis()));
            if (!tests.isEmpty()) {
                factor.test = tests.get(0);
                result.add(factor);
            }
        }
        return result;
    }

    void saveConversion(String conversionId, String wtIdentifier, String data) {
        ContentValues values = new ContentValues();
        values.put("conversion_id", conversionId);
        values.put("wt_identifier", wtIdentifier);
        values.put("data", data);
        insert("conversion", values);
    }

    List<ConversionEvent> getConversions(String wtIdentifier) {
        List<ConversionEvent> conversions = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT conversion_id, data FROM conversion WHERE wt_identifier = ?",
                new String[]{String.valueOf(wtIdentifier)})) {
            while (c.moveToNext()) {
                try {
                    conversions.add(new ConversionEvent(new JSONObject(c.getString(1)), c.getString(0)));
                } catch (Exception e) {
                    Logger2.error("Unable to read conversion " + c.getString(0), e);
                }
            }
        }
        return conversions;
    }
}
