package org.zenvero.stylist.function;

import java.util.StringTokenizer;

import org.zenvero.commons.util.PaddingUtil;

/**
 * 文字列系の測度を司るクラス<br/>
 * 対象となるデータが文字列系である場合は原則使用する。<br/>
 * (int型等の数値に対しては {@link org.zenvero.stylist.function.MathC})
 * <br/>
 * <ul>
 * <li>文字列の改行操作(長い文字列を指定文字区切りで</li>
 * <li>改行された形に改める)</li>
 * <li>Htmlタグ<br/>で文字列をそのまま書き出す</li>
 * <li>文字列の始め、終わりにある半角スペースをカットする。</li>
 * </ul>
 * <br/>
 *
 */
public class StringC {

    /**
     * テスト用main<br/>
     * @param argv
     */
    public static void main( String[] argv ) {

        StringC c = new StringC();

        System.out.println(
            c.insertLine("hello world mr sample person yahoo", 5)
        );

        System.out.println(
            c.insertLine("hello", 5)
        );

        System.out.println(
            c.insertLine("hey", 5)
        );

        System.out.println(
            c.insertLine("hey", 0)
        );

        System.out.println(
            c.lineToBr("aaa\nbbbb\nccc\n")
        );
    }

    /**
     * 長い文字列を指定文字区切りで改行された形に改める。<br/>
     * 文字列は指定文字単位かつ、Htmlの改行タグ{br/}で<br/>
     * 区切られる。<br/>
     * @param srcStr 本メソッドが対象とする文字列
     * @param lineLen 指定する文字区切りの文字数
     * @return
     */
    public String insertLine( String srcStr, int lineLen ) {

        // Splits the text into lineLen-character chunks joined by "<br/>", with no trailing tag.
        // "hello world mr sample person yahoo" at 5 gives six chunks with "<br/>" and a final
        // "ahoo". A null srcStr throws NullPointerException.
        String dstStr = "";

        int len = srcStr.length();

        // Returned before the division so that a zero lineLen does not throw ArithmeticException.
        if ( lineLen == 0 ) {
            return srcStr;
        }

        int count = len / lineLen;

        int index = 0;

        // Text shorter than lineLen is returned as is.
        if ( count == 0 ) {
            return srcStr;
        }

        for ( int i = 0; i <= count ; i++ ) {

            // The strict ">" means a length that is an exact multiple gets no trailing "<br/>".
            // "hello" at 5 stays "hello", and the extra pass appends only "".
            if ( len > index + lineLen ) {
                String substr = srcStr.substring( index, index + lineLen );
                dstStr = dstStr + substr + "<br/>";
            } else {
                String substr = srcStr.substring( index, len );
                dstStr = dstStr + substr;
            }

            index = index + lineLen;
        }

        return dstStr;
    }

    /**
     * 引数内の文字列に含まれる改行文字を<br/>
     * html文章における改行タグ{br/}に<br/>
     * 置換する。<br/>
     * @param srcStr 本メソッドが対象とする文字列
     * @return
     */
    public String lineToBr( String srcStr ) {

        String dstStr = "";

        // StringTokenizer skips empty tokens, so blank lines collapse and every line gains a
        // trailing "<br/>". "aaa\nbbbb\nccc\n" gives "aaa<br/>bbbb<br/>ccc<br/>". Empty text, or
        // text made only of newlines, is returned unchanged, and "\r" is kept.
        StringTokenizer propertySt = new StringTokenizer( srcStr, "\n" );

        if ( propertySt.countTokens() == 0 ) {
            return srcStr;
        }

        while( propertySt.hasMoreTokens() ) {
            dstStr = dstStr + propertySt.nextElement() + "<br/>";
        }

        return dstStr;
    }

