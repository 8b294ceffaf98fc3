package com.kakao.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.kakao.api.util.SimpleEncryption;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton over one SharedPreferences file per user. For example, userId "42" gives
 * "kakao.3pa.42", and a null userId gives "kakao.3pa". The first initInstance call fixes the
 * context and userId; later calls return that instance and ignore their arguments.
 */
class SharedPreferenceCache {
    private static final String prefsFilePrefix = "kakao.3pa";
    private static SharedPreferenceCache instance = null;

    private Context context;
    private String userId;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * The version suffix is part of the stored key, so changing it makes earlier values unreadable
     * and reads fall back to their defaults.
     */
    static final String friendKey = "Friend_1.3.0";
    static final String domainKey = "Domain_1.3.0";
    static final String cachingIntervalKey = "CachingInterval_1.3.0";
    static final String friendListUpdatedAtKey = "FriendListUpdatedAt_1.3.0";
    /**
     * These two keys carry no version suffix, so they survive suffix changes.
     */
    static final String authorizationCodeKey = "AuthorizationCode";
    static final String authorizationCodeGotAtKey = "AuthorizationCodeGotAt";

    static final String leaderboardCacheKey = "LeaderboardCache_1.3.0";
    static final String leaderboardCacheUpdatedAtKey = "LeaderboardCacheUpdatedAt_1.3.0";
    static final String leaderboardUpdatedAtKey = "LeaderboardUpdatedAt_1.3.0";
    static final String leaderBoardMeKey = "LeaderBoardMe_1.3.0";
    static final String leaderBoardApiDomainKey = "LeaderBoardAPIDomain_1.3.0";
    static final String leaderBoardCachingIntervalKey = "LeaderBoardCachingInterval_1.3.0";
    static final String leaderBoardUpdateTokenKey = "LeaderBoardUpdateToken_1.3.0";
    static final String leaderBoardServerTimeDiffKey = "LeaderBoardServerTimeDiff_1.3.0";
    static final String leaderBoardNextScoreResetTimeKey = "LeaderBoardNextScoreResetTime_1.3.0";
    /**
     * 600 * 1000 = 600000 ms. Used by both caching-interval getters when nothing is stored.
     */
    static final long defaultCachingInterval = 600 * 1000; // 10 minutes

