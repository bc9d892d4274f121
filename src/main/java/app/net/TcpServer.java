/*
 * Runs a LAN TCP server that trades feature-vector records with peer devices as JSON messages.
 * start() opens a ServerSocket and hands acceptLoop to the shared thread pool. Each accepted
 * socket gets its own pool task running handleConnection, which reads whole JSON requests and
 * passes them to the RequestHandler until it returns false. handleRequest and handleSync both
 * store the products a peer sends, then stream back up to 2000 stored records in batches of 10 and
 * send "END". After each batch they wait for a "receive success" reply. The running flag and
 * serverSocket are shared between start, stop and the accept loop, with start and stop serialized
 * on lock.
 */
package app.net;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.tencent.mmkv.MMKV;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.dao.repository.impl.ProductVectorRecordRepository;
import com.minevo.wmpos.socket.data.FeatureSocketData;
import com.minevo.wmpos.socket.data.TcpClientRequestMessage;
import com.minevo.wmpos.socket.data.TcpLearningDataMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import util.DateUtils;
import com.minevo.wmpos.utils.WmAceKgThread;
import log.Logger;
import app.common.DeviceNetInfo;
import app.pelrorex.TimestampValidator;
import app.config.AppConstants;

public class TcpServer {
    // 端口可由 MMKV 配置（默认 11087）
    public int port = MMKV.defaultMMKV().getInt("MMKV_KEY_LAN_TCP_PORT", AppConstants.SERVER_PORT);


    /**
     * Returning true keeps the connection reading the next request; false ends the loop and closes
     * the socket. A thrown exception is logged by handleConnection, which then closes the socket.
     */
    public interface RequestHandler {
        boolean handle(Socket socket, String request) throws Exception;
    }

    public static volatile TcpServer instance;
    /**
     * Double-checked lazy singleton: the volatile field lets other threads see the instance only
     * after it is fully constructed.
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
     * Null until start() succeeds, and set back to null by stop(); both writes happen under lock.
     */
    public ServerSocket serverSocket;

    public final Object lock = new Object();
    /**
     * Volatile because acceptLoop reads it on a pool thread while start and stop write it on the
     * caller's thread.
     */
    public volatile boolean running = false;

    /**
     * This device's WLAN address, captured in start(); connections from that same address are
     * refused.
     */
    public String serverIp = "";

    /**
     * handleClient uses this field, so assigning another handler changes how every later
     * connection is processed.
     */
    public RequestHandler requestHandler = (socket, request) -> {
        return handleRequest(socket, request);
    };

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    private void handleClient(Socket socket) {
        handleConnection(socket, requestHandler);
    }

    /**
     * @brief: 默认连接处理
     * @param socket           对象
     */
    public final void handleConnection(Socket socket, RequestHandler requestHandler) {
        // Serves one client until the handler returns false or an exception escapes, such as the
        // 10-second read timeout set in acceptLoop or a malformed request. The finally block
        // closes the socket on every path, including the early return for a same-address peer.
        boolean loop = true;
        try {
            InetSocketAddress socketAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
            InetAddress address = socketAddress.getAddress();
            Logger.debug("客户端%s已连接", address.getHostAddress());

            // A peer whose address equals this device's WLAN address is dropped, so the device
            // never syncs with itself.
            if(serverIp.equals(address.getHostAddress())) {
                Logger.error("ip重复");
                return;
            }

            // Runs once per accepted connection, before the first request is read, so records
            // stored for earlier connections are removed before this peer's products are inserted.
            ProductVectorRecordRepository.getInstance().deleteAll();

            while (loop) {
                // Each pass blocks in readRequest until one complete JSON value has arrived, then
                // hands it to the handler.
                InputStream inputStream = socket.getInputStream();

                // 读取数据
                String json = readRequest(inputStream);
                Logger.debug("接收到客户端%s发送的信息%s", address.getHostAddress(), json);
                // 处理请求
                loop = requestHandler.handle(socket, json);
            }
        } catch (Exception exp) {
            Logger.error(exp.toString());
        } finally {
            try {
                socket.close();
            } catch (IOException exp) {
                Logger.error(exp.toString());
            }
        }
    }


