/*
 * Runs a TCP server that receives product vector records from clients and sends stored learning
 * vectors back in batches. start() binds the configured port, records the device's WLAN address
 * and hands acceptLoop() to a worker pool. acceptLoop() tunes each accepted socket and passes it
 * to serveConnection() through the current handler. serveConnection() clears stored vector
 * records, then reads requests and calls the handler until it returns false. On the final upload
 * message, handleUpload() streams learning records back ten at a time and waits for an
 * acknowledgement after each batch. handleSync() does one request and stream on its own, while
 * start() and stop() share lock, serverSocket and running, and running also ends the accept loop.
 */
package app.telsalia;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.dao.repository.impl.ProductVectorRecordRepository;
import com.minevo.wmpos.socket.data.FeatureSocketData;
import com.minevo.wmpos.socket.data.TcpClientRequestMessage;
import com.minevo.wmpos.socket.data.TcpLearningDataMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.common.DeviceNetInfo;
import app.pelrorex.TimestampValidator;

import log.Logger;

import com.minevo.wmpos.utils.WmAceKgThread;

import util.DateUtils;
import app.config.AppConstants;

/**
 * 向量数据同步的 TCP 服务端：
 * <ul>
 *   <li>{@link #acceptLoop()}：监听端口，每个连接交给工作线程处理；</li>
 *   <li>{@link #serveClient(Socket)}：用当前 {@link #handler} 处理该连接；</li>
 *   <li>{@link #serveConnection(Socket, RequestHandler)}：通用长连接驱动；</li>
 *   <li>{@link RequestHandler}：每次收到的请求如何解析、如何应答。</li>
 * </ul>
 */
public class TcpServer {

    /**
     * Listening port, read from the app constants once, when the instance is built.
     */
    public final int port = AppConstants.SERVER_PORT;
    /**
     * Monitor held by start() and stop() so that binding and closing the listening socket never
     * overlap.
     */
    public final Object lock = new Object();
    /**
     * Null while stopped; start() treats a non-null value as already running and returns without
     * rebinding.
     */
    public ServerSocket serverSocket;
    /**
     * Volatile because acceptLoop() reads it on a pool thread while stop() clears it on another.
     */
    public volatile boolean running = false;
    /**
     * Device WLAN address, filled in by start(); a connection whose remote address equals it is
     * refused.
     */
    public String serverIp = "";

    /**
     * Handles one received request on an open connection; returning true keeps the connection
     * reading, while false or an exception ends it and closes the socket.
     */
    public interface RequestHandler {
        boolean handle(Socket socket, String receivedData) throws Exception;
    }

    /**
     * Volatile so that the double-checked creation in getInstance() publishes a fully built
     * object.
     */
    public static volatile TcpServer instance;
    /**
     * Handler that serveClient() uses for each accepted connection, defaulting to handleUpload();
     * a replacement affects only connections whose worker starts after the change.
     */
    public RequestHandler handler = TcpServer::handleUpload;

    /**
     * Lazily creates the single instance; the second null check inside the class lock stops two
     * threads from both constructing one.
     */
    public static TcpServer getInstance() {
        if (instance == null) {
            synchronized (TcpServer.class) {
                if (instance == null) {
                    instance = new TcpServer();
                }
            }
        }
        return instance;
    }

