package org.zenvero.stylist.function;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日時系の機能を司るクラス<br/>
 * このクラスのメソッドはaddやformatメソッドのようなある一定の<br/>
 * 処理を行うもの、処理結果を返すもの等の<br/>
 * 日時に関連した機能が使用できる各種メソッドを擁する。<br/>
 *
 */
public class DateC {

    /**
     * テスト用main<br/>
     * @param argv
     */
    public static void main( String[] argv ) {

        // Manual check: the sample is in Date.toString layout and prints 2007/03/11.
        DateC d = new DateC();

        String dateStr = "Sun Mar 11 00:00:00 JST 2007";


        System.out.println(d.format(dateStr, "yyyy/MM/dd"));

        System.out.println(d.format(dateStr, "yyyy/MM/dd"));
    }

    /**
     * 日時の加算が行えるメソッド<br/>
     * 内部的には{@link DateC#add(String, String, String, int)}を使用している。<br/>
     * @param date 加算する日時の基準を表す日時
     * @param fmt String型で加算結果を出力する際の表示フォーマット
     * @param kind 加算する間隔。値としては以下の通り。<br/>
     * <ul>
     * <li>y: 年単位</li>
     * <li>M: 月単位</li>
     * <li>d: 日単位</li>
     * <li>h: 時間(12時間)単位</li>
     * <li>m: 分単位</li>
     * <li>s: 秒単位</li>
     * </ul>
     * @param num 加算間隔
     * @return
     */
    public String add( Date date, String fmt, String kind, int num ) {
        // date.toString() feeds the fixed-offset slicer in format(String). A null date throws
        // NullPointerException here, unlike format(Date, String).
        return add( date.toString(), fmt, kind, num );
    }

    /**
     * 日時の加算が行えるメソッド<br/>
     * @param dateStr 加算する日時の基準を表す文字列型の日時
     * @param fmt 加算結果を出力する際の表示フォーマット
     * @param kind 加算する間隔。値としては以下の通り。<br/>
     * <ul>
     * <li>y: 年単位</li>
     * <li>M: 月単位</li>
     * <li>d: 日単位</li>
     * <li>h: 時間(12時間)単位</li>
     * <li>m: 分単位</li>
     * <li>s: 秒単位</li>
     * </ul>
     * @param num 加算間隔
     * @return
     */
    public String add( String dateStr, String fmt, String kind, int num ) {

        // Empty input gives "". Any failure inside the try returns dateStr unchanged.
        if ( dateStr == null || dateStr.length() == 0 ) {
            return "";
        }

        DateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        try {
            // Round-trips through "yyyy/MM/dd HH:mm:ss", so the zone name in dateStr is dropped
            // and the default zone applies.
            String str = DateC.format(dateStr);


            Date date = sdf1.parse( str );

            Calendar cal = Calendar.getInstance();
            cal.setTime( date );

            // kind is case-sensitive ("M" is months, "m" is minutes). An unknown kind adds nothing
            // but still reformats, and a null kind is caught like any other exception.
            if ( kind.equals( "y" ) ) {
                cal.add( Calendar.YEAR, num );
            } else if ( kind.equals( "M" ) ) {
                cal.add( Calendar.MONTH, num );
            } else if ( kind.equals( "d" ) ) {
                cal.add( Calendar.DATE, num );
            } else if ( kind.equals( "h" ) ) {
                // Adding to Calendar.HOUR advances the time by num whole hours.
                cal.add( Calendar.HOUR, num );
            } else if ( kind.equals( "m" ) ) {
                cal.add( Calendar.MINUTE, num );
            } else if ( kind.equals( "s" ) ) {
                cal.add( Calendar.SECOND, num );
            }

            SimpleDateFormat sdf2 = new SimpleDateFormat(fmt);
            dateStr = sdf2.format( cal.getTime() );

        } catch (Exception e ) {
           e.printStackTrace();
        }

        return dateStr;
    }

    /**
     * 日時のフォーマットが行えるメソッド<br/>
     * 内部的には{@link DateC#format(String, String)}を使用している。<br/>
     * @param date Java標準のjava.util.Date型の日時
     * @param fmt String型でフォーマット結果を出力する際の表示フォーマット
     * @return
     */
    public String format( Date date, String fmt ) {

        if ( date == null ) {
            return "";
        }

        return format(date.toString(), fmt);
    }

