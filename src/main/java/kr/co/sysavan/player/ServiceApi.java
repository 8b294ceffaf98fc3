/*
 * Shared setup for the player, event and counter APIs. init stores the application context once
 * and then initialises PlayerApi, EventApi and CounterApi. Per-API version numbers live in the
 * private "ssserviceapi_versions" preferences, keyed by the lowercased API name, and getVersion
 * returns 0 when none is saved.
 */
package kr.co.sysavan.player;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.SingleThreadExecutor;

public final class ServiceApi {
    static final String TAG = "sssapi";
    public static boolean debugMode = false;
    /**
     * Default single-thread executor the API singletons share outside debug mode.
     */
    static ThreadPoolExecutor executor = new SingleThreadExecutor("SSServiceApi");
    static Context context = null;

    /**
     * context must already be set by init, or this call fails.
     */
    static int getVersion(String apiName) {
        SharedPreferences prefs = context.getSharedPreferences("ssserviceapi_versions", Context.MODE_PRIVATE);
        return prefs.getInt(apiName.toLowerCase(), 0);
    }

    @SuppressWarnings("unused")
    private static CounterApi getCounterApi() {
        return CounterApi.getInstance();
    }

    public static void init(Context appContext) {
        if (context == null) {
            // Set before the sub-inits so that their nested calls to ServiceApi.init return
            // immediately instead of recursing.
            context = appContext.getApplicationContext();
            
            PlayerApi.init(context);
            EventApi.init(context);
            CounterApi.init(context);
        }
    }

    static void saveVersion(String apiName, int version) {
        SharedPreferences prefs = context.getSharedPreferences("ssserviceapi_versions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(apiName.toLowerCase(), version);
        // commit writes synchronously, so the version is stored before the debug log line.
        editor.commit();
        Logger.logDebug(TAG, String.format("version saved [%s] : %d", apiName, version));
    }

    @SuppressWarnings("unused")
    private static EventApi getEventApi() {
        return EventApi.getInstance();
    }

    @SuppressWarnings("unused")
    private static PlayerApi getPlayerApi(String realm) {
        return PlayerApi.getInstance(realm);
    }

}
