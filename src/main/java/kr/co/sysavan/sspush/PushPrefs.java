/*
 * Wraps one private SharedPreferences file behind static helpers. Getters return the stored value
 * or a default. Each put...IfChanged method writes and commits only when the stored value differs,
 * and returns whether it wrote. Every helper is synchronized on the class, so a compare-and-write
 * cannot interleave with another helper call in the same process.
 */
package kr.co.sysavan.sspush;

import android.content.Context;
import android.content.SharedPreferences;

final class PushPrefs {
    
	/**
	 * This is also the file name the values live in; renaming it, or any key string below, leaves
	 * data saved under the old name unreachable.
	 */
	private static final String PREFS_NAME = "kr.co.sysavan.sspush";
	
    public static final String PUSH_ONOFF = "push_onoff";
    public static final String PAUSE_PUSH = "pause_push";
    public static final String BADGE_ENABLED = "badge_enabled";
    
    public static final String SENDER_ID = "sender_id";
    public static final String TARGET_INTENT = "target_intent";
    @Deprecated
    public static final String APP_NAME = "app_name";
    public static final String APPID_OLD_CMSID = "appid_old_cmsid";
    public static final String APP_VERSION = "app_version";    
    public static final String DEVICE_TOKEN = "device_token";
    public static final String DEVICE_UID = "device_uid";
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_VERSION = "device_version";
    public static final String LANGUAGE = "langugage";
    public static final String TIMEZONE = "timezone";
    public static final String COUNTRY = "country";
    public static final String DIRTY = "dirty";                                                                                
    public static final String REGISTER_CNT = "register_cnt";
    public static final String MSG_ID = "msg_id";
    public static final String MSG_ID_TIME = "msg_id_time";
    public static final String NOTICENTER_APPNAME = "noticenter_appname";
    public static final String NOTICENTER_ICON = "noticenter_icon";
    public static final String NOTICENTER_CIRCLE_COLOR = "noticenter_circle_color";
    public static final String NOTICENTER_SMALL_ICON = "noticenter_small_icon";
    public static final String BIG_PIC_RESID = "big_pic_resid";
    public static final String BIG_VIEW = "big_view";
    public static final String PUSHCLIENT_CLASSNAME = "pushclient_classname";
    public static final String SSAPI_PLAYERKEY = "ssapi_playerkey";
    public static final String SSAPI_TOPICS = "ssapi_topics";
    public static final String SSAPI_TOPICS_FOR_SYSTEM = "ssapi_topics_for_system";
    
    /**
     * Holds the fully qualified name of SSPush_GCM, resolved when PushPrefs is first loaded.
     */
    static final String GCM_CLASS_NAME = SSPush_GCM.class.getName();
    
    static synchronized String getString( final Context context, final String key ) {
    	
    	// A missing key reads as the empty string, which callers such as sendRegistration test
    	// with TextUtils.isEmpty.
    	return context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE ).getString( key, "" );
    	
	}
	
    static synchronized boolean putIntIfChanged( final Context context, final String key, final int value ) {
    	
    	final SharedPreferences prefs = context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
    	// The default value + 1 always differs from value, so a missing key counts as changed.
    	// Storing 5 with nothing saved reads 6 and writes; a saved 5 reads 5 and returns false. At
    	// Integer.MAX_VALUE the sum wraps to MIN_VALUE, which still differs.
    	if ( prefs.getInt(key, value + 1) != value ) {
    		
	        SharedPreferences.Editor editor = prefs.edit();
	        editor.putInt( key, value );
	        // commit writes synchronously before the method returns true.
	        editor.commit();
	        
	        return true;
	        
    	}
    	
    	return false;
    	
	}
	
	static synchronized boolean putStringIfChanged( final Context context, final String key, final String value ) {
    	
    	final SharedPreferences prefs = context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
    	// Prefixing "NOT" makes the default differ from value, so a missing key is written: for
    	// "abc" the default is "NOTabc".
    	if ( !(prefs.getString(key, "NOT" + value).equals(value)) ) {
    		
	        SharedPreferences.Editor editor = prefs.edit();
	        editor.putString( key, value );
	        editor.commit();
	        
	        return true;
	        
    	}
    	
    	return false;
    	
	}

	static synchronized boolean getBoolean( final Context context, final String key, final boolean defValue ) {
    	
		return context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE ).getBoolean( key, defValue );

	}
	
	static synchronized int getInt( final Context context, final String key, final int defValue ) {
    	
		return context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE ).getInt( key, defValue );

	}
	
    static synchronized boolean putBooleanIfChanged( final Context context, final String key, final boolean value ) {
    	
    	final SharedPreferences prefs = context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
    	// The default !value plays the same role for booleans: an absent key never matches.
    	if ( prefs.getBoolean(key, !value) != value ) {
    		
	        SharedPreferences.Editor editor = prefs.edit();
	        editor.putBoolean( key, value );
	        editor.commit();
	        
	        return true;
	        
    	}
    	
    	return false;
    	
	}
	
}
