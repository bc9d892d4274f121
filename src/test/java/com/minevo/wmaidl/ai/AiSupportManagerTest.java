package com.minevo.wmaidl.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import aidl.IWmAidlInterface;
import aimodel.ModelFileManager;
import app.common.PrefsStore;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmaidl.service.WmAIDLService;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.CropPoints;
import com.minevo.wmpos.bean.DetectResult;
import com.minevo.wmpos.bean.ImageBean;
import com.minevo.wmpos.bean.ProductStatusWithChange;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.dao.repository.impl.ProductRecordTempRepository;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.utils.RSAUtils;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.minevo.wmpos.utils.StopWatch;
import com.minevo.wmpos.utils.WmAceKgThread;
import com.tencent.mmkv.MMKV;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

/**
 * Recognition through AiSupportManager as the service drives it, on the engine stand-ins. The
 * detections start behind the licence check (doInnerDetect, what it guards).
 */
@RunWith(RobolectricTestRunner.class)
public class AiSupportManagerTest {
  private static final int RED = 0xffd03030;
  private static final int YELLOW = 0xffe8d040;
  private static final int BLUE = 0xff3050d0;
  private static final int GREEN = 0xff40b050;
  private static final int WHITE = 0xfff4f4f4;

  private Application app;
  private AiSupportManager ai;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    MMKV.initialize(app);
    MMKV.defaultMMKV().putBoolean("MMKV_KEY_OFFLINE_MODE", true);
    SPStaticUtils.setDefaultSPUtils(PrefsStore.getInstance(app));
    PosConfigManager.init(app);
    ModelFileManager.instance = null;
    ModelFileManager.init(app);
    AppDatabase.getInstance(app);
    RSAUtils.createInstance();
    WmServiceApplication.appContext = app;
    WmServiceApplication.syncMode = 2; // local only: no LAN multicast
    WmAceKG.application = app;
    WmAceKGEngine.instance = null;
    ai = AiSupportManager.getInstance();
    assertEquals(0, ai.init(app, 0.8f));
    WmAceKG.clearTrainedData();
    assertEquals(0, ai.writeIndexFirst());
  }

  @After
  public void tearDown() {
    AppDatabase.getDatabase().close();
    AppDatabase.INSTANCE = null;
  }

  @Test
  public void productsLearnedFromImageFilesAreDetectedAndAnUnrelatedImageIsNot() throws Exception {
    ProductPelroRexRepository.getInstance().save(new PProductPelroRex("Z", "0.5,0.5"));
    // one image a page, the empty third page ends it; delete drops the old samples only
    WmAceKG.imageLearn(1, 1, Arrays.asList(new ImageBean("A", file("a.png", product(RED, YELLOW, true)))), true);
    for (int i = 0; i < 100 && ProductPelroRexRepository.getInstance().queryAllByProductId("A").isEmpty(); i++) {
      Thread.sleep(20); // the next page comes after the first was learned
    }
    WmAceKG.imageLearn(2, 1, Arrays.asList(new ImageBean("B", file("b.png", product(BLUE, GREEN, false)))), true);
    WmAceKG.imageLearn(3, 1, Collections.emptyList(), true);
    assertTrue(WmAceKG.isUpdate);
    assertEquals(2, ProductPelroRexRepository.getInstance().count());
    assertTrue(ProductPelroRexRepository.getInstance().queryAllByProductId("Z").isEmpty());

    DetectResult a = detect(onTray(product(RED, YELLOW, true), 40, 70));
    assertEquals(0, a.getErrorCode());
    assertEquals("A", a.getProductIds().get(0));
    assertTrue(a.getScores()[0] >= WmServiceApplication.detectThreshold);
    assertEquals("B", detect(onTray(product(BLUE, GREEN, false), 100, 20)).getProductIds().get(0));
    assertEquals(0, detect(onTray(checker(), 60, 50)).getProductIds().size());

    WmAceKG.clearTrainedData();
    assertEquals(0, detect(onTray(product(RED, YELLOW, true), 40, 70)).getProductIds().size());
  }

  @Test
  public void feedbackMakesTheSessionASampleOfTheChosenProduct() throws Exception {
    DetectResult first = detect(onTray(product(RED, YELLOW, true), 20, 30));
    assertEquals(0, first.getProductIds().size());
    assertTrue(ai.getPelroRex(first.getSessionId()).length() > 0);

    ai.setFeedBack(first.getSessionId(), "A", "apple", false);

    List<String> next = detect(onTray(product(RED, YELLOW, true), 90, 60)).getProductIds();
    assertEquals("A", next.get(0));
    assertEquals(1, ProductPelroRexRepository.getInstance().queryAllByProductId("A").size());
  }

  @Test
  public void autoDetectSavesItsOwnProductsWhileTheNextDetectionRuns() throws Exception {
    WmAceKG.imageLearnSync(1, 10, Arrays.asList(new ImageBean("A", file("a.png", product(RED, YELLOW, true)))), false);
    ExecutorService busy = Executors.newSingleThreadExecutor(); // WmAceKgThread still at earlier work
    Semaphore earlierWork = new Semaphore(0);
    busy.execute(earlierWork::acquireUninterruptibly);
    ReflectionHelpers.setField(WmAceKgThread.getInstance(), "executorService", busy);
    try {
      DetectResult first = detect(onTray(product(RED, YELLOW, true), 40, 40), true);
      assertEquals(0, detect(onTray(checker(), 40, 40)).getProductIds().size());
      earlierWork.release();
      busy.shutdown();
      assertTrue(busy.awaitTermination(5, TimeUnit.SECONDS));
      String saved = ProductRecordTempRepository.getInstance().queryRecordBySessionId(first.getSessionId()).getModelResult();
      assertTrue(saved, saved.contains("\"A\""));
    } finally {
      ReflectionHelpers.setField(WmAceKgThread.getInstance(), "executorService", null);
    }
  }

  @Test
  public void noRecommendOffShelvesAndUpdatedFeaturesDropProductsFromResults() throws Exception {
    WmAceKG.imageLearnSync(1, 10, Arrays.asList(
        new ImageBean("A", file("a.png", product(RED, YELLOW, true))),
        new ImageBean("B", file("b.png", product(BLUE, GREEN, false))),
        new ImageBean("C", file("c.png", checker()))), false);
    assertEquals("A", detect(onTray(product(RED, YELLOW, true), 40, 40)).getProductIds().get(0));

    assertEquals(0, ai.setNoRecommend("A"));
    assertFalse(detect(onTray(product(RED, YELLOW, true), 40, 40)).getProductIds().contains("A"));

    ProductStatusWithChange off = new ProductStatusWithChange();
    off.setProductNumber("B");
    off.setRemoveShelves(1);
    IWmAidlInterface service =
        (IWmAidlInterface) Robolectric.buildService(WmAIDLService.class).create().get().onBind(null);
    assertEquals(0, service.changeCommodityStatus(Collections.singletonList(off)));
    for (int i = 0; i < 100 && (WmAceKG.isProcess || ProductPelroRexRepository.getInstance()
        .queryAllLearnedProducts().stream().anyMatch(p -> p.getProductId().equals("B") && p.isShelvesStatus())); i++) {
      Thread.sleep(50);
    }
    assertFalse(detect(onTray(product(BLUE, GREEN, false), 40, 40)).getProductIds().contains("B"));
    assertEquals(0, ai.updateLearningData(null)); // the rebuild leaves it off too
    assertFalse(detect(onTray(product(BLUE, GREEN, false), 40, 40)).getProductIds().contains("B"));

    ProductPelroRexRepository.getInstance().updateProductFeatureByProductId("C");
    assertEquals(0, ai.updateLearningData(null));
    assertFalse(detect(onTray(checker(), 40, 40)).getProductIds().contains("C"));
    assertEquals(1, ProductPelroRexRepository.getInstance().count());
  }

  @Test
  public void detectImageRefusesMissingImageMissingIndexAndMissingLicence() throws Exception {
    Bitmap image = onTray(product(RED, YELLOW, true), 40, 40);
    assertEquals(2009, ai.detectImage(null).getErrorCode());
    assertEquals(2009, ai.detectImage(new ScaleBitmap(image, null)).getErrorCode());
    WmAceKG.isUpdate = false;
    assertEquals(2007, ai.detectImage(new ScaleBitmap(null, image)).getErrorCode());
    WmAceKG.isUpdate = true;

    File keyDir = ModelFileManager.getInstance().getSslDir();
    assertEquals(2001, ai.detectImage(new ScaleBitmap(null, image)).getErrorCode());
    Files.write(new File(keyDir, "wmkey.wm").toPath(), "c2lnbmF0dXJl".getBytes());
    assertEquals(2002, ai.verifyRsaSignFile());
    Files.write(new File(keyDir, "prikey.pem").toPath(), "-----BEGIN PRIVATE KEY-----\nAAAA\n".getBytes());
    assertEquals(2005, ai.verifyRsaSignFile());
    SPStaticUtils.put("COMPANYCODE", "T1");
    assertEquals(2003, ai.detectImage(new ScaleBitmap(null, image)).getErrorCode());
    // a probation the server gave and that has run out does not pass either
    MMKV.defaultMMKV().putLong("PROBATION_EXPIRATION_TIME", System.currentTimeMillis() - 1000);
    assertEquals(2003, ai.verifyActivation());
    assertFalse(ai.isInProbation());
  }

  @Test
  public void autoDetectChecksIndexCameraCropPointsThenLicence() throws Exception {
    WmAceKG.cameraMode = 0;
    CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
    shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", characteristics);
    WmServiceApplication.cropPoints = null;
    WmAceKG.isUpdate = false;
    assertEquals(2007, ai.autoDetect().getErrorCode());
    WmAceKG.isUpdate = true;
    assertEquals(2000, ai.autoDetect().getErrorCode());

    ai.startCamera();
    for (int i = 0; i < 60 && !ai.isCameraOpened(); i++) {
      Thread.sleep(50);
    }
    assertEquals(3003, ai.autoDetect().getErrorCode());
    WmServiceApplication.cropPoints = new CropPoints();
    assertEquals(2001, ai.autoDetect().getErrorCode());
    ai.closeCamera();
  }

  private DetectResult detect(Bitmap image) throws Exception {
    return detect(image, false);
  }

  /** autoDetect's form (open) saves the record on WmAceKgThread. */
  private DetectResult detect(Bitmap image, boolean open) throws Exception {
    Method inner = AiSupportManager.class.getDeclaredMethod(
        "doInnerDetect", long.class, Bitmap.class, StopWatch.class, boolean.class);
    inner.setAccessible(true);
    return (DetectResult) inner.invoke(ai, System.currentTimeMillis(), image, new StopWatch(), open);
  }

  /** A 160x120 package, striped across or along, in a 15 px tray-coloured border. */
  private static Bitmap product(int body, int stripe, boolean across) {
    int[] px = new int[190 * 150];
    for (int y = 0; y < 150; y++) {
      for (int x = 0; x < 190; x++) {
        boolean in = x >= 15 && x < 175 && y >= 15 && y < 135;
        boolean striped = across ? (y / 10) % 3 == 0 : (x / 12) % 3 == 0;
        px[y * 190 + x] = !in ? WHITE : striped ? stripe : body;
      }
    }
    return Bitmap.createBitmap(px, 190, 150, Bitmap.Config.ARGB_8888);
  }

  private static Bitmap checker() {
    int[] px = new int[190 * 150];
    for (int y = 0; y < 150; y++) {
      for (int x = 0; x < 190; x++) {
        boolean in = x >= 15 && x < 175 && y >= 15 && y < 135;
        px[y * 190 + x] = !in ? WHITE : ((x / 8 + y / 8) % 2 == 0 ? 0xff202020 : 0xff909090);
      }
    }
    return Bitmap.createBitmap(px, 190, 150, Bitmap.Config.ARGB_8888);
  }

  /** The picture on a 320x240 tray at (left, top). */
  private static Bitmap onTray(Bitmap picture, int left, int top) {
    int[] px = new int[320 * 240];
    Arrays.fill(px, WHITE);
    int w = picture.getWidth();
    int h = picture.getHeight();
    int[] p = new int[w * h];
    picture.getPixels(p, 0, w, 0, 0, w, h);
    for (int y = 0; y < h; y++) {
      System.arraycopy(p, y * w, px, (top + y) * 320 + left, w);
    }
    return Bitmap.createBitmap(px, 320, 240, Bitmap.Config.ARGB_8888);
  }

  private String file(String name, Bitmap picture) throws Exception {
    File f = new File(app.getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(f)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return f.getPath();
  }
}
