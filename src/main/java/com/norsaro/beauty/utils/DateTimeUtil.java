package com.norsaro.beauty.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类：时间戳均为毫秒数的字符串
 */
public class DateTimeUtil {

    //时间戳 -> pattern 格式的时间，无法解析时原样返回
    public static String getDateTime(String timeStamp, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(timeStamp.trim())));
        } catch (Exception e) {
            return timeStamp;
        }
    }

    //pattern 格式的时间 -> 时间戳，无法解析时为空串
    public static String getTime(String time, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            return date == null ? "" : String.valueOf(date.getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    //"yyyy-MM-dd"（月、日可为一位）-> 时间戳
    public static String getTimedata(String time) {
        return getTime(time, "yyyy-MM-dd");
    }

    //时间戳 -> "yyyy-MM-dd"
    public static String getStrTime(String timeStamp) {
        return getDateTime(timeStamp, "yyyy-MM-dd");
    }
}
