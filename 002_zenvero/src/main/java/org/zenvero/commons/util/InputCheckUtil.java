/*
 * Checks form input strings against regular expressions. Every format check goes through matches,
 * so null always fails and an empty string always passes; only isNotNull and checkRequerd reject
 * empty input.
 */
package org.zenvero.commons.util;

/**
 * 入力値チェックのユーティリティです。<br>
 * 必須チェック（isNotNull, checkRequerd）以外は、空文字を未入力としてチェックを通します。
 */
public class InputCheckUtil {

    /** 半角文字（ASCIIの表示文字と半角カナ） */
    private static final String HALF = "[\\u0020-\\u007E\\uFF61-\\uFF9F]";

    private static boolean matches(String value, String regex) {
        return value != null && (value.length() == 0 || value.matches(regex));
    }

    /** @return 空文字・nullでない */
    public static boolean isNotNull(String value) {
        return value != null && value.length() > 0;
    }

    /** @return 空白以外の文字を含む */
    public static boolean checkRequerd(String value) {
        return value != null && value.trim().length() > 0;
    }

    /** @return 全角文字のみ */
    public static boolean checkFullSize(String value) {
        // A negative lookahead before each character fails the whole value if any single character
        // is half-width, so one ASCII space in otherwise full-width text is enough to reject it.
        return matches(value, "((?!" + HALF + ").)+");
    }

    /** @return 半角文字のみ */
    public static boolean checkHalfSize(String value) {
        return matches(value, HALF + "+");
    }

    /** @return 数字のみ */
    public static boolean checkDigit(String value) {
        return matches(value, "[0-9]+");
    }

    /** @return 英字のみ */
    public static boolean checkAlphabet(String value) {
        return matches(value, "[A-Za-z]+");
    }

    /** @return 英小文字のみ */
    public static boolean checkSmallAlphabet(String value) {
        return matches(value, "[a-z]+");
    }

    /** @return 英数字のみ */
    public static boolean checkDigitAlphabet(String value) {
        return matches(value, "[0-9A-Za-z]+");
    }

    /** @return 半角カナのみ */
    public static boolean checkHankakuKana(String value) {
        return matches(value, "[\\uFF61-\\uFF9F]+");
    }

    /** @return メールアドレスの形式 */
    public static boolean checkMailAddr(String value) {
        return matches(value, "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** @return 電話番号の形式（ハイフン区切りまたは数字10～11桁） */
    public static boolean checkTelNo(String value) {
        // The alternation spans the whole pattern and String.matches needs a full match, so
        // 12-3456-7890 and 0312345678 pass, while 12345 fails both branches.
        return matches(value, "[0-9]{2,5}-[0-9]{1,4}-[0-9]{4}|[0-9]{10,11}");
    }

    /** @return 郵便番号の形式（999-9999 または 9999999） */
    public static boolean checkPostCode(String value) {
        return matches(value, "[0-9]{3}-?[0-9]{4}");
    }

    /** @return http(s)のURLの形式 */
    public static boolean checkUrl(String value) {
        return matches(value, "https?://[\\w/:%#$&?()~.=+@,;-]+");
    }

    /** @return 文字数がmin以上max以下 */
    public static boolean checkStrLength(String value, int min, int max) {
        // (?s) lets the dot match line breaks, so they count as characters. A min above max makes
        // the pattern invalid, and compiling it throws PatternSyntaxException.
        return matches(value, "(?s).{" + min + "," + max + "}");
    }

    /** @return 数字のみで、桁数がmin以上max以下 */
    public static boolean checkDigitLength(String value, double min, double max) {
        // The bounds are cast to int, so fractions are truncated: 2.9 acts as 2.
        return matches(value, "[0-9]{" + (int) min + "," + (int) max + "}");
    }
}
