/*
 * Carries a download error and a download result, each an int code plus a string message, across
 * an Android Binder boundary. A holder of an IBinder gets a FeatureDownloadCallback from
 * asInterface: the stub object itself when it lives in the same process, otherwise a proxy that
 * packs the arguments into a Parcel and sends them with transact. On the receiving side, the
 * stub's onTransact unpacks them in the same order and calls the methods a subclass implements.
 * Proxies fall back to one process-wide implementation, set at most once, when the remote side
 * does not handle a transaction.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FeatureDownloadCallback extends IInterface {
   void onDownloadError(int code, String message) throws RemoteException;

   void onDownloadResult(int code, String message) throws RemoteException;

   public abstract static class FeatureDownloadCallbackStub extends Binder implements FeatureDownloadCallback {
      /**
       * The proxy writes this exact string as the interface token and the stub's enforceInterface
       * checks it, so a mismatch between the two sides rejects every call.
       */
      public static final String DESCRIPTOR = "com.minevo.wmaidl.IOnDownloadBySnCallback";
      /**
       * These codes identify each method on the wire, so proxy and stub must agree on them: error
       * is 1 and result is 2.
       */
      public static final int TRANSACTION_onDownloadError = 1;
      public static final int TRANSACTION_onDownloadResult = 2;

      public FeatureDownloadCallbackStub() {
         // attachInterface makes queryLocalInterface on this binder return the stub itself, which
         // is what lets asInterface skip the proxy within one process.
         this.attachInterface(this, DESCRIPTOR);
      }

      public static FeatureDownloadCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object is returned as is, so its calls are plain method calls with no
            // parceling. Any other binder is wrapped in a new proxy on every call.
            return localInterface != null && localInterface instanceof FeatureDownloadCallback ? (FeatureDownloadCallback) localInterface : new FeatureDownloadCallbackProxy(binder);
         }
      }

      public static FeatureDownloadCallback getDefaultImpl() {
         return FeatureDownloadCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(FeatureDownloadCallback impl) {
         // Only the first non-null implementation is kept. Passing null while none is set returns
         // false and leaves it unset, and any call after one is set throws, even with null.
         if (FeatureDownloadCallbackProxy.sDefaultImpl == null) {
            if (impl != null) {
               FeatureDownloadCallbackProxy.sDefaultImpl = impl;
               return true;
            }
         } else {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }

         return false;
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code != TRANSACTION_onDownloadError) {
            if (code != TRANSACTION_onDownloadResult) {
               // INTERFACE_TRANSACTION is the interface query transaction: reply with the descriptor
               if (code != INTERFACE_TRANSACTION) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString(DESCRIPTOR);
                  return true;
               }
            } else {
               // Arguments are read in the order the proxy wrote them: the int code, then the
               // string message.
               data.enforceInterface(DESCRIPTOR);
               this.onDownloadResult(data.readInt(), data.readString());
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface(DESCRIPTOR);
            this.onDownloadError(data.readInt(), data.readString());
            reply.writeNoException();
            return true;
         }
      }

      public static class FeatureDownloadCallbackProxy implements FeatureDownloadCallback {
         /**
          * Because this field is static, one fallback is shared by every proxy of this interface.
          */
         public static FeatureDownloadCallback sDefaultImpl;
         public IBinder mRemote;

         public FeatureDownloadCallbackProxy(IBinder remote) {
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
         public void onDownloadError(int code, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               data.writeString(message);
               // Flags 0 makes this a two-way call that waits for the reply. The fallback runs
               // only when transact returns false and a fallback is set. Otherwise readException
               // rethrows any exception the remote side wrote.
               if (!this.mRemote.transact(TRANSACTION_onDownloadError, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onDownloadError(code, message);
                  return;
               }

               reply.readException();
            } finally {
               // The finally block returns both parcels to the pool on every path, including the
               // early return after the fallback.
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void onDownloadResult(int code, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               data.writeString(message);
               if (!this.mRemote.transact(TRANSACTION_onDownloadResult, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onDownloadResult(code, message);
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
    * Its methods do nothing and asBinder returns null, so it can serve as a fallback that ignores
    * calls.
    */
   public static class FeatureDownloadCallbackDefault implements FeatureDownloadCallback {
      @Override
      public void onDownloadResult(int code, String message) throws RemoteException {
      }

      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onDownloadError(int code, String message) throws RemoteException {
      }
   }
}
