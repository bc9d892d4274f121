package app.common;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * One shared instance, formatting in the device's default time zone. SimpleDateFormat is not
     * thread-safe, so the methods below are synchronized.
     */
    @SuppressLint("SimpleDateFormat")
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static synchronized String now() {
        return DATE_FORMAT.format(new Date());
    }

    /**
     * formatTime(0) in UTC gives "1970-01-01 00:00:00.000".
     */
    public static synchronized String formatTime(long time) {
        return DATE_FORMAT.format(new Date(time));
    }
}
