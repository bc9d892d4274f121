/*
 * Carries an operation outcome over Binder: a success with no arguments or a failure with an int
 * code. The interface is also typed as an OnInitModelListener. asInterface hands back the
 * same-process stub directly, or wraps a remote binder in a proxy that writes the interface token
 * and arguments to a Parcel and calls transact. The stub's onTransact checks the token, reads the
 * arguments back and dispatches to the subclass's onSuccess or onFail. A single static fallback
 * can be set once and is used by proxies whose transaction the remote does not handle.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import listener.OnInitModelListener;

public interface OperationCallback extends IInterface, OnInitModelListener {
   void onFail(int code) throws RemoteException;

   void onSuccess() throws RemoteException;

   public abstract static class OperationCallbackStub extends Binder implements OperationCallback {
      public static final String DESCRIPTOR = "com.minevo.wmaidl.IOnDataOperate";
      /**
       * Here failure is 2 and success is 1, the reverse of the order the methods are declared in.
       * The proxy and stub must both use these codes.
       */
      public static final int TRANSACTION_onFail = 2;
      public static final int TRANSACTION_onSuccess = 1;

      public OperationCallbackStub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static OperationCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A same-process stub is returned directly. A remote binder gets a fresh proxy on each
            // call, so proxies are not cached.
            return localInterface != null && localInterface instanceof OperationCallback ? (OperationCallback) localInterface : new OperationCallbackProxy(binder);
         }
      }

      public static OperationCallback getDefaultImpl() {
         return OperationCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(OperationCallback impl) {
         // The first non-null implementation wins. A null argument returns false when none is set,
         // and a second call throws regardless of its argument.
         if (OperationCallbackProxy.sDefaultImpl == null) {
            if (impl != null) {
               OperationCallbackProxy.sDefaultImpl = impl;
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
         if (code != TRANSACTION_onSuccess) {
            if (code != TRANSACTION_onFail) {
               // INTERFACE_TRANSACTION is the interface query transaction: reply with the descriptor
               if (code != INTERFACE_TRANSACTION) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString(DESCRIPTOR);
                  return true;
               }
            } else {
               data.enforceInterface(DESCRIPTOR);
               // Only the int code follows the token, matching what the proxy's onFail writes.
               this.onFail(data.readInt());
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface(DESCRIPTOR);
            // There is no payload, so after enforceInterface checks the token the method is called
            // directly.
            this.onSuccess();
            reply.writeNoException();
            return true;
         }
      }

      public static class OperationCallbackProxy implements OperationCallback {
         /**
          * This static fallback is shared by all proxies of this interface and read through
          * getDefaultImpl.
          */
         public static OperationCallback sDefaultImpl;
         public IBinder mRemote;

         public OperationCallbackProxy(IBinder remote) {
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
         public void onFail(int code) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               // This is a blocking two-way call because of flags 0. If the remote returns false
               // and a fallback exists, the fallback gets the call and readException is skipped.
               if (!this.mRemote.transact(TRANSACTION_onFail, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onFail(code);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void onSuccess() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The parcel holds only the interface token, since onSuccess has no arguments.
               if (!this.mRemote.transact(TRANSACTION_onSuccess, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onSuccess();
                  return;
               }

               reply.readException();
            } finally {
               // Recycling in finally releases both parcels whether the call returned, fell back
               // or threw.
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
   public static class OperationCallbackDefault implements OperationCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onFail(int code) throws RemoteException {
      }

      @Override
      public void onSuccess() throws RemoteException {
      }
   }
}
