/*
 * Builds an optimization test record from a server JSON payload, persists it and its factors to a
 * database, and reloads and checks those factors later. fromJson parses the body's factor list and
 * conversion events, copies identifiers from "params", computes an absolute expiration from any
 * preScript cache lifetime, and saves any "cookies" under the test alias. Any parse failure makes
 * fromJson return null rather than a partial test. save matches an existing row by guid, then by
 * runId, inside the test's scope, and writes factors and conversions after the row id is known.
 * loadFactors reads factors back by that row id, so save or a loaded rowId must come first.
 */
package com.calnenix.mobile.analytics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents test and its factors.
 */
@NBSInstrumented
public class WTOptTest {

    /**
     * Operation codes read from each factor's "operation" field; parseFactors builds factors only
     * for codes 0, 3 and 4, and codes 1, 2 and 5 add nothing.
     */
    protected static final int OPERATION_CODE_0 = 0;
    protected static final int OPERATION_CODE_1 = 1;
    protected static final int OPERATION_CODE_2 = 2;
    protected static final int OPERATION_CODE_3 = 3;
    protected static final int OPERATION_CODE_4 = 4;
    protected static final int OPERATION_CODE_5 = 5;

    /**
     * Milliseconds, because it is added to System.currentTimeMillis(); used when preScript is
     * absent or gives a non-positive cacheLifetime.
     */
    protected static final double DEFAULT_CACHE_LIFETIME = 1209600000;

    /**
     * Null until fromJson or loadFactors sets it; allFactorsMatch treats null as no match, while
     * save and findFactor iterate it directly, so it must be set before either runs.
     */
    protected List<WTOptFactor> factors;
    /**
     * Stays null when the body has no conversionEvents object; save skips it in that case.
     */
    protected List<ConversionEvent> conversions;
    protected WTOptProject project;
    protected long projectTypeId;
    /**
     * Database row key, set by save from an insert or a matched row; loadFactors and each saved
     * factor are keyed by it.
     */
    protected long rowId;
    protected String guid;
    protected String projectIdentifier;
    protected int experimentId;
    protected int runId;
    protected String testAlias;
    protected int testId;
    protected String resultType;
    protected String personalizedId;
    /**
     * Absolute time in milliseconds at which the cached test expires, computed in fromJson as now
     * plus a lifetime.
     */
    protected double expiration;
    /**
     * Group name that scopes database lookups and factor rows; the protected constructor defaults
     * it to "current".
     */
    String scope;

    protected WTOptTest(long projectTypeId, long rowId, String guid, String projectIdentifier, int experimentId, int runId, String testAlias, int testId, String resultType, String personalizedId, double expiration) {
        this.projectTypeId = projectTypeId;
        this.rowId = rowId;
        this.guid = guid;
        this.projectIdentifier = projectIdentifier;
        this.experimentId = experimentId;
        this.runId = runId;
        this.testAlias = testAlias;
        this.testId = testId;
        this.resultType = resultType;
        this.personalizedId = personalizedId;
        this.expiration = expiration;
        this.scope = "current";
    }

    WTOptTest(long projectTypeId, long rowId, String guid, String projectIdentifier, int experimentId, int runId, String testAlias, int testId, String resultType, String personalizedId, double expiration, String scope) {
        this.projectTypeId = projectTypeId;
        this.rowId = rowId;
        this.guid = guid;
        this.projectIdentifier = projectIdentifier;
        this.experimentId = experimentId;
        this.runId = runId;
        this.testId = testId;
        this.testAlias = testAlias;
        this.resultType = resultType;
        this.personalizedId = personalizedId;
        this.expiration = expiration;
        this.scope = scope;
    }

    /**
     * Used by fromJson, which fills fields one by one; anything the JSON lacks keeps Java defaults
     * (null or 0).
     */
    protected WTOptTest() {

    }

