/*
 * Formats each log record as one line of time with milliseconds, level name, tag and message
 * separated by '|' characters.
 */
package util;

import com.elvishew.xlog.flattener.Flattener2;

import com.elvishew.xlog.LogLevel;

public class LogFlattener implements Flattener2 {

    @Override
    public CharSequence flatten(long timeMillis, int level, String tag,String message) {
        return DateUtils.formatMillisWithMillis(timeMillis)
                + '|' +
                LogLevel.getLevelName(level)
                + '|' +
                tag
                + '|' +
                message;
    }
}
