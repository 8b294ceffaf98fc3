/*
 * Handles an AlipayStore's player registration result: records the flag, saves
 * WebLogManager.getUdid as the last user id, then asks PurchaseManager to dispatch its pending
 * request whatever the outcome.
 */
package kr.co.sysavan.ssiap;

import kr.co.sysavan.player.BooleanCallback;
import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.WebLogManager;

final class AlipayRegisterListener implements BooleanCallback
{
	final AlipayStore store;
	
	AlipayRegisterListener(AlipayStore store)
	{
		this.store = store;
	}
	
	@Override
    public final void onResult(boolean ok) 
    {
    	store.playerRegistered = ok;
    	Logger.logDebug("Alipay", "playerRegiter " + ok);

    	store.purchaseDatabase.setLastUserId(WebLogManager.getUdid(store));
    	
    	PurchaseManager.getInstance().dispatchPendingRequest();
    }
}
