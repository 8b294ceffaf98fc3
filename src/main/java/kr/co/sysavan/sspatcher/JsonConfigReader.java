/*
 * Wraps one JSONObject and reads settings from it, letting a suffixed key override the plain one.
 * Every getter builds "key.suffix" and reads that key if the object has it; otherwise it reads the
 * bare key. Required getters use JSONObject's get methods and throw JSONException when the chosen
 * value is missing or has the wrong type. The other getters use opt methods and return the given
 * default or null. Section getters wrap a nested object in a new reader with the same patcher and
 * suffix, so the override works at every depth.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonConfigReader {

	/**
	 * Not read here except to pass it on to nested section readers.
	 */
	final SSPatcher patcher;
	private JSONObject json;
	private String keySuffix;

	public JsonConfigReader(SSPatcher patcher, JSONObject json, String keySuffix) {
		this.patcher = patcher;
		this.json = json;
		this.keySuffix = keySuffix;
	}

	private long getLong(String key, long defaultValue) {
		// With key "url" and suffix "dev", "url.dev" is checked first and "url" is used only if
		// "url.dev" is absent.
		String k = String.format("%s.%s", key, this.keySuffix);
		// Presence alone picks the key: if "key.suffix" exists but holds no number, the default
		// comes back and the bare key is never read.
		return this.json.has(k) ? this.json.optLong(k, defaultValue) : this.json.optLong(key, defaultValue);
	}

	private Object getRequiredObject(String key) throws JSONException {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.get(k) : this.json.get(key);
	}

	private boolean getRequiredBoolean(String key) throws JSONException {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.getBoolean(k) : this.json.getBoolean(key);
	}

	private double getRequiredDouble(String key) throws JSONException {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.getDouble(k) : this.json.getDouble(key);
	}

	private long getRequiredLong(String key) throws JSONException {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.getLong(k) : this.json.getLong(key);
	}

	/**
	 * Returns null when the chosen key is missing.
	 */
	private Object getOptionalObject(String key) {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.opt(k) : this.json.opt(key);
	}

	public final double getDouble(String key, double defaultv) {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.optDouble(k, defaultv) : this.json.optDouble(key, defaultv);
	}

	public final int getRequiredInt(String key) throws JSONException {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.getInt(k) : this.json.getInt(key);
	}

	public final int getInt(String key, int defaultValue) {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.optInt(k, defaultValue) : this.json.optInt(key, defaultValue);
	}

	public final String getString(String key, String defaultValue) {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.optString(k, defaultValue) : this.json.optString(key, defaultValue);
	}

	public final boolean getBoolean(String key, boolean defaultValue) {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.optBoolean(k, defaultValue) : this.json.optBoolean(key, defaultValue);
	}

	public final JSONArray getRequiredJSONArray(String key) throws JSONException {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.getJSONArray(k) : this.json.getJSONArray(key);
	}

	public final JsonConfigReader getRequiredSection(String key) throws JSONException {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? new JsonConfigReader(this.patcher, this.json
				.getJSONObject(k), this.keySuffix) : new JsonConfigReader(this.patcher, this.json.getJSONObject(key),
				this.keySuffix);
	}

	public final String getRequiredString(String key) throws JSONException {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.getString(k) : this.json.getString(key);
	}

	/**
	 * Returns null when the chosen key is missing or holds no array.
	 */
	public final JSONArray getJSONArray(String key) {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? this.json.optJSONArray(k) : this.json.optJSONArray(key);
	}

	/**
	 * Returns null when neither the suffixed key nor the bare key is present.
	 */
	public final JsonConfigReader getOptionalSection(String key) {
		String k = String.format("%s.%s", key, this.keySuffix);
		return this.json.has(k) ? new JsonConfigReader(this.patcher, this.json
				.optJSONObject(k), this.keySuffix) : this.json.has(key) ? new JsonConfigReader(this.patcher, this.json
				.optJSONObject(key), this.keySuffix) : null;
	}

}
