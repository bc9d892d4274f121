/*
 * Wraps a product id and an image path so a client can pass them to the service over AIDL.
 * writeToParcel and the Parcel constructor move the two strings in the same order. Only the path
 * string crosses the binder, not the image data.
 */
package com.minevo.wmpos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image file of a product, handed in over AIDL to learn the product from (imageLearn).
 */
public class ImageBean implements Parcelable {

    private String productId;
    private String imagePath;

    public ImageBean(String productId, String imagePath) {
        this.productId = productId;
        this.imagePath = imagePath;
    }

    /**
     * Reads productId and then imagePath, mirroring writeToParcel. Either value can be null if
     * null was written.
     */
    protected ImageBean(Parcel in) {
        productId = in.readString();
        imagePath = in.readString();
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

    public String getProductId() {
        return productId;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(imagePath);
    }
}
