/*
 * Gives null for a remote binder, where AIDL-generated asInterface returns a proxy.
 */
package com.alipay.a.a;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for the Alipay SDK's IRemoteServiceCallback binder interface. */
public interface RemoteCallback extends IInterface {
	String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

	static RemoteCallback asInterface(IBinder binder) {
		IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
		return local instanceof RemoteCallback ? (RemoteCallback) local : null;
	}
}
