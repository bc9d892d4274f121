package com.minevo.wmpos.socket;

import app.net.TcpServer;

/**
 * The LAN sync server that WmAceKG.startServer/stopServer drive. Its body is app.net.TcpServer:
 * start() reports whether that server is listening; getLastErrorMsg() says why it is not.
 */
public class SocketServer {

    private static volatile SocketServer instance;
    private static String lastErrorMsg = "";

    public static SocketServer getInstance() {
        if (instance == null) {
            synchronized (SocketServer.class) {
                if (instance == null) {
                    instance = new SocketServer();
                }
            }
        }
        return instance;
    }

    public static String getLastErrorMsg() {
        return lastErrorMsg;
    }

    public boolean start() {
        TcpServer server = TcpServer.getInstance();
        server.start();
        lastErrorMsg = server.isRunning() ? "" : "TCP server not listening on port " + server.port;
        return server.isRunning();
    }

    public void stop() {
        TcpServer.getInstance().stop();
    }
}