    /**
     * Creates new test using given test json data
     * @param object JSON object containing test data
     * @param projectIdentifier Id of project
     * @param scope Group name
     * @return New test
     */
    static WTOptTest fromJson(JSONObject object, String projectIdentifier, String scope) {
        // Parsing runs in three try blocks, and any exception in them logs and returns null, so
        // callers get either a fully built test or null.
        WTOptTest test = new WTOptTest();
        JSONArray factorsArray;
        JSONObject conversionsObject = null;
        List<WTOptFactor> factorsList = new ArrayList<>();

        JSONObject body;
        JSONObject params = null;
        try {
            // "body" is required; if it is missing or not an object, getJSONObject throws and the
            // test is null.
            body = object.getJSONObject("body");

            if (object.has("params")) {
                params = object.getJSONObject("params");
            }

            if (body.has("factors")) {
                factorsArray = body.getJSONArray("factors");
                // Reading the same value back as a string detects an empty array; "[]" sets
                // factorsArray to null so the factor loop is skipped.
                String isEmpty = body.getString("factors");

                if ("[]".equals(isEmpty)) {
                    factorsArray = null;
                    Logger2.debug("testWithDictionary, factor is []");
                }
            } else {
                factorsArray = null;
            }

            if (body.has("conversionEvents")) {
                // The server may send "[]" instead of an object; that is treated as no
                // conversions, and any other non-object value makes getJSONObject throw, so the
                // test is null.
                String isEmpty = body.getString("conversionEvents");

                if (isEmpty.equals("[]")) {
                    conversionsObject = null;
                    Logger2.debug("testWithDictionary, conversion is []");
                } else {
                    conversionsObject = body.getJSONObject("conversionEvents");
                }
            }

            // The null check sits in the loop condition, so a missing or empty factor array simply
            // produces an empty factor list.
            for (int i=0; factorsArray != null && i<factorsArray.length(); i++) {
                JSONObject factorJson = factorsArray.getJSONObject(i);
                // "value" holds a JSON array encoded as a string, parsed below; a missing "value"
                // or "name" throws and fails the whole test, while an empty value only skips this
                // factor.
                String value = factorJson.getString("value");
                String name = factorJson.getString("name");
                if (value == null || value.length() == 0) {
                    Logger2.debug("testWithDictionary, " + name + " factor value is null");
                } else {
                    // Example: {"name":"n","operation":3,"value":"[{\"k\":5}]"} yields one
                    // ValueFactor(5, "n", "k"); a null result from parseFactors drops only this
                    // factor.
                    ArrayList<WTOptFactor> factors = parseFactors(factorJson, NBSJSONArrayInstrumentation.init(value), scope);
                    if (factors != null && !factors.isEmpty()) {
                        factorsList.addAll(factors);
                    }
                }
            }
        } catch (Exception exception) {
            Logger2.error("testWithDictionary, Failed to parse test JSONObject:", exception);
            return null;
        }

        test.factors = factorsList;

        Iterator<String> conversionsIterator;
        try {
            // With no conversion object, conversions stays null rather than an empty list.
            conversionsIterator = conversionsObject != null ? conversionsObject.keys() : null;
            test.conversions =
                    conversionsIterator != null ? parseConversions(conversionsIterator, conversionsObject) : null;

            // All params fields are applied only when "guid" is present; without it every
            // identifier stays at its default.
            if (params != null && params.has("guid")) {
                if (params.has("guid")) {
                    test.guid = params.getString("guid");
                }

                if (params.has("r_type")) {
                    test.resultType = params.getString("r_type");
                }

                if (params.has("r_personalizedID")) {
                    test.personalizedId = params.getString("r_personalizedID");
                }

                if (params.has("r_runID")) {
                    test.runId = params.getInt("r_runID");
                }

                if (params.has("r_testID")) {
                    test.testId = params.getInt("r_testID");
                }

                if (params.has("r_experimentID")) {
                    test.experimentId = params.getInt("r_experimentID");
                }

                if (params.has("testAlias")) {
                    test.testAlias = params.getString("testAlias");
                }

                // A systemUID needs a current session to attach to; with none, the whole test is
                // discarded and null is returned.
                if (params.has("systemUID")) {
                    Session session = Session.getInstance();
                    session.getCurrentSession();
                    if (session.getCurrentSession() == null) {
                        Logger2.debug("Session is null");
                        return null;
                    }

                    session.getCurrentSession().setSystemUid(params.getString("systemUID"));
                }
            }

            Object prescriptObject = null;
            // preScript may be a JSON object or a string that holds a JSON object; other types
            // keep the default lifetime.
            if (body.has("preScript")) {
                prescriptObject = body.get("preScript");
            }

            double cacheLifetime = DEFAULT_CACHE_LIFETIME;
            if (prescriptObject != null) {
                if (prescriptObject instanceof JSONObject) {
                    try {
                        JSONObject prescript = (JSONObject)prescriptObject;
                        // A missing cacheLifetime makes getDouble throw, which is caught and
                        // logged, so the default stays; a value of 0 or less also falls back to
                        // the default.
                        cacheLifetime = 0 < prescript.getDouble("cacheLifetime") ? prescript.getDouble("cacheLifetime") : DEFAULT_CACHE_LIFETIME;
                    } catch (Exception exception) {
                        Logger2.error("Error building JSONObject prescript", exception);
                    }
                } else {
                    String prescript = null;

                    if (prescriptObject instanceof String) {
                        prescript = (String)prescriptObject;
                    }

                    // Only strings that start with "{" are parsed; a missing or non-positive
                    // cacheLifetime keeps the default.
                    if (prescript != null && prescript.startsWith("{")) {
                        try {
                            JSONObject jsonPrescript = NBSJSONObjectInstrumentation.init(prescript);
                            if (jsonPrescript.has("cacheLifetime") && 0 < jsonPrescript.getDouble("cacheLifetime")) {
                                cacheLifetime = jsonPrescript.getDouble("cacheLifetime");
                            }
                        } catch (Exception exception) {
                            Logger2.error("Error building JSONObject prescript", exception);
                        }
                    }
                }
            }
            // The larger of cacheLifetime and the update-timeout setting wins; for example, a
            // lifetime of 60000 with a timeout of 3600000 gives now + 3600000. The setting's value
            // is cast to Double.
            test.expiration = System.currentTimeMillis() + Math.max(cacheLifetime, (Double) Settings2.OPTIMIZE_TESTS_UPDATE_TIMEOUT_MILLISECONDS.getValue());
        } catch (Exception exception) {
            Logger2.error("testWithDictionary, Failed to parse test(instanceof) JSONObject:", exception);
            return null;
        }

        // A null projectIdentifier leaves the field null, since the test was built with the empty
        // constructor.
        if (projectIdentifier != null) {
            test.projectIdentifier = projectIdentifier;
        }

        try {
            // Cookies are saved after params are read, so they are filed under the alias from
            // params; a failure here still discards the test even though conversions were parsed.
            if (body.has("cookies")) {
                JSONObject cookiesObject = body.getJSONObject("cookies");
                CookieManager cookieManager = AnalyticsManager.getInstance().getCookieManager();
                cookieManager.saveCookies(cookiesObject, test.testAlias);
            }
        } catch (Exception exception) {
            Logger2.error("testWithDictionary, Failed to parse test(dictionary) JSONObject:" + exception.getMessage());
            return null;
        }

        // Scope is assigned last, and only on success.
        test.scope = scope;
        return test;
    }

