/*
 * Checks that DateUtils.daysBetween counts calendar days across a daylight-saving change, by
 * switching the default time zone and restoring it afterwards.
 */
package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class DateUtilsTest {

    @Test
    public void daysBetweenCountsWholeDaysOverADaylightSavingChange() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // clocks go forward on 2024-03-10
        try {
            // One of these days is 23 hours long, so the span is 14 days less one hour, and a
            // millisecond division rounding down would give 13.
            assertEquals(14, DateUtils.daysBetween("2024-03-01", "2024-03-15"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
