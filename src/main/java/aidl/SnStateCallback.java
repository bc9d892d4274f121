/*
 * Carries the outcome of a check over Binder: a failure or a result, each an int code and a string
 * message. asInterface gives back the same-process stub directly or wraps a remote binder in a
 * proxy. The proxy writes the interface token, code and message to a Parcel and sends them with a
 * blocking transact. The stub's onTransact verifies the token, reads the code and message back and
 * calls the subclass's onCheckFailure or onCheckResult. A static fallback can be set once and
 * receives calls the remote does not handle.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SnStateCallback extends IInterface {
   void onCheckFailure(int code, String message) throws RemoteException;

   void onCheckResult(int code, String message) throws RemoteException;

   public abstract static class SnStateCallbackStub extends Binder implements SnStateCallback {
      /**
       * The proxy sends this token and the stub's enforceInterface checks it, so both ends must
       * carry the same string.
       */
      public static final String DESCRIPTOR = "com.minevo.wmaidl.IOnCheckSnCodeVerificationCallback";
      /**
       * Failure is code 1 and result is code 2. The proxy and stub must agree, because onTransact
       * chooses the method by this number alone.
       */
      public static final int TRANSACTION_onCheckFailure = 1;
      public static final int TRANSACTION_onCheckResult = 2;

      public SnStateCallbackStub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static SnStateCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A same-process stub is used directly. A remote binder is wrapped in a new proxy each
            // time.
            return localInterface != null && localInterface instanceof SnStateCallback ? (SnStateCallback) localInterface : new SnStateCallbackProxy(binder);
         }
      }

      public static SnStateCallback getDefaultImpl() {
         return SnStateCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(SnStateCallback impl) {
         // Only the first non-null implementation is kept. A null argument while unset returns
         // false, and a second call throws.
         if (SnStateCallbackProxy.sDefaultImpl == null) {
            if (impl != null) {
               SnStateCallbackProxy.sDefaultImpl = impl;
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
         if (code != TRANSACTION_onCheckFailure) {
            if (code != TRANSACTION_onCheckResult) {
               // INTERFACE_TRANSACTION is the interface query transaction: reply with the descriptor
               if (code != INTERFACE_TRANSACTION) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString(DESCRIPTOR);
                  return true;
               }
            } else {
               data.enforceInterface(DESCRIPTOR);
               // The int code is read before the string message, mirroring the proxy's writes.
               this.onCheckResult(data.readInt(), data.readString());
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface(DESCRIPTOR);
            this.onCheckFailure(data.readInt(), data.readString());
            // A successful reply marker lets the proxy's readException return without throwing.
            reply.writeNoException();
            return true;
         }
      }

      public static class SnStateCallbackProxy implements SnStateCallback {
         /**
          * Static, so one fallback is shared by every proxy of this interface.
          */
         public static SnStateCallback sDefaultImpl;
         public IBinder mRemote;

         public SnStateCallbackProxy(IBinder remote) {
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
         public void onCheckFailure(int code, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               data.writeString(message);
               // Flags 0 makes the caller wait for the reply. A false return from transact with a
               // fallback set sends the call to the fallback and skips readException.
               if (!this.mRemote.transact(TRANSACTION_onCheckFailure, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onCheckFailure(code, message);
                  return;
               }

               reply.readException();
            } finally {
               // Recycling in finally frees both parcels on every exit path.
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void onCheckResult(int code, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               data.writeString(message);
               // This follows the same pattern as onCheckFailure, but code 2 makes the stub call
               // onCheckResult.
               if (!this.mRemote.transact(TRANSACTION_onCheckResult, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onCheckResult(code, message);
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
   public static class SnStateCallbackDefault implements SnStateCallback {
      @Override
      public void onCheckResult(int code, String message) throws RemoteException {
      }

      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onCheckFailure(int code, String message) throws RemoteException {
      }
   }
}
