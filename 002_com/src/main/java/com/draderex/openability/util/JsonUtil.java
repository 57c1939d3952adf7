/*
 * Small JSON helpers: createJSONObject parses text through an instrumentation wrapper around
 * JSONObject, and the two checks tell whether a key holds a usable value.
 */
package com.draderex.openability.util;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static JSONObject createJSONObject(final String source)
	        throws JSONException {
	    return JSONObjectInstrumentation.init(source);
	}

    public static boolean isValid(JSONObject obj, final String key) {
        return obj.has(key) && !obj.isNull(key);
    }

    /**
     * A key passes only if it is present, not JSON null, and non-blank after trim, so "  " fails.
     * A JSONException from getString is printed and gives false.
     */
    public static boolean isValidString(JSONObject obj, final String key) {
        boolean b = false;
        if (isValid(obj, key)) {
            try {
                String value = obj.getString(key);
                b = value.trim().length() != 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

}
