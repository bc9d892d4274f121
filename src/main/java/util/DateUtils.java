package util;

import log.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every method builds a fresh SimpleDateFormat, which is not thread-safe, so no instance is shared
 * between threads.
 */
public class DateUtils {
    // 常用日期格式常量
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String EXIF_DATETIME_PATTERN = "yyyy:MM:dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String COMPACT_DATE_PATTERN = "yyyyMMdd";
    public static final String TIME_SHORT_PATTERN = "HH:mm";
    public static final String TIME_PATTERN = "HH:mm:ss";
    public static final String MONTH_DAY_DOT_PATTERN = "MM.dd";
    public static final String MONTH_DAY_CHINESE_PATTERN = "MM月dd日";
    public static final String YEAR_MONTH_DAY_DOT_PATTERN = "yyyy.MM.dd";
    public static final String SHORT_YEAR_SLASH_PATTERN = "yy/MM/dd";
    public static final String SHORT_YEAR_DOT_PATTERN = "yy.MM.dd";
    public static final String DATETIME_MILLIS_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String DATETIME_SLASH_PATTERN = "yyyy/MM/dd HH:mm:ss";
    public static final String SHORT_DATE_PATTERN = "yy-MM-dd";
    public static final String COMPACT_SHORT_DATE_PATTERN = "yyMMdd";


    /**
     * 获取指定天数后的日期（格式：yy-MM-dd）
     *
     * @param days 天数偏移量，正数表示未来日期，负数表示过去日期
     * @return 格式化后的日期字符串
     */
    public static String getShortDateAfterDays(int days) {
        Date now = new Date();//当前时间

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.DATE, days);//把日期往后增加days天,整数  往后推,负数往前移动
        now = calendar.getTime();       //这个时间就是日期偏移后的结果

