package app.config;

import static org.junit.Assert.assertEquals;

import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.socket.data.SocketBean;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.Collections;

import app.common.GsonHolder;
import app.net.ScaleDataTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MMKV_KEY_REMOVE_SCALE_TRAY: an int the start decides, read as a boolean by the LAN receiver. */
@RunWith(RobolectricTestRunner.class)
public class RemoveScaleTrayTest {
  @After
  public void close() {
    AppDatabase.getDatabase().close();
    AppDatabase.INSTANCE = null;
  }

  @Test
  public void startDecidesTheIntFlagOnceAndTheLanReceiverReadsItAsBoolean() {
    MMKV.initialize(RuntimeEnvironment.getApplication());
    AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    ProductPelroRexRepository.getInstance().deleteAll();
    WmAceKGEngine.instance = null;
    WmAceKGEngine.loadModel(RuntimeEnvironment.getApplication(), false);
    MMKV kv = MMKV.defaultMMKV();
    WmServiceApplication app = new WmServiceApplication();
    // no learned samples: the start marks the tray as removed (2), read as true
    app.updateRemoveScaleTrayFlag();
    assertEquals(2, kv.getInt("MMKV_KEY_REMOVE_SCALE_TRAY", 1));
    new ScaleDataTask(message(6, "P6"), "peer").run();
    new ScaleDataTask(message(3, "P3"), "peer").run();
    assertEquals(Collections.singletonList("P6"),
        ProductPelroRexRepository.getInstance().queryAllProducts());
    // decided once: samples now learned do not change it
    app.updateRemoveScaleTrayFlag();
    assertEquals(2, kv.getInt("MMKV_KEY_REMOVE_SCALE_TRAY", 1));
    // undecided (1) with samples: kept (0), read as false
    kv.putInt("MMKV_KEY_REMOVE_SCALE_TRAY", 1);
    app.updateRemoveScaleTrayFlag();
    assertEquals(0, kv.getInt("MMKV_KEY_REMOVE_SCALE_TRAY", 1));
    new ScaleDataTask(message(3, "P3"), "peer").run();
    assertEquals(Arrays.asList("P3", "P6"),
        ProductPelroRexRepository.getInstance().queryAllProducts());
  }

  /** As AiSupportManager.sendMessage sends a learned sample. */
  private static String message(int type, String productId) {
    SocketBean bean = new SocketBean();
    bean.setType(type);
    bean.setProductCode(productId);
    bean.setFeature("0.1,0.2,0.3");
    bean.setSyncMode(0);
    return GsonHolder.getGson().toJson(bean);
  }
}
