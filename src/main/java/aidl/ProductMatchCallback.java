/*
 * Binder callback that reports the result of matching products. onSuccess sends an int code and a
 * list of ProductMatch objects, and onFailure sends only an int code. A sender gets a proxy
 * through asInterface. Each proxy method writes the interface token and its arguments into a
 * Parcel, sends code 1 or 2, then checks the reply for an exception. The receiver extends
 * ProductMatchCallbackStub, whose onTransact reads the arguments in the same order and calls the
 * subclass. The static fallback set through setDefaultImpl is shared by all proxies in the
 * process.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.minevo.wmpos.bean.ProductMatch;
import java.util.List;

/**
 * Result of matching product thumbnails: the matched products, or a failure code.
 */
public interface ProductMatchCallback extends IInterface {
   void onSuccess(int code, List<ProductMatch> productList) throws RemoteException;

   void onFailure(int code) throws RemoteException;

   public abstract static class ProductMatchCallbackStub extends Binder implements ProductMatchCallback {
      /**
       * Must equal the peer's descriptor, or enforceInterface rejects each incoming call.
       */
      public static final String DESCRIPTOR = "com.minevo.wmaidl.ProductMatchCallback";
      /**
       * These numbers are part of the contract with the peer. Renumbering them on one side only
       * sends onSuccess calls to onFailure and the other way round.
       */
      public static final int TRANSACTION_onSuccess = 1;
      public static final int TRANSACTION_onFailure = 2;

      public ProductMatchCallbackStub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns the local object for an in-process binder, or a proxy otherwise. Null stays null.
       */
      public static ProductMatchCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof ProductMatchCallback) {
            return (ProductMatchCallback) localInterface;
         }
         return new ProductMatchCallback.ProductMatchCallbackStub.ProductMatchCallbackProxy(binder);
      }

      public static ProductMatchCallback getDefaultImpl() {
         return ProductMatchCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(ProductMatchCallback impl) {
         if (ProductMatchCallbackProxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if (impl != null) {
            ProductMatchCallbackProxy.sDefaultImpl = impl;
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
               // Reads must follow the proxy's write order, the int code first and then the typed
               // list. Any other order misparses the parcel.
               int _arg0 = data.readInt();
               // A null list written by the proxy arrives here as null, not as an empty list.
               List<ProductMatch> _arg1 = data.createTypedArrayList(ProductMatch.CREATOR);
               this.onSuccess(_arg0, _arg1);
               // Marks the reply as exception-free, so the proxy's readException returns normally.
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_onFailure: {
               data.enforceInterface(DESCRIPTOR);
               int _arg0 = data.readInt();
               this.onFailure(_arg0);
               reply.writeNoException();
               return true;
            }
            default:
               // Codes not handled here go to Binder's base onTransact. On the proxy side a false
               // result from transact triggers the default implementation, if one is set.
               return super.onTransact(code, data, reply, flags);
         }
      }

      public static class ProductMatchCallbackProxy implements ProductMatchCallback {
         /**
          * Static, so one default serves every proxy of this interface in the process. It is
          * written only through setDefaultImpl.
          */
         public static ProductMatchCallback sDefaultImpl;
         /**
          * The remote binder that calls go to. asBinder returns it, so the proxy can be passed on
          * as the same remote object.
          */
         public IBinder mRemote;

         public ProductMatchCallbackProxy(IBinder remote) {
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
         public void onSuccess(int code, List<ProductMatch> productList) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               data.writeTypedList(productList);
               // Flags 0 makes this a blocking two-way call. The default runs here, in this
               // process, only when the remote did not handle code 1.
               if (!this.mRemote.transact(TRANSACTION_onSuccess, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onSuccess(code, productList);
                  return;
               }
               reply.readException();
            } finally {
               // Recycled in finally so the pooled parcels are released even when the call throws.
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onFailure(int code) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               // Same fallback rule as onSuccess, applied to code 2 with only the int code.
               if (!this.mRemote.transact(TRANSACTION_onFailure, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onFailure(code);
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
   public static class ProductMatchCallbackDefault implements ProductMatchCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onSuccess(int code, List<ProductMatch> productList) throws RemoteException {
      }

      @Override
      public void onFailure(int code) throws RemoteException {
      }
   }
}