    /**
     * 文字列の始め、終わりにある半角スペースをカットする。<br/>
     * Javaの{@link String#trim()} メソッドと動作としては同一。<br/>
     * @param srcStr
     * @return
     */
    public String trim(String srcStr) {

        // Null becomes "" rather than null. String.trim also strips tabs and other control
        // characters, not only spaces.
        if ( srcStr == null ) {
            return "";
        }

        return srcStr.trim();
    }

    /**
     * 文字列を0埋めする。<br/>
     * {@link org.zenvero.commons.util.PaddingUtil#zeroPadding(String, int)} を<br/>
     * 実行している。<br/>
     * <ul>
     * <li>桁数分0詰めしても、実際にそのトータル文字である必要は無い。0詰め後、元の値を追加する。</li>
     * <li>もし文字列の長さが左詰めの際ののトータルの文字と同一の場合は無駄な処理が実行される為、性能劣化をきたすので注意</li>
     * </ul>
     * @param value String型の値
     * @return String型の左詰した結果を返す
     */
    public String zeroPadding(String value, int size) {
        return PaddingUtil.zeroPadding( value, size );
    }

    /**
     * 文字列をスペース埋めする。<br/>
     * {@link org.zenvero.commons.util.PaddingUtil#spacePadding(String, int)} を<br/>
     * 実行している。<br/>
     * <ul>
     * <li>桁数分スペース詰めしても、実際にそのトータル文字である必要は無い。0詰め後、元の値を追加する。</li>
     * <li>もし文字列の長さが左詰めの際ののトータルの文字と同一の場合は無駄な処理が実行される為、性能劣化をきたすので注意</li>
     * </ul>
     * @param value String型の値
     * @return String型の左詰した結果を返す
     */
    public String spacePadding(String value, int size) {
        return PaddingUtil.spacePadding( value, size );
    }

    /**
     * 文字列をnbspによるスペース埋めを行う。<br/>
     * {@link org.zenvero.commons.util.PaddingUtil#nSpacePadding(String, int)} を<br/>
     * 実行している。<br/>
     * <ul>
     * <li>桁数分nbspでスペース詰めしても、実際にそのトータル文字である必要は無い。0詰め後、元の値を追加する。</li>
     * <li>もし文字列の長さが左詰めの際ののトータルの文字と同一の場合は無駄な処理が実行される為、性能劣化をきたすので注意</li>
     * </ul>
     * @param value String型の値
     * @return String型の左詰した結果を返す
     */
    public String nSpacePadding(String value, int size) {
        return PaddingUtil.nSpacePadding( value, size );
    }

    /**
     * 文字列を0埋めする。<br/>
     * {@link org.zenvero.commons.util.PaddingUtil#zeroPadding(int, int)} を<br/>
     * 実行している。<br/>
     * <ul>
     * <li>桁数分0詰めしても、実際にそのトータル文字である必要は無い。0詰め後、元の値を追加する。</li>
     * <li>もし文字列の長さが左詰めの際ののトータルの文字と同一の場合は無駄な処理が実行される為、性能劣化をきたすので注意</li>
     * </ul>
     * @param valueInt int型の値
     * @return String型の左詰した結果を返す
     */
    public String zeroPadding(int valueInt, int size) {
        return PaddingUtil.zeroPadding( valueInt, size );
    }

    /**
     * 文字列をスペース埋めする。<br/>
     * {@link org.zenvero.commons.util.PaddingUtil#spacePadding(int, int)} を<br/>
     * 実行している。<br/>
     * <ul>
     * <li>桁数分スペース詰めしても、実際にそのトータル文字である必要は無い。0詰め後、元の値を追加する。</li>
     * <li>もし文字列の長さが左詰めの際ののトータルの文字と同一の場合は無駄な処理が実行される為、性能劣化をきたすので注意</li>
     * </ul>
     * @param valueInt int型の値
     * @return String型の左詰した結果を返す
     */
    public String spacePadding(int valueInt, int size) {
        return PaddingUtil.spacePadding( valueInt, size );
    }
}
