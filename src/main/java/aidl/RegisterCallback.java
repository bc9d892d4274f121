/*
 * Binder callback that reports a registration result: onSuccess carries three strings (pos id, SN
 * code, code), and onFailure carries an int code and a message. A sender wraps a received IBinder
 * with asInterface and calls the proxy. The proxy writes the interface token and the arguments
 * into a Parcel and sends code 1 or 2. On the receiving side, RegisterCallbackStub.onTransact
 * checks the token, reads the arguments in write order and calls the subclass. A static default
 * implementation, settable once, is used when the remote does not handle a code.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The scale's registration on the POS server (pos id, SN code, tenant code), or a failure with its code and message.
 */
public interface RegisterCallback extends IInterface {
   void onSuccess(String posId, String snCode, String code) throws RemoteException;

   void onFailure(int code, String message) throws RemoteException;

   public abstract static class RegisterCallbackStub extends Binder implements RegisterCallback {
      /**
       * Written as the interface token and checked on receipt, so both processes must use the same
       * value.
       */
      public static final String DESCRIPTOR = "com.minevo.wmaidl.RegisterCallback";
      /**
       * Must match the peer's numbering: onSuccess is 1 and onFailure is 2.
       */
      public static final int TRANSACTION_onSuccess = 1;
      public static final int TRANSACTION_onFailure = 2;

      public RegisterCallbackStub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns the local object for an in-process binder, or a proxy otherwise. Null stays null.
       */
      public static RegisterCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof RegisterCallback) {
            return (RegisterCallback) localInterface;
         }
         return new RegisterCallback.RegisterCallbackStub.RegisterCallbackProxy(binder);
      }

      public static RegisterCallback getDefaultImpl() {
         return RegisterCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(RegisterCallback impl) {
         // A second call throws whatever impl is, but a null impl returns false and leaves the
         // slot empty, so a later call can still set one.
         if (RegisterCallbackProxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if (impl != null) {
            RegisterCallbackProxy.sDefaultImpl = impl;
            return true;
         }
         return false;
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_onSuccess: {
               data.enforceInterface(DESCRIPTOR);
               // All three arguments are strings read in the proxy's order: posId, snCode, code.
               // Because they share a type, a different order would not fail but would silently
               // swap the values. Any of them may arrive as null.
               String _arg0 = data.readString();
               String _arg1 = data.readString();
               String _arg2 = data.readString();
               this.onSuccess(_arg0, _arg1, _arg2);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_onFailure: {
               data.enforceInterface(DESCRIPTOR);
               // The int code comes first and the message second, matching the proxy's writes.
               int _arg0 = data.readInt();
               String _arg1 = data.readString();
               this.onFailure(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      public static class RegisterCallbackProxy implements RegisterCallback {
         /**
          * Static and shared by every RegisterCallback proxy in the process. It is set only
          * through setDefaultImpl.
          */
         public static RegisterCallback sDefaultImpl;
         public IBinder mRemote;

         public RegisterCallbackProxy(IBinder remote) {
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
         public void onSuccess(String posId, String snCode, String code) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // This write order is the contract with onTransact and must not be rearranged on
               // one side only.
               data.writeString(posId);
               data.writeString(snCode);
               data.writeString(code);
               // The default implementation runs only when transact returns false. It receives the
               // same three strings in this process, and the reply is not read.
               if (!this.mRemote.transact(TRANSACTION_onSuccess, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onSuccess(posId, snCode, code);
                  return;
               }
               // Rethrows on the caller's side any exception the remote recorded in the reply.
               reply.readException();
            } finally {
               // The finally block releases both pooled parcels even when transact or
               // readException throws.
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onFailure(int code, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               data.writeString(message);
               // Same fallback rule as onSuccess, for code 2 with the int code and the message.
               if (!this.mRemote.transact(TRANSACTION_onFailure, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onFailure(code, message);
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
   public static class RegisterCallbackDefault implements RegisterCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onSuccess(String posId, String snCode, String code) throws RemoteException {
      }

      @Override
      public void onFailure(int code, String message) throws RemoteException {
      }
   }
}
