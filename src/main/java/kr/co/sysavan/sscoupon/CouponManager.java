/*
 * Keeps a device-local store of registered coupons, and provides entry points that open the coupon
 * screen. init must run first: it sets the context, opens private preferences, optionally creates
 * a directory on external storage, fetches the device id used as the cipher key, and then fills
 * the in-memory map. Each coupon is persisted encrypted, under the key prefix plus its normalized
 * code, both as a preference and as a file of that name. hasCoupon reads only the map, which
 * saveCoupon updates together with both stores.
 */
package kr.co.sysavan.sscoupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.WebLogManager;

import org.json.JSONObject;

public final class CouponManager {
    
    /**
     * When true, the web view client logs each command and shows toasts with its query and the
     * hasCoupon result.
     */
    public static boolean debug = false;
    
    static Context appContext = null;
    static String appId = null;
    
    private static final String prefsName = "sscoupondb";
    /**
     * Marks which preference keys hold coupons; the full key also serves as the file name in the
     * storage directory.
     */
    private static final String keyPrefix = "sscpn1_";
    private static final String storageDirPath = "examplestudio/.sscoupon";
    /**
     * Both are assigned in init; loadCoupons and saveCoupon dereference prefs, and a null cacheDir
     * turns off file storage and the write-back.
     */
    private static SharedPreferences prefs = null;
    private static File cacheDir = null;
    
    private static final ConcurrentHashMap<String, Coupon> couponsByKey = new ConcurrentHashMap<String, Coupon>();
    /**
     * The device id is the key for encrypt and decrypt; while it is null, values are stored and
     * read as plain text.
     */
    private static String deviceId = null; 

    public static CouponDialog showCouponDialog(Context context, CouponParams params) {
        CouponDialog dialog = new CouponDialog(context, params);
        dialog.show();
        return dialog;
    }
    
