package org.zenvero.commons.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * 一ヶ月表を表すモデルクラス
 * 
 * 
 */
public class MonthTable {

	/**
	 * たとえば 2006年 10月 20日 を表す場合、key は 20061020 の String
	 */
	private HashMap days = new HashMap();
	
	/**
	 * 表している月の年
	 */
	private int year;

	/**
	 * 表している月
	 */
	private int month;

	/**
	 * 表している月の最大日
	 */
	private int maxday;

	//======================== getter ===============================================

    /**
     * toMonth
     * @return Date
     */
    public Date toMonth() {
        Calendar cal = Calendar.getInstance();
        // Clearing first drops the current day and time, so the result is midnight on the 1st of
        // the month.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        // Calendar months run from 0 to 11, while this class stores them as 1 to 12.
        cal.set(Calendar.MONTH, month - 1);
        Date date = cal.getTime();
        return date;
    }
	
	/**
	 * ここからコンストラクタ 一ヶ月表の作成
	 */
	public MonthTable() {
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1;
		init(this.year, this.month);
	}
	
	/**
	 * MonthTable
	 * @param cal Calendar
	 */
	public MonthTable(Calendar cal) {
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1;
		init(this.year, this.month);
	}
	
	/**
	 * MonthTable
	 * @param date Date
	 */
	public MonthTable(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1;
		init(this.year, this.month);
	}
	
	/**
	 * MonthTable
	 * @param year int
	 * @param month int
	 */
	public MonthTable(int year, int month) {
		// A year of 0 or less makes init fall back to the current month.
		init(year, month);
	}

