/*
 * Times a sequence of named steps, one at a time. start opens a step, stop records its elapsed
 * nanoseconds, and prettyPrint sums the recorded steps into a table of milliseconds and shares.
 * Calls must alternate start and stop; a second start or an unmatched stop throws
 * IllegalStateException.
 */
package com.minevo.wmpos.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Times the named steps of a task, one after the other, and prints them as a table.
 */
public class StopWatch {

    private final String id;
    private final List<String> names = new ArrayList<>();
    /**
     * Elapsed nanoseconds of each finished step, matched to names by index.
     */
    private final List<Long> times = new ArrayList<>();
    /**
     * Null while no step runs; start and stop both check it.
     */
    private String currentName;
    private long startNanos;

    public StopWatch() {
        this("");
    }

    public StopWatch(String id) {
        this.id = id;
    }

    public void start(String taskName) {
        if (currentName != null) {
            throw new IllegalStateException("StopWatch already running: " + currentName);
        }
        currentName = taskName;
        startNanos = System.nanoTime();
    }

    public void stop() {
        if (currentName == null) {
            throw new IllegalStateException("StopWatch is not running");
        }
        names.add(currentName);
        times.add(System.nanoTime() - startNanos);
        currentName = null;
    }

    public String prettyPrint() {
        long total = 0;
        for (long t : times) {
            total += t;
        }
        StringBuilder sb = new StringBuilder(String.format(Locale.ROOT, "StopWatch '%s': %d ms%n", id, total / 1000000));
        for (int i = 0; i < names.size(); i++) {
            // Integer division truncates: a 1,500,000 ns step of a 3,000,000 ns total prints as 1
            // ms and 50%. The zero guard avoids dividing when nothing was timed.
            sb.append(String.format(Locale.ROOT, "%8d ms  %3d%%  %s%n", times.get(i) / 1000000,
                    total == 0 ? 0 : times.get(i) * 100 / total, names.get(i)));
        }
        return sb.toString();
    }
}
