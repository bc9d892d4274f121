/*
 * Defines the recognition service's binder contract and both ends of it over Parcels.
 * Stub.asInterface turns an IBinder into the in-process Stub subclass or a Proxy. Each Proxy
 * method writes the token and its arguments in a fixed order, makes a blocking transact under its
 * TRANSACTION_ code, then reads the exception slot and any result. Stub.onTransact switches on
 * that code, checks the token, reads the arguments in the same order, calls the abstract method
 * and writes no-exception followed by the result. Callbacks cross as binders and are rewrapped by
 * their own asInterface. Proxy.sDefaultImpl, settable once, answers calls the remote reports as
 * unhandled.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.minevo.wmpos.bean.DetectResult;
import com.minevo.wmpos.bean.ImageBean;
import com.minevo.wmpos.bean.ImageProductBean;
import com.minevo.wmpos.bean.ProductMatch;
import com.minevo.wmpos.bean.ProductStatusWithChange;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.bean.ScaleSetting;
import java.util.List;

/**
 * The recognition service's binder interface; the transaction codes follow the service's order of methods.
 */
public interface IWmAidlInterface extends IInterface {
   void openSettingPage() throws RemoteException;

   void openCropPage() throws RemoteException;

   /**
    * On the wire this is two strings, then the callback's binder, or a null binder when callback
    * is null. The serving side rebuilds the callback with UnbindCallback's asInterface, so a null
    * binder reaches the implementation as a null callback.
    */
   void unBindPos(String companyCode, String snCode, UnbindCallback callback) throws RemoteException;

   /**
    * The array is written in one piece, length first. A null array travels as length -1 and comes
    * back from createStringArray as null, not as an empty array.
    */
   void updateDetectData(String[] plus, OperationCallback callback) throws RemoteException;

   /**
    * This and the other boolean results travel as an int, 1 for true and 0 for false. The reader
    * treats any non-zero value as true.
    */
   boolean verifySignature() throws RemoteException;

   void exportData(OperationCallback callback) throws RemoteException;

   /**
    * isCover is written as an int ahead of the callback binder. The serving side decodes it with
    * readInt() != 0 in that same position.
    */
   void importData(boolean isCover, OperationCallback callback) throws RemoteException;

   void probation(ProbationCallback callback) throws RemoteException;

   void cancelImageLearn() throws RemoteException;

   void openCameraCropPage() throws RemoteException;

   void clearTrainedData() throws RemoteException;

   void downloadFeatureBySn(String sn, FeatureDownloadCallback callback) throws RemoteException;

   void registerPos(RegisterCallback callback) throws RemoteException;

   void thumbnailsAutoMatch(List<ProductMatch> productList, ProductMatchCallback callback) throws RemoteException;

   boolean isUpdate() throws RemoteException;

   void copyProductImage(OperationCallback callback) throws RemoteException;

   /**
    * The three strings are written in declaration order and the callback last. All three share the
    * String type, so swapping two on one side still transmits without error but hands each value
    * to the wrong parameter.
    */
   void initPos(String base, String device, String tuyaCode, BindCallback callback) throws RemoteException;

   void preLearning(List<ProductMatch> productList, PreLearningCallback callback) throws RemoteException;

   /**
    * timeout crosses as a 64-bit long between sn and the callback. Reading it with readInt on
    * either side would misalign the callback binder read after it.
    */
   void checkSnCodeVerification(String sn, long timeout, SnStateCallback callback) throws RemoteException;

   void startServer() throws RemoteException;

   void stopServer() throws RemoteException;

   void copyProductImages(List<ImageProductBean> imageProductList, ProductImageCallback callback) throws RemoteException;

   /**
    * init, initWithCallback and initWithCameraStatus share the same first three wire fields: a 0/1
    * int, an int and a float. The int result is written after the no-exception marker.
    */
   int init(boolean isDebug, int runModel, float pelroRexMinScore) throws RemoteException;

   int initWithCallback(boolean isDebug, int runModel, float pelroRexMinScore, OperationCallback callback) throws RemoteException;

   int initWithCameraStatus(boolean isDebug, int runModel, float pelroRexMinScore, boolean cameraEnable, OperationCallback callback) throws RemoteException;

   void setCameraId(int pelroRexCameraId) throws RemoteException;

   /**
    * A null array crosses as a negative length and is rebuilt as null by createIntArray, so
    * callers get null rather than an empty array.
    */
   int[] getMissingPermissionCodes() throws RemoteException;

   boolean getScaleSetting() throws RemoteException;

   /**
    * setting acts as an out parameter. None of its fields are sent, the service fills a fresh
    * ScaleSetting, and the proxy copies the returned state into the caller's object with
    * readFromParcel.
    */
   boolean getScaleSettingWithRefParam(ScaleSetting setting) throws RemoteException;

   int saveScaleSetting(ScaleSetting scaleSetting) throws RemoteException;

   /**
    * A null result is carried as a 0 presence flag instead of an object, and the caller receives
    * null.
    */
   ScaleBitmap getScaleBitmap(boolean isCrop) throws RemoteException;

   ScaleBitmap getLocalImageBitmap(String path) throws RemoteException;

   String getLocalImagePath(String plu) throws RemoteException;

   DetectResult autoDetect() throws RemoteException;

   /**
    * scaleBitmap is sent behind a 1/0 presence flag, so null is accepted on the way in. The
    * DetectResult comes back the same way.
    */
   DetectResult detectImage(ScaleBitmap scaleBitmap) throws RemoteException;

   void setNoRecommend(String plu) throws RemoteException;

   void setFeedBack(String id, String plu, String name, boolean hasNoProduct) throws RemoteException;

   void openSettingPage2() throws RemoteException;

   void downloadDatabaseFromServer(String apk, OperationCallback callback) throws RemoteException;

