/*
 * Central factory for logging defaults: a fixed tag, a 1 MiB file size limit, and one method per
 * component that builds a new default implementation on each call. The exceptions are
 * createLogPrinter, which delegates to the detected LogPlatform, and getObjectFormatters, which
 * returns a shared read-only map.
 */
package app.logging;

import android.content.Intent;
import android.os.Bundle;

import com.elvishew.xlog.flattener.b_2;
import com.elvishew.xlog.flattener.c_2;
import com.elvishew.xlog.flattener.d;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import filename.DefaultFileNameGenerator;
import filename.FileNameGenerator;
import filter.age.AcceptNoneFilter;
import filter.size.FileFilter;
import filter.size.SizeFilter;
import formatterfactory.DefaultLogFormatterFactory;
import formatterfactory.LogFormatterFactory;
import interceptor.DefaultLogInterceptor;
import interceptor.LogInterceptor;
import objectformat.BundleFormatter;
import objectformat.IntentFormatter;
import objectformat.ObjectFormatter;
import printer.LogPrinter;
import stacktrace.DefaultStackTraceFormatter;
import stacktrace.StackTraceFormatter;
import tagformat.DefaultTagFormatter;
import tagformat.TagFormatter;
import writer.DefaultLogWriter;
import writer.LogWriter;

/**
 * Log configurations.
 */
public class LogConfig {

    public static final String TAG = "log";
    /**
     * 1024 * 1024 bytes, that is 1 MiB, which createBufferStrategy passes to SizeFilter.
     */
    public static final long MAX_FILE_SIZE = 1024 * 1024;
    public static final Map<Class<?>, ObjectFormatter<?>> OBJECT_FORMATTERS;

    static {
        Map<Class<?>, ObjectFormatter<?>> objectFormatters = new HashMap<>();
        // The unmodifiable map is a view over objectFormatters, so the two puts made after
        // wrapping still show through OBJECT_FORMATTERS, while outside callers cannot change it.
        OBJECT_FORMATTERS = Collections.unmodifiableMap(objectFormatters);
        objectFormatters.put(Bundle.class, new BundleFormatter());
        objectFormatters.put(Intent.class, new IntentFormatter());
    }

    public static Map<Class<?>, ObjectFormatter<?>> getObjectFormatters() {
        // Returns the same shared instance every time; calling put or remove on it throws
        // UnsupportedOperationException.
        return OBJECT_FORMATTERS;
    }

    public static FileFilter createBufferStrategy() {
        return new SizeFilter(MAX_FILE_SIZE);
    }


    public static FileNameGenerator createFileNameGenerator() {
        return new DefaultFileNameGenerator();
    }

    public static filter.age.FileFilter createLevelFilter() {
        return new AcceptNoneFilter();
    }

    public static TagFormatter createTagFormatter() {
        return new DefaultTagFormatter(TAG);
    }

    public static d createFlattener() {
        // createFlattener and createMessageFlattener both build a new b_2, declared as two
        // different return types.
        return new b_2();
    }

    public static c_2 createMessageFlattener() {
        return new b_2();
    }

    public static StackTraceFormatter createStackTraceFormatter() {
        return new DefaultStackTraceFormatter();
    }

    public static LogPrinter createLogPrinter() {
        // The printer follows LogPlatform: the Android platform yields AndroidLogPrinter, and
        // otherwise it is SystemLogPrinter.
        return LogPlatform.getInstance().createPrinter();
    }

    public static app.log.TraceFormatter createLogCleaner() {
        return new app.log.StackTraceFormatter();
    }

    public static LogWriter createLogWriter() {
        return new DefaultLogWriter();
    }

    public static LogFormatterFactory createFormatterFactory() {
        return new DefaultLogFormatterFactory();
    }

    public static LogInterceptor createInterceptor() {
        return new DefaultLogInterceptor();
    }

}
