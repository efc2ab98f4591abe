/*
 * Reads Apache POI cells as a string, a boolean or a number, and treats a missing cell as empty.
 * When the cell type does not match directly, the boolean and numeric readers fall back to the
 * formatted text.
 */
package org.zenvero.commons.daotool.data;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * Excelのセルの値を取得するユーティリティ。<br>
 * セルがnull(未入力)でも値を返す。
 */
public class CellUtil {

    /**
     * セルの値を文字列で返す。未入力は空文字。数値は表示どおり(1.0ではなく1)。
     * @param cell セル
     * @return String
     */
    public static String getStringCellValue(HSSFCell cell) {
        // DataFormatter returns the text as displayed, and an empty string for a null cell. The
        // other two methods rely on that empty string.
        return new DataFormatter().formatCellValue(cell);
    }

    /**
     * セルの値を真偽値で返す。未入力、FALSE、0 は false、それ以外の入力は true。
     * @param cell セル
     * @return boolean
     */
    public static boolean getBooleanCellValue(HSSFCell cell) {
        if (cell == null) {
            return false;
        }
        if (cell.getCellType() == CellType.BOOLEAN) {
            return cell.getBooleanCellValue();
        }
        if (cell.getCellType() == CellType.NUMERIC) {
            return cell.getNumericCellValue() != 0;
        }
        // Cells that are neither boolean nor numeric are true whenever their trimmed text is
        // non-empty, whatever that text says. Only blank text gives false.
        return getStringCellValue(cell).trim().length() > 0;
    }

    /**
     * セルの値を数値で返す。未入力は0。
     * @param cell セル
     * @return double
     */
    public static double getNumericCellValue(HSSFCell cell) {
        if (cell != null && cell.getCellType() == CellType.NUMERIC) {
            return cell.getNumericCellValue();
        }
        String value = getStringCellValue(cell).trim();
        if (value.length() == 0) {
            return 0;
        }
        // Text such as " 12.5 " becomes 12.5 after trimming. Non-numeric text throws
        // NumberFormatException.
        return Double.parseDouble(value);
    }
}
