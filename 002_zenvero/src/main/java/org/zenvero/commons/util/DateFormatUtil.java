/*
 * Finds which pattern in a fixed list a string fits and parses it with that pattern. Also gives
 * the length of a month, the first cell of a Sunday-first month grid, and slash-separated date
 * text.
 */
package org.zenvero.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日付の書式変換ユーティリティです。
 */
public class DateFormatUtil {

    /** 受け付ける日付の書式（先に一致したものを使います） */
    private static final String[] FORMATS = {
        "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm",
        "yyyy/MM/dd", "yyyy-MM-dd", "yyyyMMdd"
    };

    /**
     * 文字列に一致する日付の書式を返します。
     * @param value 日付文字列
     * @return 書式、日付でない場合はnull
     */
    public static String searchDateFormat(String value) {
        if (value == null) {
            return null;
        }
        for (int i = 0; i < FORMATS.length; i++) {
            // A pattern is tried only when the string has exactly its length, so a value with a
            // one-digit month or day is shorter and fits none of them.
            if (value.length() == FORMATS[i].length() && toDate(value, FORMATS[i]) != null) {
                return FORMATS[i];
            }
        }
        return null;
    }

    /**
     * 日付文字列を解析します。
     * @param value 日付文字列
     * @return 日付
     * @throws ParseException 日付でない場合
     */
    public static Date parse(String value) throws ParseException {
        String format = searchDateFormat(value);
        if (format == null) {
            throw new ParseException("not a date [" + value + "]", 0);
        }
        return toDate(value, format);
    }

    private static Date toDate(String value, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Non-lenient parsing rejects out-of-range fields such as month 13, rather than rolling
        // them into the next year.
        sdf.setLenient(false);
        try {
            return sdf.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return その月の日数
     */
    public static int getMaxDay(Calendar cal) {
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 月のカレンダー表の最初の欄（1日以前の日曜日）を返します。
     * @param year 年
     * @param month 月（1～12）
     */
    public static Calendar getLastMonthWeek(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        // Adds SUNDAY minus the weekday of the 1st, which is zero or negative. If the 1st is a
        // Wednesday (4), this moves back 1 - 4 = -3 days, to the Sunday before.
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        return cal;
    }

    /**
     * @return yyyy/MM/dd 形式の文字列
     */
    public static String encodeYYYYMMDDString(Calendar cal) {
        return new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime());
    }
}
