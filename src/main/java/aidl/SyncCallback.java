package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the LAN catch-up from a peer scale (syncTrainedDataFromTargetDevice): onStart when
 * the request is sent, onProgress(received so far, total) per batch, onFinish at END, onFailure
 * with a message when the connection fails. Same generated shape as the IOn* callbacks;
 * transaction codes follow the order onStart=1, onProgress=2, onFinish=3, onFailure=4.
 */
public interface SyncCallback extends IInterface {
   void onFailure(String msg) throws RemoteException;

   void onFinish() throws RemoteException;

   void onProgress(int recordCount, int totalCount) throws RemoteException;

   void onStart() throws RemoteException;

   public abstract static class SyncCallbackStub extends Binder implements SyncCallback {
      public static final String DESCRIPTOR = "com.minevo.wmaidl.SyncCallback";
      public static final int TRANSACTION_onStart = 1;
      public static final int TRANSACTION_onProgress = 2;
      public static final int TRANSACTION_onFinish = 3;
      public static final int TRANSACTION_onFailure = 4;

      public SyncCallbackStub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static SyncCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return localInterface instanceof SyncCallback ? (SyncCallback) localInterface : new SyncCallbackProxy(binder);
         }
      }

      public static SyncCallback getDefaultImpl() {
         return SyncCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(SyncCallback impl) {
         if (SyncCallbackProxy.sDefaultImpl == null) {
            if (impl != null) {
               SyncCallbackProxy.sDefaultImpl = impl;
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
         if (code == 1598968902) {
            reply.writeString(DESCRIPTOR);
            return true;
         }
         if (code < TRANSACTION_onStart || code > TRANSACTION_onFailure) {
            return super.onTransact(code, data, reply, flags);
         }
         data.enforceInterface(DESCRIPTOR);
         if (code == TRANSACTION_onStart) {
            this.onStart();
         } else if (code == TRANSACTION_onProgress) {
            this.onProgress(data.readInt(), data.readInt());
         } else if (code == TRANSACTION_onFinish) {
            this.onFinish();
         } else {
            this.onFailure(data.readString());
         }
         reply.writeNoException();
         return true;
      }

      public static class SyncCallbackProxy implements SyncCallback {
         public static SyncCallback sDefaultImpl;
         public IBinder mRemote;

         public SyncCallbackProxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         private boolean call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
               if (!this.mRemote.transact(code, data, reply, 0) && getDefaultImpl() != null) {
                  return false;
               }
               reply.readException();
               return true;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         private Parcel obtain() {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            return data;
         }

         @Override
         public void onFailure(String msg) throws RemoteException {
            Parcel data = obtain();
            data.writeString(msg);
            if (!call(TRANSACTION_onFailure, data)) {
               getDefaultImpl().onFailure(msg);
            }
         }

         @Override
         public void onFinish() throws RemoteException {
            if (!call(TRANSACTION_onFinish, obtain())) {
               getDefaultImpl().onFinish();
            }
         }

         @Override
         public void onProgress(int recordCount, int totalCount) throws RemoteException {
            Parcel data = obtain();
            data.writeInt(recordCount);
            data.writeInt(totalCount);
            if (!call(TRANSACTION_onProgress, data)) {
               getDefaultImpl().onProgress(recordCount, totalCount);
            }
         }

         @Override
         public void onStart() throws RemoteException {
            if (!call(TRANSACTION_onStart, obtain())) {
               getDefaultImpl().onStart();
            }
         }
      }
   }
}
