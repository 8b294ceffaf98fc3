/*
 * Plugs Alipay into the purchase code: the store activity is the unified one when
 * StoreClassResolver finds one, else AlipayStore, and the local record is a new PurchaseDatabase.
 */
package kr.co.sysavan.ssiap;

import android.content.Context;

import kr.co.sysavan.ssiap.billing.BillingApi;

/**
 * The Alipay store library; PurchaseManager loads it by name.
 */
public final class StoreImpl_Main implements StoreLibrary
{
	public StoreImpl_Main() {
	}

	@Override
	public final Class<?> getStoreClass(final Context context) {
		Class<?> unified = StoreClassResolver.resolveUnifiedStoreClass(context);
		return unified != null ? unified : AlipayStore.class;
	}

	@Override
	public final void onInit() {
	}

	@Override
	public final BillingApi createStore(final Context context) {
		// Built on the application context so it does not hold an activity.
		return new PurchaseDatabase(context.getApplicationContext());
	}

	@Override
	public final StoreType getStoreType() {
		return StoreType.Alipay;
	}
}
