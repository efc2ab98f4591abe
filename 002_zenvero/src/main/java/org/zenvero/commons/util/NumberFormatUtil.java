/*
 * Formats number strings as yen amounts with digit grouping.
 */
package org.zenvero.commons.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数値の書式変換ユーティリティです。
 */
public class NumberFormatUtil {

    /**
     * 数値文字列を金額表現（円記号と3桁区切り）に変換します。
     * @param value 数値文字列
     * @return 金額表現の文字列（例: 1234567 → ¥1,234,567）、数値でない場合はそのまま
     */
    public static String encodeMoneyString(String value) {
        try {
            // Surrounding spaces are trimmed first, and up to three decimals are kept with
            // rounding: 1234.5678 gives ¥1,234.568.
            return new DecimalFormat("\u00A5#,##0.###").format(new BigDecimal(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
