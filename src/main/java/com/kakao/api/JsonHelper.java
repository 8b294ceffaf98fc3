/*
 * Static helpers for package version codes, content Uri paths, Map-to-JSON conversion, sorting
 * friend lists by nickname, and checking that an Intent has an activity to handle it. Failed
 * lookups and conversions are logged and return 0 or a partial result. The Uri path lookup and the
 * two sorting methods are the exception: they throw.
 */
package com.kakao.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonHelper {
    public static int getAppVersionCode(Context context) {
        // Stays 0 when the package lookup throws, so 0 means the version is unknown.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            KakaoLogger.getInstance().info(e.getMessage());
        }

        return versionCode;
    }

    /**
     * A file: Uri yields its path directly. Any other scheme is looked up through the content
     * resolver, reading the DATA column of the first row. A null Uri, a null or empty cursor, or a
     * null path throws FileNotFoundException.
     */
    private static String getFilePathFromUri(Context context, Uri uri) throws FileNotFoundException {
        String filePath = null;
        if (uri == null)
            throw new FileNotFoundException("Uri is null.");
        if ("file".equals(uri.getScheme()))
            filePath = uri.getPath();
        else {
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst())
                        filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                } finally {
                    cursor.close();
                }
            }

            if (filePath == null)
                throw new FileNotFoundException("File path is null.");
        }

        return filePath;
    }

    /**
     * Each map becomes one JSON object, in list order. A JSONException, for example from a NaN
     * Double value, stops the loop, and the array built so far is returned. A null value leaves
     * its key out.
     */
    public static String toJsonArrayString(List<Map<String, Object>> list) {
        JSONArray array = new JSONArray();

        try {
            Iterator<Map<String, Object>> mapIterator = list.iterator();
            while (mapIterator.hasNext()) {
                Map<String, Object> map = mapIterator.next();
                JSONObject object = new JSONObject();
                Iterator<String> keyIterator = map.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    object.put(key, map.get(key));
                }
                array.put(object);
            }
        } catch (JSONException e) {
            KakaoLogger.getInstance().info(e.getMessage());
        }

        return array.toString();
    }

    /**
     * Same conversion for a single map; a failure partway through returns the keys put so far.
     */
    public static String toJsonObjectString(Map<String, Object> map) {
        JSONObject object = new JSONObject();

        try {
            Iterator<String> keyIterator = map.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                object.put(key, map.get(key));
            }
        } catch (JSONException e) {
            KakaoLogger.getInstance().info(e.getMessage());
        }

        return object.toString();
    }

    /**
     * Throws JSONException if any element is not an object. The sort is stable, so objects with
     * equal values keep their input order.
     */
    public static JSONArray sortJsonArray(JSONArray src, String jsonKey) throws JSONException {
        ArrayList list = new ArrayList();
        int count = src.length();
        for (int i = 0; i < count; ++i)
            list.add(src.getJSONObject(i));

        Collections.sort(list, new JsonKeyComparator(jsonKey));
        return new JSONArray(list);
    }

    /**
     * Copies src with the two friend arrays replaced by nickname-sorted copies; other keys are
     * copied unchanged.
     */
    public static JSONObject sortFriendsInfo(JSONObject src) throws JSONException {
        JSONObject friendsObj = new JSONObject();
        Iterator<String> it = src.keys();

        while (it.hasNext()) {
            String key = it.next();
            if (!key.equals("app_friends_info") && !key.equals("friends_info")) {
                friendsObj.put(key, src.opt(key));
            } else {
                friendsObj.put(key, sortJsonArray(src.getJSONArray(key), "nickname"));
            }
        }
        return friendsObj;
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // True when at least one activity matches with MATCH_DEFAULT_ONLY; an empty or null list
        // gives false.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resInfo != null && resInfo.size() > 0;
    }

    public static int getKakaoTalkVersionCode(Context context) {
        int versionCode = 0;

        try {
            // Version code of the package named here; 0 when it is not installed or the lookup
            // fails.
            versionCode = context.getPackageManager().getPackageInfo("com.kakao.talk", 0).versionCode;
        } catch (Exception e) {
            KakaoLogger.getInstance().info(e.getMessage());
        }

        return versionCode;
    }
}