   void uploadDatabaseToServer(String apk, OperationCallback callback) throws RemoteException;

   void syncTrainedDataFromTargetDevice(String ip, String timestamp, SyncCallback callback) throws RemoteException;

   /**
    * A null list from the service arrives as null rather than empty, because the string-list read
    * and write keep the -1 length used for null.
    */
   List<String> getAllCommunicableDevicesIpAddress() throws RemoteException;

   List<ProductStatusWithChange> getAllLearnedProducts() throws RemoteException;

   void updateLearningData() throws RemoteException;

   int updateProductFeatures(List<String> productIdList) throws RemoteException;

   int changeCommodityStatus(List<ProductStatusWithChange> productList) throws RemoteException;

   /**
    * imageLearnSync and imageLearn have identical wire forms: page, pageSize, the typed list, then
    * delete as an int. Only their transaction codes, 47 and 48, tell them apart.
    */
   void imageLearnSync(int page, int pageSize, List<ImageBean> imageDatas, boolean delete) throws RemoteException;

   void imageLearn(int page, int pageSize, List<ImageBean> imageDatas, boolean delete) throws RemoteException;

   public abstract static class Stub extends Binder implements IWmAidlInterface {
      /**
       * Written first into every request and checked by enforceInterface. Both ends must use this
       * exact string, or every call except the interface query fails.
       */
      public static final String DESCRIPTOR = "com.minevo.wmaidl.IWmAidlInterface";
      /**
       * Codes start at 1 and follow the declaration order of the methods. Both processes must
       * agree on every number, because renumbering any of them on one side only sends calls, with
       * their parcels, to the wrong method.
       */
      public static final int TRANSACTION_openSettingPage = 1;
      public static final int TRANSACTION_openCropPage = 2;
      public static final int TRANSACTION_unBindPos = 3;
      public static final int TRANSACTION_updateDetectData = 4;
      public static final int TRANSACTION_verifySignature = 5;
      public static final int TRANSACTION_exportData = 6;
      public static final int TRANSACTION_importData = 7;
      public static final int TRANSACTION_probation = 8;
      public static final int TRANSACTION_cancelImageLearn = 9;
      public static final int TRANSACTION_openCameraCropPage = 10;
      public static final int TRANSACTION_clearTrainedData = 11;
      public static final int TRANSACTION_downloadFeatureBySn = 12;
      public static final int TRANSACTION_registerPos = 13;
      public static final int TRANSACTION_thumbnailsAutoMatch = 14;
      public static final int TRANSACTION_isUpdate = 15;
      public static final int TRANSACTION_copyProductImage = 16;
      public static final int TRANSACTION_initPos = 17;
      public static final int TRANSACTION_preLearning = 18;
      public static final int TRANSACTION_checkSnCodeVerification = 19;
      public static final int TRANSACTION_startServer = 20;
      public static final int TRANSACTION_stopServer = 21;
      public static final int TRANSACTION_copyProductImages = 22;
      public static final int TRANSACTION_init = 23;
      public static final int TRANSACTION_initWithCallback = 24;
      public static final int TRANSACTION_initWithCameraStatus = 25;
      public static final int TRANSACTION_setCameraId = 26;
      public static final int TRANSACTION_getMissingPermissionCodes = 27;
      public static final int TRANSACTION_getScaleSetting = 28;
      public static final int TRANSACTION_getScaleSettingWithRefParam = 29;
      public static final int TRANSACTION_saveScaleSetting = 30;
      public static final int TRANSACTION_getScaleBitmap = 31;
      public static final int TRANSACTION_getLocalImageBitmap = 32;
      public static final int TRANSACTION_getLocalImagePath = 33;
      public static final int TRANSACTION_autoDetect = 34;
      public static final int TRANSACTION_detectImage = 35;
      public static final int TRANSACTION_setNoRecommend = 36;
      public static final int TRANSACTION_setFeedBack = 37;
      public static final int TRANSACTION_openSettingPage2 = 38;
      public static final int TRANSACTION_downloadDatabaseFromServer = 39;
      public static final int TRANSACTION_uploadDatabaseToServer = 40;
      public static final int TRANSACTION_syncTrainedDataFromTargetDevice = 41;
      public static final int TRANSACTION_getAllCommunicableDevicesIpAddress = 42;
      public static final int TRANSACTION_getAllLearnedProducts = 43;
      public static final int TRANSACTION_updateLearningData = 44;
      public static final int TRANSACTION_updateProductFeatures = 45;
      public static final int TRANSACTION_changeCommodityStatus = 46;
      public static final int TRANSACTION_imageLearnSync = 47;
      /**
       * 48 is the highest code. onTransact passes anything not listed, including codes above 48,
       * to Binder.onTransact.
       */
      public static final int TRANSACTION_imageLearn = 48;

      public Stub() {
         // Registers this object under DESCRIPTOR so that queryLocalInterface on the same binder
         // returns it. This is what lets asInterface skip the Proxy for in-process callers.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns the local object for an in-process binder, or a proxy otherwise. Null stays null.
       */
      public static IWmAidlInterface asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         // Non-null only for a binder in this process that registered this DESCRIPTOR. A remote
         // binder yields null here and falls through to a new Proxy.
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof IWmAidlInterface) {
            return (IWmAidlInterface) localInterface;
         }
         // Each call builds a new Proxy around the same binder. A Proxy keeps no per-instance
         // state beyond mRemote, so duplicates behave alike.
         return new IWmAidlInterface.Stub.Proxy(binder);
      }