    /**
     * Creates new test using given test json data
     * @param object JSON object containing test data
     * @param projectIdentifier Id of project
     * @return New test
     */
    protected static WTOptTest fromJson(JSONObject object, String projectIdentifier) {
        // Uses the default "current" scope.
        return fromJson(object, projectIdentifier, "current");
    }

    /**
     * Loads test's factors from database
     * @param optDatabase
     */
    protected void loadFactors(OptDatabase optDatabase) {
        loadFactors(optDatabase, "current");
    }

    /**
     * Replaces the factor list with rows stored for this rowId and scope, and points each factor
     * back at this test.
     */
    void loadFactors(OptDatabase optDatabase, String scope) {
        factors = optDatabase.getFactors(rowId, scope);

        for (WTOptFactor factor : factors) {
            factor.test = this;
        }
    }

    /**
     * Saves test with its factors to database
     * @param optDatabase
     */
    @SuppressWarnings("null")
    protected void save(OptDatabase optDatabase) {
        // An existing row is matched first by guid, then by runId, within this test's scope; if
        // neither matches, a new row is inserted and its id taken from the last insert.
        WTOptTest test = optDatabase.findTestByGuid(guid, this.scope);
        if (test == null) {
            test = optDatabase.findTestByRunId(runId, this.scope);
        }
        if (test == null) {
            optDatabase.insertTest(guid, projectTypeId, runId, experimentId, resultType, testId, testAlias, expiration, projectIdentifier, personalizedId, scope);
            rowId = optDatabase.getLastInsertId();
        } else {
            rowId = test.rowId;
            optDatabase.updateTest(guid, projectTypeId, runId, experimentId, resultType, testId, testAlias, expiration, projectIdentifier, personalizedId, rowId, scope);
        }

        for (WTOptFactor factor : factors) {
            // Each factor's timestamp field receives this test's rowId and its groupName the
            // scope, so factor rows link to the test row before being written.
            factor.timestamp = rowId;
            factor.groupName = scope;
            factor.saveToDatabase(optDatabase);
        }

        if (this.conversions != null) {
            for (ConversionEvent event : this.conversions) {
                event.save(optDatabase);
            }
        }
    }

