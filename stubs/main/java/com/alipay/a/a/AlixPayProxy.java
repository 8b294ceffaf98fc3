/*
 * Sends each IAlixPay call as one binder transaction headed by the interface token: register and
 * unregister send the callback's binder and read no reply, while the other calls send their string
 * argument if any and return the reply string.
 */
package com.alipay.a.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Stand-in for the Alipay SDK's IAlixPay client proxy: each call is one binder transaction to the service. */
final class AlixPayProxy implements IAlixPay {
	private final IBinder remote;

	AlixPayProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/** Sends one transaction; arg is a String, a RemoteCallback or null (nothing sent). */
	private String transact(int code, Object arg) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
			if (arg instanceof String) {
				data.writeString((String) arg);
			} else if (code == AlixPayStub.TRANSACTION_REGISTER_CALLBACK || code == AlixPayStub.TRANSACTION_UNREGISTER_CALLBACK) {
				data.writeStrongBinder(arg == null ? null : ((RemoteCallback) arg).asBinder());
			}
			remote.transact(code, data, reply, 0);
			reply.readException();
			return code == AlixPayStub.TRANSACTION_REGISTER_CALLBACK || code == AlixPayStub.TRANSACTION_UNREGISTER_CALLBACK ? null : reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String execute(String order) throws RemoteException {
		return transact(AlixPayStub.TRANSACTION_EXECUTE, order);
	}

	@Override
	public String getInfo() throws RemoteException {
		return transact(AlixPayStub.TRANSACTION_GET_INFO, null);
	}

	@Override
	public void registerCallback(RemoteCallback callback) throws RemoteException {
		transact(AlixPayStub.TRANSACTION_REGISTER_CALLBACK, callback);
	}

	@Override
	public void unregisterCallback(RemoteCallback callback) throws RemoteException {
		transact(AlixPayStub.TRANSACTION_UNREGISTER_CALLBACK, callback);
	}

	@Override
	public String query(String request) throws RemoteException {
		return transact(AlixPayStub.TRANSACTION_QUERY, request);
	}
}
