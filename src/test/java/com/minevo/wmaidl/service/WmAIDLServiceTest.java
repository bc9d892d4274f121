/*
 * Drives WmAIDLService as a client in another process would, with every call marshalled through
 * transact, and checks settings pages, model init, scale settings, learning, export and import,
 * server jobs and LAN sync. setUp resets the singletons the service reads (model files, engine,
 * database, RSA keys, application context and sync mode), starts the server and builds the binder
 * proxy; tearDown stops the server, closes the database and clears the PrefsStore instances. The
 * callback factories at the end turn every callback into one string on a blocking queue, and
 * next() takes them in arrival order while idling the main looper. Most learning tests first call
 * initWithCallback and wait for its onSuccess before learning anything.
 */
package com.minevo.wmaidl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aidl.BindCallback;
import aidl.FeatureDownloadCallback;
import aidl.IWmAidlInterface;
import aidl.OperationCallback;
import aidl.PreLearningCallback;
import aidl.ProbationCallback;
import aidl.ProductImageCallback;
import aidl.ProductMatchCallback;
import aidl.RegisterCallback;
import aidl.SnStateCallback;
import aidl.SyncCallback;
import aidl.UnbindCallback;
import aimodel.ModelFileManager;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import app.common.PrefsStore;
import app.net.TcpServer;
import app.net.UdpBroadcaster;
import app.net.UdpMulticastManager;
import app.rx.ServerSetup;
import com.minevo.wmaidl.ai.AiSupportManager;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmaidl.module.setting.SettingActivity;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.DetectResult;
import com.minevo.wmpos.bean.ImageBean;
import com.minevo.wmpos.bean.ImageProductBean;
import com.minevo.wmpos.bean.ProductMatch;
import com.minevo.wmpos.bean.ProductStatusWithChange;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.bean.ScaleSetting;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ImageFeatureRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.utils.DetectImageUtils;
import com.minevo.wmpos.utils.RSAUtils;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.minevo.wmpos.utils.StopWatch;
import com.tencent.mmkv.MMKV;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import stubs.posserver.PosServer;
import task.TaskState;

