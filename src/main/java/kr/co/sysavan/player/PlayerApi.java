/*
 * Per-realm client of the player server. getInstance keeps one PlayerApi per trimmed, lower-cased
 * realm, and each instance keeps its keys, player name, device id and social user ids in a
 * SharedPreferences file named after that realm. init must run before any storage call, since
 * preference access goes through the static application context it sets. Each server call builds a
 * URL on serverUrl plus form pairs, configures a fresh HttpRequestTask with a response callback
 * and hands it to the instance's executor; that callback parses the reply and writes this
 * instance's fields and preferences. The register methods answer true at once, with no request,
 * when the stored entries they check are present.
 */
package kr.co.sysavan.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.SdkServer;
import kr.co.sysavan.sspatcher.SingleThreadExecutor;
import kr.co.sysavan.sspatcher.WebLogManager;

import org.apache.http.message.BasicNameValuePair;

public final class PlayerApi {
    public static final String SERVER_URL = "https://player.service.example";
    public static final String TEST_SERVER_URL = "https://player.service.test.example";

    private static final String TAG = "sssapi_player";
    private static final int DEFAULT_VALUE = 1;
    private static Context appContext = null;
    /**
     * Keyed by normalized realm; getInstance is synchronized, so two callers cannot create
     * duplicate instances for one realm.
     */
    private static ConcurrentHashMap<String, PlayerApi> instances = new ConcurrentHashMap<String, PlayerApi>();
    /**
     * Shared by every realm; registerXiaomi answers from local data only while it is non-empty.
     */
    static String sessionToken = null;
    /**
     * Set once by the constructor: a per-realm executor in debug mode, otherwise the static
     * ServiceApi.executor, which is then the same object for every realm.
     */
    ThreadPoolExecutor executor;
    /**
     * These hold in-memory copies of the stored values. The response callbacks in this package
     * write them directly, and the getters fall back to preferences while they are null.
     */
    String publicKey = null;
    String privateKey = null;
    String playerInfoName = null;
    String playerEmail = null;
    /**
     * Normalized and non-empty, since getInstance only creates instances for a non-empty realm; it
     * names the preferences file.
     */
    final String realm;
    private String serverUrl = null;

    /**
     * Only getInstance calls this, so each realm gets one instance whose serverUrl and executor
     * are set here.
     */
    private PlayerApi(String realm) {
        this.realm = realm;
        this.serverUrl = SdkServer.url(SERVER_URL);
        // debugMode gives each realm its own executor named after the realm; otherwise requests
        // from every realm go to the one ServiceApi.executor.
        if (ServiceApi.debugMode) {
            setExecutor(new SingleThreadExecutor("sssapi_player_" + this.realm));
        } else {
            setExecutor(ServiceApi.executor);
        }
    }

    /**
     * The defaultValue argument is ignored: a missing key yields null, which the register methods
     * read as not yet registered.
     */
    private String getStoredString(String key, @SuppressWarnings("unused") String defaultValue) {
        String returnValue = null;
        SharedPreferences preferences = getPreferences();
        if (preferences != null)
            returnValue = preferences.getString(key, null);
        return returnValue;
    }

    public static synchronized PlayerApi getInstance(String realm) {
        realm = normalizeRealm(realm);
        // A null realm returns null; a blank one such as "  " normalizes to "" and returns null
        // without creating an instance.
        PlayerApi instance = realm == null ? null : instances.get(realm);
        if (instance == null && !TextUtils.isEmpty(realm)) {
            instance = new PlayerApi(realm);
            instances.put(realm, instance);
        }
        return instance;
    }

    private static String normalizeRealm(String realm) {
        // E.g. " Main " becomes "main", so differently typed names share one instance and one
        // preferences file.
        return realm == null ? realm : realm.trim().toLowerCase();
    }

    public static synchronized void init(Context applicationContext) {
        // Only the first call has any effect; later calls, even with another context, are ignored.
        if (appContext == null) {
            // Keeping the application context rather than the argument avoids holding an Activity
            // in this static field.
            appContext = applicationContext.getApplicationContext();
            ServiceApi.init(appContext);

            // Seeds the stored player version with 1 when no positive version is recorded.
            if (ServiceApi.getVersion("player") <= 0) {
                ServiceApi.saveVersion("player", DEFAULT_VALUE);
            }
        }
    }

