/*
 * Pairs a JSON text with its parsed form. Text goes through parseValue, which accepts bare values
 * as well as objects and arrays; wrapping an existing JSONObject or JSONArray stores it directly
 * and keeps its toString as the raw text. The private factories build wrappers from numbers,
 * booleans and quoted strings by producing JSON text first. getType and the is* checks look at the
 * runtime class of the parsed value.
 */
package kr.co.sysavan.player;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonWrapper {
    private static final String TAG = "sssapi";
    private String raw;
    private Object value;

    /**
     * If parsing fails, value stays null, so getType reports Value and getObject returns null.
     */
    private JsonWrapper(String raw) {
        this.raw = raw;
        this.value = parseValue(raw);
    }
    
    private JsonWrapper(JSONArray array) {
        this.raw = array.toString();
        this.value = array;
    }

    private JsonWrapper(JSONObject obj) {
        this.raw = obj.toString();
        this.value = obj;
    }

    private static JsonWrapper fromNumber(Number value) {
        try {
            // numberToString rejects non-finite numbers such as NaN, in which case null is
            // returned.
            return new JsonWrapper(JSONObject.numberToString(value));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JsonWrapper fromString(String value) {
        return new JsonWrapper(value);
    }

    private static JsonWrapper fromArray(JSONArray value) {
        return new JsonWrapper(value);
    }

    public static JsonWrapper fromObject(JSONObject value) {
        return new JsonWrapper(value);
    }

    private static JsonWrapper fromBoolean(boolean value) {
        return new JsonWrapper(value ? "true" : "false");
    }
    
    private static JsonWrapper fromQuotedString(String value) {
        return new JsonWrapper(JSONObject.quote(value));
    }
    
    private static Object parseValue(String json) {
        // Parses a bare JSON value by wrapping it in an object.
        Object value = null;
        try {
            // Wrapping lets the object parser take bare values: "42" becomes { "k" : 42} and
            // yields 42, and "[1,2]" yields a JSONArray; text that is not one complete value
            // throws and leaves null.
            String wrapped = String.format("{ \"k\" : %s}", json);
            JSONObject obj = new JSONObject(wrapped);
            value = obj.get("k");
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
        return value;
    }

    private JsonType getType() {
        if (this.value instanceof JSONObject) {
            return JsonType.JsonObject;
        } else if (this.value instanceof JSONArray) {
            return JsonType.JsonArray;
        } else {
            return JsonType.Value;
        }
    }
    
    private boolean isArray() {
        return this.value instanceof JSONArray;
    }

    private boolean isObject() {
        return this.value instanceof JSONObject;
    }
    
    private JSONArray getArray() {
        return (JSONArray) this.value;
    }
    
    private Object getValue() {
        return this.value;
    }
    
    /**
     * Throws ClassCastException when the value is an array or a plain value.
     */
    public JSONObject getObject() {
        return (JSONObject) this.value;
    }

    public String getRaw() {
        return this.raw;
    }
    
    public String toString() {
        return this.raw;
    }
}
