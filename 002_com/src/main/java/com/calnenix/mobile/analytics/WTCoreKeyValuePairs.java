/*
 * Keeps string-keyed attribute pairs where the first value written for a key wins, and converts
 * between these pairs and URL query strings. put refuses null keys, never replaces an existing
 * value and parses cookie-shaped strings into JSON objects. putAll sends every entry through put,
 * after rewriting values of keys containing mob that are 11 digits starting with 1. addQueryString
 * parses pairs in, and asQueryString encodes non-empty pairs out. get, containsKey and remove look
 * keys up by their toString().
 */
package com.calnenix.mobile.analytics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Class that holds key/value attribute pairs.
 */
@NBSInstrumented
public class WTCoreKeyValuePairs extends HashMap<String,Object> {

    /**
     * Unlike HashMap.put, an existing key keeps its value, and that value is returned. A null key
     * is rejected with null. A string containing _WT.control, _WT.user and _WT.mode is stored as a
     * JSON object, or as the raw value if parsing fails.
     */
    @Override
    public Object put(String key, Object value) {
        Object response = null;
        if (key == null) {
            // invalid key
            return null;
        }
        else if (this.containsKey(key)) {
            // Don't overwrite the existing value
            response = get(key);
        }
        else {

            // check to see if the value is not a simple string
            if (value != null &&
                    value.toString().contains("_WT.control") &&
                    value.toString().contains("_WT.user") &&
                    value.toString().contains("_WT.mode")
                    ){
                //value is a cookie and should be converted to a JSON object
                try {
                    value = NBSJSONObjectInstrumentation.init((String)value);
                    response = super.put(key, value);
                } catch (JSONException e) {
                    Logger2.error("Unable to convert cookie into object: ", e);
                    response = super.put(key, value);
                }
            } else {
                response = super.put(key, value);
            }
        }

        return response;
    }

    @Override
    public boolean containsKey(Object key) {
        // Keys are matched by their string form, so a non-String key finds the entry stored under
        // its toString().
        return (key != null && super.containsKey(key.toString()));
    }

    @Override
    public Object get(Object key) {
        Object response = null;
        if (key == null) {
            // invalid key
            return null;
        }
        else {
            response = super.get(key.toString()) ;
        }
        return response;
    }

    /**
     * Returns one random character from 0-9a-f. Math.random() times 16 lies in [0, 16), and
     * truncating it to int picks an index from 0 to 15.
     */
    public static String grand(){
        String rand_str = "0123456789abcdef";
        String rand_num = String.valueOf(Math.random() * rand_str.length());
        double position = Double.parseDouble(rand_num);
        String ret = rand_str.substring((int)position, (int)position + 1);

        return ret;
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> map) {

        //iterate each item in the map
        if (map != null) {
            for (Map.Entry<? extends String, ? extends Object> entry : map.entrySet()) {
                String key;
                Object obj;
                Pattern pattern = Pattern.compile("(?i)mob");
                Pattern p = Pattern.compile("^1\\d{10}$");
                key = entry.getKey();
                obj = entry.getValue();
                Matcher matcherKey = pattern.matcher(key);
                // Only keys containing mob in any letter case, whose value is exactly 11 digits
                // starting with 1, are rewritten. Every other entry goes to put unchanged.
                if(matcherKey.find() && obj != null){
                    Matcher matcherValue = p.matcher(obj.toString());
                    if(matcherValue.find()){
                        String str1 = obj.toString();
                        String str2 = "";
                        // Inserts random hex digits after the 2nd and 5th digit (two each) and
                        // after the 8th (one), making 16 hex characters. For 10123456789 with
                        // every inserted digit a, this gives 10aa123aa456a789. Its four groups
                        // 10aa, 123a, a456, a789 are 4266, 4666, 42070, 42889. Joined as
                        // third-fourth-first-second, that is 42070-42889-4266-4666.
                        String str3 = str1.substring(0,2) + grand() + grand() + str1.substring(2,5) + grand() + grand() + str1.substring(5,8) + grand() + str1.substring(8,11);
                        Integer int1 = Integer.valueOf(str3.substring(0, 4), 16);
                        Integer int2 = Integer.valueOf(str3.substring(4, 8), 16);
                        Integer int3 = Integer.valueOf(str3.substring(8, 12), 16);
                        Integer int4 = Integer.valueOf(str3.substring(12, 16), 16);
                        str2 = int3.toString() + '-' + int4.toString() + '-' + int1.toString() + '-' + int2.toString();

                        // Goes through put, so a key already present keeps its earlier value.
                        put(key, str2);

                    }else{
                        put(key, obj);
                    }
                }else{
                    put(key, obj);
                }
            }
        }

    }

    /**
     * Only a ? after the first character marks where the query starts. Each &-separated piece must
     * split on = into exactly two non-empty parts: a=1 is added, while a=, =1 and a=1=2 are
     * skipped. Both parts are URL-decoded as UTF-8 and go through put, so existing keys keep their
     * values. On any exception, pairs added so far stay and the error is logged.
     */
    protected void addQueryString(String query) {

        try {
            String decoded = (query == null ? "" : query);
            if (decoded.indexOf("?") > 0) {
                // keep only the part after the '?'
                decoded = decoded.substring(decoded.indexOf("?") + 1);
            }

            String[] pairs = decoded.split("&");
            for (String pair : pairs) {
                if (pair == null || WTStringUtils.isNullOrEmpty(pair)) {
                    // skip empty pairs
                    continue;
                }
                String[] kv = pair.split("=");
                if (kv != null && kv.length == 2 && kv[0].length() > 0 && kv[1].length() > 0) {
                    this.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
        } catch (Exception e) {
            Logger2.error("Unable to parse query string: " + query, e);
        }
    }

    @Override
    public Object remove(Object key) {
        return super.remove(key.toString());
    }

    /**
     * Joins URL-encoded key=value pairs with &, skipping null or empty keys and values that are
     * null or empty as text. The leading & is removed at the end. For {a: 1, b: empty}, the result
     * is a=1, and with nothing left it is an empty string. Pair order follows HashMap iteration.
     */
    protected String asQueryString() {
        StringBuilder queryString = new StringBuilder();
        for (Entry<String, Object> e : entrySet()) {
            // Values are converted with toString() for the emptiness check.
            if (WTStringUtils.isNullOrEmpty(e.getKey()) || e.getValue() == null ||
                    WTStringUtils.isNullOrEmpty(e.getValue().toString())) {
                // value has not been set
                continue;
            }
            try {
                queryString.append("&").append(URLEncoder.encode(e.getKey(), "UTF-8"));
                queryString.append("=");
                queryString.append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
            } catch (Exception ex) {
                Logger2.error("Error when URLEncoder.encode in asQueryString param:" + e.toString(),ex);
            }

        }

        String result = "";
        if (queryString.length() > 0) {
            result = queryString.deleteCharAt(0).toString();
        }
        return result;
    }
}