    /**
     * Returns params loaded from the intent's data URI only when its act parameter equals
     * "coupon", ignoring case; in every other case it returns null.
     */
    private static CouponParams parseIntent(Intent intent) {
        CouponParams params = null;
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String act = data.getQueryParameter("act");
                if (act != null && "coupon".equalsIgnoreCase(act)) {
                    params = new CouponParams();
                    params.loadFromUri(data);
                }
            }
        }
        return params;
    }
    
    /**
     * Rebuilds the map from preferences first, then merges files from the directory; a file entry
     * only fills keys that preferences lacked. Each file entry is struck from newCoupons, so what
     * remains existed only in preferences and is saved again to recreate its file. Entries that
     * fail to parse are logged and skipped.
     */
    private static void loadCoupons() {
        couponsByKey.clear();
        Map<String, Coupon> newCoupons = new HashMap<String, Coupon>();
        Set<String> keys = new HashSet<String>(prefs.getAll().keySet());
        for (String key : keys) {
            if (key.startsWith(CouponManager.keyPrefix)) {
                String value = prefs.getString(key, null);
                if (value != null) {
                    try {
                        // decrypt returns its input unchanged on failure, so an undecryptable
                        // value reaches the JSON parser as it was.
                        value = decrypt(value);
                       JSONObject jobj = new JSONObject(value);
                        
                       Coupon coupon = new Coupon(jobj);
                       if (coupon.itemId != null && coupon.code != null && coupon.code.length() > 0 && coupon.itemId.length() > 0) {
                            String fullKey = CouponManager.keyPrefix + normalizeCode(coupon.code);
                            couponsByKey.put(fullKey, coupon);
                            newCoupons.put(fullKey, coupon);
                       }
                    } catch (Exception e) {
                        Logger.logError("sscoupon", "", e);
                    }
                }
            }
        }
        
        if (cacheDir != null) {
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.canRead() && file.isFile()) {
                        FileInputStream fis = null;
                        try {
                            // Files of 1 MiB or more are skipped, which also keeps the int cast of
                            // the length in range.
                            if (file.length() < 1024 * 1024) {
                                fis = new FileInputStream(file);
                                byte[] buf = new byte[(int)file.length()];
                                fis.read(buf);
                                String json = new String(buf, "utf-8");
                                json = decrypt(json);
                                JSONObject jobj = new JSONObject(json);
                                
                                Coupon coupon = new Coupon(jobj);
                                if (coupon.itemId != null && coupon.code != null && coupon.code.length() > 0 && coupon.itemId.length() > 0) {
                                    String fullKey = CouponManager.keyPrefix + normalizeCode(coupon.code);
                                    if (!couponsByKey.containsKey(fullKey)) {
                                        couponsByKey.put(fullKey, coupon);
                                    }
                                    // Removing the key marks this coupon as already on disk, so
                                    // the write-back loop below skips it.
                                    newCoupons.remove(fullKey);
                                }
                            }
                        } catch (Exception e) {
                            Logger.logError("sscoupon", "", e);
                        } finally {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                }
            }
            
            // Coupons found only in the preferences are written back to the storage directory
            for (Coupon coupon : newCoupons.values()) {
                saveCoupon(coupon);
            }
        }
    }
    
    /**
     * Starts the coupon activity for a result, passing the params as a JSON string under the
     * "config" extra.
     */
    private static void startCouponActivity(Activity activity, int requestCode, CouponParams params) {
        Intent intent = new Intent(activity, SSCouponActivity.class);
        intent.putExtra("config", params.toJson());
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Keeps the application context rather than the one passed in. The directory path is the
     * external storage root, then the fixed path, then the suffix; the result of mkdirs is
     * ignored. The device id is fetched before loadCoupons because decrypt needs it.
     */
    public static void init(Context context, String appId, String cacheDirSuffix) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        
        if (cacheDirSuffix != null) {
            cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + storageDirPath + "/" + cacheDirSuffix);
            cacheDir.mkdirs();
        }
        
        CouponManager.appId = appId;
        deviceId = WebLogManager.getUdid(context);
        loadCoupons();
    }
    
    /**
     * Writes the same encrypted string to preferences (committed synchronously) and, if a
     * directory is set, to a file named after the key. A coupon whose code already exists replaces
     * the old entry. File errors are ignored, and the next loadCoupons recreates the missing file.
     */
    static synchronized void saveCoupon(Coupon coupon) {
        if (coupon != null) {
            String key = keyPrefix + normalizeCode(coupon.code);
            couponsByKey.put(key, coupon);
            String jsonStr = encrypt(coupon.toString());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, jsonStr);
            editor.commit();
            
            if (cacheDir != null) {
                File outputFile = new File(cacheDir, key);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(outputFile);
                    fos.write(jsonStr.getBytes("utf-8"));
                } catch (Exception e) {
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Normalizes before looking up, so "ab-12" and "AB12" find the same entry; a null code looks
     * up the empty code.
     */
    public static synchronized boolean hasCoupon(String code) {
        String key = keyPrefix + normalizeCode(code);
        return couponsByKey.get(key) != null;
    }
    
    /**
     * Returns a snapshot list, so later changes to the map do not show in it.
     */
    private static synchronized List<Coupon> getCoupons() {
        return new ArrayList<Coupon>(couponsByKey.values());
    }
    
    /**
     * Strips all whitespace and hyphens, then upper-cases; for example, " x-y " becomes "XY".
     */
    static String normalizeCode(String code) {
        return code != null ? code.replaceAll("\\s", "").replace("-", "").toUpperCase() : "";
    }
    
    private static Coupon getCoupon(String code) {
        String fullKey = keyPrefix + normalizeCode(code);
        return couponsByKey.get(fullKey);
    }
    
    /**
     * If the device id is unset or encryption throws, the value is returned unchanged and stored
     * as plain text.
     */
    private static String encrypt(String value) {
        if (deviceId != null) {
            try {
                value = CouponCrypto.encrypt(deviceId, value);
            } catch (Exception e) {
                Log.e("sscoupon", "", e);
            }
        }
        return value;
    }
    /**
     * Mirrors encrypt: the input comes back unchanged when no device id is set or decryption
     * throws.
     */
    private static String decrypt(String value) {
        if (deviceId != null) {
            try {
                value = CouponCrypto.decrypt(deviceId, value);
            } catch (Exception e) {
                Log.e("sscoupon", "", e);
            }
        }
        return value;
    }
}
