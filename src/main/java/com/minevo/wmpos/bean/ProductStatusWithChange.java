/*
 * Moves a product number and its shelf flag across AIDL. The empty constructor and the setters
 * build an instance on the sending side. writeToParcel writes the string and then the int, and the
 * Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.minevo.wmpos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product's shelf state over AIDL: removeShelves is 1 when it is off the shelves, else 0.
 */
public class ProductStatusWithChange implements Parcelable {

    private String productNumber;
    /**
     * Kept as an int rather than a boolean, so values other than 0 and 1 pass through without any
     * check.
     */
    private int removeShelves;

    public ProductStatusWithChange() {
    }

    protected ProductStatusWithChange(Parcel in) {
        productNumber = in.readString();
        // The order must match writeToParcel: productNumber first, then removeShelves.
        removeShelves = in.readInt();
    }

    public static final Creator<ProductStatusWithChange> CREATOR = new Creator<ProductStatusWithChange>() {
        @Override
        public ProductStatusWithChange createFromParcel(Parcel in) {
            return new ProductStatusWithChange(in);
        }

        @Override
        public ProductStatusWithChange[] newArray(int size) {
            return new ProductStatusWithChange[size];
        }
    };

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public int getRemoveShelves() {
        return removeShelves;
    }

    public void setRemoveShelves(int removeShelves) {
        this.removeShelves = removeShelves;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productNumber);
        dest.writeInt(removeShelves);
    }
}
