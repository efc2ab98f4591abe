package org.zenvero.commons.util;

import java.nio.charset.Charset;

/**
 * PaddingUtil
 *
 */
public class PaddingUtil {
	/** 日本語を2Byte、英数を1Byteと数える文字コード */
	private static final Charset SJIS = Charset.forName("Windows-31J");

	/**
	 * PaddingUtil
	 */
	public PaddingUtil() {
		super();
	}

    /**
     * zeroPadding 
     * 日本語は2Byte,英数は1Byte
     * @param value
     *            対象文字列
     * @param size
     *            バイト数
     * @return string
     */
    public static String zeroPadding(String value, int size) {
        if (value == null) {
            value = "";
        }
        // Trimming first means surrounding spaces do not count toward the byte size.
        value = value.trim();
        // Zeros are prepended until the Windows-31J byte length reaches size, so "12" with size 5
        // becomes "00012". Longer values are returned uncut.
        for (int vSize = value.getBytes(SJIS).length; vSize < size; vSize = value.getBytes(SJIS).length) {
            value = "0" + value;
        }
	    return value;
    }

    /**
     * spacePadding
     * 日本語は2Byte,英数は1Byte
     * @param value
     *            対象文字列
     * @param size
     *            バイト数
     * @return string
     */
    public static String spacePadding(String value, int size) {
        if (value == null) {
            value = "";
        }
        value = value.trim();
        int vSize = value.getBytes(SJIS).length;
        if (vSize > size) {
            // The cut keeps whole characters, so the result can fall one byte short of size: "あいう"
            // (6 bytes) with size 5 gives "あい" (4 bytes).
            return cut(value, size);
        } else if (vSize == size) {
            return value;
        }
        for (; vSize < size; vSize = value.getBytes(SJIS).length) {
            value += " ";
        }
	    return value;
    }

    /**
     * 日本語全角スペースで後ろを埋める
     * nSpacePadding
     * 日本語は2Byte,英数は1Byte
     * @param value
     *            対象文字列
     * @param size
     *            バイト数
     * @return string
     */
    public static String nSpacePadding(String value, int size) {
        if (value == null) {
            value = "";
        }
        value = value.trim();
        int vSize = value.getBytes(SJIS).length;
        if (vSize > size) {
            return cut(value, size);
        } else if (vSize == size) {
            return value;
        }
        // 全角スペースが収まらない最後の1Byteは半角スペースで埋める
        for (; vSize + 1 < size; vSize = value.getBytes(SJIS).length) {
            value += "　";
        }
        if (vSize < size) {
            value += " ";
        }
	    return value;
    }

	/**
	 * zeroPadding
	 * 日本語は2Byte,英数は1Byte
	 * @param valueInt
	 *            対象値
	 * @param size
	 *            バイト数
	 * @return string
	 */
	public static String zeroPadding(int valueInt, int size) {
		String value = String.valueOf(valueInt);
		return PaddingUtil.zeroPadding(value, size);
	}

	/**
	 * 文字の途中で切らずに、bytes バイトに収まる長さまで切り詰める
	 * 日本語は2Byte,英数は1Byte
	 */
	private static String cut(String value, int bytes) {
		int size = value.length();
		// One character is removed at a time until the prefix fits within bytes.
		for (int vSize = value.getBytes(SJIS).length; vSize > bytes; vSize = value.substring(0, size).getBytes(SJIS).length) {
			size--;
		}
		return value.substring(0, size);
	}

	/**
	 * spacePadding
	 * @param valueInt 対象値
	 * @param size サイズ
	 * @return String
	 */
	public static String spacePadding(int valueInt, int size) {
		String value = String.valueOf(valueInt);
		return PaddingUtil.spacePadding(value, size);
	}
}
