package util;

import com.elvishew.xlog.flattener.Flattener2;

import log.LogLevel;

public class LogFlattener implements Flattener2 {

    @Override
    public CharSequence flatten(long timeMillis, int level, String tag,String message) {
        return DateFormatter.format(timeMillis)
                + '|' +
                LogLevel.getName(level)
                + '|' +
                tag
                + '|' +
                message;
    }
}
