/*
 * Binder callback that carries a list of ImageProductBean objects from one process to another. The
 * receiving process subclasses ProductImageCallbackStub and implements onSuccess. The sending
 * process wraps the IBinder it received with asInterface and calls onSuccess on the result. The
 * proxy writes the list into a Parcel and sends transaction code 1, and the stub's onTransact
 * reads the list back with the bean's CREATOR. One static default implementation, settable once,
 * is shared by every proxy and runs only when the remote leaves the call unhandled.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.minevo.wmpos.bean.ImageProductBean;
import java.util.List;

/**
 * The products given, each with the path of the copied image that best matches its name.
 */
public interface ProductImageCallback extends IInterface {
   void onSuccess(List<ImageProductBean> imageProductList) throws RemoteException;

   public abstract static class ProductImageCallbackStub extends Binder implements ProductImageCallback {
      /**
       * Both sides must share this descriptor. It is attached in the constructor, written by the
       * proxy as the interface token and checked by enforceInterface, so a mismatch makes every
       * call fail.
       */
      public static final String DESCRIPTOR = "com.minevo.wmaidl.ProductImageCallback";
      public static final int TRANSACTION_onSuccess = 1;

      public ProductImageCallbackStub() {
         // attachInterface makes queryLocalInterface return this object for the descriptor, which
         // is how asInterface skips the proxy in the same process.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns the local object for an in-process binder, or a proxy otherwise. Null stays null.
       */
      public static ProductImageCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof ProductImageCallback) {
            return (ProductImageCallback) localInterface;
         }
         return new ProductImageCallback.ProductImageCallbackStub.ProductImageCallbackProxy(binder);
      }

      public static ProductImageCallback getDefaultImpl() {
         return ProductImageCallbackProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(ProductImageCallback impl) {
         // Once a default is stored, any further call throws, including one passing null.
         if (ProductImageCallbackProxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if (impl != null) {
            ProductImageCallbackProxy.sDefaultImpl = impl;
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
               // This read mirrors the proxy's writeTypedList, so if the proxy sent a null list,
               // onSuccess receives null rather than an empty list.
               List<ImageProductBean> _arg0 = data.createTypedArrayList(ImageProductBean.CREATOR);
               this.onSuccess(_arg0);
               reply.writeNoException();
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      public static class ProductImageCallbackProxy implements ProductImageCallback {
         public static ProductImageCallback sDefaultImpl;
         public IBinder mRemote;

         public ProductImageCallbackProxy(IBinder remote) {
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
         public void onSuccess(List<ImageProductBean> imageProductList) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeTypedList(imageProductList);
               // The default runs only when transact returns false, meaning the remote did not
               // handle the code. It then runs in this process with the original list, and no
               // reply is read.
               if (!this.mRemote.transact(TRANSACTION_onSuccess, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().onSuccess(imageProductList);
                  return;
               }
               reply.readException();
            } finally {
               // Both parcels go back to the pool even if transact or readException throws, so
               // neither may be used afterwards.
               reply.recycle();
               data.recycle();
            }
         }
      }
   }

   /**
    * No-op implementation whose asBinder is null, so it cannot be sent across processes.
    */
   public static class ProductImageCallbackDefault implements ProductImageCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onSuccess(List<ImageProductBean> imageProductList) throws RemoteException {
      }
   }
}
