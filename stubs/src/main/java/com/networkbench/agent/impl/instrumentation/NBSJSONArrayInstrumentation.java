// Stand-in for the Tingyun (NetworkBench) APM agent: traced JSONArray calls pass straight on to org.json.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
