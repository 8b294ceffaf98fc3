/*
 * What a store library supplies: its activity class, setup hook, local record and type.
 */
package kr.co.sysavan.ssiap;

import android.content.Context;

import kr.co.sysavan.ssiap.billing.BillingApi;

public interface StoreLibrary {
	Class<?> getStoreClass(Context context);

	void onInit();

	BillingApi createStore(Context context);

	StoreType getStoreType();
}