	/**
	 * 一ヶ月表の作成  
	 * 年が0以下なら自動的に今月
	 * @param year int
	 * @param month int
	 */
	public void init(int year, int month) {
		Calendar cal = Calendar.getInstance();
		//引数が指定されていなければ今月
		if (year > 0) {
			// Clearing leaves the day at 1 and the time at midnight before the requested year and
			// month are set.
			cal.clear();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
			// 作成したい年月。
			this.year = year;
			this.month = month;
		} else {
			// Here cal keeps today's date; the day is moved to the 1st further down.
			this.year = cal.get(Calendar.YEAR);
			this.month = cal.get(Calendar.MONTH) + 1;
		}

		//最大日を取得
		this.maxday = DateFormatUtil.getMaxDay(cal);

		//一日（月初め日）にして
		cal.set(Calendar.DAY_OF_MONTH, 1);
		//その曜日を取得して。
		int yobi = cal.get(Calendar.DAY_OF_WEEK);

		//月初めが日曜日でなければ前月の日付で埋める。
		if(yobi != Calendar.SUNDAY) {
			//その週の日曜日に移動
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

			//yobiの前日
			for (int i = Calendar.SUNDAY; i < yobi; i ++) {
                // 前月を表す日付
                addDay(new DateElement(cal, false));
                //一日進む。
                cal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		//そして、そこから日が進んで行く。
		for (int i = 0; i < this.maxday; i ++) {
			// 当月を表す日付
            addDay(new DateElement(cal, false));
            // 一日進む。
            cal.add(Calendar.DAY_OF_MONTH, 1);
		}

        // Holidays are added only after every day of the month is in the map. The substitute check
        // looks days up by date, and addDay replaces the plain elements stored under the same
        // keys.
        initHoliday(getYear(), getMonth());

		//maxday 最終日の曜日を取得。そこからは、次の月になる
		cal.add(Calendar.DAY_OF_MONTH, -1);
		// This steps back from the day after the month's end to its last day.
		yobi = cal.get(Calendar.DAY_OF_WEEK);

		//土曜日の場合は、次の月のイメージがなく、それが6週と5週の違い
		if(yobi != Calendar.SATURDAY) {
			// Days from the next month are added up to Saturday. For example, a month ending on
			// Wednesday (4) adds Thursday, Friday and Saturday.
			cal.add(Calendar.DAY_OF_MONTH, 1);

			//最終日の翌日から土曜日の分まで
			for (int i = yobi; i < Calendar.SATURDAY; i ++) {
                //翌月を表す日付
                addDay(new DateElement(cal, false));
                //一日進む。
                cal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

    /**
     * 祝日を固定で登録する。
     * @param year int
     * @param month int
     */
    public void initHoliday(int year, int month) {
        // The month is 1 to 12. Months without a case add no holiday and only run the substitute
        // check below.
        switch (month) {
            case 1:
                // 元旦
                addDay(new DateElement(year, 1, 1, true));
                DateElement holiday2 = getHoliday(year, 1, 2, Calendar.MONDAY);
                addDay(holiday2);
                break;

            case 2:
                //建国記念の日
                addDay(new DateElement(year, 2, 11, true));
                break;

            case 3:
                //春分の日
                DateElement holiday3 = getHolidayEx(year, 3, 20.69115);
                addDay(holiday3);
                break;

            case 4:
                //昭和の日
                addDay(new DateElement(year, 4, 29, true));
                break;
            case 5:
                //憲法記念日
                addDay(new DateElement(year, 5, 3, true));
                //みどりの日
                addDay(new DateElement(year, 5, 4, true));
                //こどもの日
                addDay(new DateElement(year, 5, 5, true));
                break;
            case 7:
                //海の日
                DateElement holiday7 = getHoliday(year, 7, 3, Calendar.MONDAY);
                addDay(holiday7);
                break;
            case 9:
                //敬老の日
                DateElement holiday9 = getHoliday(year, 9, 3, Calendar.MONDAY);
                addDay(holiday9);

                //秋分の日
                DateElement holiday9_2 = getHolidayEx(year, 9, 23.09);
                addDay(holiday9_2);
                break;
            case 10:
                //体育の日
                DateElement holiday10 = getHoliday(year, 10, 2, Calendar.MONDAY);
                addDay(holiday10);
                break;
            case 11:
                //文化の日
                addDay(new DateElement(year, 11, 3, true));

                //勤労感謝の日
                addDay(new DateElement(year, 11, 23, true));
                break;
            case 12:
                //天皇誕生日
                addDay(new DateElement(year, 12, 23, true));
                break;
            default:
                break;
        }

        // 振替休日判定
        for (int i = 0; i < 31; i++) {
            // The scan stops at the first date missing from the map, which is the day after the
            // month's last day.
            DateElement day = getDay(year, month, i + 1);
            if (day == null) {
                break;
            }
            if (day.isHoliday() &&
                 day.getYobi() == Calendar.SUNDAY) {
                // Only the following day in the same month is looked at. A Sunday holiday on the
                // last day finds nothing, and the check ends.
                DateElement monday = getDay(year, month, i + 2);
                if (monday == null) {
                    return;
                }
                monday.setHoliday(true);
            }
        }
    }

    /**
     * 毎年行われる祝日を動かす。
     * @param year int 年
     * @param month int 月
     * @param weekOfMonth int 月の第N週
     * @param youbi int 曜日
     * @return DateElement
     */
    public static DateElement getHoliday(int year, int month, int weekOfMonth, int youbi) {
        Calendar cal = new GregorianCalendar();
        cal.clear();

        //とりあえず、第1週の指定曜日にして
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_WEEK, youbi);

        // Whole weeks are added to the weekday found above; a weekOfMonth of 2 adds one week.
        cal.add(Calendar.WEEK_OF_MONTH, weekOfMonth - 1);

        // The fields are read back after the add because the add may have moved the date.
        final int TMPYEAR = cal.get(Calendar.YEAR);
        final int TMPMONTH = cal.get(Calendar.MONTH) + 1;
        final int TMPDAY = cal.get(Calendar.DAY_OF_MONTH);

        return new DateElement(TMPYEAR, TMPMONTH, TMPDAY, true);
    }

    /**
     * getHolidayEx
     * 計算式で出す祝日用。
     * @param year int 年
     * @param month int 月
     * @param throwDay double 定数
     * @return DateElement
     */
    public static DateElement getHolidayEx(int year, int month, double throwDay) {
        // 動く祝日の一年間動く日数
        double moveQt = (year - 2000) * 0.2421904;
        //うるう年分の日数
        int resetQt = (year - 2000) / 4;
        // 指定した祝日よりも動く日数
        int day = (int)(throwDay + moveQt - resetQt);
        // Example for 2024 with 20.69115: 24 × 0.2421904 = 5.81, 24 / 4 = 6, and (int)(20.69 +
        // 5.81 − 6) = 20. Integer division truncates toward zero for years before 2000.
        return new DateElement(year, month, day, true);
    }

	/**
     * addDay
	 * 一日分を登録してく。
     * @param day Day
	 */
	public void addDay(DateElement day) {
		// The key joins year, month and day without zero padding, so 2024-3-5 gives "202435". A
		// later element for the same date replaces an earlier one.
		StringBuffer key = new StringBuffer();
		key.append(day.getYear());
		key.append(day.getMonth());
		key.append(day.getDay());
		days.put(key.toString(), day);
	}
	
	/**
     * getDay
	 * 一日分を取得する
	 * @param year int
	 * @param month int
	 * @param day int
     * @return DateElement
	 */
	public DateElement getDay(int year, int month, int day) {
		// This key must be built exactly as in addDay, or the lookup misses.
		StringBuffer key = new StringBuffer();
		key.append(year);
		key.append(month);
		key.append(day);
		DateElement date = (DateElement)days.get(key.toString());
		return date;
	}

    /**
     * getDay
     * 一日分を取得する
     * @param cal {@link Calendar cal}
     * @return Day
     */
    public DateElement getDay(Calendar cal) {
        final int TMPYEAR = cal.get(Calendar.YEAR);
        final int TMPMONTH = cal.get(Calendar.MONTH) + 1;
        final int TMPDAY = cal.get(Calendar.DATE);
        DateElement date = getDay(TMPYEAR, TMPMONTH, TMPDAY);
        return date;
    }
	
	/**
	 * TableをHashMapとして取得
	 * @return HashMap
	 */
	public HashMap getDays() {
		// This returns the live map, so caller changes affect this table.
		return days;
	}

	/**
     * getMaxday
     * @return int
	 */
	public int getMaxday() {
		return maxday;
	}

	/**
	 * 年を取得
	 * @return int
	 */
	public int getYear() {
		return year;
	}

	/**
	 * 表している月の年をセット
     * @param year int
	 */
	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * 月を取得
     * @return int
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * 表している月をセット
     * @param month int
	 */
	public void setMonth(int month) {
		this.month = month;
	}
}
