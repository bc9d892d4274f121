/*
 * Describes a product that crosses AIDL in both directions. The Parcel constructor reads id, name
 * and image path, setProductImagePath fills in the path, and writeToParcel writes the three
 * strings back in the same order. There is no public constructor, so instances come only from a
 * Parcel through CREATOR.
 */
package com.minevo.wmpos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product handed in over AIDL to get a display image for; productImagePath is filled in with
 * the best matching image.
 */
public class ImageProductBean implements Parcelable {

    private String productId;
    private String productName;
    private String productImagePath;

    /**
     * productImagePath is read as well, so a path set on one side survives the next round trip.
     * The field order has to match writeToParcel.
     */
    protected ImageProductBean(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        productImagePath = in.readString();
    }

    public static final Creator<ImageProductBean> CREATOR = new Creator<ImageProductBean>() {
        @Override
        public ImageProductBean createFromParcel(Parcel in) {
            return new ImageProductBean(in);
        }

        @Override
        public ImageProductBean[] newArray(int size) {
            return new ImageProductBean[size];
        }
    };

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * This is the only setter; id and name stay as they were received.
     */
    public void setProductImagePath(String productImagePath) {
        this.productImagePath = productImagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productImagePath);
    }
}
