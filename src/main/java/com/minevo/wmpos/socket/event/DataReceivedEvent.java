package com.minevo.wmpos.socket.event;

/**
 * A message received over the LAN socket, handed to SocketDataTask.
 */
public class DataReceivedEvent {

    private final String data;

    public DataReceivedEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
