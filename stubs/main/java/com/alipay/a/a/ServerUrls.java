package com.alipay.a.a;

import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the Alipay SDK's IAlixPay binder interface (named ServerUrls in the tree). */
public interface ServerUrls extends IInterface {
	String execute(String order) throws RemoteException;

	String getInfo() throws RemoteException;

	void registerCallback(RemoteCallback callback) throws RemoteException;

	void unregisterCallback(RemoteCallback callback) throws RemoteException;

	String query(String request) throws RemoteException;
}