    /**
     * Returns true if all factors are matched, otherwise, false
     * @return If all factors are matched.
     */
    @SuppressWarnings("null")
    protected boolean allFactorsMatch() {
        // A null list returns false, while an empty list returns true because no factor fails.
        if (factors != null) {
            for (WTOptFactor factor : factors) {
                if (!factor.isValid()) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns factor from factor list by its id, if found, otherwise, returns null
     * @param identifier The factor id
     * @return The factor from current test with given id. Null if not found.
     */
    @SuppressWarnings("null")
    public WTOptFactor findFactor(String identifier) {
        // Linear scan for the first factor with an equal factorIdentifier; factor is reset to null
        // after each miss, so no match returns null. identifier must be non-null.
        WTOptFactor factor = null;
        for (int i=0; i<factors.size(); i++) {
            factor = factors.get(i);
            if (identifier.equals(factor.factorIdentifier)) {
                break;
            }
            factor = null;
        }

        return factor;
    }

    /**
     * Each array element is an object whose first key becomes the factor key and whose value its
     * payload. A JSONException returns null for the whole list. A failed cast is not caught here,
     * so it reaches fromJson's catch and the test becomes null.
     */
    private static ArrayList<WTOptFactor> parseFactors(JSONObject factorData, JSONArray factorValues, String scope) {
        ArrayList<WTOptFactor> factors = new ArrayList<WTOptFactor>();
        try {
            for (int j=0; j<factorValues.length(); j++) {
                JSONObject dict = factorValues.getJSONObject(j);

                Iterator<String> iterator = dict.keys();
                // An empty object adds no factor; keys after the first are ignored.
                if (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = dict.get(key);

                    WTOptFactor factor = null;
                    int operation = factorData.getInt("operation");
                    switch (operation) {
                        case OPERATION_CODE_0:
                            factor = new DictionaryFactor((JSONObject)value, factorData.getString("name"), key, scope);
                            break;
                        case OPERATION_CODE_3:
                            // Integer payloads use the integer ValueFactor; any other value is
                            // cast to String.
                            if (value instanceof Integer) {
                                factor = new ValueFactor((Integer) value, factorData.getString("name"), key);
                            } else {
                                factor = new ValueFactor((String) value, factorData.getString("name"), key);
                            }
                            break;
                        case OPERATION_CODE_4:
                            factor = new ImageFactor((String) value, factorData.getString("name"), key, scope);
                            break;
                        default:
                            break;
                    }
                    if (factor != null) {
                        factors.add(factor);
                    }
                }
            }
        } catch (JSONException exception) {
            Logger2.error("initializeFactorsList, Failed to parse test JSONObject:", exception);
            return null;
        }
        return factors;
    }

    /**
     * Builds one ConversionEvent per key whose value is a JSON object, in iterator order; other
     * values are skipped, and a JSONException returns null.
     */
    static List<ConversionEvent> parseConversions(Iterator<String> conversionIDs, JSONObject conversionEventsData) {
        List<ConversionEvent> conversions = new ArrayList<>();
        try {
            while (conversionIDs.hasNext()) {
                String conversionID = conversionIDs.next();
                Object conversionObject = conversionEventsData.get(conversionID);
                if (conversionObject instanceof JSONObject) {
                    ConversionEvent conversionEvent = new ConversionEvent((JSONObject)conversionEventsData.get(conversionID), conversionID);
                    conversions.add(conversionEvent);
                }
            }
        } catch (JSONException exception) {
            Logger2.error("testWithDictionary, Failed to parse test JSONObject for conversions:", exception);
            return null;
        }
        return conversions;
    }

    /**
     * Column positions for test rows, each mapped to a fixed index returned by value().
     */
    protected enum WTTestColumn {
        WTTestColumnIdentifier(0),
        WTTestColumnGuid(1),
        WTTestColumnProjectIdentifier(2),
        WTTestColumnProjectTypeId(3),
        WTTestColumnTestId(4),
        WTTestColumnExperimentId(5),
        WTTestColumnTestAlias(6),
        WTTestColumnExpiration(7),
        WTTestColumnProjectLocation(8),
        WTTestColumnProjectId(9),
        WTTestColumnPersonalizedId(10);

        private int _value;

        WTTestColumn(int value) {
            this._value = value;
        }

        protected int value() {
            return this._value;
        }
    }
}
