/*
 * Orders JSON objects by the string value of one key, using String.compareTo. A missing key reads
 * as "", so it sorts first, and "Bob" comes before "amy" because uppercase letters have lower char
 * values.
 */
package com.kakao.api;

import java.util.Comparator;

import org.json.JSONObject;

final class JsonKeyComparator implements Comparator<JSONObject> {
    final String sortKey;

    JsonKeyComparator(String sortKey) {
        this.sortKey = sortKey;
    }

    private int compareByKey(JSONObject fst, JSONObject snd) {
        return fst.optString(this.sortKey).compareTo(snd.optString(this.sortKey));
    }

    @Override
    public final int compare(JSONObject first, JSONObject second) {
        return compareByKey(first, second);
    }
}
