/*
 * Prompts on standard output and reads one line from standard input, with askInt and askBoolean
 * built on askString. A single BufferedReader is kept in static fields and reused, so input
 * buffered ahead by one call is still read by the next. It is rebuilt only when System.in has been
 * replaced.
 */
package org.zenvero.commons.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 標準入力ユーティリティ
 *
 */
public class DataInUtil {

	/** 
	 * 数値変換などでの返却値error用定数
	 */
	public static final int INTERROR = Integer.MIN_VALUE;

	/** 読み込み中の標準入力と、その先読み分を保持するReader */
	private static InputStream in;
	private static BufferedReader stdReader;

	/**
	 * askString
	 * 標準入力
	 * @param message 標準出力に表示する文字列
	 * @return String 
	 */
	public static String askString(String message) {
		try {
			System.out.print(message + ">");
			System.out.flush();
			if (in != System.in) {
				in = System.in;
				stdReader = new BufferedReader(new InputStreamReader(in));
			}
			String line = stdReader.readLine();

			return line;
		} catch(IOException ioe) {
			System.out.println("入力できませんでした。");
			return null;
		}
	}

	/**
	 * askInt
	 * @param message 標準出力に出力する文字列
	 * @return int 
	 */
	public static int askInt(String message) {
		try {
			// At end of input askString returns null, and parseInt(null) throws
			// NumberFormatException, so that case also yields INTERROR.
			return Integer.parseInt(askString(message));
		} catch(NumberFormatException nfe) {
			System.out.println("数字に変換できません。");
			return INTERROR;
		}
	}

	/**
	 * askBoolean
	 * @param message 標準出力に出力する文字列
	 * @param yes 真にする文字列
	 * @return boolean 
	 */
	public static boolean askBoolean(String message, String yes) {
		// Both sides are uppercased, so for yes "y" either "Y" or "y" counts as true. Any other
		// text, including padded spaces, is false.
		return DataInUtil.askString(message).toUpperCase().equals(yes.toUpperCase());
	}
}
