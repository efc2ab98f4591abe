/*
 * Holds one calendar day as year, month 1 to 12 and day, plus a holiday flag that can be changed
 * later, and works out its day of week once, at construction.
 */
package org.zenvero.commons.util;

import java.util.Calendar;

/**
 * カレンダーの1日分（年月日・曜日・休日）です。
 */
public class DateElement {
    private int year;
    private int month;
    private int day;
    private int yobi;
    private boolean holiday;

    public DateElement(Calendar cal, boolean holiday) {
        // Calendar months start at 0, so one is added here and subtracted again in the other
        // constructor.
        this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), holiday);
    }

    /**
     * @param month 月（1～12）
     */
    public DateElement(int year, int month, int day, boolean holiday) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.holiday = holiday;
        Calendar cal = Calendar.getInstance();
        // Clearing drops the current time fields, so only the given date decides the day of week.
        cal.clear();
        cal.set(year, month - 1, day);
        this.yobi = cal.get(Calendar.DAY_OF_WEEK);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** @return 曜日（1:日曜日 ～ 7:土曜日） */
    public int getYobi() {
        return yobi;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }
}