    /**
     * Removes the keys, realm, name and social user ids but keeps SSAPI_DEVICE_ID, so a later
     * register sends the same device id.
     */
    private synchronized void clearSession() {
        removeStored("SSAPI_PUBLIC_KEY");
        removeStored("SSAPI_PRIVATE_KEY");
        removeStored("SSAPI_REALM");
        removeStored("SSAPI_PLAYER_INFO_NAME");
        removeStored("SSAPI_KAKAO_USERID");
        removeStored("SSAPI_FACEBOOK_USERID");
        publicKey = null;
        privateKey = null;
        playerInfoName = null;
        playerEmail = null;
    }

    /**
     * Does nothing before init; commit writes to disk synchronously on the calling thread.
     */
    private void removeStored(String key) {
        if (appContext != null) {
            SharedPreferences preferences = getPreferences();
            // Checking contains first avoids opening an editor and committing when the key is
            // already absent.
            if (preferences != null && preferences.contains(key)) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.remove(key);
                    editor.commit();
                }
            }
        }
    }

    /**
     * Prefers the in-memory name and reads preferences only while the field is null, as the key
     * getters do.
     */
    private synchronized String getPlayerName() {
        return this.playerInfoName == null ? getStoredString("SSAPI_PLAYER_INFO_NAME", null)
                : this.playerInfoName;
    }

    public final synchronized String getPublicKey() {
        return this.publicKey == null ? getStoredString("SSAPI_PUBLIC_KEY", null) : this.publicKey;
    }

    /**
     * The stored value is returned without being copied into the field, so each call reads
     * preferences again while the field is null.
     */
    public final synchronized String getPrivateKey() {
        return this.privateKey == null ? getStoredString("SSAPI_PRIVATE_KEY", null) : this.privateKey;
    }

    public final synchronized String getRealm() {
        return this.realm;
    }

    private void setServerUrl(String value) {
        serverUrl = value;
    }

    private void connectKakaoPayment(String userId, String clientId, String platform,
                                     String os, String purchaseAmount, String currency,
                                     String countryIso, PaymentListener listener) {
        String url;
        List params;
        try {
            url = String.format("%s/connect/kakao/payment/", serverUrl);
            params = new ArrayList();
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("client_id", clientId));
            params.add(new BasicNameValuePair("platform", platform));
            params.add(new BasicNameValuePair("os", os));
            params.add(new BasicNameValuePair("price", purchaseAmount));
            params.add(new BasicNameValuePair("currency", currency));
            params.add(new BasicNameValuePair("country_iso", countryIso));
        } catch (Exception e) {
            // If building the pairs throws, no request is sent and the listener hears nothing.
            return;
        }
        HttpRequestTask requestTask = new HttpRequestTask(appContext);
        requestTask.configure(url, params, new PaymentCallback(this, listener));
        requestTask.execute(executor, new Long[0]);
    }

    private void getKakaoMeta(String userId, String clientId, String key, String tag, MetaListener listener) {
        String url;
        List params;
        try {
            url = String.format("%s/connect/kakao/meta/", serverUrl);
            params = new ArrayList();
            params.add(new BasicNameValuePair("key", key));
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("client_id", clientId));

            // The optional _tag pair is sent only when the tag has non-whitespace text; e.g. "  "
            // is left out. getFacebookMeta and clearMeta use the same rule.
            if ((tag != null) && (tag.trim().length() > 0)) {
                params.add(new BasicNameValuePair("_tag", tag));
            }
        } catch (Exception e) {
            return;
        }
        HttpRequestTask requestTask = new HttpRequestTask(appContext);
        requestTask.configure(url, params, new PlayerTagCallback(this, listener, tag));
        requestTask.execute(executor, new Long[0]);
    }

    private void getFacebookMeta(String userId, String clientId, String key, String tag, MetaListener listener) {
        String url;
        List params;
        try {
            url = String.format("%s/connect/facebook/meta/", serverUrl);
            params = new ArrayList();
            params.add(new BasicNameValuePair("key", key));
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("client_id", clientId));

            // Same request shape as getKakaoMeta on another path; the reply goes to
            // PlayerTagCallbackAlt instead of PlayerTagCallback.
            if ((tag != null) && (tag.trim().length() > 0)) {
                params.add(new BasicNameValuePair("_tag", tag));
            }
        } catch (Exception e) {
            return;
        }
        HttpRequestTask requestTask = new HttpRequestTask(appContext);
        requestTask.configure(url, params, new PlayerTagCallbackAlt(this, listener, tag));
        requestTask.execute(executor, new Long[0]);
    }

    private void registerKakao(String userId, String accessToken, String clientId,
                               String sdkVersion, BooleanCallback callback) {
        String publicKey = getStoredString("SSAPI_PUBLIC_KEY", null);
        String privateKey = getStoredString("SSAPI_PRIVATE_KEY", null);
        String playerId = getStoredString("SSAPI_KAKAO_USERID", null);

        // Local data suffices when both keys and a stored kakao user id exist; the stored id is
        // not compared with the userId argument.
        if ((publicKey != null) && (privateKey != null) && (playerId != null)) {
            this.publicKey = publicKey;
            this.privateKey = privateKey;
            this.playerInfoName = getStoredString("SSAPI_PLAYER_INFO_NAME", null);
            Logger.logDebug(TAG, "Already registered. Call listener with local data, user_id=" + this.playerInfoName);
            // This path calls back synchronously on the caller's thread, before the method
            // returns, unlike the network path.
            callback.onResult(true);
        } else {
            String url = "";
            List params = null;
            String storedDeviceId = getStoredString("SSAPI_DEVICE_ID", null);
            // The device id is created and stored on first use so every later request for this
            // realm reuses it.
            if (storedDeviceId == null){
                putStoredString("SSAPI_DEVICE_ID", WebLogManager.getUdid(appContext.getApplicationContext()));
            }
            try {
                url = String.format("%s/connect/kakao/register/", serverUrl);
                params = new ArrayList();
                params.add(new BasicNameValuePair("realm", realm));
                params.add(new BasicNameValuePair("user_id", userId));
                params.add(new BasicNameValuePair("access_token", accessToken));
                params.add(new BasicNameValuePair("client_id", clientId));
                params.add(new BasicNameValuePair("sdkver", sdkVersion));
            } catch (Exception e) {
            }
            HttpRequestTask requestTask = new HttpRequestTask(appContext);
            requestTask.configure(url, params, new KeyLoadHandler(this, userId, callback));
            requestTask.execute(executor, new Long[0]);
        }
    }

    /**
     * synchronized, so the stored-key check cannot interleave with clearSession on this instance;
     * the request itself completes later through the callback.
     */
    private synchronized void registerFacebook(String userId, String accessToken, String clientId,
                                               BooleanCallback listener) {
        // Guards getPreferences, which throws for an empty realm.
        if (TextUtils.isEmpty(realm)) {
            throw new IllegalStateException("Realm is empty");
        }
        String publicKey = getStoredString("SSAPI_PUBLIC_KEY", null);
        String privateKey = getStoredString("SSAPI_PRIVATE_KEY", null);
        String facebookId = getStoredString("SSAPI_FACEBOOK_USERID", null);

        // FacebookRegisterCallback stores SSAPI_FACEBOOK_USERID on success, which is what makes
        // this check pass on the next call.
        if ((publicKey != null) && (privateKey != null) && (facebookId != null)) {
            this.publicKey = publicKey;
            this.privateKey = privateKey;
            playerInfoName = getStoredString("SSAPI_PLAYER_INFO_NAME", null);
            Logger.logDebug(TAG, "Already registered. Call listener with local data, user_id=" + playerInfoName);
            listener.onResult(true);
        } else {
            String url = "";
            List params = null;
            String deviceId = getStoredString("SSAPI_DEVICE_ID", null);
            if (deviceId == null) {
                // Unlike in registerKakao, the id is kept in a local here so it can be logged.
                deviceId = WebLogManager.getUdid(appContext.getApplicationContext());
                putStoredString("SSAPI_DEVICE_ID", deviceId);
            }

            Logger.logDebug(TAG, String.format("device id = %s", deviceId));
            try {
                url = String.format("%s/connect/facebook/register/", serverUrl);
                params = new ArrayList();
                params.add(new BasicNameValuePair("realm", realm));
                params.add(new BasicNameValuePair("user_id", userId));
                params.add(new BasicNameValuePair("access_token", accessToken));
                params.add(new BasicNameValuePair("client_id", clientId));
            } catch (Exception e) {
            }
            HttpRequestTask requestTask = new HttpRequestTask(appContext);
            requestTask.configure(url, params, new FacebookRegisterCallback(this, userId, listener));
            requestTask.execute(executor, new Long[0]);
        }
    }

    private synchronized void registerXiaomi(String appId, String userUid, String sessionString,
                                             BooleanCallback callback) {
        // This shortcut does not look at a stored social user id, unlike registerKakao and
        // registerFacebook.
        if (TextUtils.isEmpty(realm)) {
            throw new IllegalStateException("Realm is empty");
        }

        String publicKey = getStoredString("SSAPI_PUBLIC_KEY", null);
        String privateKey = getStoredString("SSAPI_PRIVATE_KEY", null);

        // Besides both keys, the local shortcut needs the static sessionToken to be non-empty;
        // with no token the request is sent even when keys are stored.
        if ((publicKey != null) && (privateKey != null) && (!TextUtils.isEmpty(sessionToken))) {
            this.publicKey = publicKey;
            this.privateKey = privateKey;
            playerInfoName = getStoredString("SSAPI_PLAYER_INFO_NAME", null);
            Logger.logDebug(TAG, "Already registered. Call listener with local data, user_id=" + playerInfoName);
            callback.onResult(true);
        } else {

            String deviceId = getStoredString("SSAPI_DEVICE_ID", null);
            if (deviceId == null) {
                deviceId = WebLogManager.getUdid(appContext.getApplicationContext());
                putStoredString("SSAPI_DEVICE_ID", deviceId);
            }
            Logger.logDebug(TAG, String.format("device id = %s", deviceId));

            String url = "";
            List params = null;
            try {
                url = String.format("%s/connect/xiaomi/register/", serverUrl);
                params = new ArrayList();
                params.add(new BasicNameValuePair("realm", realm));
                params.add(new BasicNameValuePair("user_uid", userUid));
                params.add(new BasicNameValuePair("session_string", sessionString));
                params.add(new BasicNameValuePair("app_id", appId));
            } catch (Exception e) {
            }
            HttpRequestTask requestTask = new HttpRequestTask(appContext);
            requestTask.configure(url, params, new PlayerLoginCallback(this, userUid, appId, sessionString, callback));
            requestTask.execute(executor, new Long[0]);
        }
    }

    /**
     * Each realm has its own private file, e.g. realm "main" uses SSApiPlayerPref_main, keeping
     * the keys of different realms apart. appContext must already be set by init.
     */
    private SharedPreferences getPreferences() {
        if (TextUtils.isEmpty(realm)) {
           throw new IllegalStateException("Developer bug");
        }

        String prefName = "SSApiPlayerPref_" + realm;
        return appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Package-private so the response callbacks can persist what they parse; it does nothing
     * before init.
     */
    final void putStoredString(String key, String value) {
        if (appContext != null) {
            SharedPreferences preferences = getPreferences();
            if (preferences != null) {
                SharedPreferences.Editor edit = preferences.edit();
                if (edit != null) {
                    edit.putString(key, value);
                    edit.commit();
                }
            }
        }
    }

    private synchronized void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /**
     * Sends the privateKey field as it stands, without the preference fallback of getPrivateKey,
     * so register or login must have filled it first.
     */
    public final void setMeta(String key, JsonWrapper value,
                              SetMetaListener listener) {
        String url;
        List params;
        try {
            url = String.format("%s/set_meta/", serverUrl);
            params = new ArrayList();
            params.add(new BasicNameValuePair("value", value.getRaw()));
            params.add(new BasicNameValuePair("private_key", privateKey));
            params.add(new BasicNameValuePair("key", key));
        } catch (Exception e) {
            // The listener is completed even though no request was sent.
            listener.onComplete();
            return;
        }
        HttpRequestTask requestTask = new HttpRequestTask(appContext);
        requestTask.configure(url, params, new SetMetaCallback(this, listener));
        requestTask.execute(executor, new Long[0]);
    }

    private void setMetaInternal(String key, JsonWrapper value, String publicKey,
                                 String tag, String operator, SetMetaTagListener listener) {
        String url;
        List params;
        String realKey;
        try {
            url = String.format("%s/set_meta/", serverUrl);
            params = new ArrayList();
            params.add(new BasicNameValuePair("value", value.getRaw()));
            params.add(new BasicNameValuePair("private_key", privateKey));
            params.add(new BasicNameValuePair("key", key));
            // The publicKey parameter shadows the field and is sent as the _tag value, again only
            // when it has non-whitespace text.
            if ((publicKey != null) && (publicKey.trim().length() > 0)) {
                params.add(new BasicNameValuePair("_tag", publicKey));
            }
            // E.g. tag "best" with key "score" gives getkey "best", while a null or blank tag
            // gives "score".
            realKey = ((tag != null) && (tag.trim().length() > 0)) ? tag : key;
            if ((operator != null) && (operator.trim().length() > 0)) {
                params.add(new BasicNameValuePair("operator", operator));
            }
            params.add(new BasicNameValuePair("getkey", realKey));
        } catch (Exception e) {
            return;
        }
        HttpRequestTask requestTask = new HttpRequestTask(appContext);
        requestTask.configure(url, params, new SetMetaTagCallback(this, listener, realKey, publicKey));
        requestTask.execute(executor, new Long[0]);
    }

    public final void getMeta(String key, GetMetaListener listener) {
        // A GET with no form pairs; a null publicKey field is written into the query as the text
        // null by String.format.
        String url = String.format("%s/get_meta?public_key=%s&key=%s", this.serverUrl, this.publicKey, key);
        HttpRequestTask requestTask = new HttpRequestTask(appContext);
        requestTask.configure(url, null, new JsonParseCallback(this, listener));
        requestTask.execute(executor, new Long[0]);
    }

    private void getInfo(InfoListener infoListener) {
        String url = String.format("%s/get_info?public_key=%s", this.serverUrl, this.publicKey);
        HttpRequestTask requestTask = new HttpRequestTask(appContext);
        // Same GET pattern as getMeta, with the reply parsed by ProfileHandler.
        requestTask.configure(url, null, new ProfileHandler(this, infoListener));
        requestTask.execute(executor, new Long[0]);
    }

    private void clearMeta(String key, String tag, ClearMetaListener mtListener) {
        // Unlike the other builders this one has no try/catch, so an exception while building the
        // pairs reaches the caller.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("private_key", privateKey));
        params.add(new BasicNameValuePair("key", key));
        if ((tag != null) && (tag.trim().length() > 0)) {
            params.add(new BasicNameValuePair("_tag", tag));
        }
        String url = String.format("%s/clear_meta/", serverUrl);

        HttpRequestTask requestTask = new HttpRequestTask(appContext);
        requestTask.configure(url, params, new PlayerSyncCallback(this, mtListener, tag));
        requestTask.execute(executor, new Long[0]);
    }

    public final void register(BooleanCallback callback) {
        // Any stored key pair counts as registered here, whichever of register, login or a social
        // register stored it.
        String publicKey = getStoredString("SSAPI_PUBLIC_KEY", null);
        String privateKey = getStoredString("SSAPI_PRIVATE_KEY", null);

        if ((publicKey != null) && (privateKey != null)) {
            this.publicKey = publicKey;
            this.privateKey = privateKey;
            playerInfoName = getStoredString("SSAPI_PLAYER_INFO_NAME", null);
            Logger.logDebug(TAG, "Already registered. Call listener with local data, user_id=" + playerInfoName);
            callback.onResult(true);
        } else {
            String url = "";
            List params = null;

            String deviceId = getStoredString("SSAPI_DEVICE_ID", null);
            if (deviceId == null) {
                deviceId = WebLogManager.getUdid(appContext.getApplicationContext());
                putStoredString("SSAPI_DEVICE_ID", deviceId);
            }
            try {

                url = String.format("%s/register/", serverUrl);
                params = new ArrayList();
                params.add(new BasicNameValuePair("realm", realm));
                // Only realm and the device id are sent; PlayerInfoCallback handles the reply.
                params.add(new BasicNameValuePair("device_id", deviceId));
            } catch (Exception e) {
            }
            HttpRequestTask requestTask = new HttpRequestTask(appContext);
            requestTask.configure(url, params, new PlayerInfoCallback(this, callback));
            requestTask.execute(executor, new Long[0]);
        }
    }

    private void login(String mailId, String mailPassword, LoginListener listener) {
        // The same per-realm device id that register sends goes along with the email and password.
        String deviceId = getStoredString("SSAPI_DEVICE_ID", null);
        if (deviceId == null) {
            deviceId = WebLogManager.getUdid(appContext.getApplicationContext());
            putStoredString("SSAPI_DEVICE_ID", deviceId);
        }

        String url;
        List params;
        try {
            url = String.format("%s/login/", serverUrl);
            params = new ArrayList();
            params.add(new BasicNameValuePair("realm", realm));
            params.add(new BasicNameValuePair("email", mailId));
            params.add(new BasicNameValuePair("password", mailPassword));
            params.add(new BasicNameValuePair("device_id", deviceId));
        } catch (Exception e) {
            // If building the pairs throws, login returns without a request and the listener is
            // never called.
            return;
        }
        HttpRequestTask requestTask = new HttpRequestTask(appContext);
        // LoginCallback stores the returned keys on success, so a later register answers from
        // local data.
        requestTask.configure(url, params, new LoginCallback(this, listener));
        requestTask.execute(executor, new Long[0]);
    }

    private void unregister(UnregisterListener listener) {
        String url;
        List params;

        try {
            url = String.format("%s/unregister/", serverUrl);
            // The device id lookup sits inside the try, so a failure there, such as a missing
            // init, drops the request without notice.
            String deviceId = getStoredString("SSAPI_DEVICE_ID", null);
            if (deviceId == null) {
                deviceId = WebLogManager.getUdid(appContext.getApplicationContext());
                putStoredString("SSAPI_DEVICE_ID", deviceId);
            }

            params = new ArrayList();
            // Uses the privateKey field directly; this method does not call clearSession itself.
            params.add(new BasicNameValuePair("private_key", privateKey));
            params.add(new BasicNameValuePair("device_id", deviceId));
        } catch (Exception e) {
            return;
        }

        HttpRequestTask requestTask = new HttpRequestTask(appContext);
        requestTask.configure(url, params, new PlayerLogoutCallback(this, listener));
        requestTask.execute(executor, new Long[0]);
    }

    private void setPlayerInfo(String name, String mailId, String mailPassword,
                               String oldPasswd, PlayerInfoListener listener) {

        String url = String.format("%s/set_info/", serverUrl);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("private_key", privateKey));
        // Null arguments are left out of the form; e.g. passing only a name sends private_key and
        // name.
        if ((name != null)) {
            params.add(new BasicNameValuePair("name", name));
        }
        if ((mailId != null)) {
            params.add(new BasicNameValuePair("email", mailId));
        }
        if ((mailPassword != null)) {
            params.add(new BasicNameValuePair("password", mailPassword));
        }
        if ((oldPasswd != null)) {
            params.add(new BasicNameValuePair("old_password", oldPasswd));
        }
        HttpRequestTask requestTask = new HttpRequestTask(appContext);
        // Also passes name and mailId to SignInResultHandler along with the listener.
        requestTask.configure(url, params, new SignInResultHandler(this, name, mailId, listener));
        requestTask.execute(executor, new Long[0]);
    }
}
