/*
 * An immutable record of a registered coupon, holding its normalized code, item id and the time it
 * was added. It is built either directly or from a stored JSON object. toString writes it back to
 * the same JSON form, which CouponManager encrypts and persists.
 */
package kr.co.sysavan.sscoupon;

import org.json.JSONException;
import org.json.JSONObject;

public final class Coupon {
    public final String code;
    public final String itemId;
    public final long addedTime;
    
    private final String couponCodeKey = "coupon_code";
    private final String itemIdKey = "item_id";
    private final String addedTimeKey = "addedtime";
    
    /**
     * The code is normalized so that storage keys built from it match lookups that normalize their
     * input the same way; for example, "ab-12 cd" becomes "AB12CD".
     */
    public Coupon(String code, String itemId, long addedtime) {
        this.code = CouponManager.normalizeCode(code);
        this.itemId = itemId;
        this.addedTime = addedtime;
    }
    
    public Coupon(JSONObject jsonObject) throws JSONException {
        this.code = CouponManager.normalizeCode(jsonObject.getString(couponCodeKey));
        this.itemId = jsonObject.getString(itemIdKey);
        this.addedTime = jsonObject.getLong(addedTimeKey);
    }
    
    @Override
    public final String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(couponCodeKey, CouponManager.normalizeCode(code));
            obj.put(itemIdKey, itemId);
            obj.put(addedTimeKey, addedTime);
        } catch (JSONException e) {
        }
        return obj.toString();
    }
}
