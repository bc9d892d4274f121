/*
 * Finds other hosts and exchanges feature data with them over UDP, as a lazily created singleton.
 * start opens an unbound socket for sending and runs joinMulticastGroup on a pool thread, which
 * opens the listening socket, sets localIp and selfId, marks running and blocks in receiveLoop.
 * Incoming text is split on '@': find gets a retn reply, retn records the host, data becomes a
 * ScaleDataTask. All sends go through dispatch, so nothing leaves before running is set. stop
 * clears running and closes both sockets.
 */
package app.net;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import com.minevo.wmpos.dao.entity.PVectorIpWithTimestamp;
import com.minevo.wmpos.dao.repository.impl.PVectorIpWithTimestampRepository;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.DeviceNetInfo;
import log.Logger;
import com.minevo.wmpos.utils.WmAceKgThread;

public class UdpMulticastManager {

    // 端口与组播地址可由 MMKV 配置（默认 11088 / 230.0.0.1），本机运行与测试时指向本机
    public int port = MMKV.defaultMMKV().getInt("MMKV_KEY_LAN_MULTICAST_PORT", 11088);
    public int sendPort = port;
    public static volatile UdpMulticastManager instance;
    public MulticastSocket multicastSocket = null;
    public DatagramSocket unicastSocket = null;
    public final static String MULTICAST_GROUP = "230.0.0.1";
    public InetAddress groupAddress;
    public String localIp = "";
    /**
     * Set true only once the listening socket is open; dispatch sends nothing until then, and
     * clearing it ends receiveLoop.
     */
    public volatile boolean running = false;
    public String selfId = "";
    /*** 其他主机的ip */
    public final List<String> foundHosts;
    public final Object lock;

    /**
     * Double-checked locking on the volatile field, so only one instance is created even if
     * threads race on the first call.
     */
    public static UdpMulticastManager getInstance(){
        if (instance == null) {
            synchronized (UdpMulticastManager.class) {
                if (instance == null) {
                    instance = new UdpMulticastManager();
                }
            }
        }
        return instance;
    }

    public UdpMulticastManager(){
        foundHosts = Collections.synchronizedList(new ArrayList<String>());
        lock = new Object();
    }

