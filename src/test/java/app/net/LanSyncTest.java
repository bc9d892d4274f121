package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aidl.SyncCallback;
import android.os.IBinder;
import app.common.DeviceNetInfo;
import com.google.gson.Gson;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.PVectorIpWithTimestampRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.socket.data.SocketBean;
import com.minevo.wmpos.socket.data.TcpClientRequestMessage;
import com.tencent.mmkv.MMKV;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import util.DateUtils;

/**
 * LAN sync between two scales played on this machine: every destination is pointed at 127.0.0.1
 * through the MMKV settings, and each scale listens on its own free port.
 */
@RunWith(RobolectricTestRunner.class)
public class LanSyncTest {
  /**
   * The vector of every sample sent; indexed searches with the same values.
   */
  private static final String FEATURE = "0.1,0.9,0.3";
  private final ProductPelroRexRepository learned = ProductPelroRexRepository.getInstance();
  /**
   * Stop actions of started listeners, run in tearDown so their threads and ports don't carry into
   * the next test.
   */
  private final List<Runnable> stops = new ArrayList<>();
  private MMKV mmkv;

  @Before
  public void setUp() {
    MMKV.initialize(RuntimeEnvironment.getApplication());
    mmkv = MMKV.defaultMMKV();
    mmkv.putString("MMKV_KEY_LAN_BROADCAST_ADDRESS", "127.0.0.1");
    mmkv.putString("MMKV_KEY_LAN_MULTICAST_ADDRESS", "127.0.0.1");
    // With the flag at 0, received samples of type 3 are learned and those of type 6 are not, as
    // syncModesAndTrayDecideWhichReceivedSamplesAreLearned shows.
    mmkv.putInt("MMKV_KEY_REMOVE_SCALE_TRAY", 0);
    AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    // Each test gets its own engine instance.
    WmAceKGEngine.instance = new WmAceKGEngine(RuntimeEnvironment.getApplication());
    WmServiceApplication.syncMode = 0;
  }

  @After
  public void tearDown() {
    stops.forEach(Runnable::run);
    AppDatabase.getDatabase().close();
    AppDatabase.INSTANCE = null;
  }

