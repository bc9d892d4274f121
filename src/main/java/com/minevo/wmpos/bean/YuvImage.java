package com.minevo.wmpos.bean;

/**
 * One NV21 camera frame with its size, and a foul score a frame check may set.
 */
public class YuvImage implements Cloneable {

    private byte[] yuvData;
    private int width;
    private int height;
    private float foul;

    public YuvImage(byte[] yuvData, int width, int height) {
        this.yuvData = yuvData;
        this.width = width;
        this.height = height;
    }

    public byte[] getYuvData() {
        return yuvData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setFoul(float foul) {
        this.foul = foul;
    }

    /**
     * A copy with its own bytes, so the frame buffer may drop or overwrite the original.
     */
    @Override
    public YuvImage clone() {
        YuvImage copy = new YuvImage(yuvData == null ? null : yuvData.clone(), width, height);
        copy.foul = foul;
        return copy;
    }
}
