/*
 * Runs the repositories against the Room database under Robolectric, opening it before each test
 * and closing it afterwards. Row counts start from zero, so every test expects empty tables. The
 * tests cover paging and per-product reads of learned samples, the shelves flag, the delete paths
 * and clearing all tables, the temporary rows of a detection session, and the peer table together
 * with the query that picks the samples still to send to a LAN peer.
 */
package com.minevo.wmpos.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.entity.PProductPelroRexTemp;
import com.minevo.wmpos.dao.entity.ProductInventoryStatus;
import com.minevo.wmpos.dao.repository.impl.PVectorIpWithTimestampRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexTempRepository;
import com.minevo.wmpos.dao.repository.impl.ProductRecordTempRepository;
import com.minevo.wmpos.dao.repository.impl.ProductVectorRecordRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app database (AppDatabase_Impl on a file) through the repositories the jobs call. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
  private final ProductPelroRexRepository learned = ProductPelroRexRepository.getInstance();

  @Before
  public void open() {
    AppDatabase.getInstance(RuntimeEnvironment.getApplication());
  }

  @After
  public void close() {
    AppDatabase.getDatabase().close();
    // Clearing the held instance makes the next open() build a new database instead of reusing
    // this closed one.
    AppDatabase.INSTANCE = null;
  }

  private long learn(String productId, String feature) {
    return learned.addProductPelroRexWithRowId(new PProductPelroRex(productId, feature));
  }

  @Test
  public void learnedSamplesReadBackByPageAndProduct() {
    long first = learn("A", "0.1,0.2");
    learn("B", "0.3,0.4");
    learned.save(new PProductPelroRex("A", "0.5,0.6"));
    // Three rows with page size 2: page 1 holds rows one and two and page 2 only the third, so
    // pages count from 1 and follow insertion order.
    List<PProductPelroRex> page2 = learned.getAllPage(2, 2);
    assertEquals(1, page2.size());
    assertEquals("0.5,0.6", page2.get(0).getPelroRex());
    assertEquals(first, learned.getAllPage(1, 2).get(0).getId());
    assertEquals(2, learned.queryAllByProductId("A").size());
    // A has two rows but is listed once.
    assertEquals(Arrays.asList("A", "B"), learned.queryAllProducts());
  }

  @Test
  public void shelvesStatusChangesAndLearnedProductsListIt() {
    learn("A", "1");
    learn("A", "2");
    learn("B", "3");
    learned.updateProductShelvesStatus("A", true); // taken off the shelves
    // There is one entry per product, two from three rows. The flag read back is true only for B,
    // so a true reading means on the shelves, the opposite of the value passed to the update.
    List<ProductInventoryStatus> products = learned.queryAllLearnedProducts();
    assertEquals(2, products.size());
    for (ProductInventoryStatus p : products) {
      assertEquals(p.getProductId().equals("B"), p.isShelvesStatus());
    }
    // The first row, which is A's, also reads false after the update.
    assertFalse(learned.queryPage(1, 10).get(0).isShelvesStatus());
  }

  @Test
  public void countAndDelete() throws Exception {
    learn("A", "1");
    learn("B", null);
    learn("C", "3");
    learn("D", "4");
    assertEquals(4, learned.count());
    // a product marked for re-learning and a sample without a feature go on deleteAllState
    learned.updateProductFeatureByProductId("C");
    // B, which has no feature, and C, marked above, are removed, leaving A and D.
    learned.deleteAllState();
    assertEquals(2, learned.allCount());
    learned.deleteAllByList(learned.queryAllByProductId("A"));
    assertEquals(Collections.singletonList("D"), learned.queryAllProducts());
    learned.deleteAll();
    assertEquals(0, learned.count());

    // clearing all trained data empties every table (off the main thread, as Room asks)
    learn("E", "5");
    PVectorIpWithTimestampRepository.getInstance().insertOrUpdate("10.0.0.2", "2024-01-01 00:00:00");
    // Room's clearAllTables refuses the main thread, and under Robolectric the test body runs on
    // it. It therefore runs on its own thread, and join waits for it before the checks.
    Thread t = new Thread(() -> AppDatabase.getDatabase().clearAllTables());
    t.start();
    t.join();
    assertEquals(0, learned.count());
    assertNull(PVectorIpWithTimestampRepository.getInstance().selectTimestampWithIp("10.0.0.2"));
  }

  @Test
  public void detectionSessionKeepsFeatureAndImagePath() {
    PProductPelroRexTemp temp = PProductPelroRexTemp.getInstance();
    temp.setSessionId("s1");
    temp.setPelroRex("0.1,0.2");
    temp.setStartTime(5);
    ProductPelroRexTempRepository.getInstance().addProductPelroRexTemp(temp);
    // The model result list is stored as a JSON array string, which is how the check below reads
    // it.
    ProductRecordTempRepository.getInstance().saveRecord("s1", 5, "/pic/s1.jpg", Arrays.asList("p1", "p2"));

    assertEquals("/pic/s1.jpg", ProductRecordTempRepository.getInstance().getLocalImagePath("s1"));
    assertEquals("[\"p1\",\"p2\"]", ProductRecordTempRepository.getInstance().queryRecordBySessionId("s1").getModelResult());
    assertEquals("0.1,0.2", ProductPelroRexTempRepository.getInstance().getPelroRex("s1"));
    // A session with no record gives null.
    assertNull(ProductRecordTempRepository.getInstance().getLocalImagePath("s2"));

    // Deleting the temp row found by its session id removes its feature.
    ProductPelroRexTempRepository.getInstance().deleteTemp(
        ProductPelroRexTempRepository.getInstance().queryProductPelroRexTempBySessionId("s1"));
    assertNull(ProductPelroRexTempRepository.getInstance().getPelroRex("s1"));
  }

  @Test
  public void lanPeerSyncTimeAndPendingSamples() {
    PVectorIpWithTimestampRepository peers = PVectorIpWithTimestampRepository.getInstance();
    peers.insertOrUpdate("10.0.0.2", "2024-01-01 00:00:00");
    peers.insertOrUpdate("10.0.0.2", "2024-02-01 08:00:00");
    // A second write for the same address replaces the timestamp instead of adding a row.
    assertEquals("2024-02-01 08:00:00", peers.selectTimestampWithIp("10.0.0.2").getTimestamp());
    assertEquals(1, AppDatabase.getDatabase().pVectorIpWithTimestampDao().findAll().size());

    // samples sent to a peer: learned after its time, on shelves, of products it has no vectors for
    learned.save(new PProductPelroRex("A", "1", 100));
    learned.save(new PProductPelroRex("B", "2", 300));
    learned.save(new PProductPelroRex("C", "3", 200));
    learned.save(new PProductPelroRex("D", "4", 50));
    ProductVectorRecordRepository.getInstance().batchInsert("B,");
    // After 60, A (100), B (300) and C (200) qualify and D (50) does not. B is dropped because it
    // has vectors, leaving 2.
    assertEquals(2, learned.allCountWithTimestamp(60));
    List<PProductPelroRex> pending = learned.getAllPageWithTimestamp(1, 2, 60);
    // Pending samples come newest first: C at 200 before A at 100.
    assertEquals("C", pending.get(0).getProductId());
    assertEquals("A", pending.get(1).getProductId());
    ProductVectorRecordRepository.getInstance().deleteAll();
    // With no vector records B counts again, giving 3.
    assertEquals(3, learned.allCountWithTimestamp(60));
    // No sample is later than 400.
    assertTrue(learned.getAllPageWithTimestamp(1, 10, 400).isEmpty());
  }
}
