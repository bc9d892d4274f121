package com.minevo.wmpos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scale product (number and name) and the name of the pre-learned product the server matched
 * it to. Passed over AIDL and sent to the server as JSON.
 */
public class ProductMatch implements Parcelable {

    private String productNumber;
    private String productName;
    private String matchProductName;

    protected ProductMatch(Parcel in) {
        productNumber = in.readString();
        productName = in.readString();
        matchProductName = in.readString();
    }

    public static final Creator<ProductMatch> CREATOR = new Creator<ProductMatch>() {
        @Override
        public ProductMatch createFromParcel(Parcel in) {
            return new ProductMatch(in);
        }

        @Override
        public ProductMatch[] newArray(int size) {
            return new ProductMatch[size];
        }
    };

    public String getProductNumber() {
        return productNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getMatchProductName() {
        return matchProductName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productNumber);
        dest.writeString(productName);
        dest.writeString(matchProductName);
    }
}