  private static int freePort() throws Exception {
    // Port 0 lets the system choose a free port; closing the socket hands the number back to the
    // caller.
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  private static void await(BooleanSupplier done) throws Exception {
    // Polls up to 100 times at 50 ms, about five seconds, then asserts, so a timeout fails with
    // the condition still false.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
    assertTrue(done.getAsBoolean());
  }

  private static String sample(int type, String plu, int syncMode) {
    SocketBean bean = new SocketBean();
    bean.setType(type);
    bean.setProductCode(plu);
    bean.setFeature(FEATURE);
    bean.setSyncMode(syncMode);
    return new Gson().toJson(bean);
  }

  private boolean indexed(String plu) {
    // True when a search with FEATURE's vector returns the product among its five nearest results.
    return WmAceKGEngine.getInstance().searchPelroRex(new float[] {0.1f, 0.9f, 0.3f}, 5).stream()
        .anyMatch(b -> plu.equals(b.getProductId()));
  }

  /** Two multicast managers, each sending to the other's port. */
  private UdpMulticastManager[] multicastPair(String ipA, String ipB) throws Exception {
    UdpMulticastManager a = new UdpMulticastManager();
    UdpMulticastManager b = new UdpMulticastManager();
    // Ports are crossed: each manager sends to the port the other listens on.
    a.port = b.sendPort = freePort();
    b.port = a.sendPort = freePort();
    for (UdpMulticastManager m : new UdpMulticastManager[] {a, b}) {
      m.start();
      stops.add(m::stop);
      // Waits until each listener runs before the next starts, so no early packet is lost.
      await(() -> m.running);
    }
    // the advertised addresses: loopback ones other than the packets' source 127.0.0.1
    a.localIp = ipA;
    a.selfId = ipA + "@a";
    b.localIp = ipB;
    b.selfId = ipB + "@b";
    return new UdpMulticastManager[] {a, b};
  }

  @Test
  public void sampleLearnedOnOneScaleIsStoredAndIndexedByTheOtherOverUdpAndMulticast()
      throws Exception {
    UdpMulticastManager[] pair = multicastPair("127.0.0.3", "127.0.0.2");
    pair[0].sendData(sample(3, "苹果", 0)); // sent as GBK
    // the sender's time is written last, after the sample is stored and indexed
    await(() -> PVectorIpWithTimestampRepository.getInstance()
        .selectTimestampWithIp("127.0.0.1") != null);
    // Once the timestamp exists the sample is already stored and indexed, so these checks need no
    // wait.
    assertTrue(indexed("苹果"));
    assertEquals(1, learned.queryAllByProductId("苹果").size());

    UdpBroadcaster a = new UdpBroadcaster();
    UdpBroadcaster b = new UdpBroadcaster();
    // The broadcasters are crossed the same way as the multicast pair.
    a.receivePort = b.sendPort = freePort();
    b.receivePort = a.sendPort = freePort();
    a.start();
    b.start();
    stops.add(a::stop);
    stops.add(b::stop);
    a.broadcast(sample(3, "香蕉", 0));
    await(() -> indexed("香蕉"));
    assertEquals(1, learned.queryAllByProductId("香蕉").size());
  }

  @Test
  public void syncModesAndTrayDecideWhichReceivedSamplesAreLearned() {
    // A type 6 sample while the tray flag is 0 is not learned.
    new ScaleDataTask(sample(6, "TRAY_OFF_ONLY", 0), "10.0.0.9").run();
    WmServiceApplication.syncMode = 1; // learns nothing from the LAN
    new ScaleDataTask(sample(3, "MODE1", 1), "10.0.0.9").run();
    WmServiceApplication.syncMode = 2; // learns only from scales in mode 1
    new ScaleDataTask(sample(3, "FROM_MODE0", 0), "10.0.0.9").run();
    new ScaleDataTask(sample(3, "FROM_MODE1", 1), "10.0.0.9").run();
    WmServiceApplication.syncMode = 0;
    mmkv.putInt("MMKV_KEY_REMOVE_SCALE_TRAY", 2); // written as an int, read as a boolean
    new ScaleDataTask(sample(3, "TRAY_ON_ONLY", 0), "10.0.0.9").run();
    new ScaleDataTask(sample(6, "TRAY_OFF", 0), "10.0.0.9").run();

    // Of seven samples only two are learned: FROM_MODE1, because mode 2 accepts a sender in mode
    // 1, and TRAY_OFF, type 6 with the flag at 2.
    assertEquals(Set.of("FROM_MODE1", "TRAY_OFF"), new HashSet<>(learned.queryAllProducts()));
    assertTrue(indexed("TRAY_OFF"));
  }

  @Test
  public void discoveryAnswersFindWithRetnAndListsThePeer() throws Exception {
    UdpMulticastManager[] pair = multicastPair("127.0.0.3", "127.0.0.2");
    // findHosts lists the peer by its advertised address and stores a starting timestamp for it.
    assertEquals(List.of("127.0.0.2"), pair[0].findHosts());
    assertEquals("1900-01-01 00:00:00", PVectorIpWithTimestampRepository.getInstance()
        .selectTimestampWithIp("127.0.0.2").getTimestamp());

    // stopped and started again, the peer answers with its own address
    pair[1].stop();
    pair[1].start();
    await(() -> pair[1].running);
    assertEquals(List.of(DeviceNetInfo.getWlanIpAddress()), pair[0].findHosts());
  }

  /** Sends a sync request of more than 1024 bytes in two parts; returns the server's reply lines. */
  private static List<String> requestInTwoParts(Consumer<Socket> server) throws Exception {
    TcpClientRequestMessage request = new TcpClientRequestMessage();
    request.setVersion("V3");
    request.setEnd(true);
    // Sixty 24-character codes with their commas make 1,500 bytes of products alone, so the JSON
    // is well over 1024 bytes.
    request.setProducts(String.join(",", Collections.nCopies(60, "PRODUCT-WITH-A-LONG-CODE")) + ",");
    byte[] bytes = new Gson().toJson(request).getBytes(StandardCharsets.UTF_8);
    InetAddress loopback = InetAddress.getLoopbackAddress();
    // A backlog of 1 on loopback is enough, since the client connects before accept is called.
    try (ServerSocket listener = new ServerSocket(0, 1, loopback);
        Socket client = new Socket(loopback, listener.getLocalPort())) {
      client.setSoTimeout(10000);
      Socket accepted = listener.accept();
      accepted.setSoTimeout(10000);
      // The handler runs on its own thread, so this thread can write the request and then read the
      // replies.
      new Thread(() -> server.accept(accepted)).start();
      // The first 1000 bytes, a pause, then the rest, so the server cannot read the whole request
      // at once.
      client.getOutputStream().write(bytes, 0, 1000);
      Thread.sleep(200);
      client.getOutputStream().write(bytes, 1000, bytes.length - 1000);
      // Reads lines until the server closes the connection; the 10-second timeouts turn a hang
      // into an error.
      return new BufferedReader(new InputStreamReader(client.getInputStream())).lines()
          .collect(Collectors.toList());
    }
  }

  @Test
  public void tcpServersReadARequestOfMoreThan1024BytesThatArrivesInParts() throws Exception {
    TcpServer server = new TcpServer();
    app.telsalia.TcpServer copy = new app.telsalia.TcpServer();
    List<String> ackAndEnd = List.of("receive success", "END");
    // In both TcpServer classes the upload handler acknowledges and then ends, while a sync
    // request that sends no data answers only END.
    assertEquals(ackAndEnd, requestInTwoParts(s -> server.handleConnection(s, TcpServer::handleRequest)));
    assertEquals(List.of("END"), requestInTwoParts(s -> server.handleSync(s, "")));
    assertEquals(ackAndEnd,
        requestInTwoParts(s -> copy.serveConnection(s, app.telsalia.TcpServer::handleUpload)));
    assertEquals(List.of("END"), requestInTwoParts(s -> copy.handleSync(s, "")));
  }

  @Test
  public void downloadThatCannotBeWrittenGoesToOnError() throws Exception {
    // A regular file given as the folder, so writing model.zip beneath it fails.
    File notAFolder = File.createTempFile("wmaidl", ".txt");
    notAFolder.deleteOnExit();
    List<Object> results = new ArrayList<>();
    new FileCallback(notAFolder.getPath(), "model.zip") {
      @Override public void onError(Call call, Exception e) { results.add(e); }
      @Override public void onSuccess(File file) { results.add(file); }
    }.onResponse(null, new Response.Builder()
        .request(new Request.Builder().url("http://127.0.0.1/model.zip").build())
        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
        .body(ResponseBody.create(MediaType.get("application/zip"), "zip")).build());
    // Exactly one callback, an IOException, and no onSuccess.
    assertEquals(1, results.size());
    assertTrue(results.get(0) instanceof IOException);
  }

  /**
   * Records each SyncCallback call as a string, with progress written as "record/total".
   */
  private static class Recorder implements SyncCallback {
    final List<String> calls = new ArrayList<>();

    @Override public void onStart() { calls.add("start"); }
    @Override public void onProgress(int recordCount, int totalCount) {
      calls.add(recordCount + "/" + totalCount);
    }
    @Override public void onFinish() { calls.add("finish"); }
    @Override public void onFailure(String msg) { calls.add("failure"); }
    @Override public IBinder asBinder() { return null; }
  }

  @Test
  public void scaleCatchesUpFromPeerOverTcpSinceTimestamp() throws Exception {
    long now = System.currentTimeMillis();
    // OLD is ten minutes old, older than the five-minute start time asked for below; the twelve
    // NEW rows are at most 11 ms old.
    learned.addProductPelroRexWithRowId(new PProductPelroRex("OLD", FEATURE, now - 600_000));
    for (int i = 0; i < 12; i++) {
      learned.addProductPelroRexWithRowId(new PProductPelroRex("NEW" + i, FEATURE, now - i));
    }
    int port = freePort();
    mmkv.putInt("MMKV_KEY_LAN_TCP_PORT", port);
    TcpServer.getInstance().port = port;
    WmAceKG.startServer(); // what the AIDL startServer adds to the UDP listeners
    stops.add(WmAceKG::stopServer);
    assertTrue(TcpServer.getInstance().isRunning());

    Recorder cb = new Recorder();
    TcpClient.syncFeaturesFromTargetIp("127.0.0.1",
        DateUtils.format(now - 300_000, "yyyy-MM-dd HH:mm:ss"), cb);
    // The twelve new samples arrive as 10 and then 2, so progress reads 10/12 and 12/12; OLD is
    // not sent.
    assertEquals(List.of("start", "10/12", "12/12", "finish"), cb.calls);
    // NEW11 now has two rows, its own and the synced copy, while OLD keeps one.
    assertEquals(2, learned.queryAllByProductId("NEW11").size());
    assertEquals(1, learned.queryAllByProductId("OLD").size());
    assertTrue(indexed("NEW0"));
    // The peer's stored time becomes the newest sample's time, now.
    assertEquals(DateUtils.format(now, "yyyy-MM-dd HH:mm:ss"), PVectorIpWithTimestampRepository
        .getInstance().selectTimestampWithIp("127.0.0.1").getTimestamp());

    // with the tray removed the client asks for V6, which the server refuses
    mmkv.putInt("MMKV_KEY_REMOVE_SCALE_TRAY", 2);
    Recorder refused = new Recorder();
    TcpClient.syncFeaturesFromTargetIp("127.0.0.1", "", refused);
    // The refusal shows only start and failure with no progress, and no rows are added.
    assertEquals(List.of("start", "failure"), refused.calls);
    assertEquals(2, learned.queryAllByProductId("NEW11").size());
  }
}
