/*
 * Each method forwards to XLog at one level. The debug variants go to XLog.d; info, log and print
 * go to XLog.i; warn goes to XLog.w; error and exception go to XLog.e. Aliases such as debugf,
 * infoFormat and printf only give the varargs form another name.
 */
package log;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;

/**
 * The app's static log facade over XLog. Messages with arguments are printf-style formats.
 */
public final class Logger {
    private Logger() {
    }

    /**
     * Passes the configuration and printers straight to XLog.init, which decides where entries go.
     */
    public static void init(LogConfiguration config, Printer... printers) {
        XLog.init(config, printers);
    }

    public static void debug(String msg) {
        XLog.d(msg);
    }

    public static void debug(String format, Object... args) {
        XLog.d(format, args);
    }

    public static void debugf(String format, Object... args) {
        debug(format, args);
    }

    public static void debugFormat(String format, Object... args) {
        debug(format, args);
    }

    public static void info(String msg) {
        XLog.i(msg);
    }

    public static void info(String format, Object... args) {
        XLog.i(format, args);
    }

    public static void infof(String format, Object... args) {
        info(format, args);
    }

    public static void infoFormat(String format, Object... args) {
        info(format, args);
    }

    /**
     * log and single-argument print write plain info entries with no formatting.
     */
    public static void log(String msg) {
        info(msg);
    }

    public static void print(String msg) {
        info(msg);
    }

    public static void print(String format, Object... args) {
        info(format, args);
    }

    public static void printf(String format, Object... args) {
        info(format, args);
    }

    public static void warn(String msg) {
        XLog.w(msg);
    }

    public static void warn(String format, Object... args) {
        XLog.w(format, args);
    }

    public static void error(String msg) {
        XLog.e(msg);
    }

    public static void error(String format, Object... args) {
        XLog.e(format, args);
    }

    public static void errorFormat(String format, Object... args) {
        error(format, args);
    }

    public static void exception(Throwable t) {
        // String.valueOf gives "null" for a null throwable, so the message is never null.
        exception(String.valueOf(t), t);
    }

    public static void exception(String msg, Throwable t) {
        XLog.e(msg, t);
    }
}