    /**
     * 发送数据
     *
     * @param data    数据
     * @param address IP地址
     */
    private void sendPacket(String address, byte[] data) {
        synchronized (lock) {
            try {
                // A null or empty address sends to the configured group address; anything else is
                // resolved by name and sent unicast.
                InetAddress target = groupAddress;
                if (!TextUtils.isEmpty(address)) {
                    target = InetAddress.getByName(address);
                }
                DatagramPacket packet = new DatagramPacket(data, data.length, target, sendPort);
                unicastSocket.send(packet);
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }
    }
    /**
     * 加入多播并开始接收
     */
    private void joinMulticastGroup() {
        try {
            multicastSocket = new MulticastSocket(port);
            // The group comes from MMKV with MULTICAST_GROUP as default; if it is not a multicast
            // address the socket only listens on the port without joining.
            groupAddress = InetAddress.getByName(MMKV.defaultMMKV().getString("MMKV_KEY_LAN_MULTICAST_ADDRESS", MULTICAST_GROUP));
            if (groupAddress.isMulticastAddress()) {
                multicastSocket.joinGroup(groupAddress);
            }
            localIp = DeviceNetInfo.getWlanIpAddress();
            InetAddress localHost = InetAddress.getLocalHost();
            // selfId has the form ip@hostname, so outgoing find and retn messages split into three
            // fields on '@'.
            selfId = localIp + "@" + localHost.getHostName();
            running = true;
            receiveLoop();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * 接收数据 这里进行一个过滤 忽略自己发送的数据
     */
    public final void receiveLoop() {
        while (running) {
            try {
                // Datagrams longer than 5120 bytes are cut to the buffer size by receive.
                byte[] inBuf = new byte[5 * 1024];
                // 创建读取数据的长度
                DatagramPacket inPacket = new DatagramPacket(inBuf, 5 * 1024);
                multicastSocket.receive(inPacket);
                String senderIp = inPacket.getAddress().getHostAddress();
                // Packets from the local WLAN address are skipped so this host ignores its own
                // messages.
                if(localIp.equals(senderIp)) {
                    continue;
                }
                String str = new String(inPacket.getData(), 0, inPacket.getLength(), "GBK");
                // A message with too few fields throws ArrayIndexOutOfBoundsException, which the
                // catch below logs before the loop continues.
                String[] parts = str.split("@");
                switch (parts[0]) {
                    case "find":
                        Logger.info("新上线主机： ip：" + parts[1] + " 主机：" + parts[2]);
                        sendReturn(parts[1]);
                        break;
                    case "retn":
                        // The ip is appended without a duplicate check; an ip with no timestamp
                        // row yet gets one with a placeholder time.
                        foundHosts.add(parts[1]);
                        if(PVectorIpWithTimestampRepository.getInstance().selectTimestampWithIp(parts[1])==null){
                            PVectorIpWithTimestamp vector = new PVectorIpWithTimestamp();
                            vector.setIp(parts[1]);
                            String zeroTime = "1900-01-01 00:00:00";
                            vector.setTimestamp(zeroTime);
                            PVectorIpWithTimestampRepository.getInstance().insert(vector);
                        }
                        System.out.println("找到新主机： ip：" + parts[1] + " 主机：" + parts[2]);
                        break;
                    case "data":
                        // 抛给线程池
                        WmAceKgThread.getInstance().execute(new ScaleDataTask(parts[1], senderIp));
                        break;
                }

            } catch (Exception e) {
                Logger.error("receiveEvent异常："+e.toString());
            }
        }
    }

    /**
     * 向发现请求的主机回复本机信息
     * @param ip
     */
    public final void sendReturn(String ip) {
        try {
            // 消息类型 发送者IP 发送者主机名
            String strMsg = "retn" + "@" + selfId;
            byte[] data = strMsg.getBytes();
            dispatch(data, ip);
        } catch (Exception e) {
            System.out.println("*****发送返还信息失败*****");
        }
    }

    public final void dispatch(byte[] data, String address){
        // Sends are dropped silently before joinMulticastGroup sets running or after stop.
        if (null != unicastSocket && running) {
            WmAceKgThread.getInstance().execute(() -> sendPacket(address, data));
        }
    }

    /**
     * 在局域网内查找主机
     */
    public List<String> findHosts() {
        try {
            String strMsg = "find" + "@" + selfId;
            byte[] data = strMsg.getBytes();
            // Cleared before the find goes out so the result holds only replies to this request,
            // collected by receiveLoop during the one-second sleep.
            foundHosts.clear();
            dispatch(data, "");
            // Blocks the caller for one second; an interrupt lands in the catch and the method
            // returns null.
            Thread.sleep(1000);
            System.out.println("已发送请求");
            return new ArrayList<>(foundHosts);
        } catch (Exception e) {
            Logger.error("sendGetUserMsg error:" + e.toString());
        }
        return null;
    }

    public void sendData(String str){
        try {
            String strMsg = "data" + "@" + str;
            byte[] data = strMsg.getBytes("GBK");
            dispatch(data, "");
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.toString());
        }
    }

    public void start(){
        // Does nothing while a sending socket exists; after stop sets it to null, start can open
        // everything again.
        if(unicastSocket == null) {
            synchronized (lock) {
                try {
                    unicastSocket = new DatagramSocket();
                    WmAceKgThread.getInstance().execute(this::joinMulticastGroup);
                } catch (Exception e) {
                    Logger.error("Udp multicast start error:"+e.toString());
                }
            }
        }
    }

    /**
     * 释放资源
     */
    public synchronized void stop() {
        synchronized (lock) {
            // Clearing running before closing lets the receive thread, woken by the closed
            // socket's exception, leave its loop.
            running = false;
            if (unicastSocket != null && !unicastSocket.isClosed()) {
                unicastSocket.close();
            }
            unicastSocket = null;
            if (multicastSocket != null && !multicastSocket.isClosed()) {
                try {
                    if (groupAddress.isMulticastAddress()) {
                        multicastSocket.leaveGroup(groupAddress);
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                multicastSocket.close();
            }
            multicastSocket = null;
        }
    }
}
