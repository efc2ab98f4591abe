package org.zenvero.weber.tagex;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.zenvero.commons.util.DateElement;
import org.zenvero.commons.util.DateFormatUtil;

/**
 * カレンダ表示用の1ヶ月単位のデータのカプセル化クラス
 */
public class MonthTable{
	/** 日セット */
	private HashMap days = new HashMap();
	/** 年 */
	private int year;
	/** 月 */
	private int month;
	/** 最大日 */
	private int maxday;

	
	
	/**
	 * デフォルトコンストラクタ。<p>
	 * デフォルトでは今月のカレンダが作成される
	 */
	public MonthTable(){
		Calendar cal = Calendar.getInstance();
		this.year = cal.get(Calendar.YEAR);
		this.month = cal.get(Calendar.MONTH) + 1;
		
		// Pass the current year explicitly so init takes its year > 0 branch with the month just
		// read.
		this.init(this.year,this.month);
	}
	
	/**
	 * コンストラクタ。<p>
	 * 指定された年月のカレンダが作成される(月は1から始まる)
	 * @param year 年
	 * @param month 月
	 */
	public MonthTable(int year,int month){
		this.init(year,month);
	}
	
	
	
	/**
	 * 実体化
	 * 
	 * @param year 年
	 * @param month 月
	 */
	public void init(int year,int month){
		Calendar cal = Calendar.getInstance();
		// A year of zero or less falls back to the current month and ignores the month argument.
		if(year > 0){ // 引数チェック
			// Clear first so no leftover time or day from "now" shifts the month set below.
			cal.clear();
			cal.set(Calendar.YEAR,year);
			cal.set(Calendar.MONTH,month - 1);
			this.year = year;
			this.month = month;
		}else{ // 年が指定されていない場合は当月にする
			this.year = cal.get(Calendar.YEAR);
			this.month = cal.get(Calendar.MONTH) + 1;
		}
		
		// 現在月から最大日付と何日から始まるかを取得する
		int daysInMonth = this.maxday = DateFormatUtil.getMaxDay(cal);
		cal.set(Calendar.DATE, 1);
		// Weekday of the 1st decides how many leading days of the previous month pad the first
		// week.
		int yobi = cal.get(Calendar.DAY_OF_WEEK);
		if(yobi!=Calendar.SUNDAY){
			// 最初日が日曜日以外の場合前月末の日付を設定しておく
			
			// 日曜日を1週の始まりとする1週の始まりまで遡る
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			// Days from Sunday up to the 1st's weekday are added as padding, e.g. a 1st on
			// Wednesday adds three days.
			for(int i = Calendar.SUNDAY;i<yobi;i++){
				this.addDay(new DateElement(cal,false));
				cal.add(Calendar.DATE, 1);
			}
		}
		
		// 対象月指定
		for(int i = 0;i<daysInMonth;i++){
			// Each DateElement is built from the same Calendar, which then advances one day.
			this.addDay(new DateElement(cal,false));
			cal.add(Calendar.DATE, 1);
		}

		// 休日設定
		this.initHoliday(this.getYear(),this.getMonth());

		// 月末の曜日取得
		cal.add(Calendar.DATE, -1);
		// Step back to the last day of the month to read its weekday for trailing padding.
		yobi = cal.get(Calendar.DAY_OF_WEEK);
		if(yobi!=Calendar.SATURDAY){
			// 最終日が土曜日以外の場合次月の日付を設定しておく
			cal.add(Calendar.DATE, 1);
			for(int i = yobi;i<Calendar.SATURDAY;i++){
				this.addDay(new DateElement(cal,false));
				cal.add(Calendar.DATE, 1);
			}
		}
	}

	/**
	 * 当月の休日を設定する<p>
	 * 前後の月の休日は設定されない（範囲外）
	 * @param year 年
	 * @param month 月
	 */
	public void initHoliday(int year,int month){
		
		// Months not listed, such as June and August, get no fixed holidays here.
		switch(month){
			case 1: // 1月1日は元日
				this.addDay(new DateElement(year,1,1,true));
				// 成人の日(1月第2月曜日)
				DateElement holiday = MonthTable.getHoliday(year, 1, 2, Calendar.MONDAY);
				this.addDay(holiday);
				break;
			case 2:
				this.addDay(new DateElement(year,2,11,true));	// 建国記念の日
				break;
			case 3: // 春分の日
				// Equinox days come from an approximation tied to year 2000 rather than a table.
				holiday = MonthTable.getHolidayEx(year, 3, 20.69115);
				this.addDay(holiday);
				break;
			case 4:    
				this.addDay(new DateElement(year,4,29,true));	// みどり
				break;
			case 5:
				this.addDay(new DateElement(year,5,3,true));	// けんぽう
				this.addDay(new DateElement(year,5,4,true));	// みどり
				this.addDay(new DateElement(year,5,5,true));	// こどものひ
				break;
			case 7:
				// 海の日(7月第3月曜日)
				holiday = MonthTable.getHoliday(year, 7, 3, Calendar.MONDAY);
				this.addDay(holiday);
				break;
			case 9:
				// 敬老の日(9月第3月曜日)
				holiday = MonthTable.getHoliday(year, 9, 3, Calendar.MONDAY);
				this.addDay(holiday);
				
				// 秋分の日
				DateElement holidayEx = MonthTable.getHolidayEx(year, 9, 23.09);
				this.addDay(holidayEx);
				break;
			case 10:
				// 体育の日(10月第2月曜日)
				holiday = MonthTable.getHoliday(year, 10, 2, Calendar.MONDAY);
				this.addDay(holiday);
				break;
			case 11:
				this.addDay(new DateElement(year,11,3,true));	// 文化の日
				this.addDay(new DateElement(year,11,23,true));	// 勤労感謝の日
				break;
			case 12:
				this.addDay(new DateElement(year,12,23,true));	// 天皇誕生日
				break;
		}
		
		DateElement day;
		DateElement monday;
		// 当月の日を順に見て振替休日を設定する
		for(int i = 0;i < 31;i++){
			day = this.getDay(year,month,i + 1);
			if(day == null)
				break;
			// A holiday on Sunday makes the next day a holiday; only the day after is marked, with
			// no chaining past further holidays.
			if(day.isHoliday() && day.getYobi() ==  Calendar.SUNDAY){
				// 日曜日と重なる祝日の翌日を休日にする
				monday = this.getDay(year,month,i + 2);
				// A Sunday holiday on the month's last day has no next day in this month, so the
				// method returns.
				if(monday == null)
					return;
				monday.setHoliday(true);
			}
		}
	}

