package org.zenvero.commons.util;

/**
 * FileUtilException
 * This class is Exception of FileUtil Class.
 * 
 *
 */
public class FileUtilException extends RuntimeException {

	/**
	 * ファイルユーティリティ用の例外。
	 * @param message
	 */
	public FileUtilException(String message) {
		// This is unchecked, so callers need not catch or declare it.
		super(message);
	}
}
