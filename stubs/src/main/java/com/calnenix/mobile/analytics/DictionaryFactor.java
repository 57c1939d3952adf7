package com.calnenix.mobile.analytics;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK's style factor (SDK core not in the tree): a JSON object of style values
 * for one view (text, hint, colours, font, alignment, per-state titles, colours and images, text spans).
 */
class DictionaryFactor extends WTOptFactor {

    DictionaryFactor(JSONObject value, String factorIdentifier, String wtIdentifier, String scope) {
        super(value, factorIdentifier, wtIdentifier);
        this.groupName = scope;
    }

    /** The last style factor of the list (the newest), or null. */
    static DictionaryFactor create(List<WTOptFactor> factors, View view) {
        DictionaryFactor result = null;
        if (factors != null) {
            for (WTOptFactor factor : factors) {
                if (factor instanceof DictionaryFactor && factor.isValid()) {
                    result = (DictionaryFactor) factor;
                }
            }
        }
        return result;
    }

    static Typeface loadTypeface(String name) {
        return WTStringUtils.isNullOrEmpty(name) ? Typeface.DEFAULT : Typeface.create(name, Typeface.NORMAL);
    }

    /** "#RRGGBB" or "#AARRGGBB"; 0 when unset or invalid. */
    static int parseColor(String color) {
        try {
            return WTStringUtils.isNullOrEmpty(color) ? 0 : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            Logger2.warn("Invalid color " + color);
            return 0;
        }
    }

    @Override
    protected boolean isValid() {
        return rawValue instanceof JSONObject;
    }

    private JSONObject json() {
        return (JSONObject) rawValue;
    }

    /** JSON objects become HashMaps and arrays ArrayLists, all the way down. */
    private static Object toJava(Object value) {
        if (value instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) value).opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toJava(((JSONArray) value).opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key) {
        return (T) toJava(json().opt(key));
    }

    String getKey() {
        return factorIdentifier;
    }

    String getTextValue() {
        return json().optString("text", null);
    }

    String getHint() {
        return json().optString("hint", null);
    }

    String getAlignment() {
        return json().optString("alignment", "");
    }

    int getBackgroundColor() {
        return parseColor(json().optString("backgroundColor", null));
    }

    int getTextColor() {
        return parseColor(json().optString("textColor", null));
    }

    /** Colour per state ("normal", "highlighted", "selected", "disabled"). */
    Map<String, Integer> getTextColors() {
        Map<String, Object> colors = get("textColors");
        if (colors == null) {
            return null;
        }
        Map<String, Integer> result = new HashMap<>();
        for (Map.Entry<String, Object> e : colors.entrySet()) {
            result.put(e.getKey(), parseColor((String) e.getValue()));
        }
        return result;
    }

    /** FONT (name) and SIZE (Integer) of {@code "font": {"fontName", "fontSize"}}. */
    Map<TextAttribute, Object> getFontAttributes() {
        return fontAttributes(get("font"));
    }

    private static Map<TextAttribute, Object> fontAttributes(Map<String, Object> font) {
        if (font == null) {
            return null;
        }
        Map<TextAttribute, Object> result = new HashMap<>();
        result.put(TextAttribute.FONT, font.get("fontName"));
        result.put(TextAttribute.SIZE, font.get("fontSize"));
        return result;
    }

    /** "baseAttributes" (a map) and "attributes" (a list of ranges), when given. */
    Map<String, Object> getStyleAttributes() {
        Map<String, Object> result = new HashMap<>();
        if (json().has("baseAttributes")) {
            result.put("baseAttributes", get("baseAttributes"));
        }
        if (json().has("attributes")) {
            result.put("attributes", get("attributes"));
        }
        return result.isEmpty() ? null : result;
    }

    /** Title per state. */
    Map<String, Object> getTitles() {
        return get("titles");
    }

    /** Per state: its text under the state's name, and FOREGROUND, BACKGROUND and "font" (FONT, SIZE). */
    Map<String, Object> getTitleSpans() {
        Map<String, Object> spans = get("titleSpans");
        if (spans == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> e : spans.entrySet()) {
            Map<String, Object> span = (Map<String, Object>) e.getValue();
            Map<Object, Object> style = new HashMap<>();
            style.put(e.getKey(), span.get("text"));
            if (span.containsKey("color")) {
                style.put(TextAttribute.FOREGROUND, parseColor((String) span.get("color")));
            }
            if (span.containsKey("backgroundColor")) {
                style.put(TextAttribute.BACKGROUND, parseColor((String) span.get("backgroundColor")));
            }
            if (span.containsKey("font")) {
                style.put("font", fontAttributes((Map<String, Object>) span.get("font")));
            }
            result.put(e.getKey(), style);
        }
        return result;
    }

    /** Per state: {"name" or "normal": image URL or drawable name, "insetLeft"...}. */
    Map<String, Object> getBackgroundImages() {
        return get("backgroundImages");
    }

    Map<String, Object> getImages() {
        return get("images");
    }

    /** Ids of the conversion events the view lists. */
    List<Object> getListItems() {
        return get("listItems");
    }

    /** Corner radius and border of the background, when given. */
    void attachDrawable(GradientDrawable drawable) {
        if (drawable == null) {
            return;
        }
        if (json().has("cornerRadius")) {
            drawable.setCornerRadius((float) json().optDouble("cornerRadius"));
        }
        if (json().has("borderWidth")) {
            drawable.setStroke(json().optInt("borderWidth"), parseColor(json().optString("borderColor", null)));
        }
    }

    /** The tags that tie the view to this factor's test, keyed by the factor identifier. */
    Map<String, Map<String, Object>> getFactorTags() {
        Map<String, Object> tags = new HashMap<>();
        tags.put("factorID", factorIdentifier);
        tags.put("wtIdentifier", wtIdentifier);
        tags.put("property", "style");
        if (test != null) {
            tags.put("projectTypeID", test.resultType);
            tags.put("projectID", test.testId);
            tags.put("testID", test.runId);
            tags.put("experimentID", test.experimentId);
        }
        Map<String, Map<String, Object>> result = new HashMap<>();
        result.put(factorIdentifier, tags);
        return result;
    }
}
