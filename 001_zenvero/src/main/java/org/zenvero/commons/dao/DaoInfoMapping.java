/*
 * Keeps one process-wide map, created on the first getInstance call. The synchronized check makes
 * concurrent first callers get the same instance.
 */
package org.zenvero.commons.dao;

import java.util.HashMap;

/**
 * DaoConfigReaderが読み込むDao定義の一覧です。
 */
public class DaoInfoMapping extends HashMap {
	private static DaoInfoMapping instance = null;

	/**
	 * singleton パターン生成
	 * @return
	 */
	public static synchronized DaoInfoMapping getInstance() {
		if (instance == null) {
			instance = new DaoInfoMapping();
		}
		return instance;
	}
}