	/**
	 * 指定した年月の第XX曜日の休日を取得する
	 * 
	 * @param year 年
	 * @param month 月
	 * @param weekOfMonth 第何週か
	 * @param youbi 曜日
	 * @return 休日
	 */
	public static DateElement getHoliday(int year,int month,int weekOfMonth,int youbi){
		Calendar cal = new GregorianCalendar();
		cal.clear();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		// Setting DAY_OF_WEEK on a cleared month, then adding weeks, gives the Nth occurrence; the
		// result depends on Calendar's week rules and is read back as year, month and day.
		cal.set(Calendar.DAY_OF_WEEK,youbi);
		cal.add(Calendar.WEEK_OF_MONTH, weekOfMonth - 1);
		int tmpYear = cal.get(Calendar.YEAR);
		int tmpMonth = cal.get(Calendar.MONTH) + 1;
		int tmpDay = cal.get(Calendar.DAY_OF_MONTH);
		
		return new DateElement(tmpYear,tmpMonth,tmpDay,true);
	}
	
	/**
	 * 2000年を基準とした近似式で求める休日(春分の日・秋分の日)を取得する
	 * 
	 * @param year 年
	 * @param month 月
	 * @param throwDay 2000年時点の基準日
	 * @return 休日設定日
	 */
	public static DateElement getHolidayEx(int year,int month,double throwDay){
		// Each year moves the date by about 0.2421904 days, and every 4 years one day is taken
		// back; e.g. 2012 with base 20.69115 gives int(20.69115 + 2.9062848 - 3) = 20.
		double moveQt = (year - 2000) * 0.2421904;
		int resetQt = (year - 2000) / 4;
		int day = (int)(throwDay + moveQt - resetQt);
		return new DateElement(year,month,day,true);
	}
	
	
	/**
	 * 日情報を登録する
	 * @param day 設定対象日
	 */
	public void addDay(DateElement day){
		// Keys join year, month and day with no separator, so 2024-1-11 and 2024-11-1 both map to
		// "2024111" and one replaces the other.
		StringBuffer key = new StringBuffer();
		key.append(day.getYear());
		key.append(day.getMonth());
		key.append(day.getDay());
		this.days.put(key.toString(),day);
	}
	
	/**
	 * 指定日の日情報を取得する
	 * 
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @return 日情報
	 */
	public DateElement getDay(int year,int month,int day){
		StringBuffer key = new StringBuffer();
		key.append(year);
		key.append(month);
		key.append(day);
		DateElement date = (DateElement)this.days.get(key.toString());
		
		return date;
	}
	
	/**
	 * 指定日の日情報を取得する(引数 - Calender)
	 * 
	 * @param cal カレンダ
	 * @return 日情報
	 */
	public DateElement getDay(Calendar cal){
		int tmpYear = cal.get(Calendar.YEAR);
		int tmpMonth = cal.get(Calendar.MONTH) + 1;
		int tmpDay = cal.get(Calendar.DAY_OF_MONTH);
		
		DateElement date = this.getDay(tmpYear,tmpMonth,tmpDay);
		
		return date;
	}
	
	/**
	 * 全ての日付の日情報を取得する
	 * 
	 * @return 日情報
	 */
	public HashMap getDays(){
		// The live map is returned, so callers that change it change this table.
		return this.days;
	}

	/**
	 * 当月の最大日を取得する
	 * @return 最大日
	 */
	public int getMaxday(){
		return this.maxday;
	}

	/**
	 * 年を取得する
	 * @return 年
	 */
	public int getYear(){
		return this.year;
	}
	
	/**
	 * 年を設定する
	 * @param year 年
	 */
	public void setYear(int year){
		this.year = year;
	}
	
	/**
	 * 月を取得する
	 * @return 月
	 */
	public int getMonth(){
		return this.month;
	}
	
	/**
	 * 月を設定する
	 * @param month 月
	 */
	public void setMonth(int month){
		this.month = month;
	}
}
