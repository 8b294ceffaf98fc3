package com.alipay.a.a;

import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the Alipay SDK's IAlixPay binder interface, which AlixPayStub serves. */
public interface IAlixPay extends IInterface {
	String execute(String order) throws RemoteException;

	String getInfo() throws RemoteException;

	void registerCallback(RemoteCallback callback) throws RemoteException;

	void unregisterCallback(RemoteCallback callback) throws RemoteException;

	String query(String request) throws RemoteException;
}
