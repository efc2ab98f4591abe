/*
 * Renders one month as an HTML table laid out in rows from Sunday to Saturday. draw turns its
 * input into a MonthTable. createMonthTag then emits the header, filler days from the previous
 * month, every day of the month and filler days from the next month, building each cell through
 * createDayTag. createDayTag opens a row on Sunday and closes it on Saturday, so complete weeks
 * depend on the filler loops starting on Sunday and ending on Saturday. A subclass can change the
 * cell contents by overriding createDayBodyContents.
 */
package org.zenvero.stylist.function;

import java.util.Calendar;
import java.util.Date;

import org.zenvero.commons.util.DateElement;
import org.zenvero.commons.util.DateFormatUtil;
import org.zenvero.commons.util.MonthTable;

public class CalendarC {

    public static final String LINE = "\n";

    public static final String TAB = "    ";

    public CalendarC() {
    }

    public String draw( Date date ) {

        if ( date == null ) {
            return "";
        }

        MonthTable month = new MonthTable( date );

        if ( month == null ) {
            month = new MonthTable();
        }

        StringBuffer sb = new StringBuffer();
        sb.append( createMonthTag( month ) );
        return sb.toString();
    }

    /**
     * Empty or null input gives "". A parse failure returns "CalendarC.draw()" followed by the
     * exception message instead of throwing.
     */
    public String draw( String dateStr ) {

        if ( dateStr == null || dateStr.length() == 0 ) {
            return "";
        }

        try {
            Date date = DateFormatUtil.parse( dateStr );
            return draw(date);
        } catch ( Exception e ) {
            return new StringBuffer().append( "CalendarC.draw()" ).append( e.getMessage() ).toString();
        }
    }

    protected String createMonthTag( MonthTable month ) {

        StringBuffer sb = new StringBuffer();

        DateElement day = month.getDay( month.getYear(), month.getMonth(), 1 );

        sb.append( "<table class=\"calendar\">" ).append( LINE );

        sb.append( createHeader() );

        // getYobi is compared with the Calendar constants, where SUNDAY is 1 and SATURDAY is 7.
        int firstYobi = day.getYobi();

        if ( firstYobi != Calendar.SUNDAY ) {
            Calendar cal = DateFormatUtil.getLastMonthWeek( month.getYear(), month.getMonth() );

            // Emits firstYobi - 1 cells. If the 1st is a Wednesday (4), three cells for Sunday to
            // Tuesday come from cal, which moves forward one day per cell.
            for ( int i = Calendar.SUNDAY; i < firstYobi; i++ ) {
                day = month.getDay( cal );
                sb.append( createDayTag( day ) );
                cal.add(Calendar.DAY_OF_MONTH, 1 );
            }
        }

        for ( int i = 0; i < month.getMaxday(); i++ ) {

            day = month.getDay( month.getYear(), month.getMonth(), i + 1 ) ;
            sb.append( createDayTag( day ) );
        }

        DateElement lastDay = month.getDay( month.getYear(), month.getMonth(), month.getMaxday() );

        if ( lastDay.getYobi() != Calendar.SATURDAY ) {

            Calendar cal = Calendar.getInstance();
            cal.set( Calendar.YEAR, month.getYear() );
            // Calendar months count from 0, so the 1-based month is reduced by one. Adding a day
            // to the last day gives the 1st of the next month, and the year rolls over after
            // December.
            cal.set( Calendar.MONTH, month.getMonth() - 1 );
            cal.set( Calendar.DAY_OF_MONTH, month.getMaxday() );
            cal.add( Calendar.DATE, 1 );

            // Emits SATURDAY - lastYobi cells. A month ending on a Thursday (5) gets Friday and
            // Saturday from the next month.
            for ( int i = lastDay.getYobi(); i < Calendar.SATURDAY ; i++ ) {
                day = month.getDay( cal );
                sb.append( createDayTag( day ) );
                cal.add(Calendar.DAY_OF_MONTH, 1 );
            }

            // day now holds the last filler cell. If it is a Saturday, createDayTag has already
            // closed the row, so only a line break is added.
            if ( day.getYobi() != Calendar.SATURDAY ) {
                sb.append( "</tr>" ).append( LINE );
            } else {
                sb.append( LINE );
            }
        }

        sb.append("</table>");

        return sb.toString();
    }

    protected String createDayTag( DateElement day ) {

        StringBuffer sb = new StringBuffer();

        if ( day.getYobi() == Calendar.SUNDAY ) {
            // 日曜日の場合
            sb.append( "<tr>" ).append( LINE );
        }

        // The holiday class takes precedence over the Sunday and Saturday classes, while opening
        // and closing rows still follow the weekday.
        if ( day.isHoliday() ) {
            // 祝日色
            sb.append( TAB ).append( "<td class=\"holiday\" align=\"center\">" );
        } else if ( day.getYobi() == Calendar.SUNDAY ) {
            // 日曜日色
            sb.append( TAB ).append( "<td class=\"sunday\" align=\"center\">" );
        } else if ( day.getYobi() == Calendar.SATURDAY ) {
            // 土曜日色
            sb.append( TAB ).append( "<td class=\"saturday\" align=\"center\">" );
        } else {
            sb.append( TAB ).append( "<td class=\"day\" align=\"center\">" );
        }

        sb.append( createDayBodyContents(day) );

        sb.append( "</td>" ).append( LINE );

        if ( day.getYobi() == Calendar.SATURDAY ) {
            // 土曜日の場合
            sb.append( "</tr>" ).append( LINE );
        }

        return sb.toString();
    }

    /**
     * このクラスをオーバーライドし、
     * 日付の中身を操作する場合に使用
     */
    protected String createDayBodyContents( DateElement day ) {
        String body = String.valueOf( day.getDay() );
        return body;
    }

    /**
     * Header cells run from Sunday to Saturday to match the row order that createDayTag builds.
     */
    protected String createHeader() {

        StringBuffer sb = new StringBuffer();

        sb.append( "<tr>" );
        sb.append( LINE );

        StringBuffer td = new StringBuffer();
        td.append( TAB );
        td.append( "<td class=\"header\">" );

        sb.append( td.toString() ).append( "日" ).append( "</td>" );
        sb.append( LINE );
        sb.append( td.toString() ).append( "月" ).append( "</td>" );
        sb.append( LINE );
        sb.append( td.toString() ).append( "火" ).append( "</td>" );
        sb.append( LINE );
        sb.append( td.toString() ).append( "水" ).append( "</td>" );
        sb.append( LINE );
        sb.append( td.toString() ).append( "木" ).append( "</td>" );
        sb.append( LINE );
        sb.append( td.toString() ).append( "金" ).append( "</td>" );
        sb.append( LINE );
        sb.append( td.toString() ).append( "土" ).append( "</td>" );
        sb.append( LINE );

        sb.append( "</tr>" ).append( LINE );

        return sb.toString();
    }
}
