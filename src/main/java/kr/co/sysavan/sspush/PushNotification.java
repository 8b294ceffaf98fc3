/*
 * Holds one push message's display and behavior settings as public fields. parse fills them from a
 * JSON string, trimming most text and falling back to caller-supplied defaults. toBundle copies
 * every field into a Bundle under snake_case keys that match the JSON names read by parse.
 */
package kr.co.sysavan.sspush;

import android.os.Build;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushNotification {
	
	public int largeIconResId = 0;
	public int smallIconResId = 0;
	/**
	 * These initial values hold until parse runs, so a fresh instance has no icon resources and a
	 * white small-icon tint.
	 */
	public int smallIconColor = android.graphics.Color.WHITE;
	
	public String style = PushStyle.TXT;
	public String img = PushAction.DEF;
    public String ticker = "";
    public String title = "";
    public String msg = "";
    public String bigTitle = "";
    public String bigMsg = "";
    public String sound = PushAction.SYS;
    public String vibrate = PushAction.SYS;
    public String vibratePatterns = "";
    public String light = PushAction.SYS;
    public String uid = "";
    public boolean ignoreIfEqual = false;
    public String expiredDate = "";
    public String includeCountries = "";
    public String excludeCountries = "";
    public String meta = "";
    public String touchEvt = PushAction.DEF;
    public String touchEvtData = "";
    public String minimumAppVersion = "";
	
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Keys mirror the JSON names read in parse, except for the three icon values, which come
        // from parse's int arguments rather than from JSON; smallIconColor is stored under
        // small_icon_color_value.
        bundle.putInt("large_icon_resid", largeIconResId);
        bundle.putInt("small_icon_resid", smallIconResId);
        bundle.putInt("small_icon_color_value", smallIconColor);
        bundle.putString("style", style);
        bundle.putString("img", img);
        bundle.putString("ticker", ticker);
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putString("big_title", bigTitle);
        bundle.putString("big_msg", bigMsg);
        bundle.putString("sound", sound);
        bundle.putString("vibrate", vibrate);
        bundle.putString("vibrate_patterns", vibratePatterns);
        bundle.putString("light", light);
        bundle.putString("uid", uid);
        bundle.putBoolean("ignore_if_equal", ignoreIfEqual);
        bundle.putString("expired_date", expiredDate);
        bundle.putString("include_countries", includeCountries);
        bundle.putString("exclude_countries", excludeCountries);
        bundle.putString("meta", meta);
        bundle.putString("touch_evt", touchEvt);
        bundle.putString("touch_evt_data", touchEvtData);
        bundle.putString("minimum_appversion", minimumAppVersion);
        return bundle;
    }
	
	public final boolean parse(final String payloadJsonStr, 
			final String defMsgTitle, final String defaultMsgBody, 
			final int largeIcon, final int smallIcon, final int smallIconColor) {

		// parsed becomes true as soon as the JSON object is built, because only the JSONObject
		// constructor here can throw JSONException; the opt lookups return their default when a
		// key is missing.
		boolean parsed = false;
		try {
			if (payloadJsonStr != null) {
				JSONObject json = new JSONObject(payloadJsonStr);
				
				parsed = true;
				
				this.largeIconResId = largeIcon;
				this.smallIconResId = smallIcon;
				this.smallIconColor = smallIconColor;
				
				this.style = json.optString("style", PushStyle.TXT).trim();
		        this.img = json.optString("img", PushAction.DEF).trim();
				this.title = json.optString("title", defMsgTitle).trim();
				this.msg = json.optString("msg", defaultMsgBody).trim();
				// Order matters: ticker and big_msg default to the already trimmed msg, and
				// big_title defaults to title. For {"title":" Hi "} with defMsgTitle "App", title
				// and bigTitle both become "Hi".
				this.ticker = json.optString("ticker", this.msg).trim();
				this.bigTitle = json.optString("big_title", this.title).trim();
				this.bigMsg = json.optString("big_msg", this.msg).trim();
				this.sound = json.optString("sound", PushAction.SYS).trim();
				this.vibrate = json.optString("vibrate", PushAction.SYS).trim();				
				this.vibratePatterns = json.optString("vibrate_patterns", "").trim();				
				this.light = json.optString("light", PushAction.SYS).trim();
				this.uid = json.optString("uid", "").trim();
				this.ignoreIfEqual = json.optBoolean("ignore_if_equal", false);
				this.expiredDate = json.optString("expired_date", "").trim();
				this.includeCountries = json.optString("include_countries", "").trim();
				this.excludeCountries = json.optString("exclude_countries", "").trim();
				this.meta = json.optString("meta", "").trim();
				// These last three values are stored as read, without trim.
				this.touchEvt = json.optString("touch_evt", PushAction.DEF);
				this.touchEvtData = json.optString("touch_evt_data", "");
				this.minimumAppVersion = json.optString("minimum_appversion", "");
			}
		} catch (JSONException ignore_e) {
		}

		// Reached for a null string or malformed JSON: only the icons, the style and the five text
		// fields are reset to the defaults, while img, sound, uid and the rest keep whatever
		// values the object already held.
		if (!parsed) {
		    this.largeIconResId = largeIcon;
		    this.smallIconResId = smallIcon;
		    this.smallIconColor = smallIconColor;
		    
		    this.style = PushStyle.TXT;
		    this.title = defMsgTitle;
			this.msg = defaultMsgBody;
			this.ticker = this.msg;
			this.bigTitle = this.title;
			this.bigMsg = this.msg;
		}
		
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// jelly bean 미만에서는 txt스타일로 강제 적용
			style = PushStyle.TXT;		    	
	    }
		
		// Returns false when the defaults were used, so the caller can tell a parsed payload from
		// a fallback message.
		return parsed;
	}

}
