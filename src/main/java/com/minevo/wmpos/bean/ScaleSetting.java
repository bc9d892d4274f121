/*
 * Holds one rectangle and moves it across AIDL. writeToParcel writes left, top, width and height
 * as four ints, and readFromParcel reads them back in that order. The Parcel constructor just
 * delegates to readFromParcel, so both inbound paths share one reading order.
 */
package com.minevo.wmpos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The scale area of the camera frame as a rectangle (left, top, width, height in frame pixels).
 * Also an out parameter of the AIDL, hence readFromParcel.
 */
public class ScaleSetting implements Parcelable {

    private int left;
    private int top;
    private int width;
    private int height;

    public ScaleSetting() {
    }

    protected ScaleSetting(Parcel in) {
        // Delegating keeps a single copy of the read order, so the CREATOR path and the
        // out-parameter path cannot drift apart.
        readFromParcel(in);
    }

    public static final Creator<ScaleSetting> CREATOR = new Creator<ScaleSetting>() {
        @Override
        public ScaleSetting createFromParcel(Parcel in) {
            return new ScaleSetting(in);
        }

        @Override
        public ScaleSetting[] newArray(int size) {
            return new ScaleSetting[size];
        }
    };

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * For an AIDL out or inout parameter, the proxy calls readFromParcel on the caller's existing
     * object to copy back the service's values instead of creating a new one. It overwrites all
     * four fields.
     */
    public void readFromParcel(Parcel in) {
        left = in.readInt();
        top = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }
}
