/*
 * Carries two bitmaps, the full frame and a cut-out, across AIDL. Each bitmap is written as a
 * nested Parcelable with the caller's flags and read back in the same order, raw then crop.
 */
package com.minevo.wmpos.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera frame as the AIDL hands it out: the raw frame, or the part cropped to the scale area.
 */
public class ScaleBitmap implements Parcelable {

    private Bitmap raw;
    private Bitmap crop;

    public ScaleBitmap(Bitmap raw, Bitmap crop) {
        this.raw = raw;
        this.crop = crop;
    }

    protected ScaleBitmap(Parcel in) {
        // Bitmap's class loader is passed so that readParcelable can find Bitmap's CREATOR. Either
        // field comes back null if null was written.
        raw = in.readParcelable(Bitmap.class.getClassLoader());
        crop = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<ScaleBitmap> CREATOR = new Creator<ScaleBitmap>() {
        @Override
        public ScaleBitmap createFromParcel(Parcel in) {
            return new ScaleBitmap(in);
        }

        @Override
        public ScaleBitmap[] newArray(int size) {
            return new ScaleBitmap[size];
        }
    };

    public Bitmap getRaw() {
        return raw;
    }

    public Bitmap getCrop() {
        return crop;
    }

    /**
     * Only crop can be replaced after construction; raw stays as it was given.
     */
    public void setCrop(Bitmap crop) {
        this.crop = crop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(raw, flags);
        dest.writeParcelable(crop, flags);
    }
}
