/*
 * Sends and receives GBK-encoded UDP datagrams on a LAN port. start() binds a reusable
 * DatagramSocket to receivePort and runs receiveLoop on the shared pool. The loop hands each
 * datagram that does not come from this device's WLAN address to a ScaleDataTask on the pool.
 * broadcast() queues sends to the configured address and sendPort. lock serializes sends with
 * start and stop.
 */
package app.net;

import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Objects;

import com.minevo.wmpos.utils.WmAceKgThread;
import log.Logger;
import app.common.DeviceNetInfo;

public class UdpBroadcaster {
    // 端口与广播地址可由 MMKV 配置（默认 11082 / 255.255.255.255），本机运行与测试时指向本机
    public int receivePort = MMKV.defaultMMKV().getInt("MMKV_KEY_LAN_BROADCAST_PORT", 11082);
    /**
     * Taken from receivePort at construction, so devices listening on the same port receive the
     * broadcasts.
     */
    public int sendPort = receivePort;

    /**
     * Null until a bind succeeds, and reset to null by stop() or by a failed start().
     */
    public DatagramSocket socket;

    public volatile boolean running = false;
    public final Object lock = new Object();
    /**
     * Datagrams whose sender matches this address are skipped in receiveLoop.
     */
    public String localIp = "";

    public static volatile UdpBroadcaster instance;
    public static UdpBroadcaster getInstance() {
        if (instance == null) {
            synchronized (UdpBroadcaster.class) {
                if (instance == null) {
                    instance = new UdpBroadcaster();
                }
            }
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * While running, each IOException is logged and the loop re-checks the flag. This covers the
     * error raised when stop() closes the socket.
     */
    public final void receiveLoop() {
        while (running) {
            // A new 5 KiB buffer for each packet; longer datagrams are cut to 5120 bytes.
            byte[] buffer = new byte[1024 * 5];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String ip = packet.getAddress().getHostAddress();
                if(Objects.equals(ip, localIp)) {
                    continue;
                }
                int length = packet.getLength();
                // Only the received length is decoded, as GBK, the same charset sendBroadcast
                // encodes with.
                String json = new String(buffer, 0, length, "GBK");
                WmAceKgThread.getInstance().execute(new ScaleDataTask(json, ip));
            }catch (IOException e) {
                Logger.error(e.toString());
            }
        }
    }

    public void broadcast(String message) {
        // Silently ignored when start() has not bound a socket or stop() has run.
        if(socket == null || !running) {
            return;
        }

        // Sending happens on the pool, so the caller never blocks on the network.
        WmAceKgThread.getInstance().execute(() -> {
            sendBroadcast(message);
        });
    }

    private void sendBroadcast(String message) {
        synchronized (lock) {
            if (socket == null) { // stop() 在任务排队后已关闭
                return;
            }
            try {
                byte[] sendBuffer = message.getBytes("GBK");
                // The target address is read from MMKV on each send, defaulting to the limited
                // broadcast address.
                DatagramPacket packet = new DatagramPacket(sendBuffer,
                        sendBuffer.length,
                        InetAddress.getByName(MMKV.defaultMMKV().getString("MMKV_KEY_LAN_BROADCAST_ADDRESS", "255.255.255.255")),
                        sendPort);
                socket.send(packet);
            } catch (UnsupportedEncodingException e) {
                Logger.error(e.toString());
            } catch (UnknownHostException e) {
                Logger.error(e.toString());
            } catch (IOException e) {
                Logger.error(e.toString());
            }
        }
    }

    public void start() {
        synchronized (lock) {
            if(socket == null) {
                try {
                    // Created unbound so SO_REUSEADDR can be set before bind, which lets another
                    // socket share the port.
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(receivePort));
                    running = true;
                    WmAceKgThread.getInstance().execute(this::receiveLoop);
                    localIp = DeviceNetInfo.getWlanIpAddress();
                } catch (SocketException e) {
                    Logger.error(e.toString());
                    if (socket != null) { // 绑定失败：关闭并置空，下次 start() 重试
                        socket.close();
                    }
                    socket = null;
                }
            }
        }
    }

    /**
     * running is cleared first so receiveLoop exits after the close makes receive throw; nulling
     * socket lets start() bind again.
     */
    public void stop() {
        synchronized (lock) {
            running = false;
            if(socket != null) {
                if(!socket.isClosed()) {
                    socket.close();
                }
                // Called on the already closed socket before the reference is dropped.
                socket.disconnect();
                socket = null;
            }
        }
    }
}