    private SharedPreferenceCache(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * Returns API_BASE_URL when the key is absent, and also when reading throws, for example when
     * a non-string is stored under the key.
     */
    private String loadApiDomain() {
        String domain;

        try {
            domain = getPreferences().getString(domainKey, ApiEndpoints.API_BASE_URL);
        } catch (Exception e) {
            KakaoLogger.getInstance().warn("API Domain is null.");
            domain = ApiEndpoints.API_BASE_URL;
        }

        return domain;
    }

    private long getServerTimeDiff() {
        return getPreferences().getLong(leaderBoardServerTimeDiffKey, 0);
    }

    /**
     * One editor is created and reused for every write. Each write ends in commit(), which writes
     * synchronously and returns whether it succeeded.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            synchronized (SharedPreferenceCache.class) {
                editor = getPreferences().edit();
            }
        }

        return editor;
    }

    /**
     * The file is chosen once from userId and never re-chosen for this instance.
     */
    private SharedPreferences getPreferences() {
        if (preferences == null) {
            synchronized (SharedPreferenceCache.class) {
                preferences = userId != null ? context.getSharedPreferences(prefsFilePrefix + "." + userId, Context.MODE_PRIVATE) :
                        context.getSharedPreferences(prefsFilePrefix, Context.MODE_PRIVATE);

            }
        }

        return preferences;
    }

    /**
     * Get SharedPreference instance.
     *
     * @return SharedPreferenceCache
     */
    public static SharedPreferenceCache getInstance() {
        // Returns null until initInstance has run; callers that dereference the result need
        // initInstance called first.
        if (instance == null) {
            KakaoLogger.getInstance().info("SharedPreference not initialized.");
        }

        return instance;
    }

    /**
     * Init the instance with Context.
     *
     * @param context context
     * @return SharedPreferenceCache
     */
    public static SharedPreferenceCache initInstance(Context context, String userId) {
        if (instance == null) {
            synchronized (SharedPreferenceCache.class) {
                // Keeps the application context so the long-lived singleton does not hold on to an
                // Activity.
                context = context.getApplicationContext();
                instance = new SharedPreferenceCache(context,  userId);
            }
        }

        return instance;
    }

    /**
     * Encrypt string value with key
     *
     * @param value value
     * @param key key string
     * @return encrypted String
     */
    public static String encryptString(String value, String key) {
        // Returns null if either string is null or empty. encryptWithUserId passes the value first
        // and the user key second. NO_WRAP gives one Base64 line with no trailing newline.
        if (key != null && key.length() != 0 && value != null && value.length() != 0) {
            byte[] encBytes = SimpleEncryption.encryptKtString(value, value.length(),
                    key, key.length());
            return Base64.encodeToString(encBytes, Base64.NO_WRAP);
        }

        return null;
    }

    /**
     * Encrypt string bytes with key
     *
     * @param value plain bytes
     * @param length length
     * @param key key string
     * @return encrypted String
     */
    public static String encryptBytes(byte[] value, int length, String key){
        // Unlike encryptString, this has no null or empty checks; key's length is read, so key must be
        // non-null.
        byte[] encBytes = SimpleEncryption.encryptKtByte(value, length, key, key.length());
        return Base64.encodeToString(encBytes, Base64.NO_WRAP);
    }

    /**
     * Put int value to shared preference.
     *
     * @param key   key
     * @param value value
     * @return result
     */
    private boolean putInt(String key, int value) {
        // The put helpers commit at once. The get helpers below return null, false or 0 when the
        // key is absent.
        return getEditor().putInt(key, value).commit();
    }

    /**
     * Put long value to shared preference.
     *
     * @param key   key
     * @param value value
     * @return result
     */
    private boolean putLong(String key, long value) {
        return getEditor().putLong(key, value).commit();
    }

    /**
     * Put boolean value to shared preference.
     *
     * @param key   key
     * @param value value
     * @return result
     */
    private boolean putBoolean(String key, boolean value) {
        return getEditor().putBoolean(key, value).commit();
    }

    /**
     * Put string value to shared preference.
     *
     * @param key   key
     * @param value value
     * @return result
     */
    private boolean putString(String key, String value) {
        return getEditor().putString(key, value).commit();
    }

    /**
     * Get String value from shared preference.
     *
     * @param key key
     * @return String
     */
    private String getString(String key) {
        return getPreferences().getString(key, null);
    }

    /**
     * Get boolean value from shared preference.
     *
     * @param key key
     * @return boolean
     */
    private boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    /**
     * Get long value from shared preference.
     *
     * @param key key
     * @return long
     */
    private long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    /**
     * Get int value from shared preference.
     *
     * @param key key
     * @return int
     */
    private int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    /**
     * Remove value from shared preference.
     *
     * @param key key
     * @return result
     */
    private boolean remove(String key) {
        return getEditor().remove(key).commit();
    }

    /**
     * Static: returns a fixed ApiEndpoints constant, not a stored value.
     */
    public static String getLeaderboardDomain() {
        return ApiEndpoints.GAME_API_V2_URL;
    }

    public static String getDefaultLeaderBoardDomain() {
        return ApiEndpoints.PLAYGAME_API_URL;
    }

    /**
     * Get User agent.
     *
     * @return User agent
     */
    public static String getUserAgent() {
        // Example result: "app_id/com.example.game sdk/1.3.0 os/android-19 lang/ko_KR res/720x1280
        // device/<model>".
        StringBuilder builder = new StringBuilder();

        builder.append("app_id/").append(KakaoApi.packageName);
        builder.append(" sdk/").append(KakaoApi.SDK_VERSION);
        builder.append(" os/android-").append(Build.VERSION.SDK_INT);
        // A null locale or model leaves its segment empty but keeps its label.
        builder.append(" lang/").append(Locale.getDefault() != null ? Locale.getDefault().toString() : "");
        builder.append(" res/").append(KakaoApi.screenWidth).append("x").append(KakaoApi.screenHeight);
        builder.append(" device/").append(Build.MODEL != null ? Build.MODEL : "");

        return builder.toString();
    }

    /**
     * Also removes the stored domain, so loadApiDomain afterwards returns API_BASE_URL.
     */
    private boolean clearFriendCache() {
        return getEditor().remove(domainKey).remove(cachingIntervalKey).remove(friendKey).remove(friendListUpdatedAtKey).commit();
    }

    /**
     * Set Leaderboard caching interval to shared preference.
     *
     * @param cachingInterval caching interval
     * @return result
     */
    public final boolean setLeaderBoardCachingInterval(long cachingInterval) {

        return getEditor().putLong(leaderBoardCachingIntervalKey, cachingInterval).commit();
    }

    /**
     * Check contains by key.
     *
     * @param key key
     * @return contains
     */
    public final boolean contains(String key) {
        return getPreferences().contains(key);
    }

    /**
     * Save friends to shared preference.
     *
     * @param friends friends json object
     * @return result
     */
    public final boolean saveFriends(JSONObject friends) {
        // The list and its timestamp go in one commit, so the updated-at time always belongs to
        // the stored list.
        return getEditor().putString(friendKey, friends.toString()).putLong(friendListUpdatedAtKey, System.currentTimeMillis()).commit();

    }

    /**
     * Clear shared preference.
     *
     * @return result
     */
    public final boolean clear() {
        // Removes every key in this user's file, including the authorization code and all
        // leaderboard entries.
        return getEditor().clear().commit();
    }

    /**
     * Set Leaderboard time server server time difference to shared preference.
     *
     * @param serverTimeDiff time difference
     * @return result
     */
    public final boolean setLeaderBoardServerTimeDiff(long serverTimeDiff) {

        return getEditor().putLong(leaderBoardServerTimeDiffKey, serverTimeDiff).commit();
    }

    /**
     * Set domain to shared preference.
     *
     * @param domain domain string
     * @return result
     */
    public final boolean setDomain(String domain) {
        return getEditor().putString(domainKey, domain).commit();
    }

    /**
     * Save caching interval to shared preference.
     *
     * @param cachingInterval interval
     * @return result
     */
    public final boolean putCachingInterval(long cachingInterval) {
        return getEditor().putLong(cachingIntervalKey, cachingInterval).commit();
    }

    /**
     * Save leader board caching to shared preference
     *
     * @param leaderboard leader board json
     * @return result
     */
    public final boolean saveLeaderboardCache(JSONObject leaderboard) {
        return getEditor().putString(leaderboardCacheKey, leaderboard.toString()).commit();
    }

    /**
     * Get friends from shared preference.
     *
     * @return friends json string
     */
    public final String getFriends() {
        return getPreferences().getString(friendKey, null);
    }

    /**
     * Set leaderboard domain to shared preference.
     *
     * @param domain leaderboard domain
     * @return result
     */
    public final boolean setLeaderBoardApiDomain(String domain) {
        return getEditor().putString(leaderBoardApiDomainKey, domain).commit();
    }

    /**
     * Save leaderboard me json.
     *
     * @param me leaderboard json
     * @return result
     */
    public final boolean saveLeaderBoardMe(JSONObject me) {
        return getEditor().putString(leaderBoardMeKey, me.toString()).commit();
    }

    /**
     * Get the time at last friends updated.
     *
     * @return time
     */
    public final long getFriendListUpdatedAt() {
        return getPreferences().getLong(friendListUpdatedAtKey, 0);
    }

    /**
     * Set leader board update token to shared preference.
     *
     * @param updateToken update token
     * @return result
     */
    public final boolean setLeaderBoardUpdateToken(String updateToken) {

        return getEditor().putString(leaderBoardUpdateTokenKey, updateToken).commit();
    }

    /**
     * Get caching interval value from shared preference.
     *
     * @return interval
     */
    public final long getCachingInterval() {
        return getPreferences().getLong(cachingIntervalKey, SharedPreferenceCache.defaultCachingInterval);
    }

    /**
     * Save login information.
     *
     * @param authorizationCode authorization code
     * @return result
     */
    public final boolean saveAuthorizationCode(String authorizationCode) {
        // The code and its timestamp are committed together.
        return getEditor().putString(authorizationCodeKey, authorizationCode).putLong(authorizationCodeGotAtKey, System.currentTimeMillis()).commit();

    }

    public final boolean clearLeaderboardCache() {
        // The next-score-reset time is not among the removed keys and survives this call.
        return getEditor().remove(leaderboardCacheKey).remove(leaderboardCacheUpdatedAtKey).remove(leaderboardUpdatedAtKey).remove(leaderBoardApiDomainKey)
                .remove(leaderBoardMeKey).remove(leaderBoardCachingIntervalKey).remove(leaderBoardUpdateTokenKey).remove(leaderBoardServerTimeDiffKey).commit();
    }

    /**
     * Set leaderboard next score reset time to shared preference.
     *
     * @param nextScoreResetTime score reset time
     * @return result
     */
    public final boolean setLeaderBoardNextScoreResetTime(String nextScoreResetTime) {

        return getEditor().putString(leaderBoardNextScoreResetTimeKey, nextScoreResetTime).commit();
    }

    /**
     * Get Leader board caching from shared preference.
     *
     * @return caching
     */
    public final String getLeaderboardCache() {
        return getPreferences().getString(leaderboardCacheKey, null);
    }

    /**
     * Encrypt string value wtih user key.
     *
     * @param value value
     * @return encrypted value
     */
    public final String encryptWithUserId(String value) {
        // The user key is the "user_id" field of the stored leaderboard-me JSON. On a JSON error,
        // the error is logged and the result is null.
        String userKey = null;

        try {
            String meStr = getInstance().getLeaderBoardMe();
            userKey = meStr != null ? new JSONObject(meStr).get(ApiParams.userId).toString() : null;
        } catch (JSONException e) {
            KakaoLogger.getInstance().error(e);
        }

        if (value != null && value.length() != 0 && userKey != null && userKey.length() != 0) {
            return encryptString(value, userKey);
        }

        return null;
    }

    /**
     * Get leaderboard cache update time from shared preference.
     *
     * @return cache update time
     */
    public final long getLeaderboardCacheUpdatedAt() {
        return getPreferences().getLong(leaderboardCacheUpdatedAtKey, 0);
    }

    /**
     * Mark leaderboard cache is updated in shared preference.
     */
    public final void markLeaderboardCacheUpdated() {
        getEditor().putLong(leaderboardCacheUpdatedAtKey, System.currentTimeMillis()).commit();
    }

    /**
     * Get leaderboard updated time from shared preference.
     *
     * @return update time
     */
    public final long getLeaderboardUpdatedAt() {
        return getPreferences().getLong(leaderboardUpdatedAtKey, 0);
    }

    /**
     * Mark leader board updated.
     */
    public final void markLeaderboardUpdated() {
        getEditor().putLong(leaderboardUpdatedAtKey, System.currentTimeMillis()).commit();
    }

    /**
     * Get Leader board domain from shared preference.
     *
     * @return domain
     */
    public final String getLeaderBoardApiDomain() {
        String apiDomain;
        try {
            // Defaults to GAME_API_V1_URL when nothing is stored or reading throws.
            apiDomain = getPreferences().getString(leaderBoardApiDomainKey, ApiEndpoints.GAME_API_V1_URL);
        } catch (Exception e) {
            KakaoLogger.getInstance().warn("Game API Domain is null.");
            apiDomain = ApiEndpoints.GAME_API_V1_URL;
        }

        return apiDomain;
    }

    /**
     * Remove Leader board domain from shared preference.
     *
     * @return result
     */
    public final boolean removeLeaderBoardApiDomain() {
        return getEditor().remove(leaderBoardApiDomainKey).commit();
    }

    /**
     * Get leaderboard me from shared preference.
     *
     * @return leaderboard me json string
     */
    public final String getLeaderBoardMe() {
        return getPreferences().getString(leaderBoardMeKey, null);
    }

    /**
     * Get leaderboard caching interval from shared preference.
     *
     * @return caching interval
     */
    public final long getLeaderBoardCachingInterval() {
        return getPreferences().getLong(leaderBoardCachingIntervalKey, defaultCachingInterval);
    }

    /**
     * Get leaderboard update token from shared preference.
     *
     * @return update token
     */
    public final String getLeaderBoardUpdateToken() {
        return getPreferences().getString(leaderBoardUpdateTokenKey, null);
    }

    /**
     * Remove leader board update token from shared preference.
     *
     * @return result
     */
    public final boolean removeLeaderBoardUpdateToken() {
        return getEditor().remove(leaderBoardUpdateTokenKey).commit();
    }

    /**
     * Get authorization code
     *
     * @return authorization code
     */
    public final String getAuthorizationCode() {
        return getPreferences().getString(authorizationCodeKey, null);
    }

    /**
     * Get authorization code cache time.
     *
     * @return authorization code cache time
     */
    public final long getAuthorizationCodeGotAt() {
        return getPreferences().getLong(authorizationCodeGotAtKey, 0);
    }

    /**
     * Clear authorization code cache.
     *
     * @return result
     */
    public final boolean clearAuthorizationCode() {
        return getEditor().remove(authorizationCodeKey).remove(authorizationCodeGotAtKey).commit();
    }

    /**
     * Get next score reset remaining seconds from shared preference.
     *
     * @return remaining seconds
     */
    public final double getNextScoreResetRemainingSeconds() {
        // The stored time must contain exactly one '+', as in "...T10:00:00+0900". The text after
        // it is read as the time's offset from UTC (RFC 822, as +0900). A '-' offset, a 'Z', or a
        // parse failure returns 0. The reset is on the server's clock, the stored diff ahead of
        // ours. Dividing by 1000f turns ms into seconds: a reset 60000 ms ahead with no stored diff
        // gives 60.0. A reset already past gives a negative value.
        double remains = 0;
        String nextScoreResetTime = getPreferences().getString(leaderBoardNextScoreResetTimeKey, null);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        if (nextScoreResetTime != null && nextScoreResetTime.length() != 0) {
            String[] timeStrs = nextScoreResetTime.split("\\+");
            if (timeStrs.length == 2) {
                df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

                try {
                    remains = (df.parse(nextScoreResetTime).getTime() - getServerTimeDiff()
                            - System.currentTimeMillis()) / 1000f;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return remains;
    }

    /**
     * Seconds since the epoch, shifted by the stored server diff in ms. For example, now
     * 1700000000000 ms with diff 5000 gives "1700000005". With diff 0 both branches give the same
     * value.
     */
    public final String getServerTimestamp() {
        long diff = getServerTimeDiff();
        return String.valueOf(diff != 0 ? (diff + System.currentTimeMillis()) / 1000 : System.currentTimeMillis() / 1000);
    }
}
