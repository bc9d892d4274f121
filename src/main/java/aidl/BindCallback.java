/*
 * Defines the callbacks that report binding progress and carries them between processes in
 * Parcels. BindCallbackProxy writes the interface token and any arguments, then makes a blocking
 * transact. BindCallbackStub.onTransact checks the token, reads the same fields and calls the
 * subclass's method. BindCallbackProxy.sDefaultImpl is set once through setDefaultImpl and shared
 * by all proxies. It answers a call only when the remote side reports the code as unhandled.
 * BindCallbackDefault does nothing and has no binder.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told how binding the scale to the POS server goes: loading, then success or a failure with its code and message.
 */
public interface BindCallback extends IInterface {
   void bindLoading() throws RemoteException;

   void bindSuccess() throws RemoteException;

   void bindFail(int code, String message) throws RemoteException;

   public abstract static class BindCallbackStub extends Binder implements BindCallback {
      /**
       * Every request starts with this token, and enforceInterface rejects any other, so the peer
       * must use exactly the same string.
       */
      public static final String DESCRIPTOR = "com.minevo.wmaidl.BindCallback";
      /**
       * bindLoading is 1, bindSuccess 2 and bindFail 3 on both sides. If one side numbers them
       * differently, one callback arrives as another.
       */
      public static final int TRANSACTION_bindLoading = 1;
      public static final int TRANSACTION_bindSuccess = 2;
      public static final int TRANSACTION_bindFail = 3;

      public BindCallbackStub() {
         // Registering under DESCRIPTOR lets queryLocalInterface return this object, so in-process
         // callers skip the proxy.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns the local object for an in-process binder, or a proxy otherwise. Null stays null.
       */
      public static BindCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof BindCallback) {
            return (BindCallback) localInterface;
         }
         return new BindCallback.BindCallbackStub.BindCallbackProxy(binder);
      }

      public static BindCallback getDefaultImpl() {
         return BindCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(BindCallback impl) {
         // Throws as soon as a default exists, even when impl is null. Passing null before any
         // default is set returns false and sets nothing.
         if (BindCallbackProxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if (impl != null) {
            BindCallbackProxy.sDefaultImpl = impl;
            return true;
         }
         return false;
      }

      @Override
      public IBinder asBinder() {
         // The Stub is its own binder, so passing it as a callback sends this object itself.
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_bindLoading: {
               data.enforceInterface(DESCRIPTOR);
               this.bindLoading();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_bindSuccess: {
               data.enforceInterface(DESCRIPTOR);
               this.bindSuccess();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_bindFail: {
               data.enforceInterface(DESCRIPTOR);
               // Reads code, then message, the order in which the proxy's bindFail writes them.
               // message may arrive as null.
               int _arg0 = data.readInt();
               String _arg1 = data.readString();
               this.bindFail(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            default:
               // Unlisted codes go to Binder.onTransact, which returns false for codes it does not
               // handle.
               return super.onTransact(code, data, reply, flags);
         }
      }

      public static class BindCallbackProxy implements BindCallback {
         /**
          * Static, so one fallback serves every proxy. It is consulted only when transact returns
          * false.
          */
         public static BindCallback sDefaultImpl;
         public IBinder mRemote;

         public BindCallbackProxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         @Override
         public void bindLoading() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Flags 0 makes a blocking two-way call. The fallback runs only when the remote
               // left the code unhandled and a default is set, and then the reply is not read.
               if (!this.mRemote.transact(TRANSACTION_bindLoading, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().bindLoading();
                  return;
               }
               // Rethrows an exception the remote side recorded in the reply.
               reply.readException();
            } finally {
               // Both parcels return to the pool on every path, including the fallback return and
               // thrown exceptions.
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void bindSuccess() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_bindSuccess, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().bindSuccess();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void bindFail(int code, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Written after the token in the order code, then message, which is the order
               // onTransact reads them.
               data.writeInt(code);
               data.writeString(message);
               if (!this.mRemote.transact(TRANSACTION_bindFail, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().bindFail(code, message);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }

   /**
    * No-op implementation whose asBinder is null, so it cannot be sent across processes.
    */
   public static class BindCallbackDefault implements BindCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void bindLoading() throws RemoteException {
      }

      @Override
      public void bindSuccess() throws RemoteException {
      }

      @Override
      public void bindFail(int code, String message) throws RemoteException {
      }
   }
}
