/*
 * Holds the request parameters for the coupon web page as a string map, with every write going
 * through putValue, which trims keys and values. Values come from setters, a URI query or a JSON
 * object. toJson serializes the whole map for an intent extra. toQueryString builds the page
 * query: it adds OS fields and defaults for app version, device id and app id, and leaves out the
 * url, overview and user-agent keys. The listener and checker fields are not map entries, so
 * toJson does not carry them.
 */
package kr.co.sysavan.sscoupon;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kr.co.sysavan.sspatcher.SdkServer;
import kr.co.sysavan.sspatcher.WebLogManager;

import org.json.JSONObject;

public final class CouponParams extends HashMap<String, String> {
    public final static int version = 1;
    
    /**
     * The default page address, resolved through SdkServer.url and stored under the url key by the
     * constructor.
     */
    public final static String baseUrl = SdkServer.url("http://api.examplestudio.example/coupon/webview/v1/");
    public final static String userAgentName = "SSCoupon_aos";

    public final static String osKey = "os";
    public final static String osValue = "android";
    public final static String osVersionKey = "os_ver";
    public final static String appVersionKey = "app_ver";
    public final static String urlKey = "url";
    public final static String appIdKey = "app_id";
    public final static String deviceIdKey = "device_id";
    public final static String playerKeyName = "player_key";
    public final static String partnerKey = "partner";
    public final static String couponCodeKey = "coupon_code";
    public final static String autoKey = "auto";
    public final static String overviewKey = "overview";
    public final static String overwriteUserAgentKey = "overwriteuseragent";
    
    /**
     * The API level is read once and sent as os_ver.
     */
    private final static String sdkVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
    
    CouponListener listener = null;
    CouponBackHandler checker = null;

    /**
     * A new instance already holds one entry, with url set to baseUrl.
     */
    public CouponParams() {
        setUrl(baseUrl);
    }

    public final CouponParams setListener(CouponListener listener) {
        this.listener = listener;
        return this;
    }
    
    private CouponParams setChecker(CouponBackHandler checker) {
        this.checker = checker;
        return this;
    }
    
    private CouponParams setAuto(boolean yes) {
        putValue(autoKey, yes ? "true" : "false");
        return this;
    }

    /**
     * Fallback for old API levels that lack getQueryParameterNames. It splits the raw query on
     * '&', takes each name up to its first '=' (or the whole pair when there is none) and
     * URL-decodes it, keeping first-seen order without duplicates. For example, "a=1&b&a=2" yields
     * a, b.
     */
    private static Set<String> getQueryNames(Uri uri) {
        Set<String> names = new LinkedHashSet<String>();

        if (!uri.isOpaque()) {
            String query = uri.getEncodedQuery();
            if (query != null) {
                Set<String> param = new LinkedHashSet<String>();
                int start = 0;
                do {
                    int next = query.indexOf('&', start);
                    int end = (next == -1) ? query.length() : next;

                    int separator = query.indexOf('=', start);
                    if (separator > end || separator == -1) {
                        separator = end;
                    }

                    String name = query.substring(start, separator);
                    try {
                        param.add(URLDecoder.decode(name, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Stepping past the '&' ends the loop once start reaches the end of the query,
                    // so a trailing '&' as in "a=1&" adds no empty name.
                    start = end + 1;
                } while(start < query.length());

                names.addAll(param);
            }
        }

        return names;
    }

    /**
     * Throws IllegalStateException naming the key when it is absent; a key mapped to null still
     * counts as present.
     */
    private void requireKey(String key) {
        if (!containsKey(key)) {
            throw new IllegalStateException(key + " is not set");
        }
    }
    
    private CouponParams setCouponCode(String code) {
        putValue(couponCodeKey, code);
        return this;
    }
    
    private CouponParams setAppVersion(String version) {
        putValue(appVersionKey, version);
        return this;
    }
  
    public final String toJson() {
        JSONObject json = new JSONObject(this);
        return json.toString();
    }
    
    /**
     * Works on a copy, so the added fields never enter this map. os and os_ver always overwrite
     * caller values. app_ver, device_id and app_id are filled only when absent, and app_ver comes
     * from the package version name. A null value makes URLEncoder throw, so that pair is logged
     * and left out; this is what happens to app_id before init.
     */
    final String toQueryString(Context context) {
        HashMap<String, String> map = new HashMap<String, String>(this);
        map.put(osKey, osValue);
        map.put(osVersionKey, sdkVersion);
        if (!map.containsKey(appVersionKey)) {
            try {
                map.put(appVersionKey, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
                Log.e("sscoupon", "", e);
            }
        }
        
        if (!map.containsKey(deviceIdKey)) {
            map.put(deviceIdKey, WebLogManager.getUdid(context));
        }
        
        if (!map.containsKey(appIdKey)) {
            map.put(appIdKey, CouponManager.appId);
        }
        
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String,String> entry : map.entrySet()) {
            // Exclude internal parameters
            if (!urlKey.equalsIgnoreCase(entry.getKey()) && !overviewKey.equalsIgnoreCase(entry.getKey()) && !overwriteUserAgentKey.equalsIgnoreCase(entry.getKey())) {
                try {
                    query.append("&").append(String.format("%s=%s", URLEncoder.encode(entry.getKey(), "utf-8"), URLEncoder.encode(entry.getValue(), "utf-8")));
                } catch (Exception e) {
                    Log.e("sscoupon", "", e);
                }
            }
        }
        String q = query.toString();
        // Every pair is prefixed with '&', so the first one is stripped; with no pairs the result
        // is the empty string.
        if (q.startsWith("&")) {
            q = q.substring(1);
        }
        return q;
    }
    
    /**
     * A null key throws on trim, while a null value is stored as null; the previous value is
     * returned.
     */
    public final String putValue(String key, String value) {
        key = key.trim();
        value = value != null ? value.trim() : value;
        return super.put(key, value);
    }

    public final CouponParams setAppId(String id) {
        putValue(appIdKey, id);
        return this;
    }
    
    /**
     * Stores the first value of each query parameter, because getQueryParameter returns the first
     * occurrence. Names come from the platform on Honeycomb and later, and from getQueryNames
     * before that.
     */
    public final void loadFromUri(Uri uri) {
        if (uri != null) {
            Set<String> names = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ? uri.getQueryParameterNames() : getQueryNames(uri);  
            for (String name : names) {
                String value = uri.getQueryParameter(name);
                if (value != null) {
                    putValue(name, value);
                }
            }
        }
    }
    
    /**
     * optString turns non-string values into their string form, so numbers and booleans are stored
     * as text.
     */
    public final void loadFromJson(JSONObject obj) {
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = obj.optString(key, null);
            if (value != null) {
                putValue(key, value);
            }
        }
    }
    
    /**
     * put and putAll are overridden so that writes through the plain map interface are trimmed
     * too.
     */
    @Override
    public final String put(String key, String value) {
        return putValue(key, value);
    }
    
    @Override
    public final void putAll(Map<? extends String, ? extends String> map) {
        for (Map.Entry<? extends String, ? extends String> entry : map.entrySet()) {
            putValue(entry.getKey(), entry.getValue());
        }
    }

    public final CouponParams setPlayerKey(String val) {
        putValue(playerKeyName, val);
        return this;
    }

    public final CouponParams setUrl(String url) {
        putValue(urlKey, url);
        return this;
    }

    public final CouponParams setPartner(String partner) {
        putValue(partnerKey, partner);
        return this;
    }

    public final CouponParams setDeviceId(String id) {
        putValue(deviceIdKey, id);
        return this;
    }
}
