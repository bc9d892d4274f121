/*
 * Exchanges sync messages with peers over UDP broadcast, using one socket in both directions.
 * start binds the socket on the listen port with address reuse and queues receiveLoop on the
 * WmAceKgThread executor. Each datagram from another address becomes a SyncTask on that same
 * executor. send queues a GBK-encoded broadcast to the same port. sendLock serialises broadcast,
 * start and stop, so the socket is not swapped or closed in the middle of a send.
 */
package app.telsalia;

import app.common.DeviceNetInfo;
import com.minevo.wmpos.utils.WmAceKgThread;
import log.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Objects;

/**
 * UDP Client，用于广播UDP数据包，并接收数据
 */
public class UdpBroadcaster {
    public static volatile UdpBroadcaster INSTANCE;

    public DatagramSocket socket;
    public final int listenPort = 11082; // 服务监听的端口
    /**
     * Must equal the port peers listen on, or peers bound to listenPort do not receive these
     * broadcasts.
     */
    public final int broadcastPort = 11082;// 广播消息的端口
    public volatile boolean running = false;
    public final Object sendLock = new Object();
    public String localAddress = "";

    public static UdpBroadcaster getInstance(){
        if(INSTANCE == null){
            synchronized (UdpBroadcaster.class){
                if(INSTANCE == null){
                    INSTANCE = new UdpBroadcaster();
                }
            }
        }
        return INSTANCE;
    }

    private void broadcast(String str) {
        synchronized (sendLock){
            if (socket == null) { // stop() 在任务排队后已关闭
                return;
            }
            try {
                // receiveLoop decodes with GBK as well, so both ends must agree on the charset.
                byte[] data = str.getBytes("GBK");
                DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName("255.255.255.255"), broadcastPort); // 广播地址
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

    public boolean isRunning() {
        return running;
    }

    // 后台监听事件
    public final void receiveLoop() {
        while (running) {
            // A 5 KB buffer per datagram; longer datagrams are cut to 5120 bytes.
            byte[] data = new byte[1024*5];
            DatagramPacket packet = new DatagramPacket(data, data.length);
            try {
                socket.receive(packet);

                String address = packet.getAddress().getHostAddress();
                // Broadcasts also reach this host, so packets whose source matches localAddress
                // are dropped.
                if(Objects.equals(address, localAddress)){// 忽略自己发的信息
                    continue;
                }
                int len = packet.getLength();
                // Decoding here and handing off keeps the loop free to receive while SyncTask does
                // the database and engine work.
                final String rcvStr = new String(data, 0, len, "GBK");
                // 同步在后台线程中
                WmAceKgThread.getInstance().execute(new SyncTask(rcvStr, address));
            } catch (IOException e) {
                // Closing the socket in stop makes the blocked receive throw; the error is logged
                // and the loop ends once running reads false.
                Logger.error(e.toString());
            }
        }
    }

    /**
     * 发送UDP数据包
     */
    public void send(String data){
        // Nothing is queued when the service is stopped or was never started; the message is
        // dropped without notice.
        if(socket != null){
            if(running){
                WmAceKgThread.getInstance().execute(() -> broadcast(data));
            }
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    // 开始服务
    public void start() {
        synchronized (sendLock){
            if (socket == null) {
                try {
                    // Created unbound so that setReuseAddress takes effect before bind, which lets
                    // another socket share the port.
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(listenPort));
                    // running is set before the loop task is queued; otherwise the loop would exit
                    // at once.
                    running = true;
                    WmAceKgThread.getInstance().execute(() -> receiveLoop());
                    localAddress = DeviceNetInfo.getWlanIpAddress();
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

    public void stop() {
        synchronized (sendLock){
            // Clearing running first lets the receive loop exit after the close wakes its blocked
            // receive.
            running = false;
            if (socket != null) {
                if (!socket.isClosed()) {
                    socket.close();
                }
                socket.disconnect();
                socket = null;
            }
        }
    }

}
