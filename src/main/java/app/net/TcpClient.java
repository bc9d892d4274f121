/*
 * Pulls learned feature vectors from another device over TCP and stores them locally.
 * syncFeaturesFromTargetIp connects to ip on a port read from MMKV and sends a JSON request
 * carrying timePoint, either once or in chunks of product ids. It then reads JSON batches line by
 * line until an END line. Each batch is saved through ProductPelroRexRepository, added via
 * WmAIDLService.addIndex and acknowledged, and its timestamp may advance the stored sync point for
 * ip. The callback hears onStart, onProgress per batch and onFinish, or onFailure when setup or
 * the request step throws.
 */
package app.net;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.service.WmAIDLService;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.PVectorIpWithTimestampRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.socket.data.FeatureSocketData;
import com.minevo.wmpos.socket.data.TcpClientRequestMessage;
import com.minevo.wmpos.socket.data.TcpLearningDataMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import aidl.SyncCallback;
import log.Logger;
import util.DateUtils;
import app.config.AppConstants;

/**
 * 局域网 TCP 同步客户端：向对方秤的 TcpServer 请求某时间点之后学习的向量，分批接收、入库并加入索引，
 * 通过 SyncCallback 报告开始、进度、结束与失败。（由 WmAIDLService 移出，供 AIDL syncTrainedDataFromTargetDevice 调用）
 */
public class TcpClient {

