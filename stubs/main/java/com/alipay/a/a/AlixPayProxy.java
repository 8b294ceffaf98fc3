package com.alipay.a.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Stand-in for the Alipay SDK's IAlixPay client proxy: each call is one binder transaction to the service. */
final class AlixPayProxy implements ServerUrls {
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
			} else if (code == 3 || code == 4) {
				data.writeStrongBinder(arg == null ? null : ((RemoteCallback) arg).asBinder());
			}
			remote.transact(code, data, reply, 0);
			reply.readException();
			return code == 3 || code == 4 ? null : reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String execute(String order) throws RemoteException {
		return transact(1, order);
	}

	@Override
	public String getInfo() throws RemoteException {
		return transact(2, null);
	}

	@Override
	public void registerCallback(RemoteCallback callback) throws RemoteException {
		transact(3, callback);
	}

	@Override
	public void unregisterCallback(RemoteCallback callback) throws RemoteException {
		transact(4, callback);
	}

	@Override
	public String query(String request) throws RemoteException {
		return transact(5, request);
	}
}
