/*
 * Starts the manager's current request according to its PurchaseMode: a purchase, a restore from
 * the market or from the server, or a consume, while None does nothing. currentRequestType must be
 * non-null, because switching on a null enum throws NullPointerException. For the paths built
 * here, results come back later through the dialog listeners or RestoreCallbackAdapter.
 */
package kr.co.sysavan.ssiap;

import android.app.AlertDialog;
import android.content.DialogInterface;

import kr.co.sysavan.sspatcher.ExecutorHolder;
import kr.co.sysavan.sspatcher.WebLogManager;

final class PurchaseStateHandler implements Runnable {
	final PurchaseManager manager;
	
	PurchaseStateHandler(PurchaseManager manager)
	{
		this.manager = manager;
	}
	@Override
	public final void run()
	{
		switch (manager.currentRequestType)
        {
        case Purchase:
            manager.dismissUi();
            // Consumable items can always be bought again; a permanent item goes ahead only if not
            // yet purchased, so an owned SINGLE_PERMANENCY_ITEM falls through to the
            // already-purchased message below.
            if (manager.purchaseInfo.type == ProductType.COUNTABLE_ITEM || !manager.isPurchased(manager.purchaseInfo.productId))
            {
                // With autoStart true, which is the default, the purchase waits for the user's Yes
                // in this dialog; with false it starts at once.
                if (StoreConfig.autoStart)
                {
                    String purchaseMessage = manager.formatMessage(StringRes.confirmPurchase);
                    DialogInterface.OnCancelListener dialogCancelListener = new PurchaseCancelListener(this);
                    DialogInterface.OnClickListener negativeClickListener = new PurchaseCancelClickListener(this);
                    DialogInterface.OnClickListener positiveClickListener = new PurchaseOkClickListener(this);
                    new AlertDialog.Builder(manager.storeUi.getActivity()).setTitle(StringRes.ssiap_popup_title_confirm).setMessage(purchaseMessage).setOnCancelListener(dialogCancelListener).setNegativeButton(StringRes.ssiap_btn_no, negativeClickListener).setPositiveButton(StringRes.ssiap_btn_yes, positiveClickListener).show();
                    return;
                }
                manager.storeUi.consumeItem(manager.purchaseInfo, manager.developerPayload);
                return;
            }
            manager.showConfirmDialog(StringRes.alreadyPurchased, manager.dismissRunnable);
            manager.refreshPurchases();
            return;
        case RestoreAllFromMarket:
            manager.storeUi.restorePurchases();
            return;
        case RestoreAllFromSSServer:
            RestoreCallbackAdapter listener = new RestoreCallbackAdapter(this);
            // Here currentRequestData holds the app code as a String, and the only user id sent is
            // the one from WebLogManager.getUdid.
            new ItemLoadTask(false, (String)manager.currentRequestData, new String[] { WebLogManager.getUdid(manager.application) }, listener).execute(ExecutorHolder.getInstance(), new Void[0]);
            return;
        case Consume:
            manager.storeUi.queryProducts(manager.consumeItems);
            return;
        case None:
		default:
            return;
        }
	}
}
