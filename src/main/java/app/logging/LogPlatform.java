/*
 * Chooses once, at class load, between an Android and a plain-JVM logging backend. The choice is
 * exposed as one shared instance that supplies the log printer, the line separator and a fallback
 * println.
 */
package app.logging;

import android.annotation.SuppressLint;
import android.util.Log;

import printer.AndroidLogPrinter;
import printer.LogPrinter;
import printer.SystemLogPrinter;

public class LogPlatform {

    public static final LogPlatform current = detect();

    public static LogPlatform detect() {
        try {
            // A reflection probe: the class exists only on Android, so its absence selects the
            // plain LogPlatform.
            Class.forName("android.os.Build");
            return new AndroidLogPlatform();
        } catch (ClassNotFoundException e) {
            return new LogPlatform();
        }
    }

    public static LogPlatform getInstance() {
        return current;
    }

    public LogPrinter createPrinter() {
        return new SystemLogPrinter();
    }

    @SuppressLint("NewApi")
    public String getLineSeparator() {
        return System.lineSeparator();
    }

    public void println(String content) {
        System.out.println(content);
    }

    public static class AndroidLogPlatform extends LogPlatform {
        @Override
        public LogPrinter createPrinter() {
            return new AndroidLogPrinter();
        }

        @Override
        public String getLineSeparator() {
            return System.lineSeparator();
        }

        @Override
        public void println(String content) {
            // On Android the fallback output goes to logcat at warn level with the tag "XLog"
            // instead of to standard output.
            Log.w("XLog", content);
        }
    }
}
