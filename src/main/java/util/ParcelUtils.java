/*
 * Copies a Parcelable by writing it into a pooled Parcel and reading it back as a new object.
 */
package util;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    @SuppressWarnings("unchecked")
    public static<T> T copyParcelable(Parcelable parcelable) {

        T result;

        Parcel p = null;
        try {
            p = Parcel.obtain();
            p.writeParcelable(parcelable, 0);
            // Rewind so the read starts at the written data.
            p.setDataPosition(0);
            result = (T) p.readParcelable(parcelable.getClass().getClassLoader());
        } finally {
            if (p != null) {
                p.recycle();
            }
        }

        return result;
    }

}
