package com.alipay.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AlixPayStub extends Binder implements ServerUrls {
   private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";
   static final int TRANSACTION_EXECUTE = 1;
   static final int TRANSACTION_GET_INFO = 2;
   static final int TRANSACTION_REGISTER_CALLBACK = 3;
   static final int TRANSACTION_UNREGISTER_CALLBACK = 4;
   static final int TRANSACTION_QUERY = 5;

   public AlixPayStub() {
      this.attachInterface(this, "com.alipay.android.app.IAlixPay");
   }

   public static ServerUrls asInterface(IBinder binder) {
      ServerUrls result;
      if(binder == null) {
         result = null;
      } else {
         IInterface localInterface = binder.queryLocalInterface("com.alipay.android.app.IAlixPay");
         if(localInterface != null && localInterface instanceof ServerUrls) {
            result = (ServerUrls)localInterface;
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
      case 1:
         data.enforceInterface("com.alipay.android.app.IAlixPay");
         String executeResult = this.execute(data.readString());
         reply.writeNoException();
         reply.writeString(executeResult);
         handled = true;
         break;
      case 2:
         data.enforceInterface("com.alipay.android.app.IAlixPay");
         String info = this.getInfo();
         reply.writeNoException();
         reply.writeString(info);
         handled = true;
         break;
      case 3:
         data.enforceInterface("com.alipay.android.app.IAlixPay");
         this.registerCallback(RemoteCallback.asInterface(data.readStrongBinder()));
         reply.writeNoException();
         handled = true;
         break;
      case 4:
         data.enforceInterface("com.alipay.android.app.IAlixPay");
         this.unregisterCallback(RemoteCallback.asInterface(data.readStrongBinder()));
         reply.writeNoException();
         handled = true;
         break;
      case 5:
         data.enforceInterface("com.alipay.android.app.IAlixPay");
         String queryResult = this.query(data.readString());
         reply.writeNoException();
         reply.writeString(queryResult);
         handled = true;
         break;
      case 1598968902:
         // interface transaction: answer with the descriptor
         reply.writeString("com.alipay.android.app.IAlixPay");
         handled = true;
         break;
      default:
         handled = super.onTransact(code, data, reply, flags);
      }

      return handled;
   }
}