    /**
     * 日時のフォーマットが行えるメソッド<br/>
     * @param dateStr Date型の文字列表現
     * @param fmt String型でフォーマット結果を出力する際の表示フォーマット
     * @return
     */
    public String format(String dateStr, String fmt) {

        // A string the slicer rejects is returned as given. A parse or pattern failure prints a
        // stack trace and also returns the input.
        if ( dateStr == null || dateStr.length() == 0 ) {
            return "";
        }

        DateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        String str = "";

        try {
            str = DateC.format(dateStr);
        } catch ( Exception e ) {
            return dateStr;
        }

        try {

            Date date = sdf1.parse( str );

            SimpleDateFormat sdf2 = new SimpleDateFormat(fmt);
            dateStr = sdf2.format( date );


        } catch (Exception e ) {
           e.printStackTrace();
        }

        return dateStr;
    }

    /**
     * Date型の文字列表現を以下の形式に変更して
     * 返す。<br/>
     * yyyy/MM/dd HH:mm:ss<br/>
     * <ul>
     * <li>Date型の文字列表現: [Tue Jan 16 07:41:54 JST]</li>
     * <li>求める文字列表現[YYYY/MM/DD HH:MM:SS]</li>
     * </ul>
     * <br/>
     * 本メソッドは内部的に{@link DateC#format(String)}を<br/>
     * 実行している。<br/>
     *
     * @param date
     * @return
     */
    public static String format( Date date ) {
        return DateC.format( date.toString() );
    }

    /**
     * Date型の文字列表現を以下の形式に変更して
     * 返す。<br/>
     * yyyy/MM/dd HH:mm:ss<br/>
     * <ul>
     * <li>Date型の文字列表現: [Tue Jan 16 07:41:54 JST]</li>
     * <li>求める文字列表現[YYYY/MM/DD HH:MM:SS]</li>
     * </ul>
     * @param dateStr
     * @return
     */
    public static String format( String dateStr ) {

        // Null or empty input formats the current time instead.
        if ( dateStr == null || dateStr.length() == 0 ) {
            Date dft = new Date();
            dateStr = dft.toString();
        }

        // Slices at the fixed offsets of the Date.toString layout. "Sun Mar 11 00:00:00 JST 2007"
        // gives Mar, 11, 00:00:00 and 2007, so the result is "2007/03/11 00:00:00". The year is
        // the last four characters, whatever the length of the zone name; text shorter than 19
        // characters throws StringIndexOutOfBoundsException.
        String MMM    = dateStr.substring( 4, 7 );
        String dd     = dateStr.substring( 8, 10 );
        String hhmmss = dateStr.substring( 11, 19 );
        String yyyy   = dateStr.substring( dateStr.length() - 4 );

        return new StringBuffer().append( yyyy ).append( "/" )
                                 .append( DateC.cnvMMMtoMM(MMM) ).append( "/" )
                                 .append( dd ).append( " " )
                                 .append( hhmmss )
                                 .toString();
    }

    /**
     * 日時の月表記のフォーマットを行う。<br/>
     * 実行結果は以下(MMMがJanの場合)<br/>
     * <ul>
     * <li>MMMがJanの場合{01}が返る。</li>
     * <li>MMMがFebの場合{02}が返る。</li>
     * <li>MMMがMarの場合{03}が返る。</li>
     * <li>MMMがAprの場合{04}が返る。</li>
     * <li>MMMがMayの場合{05}が返る。</li>
     * <li>MMMがJunの場合{06}が返る。</li>
     * <li>MMMがJulの場合{07}が返る。</li>
     * <li>MMMがAugの場合{08}が返る。</li>
     * <li>MMMがSepの場合{09}が返る。</li>
     * <li>MMMがOctの場合{10}が返る。</li>
     * <li>MMMがNovの場合{11}が返る。</li>
     * <li>MMMがDecの場合{12}が返る。</li>
     * </ul>
     * 引数に以上の値以外(例{ac})が指定された場合は半角の空白が<br/>
     * 2つ返る。<br/><br/>
     * @param MMM
     * @return
     */
    public static String cnvMMMtoMM( String MMM ) {

        // Matches the English three-letter abbreviations exactly and case-sensitively. A null MMM
        // throws NullPointerException.
        if ( MMM.equals("Jan") ) {
            return "01";
        } else if ( MMM.equals("Feb") ) {
            return "02";
        } else if ( MMM.equals("Mar") ) {
            return "03";
        } else if ( MMM.equals("Apr") ) {
            return "04";
        } else if ( MMM.equals("May") ) {
            return "05";
        } else if ( MMM.equals("Jun") ) {
            return "06";
        } else if ( MMM.equals("Jul") ) {
            return "07";
        } else if ( MMM.equals("Aug") ) {
            return "08";
        } else if ( MMM.equals("Sep") ) {
            return "09";
        } else if ( MMM.equals("Oct") ) {
            return "10";
        } else if ( MMM.equals("Nov") ) {
            return "11";
        } else if ( MMM.equals("Dec") ) {
            return "12";
        }

        return "  ";
    }
}