/**
 * The service's jobs as a POS app calls them: through IWmAidlInterface.Stub.asInterface on the
 * binder onBind returns, seen as another process's binder, so every argument and result crosses a
 * Parcel. The server jobs talk to the POS server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WmAIDLServiceTest {
  /**
   * One entry per callback invocation, the method name followed by its arguments; each expected
   * answer must be taken with next() or it is read in place of the following one.
   */
  private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
  private Application app;
  private PosServer server;
  private IWmAidlInterface service;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    server = ServerSetup.start();
    // Android answers the Android ID from the secure table also when it is asked from the system one
    Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ServerSetup.ANDROID_ID);
    PosConfigManager.init(app);
    // Nulled before init so the manager is built for this test's application rather than one left
    // by an earlier test.
    ModelFileManager.instance = null;
    ModelFileManager.init(app);
    AppDatabase.getInstance(app);
    RSAUtils.createInstance();
    WmServiceApplication.appContext = app;
    WmServiceApplication.syncMode = 2;
    // Nulled so the engine is created anew by this test's init call.
    WmAceKGEngine.instance = null;
    // The service is created before the proxy so the proxy only needs to forward to an existing
    // binder.
    IBinder binder = Robolectric.buildService(WmAIDLService.class).create().get().onBind(new Intent());
    // no local interface, as for a client in another process: the calls go through transact
    IBinder remote = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
        (p, m, a) -> m.getName().equals("queryLocalInterface") ? null : m.invoke(binder, a));
    // asInterface gets null from queryLocalInterface and so returns the Stub's proxy, which writes
    // each call into a Parcel and sends it through transact; every other IBinder method is
    // forwarded to the real binder unchanged.
    service = IWmAidlInterface.Stub.asInterface(remote);
  }

  @After
  public void tearDown() {
    server.stop();
    AppDatabase.getDatabase().close();
    AppDatabase.INSTANCE = null;
    PrefsStore.instances.clear(); // the stores of this test's application
  }

  @Test
  public void settingPagesOpenOnTheirTabs() throws Exception {
    service.openSettingPage();
    service.openSettingPage2();
    service.openCropPage();
    service.openCameraCropPage();
    for (int page : new int[] {3, 3, 2, 1}) { // the last started comes first
      Intent intent = shadowOf(app).getNextStartedActivity();
      assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
      // The default 0 makes a missing PAGE extra fail; read newest first, openCameraCropPage and
      // openCropPage both open tab 3, openSettingPage2 tab 2 and openSettingPage tab 1.
      assertEquals(page, intent.getIntExtra("PAGE", 0));
    }
  }

  @Test
  public void initLoadsTheModelAndTellsWhenTheIndexIsBuilt() throws Exception {
    // The return value 0 comes back at once, while onSuccess is delivered later through the
    // callback.
    assertEquals(0, service.initWithCallback(false, 0, 0.8f, operation()));
    assertEquals("onSuccess", next());
    assertTrue(service.isUpdate());
    assertEquals(0, service.initWithCameraStatus(false, 0, 0.8f, false, operation()));
    assertEquals("onSuccess", next());
    // The default of true means only a false actually stored by initWithCameraStatus passes this
    // check.
    assertFalse(MMKV.defaultMMKV().getBoolean("MMKV_KEY_CAMERA_ENABLE", true));
    // Cleared so the check after init proves this init set the flag again.
    WmAceKG.isUpdate = false;
    assertEquals(0, service.init(false, 0, 0.6f));
    // a rebuild left running by an earlier call may set the flag again before this init runs
    for (int i = 0; i < 100 && !(service.isUpdate() && WmAceKG.getPelroRexMinScore() == 0.6f); i++) Thread.sleep(50);
    assertTrue(service.isUpdate());
    assertEquals(0.6f, WmAceKG.getPelroRexMinScore(), 0); // the self-learn score init was given
  }

  @Test
  public void permissionsCameraIdScaleSettingAndFramesWithoutACamera() throws Exception {
    ShadowEnvironment.addExternalDir("sdcard");
    // Code 5002 is listed while CAMERA is missing and drops out once the shadow application grants
    // it.
    assertTrue(Arrays.toString(service.getMissingPermissionCodes()).contains("5002"));
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    assertFalse(Arrays.toString(service.getMissingPermissionCodes()).contains("5002"));
    // With the camera turned off in MMKV, the frame calls at the end are expected to answer null.
    MMKV.defaultMMKV().putBoolean("MMKV_KEY_CAMERA_ENABLE", false);
    service.setCameraId(1);
    assertEquals(1, SPStaticUtils.getInt("cameraId"));

    ScaleSetting saved = new ScaleSetting();
    saved.setLeft(10);
    saved.setTop(20);
    saved.setWidth(300);
    saved.setHeight(200);
    assertEquals(0, service.saveScaleSetting(saved));
    ScaleSetting read = new ScaleSetting();
    // read starts empty and comes back filled with the saved values, so the setting is copied back
    // from the reply Parcel.
    assertTrue(service.getScaleSettingWithRefParam(read));
    assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(read.getLeft(), read.getTop(), read.getWidth(), read.getHeight()));
    assertTrue(service.getScaleSetting()); // crop points made from the saved setting

    assertNull(service.getScaleBitmap(true));
    assertNull(service.getLocalImagePath("unknown-session"));
    // An unknown session still yields an object, but one without a crop.
    assertNull(service.getLocalImageBitmap("unknown-session").getCrop());
  }

  @Test
  public void recognitionStopsAtTheLicenceCheckAndFeedbackLearnsTheSession() throws Exception {
    service.initWithCallback(false, 0, 0.8f, operation());
    assertEquals("onSuccess", next());
    // With no signature verified, detectImage and autoDetect return error codes 2001 and 2000 and
    // run no detection.
    assertFalse(service.verifySignature());
    Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    assertEquals(2001, service.detectImage(new ScaleBitmap(null, frame)).getErrorCode());
    assertEquals(2000, service.autoDetect().getErrorCode());

    // behind the check: a detection session, then the cashier's choice for it
    Method inner = AiSupportManager.class.getDeclaredMethod("doInnerDetect", long.class, Bitmap.class, StopWatch.class, boolean.class);
    inner.setAccessible(true);
    Bitmap tray = BitmapFactory.decodeFile(image(0xffd03030));
    String session = ((DetectResult) inner.invoke(AiSupportManager.getInstance(), System.currentTimeMillis(), tray, new StopWatch(), false)).getSessionId();
    // The session's image is stored locally, and its crop keeps the full tray width.
    assertTrue(new File(service.getLocalImagePath(session)).exists());
    assertEquals(tray.getWidth(), service.getLocalImageBitmap(session).getCrop().getWidth());
    service.setFeedBack(session, "A", "apple", false);
    // Feedback is learned asynchronously, so the list is polled up to 100 times at 50 ms until A
    // appears on the shelf.
    for (int i = 0; i < 100 && products().isEmpty(); i++) Thread.sleep(50);
    assertEquals(Collections.singletonList("A:0"), products());
  }

  @Test
  public void learnedProductsAreListedShelvedRelearnedAndCleared() throws Exception {
    service.initWithCallback(false, 0, 0.8f, operation());
    assertEquals("onSuccess", next());
    // The sync variant learns both pages before returning, so the list can be asserted at once as
    // sorted number:removeShelves pairs.
    service.imageLearnSync(1, 10, Arrays.asList(new ImageBean("A", image(0xffd03030)), new ImageBean("B", image(0xff3050d0))), false);
    assertEquals(Arrays.asList("A:0", "B:0"), products());

    ProductStatusWithChange off = new ProductStatusWithChange();
    off.setProductNumber("A");
    // A removeShelves of 1 takes A off the shelf; the change is applied in the background and
    // polled until A shows as A:1.
    off.setRemoveShelves(1);
    assertEquals(0, service.changeCommodityStatus(Collections.singletonList(off)));
    for (int i = 0; i < 100 && !products().contains("A:1"); i++) Thread.sleep(50);
    assertEquals(Arrays.asList("A:1", "B:0"), products());

    // Waits for WmAceKG.isProcess to clear before the next calls; a null list is then refused with
    // 4002.
    for (int i = 0; i < 100 && WmAceKG.isProcess; i++) Thread.sleep(50);
    assertEquals(4002, service.changeCommodityStatus(null));
    // Asking to update B's features removes B's samples, so the row count falls from 2 to 1 and
    // only A is left.
    assertEquals(0, service.updateProductFeatures(Collections.singletonList("B")));
    for (int i = 0; i < 100 && ProductPelroRexRepository.getInstance().count() > 1; i++) Thread.sleep(50);
    assertEquals(Collections.singletonList("A:1"), products());

    service.imageLearn(1, 10, Collections.singletonList(new ImageBean("C", image(0xff40b050))), false);
    // C is learned in the background; after cancelImageLearn and setNoRecommend for C, the list is
    // back to A alone.
    for (int i = 0; i < 100 && !products().contains("C:0"); i++) Thread.sleep(50);
    service.cancelImageLearn();
    service.setNoRecommend("C");
    assertEquals(Collections.singletonList("A:1"), products());
    ProductPelroRexRepository.getInstance().updateProductFeatureByProductId("A");
    service.updateLearningData();
    // After A's features are flagged in the repository and updateLearningData runs, the count is
    // polled until it reaches 0.
    for (int i = 0; i < 100 && ProductPelroRexRepository.getInstance().count() > 0; i++) Thread.sleep(50);
    assertEquals(0, products().size());
    service.clearTrainedData();
    assertEquals(0, products().size());
    // Clearing trained data also stores "0" for ENABLE_PRE_LEARNING_DATA.
    assertEquals("0", PosConfigManager.getInstance().get("ENABLE_PRE_LEARNING_DATA"));
  }

  @Test
  public void cancelledImageLearningLearnsNoQueuedPage() throws Exception {
    service.initWithCallback(false, 0, 0.8f, operation());
    assertEquals("onSuccess", next());
    // cancelled between page calls: the page queued behind the running one is dropped
    service.imageLearn(1, 1, Collections.singletonList(new ImageBean("A", image(0xffd03030))), false);
    service.imageLearn(2, 1, Collections.singletonList(new ImageBean("B", image(0xff3050d0))), false);
    service.cancelImageLearn();
    service.imageLearn(3, 1, Collections.singletonList(new ImageBean("C", image(0xff40b050))), false);
    // cancelled while the last page call waits for the pages before it
    service.imageLearn(1, 1, Collections.singletonList(new ImageBean("D", image(0xffd03030))), false);
    service.imageLearn(2, 1, Collections.singletonList(new ImageBean("E", image(0xff3050d0))), false);
    // The last page call runs on its own thread because it blocks until the earlier pages are
    // done; the loop waits until that thread is WAITING so the cancel arrives during the wait.
    Thread last = new Thread(() -> {
      try {
        service.imageLearn(3, 2, Collections.singletonList(new ImageBean("F", image(0xff40b050))), false);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    last.start();
    for (int i = 0; i < 200 && last.getState() != Thread.State.WAITING; i++) Thread.sleep(5);
    service.cancelImageLearn();
    // The 5 s join keeps the test from hanging when the blocked call never returns.
    last.join(5000);
    assertEquals(2, DetectImageUtils.getInstance().getState()); // CANCELLED, not COMPLETING
    // Polls briefly for B or F and then asserts neither appeared; the pages that ran before each
    // cancel are not checked.
    for (int i = 0; i < 40 && !products().contains("B:0") && !products().contains("F:0"); i++) Thread.sleep(50);
    assertFalse(products().toString(), products().contains("B:0") || products().contains("F:0"));
  }

  @Test
  public void exportImportAndTheServerCopyOfTheDatabase() throws Exception {
    service.initWithCallback(false, 0, 0.8f, operation());
    assertEquals("onSuccess", next());
    service.imageLearnSync(1, 10, Collections.singletonList(new ImageBean("A", image(0xffd03030))), false);
    service.exportData(operation());
    assertEquals("onSuccess", next());
    // Export, clear, then import must restore A, showing the exported archive holds the learned
    // sample.
    service.clearTrainedData();
    service.importData(false, operation());
    assertEquals("onSuccess", next());
    assertEquals(Collections.singletonList("A:0"), products());

    // Without a COMPANYCODE the upload fails with 2006 before reaching the server.
    service.uploadDatabaseToServer("", operation());
    assertEquals("onFail 2006", next());
    SPStaticUtils.put("COMPANYCODE", "T001");
    service.uploadDatabaseToServer("", operation());
    assertEquals("onSuccess", next());
    // No second answer within 300 ms, so the upload reports success exactly once.
    assertNull(calls.poll(300, TimeUnit.MILLISECONDS));
    service.clearTrainedData();
    // B is learned and exported locally, so a download that restores A proves the server's archive
    // was used rather than the local export.
    service.imageLearnSync(1, 10, Collections.singletonList(new ImageBean("B", image(0xff3050d0))), false);
    service.exportData(operation()); // the local export now differs from the server's archive
    assertEquals("onSuccess", next());
    service.clearTrainedData();
    service.downloadDatabaseFromServer("", operation());
    assertEquals("onSuccess", next());
    assertEquals(Collections.singletonList("A:0"), products());
    // A name the server holds no archive for fails with -1.
    service.downloadDatabaseFromServer("other", operation());
    assertEquals("onFail -1", next());
    ByteArrayOutputStream empty = new ByteArrayOutputStream();
    new ZipOutputStream(empty).close();
    // An empty zip is stored where the name "empty" is fetched from, so the download finds an
    // archive but no database inside it, which also fails with -1.
    server.files.put("db/empty_android.zip", empty.toByteArray()); // an archive without the database
    service.downloadDatabaseFromServer("empty", operation());
    assertEquals("onFail -1", next());
  }

  @Test
  public void featuresDownloadedBySn() throws Exception {
    service.initWithCallback(false, 0, 0.8f, operation());
    assertEquals("onSuccess", next());
    // While TaskState is busy, both the feature download and thumbnail matching are refused with
    // 4005; busy is cleared again before the real download.
    TaskState.getInstance().busy = true;
    service.downloadFeatureBySn("SN001", featureDownload());
    assertStarts("onDownloadError 4005 ");
    service.thumbnailsAutoMatch(null, productMatch());
    assertEquals("onFailure 4005", next());
    TaskState.getInstance().busy = false;
    // An empty SN is rejected with 2008 before any request.
    service.downloadFeatureBySn("", featureDownload());
    assertStarts("onDownloadError 2008 ");
    service.downloadFeatureBySn("SN001", featureDownload());
    assertStarts("onDownloadResult 0 ");
    // SN001's download leaves exactly one learned product, p1, on the shelf.
    assertEquals(Collections.singletonList("p1:0"), products());
  }

  @Test
  public void registrationBindingUnbindingProbationAndSnState() throws Exception {
    service.registerPos(register());
    assertEquals("onSuccess 1001 SN001 T001", next());

    service.initPos("store", "device", "", bind());
    // Binding is refused by the server with PosServer.LICENCE_REFUSED; assertStarts ignores the
    // message text.
    assertStarts("bindFail " + PosServer.LICENCE_REFUSED + " ");

    long expiry = MMKV.defaultMMKV().getLong("PROBATION_EXPIRATION_TIME", 0);
    service.probation(probation());
    assertStarts("onProbationResult " + PosServer.PROBATION_REFUSED + " ");
    // A refused probation must leave the stored expiry time as it was.
    assertEquals(expiry, MMKV.defaultMMKV().getLong("PROBATION_EXPIRATION_TIME", 0));

    service.checkSnCodeVerification("SN001", 3000, snState());
    assertStarts("onCheckResult 0 ");
    service.checkSnCodeVerification("SN404", 3000, snState());
    assertStarts("onCheckFailure " + PosServer.SN_NOT_FOUND + " ");
    // A second argument of -1 gives onCheckFailure with -1 rather than a server answer.
    service.checkSnCodeVerification("SN001", -1, snState());
    assertStarts("onCheckFailure -1 ");

    // An empty company code is refused locally with 4002 and the fixed text shown.
    service.unBindPos("", "SN001", unbind());
    assertEquals("unBindFail 4002 Illegal parameters", next());
    SPStaticUtils.put("COMPANYCODE", "T001");
    service.unBindPos("T001", "SN001", unbind());
    assertEquals("unBindSuccess", next());
    // A successful unbind resets COMPANYCODE to "", and unbinding again fails with the server's
    // NOT_BOUND code.
    assertEquals("", PosConfigManager.getInstance().get("COMPANYCODE"));
    service.unBindPos("T001", "SN001", unbind());
    assertStarts("unBindFail " + PosServer.NOT_BOUND + " ");
  }

  @Test
  public void thumbnailsMatchedPreLearningAndProductImages() throws Exception {
    service.thumbnailsAutoMatch(Arrays.asList(match("1", "苹果"), match("2", "梨")), productMatch());
    // Of the two products only 1 comes back, carrying the matched name the server returned.
    assertEquals("onSuccess 0 [1:苹果>红富士苹果]", next());
    service.thumbnailsAutoMatch(null, null); // a failure with no callback still frees the service
    // Polls until TaskState is no longer busy, proving a failure with a null callback still
    // releases it; the next call with a callback then fails with -1.
    for (int i = 0; i < 100 && TaskState.getInstance().busy; i++) {
      Thread.sleep(20);
    }
    service.thumbnailsAutoMatch(null, productMatch());
    assertEquals("onFailure -1", next());

    // Pre-learning needs a company code: empty gives 2006, and T001 lets the server answer success
    // with a total of 0.
    SPStaticUtils.put("COMPANYCODE", "");
    service.preLearning(Collections.singletonList(match("1", "苹果")), preLearning());
    assertStarts("onFailure 2006 ");
    SPStaticUtils.put("COMPANYCODE", "T001");
    service.preLearning(Collections.singletonList(match("1", "苹果")), preLearning());
    assertEquals("onSuccess 0", next()); // the server matched it, and no pre-learned sample is stored

    // An empty array is refused with 4004.
    service.updateDetectData(new String[0], operation());
    assertEquals("onFail 4004", next());
    service.copyProductImage(operation());
    assertEquals("onSuccess", next());
    // a product image without a local file comes before the one that matches
    Field helper = ImageFeatureRepository.class.getDeclaredField("helper");
    helper.setAccessible(true);
    ((SQLiteOpenHelper) helper.get(ImageFeatureRepository.getInstance())).getWritableDatabase().execSQL(
        "INSERT INTO ImageFeature (name, path, localPath, feature) VALUES ('苹果', 'minevoImages/none.jpg', NULL, ''), ('苹果', 'minevoImages/apple.jpg', '/images/apple.jpg', '')");
    // The bean is built from a Parcel of product id, name and a null image path, which
    // copyProductImages must fill in.
    ImageProductBean bean = parcel(ImageProductBean.CREATOR, "1", "苹果", null);
    service.copyProductImages(Collections.singletonList(bean), new ProductImageCallback.ProductImageCallbackStub() {
      @Override
      public void onSuccess(List<ImageProductBean> list) {
        calls.add("onSuccess " + list.size() + " " + list.get(0).getProductId() + " " + imagePath(list.get(0)));
      }
    });
    assertEquals("onSuccess 1 1 /images/apple.jpg", next());
  }

  @Test
  public void lanServerPeersAndCatchUpFromAPeer() throws Exception {
    service.initWithCallback(false, 0, 0.8f, operation());
    assertEquals("onSuccess", next());
    MMKV.defaultMMKV().putInt("MMKV_KEY_REMOVE_SCALE_TRAY", 0); // V3 samples, which the peer serves
    MMKV.defaultMMKV().putBoolean("MMKV_KEY_ONLY_SYNC_NEW_PRODUCTS", false);
    TcpServer.getInstance().stop(); // a server another test left listening
    WmAceKG.isSocketStart = false;
    MMKV.defaultMMKV().putString("MMKV_KEY_LAN_BROADCAST_ADDRESS", "127.0.0.1");
    MMKV.defaultMMKV().putString("MMKV_KEY_LAN_MULTICAST_ADDRESS", "127.0.0.1");
    // One free port is assigned to the TcpServer and stored in MMKV in a single expression, so
    // both hold the same value.
    MMKV.defaultMMKV().putInt("MMKV_KEY_LAN_TCP_PORT", TcpServer.getInstance().port = freePort());
    UdpBroadcaster.getInstance().receivePort = UdpBroadcaster.getInstance().sendPort = freePort();
    UdpMulticastManager own = UdpMulticastManager.getInstance();
    UdpMulticastManager peer = new UdpMulticastManager();
    // Cross-wired: each multicast manager sends to the port the other listens on, so the two can
    // hear each other on loopback.
    own.port = peer.sendPort = freePort();
    peer.port = own.sendPort = freePort();
    service.startServer();
    peer.start();
    // Waits up to 100 times 50 ms until both managers are running before the addresses are set.
    for (int i = 0; i < 100 && !(own.running && peer.running); i++) Thread.sleep(50);
    // the peer advertises an address of its own on loopback
    own.localIp = "127.0.0.3";
    peer.localIp = "127.0.0.2";
    peer.selfId = "127.0.0.2@peer";
    // Only the peer's advertised address is listed, not this scale's own 127.0.0.3.
    assertEquals(Collections.singletonList("127.0.0.2"), service.getAllCommunicableDevicesIpAddress());
    peer.stop();

    // this scale's own TCP server answers the catch-up with the sample learned here
    ProductPelroRexRepository.getInstance().addProductPelroRexWithRowId(new PProductPelroRex("P", "0.1,0.9,0.3"));
    service.syncTrainedDataFromTargetDevice("127.0.0.1", "", sync());
    assertEquals("onStart", next());
    assertEquals("onProgress 1/1", next());
    assertEquals("onFinish", next());
    // Afterwards P has two rows: the one added here and the copy the catch-up brought back.
    assertEquals(2, ProductPelroRexRepository.getInstance().queryAllByProductId("P").size());
    service.stopServer();
  }

  /**
   * Binding port 0 lets the system choose a free port; the socket is closed and only the number is
   * returned for the managers to use.
   */
  private static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  private SyncCallback sync() {
    return new SyncCallback.SyncCallbackStub() {
      @Override public void onStart() { calls.add("onStart"); }
      @Override public void onProgress(int recordCount, int totalCount) { calls.add("onProgress " + recordCount + "/" + totalCount); }
      @Override public void onFinish() { calls.add("onFinish"); }
      @Override public void onFailure(String message) { calls.add("onFailure " + message); }
    };
  }

  /**
   * Sorted number:removeShelves strings, so assertions do not depend on the order the service
   * returns products in.
   */
  private List<String> products() throws Exception {
    List<String> list = new java.util.ArrayList<>();
    for (ProductStatusWithChange p : service.getAllLearnedProducts()) {
      list.add(p.getProductNumber() + ":" + p.getRemoveShelves());
    }
    Collections.sort(list);
    return list;
  }

  /**
   * For answers whose message text is not fixed, only the prefix is compared, and the full text is
   * shown when the check fails.
   */
  private void assertStarts(String prefix) throws InterruptedException {
    String call = next();
    assertTrue(call, call.startsWith(prefix));
  }

  /**
   * Up to 400 rounds of idling the main looper and then waiting 50 ms, about 20 s in all;
   * assertNotNull fails when no answer arrives.
   */
  private String next() throws InterruptedException {
    String call = null;
    for (int i = 0; i < 400 && call == null; i++) {
      shadowOf(Looper.getMainLooper()).idle(); // some answers are posted to the main thread
      call = calls.poll(50, TimeUnit.MILLISECONDS);
    }
    assertNotNull(call);
    return call;
  }

  /**
   * Writes a 190 by 150 PNG striped in bands of ten rows: rows 0 to 9 take 0xffe8d040, rows 10 to
   * 29 the given color, rows 30 to 39 the stripe again, and so on; the file is named after the
   * color's hex, so one color always reuses the same path.
   */
  private String image(int color) throws Exception {
    int[] px = new int[190 * 150];
    for (int i = 0; i < px.length; i++) {
      px[i] = (i / 190 / 10) % 3 == 0 ? 0xffe8d040 : color;
    }
    File f = new File(app.getCacheDir(), Integer.toHexString(color) + ".png");
    try (FileOutputStream out = new FileOutputStream(f)) {
      Bitmap.createBitmap(px, 190, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return f.getPath();
  }

  /**
   * The fields go in as number, name and null, the order ProductMatch's creator is expected to
   * read them in.
   */
  private static ProductMatch match(String number, String name) {
    return parcel(ProductMatch.CREATOR, number, name, null);
  }

  private static String imagePath(ImageProductBean bean) { // no getter: the third field of its parcel
    Parcel p = Parcel.obtain();
    bean.writeToParcel(p, 0);
    p.setDataPosition(0);
    p.readString();
    p.readString();
    String path = p.readString();
    p.recycle();
    return path;
  }

  /**
   * Writes the strings in order and reads them back through the creator; this only builds a
   * correct object for types whose creator reads exactly those strings in that order.
   */
  private static <T> T parcel(Parcelable.Creator<T> creator, String... fields) {
    Parcel p = Parcel.obtain();
    for (String f : fields) p.writeString(f);
    p.setDataPosition(0);
    T t = creator.createFromParcel(p);
    p.recycle();
    return t;
  }

  /**
   * Each call returns a new stub; onFail records its code so answers such as "onFail 2006" can be
   * compared whole.
   */
  private OperationCallback operation() {
    return new OperationCallback.OperationCallbackStub() {
      @Override public void onFail(int code) { calls.add("onFail " + code); }
      @Override public void onSuccess() { calls.add("onSuccess"); }
    };
  }

  private FeatureDownloadCallback featureDownload() {
    return new FeatureDownloadCallback.FeatureDownloadCallbackStub() {
      @Override public void onDownloadError(int code, String message) { calls.add("onDownloadError " + code + " " + message); }
      @Override public void onDownloadResult(int code, String message) { calls.add("onDownloadResult " + code + " " + message); }
    };
  }

  private RegisterCallback register() {
    return new RegisterCallback.RegisterCallbackStub() {
      @Override public void onSuccess(String posId, String snCode, String code) { calls.add("onSuccess " + posId + " " + snCode + " " + code); }
      @Override public void onFailure(int code, String message) { calls.add("onFailure " + code + " " + message); }
    };
  }

  private BindCallback bind() {
    return new BindCallback.BindCallbackStub() {
      @Override public void bindLoading() { calls.add("bindLoading"); }
      @Override public void bindSuccess() { calls.add("bindSuccess"); }
      @Override public void bindFail(int code, String message) { calls.add("bindFail " + code + " " + message); }
    };
  }

  private UnbindCallback unbind() {
    return new UnbindCallback.UnbindCallbackStub() {
      @Override public void unBindSuccess() { calls.add("unBindSuccess"); }
      @Override public void unBindFail(int code, String message) { calls.add("unBindFail " + code + " " + message); }
    };
  }

  private ProbationCallback probation() {
    return new ProbationCallback.ProbationCallbackStub() {
      @Override public void onProbationResult(int code, String message) { calls.add("onProbationResult " + code + " " + message); }
      @Override public void onProbationTimeout(int code, long time) { calls.add("onProbationTimeout " + code + " " + time); }
    };
  }

  private SnStateCallback snState() {
    return new SnStateCallback.SnStateCallbackStub() {
      @Override public void onCheckFailure(int code, String message) { calls.add("onCheckFailure " + code + " " + message); }
      @Override public void onCheckResult(int code, String message) { calls.add("onCheckResult " + code + " " + message); }
    };
  }

  private ProductMatchCallback productMatch() {
    return new ProductMatchCallback.ProductMatchCallbackStub() {
      @Override public void onSuccess(int code, List<ProductMatch> list) {
        StringBuilder s = new StringBuilder();
        for (ProductMatch m : list) s.append(m.getProductNumber()).append(':').append(m.getProductName()).append('>').append(m.getMatchProductName());
        calls.add("onSuccess " + code + " [" + s + "]");
      }
      @Override public void onFailure(int code) { calls.add("onFailure " + code); }
    };
  }

  private PreLearningCallback preLearning() {
    return new PreLearningCallback.PreLearningCallbackStub() {
      @Override public void onFailure(int code, String message, int total) { calls.add("onFailure " + code + " " + message + " " + total); }
      @Override public void onSuccess(int total) { calls.add("onSuccess " + total); }
    };
  }
}
