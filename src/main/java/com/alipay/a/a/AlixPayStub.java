/*
 * Server-side Binder stub for the IAlixPay interface: a subclass supplies the IAlixPay methods,
 * and this class turns incoming transactions into calls on them. asInterface gives a client the
 * object itself when it lives in the same process, or wraps a remote binder in AlixPayProxy.
 * onTransact checks the interface token for each interface call, reads the arguments from data,
 * calls the matching abstract method, then writes a no-exception header and any string result into
 * reply.
 */
package com.alipay.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AlixPayStub extends Binder implements IAlixPay {
   /**
    * Callers must write this same token first; enforceInterface rejects a transaction whose token
    * differs.
    */
   private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";
   /**
    * Callers must send these same codes, since onTransact picks its branch by matching each one.
    */
   static final int TRANSACTION_EXECUTE = 1;
   static final int TRANSACTION_GET_INFO = 2;
   static final int TRANSACTION_REGISTER_CALLBACK = 3;
   static final int TRANSACTION_UNREGISTER_CALLBACK = 4;
   static final int TRANSACTION_QUERY = 5;

   public AlixPayStub() {
      // Registering the descriptor makes queryLocalInterface return this object, so same-process
      // callers skip marshalling.
      this.attachInterface(this, DESCRIPTOR);
   }

   public static IAlixPay asInterface(IBinder binder) {
      IAlixPay result;
      // A null binder yields null rather than a proxy.
      if(binder == null) {
         result = null;
      } else {
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         // A match means the service is in this process, so it is used directly; otherwise each
         // call must go through the proxy and cross processes.
         if(localInterface != null && localInterface instanceof IAlixPay) {
            result = (IAlixPay)localInterface;
         } else {
            result = new AlixPayProxy(binder);
         }
      }

      return result;
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled;
      switch(code) {
      case TRANSACTION_EXECUTE:
         data.enforceInterface(DESCRIPTOR);
         String executeResult = this.execute(data.readString());
         reply.writeNoException();
         reply.writeString(executeResult);
         handled = true;
         break;
      case TRANSACTION_GET_INFO:
         data.enforceInterface(DESCRIPTOR);
         String info = this.getInfo();
         reply.writeNoException();
         reply.writeString(info);
         handled = true;
         break;
      case TRANSACTION_REGISTER_CALLBACK:
         data.enforceInterface(DESCRIPTOR);
         // The incoming binder is wrapped with RemoteCallback.asInterface before being passed on
         // to registerCallback.
         this.registerCallback(RemoteCallback.asInterface(data.readStrongBinder()));
         reply.writeNoException();
         handled = true;
         break;
      case TRANSACTION_UNREGISTER_CALLBACK:
         data.enforceInterface(DESCRIPTOR);
         this.unregisterCallback(RemoteCallback.asInterface(data.readStrongBinder()));
         reply.writeNoException();
         handled = true;
         break;
      case TRANSACTION_QUERY:
         data.enforceInterface(DESCRIPTOR);
         String queryResult = this.query(data.readString());
         reply.writeNoException();
         reply.writeString(queryResult);
         handled = true;
         break;
      // The descriptor query carries no token, so it is answered without enforceInterface.
      case INTERFACE_TRANSACTION:
         reply.writeString(DESCRIPTOR);
         handled = true;
         break;
      default:
         // Codes outside the ones above, such as system transactions, go to the Binder base class
         // to handle.
         handled = super.onTransact(code, data, reply, flags);
      }

      return handled;
   }
}
