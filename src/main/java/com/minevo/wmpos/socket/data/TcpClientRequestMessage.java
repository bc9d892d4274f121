package com.minevo.wmpos.socket.data;

/**
 * The request a scale sends to a peer's TCP sync server: the protocol version, the time of the
 * last sample it has from that peer, a chunk of its own product ids ("id1,id2,...,") and whether
 * this is the last chunk.
 */
public class TcpClientRequestMessage {

    private String version;
    private String timestamp;
    private String products;
    private boolean end;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
