/*
 * Lazily created singleton that builds event requests against <baseUrl>/event and runs them as
 * HttpRequestTask jobs on its executor. init must come first; it keeps the application context
 * every request uses, initialises ServiceApi and saves version 1 for "event" if none is stored.
 * Applying sends the player's private key, the event id and the raw time-zone offset as form
 * pairs, and applyWithKeys can also name another player; checking and listing put the public key
 * in the query string. Each request kind has its own response callback.
 */
package kr.co.sysavan.player;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.SingleThreadExecutor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class EventApi {
    private static final String TAG = "sssapi_event";
    public static final String HTTPS_URL = "https://api.vendor.example";
    public static final String HTTP_URL = "http://api.vendor.example";
    private static final int VERSION = 1;
    /**
     * Created by the first getInstance call, which fixes the executor choice from
     * ServiceApi.debugMode at that moment.
     */
    private static EventApi instance = null;
    private static Context appContext = null;
    private String baseUrl = HTTPS_URL;
    /**
     * Package-private and set only by the constructor.
     */
    ThreadPoolExecutor executor;

    public static synchronized EventApi getInstance() {
        if (instance == null) {
            instance = new EventApi();
        }
        return instance;
    }

    public static void init(Context app) {
        if (appContext == null) {
            // Set before ServiceApi.init so that the nested EventApi.init it triggers returns at
            // once.
            appContext = app.getApplicationContext();
            ServiceApi.init(appContext);

            if (ServiceApi.getVersion("event") <= 0) {
                ServiceApi.saveVersion("event", VERSION);
            }
        }
    }

    public EventApi() {
        if (ServiceApi.debugMode) {
            setExecutor(new SingleThreadExecutor(TAG));
        } else {
            setExecutor(ServiceApi.executor);
        }
    }

    private synchronized void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    private synchronized void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }
    
    /**
     * Applies eventId for the player, optionally for another player named by public key and/or
     * name; each for_* field is sent only when non-null, forName under the key for_name_key, and
     * EventApplyCallback receives the response.
     */
    @SuppressWarnings("unused")
    private void applyWithKeys(PlayerApi player, int eventId, String forPublicKey, String forName, CompletionListener listener) {
        String requestUrl = String.format("%s/event/apply/", this.baseUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset is in milliseconds and leaves daylight saving out: UTC+9 gives 32400000 /
        // 1000 = 32400 seconds, sent as "+32400"; UTC-5 is sent as "-18000".
        int timeZoneOffset = timeZone.getRawOffset() / 1000;
        String tzOffset = String.format("%+d", timeZoneOffset);
        params.add(new BasicNameValuePair("tz_offset", tzOffset));
        
        params.add(new BasicNameValuePair("private_key", player.getPrivateKey()));
        params.add(new BasicNameValuePair("event_id", String.format("%d", eventId)));
        if (forPublicKey != null) {
            params.add(new BasicNameValuePair("for_public_key", forPublicKey));
        }
        if (forName != null) {
            params.add(new BasicNameValuePair("for_name_key", forName));
        }
        HttpRequestTask req = new HttpRequestTask(appContext);
        req.configure(requestUrl, params, new EventApplyCallback(this, listener));
        req.execute(this.executor, new Long[0]);
    }

    /**
     * Responses here go to ResultCallbackWrapper rather than EventApplyCallback.
     */
    @SuppressWarnings("unused")
    private void applyEvent(PlayerApi player, int eventId, CompletionListener listener) {
        TimeZone timeZone = TimeZone.getDefault();
        int timeZoneOffset = timeZone.getRawOffset() / 1000;
        String tzOffset = String.format("%+d", timeZoneOffset);
        // Same request as applyWithKeys without the for_* fields; the private key goes in the
        // form body, not the URL.
        String requestUrl = String.format("%s/event/apply/", this.baseUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("private_key", player.getPrivateKey()));
        params.add(new BasicNameValuePair("event_id", String.format("%d", eventId)));
        params.add(new BasicNameValuePair("tz_offset", tzOffset));

        HttpRequestTask req = new HttpRequestTask(appContext);
        req.configure(requestUrl, params, new ResultCallbackWrapper(this, listener));
        req.execute(this.executor, new Long[0]);
    }

    @SuppressWarnings("unused")
    private void checkEvent(PlayerApi player, int eventId, EventCheckListener listener) {
        // No form data is sent; the event id and the player's public key go straight into the URL
        // without encoding.
        String requestUrl = String.format("%s/event/check/%d/?public_key=%s", this.baseUrl, eventId, player.getPublicKey());

        HttpRequestTask req = new HttpRequestTask(appContext);
        req.configure(requestUrl, null, new EventCheckCallback(this, listener));
        req.execute(this.executor, new Long[0]);
    }

    @SuppressWarnings("unused")
    private void listEvents(PlayerApi player, boolean showAll, EventListListener listener) {
        TimeZone timeZone = TimeZone.getDefault();
        int timeZoneOffset = timeZone.getRawOffset() / 1000;
        String tzOffset = String.format("%+d", timeZoneOffset);
        // For example, in UTC+9 with showAll true the query ends tz_offset=+32400&all=true; public
        // key and realm are inserted without encoding.
        String requestUrl = String.format("%s/event/?public_key=%s&realm=%s&tz_offset=%s&all=%s", this.baseUrl, player.getPublicKey(), player.getRealm(), tzOffset, String.valueOf(showAll));

        HttpRequestTask req = new HttpRequestTask(appContext);
        req.configure(requestUrl, null, new EventListCallback(this, listener));
        req.execute(this.executor, new Long[0]);
    }
}
