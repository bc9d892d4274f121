package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of unbinding the scale from the POS server: success, or a failure with its code and message.
 */
public interface UnbindCallback extends IInterface {
   void unBindSuccess() throws RemoteException;

   void unBindFail(int code, String message) throws RemoteException;

   public abstract static class UnbindCallbackStub extends Binder implements UnbindCallback {
      public static final String DESCRIPTOR = "com.minevo.wmaidl.UnbindCallback";
      public static final int TRANSACTION_unBindSuccess = 1;
      public static final int TRANSACTION_unBindFail = 2;

      public UnbindCallbackStub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns the local object for an in-process binder, or a proxy otherwise. Null stays null.
       */
      public static UnbindCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof UnbindCallback) {
            return (UnbindCallback) localInterface;
         }
         return new UnbindCallback.UnbindCallbackStub.UnbindCallbackProxy(binder);
      }

      public static UnbindCallback getDefaultImpl() {
         return UnbindCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(UnbindCallback impl) {
         if (UnbindCallbackProxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if (impl != null) {
            UnbindCallbackProxy.sDefaultImpl = impl;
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
            case TRANSACTION_unBindSuccess: {
               data.enforceInterface(DESCRIPTOR);
               this.unBindSuccess();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_unBindFail: {
               data.enforceInterface(DESCRIPTOR);
               int _arg0 = data.readInt();
               String _arg1 = data.readString();
               this.unBindFail(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      public static class UnbindCallbackProxy implements UnbindCallback {
         public static UnbindCallback sDefaultImpl;
         public IBinder mRemote;

         public UnbindCallbackProxy(IBinder remote) {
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
         public void unBindSuccess() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_unBindSuccess, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().unBindSuccess();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void unBindFail(int code, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               data.writeString(message);
               if (!this.mRemote.transact(TRANSACTION_unBindFail, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().unBindFail(code, message);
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
   public static class UnbindCallbackDefault implements UnbindCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void unBindSuccess() throws RemoteException {
      }

      @Override
      public void unBindFail(int code, String message) throws RemoteException {
      }
   }
}
