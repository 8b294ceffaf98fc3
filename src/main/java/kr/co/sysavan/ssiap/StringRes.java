/*
 * Holds string resource ids as static final ints, which are inlined into callers at compile time,
 * plus text fields filled at runtime. The ids go straight to Android calls, as
 * PurchaseStateHandler does with the confirm title and the Yes/No buttons.
 */
package kr.co.sysavan.ssiap;

/**
 * The text fields stay null until loaded; PurchaseStateHandler uses confirmPurchase and
 * alreadyPurchased, so loading must happen before it runs.
 */
public final class StringRes {
	
	public final static int ssiap_already_purchased = 2131099701;
	public final static int ssiap_btn_cancel = 2131099694;
	public final static int ssiap_btn_confirm = 2131099696;
	public final static int ssiap_btn_no = 2131099693;
	public final static int ssiap_btn_yes = 2131099692;
	public final static int ssiap_canceled_purchase = 2131099700;
	public final static int ssiap_check_bought_history = 2131099697;
	public final static int ssiap_complete_purchase = 2131099699;
	public final static int ssiap_confirm_purchase = 2131099708;
	public final static int ssiap_fail_etc = 2131099706;
	public final static int ssiap_fail_maintenance = 2131099705;
	public final static int ssiap_fail_network = 2131099704;
	public final static int ssiap_fail_restore = 2131099703;
	public final static int ssiap_popup_title_confirm = 2131099695;
	public final static int ssiap_processing_consume = 2131099709;
	public final static int ssiap_processing_purchase = 2131099698;
	public final static int ssiap_succ_restore = 2131099702;
	public final static int ssiap_alert_title_info = 2131099707;

	// texts loaded by PurchaseManager.initialize
	public static String checkBoughtHistory, processingPurchase, completePurchase, canceledPurchase, alreadyPurchased, succRestore,
			failRestore, failNetwork, failMaintenance, failEtc, confirmPurchase, processingConsume;
}