    /**
     * Always returns 0. A RemoteException from onFailure is rethrown as a RuntimeException after
     * the streams and socket are closed.
     */
    public static int syncFeaturesFromTargetIp(String ip, String timePoint, SyncCallback callback) {
        int port = MMKV.defaultMMKV().getInt("MMKV_KEY_LAN_TCP_PORT", AppConstants.SERVER_PORT);

        Socket socket = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            socket = new Socket();
            socket.connect(new java.net.InetSocketAddress(ip, port), 3000);          // 连接超时 3 秒
            // Any read, including each readLine below, that waits more than 10 s throws
            // SocketTimeoutException and ends the exchange.
            socket.setSoTimeout(10000);
            // 设置 TCP_NODELAY，禁用 Nagle 算法以提高传输效率
            socket.setTcpNoDelay(true);

            // 设置保持连接，确保连接在空闲时不会被关闭
            socket.setKeepAlive(true);
            // 设置发送和接收缓冲区大小为 20KB
            socket.setSendBufferSize(20 * 1024);    // 20KB 发送缓冲区
            socket.setReceiveBufferSize(20 * 1024); // 20KB 接收缓冲区
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            // 回复按行读取：服务端的确认与其后的数据行可能同时到达，整块读取会吞掉数据行
            BufferedReader reader = new BufferedReader(new java.io.InputStreamReader(inputStream));

            TcpClientRequestMessage request = new TcpClientRequestMessage();
            request.setTimestamp(timePoint);
            boolean removeScaleTray = MMKV.defaultMMKV()
                    .getBoolean("MMKV_KEY_REMOVE_SCALE_TRAY", false);
            if (removeScaleTray) {
                request.setVersion("V6");
            } else {
                request.setVersion("V3");
            }

            // Greatest batch timestamp, in millis, stored so far in this run; starting at 0 lets
            // the first parsable timestamp through.
            long initTimestamp = 0;
            if (null != callback) {
                callback.onStart();
            }

            // 只同步本地已有商品时，按每 50 个商品分批请求
            boolean onlySyncSpecialProducts =
                    MMKV.defaultMMKV().getBoolean("MMKV_KEY_ONLY_SYNC_NEW_PRODUCTS", false);
            if (onlySyncSpecialProducts) {
                List<String> productIds = ProductPelroRexRepository.getInstance()
                        .queryAllProducts();

                int chunkSize = 50;
                // Ceiling division: 120 ids give 120/50 = 2 plus 1 for the remainder of 20, so
                // three requests cover 0-49, 50-99 and 100-119. With no ids, nothing is sent here.
                int iterationCount = (productIds.size() / chunkSize) + (productIds.size() % chunkSize == 0 ? 0 : 1);
                for (int i = 0; i < iterationCount; i++) {
                    String products = String.join(",", productIds.subList(chunkSize * i, Math.min(productIds.size(), chunkSize * (i + 1))));
                    // Each chunk is joined with commas and ends with one more, for example "a,b,".
                    products = products + ",";
                    // Only the final chunk carries end = true, marking the last request of the
                    // series.
                    if (i == iterationCount - 1) {
                        request.setEnd(true);
                    } else {
                        request.setEnd(false);
                    }

                    request.setProducts(products);

                    String json = new Gson()
                            .toJson(request);

                    Logger.debug(json);

                    byte[] outBytes = json.getBytes(StandardCharsets.UTF_8);
                    outputStream.write(outBytes, 0, outBytes.length);
                    outputStream.flush();

                    // Each chunk waits for one reply line before the next is sent. A reply without
                    // "receive success" stops further chunks, but control still falls through to
                    // the receive loop.
                    String reply = reader.readLine();
                    Logger.debugFormat("收到服务端回复：%s", reply);

                    if (!reply.contains("receive success")) {
                        break;
                    }
                }
            } else {
                // Without the product filter, one request marked as the last is sent and one reply
                // line is read.
                request.setEnd(true);

                String json = new Gson()
                        .toJson(request);
                Logger.debug(json);
                byte[] outBytes = json.getBytes(StandardCharsets.UTF_8);
                outputStream.write(outBytes, 0, outBytes.length);
                outputStream.flush();

                String reply = reader.readLine();
                Logger.debugFormat("收到服务端回复：%s", reply.trim());
            }

            // try (reader) closes the reader, and with it the socket's input stream, when the loop
            // exits. Errors while receiving are only logged here and do not reach onFailure.
            try (reader) {

                while (true) {
                    String line = reader.readLine();
                    // Only the END line calls onFinish; any other way out of this loop ends
                    // without it.
                    if ("END".equals(line)) {
                        Logger.info("客户端停止接收");

                        if (null != callback) {
                            callback.onFinish();
                        }
                        break;
                    }

                    TcpLearningDataMessage dataMessage;
                    try {
                        // When the connection closes, readLine returns null and Gson gives back
                        // null for it, which the check below turns into a break.
                        dataMessage = new Gson()
                                .fromJson(line, TcpLearningDataMessage.class);
                    } catch (Exception e) {
                        Logger.error("json解析异常");
                        break;
                    }

                    if (dataMessage == null) {
                        Logger.error("tcpMainBean == null");
                        break;
                    }

                    if (null != callback) {
                        // Progress is reported as the batch's record count against the total
                        // count, both taken from the message.
                        callback.onProgress(dataMessage.getRecordCount(), dataMessage.getTotalCount());
                    }
                    // 处理数据
                    List<FeatureSocketData> features =
                            dataMessage.getFeatureList();

                    // 插入本地数据库
                    for (FeatureSocketData feature : features) {
                        // Each feature is stored first so that its new row id can be handed to
                        // addIndex together with the text and product id.
                        String productId = feature.getPlu();
                        String featureText = feature.getFeature();
                        PProductPelroRex productPelroRex = new PProductPelroRex(productId, featureText);
                        long id = ProductPelroRexRepository.getInstance()
                                .addProductPelroRexWithRowId(productPelroRex);
                        WmAIDLService.addIndex(featureText, productId, id);
                    }

                    // A batch with an empty or missing timestamp leaves the stored sync point
                    // alone. Otherwise the point advances only when the parsed time is later than
                    // any stored earlier in this run: 10:05 after 10:00 passes, but 09:59 does
                    // not.
                    if (!TextUtils.isEmpty(dataMessage.getTimestamp())) {
                        long ts = DateUtils.parseDateTimeToMillis(dataMessage.getTimestamp());
                        if (ts > initTimestamp) {
                            PVectorIpWithTimestampRepository.getInstance().insertOrUpdate(ip, dataMessage.getTimestamp());
                            System.out.println("更新本地同步时间：" + dataMessage.getTimestamp());
                            initTimestamp = ts;
                        }
                    }

                    // The ack has no line terminator. It is written only after the batch is saved
                    // and before the next line is read.
                    outputStream.write("receive success".getBytes(StandardCharsets.UTF_8));
                    outputStream.flush();
                }
            } catch (Exception e) {
                Logger.error("接收主机数据异常=>" + e.toString());
            }
        } catch (Exception e) {
            Logger.error("接收主机数据异常=>" + e.getMessage());

            if (null != callback) {
                try {
                    callback.onFailure("接收主机数据异常=>" + e.getMessage());
                } catch (RemoteException ex) {
                    throw new RuntimeException(ex);
                }
            }
        } finally {
            // Input, output and socket are each closed in their own try, so a failure closing one
            // still lets the others close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }
}
