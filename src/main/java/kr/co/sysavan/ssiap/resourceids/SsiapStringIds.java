/*
 * Declares integer identifiers for string resources as compile-time constants, to be passed
 * wherever a string resource id is expected. Because each is a static final primitive initialized
 * with a literal, Java inlines the value into every class that reads it, so changing a value here
 * means recompiling those callers. The values do not follow declaration order, so callers must
 * refer to them by name rather than by offset.
 */
package kr.co.sysavan.ssiap.resourceids;

public final class SsiapStringIds {
    public static final int ssiap_alert_title_info = 2131099707;
    public static final int ssiap_already_purchased = 2131099701;
    public static final int ssiap_btn_cancel = 2131099694;
    public static final int ssiap_btn_confirm = 2131099696;
    public static final int ssiap_btn_no = 2131099693;
    public static final int ssiap_btn_yes = 2131099692;
    public static final int ssiap_canceled_purchase = 2131099700;
    public static final int ssiap_check_bought_history = 2131099697;
    public static final int ssiap_complete_purchase = 2131099699;
    public static final int ssiap_confirm_purchase = 2131099708;
    public static final int ssiap_fail_etc = 2131099706;
    public static final int ssiap_fail_maintenance = 2131099705;
    public static final int ssiap_fail_network = 2131099704;
    public static final int ssiap_fail_restore = 2131099703;
    public static final int ssiap_popup_title_confirm = 2131099695;
    public static final int ssiap_processing_consume = 2131099709;
    public static final int ssiap_processing_purchase = 2131099698;
    public static final int ssiap_succ_restore = 2131099702;
}
