/*
 * Carries a pre-learning outcome over Binder: success with one int result, or failure with an int
 * code, a string message and a second int. asInterface returns the same-process stub directly or
 * wraps a remote binder in a proxy. Each proxy method writes the interface token and its arguments
 * to a Parcel, sends them with a blocking transact, and then rethrows any remote exception. The
 * stub's onTransact verifies the token, reads the arguments in the same order and calls the
 * subclass's method. A static fallback, settable once, takes calls that the remote leaves
 * unhandled.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PreLearningCallback extends IInterface {
   void onFailure(int code, String message, int detail) throws RemoteException;

   void onSuccess(int result) throws RemoteException;

   public abstract static class PreLearningCallbackStub extends Binder implements PreLearningCallback {
      public static final String DESCRIPTOR = "com.minevo.wmaidl.IOnPreLearningCallback";
      /**
       * Failure is code 2 and success is code 1. The proxy sends these codes and the stub's
       * onTransact dispatches on them, so the two must stay equal.
       */
      public static final int TRANSACTION_onFailure = 2;
      public static final int TRANSACTION_onSuccess = 1;

      public PreLearningCallbackStub() {
         // Registering the descriptor here is what lets queryLocalInterface hand this object back
         // to asInterface in the same process.
         this.attachInterface(this, DESCRIPTOR);
      }

      public static PreLearningCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return localInterface != null && localInterface instanceof PreLearningCallback ? (PreLearningCallback) localInterface : new PreLearningCallbackProxy(binder);
         }
      }

      public static PreLearningCallback getDefaultImpl() {
         return PreLearningCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(PreLearningCallback impl) {
         // Only the first non-null implementation is stored. A null argument while unset returns
         // false, and any call once one is set throws.
         if (PreLearningCallbackProxy.sDefaultImpl == null) {
            if (impl != null) {
               PreLearningCallbackProxy.sDefaultImpl = impl;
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
            if (code != TRANSACTION_onFailure) {
               // INTERFACE_TRANSACTION is the interface query transaction: reply with the descriptor
               if (code != INTERFACE_TRANSACTION) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString(DESCRIPTOR);
                  return true;
               }
            } else {
               data.enforceInterface(DESCRIPTOR);
               // The reads mirror the proxy's writes: int, string, int. Reordering either side
               // would hand the wrong values to onFailure, for example the detail int arriving as
               // the code.
               this.onFailure(data.readInt(), data.readString(), data.readInt());
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface(DESCRIPTOR);
            // One int follows the token, the result written by the proxy's onSuccess.
            this.onSuccess(data.readInt());
            reply.writeNoException();
            return true;
         }
      }

      public static class PreLearningCallbackProxy implements PreLearningCallback {
         /**
          * Static, so a single fallback serves every proxy of this interface.
          */
         public static PreLearningCallback sDefaultImpl;
         public IBinder mRemote;

         public PreLearningCallbackProxy(IBinder remote) {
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
         public void onFailure(int code, String message, int detail) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               data.writeString(message);
               data.writeInt(detail);
               // Flags 0 waits for the reply. When transact returns false and a fallback is set,
               // the fallback receives the same three arguments and the method returns before
               // readException.
               if (!this.mRemote.transact(TRANSACTION_onFailure, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onFailure(code, message, detail);
                  return;
               }

               reply.readException();
            } finally {
               // Both parcels are recycled in finally, so an exception from transact or
               // readException does not leak them.
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void onSuccess(int result) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(result);
               // The same fallback rule as onFailure applies, with code 1 and the single result
               // int.
               if (!this.mRemote.transact(TRANSACTION_onSuccess, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onSuccess(result);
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
   public static class PreLearningCallbackDefault implements PreLearningCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onFailure(int code, String message, int detail) throws RemoteException {
      }

      @Override
      public void onSuccess(int result) throws RemoteException {
      }
   }
}
