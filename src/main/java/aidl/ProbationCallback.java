/*
 * Carries a probation outcome over Binder: a result with an int code and a string message, or a
 * timeout with an int code and a long time. asInterface returns the same-process stub directly or
 * wraps a remote binder in a proxy. The proxy parcels the interface token and arguments and calls
 * transact. The stub's onTransact checks the token, reads the values back in the same order and
 * calls the subclass. The descriptor and transaction codes appear here as literals as well as
 * constants, so every copy must match for calls to reach the right method.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProbationCallback extends IInterface {
   void onProbationResult(int code, String message) throws RemoteException;

   void onProbationTimeout(int code, long time) throws RemoteException;

   public abstract static class ProbationCallbackStub extends Binder implements ProbationCallback {
      public static final String DESCRIPTOR = "com.minevo.wmaidl.IOnProbationCallback";
      /**
       * Result is code 2 and timeout is code 1. The literals 1 and 2 in onTransact and in the
       * proxy methods equal these constants, and changing a constant does not change those
       * literals.
       */
      public static final int TRANSACTION_onProbationResult = 2;
      public static final int TRANSACTION_onProbationTimeout = 1;

      public ProbationCallbackStub() {
         // This literal must equal DESCRIPTOR, or queryLocalInterface will not find this stub and
         // same-process callers get a proxy instead.
         this.attachInterface(this, "com.minevo.wmaidl.IOnProbationCallback");
      }

      public static ProbationCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.minevo.wmaidl.IOnProbationCallback");
            // A local stub is returned directly. Anything else is wrapped in a new proxy around
            // the same binder.
            return (ProbationCallback)(localInterface != null && localInterface instanceof ProbationCallback ? (ProbationCallback)localInterface : new ProbationCallback.ProbationCallbackStub.ProbationCallbackProxy(binder));
         }
      }

      public static ProbationCallback getDefaultImpl() {
         return ProbationCallback.ProbationCallbackStub.ProbationCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(ProbationCallback impl) {
         // Only the first non-null implementation is kept. A null argument while unset returns
         // false, and a second call throws even with null.
         if (ProbationCallback.ProbationCallbackStub.ProbationCallbackProxy.sDefaultImpl == null) {
            if (impl != null) {
               ProbationCallback.ProbationCallbackStub.ProbationCallbackProxy.sDefaultImpl = impl;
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
         // Code 1 routes to onProbationTimeout and code 2 routes to onProbationResult, matching
         // the literals each proxy method passes to transact.
         if (code != 1) {
            if (code != 2) {
               // 1598968902 is the interface query transaction: reply with the descriptor
               if (code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString("com.minevo.wmaidl.IOnProbationCallback");
                  return true;
               }
            } else {
               data.enforceInterface("com.minevo.wmaidl.IOnProbationCallback");
               // The int is read before the string, the order the proxy's onProbationResult writes
               // them.
               this.onProbationResult(data.readInt(), data.readString());
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("com.minevo.wmaidl.IOnProbationCallback");
            // readLong must pair with the proxy's writeLong. Reading the time as an int would
            // misread the parcel.
            this.onProbationTimeout(data.readInt(), data.readLong());
            reply.writeNoException();
            return true;
         }
      }

      public static class ProbationCallbackProxy implements ProbationCallback {
         /**
          * This static fallback is shared by all proxies of this interface.
          */
         public static ProbationCallback sDefaultImpl;
         public IBinder mRemote;

         public ProbationCallbackProxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.minevo.wmaidl.IOnProbationCallback";
         }

         @Override
         public void onProbationResult(int code, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.minevo.wmaidl.IOnProbationCallback");
               data.writeInt(code);
               data.writeString(message);
               // Flags 0 waits for the reply. The fallback is used only if the remote returns
               // false and one has been set. Otherwise readException rethrows any remote
               // exception.
               if (!this.mRemote.transact(2, data, reply, 0) && ProbationCallback.ProbationCallbackStub.getDefaultImpl() != null) {
                  ProbationCallback.ProbationCallbackStub.getDefaultImpl().onProbationResult(code, message);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void onProbationTimeout(int code, long time) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.minevo.wmaidl.IOnProbationCallback");
               data.writeInt(code);
               data.writeLong(time);
               // The same fallback rule applies here with code 1, passing the code and the long
               // time unchanged.
               if (!this.mRemote.transact(1, data, reply, 0) && ProbationCallback.ProbationCallbackStub.getDefaultImpl() != null) {
                  ProbationCallback.ProbationCallbackStub.getDefaultImpl().onProbationTimeout(code, time);
                  return;
               }

               reply.readException();
            } finally {
               // The finally block recycles both parcels on every exit, including the fallback
               // return and thrown exceptions.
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
   public static class ProbationCallbackDefault implements ProbationCallback {
      @Override
      public void onProbationTimeout(int code, long time) throws RemoteException {
      }

      @Override
      public void onProbationResult(int code, String message) throws RemoteException {
      }

      @Override
      public IBinder asBinder() {
         return null;
      }
   }
}