      public static IWmAidlInterface getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * Throws as soon as any default is present, even if impl is null. Passing null before a
       * default is set returns false and leaves the fallback unset.
       */
      public static boolean setDefaultImpl(IWmAidlInterface impl) {
         if (Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if (impl != null) {
            Proxy.sDefaultImpl = impl;
            return true;
         }
         return false;
      }

      @Override
      public IBinder asBinder() {
         // The Stub is its own binder, so handing it to another process sends this very object.
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // A Parcel has no field names, so each case must read fields in exactly the order the
         // matching Proxy method wrote them. One read out of order shifts every read after it.
         switch (code) {
            case INTERFACE_TRANSACTION:
               // Answers the framework's interface query with DESCRIPTOR. Unlike the other cases,
               // it reads no interface token first.
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_openSettingPage: {
               // enforceInterface consumes the token the proxy wrote first and throws on a
               // mismatch, so the method is not called for a request stamped for another
               // interface.
               data.enforceInterface(DESCRIPTOR);
               this.openSettingPage();
               // Marks the reply as successful. The proxy's readException consumes this marker
               // before reading any result.
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_openCropPage: {
               data.enforceInterface(DESCRIPTOR);
               this.openCropPage();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_unBindPos: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               String _arg1 = data.readString();
               // A null binder from the caller gives a null callback here, since asInterface
               // returns null for null.
               UnbindCallback _arg2 = UnbindCallback.UnbindCallbackStub.asInterface(data.readStrongBinder());
               this.unBindPos(_arg0, _arg1, _arg2);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_updateDetectData: {
               data.enforceInterface(DESCRIPTOR);
               // createStringArray returns null when the proxy wrote a null array.
               String[] _arg0 = data.createStringArray();
               OperationCallback _arg1 = OperationCallback.OperationCallbackStub.asInterface(data.readStrongBinder());
               this.updateDetectData(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_verifySignature: {
               data.enforceInterface(DESCRIPTOR);
               // The result is written after the no-exception marker. This matches the proxy,
               // which calls readException before readInt.
               boolean _result = this.verifySignature();
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_exportData: {
               data.enforceInterface(DESCRIPTOR);
               OperationCallback _arg0 = OperationCallback.OperationCallbackStub.asInterface(data.readStrongBinder());
               this.exportData(_arg0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_importData: {
               data.enforceInterface(DESCRIPTOR);
               // The boolean arrived as an int. Any non-zero value, not only 1, is read as true.
               boolean _arg0 = data.readInt() != 0;
               OperationCallback _arg1 = OperationCallback.OperationCallbackStub.asInterface(data.readStrongBinder());
               this.importData(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_probation: {
               data.enforceInterface(DESCRIPTOR);
               ProbationCallback _arg0 = ProbationCallback.ProbationCallbackStub.asInterface(data.readStrongBinder());
               this.probation(_arg0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_cancelImageLearn: {
               data.enforceInterface(DESCRIPTOR);
               this.cancelImageLearn();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_openCameraCropPage: {
               data.enforceInterface(DESCRIPTOR);
               this.openCameraCropPage();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_clearTrainedData: {
               data.enforceInterface(DESCRIPTOR);
               this.clearTrainedData();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_downloadFeatureBySn: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               // Rebuilds the callback from its binder. A binder from another process becomes a
               // FeatureDownloadCallback proxy, so calls on it go back to the caller's process.
               FeatureDownloadCallback _arg1 = FeatureDownloadCallback.FeatureDownloadCallbackStub.asInterface(data.readStrongBinder());
               this.downloadFeatureBySn(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_registerPos: {
               data.enforceInterface(DESCRIPTOR);
               RegisterCallback _arg0 = RegisterCallback.RegisterCallbackStub.asInterface(data.readStrongBinder());
               this.registerPos(_arg0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_thumbnailsAutoMatch: {
               data.enforceInterface(DESCRIPTOR);
               // Rebuilds the list element by element with ProductMatch.CREATOR, following the
               // layout that writeTypedList produced on the proxy side.
               List<ProductMatch> _arg0 = data.createTypedArrayList(ProductMatch.CREATOR);
               ProductMatchCallback _arg1 = ProductMatchCallback.ProductMatchCallbackStub.asInterface(data.readStrongBinder());
               this.thumbnailsAutoMatch(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_isUpdate: {
               data.enforceInterface(DESCRIPTOR);
               boolean _result = this.isUpdate();
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_copyProductImage: {
               data.enforceInterface(DESCRIPTOR);
               OperationCallback _arg0 = OperationCallback.OperationCallbackStub.asInterface(data.readStrongBinder());
               this.copyProductImage(_arg0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_initPos: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               String _arg1 = data.readString();
               String _arg2 = data.readString();
               // The callback is the fourth field. The three strings before it are read in the
               // order base, device, tuyaCode.
               BindCallback _arg3 = BindCallback.BindCallbackStub.asInterface(data.readStrongBinder());
               this.initPos(_arg0, _arg1, _arg2, _arg3);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_preLearning: {
               data.enforceInterface(DESCRIPTOR);
               List<ProductMatch> _arg0 = data.createTypedArrayList(ProductMatch.CREATOR);
               PreLearningCallback _arg1 = PreLearningCallback.PreLearningCallbackStub.asInterface(data.readStrongBinder());
               this.preLearning(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_checkSnCodeVerification: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               // Read as a long to match writeLong. Reading an int here would consume only part of
               // the field and misplace the callback binder that follows.
               long _arg1 = data.readLong();
               SnStateCallback _arg2 = SnStateCallback.SnStateCallbackStub.asInterface(data.readStrongBinder());
               this.checkSnCodeVerification(_arg0, _arg1, _arg2);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_startServer: {
               data.enforceInterface(DESCRIPTOR);
               this.startServer();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_stopServer: {
               data.enforceInterface(DESCRIPTOR);
               this.stopServer();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_copyProductImages: {
               data.enforceInterface(DESCRIPTOR);
               List<ImageProductBean> _arg0 = data.createTypedArrayList(ImageProductBean.CREATOR);
               ProductImageCallback _arg1 = ProductImageCallback.ProductImageCallbackStub.asInterface(data.readStrongBinder());
               this.copyProductImages(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_init: {
               data.enforceInterface(DESCRIPTOR);
               boolean _arg0 = data.readInt() != 0;
               int _arg1 = data.readInt();
               float _arg2 = data.readFloat();
               // The three init variants read the same leading fields: the debug flag as an int,
               // runModel as an int and the score as a float.
               int _result = this.init(_arg0, _arg1, _arg2);
               reply.writeNoException();
               // The int result follows the no-exception marker, and the proxy reads it in that
               // order.
               reply.writeInt(_result);
               return true;
            }
            case TRANSACTION_initWithCallback: {
               data.enforceInterface(DESCRIPTOR);
               boolean _arg0 = data.readInt() != 0;
               int _arg1 = data.readInt();
               float _arg2 = data.readFloat();
               OperationCallback _arg3 = OperationCallback.OperationCallbackStub.asInterface(data.readStrongBinder());
               int _result = this.initWithCallback(_arg0, _arg1, _arg2, _arg3);
               reply.writeNoException();
               reply.writeInt(_result);
               return true;
            }
            case TRANSACTION_initWithCameraStatus: {
               data.enforceInterface(DESCRIPTOR);
               boolean _arg0 = data.readInt() != 0;
               int _arg1 = data.readInt();
               float _arg2 = data.readFloat();
               // cameraEnable sits between the score and the callback, so this layout has one more
               // int than initWithCallback. Each code must stay paired with its own layout.
               boolean _arg3 = data.readInt() != 0;
               OperationCallback _arg4 = OperationCallback.OperationCallbackStub.asInterface(data.readStrongBinder());
               int _result = this.initWithCameraStatus(_arg0, _arg1, _arg2, _arg3, _arg4);
               reply.writeNoException();
               reply.writeInt(_result);
               return true;
            }
            case TRANSACTION_setCameraId: {
               data.enforceInterface(DESCRIPTOR);
               int _arg0 = data.readInt();
               this.setCameraId(_arg0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_getMissingPermissionCodes: {
               data.enforceInterface(DESCRIPTOR);
               int[] _result = this.getMissingPermissionCodes();
               reply.writeNoException();
               // writeIntArray writes the length before the elements, and a negative length for a
               // null array.
               reply.writeIntArray(_result);
               return true;
            }
            case TRANSACTION_getScaleSetting: {
               data.enforceInterface(DESCRIPTOR);
               boolean _result = this.getScaleSetting();
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_getScaleSettingWithRefParam: {
               data.enforceInterface(DESCRIPTOR);
               // Nothing was sent for the out parameter, so the service gets a fresh ScaleSetting
               // to fill. Its state is sent back after the boolean result.
               ScaleSetting _arg0 = new ScaleSetting();
               boolean _result = this.getScaleSettingWithRefParam(_arg0);
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               if (_arg0 != null) {
                  // The 1 tells the proxy to read the object into the caller's setting. The proxy
                  // reads the boolean result first, then this flag.
                  reply.writeInt(1);
                  // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is being
                  // written as a return value.
                  _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }
               return true;
            }
            case TRANSACTION_saveScaleSetting: {
               data.enforceInterface(DESCRIPTOR);
               // A 0 flag means the caller passed null, and saveScaleSetting then receives null.
               ScaleSetting _arg0 = data.readInt() != 0 ? ScaleSetting.CREATOR.createFromParcel(data) : null;
               int _result = this.saveScaleSetting(_arg0);
               reply.writeNoException();
               reply.writeInt(_result);
               return true;
            }
            case TRANSACTION_getScaleBitmap: {
               data.enforceInterface(DESCRIPTOR);
               boolean _arg0 = data.readInt() != 0;
               ScaleBitmap _result = this.getScaleBitmap(_arg0);
               reply.writeNoException();
               // A null result is written as a lone 0, so the proxy can return null without
               // reading an object.
               if (_result != null) {
                  reply.writeInt(1);
                  _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }
               return true;
            }
            case TRANSACTION_getLocalImageBitmap: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               ScaleBitmap _result = this.getLocalImageBitmap(_arg0);
               reply.writeNoException();
               if (_result != null) {
                  reply.writeInt(1);
                  _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }
               return true;
            }
            case TRANSACTION_getLocalImagePath: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               // writeString also carries null, so a null path reaches the caller as null.
               String _result = this.getLocalImagePath(_arg0);
               reply.writeNoException();
               reply.writeString(_result);
               return true;
            }
            case TRANSACTION_autoDetect: {
               data.enforceInterface(DESCRIPTOR);
               // autoDetect sends no arguments. Only its DetectResult travels back, behind a
               // presence flag.
               DetectResult _result = this.autoDetect();
               reply.writeNoException();
               if (_result != null) {
                  reply.writeInt(1);
                  _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }
               return true;
            }
            case TRANSACTION_detectImage: {
               data.enforceInterface(DESCRIPTOR);
               // Reads the presence flag the proxy wrote. A 1 is followed by a ScaleBitmap in the
               // layout ScaleBitmap.CREATOR expects.
               ScaleBitmap _arg0 = data.readInt() != 0 ? ScaleBitmap.CREATOR.createFromParcel(data) : null;
               DetectResult _result = this.detectImage(_arg0);
               reply.writeNoException();
               if (_result != null) {
                  reply.writeInt(1);
                  _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }
               return true;
            }
            case TRANSACTION_setNoRecommend: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               this.setNoRecommend(_arg0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setFeedBack: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               String _arg1 = data.readString();
               String _arg2 = data.readString();
               // hasNoProduct is read after the three strings id, plu and name, in that order.
               boolean _arg3 = data.readInt() != 0;
               this.setFeedBack(_arg0, _arg1, _arg2, _arg3);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_openSettingPage2: {
               data.enforceInterface(DESCRIPTOR);
               this.openSettingPage2();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_downloadDatabaseFromServer: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               OperationCallback _arg1 = OperationCallback.OperationCallbackStub.asInterface(data.readStrongBinder());
               this.downloadDatabaseFromServer(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_uploadDatabaseToServer: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               OperationCallback _arg1 = OperationCallback.OperationCallbackStub.asInterface(data.readStrongBinder());
               this.uploadDatabaseToServer(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_syncTrainedDataFromTargetDevice: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               String _arg1 = data.readString();
               // ip and timestamp are both plain strings, read in that order before the
               // SyncCallback binder.
               SyncCallback _arg2 = SyncCallback.SyncCallbackStub.asInterface(data.readStrongBinder());
               this.syncTrainedDataFromTargetDevice(_arg0, _arg1, _arg2);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_getAllCommunicableDevicesIpAddress: {
               data.enforceInterface(DESCRIPTOR);
               List<String> _result = this.getAllCommunicableDevicesIpAddress();
               reply.writeNoException();
               // The list goes back as a count and its strings. A null list keeps its -1 count,
               // and the proxy rebuilds it as null.
               reply.writeStringList(_result);
               return true;
            }
            case TRANSACTION_getAllLearnedProducts: {
               data.enforceInterface(DESCRIPTOR);
               List<ProductStatusWithChange> _result = this.getAllLearnedProducts();
               reply.writeNoException();
               // writeTypedList writes each element behind its own presence flag, which
               // createTypedArrayList on the proxy side expects.
               reply.writeTypedList(_result);
               return true;
            }
            case TRANSACTION_updateLearningData: {
               data.enforceInterface(DESCRIPTOR);
               this.updateLearningData();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_updateProductFeatures: {
               data.enforceInterface(DESCRIPTOR);
               // createStringArrayList gives null when the proxy wrote a null list.
               List<String> _arg0 = data.createStringArrayList();
               int _result = this.updateProductFeatures(_arg0);
               reply.writeNoException();
               reply.writeInt(_result);
               return true;
            }
            case TRANSACTION_changeCommodityStatus: {
               data.enforceInterface(DESCRIPTOR);
               // Elements are built with ProductStatusWithChange.CREATOR, the same creator the
               // proxy uses on the reply of getAllLearnedProducts.
               List<ProductStatusWithChange> _arg0 = data.createTypedArrayList(ProductStatusWithChange.CREATOR);
               int _result = this.changeCommodityStatus(_arg0);
               reply.writeNoException();
               reply.writeInt(_result);
               return true;
            }
            case TRANSACTION_imageLearnSync: {
               data.enforceInterface(DESCRIPTOR);
               int _arg0 = data.readInt();
               int _arg1 = data.readInt();
               List<ImageBean> _arg2 = data.createTypedArrayList(ImageBean.CREATOR);
               // delete is read after the list, so the list's length decides where this int
               // starts. Any change to the list layout shifts it.
               boolean _arg3 = data.readInt() != 0;
               this.imageLearnSync(_arg0, _arg1, _arg2, _arg3);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_imageLearn: {
               data.enforceInterface(DESCRIPTOR);
               int _arg0 = data.readInt();
               int _arg1 = data.readInt();
               List<ImageBean> _arg2 = data.createTypedArrayList(ImageBean.CREATOR);
               boolean _arg3 = data.readInt() != 0;
               this.imageLearn(_arg0, _arg1, _arg2, _arg3);
               reply.writeNoException();
               return true;
            }
            default:
               // Codes not listed go to Binder.onTransact, which returns false for codes it does
               // not handle. A proxy seeing false may then fall back to its sDefaultImpl.
               return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Client side of the contract. Every method builds a request parcel and blocks in transact
       * until onTransact on the serving side has returned.
       */
      public static class Proxy implements IWmAidlInterface {
         /**
          * Shared by every Proxy of this interface. It is used only when transact returns false,
          * meaning the remote did not handle the code.
          */
         public static IWmAidlInterface sDefaultImpl;
         /**
          * The remote Stub's binder. Every call goes through it, and asBinder hands it out
          * unchanged.
          */
         public IBinder mRemote;

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         /**
          * Not part of IWmAidlInterface. It returns the same DESCRIPTOR that the requests are
          * stamped with.
          */
         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         @Override
         public void openSettingPage() throws RemoteException {
            // Both parcels come from the shared pool and go back to it in the finally block.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               // The token must come first, because enforceInterface on the serving side reads it
               // before any argument.
               data.writeInterfaceToken(DESCRIPTOR);
               // Flags 0 makes a two-way call that waits for the reply. The default implementation
               // is consulted only when transact returns false and one is set.
               if (!this.mRemote.transact(TRANSACTION_openSettingPage, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().openSettingPage();
                  return;
               }
               // Rethrows an exception the service recorded in the reply. After writeNoException
               // it returns quietly.
               reply.readException();
            } finally {
               // Recycled on every path, including the fallback return and thrown exceptions.
               // Neither parcel may be used after this.
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void openCropPage() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_openCropPage, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().openCropPage();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void unBindPos(String companyCode, String snCode, UnbindCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(companyCode);
               data.writeString(snCode);
               // A null callback is sent as a null binder. A non-null one sends its asBinder, so a
               // local Stub subclass passes itself.
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_unBindPos, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().unBindPos(companyCode, snCode, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void updateDetectData(String[] plus, OperationCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // writeStringArray writes the length, then each string; null writes a -1 length.
               data.writeStringArray(plus);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_updateDetectData, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().updateDetectData(plus, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean verifySignature() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_verifySignature, data, reply, 0) && getDefaultImpl() != null) {
                  // The fallback's result is returned directly, and the reply, which holds nothing
                  // useful, is not read.
                  return getDefaultImpl().verifySignature();
               }
               reply.readException();
               // Read only after readException, because the reply starts with the exception
               // marker.
               _result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            // _result is set whenever the try block finishes normally, since the fallback path
            // returns and readException either returns or throws.
            return _result;
         }

         @Override
         public void exportData(OperationCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_exportData, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().exportData(callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void importData(boolean isCover, OperationCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The boolean goes as 1 or 0 ahead of the callback binder, matching the serving
               // side's read order.
               data.writeInt(isCover ? 1 : 0);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_importData, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().importData(isCover, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void probation(ProbationCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_probation, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().probation(callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void cancelImageLearn() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_cancelImageLearn, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().cancelImageLearn();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void openCameraCropPage() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_openCameraCropPage, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().openCameraCropPage();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void clearTrainedData() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_clearTrainedData, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().clearTrainedData();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void downloadFeatureBySn(String sn, FeatureDownloadCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // sn precedes the callback binder, the order in which the serving side reads them.
               data.writeString(sn);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_downloadFeatureBySn, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().downloadFeatureBySn(sn, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void registerPos(RegisterCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_registerPos, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().registerPos(callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void thumbnailsAutoMatch(List<ProductMatch> productList, ProductMatchCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // writeTypedList writes the count, then each ProductMatch behind a presence flag. A
               // null list writes -1, and the service receives null.
               data.writeTypedList(productList);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_thumbnailsAutoMatch, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().thumbnailsAutoMatch(productList, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isUpdate() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_isUpdate, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().isUpdate();
               }
               reply.readException();
               // The service wrote 1 or 0. Any non-zero int reads as true.
               _result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public void copyProductImage(OperationCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_copyProductImage, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().copyProductImage(callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void initPos(String base, String device, String tuyaCode, BindCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(base);
               data.writeString(device);
               // base, device and tuyaCode are written in that order. All are strings, so a swap
               // still compiles and transmits but delivers each value under another parameter.
               data.writeString(tuyaCode);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_initPos, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().initPos(base, device, tuyaCode, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void preLearning(List<ProductMatch> productList, PreLearningCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeTypedList(productList);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_preLearning, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().preLearning(productList, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void checkSnCodeVerification(String sn, long timeout, SnStateCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(sn);
               // timeout is written as a long between sn and the callback, matching readLong on
               // the serving side.
               data.writeLong(timeout);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_checkSnCodeVerification, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().checkSnCodeVerification(sn, timeout, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void startServer() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_startServer, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().startServer();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void stopServer() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_stopServer, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().stopServer();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void copyProductImages(List<ImageProductBean> imageProductList, ProductImageCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Each ImageProductBean is written with its own writeToParcel, and the service
               // rebuilds it with ImageProductBean.CREATOR, so the two must agree on the layout.
               data.writeTypedList(imageProductList);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_copyProductImages, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().copyProductImages(imageProductList, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public int init(boolean isDebug, int runModel, float pelroRexMinScore) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The debug flag, runModel and the score are written in the order onTransact reads
               // them. The score is read back with readFloat, so changing its type on one side
               // would garble it.
               data.writeInt(isDebug ? 1 : 0);
               data.writeInt(runModel);
               data.writeFloat(pelroRexMinScore);
               if (!this.mRemote.transact(TRANSACTION_init, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().init(isDebug, runModel, pelroRexMinScore);
               }
               reply.readException();
               // The service's int result follows the exception marker. When Default is the
               // fallback, it answers 0 instead.
               _result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public int initWithCallback(boolean isDebug, int runModel, float pelroRexMinScore, OperationCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(isDebug ? 1 : 0);
               data.writeInt(runModel);
               data.writeFloat(pelroRexMinScore);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_initWithCallback, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().initWithCallback(isDebug, runModel, pelroRexMinScore, callback);
               }
               reply.readException();
               _result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public int initWithCameraStatus(boolean isDebug, int runModel, float pelroRexMinScore, boolean cameraEnable, OperationCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(isDebug ? 1 : 0);
               data.writeInt(runModel);
               data.writeFloat(pelroRexMinScore);
               // cameraEnable is the only field this method adds over initWithCallback, and it is
               // placed before the callback binder.
               data.writeInt(cameraEnable ? 1 : 0);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_initWithCameraStatus, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().initWithCameraStatus(isDebug, runModel, pelroRexMinScore, cameraEnable, callback);
               }
               reply.readException();
               _result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public void setCameraId(int pelroRexCameraId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(pelroRexCameraId);
               if (!this.mRemote.transact(TRANSACTION_setCameraId, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setCameraId(pelroRexCameraId);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public int[] getMissingPermissionCodes() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int[] _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_getMissingPermissionCodes, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getMissingPermissionCodes();
               }
               reply.readException();
               // createIntArray reads the length, then the values, and returns null for the
               // negative length of a null array.
               _result = reply.createIntArray();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public boolean getScaleSetting() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_getScaleSetting, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getScaleSetting();
               }
               reply.readException();
               _result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public boolean getScaleSettingWithRefParam(ScaleSetting setting) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean _result;
            try {
               // No field of setting is written to the request; only the token is sent.
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_getScaleSettingWithRefParam, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getScaleSettingWithRefParam(setting);
               }
               reply.readException();
               // The reply holds the boolean result, then a presence flag, then the filled
               // ScaleSetting. Reading them in another order would take the flag as the result.
               _result = reply.readInt() != 0;
               if (reply.readInt() != 0) {
                  // Overwrites the caller's object in place with the service's values. This is how
                  // the out parameter reaches the caller.
                  setting.readFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public int saveScaleSetting(ScaleSetting scaleSetting) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A presence flag of 1 precedes the object and 0 stands for null, mirroring the
               // serving side's check before createFromParcel.
               if (scaleSetting != null) {
                  data.writeInt(1);
                  // Flags 0 marks a plain argument rather than a return value.
                  scaleSetting.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               if (!this.mRemote.transact(TRANSACTION_saveScaleSetting, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().saveScaleSetting(scaleSetting);
               }
               reply.readException();
               _result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public ScaleBitmap getScaleBitmap(boolean isCrop) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            ScaleBitmap _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // isCrop goes as 1 or 0, and the serving side reads any non-zero value as true.
               data.writeInt(isCrop ? 1 : 0);
               if (!this.mRemote.transact(TRANSACTION_getScaleBitmap, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getScaleBitmap(isCrop);
               }
               reply.readException();
               // A 0 flag gives null. A 1 is followed by the ScaleBitmap, rebuilt with
               // ScaleBitmap.CREATOR.
               _result = reply.readInt() != 0 ? ScaleBitmap.CREATOR.createFromParcel(reply) : null;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public ScaleBitmap getLocalImageBitmap(String path) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            ScaleBitmap _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(path);
               if (!this.mRemote.transact(TRANSACTION_getLocalImageBitmap, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getLocalImageBitmap(path);
               }
               reply.readException();
               _result = reply.readInt() != 0 ? ScaleBitmap.CREATOR.createFromParcel(reply) : null;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public String getLocalImagePath(String plu) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(plu);
               if (!this.mRemote.transact(TRANSACTION_getLocalImagePath, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getLocalImagePath(plu);
               }
               reply.readException();
               // readString returns null when the service returned null.
               _result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public DetectResult autoDetect() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            DetectResult _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_autoDetect, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().autoDetect();
               }
               reply.readException();
               // Same presence-flag decoding as getScaleBitmap, using DetectResult.CREATOR.
               _result = reply.readInt() != 0 ? DetectResult.CREATOR.createFromParcel(reply) : null;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public DetectResult detectImage(ScaleBitmap scaleBitmap) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            DetectResult _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (scaleBitmap != null) {
                  data.writeInt(1);
                  // The whole ScaleBitmap is flattened into the request parcel, and its layout
                  // must match what ScaleBitmap.CREATOR reads on the serving side.
                  scaleBitmap.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               if (!this.mRemote.transact(TRANSACTION_detectImage, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().detectImage(scaleBitmap);
               }
               reply.readException();
               _result = reply.readInt() != 0 ? DetectResult.CREATOR.createFromParcel(reply) : null;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public void setNoRecommend(String plu) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(plu);
               if (!this.mRemote.transact(TRANSACTION_setNoRecommend, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setNoRecommend(plu);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setFeedBack(String id, String plu, String name, boolean hasNoProduct) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(id);
               data.writeString(plu);
               data.writeString(name);
               // hasNoProduct follows the three strings as 1 or 0.
               data.writeInt(hasNoProduct ? 1 : 0);
               if (!this.mRemote.transact(TRANSACTION_setFeedBack, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setFeedBack(id, plu, name, hasNoProduct);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void openSettingPage2() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_openSettingPage2, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().openSettingPage2();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void downloadDatabaseFromServer(String apk, OperationCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // uploadDatabaseToServer uses the same two-field layout. Only the transaction code,
               // 39 here against 40, tells the service which one was called.
               data.writeString(apk);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_downloadDatabaseFromServer, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().downloadDatabaseFromServer(apk, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void uploadDatabaseToServer(String apk, OperationCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(apk);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_uploadDatabaseToServer, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().uploadDatabaseToServer(apk, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void syncTrainedDataFromTargetDevice(String ip, String timestamp, SyncCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(ip);
               // timestamp is sent as text, not as a number, right after ip.
               data.writeString(timestamp);
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.mRemote.transact(TRANSACTION_syncTrainedDataFromTargetDevice, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().syncTrainedDataFromTargetDevice(ip, timestamp, callback);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public List<String> getAllCommunicableDevicesIpAddress() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            List<String> _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_getAllCommunicableDevicesIpAddress, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getAllCommunicableDevicesIpAddress();
               }
               reply.readException();
               // createStringArrayList gives null when the service wrote a null list.
               _result = reply.createStringArrayList();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public List<ProductStatusWithChange> getAllLearnedProducts() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            List<ProductStatusWithChange> _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_getAllLearnedProducts, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getAllLearnedProducts();
               }
               reply.readException();
               // Each element is rebuilt with ProductStatusWithChange.CREATOR behind its presence
               // flag, so an element the service wrote as null comes back as null inside the list.
               _result = reply.createTypedArrayList(ProductStatusWithChange.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public void updateLearningData() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_updateLearningData, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().updateLearningData();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public int updateProductFeatures(List<String> productIdList) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // writeStringList writes a count, then each string; null writes -1.
               data.writeStringList(productIdList);
               if (!this.mRemote.transact(TRANSACTION_updateProductFeatures, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().updateProductFeatures(productIdList);
               }
               reply.readException();
               _result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public int changeCommodityStatus(List<ProductStatusWithChange> productList) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The list goes out with writeTypedList, and an int result comes back.
               data.writeTypedList(productList);
               if (!this.mRemote.transact(TRANSACTION_changeCommodityStatus, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().changeCommodityStatus(productList);
               }
               reply.readException();
               _result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }

         @Override
         public void imageLearnSync(int page, int pageSize, List<ImageBean> imageDatas, boolean delete) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(page);
               data.writeInt(pageSize);
               data.writeTypedList(imageDatas);
               // delete follows the typed list, so the other side must read the whole list before
               // it reaches this int.
               data.writeInt(delete ? 1 : 0);
               if (!this.mRemote.transact(TRANSACTION_imageLearnSync, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().imageLearnSync(page, pageSize, imageDatas, delete);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void imageLearn(int page, int pageSize, List<ImageBean> imageDatas, boolean delete) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(page);
               data.writeInt(pageSize);
               data.writeTypedList(imageDatas);
               data.writeInt(delete ? 1 : 0);
               // Same layout as imageLearnSync. Only code 48 selects this method on the serving
               // side.
               if (!this.mRemote.transact(TRANSACTION_imageLearn, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().imageLearn(page, pageSize, imageDatas, delete);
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
   public static class Default implements IWmAidlInterface {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void openSettingPage() throws RemoteException {
      }

      @Override
      public void openCropPage() throws RemoteException {
      }

      @Override
      public void unBindPos(String companyCode, String snCode, UnbindCallback callback) throws RemoteException {
      }

      @Override
      public void updateDetectData(String[] plus, OperationCallback callback) throws RemoteException {
      }

      @Override
      public boolean verifySignature() throws RemoteException {
         // As a fallback, this answers false for every boolean query, which a caller cannot tell
         // apart from a real false.
         return false;
      }

      @Override
      public void exportData(OperationCallback callback) throws RemoteException {
      }

      @Override
      public void importData(boolean isCover, OperationCallback callback) throws RemoteException {
      }

      @Override
      public void probation(ProbationCallback callback) throws RemoteException {
      }

      @Override
      public void cancelImageLearn() throws RemoteException {
      }

      @Override
      public void openCameraCropPage() throws RemoteException {
      }

      @Override
      public void clearTrainedData() throws RemoteException {
      }

      @Override
      public void downloadFeatureBySn(String sn, FeatureDownloadCallback callback) throws RemoteException {
      }

      @Override
      public void registerPos(RegisterCallback callback) throws RemoteException {
      }

      @Override
      public void thumbnailsAutoMatch(List<ProductMatch> productList, ProductMatchCallback callback) throws RemoteException {
      }

      @Override
      public boolean isUpdate() throws RemoteException {
         return false;
      }

      @Override
      public void copyProductImage(OperationCallback callback) throws RemoteException {
      }

      @Override
      public void initPos(String base, String device, String tuyaCode, BindCallback callback) throws RemoteException {
      }

      @Override
      public void preLearning(List<ProductMatch> productList, PreLearningCallback callback) throws RemoteException {
      }

      @Override
      public void checkSnCodeVerification(String sn, long timeout, SnStateCallback callback) throws RemoteException {
      }

      @Override
      public void startServer() throws RemoteException {
      }

      @Override
      public void stopServer() throws RemoteException {
      }

      @Override
      public void copyProductImages(List<ImageProductBean> imageProductList, ProductImageCallback callback) throws RemoteException {
      }

      @Override
      public int init(boolean isDebug, int runModel, float pelroRexMinScore) throws RemoteException {
         // The three init variants answer 0 here.
         return 0;
      }

      @Override
      public int initWithCallback(boolean isDebug, int runModel, float pelroRexMinScore, OperationCallback callback) throws RemoteException {
         return 0;
      }

      @Override
      public int initWithCameraStatus(boolean isDebug, int runModel, float pelroRexMinScore, boolean cameraEnable, OperationCallback callback) throws RemoteException {
         return 0;
      }

      @Override
      public void setCameraId(int pelroRexCameraId) throws RemoteException {
      }

      @Override
      public int[] getMissingPermissionCodes() throws RemoteException {
         // Array, list and object queries answer null here, so callers that reach this fallback
         // must handle null.
         return null;
      }

      @Override
      public boolean getScaleSetting() throws RemoteException {
         return false;
      }

      @Override
      public boolean getScaleSettingWithRefParam(ScaleSetting setting) throws RemoteException {
         return false;
      }

      @Override
      public int saveScaleSetting(ScaleSetting scaleSetting) throws RemoteException {
         return 0;
      }

      @Override
      public ScaleBitmap getScaleBitmap(boolean isCrop) throws RemoteException {
         return null;
      }

      @Override
      public ScaleBitmap getLocalImageBitmap(String path) throws RemoteException {
         return null;
      }

      @Override
      public String getLocalImagePath(String plu) throws RemoteException {
         return null;
      }

      @Override
      public DetectResult autoDetect() throws RemoteException {
         return null;
      }

      @Override
      public DetectResult detectImage(ScaleBitmap scaleBitmap) throws RemoteException {
         return null;
      }

      @Override
      public void setNoRecommend(String plu) throws RemoteException {
      }

      @Override
      public void setFeedBack(String id, String plu, String name, boolean hasNoProduct) throws RemoteException {
      }

      @Override
      public void openSettingPage2() throws RemoteException {
      }

      @Override
      public void downloadDatabaseFromServer(String apk, OperationCallback callback) throws RemoteException {
      }

      @Override
      public void uploadDatabaseToServer(String apk, OperationCallback callback) throws RemoteException {
      }

      @Override
      public void syncTrainedDataFromTargetDevice(String ip, String timestamp, SyncCallback callback) throws RemoteException {
      }

      @Override
      public List<String> getAllCommunicableDevicesIpAddress() throws RemoteException {
         // Returns null, not an empty list.
         return null;
      }

      @Override
      public List<ProductStatusWithChange> getAllLearnedProducts() throws RemoteException {
         return null;
      }

      @Override
      public void updateLearningData() throws RemoteException {
      }

      @Override
      public int updateProductFeatures(List<String> productIdList) throws RemoteException {
         // Both int-returning list methods answer 0 here.
         return 0;
      }

      @Override
      public int changeCommodityStatus(List<ProductStatusWithChange> productList) throws RemoteException {
         return 0;
      }

      @Override
      public void imageLearnSync(int page, int pageSize, List<ImageBean> imageDatas, boolean delete) throws RemoteException {
      }

      /**
       * Every void method of this class has an empty body, including both image learning calls.
       */
      @Override
      public void imageLearn(int page, int pageSize, List<ImageBean> imageDatas, boolean delete) throws RemoteException {
      }
   }
}
