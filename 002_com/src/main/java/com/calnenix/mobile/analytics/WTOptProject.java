/*
 * Holds one Optimize project: its server id, local database row id, sample rate, label and tests.
 * fromResponse turns a response body into a project by checking whether it starts with an object
 * or an array, then parses each test with WTOptTest.fromJson. saveToDatabase finds or inserts the
 * project row, then stamps each test with that row id and the label before saving it. loadTests
 * reads the tests back by row id and links each one to this project.
 */
package com.calnenix.mobile.analytics;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *   <p>A project holding a set of optimize tests
 */
@NBSInstrumented
//package local
class WTOptProject {
    protected long projectId;
    /**
     * Local row id, set by saveToDatabase and used by loadTests.
     */
    protected long databaseId;
    protected double sampleRate;
    protected List<WTOptTest> tests = new ArrayList<>();
    /**
     * Saved as each test's scope; "current" unless another label is given.
     */
    String label;

    /**
     * Leaves label null; fromResponse sets it after parsing.
     */
    protected WTOptProject(){

    }

    protected WTOptProject(long projectId, long databaseId, double sampleRate) {
        this.projectId = projectId;
        this.databaseId = databaseId;
        this.sampleRate = sampleRate;
        this.label = "current";
    }

    WTOptProject(long projectId, long databaseId, double sampleRate, String label) {
        this.projectId = projectId;
        this.databaseId = databaseId;
        this.sampleRate = sampleRate;
        this.label = label;
    }

    protected void setProjectId(long id){
        this.projectId = id;
    }

    protected enum WTProjectColumn {
        WTProjectColumnIdentifier(0),
        WTProjectColumnDomainId(1);

        private int value;

        WTProjectColumn(int value) {
            this.value = value;
        }

        protected int value() {
            return value;
        }
    }

    // Builds a project from a response holding a single test object or an array of tests.
    // Returns null if the response cannot be parsed.
    static WTOptProject fromResponse(byte[] responseBytes, String resultType, String label) {
        // Stays null on any parse failure, and that null is what the caller gets.
        WTOptProject project = null;
        // The bytes are decoded with the platform default charset.
        int responseType = parseResponseType(new String(responseBytes));
        if (responseType == 0) {
            Logger2.error("projectWithResponse, Failed to parse project json");
        } else {
            List<WTOptTest> tests = new ArrayList<>();
            WTOptProject parsedProject = new WTOptProject();
            if (responseType == 1) {
                JSONObject testJson;
                try {
                    testJson = NBSJSONObjectInstrumentation.init(new String(responseBytes));
                } catch (Exception e) {
                    Logger2.error("projectWithResponse, Failed to parse project JSONObject:" + e.getMessage());
                    return project;
                }
                WTOptTest test = WTOptTest.fromJson(testJson, resultType, label);
                if (test != null) {
                    tests.add(test);
                }

            } else if (responseType == 2) {
                JSONArray testJsonArray;
                try {
                    testJsonArray = NBSJSONArrayInstrumentation.init(new String(responseBytes));
                    // An exception on any element drops the whole project, including tests already
                    // parsed.
                    for (int i = 0; i < testJsonArray.length(); i++) {
                        WTOptTest test = WTOptTest.fromJson(testJsonArray.getJSONObject(i), resultType, label);
                        if (test != null) {
                            tests.add(test);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("projectWithResponse, Failed to parse project JSONArray:" + e.getMessage());
                    return project;
                }
            }
            // Only tests and label are set; projectId, databaseId and sampleRate keep their
            // default of 0.
            parsedProject.tests = tests;
            parsedProject.label = label;
            project = parsedProject;
        }
        return project;
    }

    /*
    Examines a string to determine if it is a json object or array. If the string is not either, returns a 0.
     */
    private static int parseResponseType(String responseString) {
        if (!TextUtils.isEmpty(responseString)) {
            // Decides from the first character alone: {"a":1} gives 1 and [...] gives 2. A leading
            // space, as in " {", or an empty or null string gives 0.
            char firstChar = responseString.substring(0, 1).toCharArray()[0];
            if (firstChar == '{') {
                return(1);
            } else if (firstChar == '[') {
                return(2);
            }
        }
        return(0);
    }

    //When a label is not specified, the label is set to "current"
    protected static WTOptProject fromResponse(byte[] responseBytes, String resultType) {
        return(fromResponse(responseBytes, resultType,"current"));
    }

    void loadTests(OptDatabase database) {
        // Replaces the list and sets each test's back-reference to this project.
        tests = database.getTests(databaseId);
        for (WTOptTest t : tests) {
            t.project = this;
        }
    }

    protected void saveToDatabase(OptDatabase database) {
        // Reuse the stored database id if the project is already persisted, otherwise insert it
        WTOptProject project = database.getProject(projectId, "temp");
        if (project == null) {
            database.insertProject(projectId, label);
            // Read straight after the insert so it is the new row's id.
            this.databaseId = database.getLastInsertId();
        }
        else{
            this.databaseId=project.databaseId;
        }
        for (WTOptTest test : tests) {
            // Each test gets the row id and scope before it is saved, so it points at this
            // project's row.
            test.projectTypeId = this.databaseId;
            test.scope=this.label;
            test.save(database);
        }
    }
}
