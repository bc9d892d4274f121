package app.pelrorex;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.db.ExportDatabase;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Learned samples go out to the export database and come back, covering or merging. */
@RunWith(RobolectricTestRunner.class)
public class PelroRexTransferTest {
  private final ProductPelroRexRepository learned = ProductPelroRexRepository.getInstance();

  @Before
  public void open() {
    WmAceKG.application = RuntimeEnvironment.getApplication();
    AppDatabase.getInstance(WmAceKG.application);
    // as at the service's start, the engine is loaded before data is imported
    WmAceKGEngine.loadModel(WmAceKG.application, false);
  }

  @After
  public void close() {
    ExportDatabase.getInstance(WmAceKG.application).closeDatabase();
    new File(ExportDatabase.DB_PATH).delete();
    AppDatabase.getDatabase().close();
    AppDatabase.INSTANCE = null;
  }

  /** The export database, like its callers, stays off the main thread. */
  private static int off(Callable<Integer> job) throws Exception {
    return Executors.newSingleThreadExecutor().submit(job).get();
  }

  @Test
  public void exportThenImportCoversOrMerges() throws Exception {
    // no export file yet: nothing is wiped
    learned.save(new PProductPelroRex("A", "0.1,0.2"));
    assertEquals(4001, off(() -> WmAceKG.importData(true)));
    assertEquals(1, learned.count());

    learned.save(new PProductPelroRex("B", "0.3,0.4"));
    assertEquals(0, off(WmAceKG::exportData));
    learned.deleteAll();

    assertEquals(0, off(() -> WmAceKG.importData(false)));
    assertEquals(2, learned.count());
    assertEquals("0.3,0.4", learned.queryAllByProductId("B").get(0).getPelroRex());
    assertEquals(0, off(() -> WmAceKG.importData(false)));
    assertEquals(4, learned.count());
    assertEquals(0, off(() -> WmAceKG.importData(true)));
    assertEquals(2, learned.count());
  }

  @Test
  public void bitmapWithOddSidesIsSavedAsOneByteYuv() {
    File file = new File(WmAceKG.application.getCacheDir(), "frame.yuv");
    IoUtils.saveBitmapAsYuv(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888), file.getPath());
    // 9 Y bytes and a U/V pair for each of the four 2x2 blocks, partial ones included
    assertEquals(17, file.length());
  }
}
