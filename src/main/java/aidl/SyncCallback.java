/*
 * Binder callback that reports a sync's progress through four events: onStart, onProgress with a
 * record count and a total, onFinish, and onFailure with a message. A sender gets a proxy through
 * asInterface, and each proxy method sends one of codes 1 to 4. Each code goes through a blocking
 * two-way transact, so calls made one after another on a thread reach the receiver in that order.
 * The receiver extends SyncCallbackStub, whose onTransact checks the interface token, reads any
 * arguments and calls the matching method. A static default implementation, set at most once,
 * handles codes the remote leaves unhandled.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Progress of a learned-data sync from another scale on the LAN: start, records received of the total, finish or failure.
 */
public interface SyncCallback extends IInterface {
   void onStart() throws RemoteException;

   void onProgress(int recordCount, int totalCount) throws RemoteException;

   void onFinish() throws RemoteException;

   void onFailure(String message) throws RemoteException;

   public abstract static class SyncCallbackStub extends Binder implements SyncCallback {
      /**
       * Must equal the peer's descriptor, since enforceInterface compares the incoming token
       * against it for every call.
       */
      public static final String DESCRIPTOR = "com.minevo.wmaidl.SyncCallback";
      /**
       * The numbers 1 to 4 must match the peer. Shifting one on a single side routes, for example,
       * onProgress calls to onFinish.
       */
      public static final int TRANSACTION_onStart = 1;
      public static final int TRANSACTION_onProgress = 2;
      public static final int TRANSACTION_onFinish = 3;
      public static final int TRANSACTION_onFailure = 4;

      public SyncCallbackStub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns the local object for an in-process binder, or a proxy otherwise. Null stays null.
       */
      public static SyncCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof SyncCallback) {
            return (SyncCallback) localInterface;
         }
         return new SyncCallback.SyncCallbackStub.SyncCallbackProxy(binder);
      }

      public static SyncCallback getDefaultImpl() {
         return SyncCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(SyncCallback impl) {
         // Once a default is stored, every later call throws. Passing null returns false and
         // stores nothing.
         if (SyncCallbackProxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if (impl != null) {
            SyncCallbackProxy.sDefaultImpl = impl;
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
            case TRANSACTION_onStart: {
               // onStart and onFinish carry no arguments, so the token check is the only read
               // before the call.
               data.enforceInterface(DESCRIPTOR);
               this.onStart();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_onProgress: {
               data.enforceInterface(DESCRIPTOR);
               // recordCount is read first and totalCount second, as the proxy writes them. Both
               // are ints, so a swapped order would not fail but would report, for example, 100 of
               // 40 instead of 40 of 100.
               int _arg0 = data.readInt();
               int _arg1 = data.readInt();
               this.onProgress(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_onFinish: {
               data.enforceInterface(DESCRIPTOR);
               this.onFinish();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_onFailure: {
               data.enforceInterface(DESCRIPTOR);
               // The message may arrive as null if the proxy was given null.
               String _arg0 = data.readString();
               this.onFailure(_arg0);
               reply.writeNoException();
               return true;
            }
            default:
               // Unknown codes fall through to Binder's base handling. A false result there lets
               // the proxy use its default implementation.
               return super.onTransact(code, data, reply, flags);
         }
      }

      public static class SyncCallbackProxy implements SyncCallback {
         /**
          * Static, so one default covers every SyncCallback proxy in the process.
          */
         public static SyncCallback sDefaultImpl;
         /**
          * Every proxy method sends its calls to this remote binder, and asBinder returns it.
          */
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

         @Override
         public void onStart() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Flags 0 blocks until the remote returns. The default runs in this process only
               // when transact returns false, and in that case no reply is read.
               if (!this.mRemote.transact(TRANSACTION_onStart, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onStart();
                  return;
               }
               // Turns an exception recorded in the reply by the remote into one thrown here.
               reply.readException();
            } finally {
               // The finally block recycles both parcels even on failure, so they must not be used
               // after the call.
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onProgress(int recordCount, int totalCount) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // These writes must stay in the same order as the two readInt calls in onTransact.
               data.writeInt(recordCount);
               data.writeInt(totalCount);
               if (!this.mRemote.transact(TRANSACTION_onProgress, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onProgress(recordCount, totalCount);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onFinish() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Same fallback rule as onStart, applied to code 3.
               if (!this.mRemote.transact(TRANSACTION_onFinish, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onFinish();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onFailure(String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A null message is written and delivered as null.
               data.writeString(message);
               if (!this.mRemote.transact(TRANSACTION_onFailure, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onFailure(message);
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
   public static class SyncCallbackDefault implements SyncCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onStart() throws RemoteException {
      }

      @Override
      public void onProgress(int recordCount, int totalCount) throws RemoteException {
      }

      @Override
      public void onFinish() throws RemoteException {
      }

      @Override
      public void onFailure(String message) throws RemoteException {
      }
   }
}
