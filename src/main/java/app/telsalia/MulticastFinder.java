/*
 * Discovers peers on the local network over UDP multicast and records each one that answers. start
 * joins the group on the shared port, builds selfInfo as ip@hostname and then runs receiveLoop on
 * the calling thread until running turns false. findHosts multicasts a find, waits while
 * receiveLoop gathers retn replies into foundHosts, and returns a copy. Peers answer a find by
 * unicasting retn back to the sender. stop closes both sockets and clears them.
 */
package app.telsalia;

import app.common.DeviceNetInfo;
import com.minevo.wmpos.dao.entity.PVectorIpWithTimestamp;
import com.minevo.wmpos.dao.repository.impl.PVectorIpWithTimestampRepository;
import com.minevo.wmpos.utils.WmAceKgThread;
import log.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查找局域网服务器地址，组播
 */
public class MulticastFinder {
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so a half-built
     * instance is never seen.
     */
    public static volatile MulticastFinder INSTANCE;
    public final static String MULTICAST_ADDRESS = "230.0.0.1"; // 多播地址，接收多播数据的任意主机都需要加入该组
    public final int port = 11088;
    public InetAddress groupAddress;
    public DatagramSocket socket;
    public MulticastSocket multicastSocket;
    public String localIp = "";
    public volatile boolean running = false;
    public String selfInfo = "";
    /**
     * The receive thread writes this list while findHosts clears and copies it on another thread,
     * hence the synchronized wrapper; replies are appended without de-duplication.
     */
    public List<String> foundHosts = Collections.synchronizedList(new ArrayList<>());


    public static MulticastFinder getInstance(){
        if(INSTANCE == null){
            synchronized (MulticastFinder.class){
                if(INSTANCE == null){
                    INSTANCE = new MulticastFinder();
                }
            }
        }
        return INSTANCE;
    }

    // 监听事件
    public final void receiveLoop() {
        while (running) {
            try {
                // A fresh 1 KB buffer on each pass; longer datagrams are cut to 1024 bytes.
                DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);

                multicastSocket.receive(packet);
                String str = new String(packet.getData(), 0, packet.getLength());
                // 格式：命令@Ip@Name
                String[] parts = str.split("@");
                // Matches on the IP written in the payload, not on the packet's source; a message
                // without an @ throws here and is printed by the catch below.
                if(this.localIp.equals(parts[1])) {// 忽略自己发的udp包
                    continue;
                }

                // Example: a message from another host reading find@ipA@nameA is logged and
                // answered by unicasting retn plus this host's selfInfo to ipA.
                if(parts[0].equals("find")){
                    Logger.info("新上线主机： " + "ip：" + parts[1] + " " + "主机：" + parts[2]);
                    // 返回自己信息
                    this.sendReturn(parts[1]);
                } else if(parts[0].equals("retn")){
                    String hostAddress = parts[1];
                    foundHosts.add(hostAddress);
                    // A sync-time record is created only for an unseen IP, with a fixed default
                    // timestamp; existing records keep theirs.
                    PVectorIpWithTimestamp exist = PVectorIpWithTimestampRepository.getInstance().selectTimestampWithIp(hostAddress);
                    if(exist == null){
                        PVectorIpWithTimestamp ipWithTimestamp = new PVectorIpWithTimestamp();
                        ipWithTimestamp.setIp(hostAddress);
                        ipWithTimestamp.setTimestamp("1900-01-01 00:00:00");// 设置一个默认值
                        PVectorIpWithTimestampRepository.getInstance().insert(ipWithTimestamp);
                    }
                    System.out.println("找到新主机： " + "ip：" + parts[1] + " " + "主机：" + parts[2]);
                }

            } catch (Exception ex) {
                // Socket errors, malformed messages and repository failures all land here, and the
                // loop keeps going; closing the socket in stop makes receive throw, after which
                // the loop sees running false and ends.
                System.out.println("receiveEvent异常：" + ex.toString());
            }
        }
    }

    private void sendPacket(DatagramPacket packet) {
        try {
            socket.send(packet);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    public void sendReturn(String srcIp) {
        try {
            String str = "retn@" + this.selfInfo;
            byte[] data = str.getBytes();
            // Sent from the plain DatagramSocket to the finder port on the requester, where the
            // MulticastSocket bound to that port receives it as a retn.
            DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(srcIp), port);
            socket.send(packet);
            System.out.print("发送信息成功！");
        } catch (Exception e) {
            System.out.println("*****发送返还信息失败*****");
        }
    }

    /**
     * 向组播组发送查找请求，等待后返回已响应的主机IP
     */
    public List<String> findHosts() {
        try {
            String str = "find@" + this.selfInfo;
            byte[] data = str.getBytes();
            final DatagramPacket packet = new DatagramPacket(data, data.length, groupAddress, port);
            foundHosts.clear();
            WmAceKgThread.getInstance().execute(() -> sendPacket(packet));
            // Replies arriving within these 700 ms are collected by receiveLoop, which must
            // already be running on another thread because start blocks.
            Thread.sleep(700);
            System.out.println("已发送请求");
            return new ArrayList<>(foundHosts);
        } catch (Exception e) {
            Logger.error("sendGetUserMsg error:" + e.toString());
        }
        return null;
    }

    // 开启udp查找
    public void start() {
        if (socket == null) {
            try {
                multicastSocket = new MulticastSocket(port);
                // 指定组播组地址
                groupAddress = InetAddress.getByName(MULTICAST_ADDRESS);

                socket = new DatagramSocket(); // 创建udp套接字
                multicastSocket.joinGroup(groupAddress); // 将本组播对象加入指定的组播组
                this.localIp = DeviceNetInfo.getWlanIpAddress();// 自己IP
                InetAddress addr = InetAddress.getLocalHost();
                this.selfInfo = this.localIp + "@" + addr.getHostName();
                // running has to be true before the loop starts; the loop then holds this thread
                // until stop.
                running = true;
                receiveLoop();
            } catch (Exception e) {
                Logger.error("UdpFind start error:" + e.toString());
            }
        }
    }

    public synchronized void stop() {
        this.running = false;
        if (socket != null && !socket.isClosed()) {
            socket.close();
        }
        if (multicastSocket != null && !multicastSocket.isClosed()) {
            try {
                // Leaving the group has to come before close, because a closed socket rejects
                // leaveGroup.
                multicastSocket.leaveGroup(groupAddress);// 脱离组播组
            } catch (Exception e) {
                Logger.error(e.toString());
            }
            multicastSocket.close();
        }
        socket = null; // 以便再次 start()
        multicastSocket = null;
    }
}