    /**
     * Runs on a pool thread while running is true. After stop() closes serverSocket, accept
     * throws, the error is logged, and the loop then sees running as false and exits.
     */
    public final void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                // Reads block for at most 10 s, so a silent peer eventually makes readRequest or
                // readReply throw and the connection closes.
                socket.setSoTimeout(10000);
                socket.setTcpNoDelay(true);
                socket.setKeepAlive(true);
                socket.setSendBufferSize(20 * 1024);
                socket.setReceiveBufferSize(20 * 1024);
                // Each client is served on its own pool task, so a slow peer does not hold up
                // accepting the next one.
                WmAceKgThread.getInstance().execute(() -> handleClient(socket));
            } catch (Exception exp) {
                Logger.error("服务端接受客户端连接异常=>" + exp.getMessage());
            }
        }
    }


    /**
     * Handles one request on an open connection. Only a V3 message is processed, and only while
     * the scale-tray removal flag is off. Its products are inserted and acknowledged with "receive
     * success". A non-end chunk returns true so the next chunk is read. The end chunk triggers the
     * reverse sync and returns false.
     */
    public static boolean handleRequest(Socket socket, String request) throws Exception {
        boolean needContinue = true;

        TcpClientRequestMessage message = new Gson().fromJson(request, TcpClientRequestMessage.class);
        // Read on every request, so toggling the flag affects the next message, even on a
        // connection that is already open.
        boolean isRemoveScaleTray = MMKV.defaultMMKV().getBoolean("MMKV_KEY_REMOVE_SCALE_TRAY", false);

        // Any other version, or the flag being on, skips all handling and returns false without a
        // reply.
        if("V3".equals(message.getVersion()) && !isRemoveScaleTray) {
            // 保存向量数据
            ProductVectorRecordRepository.getInstance().batchInsert(message.getProducts());
            // 发送反馈消息
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write("receive success\n".getBytes(StandardCharsets.UTF_8));
            outputStream.flush();

            if(message.isEnd()) {
                String timestamp = message.getTimestamp();
                long startAt = 0;
                // Only a valid timestamp narrows the query: a timestamp that parses to T ms gives
                // startAt = T + 30000. Otherwise startAt stays 0.
                if(TimestampValidator.isValid(timestamp)) {
                    startAt = DateUtils.parseDateTimeToMillis(timestamp) + 30_000;
                }

                TcpLearningDataMessage learningDataMessage = new TcpLearningDataMessage();

                // 查询当前向量数量
                int count = ProductPelroRexRepository.getInstance().allCountWithTimestamp(startAt);
                // With no matching records, only "END" is sent.
                if(count == 0) {
                    outputStream.write("END\n".getBytes(StandardCharsets.UTF_8));
                    outputStream.flush();
                }else {
                    // 最多同步2000条数据
                    if(count > 2000) {
                        // count doubles as the page size for page 1 below, so the cap limits the
                        // fetch to 2000 records.
                        count = 2000;
                    }

                    learningDataMessage.setTotalCount(count);
                    Logger.info("需要发送的数据总量: %s", count);
                    long start = System.currentTimeMillis();
                    List<PProductPelroRex> allData = ProductPelroRexRepository.getInstance().getAllPageWithTimestamp(1, count, startAt);
                    if(allData.size() != 0) {
                        int totalCount = allData.size();
                        int batchCount = 10;
                        // Batches are 10 records, rounded up. For example, 25 records gives
                        // ceil(2.5) = 3 batches, covering indices 0–9, 10–19 and 20–24.
                        int batchTotal = (int)Math.ceil((double)(totalCount) / batchCount);
                        Logger.info("需要分%s批次发送", batchTotal);

                        int recordCount = 0;
                        // Both counters persist across batches. For 25 records the messages report
                        // recordCount 10, 20, 25 against totalCount 25, and each timestamp is the
                        // latest start time among all records sent so far, not just the current
                        // batch.
                        long maxTimestamp = 0;

                        for(int i = 0; i < batchTotal; i++) {
                            List<PProductPelroRex> subData = allData.subList(i * batchCount, Math.min((i + 1) * batchCount, totalCount));
                            recordCount += subData.size();

                            // The same message object is reused, so totalCount set above appears
                            // in every batch.
                            learningDataMessage.setRecordCount(recordCount);
                            ArrayList<FeatureSocketData> featureList = new ArrayList<>();
                            for(PProductPelroRex info : subData) {
                                long ts = info.getStartTime();
                                if(ts > maxTimestamp) {
                                    maxTimestamp = ts;
                                }

                                FeatureSocketData featureSocketData = new FeatureSocketData();
                                featureSocketData.setFeature(info.getPelroRex());
                                featureSocketData.setPlu(info.getProductId());
                                featureList.add(featureSocketData);
                            }
                            learningDataMessage.setTimestamp(DateUtils.format(maxTimestamp, "yyyy-MM-dd HH:mm:ss"));
                            learningDataMessage.setFeatureList(featureList);

                            Gson gson = new Gson();
                            String msg = gson.toJson(learningDataMessage);
                            // One batch per line; the newline separates the batches on the peer
                            // side.
                            outputStream.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
                            outputStream.flush();
                            Logger.debug("正在同步第%d批向量数据", i+1);
                            // 等待应答
                            String resp = readReply(socket.getInputStream());
                            Logger.info("收到客户端回复：%s", resp);
                            // A reply without "receive success", including an empty reply from a
                            // closed stream, stops the remaining batches, but "END" is still
                            // written below.
                            if(!resp.contains("receive success")) {
                                break;
                            }
                        }

                        allData.clear();
                    }

                    Logger.debug("同步全部数据耗时：%sms", System.currentTimeMillis() - start);
                    // Sent after the full set or after an early break, so the peer always sees the
                    // terminator unless an exception occurs first.
                    outputStream.write("END\n".getBytes(StandardCharsets.UTF_8));
                    outputStream.flush();
                }

                // 断开连接
                return false;
            }
            // A V3 chunk that is not the end keeps the connection open for the next request.
            return needContinue;
        }



        // Any other version, or the tray flag being on, closes the connection.
        return false;
    }



    /**
     * One-shot variant: it reads one request, stores V3 products and streams records back as the
     * end branch of handleRequest does. It skips the tray-flag check, the first "receive success"
     * ack and the end flag, and always closes the socket. Errors are logged, but a failure to
     * close is rethrown as RuntimeException.
     */
    public final void handleSync(Socket socket, String request) {
        try {
            InetSocketAddress socketAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
            InetAddress address = socketAddress.getAddress();
            Logger.print( "接收客户端连接: " + address.getHostAddress() );

            if(serverIp.equals(address.getHostAddress())) {
                Logger.error("ip重复");
                return;
            }

            InputStream inputStream = socket.getInputStream();
            OutputStream outputStream = socket.getOutputStream();

            String json = readRequest(inputStream);
            Logger.print("客户端发起获取数据请求: " + json );

            TcpClientRequestMessage message = new Gson().fromJson(json, TcpClientRequestMessage.class);

            if("V3".equals(message.getVersion())) {
                String timestamp = message.getTimestamp();
                long startAt = 0;
                if(TimestampValidator.isValid(timestamp)) {
                    // Same window rule as handleRequest: a valid timestamp T gives startAt = T +
                    // 30000, otherwise 0.
                    startAt = DateUtils.parseDateTimeToMillis(timestamp) + 30_000;
                }

                // 保存向量数据
                ProductVectorRecordRepository.getInstance().batchInsert(message.getProducts());

                TcpLearningDataMessage learningDataMessage = new TcpLearningDataMessage();

                // 查询当前向量数量
                int count = ProductPelroRexRepository.getInstance().allCountWithTimestamp(startAt);
                if(count == 0) {
                    outputStream.write("END\n".getBytes(StandardCharsets.UTF_8));
                    outputStream.flush();
                }else {
                    // 最多同步2000条数据
                    if(count > 2000) {
                        count = 2000;
                    }

                    learningDataMessage.setTotalCount(count);
                    Logger.info("需要发送的数据总量: %s", count);
                    long start = System.currentTimeMillis();
                    List<PProductPelroRex> allData = ProductPelroRexRepository.getInstance().getAllPageWithTimestamp(1, count, startAt);
                    if(allData.size() != 0) {
                        int totalCount = allData.size();
                        int batchCount = 10;
                        int batchTotal = (int)Math.ceil((double)(totalCount) / batchCount);
                        Logger.info("需要分%s批次发送", batchTotal);

                        int recordCount = 0;
                        long maxTimestamp = 0;

                        for(int i = 0; i < batchTotal; i++) {
                            List<PProductPelroRex> subData = allData.subList(i * batchCount, Math.min((i + 1) * batchCount, totalCount));
                            recordCount += subData.size();

                            learningDataMessage.setRecordCount(recordCount);
                            ArrayList<FeatureSocketData> featureList = new ArrayList<>();
                            for(PProductPelroRex info : subData) {
                                long ts = info.getStartTime();
                                if(ts > maxTimestamp) {
                                    maxTimestamp = ts;
                                }

                                FeatureSocketData featureSocketData = new FeatureSocketData();
                                featureSocketData.setFeature(info.getPelroRex());
                                featureSocketData.setPlu(info.getProductId());
                                featureList.add(featureSocketData);
                            }
                            learningDataMessage.setTimestamp(DateUtils.format(maxTimestamp, "yyyy-MM-dd HH:mm:ss"));
                            learningDataMessage.setFeatureList(featureList);

                            Gson gson = new Gson();
                            String msg = gson.toJson(learningDataMessage);
                            outputStream.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
                            outputStream.flush();
                            Logger.debug("正在同步第%d批向量数据", i+1);
                            // 等待应答
                            String resp = readReply(inputStream);
                            // Replies are read from the same stream object as the request.
                            Logger.info("收到客户端回复：%s", resp);
                            if(!resp.contains("receive success")) {
                                break;
                            }
                        }

                        allData.clear();
                    }

                    Logger.debug("同步全部数据耗时：%sms", System.currentTimeMillis() - start);
                    outputStream.write("END\n".getBytes(StandardCharsets.UTF_8));
                    outputStream.flush();
                }
            }
        } catch (Exception e) {
            Logger.error("发送向量数据报错=>" + e.getMessage());
        }finally {
            try {
                socket.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * @brief: 启动服务 *
     */
    public void start() {
        // Calling start again while serverSocket exists does nothing.
        Logger.print("开启TCP服务");

        // If creating the socket fails, for example because the port is taken, the error is logged
        // and serverSocket stays null, so a later start() can retry.
        synchronized (lock) {
            if(serverSocket == null) {
                try {
                    serverSocket = new ServerSocket(port);
                    running = true;
                    // Captured before the accept loop is submitted, so every accepted connection
                    // is compared against it.
                    serverIp = DeviceNetInfo.getWlanIpAddress();
                    WmAceKgThread.getInstance().execute(this::acceptLoop);
                    Logger.print( "服务器已启动，等待客户端连接..." );
                }catch (Exception exp) {
                    Logger.error(exp.toString());
                }
            }
        }
    }

    /**
     * @brief: 停止服务 *
     */
    public void stop() {
        Logger.print("关闭TCP服务");
        // Holding lock keeps stop from interleaving with start.
        synchronized (lock) {
            // Cleared before the close, so acceptLoop exits once the closed socket makes accept
            // throw. Nulling serverSocket lets a later start() open a new one.
            running = false;
            if(serverSocket != null) {
                if(!serverSocket.isClosed()) {
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                serverSocket = null;
            }
        }
    }

    /**
     * 请求没有分隔符，按一个完整的 JSON 对象读取（可能大于 1024 字节或分多段到达）
     */
    public static String readRequest(InputStream inputStream) {
        // Gson parses exactly one JSON value, however many network reads it spans. toString turns
        // it back into compact JSON text for the handler to parse again.
        return JsonParser.parseReader(new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))).toString();
    }

    /**
     * 应答没有分隔符：读满 "receive success" 的长度或到连接关闭
     */
    public static String readReply(InputStream inputStream) throws IOException {
        // Collects text until it is at least as long as "receive success" (15 characters) or the
        // stream ends. Anything past 15 characters that arrives in the same read is kept, and a
        // stream that closes with nothing returns "".
        byte[] buffer = new byte[1024];
        String reply = "";
        int byteCount;
        // Reads up to 1024 bytes at a time. A single 15-byte reply usually ends the loop after one
        // read.
        while (reply.length() < "receive success".length() && (byteCount = inputStream.read(buffer)) != -1) {
            reply += new String(buffer, 0, byteCount, StandardCharsets.UTF_8);
        }
        return reply;
    }
}
