/*
 * Wraps one JSONObject, kept in the public field d, behind lenient accessors that catch JSON
 * errors and return null, false or a default instead. Both constructors create the object through
 * IronSourceVideoBridge, and input that cannot be parsed falls back to an empty object. The
 * private fromJson and toMap methods and a(JSONArray) call each other recursively to turn nested
 * JSON into plain maps and lists.
 */
package com.ironsource.sdk.g;

import com.safedk.android.internal.partials.IronSourceVideoBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class f {
    public JSONObject d;

    public f() {
        d = IronSourceVideoBridge.jsonObjectInit();
    }

    public f(String jsonString) {
        try {
            // Any exception here, such as malformed text, leaves d as an empty object instead of
            // failing construction.
            d = IronSourceVideoBridge.jsonObjectInit(jsonString);
        } catch (Exception e) {
            d = IronSourceVideoBridge.jsonObjectInit();
        }
    }

    // Converts nested JSON values into maps and lists; JSON null becomes null
    private Object fromJson(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        }
        if (json instanceof JSONArray) {
            return a((JSONArray) json);
        }
        return json;
    }

    private Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }

        return map;
    }

    // Missing keys yield the given default
    public final int a(String key, int defaultValue) {
        return d.optInt(key, defaultValue);
    }

    /**
     * Element order is kept; for example [1,{"k":null}] becomes a list holding 1 and a map with k
     * mapped to null.
     */
    public final List a(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }

        return list;
    }

    /**
     * Put failures are swallowed, so the caller cannot tell whether the value was stored.
     */
    public final void a(String key, String value) {
        try {
            d.put(key, value);
        } catch (Exception e) {
        }
    }

    public final void a(String key, JSONObject value) {
        try {
            d.put(key, value);
        } catch (Exception e) {
        }
    }

    public final boolean a(String key) {
        return d.has(key);
    }

    /**
     * Returns true both for a missing key and for an explicit JSON null.
     */
    public final boolean b(String key) {
        return d.isNull(key);
    }

    /**
     * Returns null when the key is missing.
     */
    public final Object c(String key) {
        try {
            return d.get(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public final String d(String key) {
        try {
            return d.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Missing keys and values that cannot be read as a boolean both give false.
     */
    public final boolean e(String key) {
        try {
            return d.getBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        // d can only be null if the public field was reassigned, and it then prints as an empty
        // string.
        if (d == null) {
            return "";
        }
        return d.toString();
    }
}