    /**
     * 并发接客：每个连接交给工作线程处理。
     */
    public final void acceptLoop() {
        // Re-checked after each accept or failure, so stop() ends the loop: it clears running, and
        // closing the socket makes the blocked accept() throw.
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                // The 10 s read timeout makes a read from an idle client fail, which
                // serveConnection() catches before closing the socket.
                socket.setSoTimeout(10000);
                socket.setTcpNoDelay(true);
                socket.setKeepAlive(true);
                socket.setSendBufferSize(20 * 1024);
                socket.setReceiveBufferSize(20 * 1024);
                // The blocking conversation runs on the pool so the loop can accept the next
                // client at once.
                WmAceKgThread.getInstance().execute(() -> serveClient(socket));
            } catch (Exception e) {
                // Accept failures are only logged; the loop goes on while running is still true.
                Logger.error("服务端接受客户端连接异常=>" + e.getMessage());
            }
        }
    }

    private void serveClient(Socket socket) {
        // Reads handler when the worker runs, not when the socket was accepted.
        serveConnection(socket, handler);
    }

    /**
     * 处理一次客户端上传；返回 true 表示继续读取下一条消息。
     */
    public static boolean handleUpload(Socket socket, String receivedData) throws Exception {
        // A body that Gson cannot map ends in an exception, which serveConnection() logs before
        // closing the socket.
        TcpClientRequestMessage request = new Gson().fromJson(receivedData, TcpClientRequestMessage.class);
        boolean isScale = MMKV.defaultMMKV().getBoolean("MMKV_KEY_REMOVE_SCALE_TRAY", false);
        // When the stored scale-tray flag is set, or the version is anything but V3, the
        // connection ends without storing anything or replying.
        if (isScale || !"V3".equals(request.getVersion())) {
            return false;
        }
        // Each accepted message is stored and acknowledged before the end flag is checked, so the
        // products in the final message are kept too.
        ProductVectorRecordRepository.getInstance().batchInsert(request.getProducts());
        OutputStream os = socket.getOutputStream();
        os.write("receive success\n".getBytes(StandardCharsets.UTF_8));
        os.flush();
        // Only the message flagged as the end starts the reply stream; earlier messages return
        // true so that serveConnection() reads the next one.
        if (request.isEnd()) {
            String startTime = request.getTimestamp();
            long start = 0L;
            // A valid timestamp moves the cut-off 30 s past the client's time, e.g. 12:00:00
            // passes the millisecond value of 12:00:30; an invalid or absent one leaves start at
            // 0.
            if (TimestampValidator.isValid(startTime)) {
                start = DateUtils.parseDateTimeToMillis(startTime) + 30000L;
            }
            TcpLearningDataMessage tcpLearningDataMessage = new TcpLearningDataMessage();
            int totalCount = ProductPelroRexRepository.getInstance().allCountWithTimestamp(start);
            // With nothing to send, the client still gets END and the connection closes.
            if (totalCount == 0) {
                os.write("END\n".getBytes(StandardCharsets.UTF_8));
                os.flush();
                return false;
            }
            // At most 2000 records go out, fetched as a single page of that size.
            if (totalCount > 2000) {
                totalCount = 2000;
            }
            tcpLearningDataMessage.setTotalCount(totalCount);
            int batchCount = 10;
            Logger.debugf("需要发送的数据总量: %s", totalCount);
            long startTs = System.currentTimeMillis();
            List<PProductPelroRex> productList = ProductPelroRexRepository.getInstance().getAllPageWithTimestamp(1, totalCount, start);
            if (productList.size() != 0) {
                int listSize = productList.size();
                // Ceiling division: 25 fetched records give ceil(2.5) = 3 batches of 10, 10 and 5,
                // with recordCount reported as 10, 20 and 25.
                int totalBatches = (int) Math.ceil((double) listSize / batchCount);
                Logger.debugf("需要分%s批次发送", totalBatches);
                int sentCount = 0;
                // Kept across batches, so each batch's timestamp is the newest start time sent so
                // far, not just the newest within that batch.
                long maxCreateTime = 0L;
                for (int i = 0; i < totalBatches; i++) {
                    int startIndex = i * batchCount;
                    int endIndex = Math.min((i + 1) * batchCount, listSize);
                    List<PProductPelroRex> batchList = productList.subList(startIndex, endIndex);
                    sentCount += batchList.size();
                    // The same message object is reused: totalCount stays fixed while recordCount
                    // and the feature list change with each batch.
                    tcpLearningDataMessage.setRecordCount(sentCount);
                    List<FeatureSocketData> vectorList = new ArrayList<>();
                    for (PProductPelroRex product : batchList) {
                        long createTime = product.getStartTime();
                        if (createTime > maxCreateTime) {
                            maxCreateTime = createTime;
                        }
                        FeatureSocketData featureSocketData = new FeatureSocketData();
                        featureSocketData.setFeature(product.getPelroRex());
                        featureSocketData.setPlu(product.getProductId());
                        vectorList.add(featureSocketData);
                    }
                    tcpLearningDataMessage.setTimestamp(DateUtils.formatMillis(maxCreateTime, "yyyy-MM-dd HH:mm:ss"));
                    tcpLearningDataMessage.setFeatureList(vectorList);
                    String jsonData = new Gson().toJson(tcpLearningDataMessage);
                    // One JSON object per line; the method then blocks until the client answers
                    // this batch.
                    os.write((jsonData + "\n").getBytes(StandardCharsets.UTF_8));
                    os.flush();
                    Logger.infof("正在同步第%d批向量数据", i + 1);
                    String response = app.net.TcpServer.readReply(socket.getInputStream());
                    Logger.debugf("收到客户端回复：%s", response);
                    // A reply without the acknowledgement text stops any further batches, but END
                    // is still written below.
                    if (!response.contains("receive success")) {
                        break;
                    }
                }
                productList.clear();
            }
            Logger.infof("同步全部数据耗时：%sms", (System.currentTimeMillis() - startTs));
            // END is written whether every batch went out or the loop stopped early, and returning
            // false closes the connection.
            os.write("END\n".getBytes(StandardCharsets.UTF_8));
            os.flush();
            return false;
        }
        return true;
    }

    /**
     * 同步客户端的自学习向量数据，基于时间戳拉取即为最新数据。
     */
    public final void handleSync(Socket clientSocket, String request) {
        // Single-exchange variant: reads one request, stores its products, streams the same
        // batches as handleUpload() and then closes the socket in finally. Unlike the
        // serveConnection() path, it neither clears stored records nor checks the scale-tray flag.
        try {
            InetSocketAddress socketAddress = (InetSocketAddress) clientSocket.getRemoteSocketAddress();
            InetAddress remoteAddress = socketAddress.getAddress();
            Logger.info("接收客户端连接: " + remoteAddress.getHostAddress());
            // Refuses a peer at this device's own WLAN address; the finally block still closes the
            // socket.
            if (this.serverIp.equals(remoteAddress.getHostAddress())) {
                Logger.error("ip重复");
                return;
            }
            InputStream is = clientSocket.getInputStream();
            OutputStream os = clientSocket.getOutputStream();
            String receivedData = app.net.TcpServer.readRequest(is);
            Logger.info("客户端发起获取数据请求: " + receivedData);
            TcpClientRequestMessage tcpClientRequestMessage = new Gson().fromJson(receivedData, TcpClientRequestMessage.class);
            // A request of any other version gets no reply, only the socket close.
            if ("V3".equals(tcpClientRequestMessage.getVersion())) {//同步最新的自学习向量
                String startTime = tcpClientRequestMessage.getTimestamp();
                long start = 0L;
                if (TimestampValidator.isValid(startTime)) {
                    start = DateUtils.parseDateTimeToMillis(startTime) + 30000L;
                }
                // Products are stored without an acknowledgement line before the batches start.
                ProductVectorRecordRepository.getInstance().batchInsert(tcpClientRequestMessage.getProducts());
                TcpLearningDataMessage tcpLearningDataMessage = new TcpLearningDataMessage();
                int productCount = ProductPelroRexRepository.getInstance().allCountWithTimestamp(start);
                if (productCount == 0) {
                    os.write("END\n".getBytes(StandardCharsets.UTF_8));
                    os.flush();
                    return;
                }
                if (productCount > 2000) {
                    productCount = 2000;
                }
                tcpLearningDataMessage.setTotalCount(productCount);
                int batchSize = 10;
                Logger.debugf("需要发送的数据总量: %s", productCount);
                long startTs = System.currentTimeMillis();
                List<PProductPelroRex> productList = ProductPelroRexRepository.getInstance().getAllPageWithTimestamp(1, productCount, start);
                if (productList.size() != 0) {
                    int listSize = productList.size();
                    int totalBatches = (int) Math.ceil((double) listSize / batchSize);
                    Logger.debugf("需要分%s批次发送", totalBatches);
                    int sentCount = 0;
                    long maxCreateTime = 0L;
                    for (int i = 0; i < totalBatches; i++) {
                        int startIndex = i * batchSize;
                        int endIndex = Math.min((i + 1) * batchSize, listSize);
                        List<PProductPelroRex> batchList = productList.subList(startIndex, endIndex);
                        sentCount += batchList.size();
                        tcpLearningDataMessage.setRecordCount(sentCount);
                        List<FeatureSocketData> vectorList = new ArrayList<>();
                        for (PProductPelroRex product : batchList) {
                            long createTime = product.getStartTime();
                            if (createTime > maxCreateTime) {
                                maxCreateTime = createTime;
                            }
                            FeatureSocketData featureSocketData = new FeatureSocketData();
                            featureSocketData.setFeature(product.getPelroRex());
                            featureSocketData.setPlu(product.getProductId());
                            vectorList.add(featureSocketData);
                        }
                        tcpLearningDataMessage.setTimestamp(DateUtils.formatMillis(maxCreateTime, "yyyy-MM-dd HH:mm:ss"));
                        tcpLearningDataMessage.setFeatureList(vectorList);
                        String jsonData = new Gson().toJson(tcpLearningDataMessage);
                        os.write((jsonData + "\n").getBytes(StandardCharsets.UTF_8));
                        os.flush();
                        Logger.infof("正在同步第%d批向量数据", i + 1);
                        // Replies are read from the same stream that carried the request.
                        String response = app.net.TcpServer.readReply(is);
                        Logger.debugf("收到客户端回复：%s", response);
                        if (!response.contains("receive success")) {
                            break;
                        }
                    }
                    productList.clear();
                }
                Logger.infof("同步全部数据耗时：%sms", (System.currentTimeMillis() - startTs));
                os.write("END\n".getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        } catch (Exception e) {
            Logger.error("发送向量数据报错=>" + e.getMessage());
        } finally {
            try {
                clientSocket.close();
            } catch (IOException e) {
                // A failed close is rethrown unchecked to the caller instead of being logged.
                throw new RuntimeException(e);
            }
        }
    }

    public void start() {
        Logger.info("开启TCP服务");
        synchronized (lock) {
            // Makes repeated start() calls do nothing while a listening socket exists.
            if (serverSocket != null) {
                return;
            }

            try {
                // If binding fails, the exception is logged and serverSocket stays null, so a
                // later start() can try again.
                serverSocket = new ServerSocket(port);
                running = true;
                serverIp = DeviceNetInfo.getWlanIpAddress();
                // acceptLoop() blocks, so it runs on the pool rather than on the caller's thread.
                WmAceKgThread.getInstance().execute(this::acceptLoop);
                Logger.info("服务器已启动，等待客户端连接...");
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }
    }

    public void stop() {
        Logger.info("关闭TCP服务");
        synchronized (lock) {
            // Cleared before closing so that the accept loop, woken by the close, sees it false
            // and exits.
            running = false;
            if (serverSocket != null) {
                if (!serverSocket.isClosed()) {
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                // Nulling lets a later start() bind a new socket.
                serverSocket = null;
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only flips the flag: the listening socket stays open, and a loop blocked in accept() keeps
     * waiting until a connection or a close wakes it.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * 长连接驱动：读到数据后用同一 Socket 回复，直到处理器返回 false。
     */
    public final void serveConnection(Socket socket, RequestHandler requestHandler) {
        // A peer at the same IP is rejected before any records are cleared.
        try {
            InetSocketAddress socketAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
            InetAddress remoteAddress = socketAddress.getAddress();
            Logger.infof("客户端%s已连接", remoteAddress.getHostAddress());
            if (this.serverIp.equals(remoteAddress.getHostAddress())) {
                Logger.error("ip重复");
                return;
            }
            // Clears all stored vector records before the connection's first upload is read.
            ProductVectorRecordRepository.getInstance().deleteAll();
            // Ends only when the handler returns false or an exception escapes, such as the 10 s
            // read timeout; either way finally closes the socket.
            while (true) {
                InputStream is = socket.getInputStream();
                String receivedData = app.net.TcpServer.readRequest(is);
                Logger.infof("接收到客户端%s发送的信息%s", remoteAddress.getHostAddress(), receivedData);
                if (!requestHandler.handle(socket, receivedData)) {
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.error(e.toString());
            }
        }
    }
}