        // This uses the default locale and time zone, as do the other formatters built without a
        // Locale.
        SimpleDateFormat sdf = new SimpleDateFormat(SHORT_DATE_PATTERN);
        return sdf.format(now);//年-月-日
    }


    /**
     * 获取指定天数后的日期（格式：yyMMdd）
     *
     * @param days 天数偏移量
     * @return 压缩日期格式字符串
     */
    public static String getCompactDateAfterDays(int days) {
        Date now = new Date();//当前时间

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.DATE, days);//把日期往后增加days天,整数  往后推,负数往前移动
        now = calendar.getTime();       //这个时间就是日期偏移后的结果

        SimpleDateFormat sdf = new SimpleDateFormat(COMPACT_SHORT_DATE_PATTERN);
        return sdf.format(now);//年月日
    }

    /**
     * 获取当前时间（格式：HH:mm）
     *
     * @return 短时间格式字符串
     */
    public static String getCurrentShortTime() {
        Date now = new Date();//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_SHORT_PATTERN);
        return sdf.format(now);//时:分
    }


    /**
     * 获取当前时间（格式：HH:mm:ss）
     *
     * @return 完整时间格式字符串
     */
    public static String getCurrentTime() {
        Date now = new Date();//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_PATTERN);
        return sdf.format(now);//时:分:秒
    }


    /**
     * 获取当前年月日（格式：yyyy.MM.dd）
     *
     * @return 带点分隔的年月日字符串
     */
    public static String getCurrentDateDot() {
        Date now = new Date();//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat(YEAR_MONTH_DAY_DOT_PATTERN);
        return sdf.format(now);//年.月.日
    }

    /**
     * 获取指定天数后的日期（格式：yyyy.MM.dd）
     *
     * @param days 天数偏移量
     * @return 格式化后的日期字符串
     */
    public static String getDateAfterDaysDot(int days) {
        Date now = new Date();//当前时间

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.DATE, days);//把日期往后增加days天,整数  往后推,负数往前移动
        now = calendar.getTime();       //这个时间就是日期偏移后的结果

        // This literal is the same pattern as YEAR_MONTH_DAY_DOT_PATTERN.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(now);//年.月.日
    }


    /**
     * 获取当前日期时间（格式：yy/MM/dd\nHH:mm:ss）
     *
     * @return 分两行显示的日期时间字符串
     */
    public static String getCurrentDateAndTime() {
        Date now = new Date();//当前时间

        SimpleDateFormat dateFormat = new SimpleDateFormat(SHORT_YEAR_SLASH_PATTERN);
        SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_PATTERN);

        // Date and time are on two lines joined by a newline.
        return (dateFormat.format(now) + "\n" + timeFormat.format(now));
    }


    /**
     * 获取指定天数后的日期（格式：yyyy-MM-dd）
     *
     * @param days 天数偏移量
     * @return 格式化后的日期字符串
     */
    public static String getDateAfterDays(int days) {
        Date now = new Date();//当前时间

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.DATE, days);//把日期往后增加days天,整数  往后推,负数往前移动
        now = calendar.getTime();       //这个时间就是日期偏移后的结果

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        return sdf.format(now);//年-月-日
    }


    /**
     * 获取当前日期时间（格式：yyyy-MM-dd HH:mm:ss）
     *
     * @return 完整的日期时间字符串
     */
    public static String getCurrentDateTime() {
        Date now = new Date();//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_PATTERN);
        return sdf.format(now);//年-月-日 时:分:秒
    }

    public static String getCurrentExifDateTime() {
        Date now = new Date();//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat(EXIF_DATETIME_PATTERN);
        return sdf.format(now);//年:月:日 时:分:秒
    }

    /**
     * 按指定格式返回当前时间，返回参数为 offset天的日期。
     *
     * @param format 日期格式
     * @param offset 偏移天数（正数表示未来，负数表示过去）
     * @return 格式化后的日期字符串
     */
    public static String formatDateOffset(String format, int offset) {
        // The Calendar starts at the current time in the default zone. Only the locale is fixed.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return sdf.format(cal.getTime());
    }

    /**
     * 将(yyyy-MM-dd HH:mm:ss.SSS)字符串解析成毫秒值
     *
     * @param dateTime 日期时间字符串
     * @return 毫秒值，解析失败返回0
     */
    public static long parseDateTimeMillis(String dateTime) {
        DateFormat format = new SimpleDateFormat(DATETIME_MILLIS_PATTERN, Locale.CHINA);
        try {
            Date date = format.parse(dateTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parse failure returns 0, which cannot be told apart from a parsed epoch instant.
        return 0L;
    }
    /**
     * 获取当前日期时间（格式：yyyy/MM/dd HH:mm:ss）
     *
     * @return 格式化后的日期时间字符串
     */
    public static String getCurrentDateTimeSlash() {
        Date now = new Date();
        return formatDateWithPattern(now, DATETIME_SLASH_PATTERN);
    }

    /**
     * 判断给定时间是否在开始和结束时间（格式：yyyy-MM-dd HH:mm:ss）之间
     *
     * @return
     */
    public static boolean isInTimeRange(String start, String end, long since) {
        boolean between = false;
        try {
            long startTime = parseDateToMillis(start, DATETIME_PATTERN);
            long endTime = parseDateToMillis(end, DATETIME_PATTERN);
            // Both ends are exclusive. Any parse failure leaves the result false.
            between = since > startTime && since < endTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return between;
    }


    /**
     * 判断是否当天
     * @param sendTime
     * @return
     */
    public static boolean isToday(Date sendTime){
        Date now = new Date();//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat(COMPACT_DATE_PATTERN);
        String today = sdf.format(now);
        String sendDay = sdf.format(sendTime);
        // Both times are compared as yyyyMMdd strings in the default zone, so the time of day is
        // ignored.
        return sendDay.equals(today);
    }

    /**
     * 验证日期字符串是否合法
     *
     * @param date    日期字符串
     * @param pattern 日期格式模板
     * @return 是否有效日期
     */
    public static boolean isValidDate(String date, String pattern) {
        DateFormat format = new SimpleDateFormat(pattern);
        // With leniency off, a month of 13 or day 30 of February is rejected rather than rolled
        // over. Trailing text after a match is not checked, because parse(String) need not use the
        // whole string.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException pe) {
            return false;
        }
    }


    /**
     * 从毫秒数获取格式化日期对象
     *
     * @param millis  毫秒数
     * @param pattern 日期格式模板
     * @return 格式化后的日期对象
     * @throws ParseException 解析异常
     */
    public static Date getDateFromMillis(long millis, String pattern) throws ParseException {
        Date date = new Date(millis);//生成Date对象
        String dateStr = formatDate(date, pattern);//格式化为指定格式的字符串
        // Formatting and parsing again drops every field the pattern lacks. With "yyyy-MM-dd" the
        // time of day becomes midnight in the default zone.
        return parseDate(dateStr, pattern);//再次将字符串转化成date对象
    }

    /**
     * 按指定格式格式化毫秒值
     *
     * @param millis 毫秒值
     * @param fmt    时间格式
     * @return
     */
    public static String formatMillis(long millis, String fmt) throws ParseException {
        // The millis are truncated to the pattern's precision before the final format.
        return formatDate(getDateFromMillis(millis, fmt), fmt);
    }

    /**
     * 使用指定格式解析日期字符串
     *
     * @param date    日期字符串
     * @param pattern 日期格式模板
     * @return 解析后的日期对象
     * @throws ParseException 解析异常
     */
    public static Date parseDate(String date, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.parse(date);
    }


    /**
     * (yyyy-MM-dd HH:mm:ss)字符串解析成毫秒值
     *
     * @param dateTime
     * @return
     */
    public static long parseDateTimeToMillis(String dateTime) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(DATETIME_PATTERN);
            Date date = formatter.parse(dateTime);
            return date.getTime();
        } catch (Exception e) {
            // Logs the failure and returns 0, unlike parseDateTimeToMillisStrict, which throws.
            Logger.error(e.toString());
        }
        return 0;
    }


    /**
     * 将日期字符串转换为毫秒值，根据传入的pattern解析
     *
     * @param date    日期字符串
     * @param pattern 日期格式
     * @return 毫秒值，如果解析结果为空则返回0
     */
    public static long parseDateToMillis(String date, String pattern) throws ParseException {
        Date d = parseDate(date, pattern);
        return d == null ? 0 : toMillis(d);
    }


    /**
     * 判断日期是否介于指定两个日期之间
     *
     * @param day    待判断日期
     * @param start  起始范围
     * @param end    结束范围
     * @return 是否在范围内
     */
    public static boolean isBetween(Date day, Date start, Date end) {
        Calendar date = Calendar.getInstance();
        date.setTime(day);
        Calendar before = Calendar.getInstance();
        before.setTime(start);
        Calendar after = Calendar.getInstance();
        after.setTime(end);
        // Both ends are exclusive, so a day equal to start or end returns false.
        return date.after(before) && date.before(after);
    }

    /**
     * 计算两个日期字符串间相隔的天数（仅按天计算，不考虑具体时间）
     *
     * @param beginDay 开始日期
     * @param endDay   结束日期
     * @return 相隔天数
     */
    public static int daysBetween(String beginDay, String endDay) {
        SimpleDateFormat dateformat = new SimpleDateFormat(DATE_PATTERN);
        // Read as UTC days, so a daylight-saving change between the dates does not shorten a day.
        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        int days = 0;
        try {
            // Math.abs below makes the argument order irrelevant.
            Date end = dateformat.parse(endDay);
            Date begin = dateformat.parse(beginDay);
            // Division by 86,400,000 ms truncates toward zero. A parse failure leaves 0.
            long diff = Math.abs((end.getTime() - begin.getTime())
                    / (24 * 60 * 60 * 1000));

            days = (int) diff;
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return days;
    }
    /**
     * 获取日历的当前时间
     *
     * @return 日历对应的Date对象
     */
    public static Date getCalendarTime(Calendar c) {
        return c.getTime();
    }

    /**
     * 将日期对象转换为毫秒值
     *
     * @param date 日期对象
     * @return 对应的毫秒值
     */
    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * 使用指定格式格式化日期对象
     *
     * @param date    待格式化的日期
     * @param pattern 日期格式模板
     * @return 格式化后的日期字符串
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 安全地格式化日期对象（避免空指针异常）
     *
     * @param date    待格式化的日期
     * @param pattern 日期格式模板
     * @return 格式化后的日期字符串，如果日期为空则返回空字符串
     */
    public static String formatDateSafe(Date date, String pattern) {
        if (date == null) return "";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 将yyyy-MM-dd格式日期转换为MM月dd日格式
     *
     * @param date 日期字符串
     * @return 转换后的日期字符串
     * @throws ParseException 解析异常
     */
    public static String toChineseMonthDay(String date) throws ParseException {
        Date d = parseDate(date, DATE_PATTERN);
        return formatDateWithPattern(d, MONTH_DAY_CHINESE_PATTERN);
    }

    /**
     * 将yyyy-MM-dd格式日期转换为MM.dd格式
     *
     * @param date 日期字符串
     * @return 转换后的日期字符串
     * @throws ParseException 解析异常
     */
    public static String toMonthDay(String date) throws ParseException {
        Date d = parseDate(date, DATE_PATTERN);
        return formatDateWithPattern(d, MONTH_DAY_DOT_PATTERN);
    }

    /**
     * 使用指定格式将日期对象转换为字符串
     *
     * @param date    待转换的日期对象
     * @param pattern 日期格式模板
     * @return 格式化后的日期字符串
     */
    public static String formatDateWithPattern(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 将秒数格式化为时间字符串（格式：HH:mm:ss:）
     *
     * @param seconds 秒数
     * @return 格式化后的时间字符串
     */
    public static String formatDuration(long seconds) {
        String hour = "0";
        String min = "0";
        String sec = seconds + "";
        // For example, 3725 gives minutes 62 and seconds 5, then hours 1 and minutes 2, so the
        // result is "01:02:05:". The trailing colon is part of the output.
        if (seconds >= 60) {
            min = (seconds / 60) + "";
            sec = (seconds % 60) + "";
        }
        if (Long.parseLong(min) >= 60) {
            hour = (Long.parseLong(min) / 60) + "";
            min = (Long.parseLong(min) % 60) + "";
        }

        // Values 0 to 9 get one leading zero. Larger values are left as they are.
        if (Long.parseLong(hour) <= 9) {
            hour = "0" + hour;
        }
        if (Long.parseLong(min) <= 9) {
            min = "0" + min;
        }
        if (Long.parseLong(sec) <= 9) {
            sec = "0" + sec;
        }

        return hour + ":" + min + ":" + sec + ":";
    }
    /**
     * 获取指定天数后的日期（格式：yyyy.MM.dd）
     *
     * @param num 天数偏移量
     * @return 格式化后的日期字符串
     */
    public static String getDotDateAfterDays(int num) {
        SimpleDateFormat formatter = new SimpleDateFormat(YEAR_MONTH_DAY_DOT_PATTERN);//设置日期格式
        Calendar calendar = Calendar.getInstance();//实例化日历类
        // Adding to DAY_OF_MONTH behaves like adding to DATE.
        calendar.add(Calendar.DAY_OF_MONTH, num);//在当前已有时间基础上操作
        Date date = calendar.getTime();//获取指定时间后之后的时间
        return formatter.format(date);
    }

    /**
     * 获取指定天数后的日期（格式：yy.MM.dd）
     *
     * @param num 天数偏移量
     * @return 格式化后的日期字符串
     */
    public static String getShortDotDateAfterDays(int num) {
        SimpleDateFormat formatter = new SimpleDateFormat(SHORT_YEAR_DOT_PATTERN);//设置日期格式
        Calendar calendar = Calendar.getInstance();//实例化日历类
        calendar.add(Calendar.DAY_OF_MONTH, num);//在当前已有时间基础上操作
        Date date = calendar.getTime();//获取指定时间后之后的时间
        return formatter.format(date);
    }

    /**
     * 获取指定天数后的日期（格式：yy-MM-dd）
     *
     * @param num 天数偏移量
     * @return 格式化后的日期字符串
     */
    public static String getShortDashDateAfterDays(int num) {
        SimpleDateFormat formatter = new SimpleDateFormat(SHORT_DATE_PATTERN);//设置日期格式
        Calendar calendar = Calendar.getInstance();//实例化日历类
        calendar.add(Calendar.DAY_OF_MONTH, num);//在当前已有时间基础上操作
        Date date = calendar.getTime();//获取指定时间后之后的时间
        return formatter.format(date);
    }

    /**
     * 获取上个月此时刻毫秒值
     *
     * @return 毫秒值
     */
    public static long getLastMonthMillis() {
        Calendar calendar = Calendar.getInstance();//此时打印它获取的是系统当前时间
        // When the previous month is shorter, Calendar clamps the day. For example, the 31st of
        // March becomes the last day of February.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime().getTime();
    }
    /**
     * 通过日期字符串，解析Calendar对象
     *
     * @param myDate (2019-9-5)
     * @return 解析失败返回null
     */
    public static Calendar parseCalendar(String myDate) {
        long millis;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        try {
            // Default leniency accepts single-digit fields such as "2019-9-5". A parse failure
            // returns null.
            millis = sdf.parse(myDate).getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(millis));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 获取指定时间的小时（HH)
     *
     * @return
     */
    public static int getHour(Date date) {
        int hour = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        try {
            // "HH" gives 00 to 23, and parseInt drops the leading zero.
            hour = Integer.parseInt(formatter.format(date));
        } catch (Exception e) {
        }
        return hour;
    }

    /**
     * 获取指定时间的分钟（mm)
     *
     * @return
     */
    public static int getMinute(Date date) {
        int minute = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("mm");
        try {
            minute = Integer.parseInt(formatter.format(date));
        } catch (Exception e) {
        }
        return minute;
    }

    /**
     * 获取指定时间的秒（ss）
     *
     * @return
     */
    public static int getSecond(Date date) {
        int second = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("ss");
        try {
            second = Integer.parseInt(formatter.format(date));
        } catch (Exception e) {
        }
        return second;
    }

    /**
     * 指定日期的终止时刻
     *
     * @param day （2017-12-12）
     * @return
     */
    public static String getEndOfDay(String day) {
        // No validation is done here. Together with DATETIME_PATTERN and the exclusive end in
        // isInTimeRange, the last second of the day falls outside the range.
        return day + " 23:59:59";
    }

    /**
     * 指定日期的起始时刻
     *
     * @param day （2017-12-12）
     * @return
     */
    public static String getStartOfDay(String day) {
        return day + " 00:00:00";
    }

    /**
     * 格式化输出日期(具体到毫秒)
     *
     * @param ms 毫秒数
     * @return e.g. yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String formatMillisWithMillis(long ms) {
        SimpleDateFormat format = new SimpleDateFormat(DATETIME_MILLIS_PATTERN, Locale.CHINA);
        Date date = new Date(ms);
        return format.format(date);
    }

    /**
     * 获取当前月日
     *
     * @return
     */
    public static String getCurrentMonthDay() {
        Date now = new Date();//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat(MONTH_DAY_DOT_PATTERN);
        return sdf.format(now);//月.日
    }

    /**
     * (yyyy-MM-dd HH:mm:ss)字符串解析成毫秒值，解析失败时抛出异常
     *
     * @param dateTime
     * @return
     * @throws Exception
     */
    public static long parseDateTimeToMillisStrict(String dateTime) throws Exception {
        SimpleDateFormat formatter = new SimpleDateFormat(DATETIME_PATTERN, Locale.CHINA);
        Date date = formatter.parse(dateTime);
        return date.getTime();
    }

    /**
     * 获取当前日期(yyyy-MM-dd)
     *
     * @return
     */
    public static String getCurrentDate() {
        Date now = new Date();//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        return sdf.format(now);//年-月-日
    }

    /**
     * 获取当前日期(yy.MM.dd)
     *
     * @return
     */
    public static String getCurrentShortDateDot() {
        Date now = new Date();//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat(SHORT_YEAR_DOT_PATTERN);
        return sdf.format(now);//年.月.日
    }
    /**
     * 获取当前日期(yy-MM-dd)
     *
     * @return
     */
    public static String getCurrentShortDate() {
        Date now = new Date();//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat(SHORT_DATE_PATTERN);
        return sdf.format(now);//年-月-日
    }

    /**
     * 按指定格式格式化毫秒值
     */
    public static String format(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /**
     * The date pattern of the current locale (medium length), for dates shown to the user.
     */
    public static String getDisplayPattern() {
        return ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())).toPattern();
    }

    /**
     * A yyyy-MM-dd date written in pattern; the date as given when it does not parse.
     */
    public static String convert(String date, String pattern) {
        try {
            return formatDate(parseDate(date, DATE_PATTERN), pattern);
        } catch (ParseException e) {
            return date;
        }
    }
}
