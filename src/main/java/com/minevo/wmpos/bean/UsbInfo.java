package com.minevo.wmpos.bean;

/**
 * A USB camera found on the bus: product id, vendor id and product name. The name is what the
 * settings' camera list shows.
 */
public class UsbInfo {

    private int pid;
    private int vid;
    private String name;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
