/*
 * Holds the names the layout code shares: the configuration file path, the request attribute keys
 * that carry content to the include tags, and the layout tag name.
 */
package org.zenvero.stylist.filter;

/**
 * テンプレート機能へのグローバル記号定義クラス。<br>
 * 
 *
 */
public class Globals {

    // 設定ファイル名
    public static final String CONFIG_NAME = "/WEB-INF/stylist-config.xml";

	// 処理に必要なリクエスト属性値
    public static final String REQ_PARAM_INCLUDE       = "org.zenvero.stylist.include.INCLUDE.";
    public static final String REQ_PARAM_INCLUDE_BODY  = "org.zenvero.stylist.include.INCLUDE.body";
    public static final String REQ_PARAM_INCLUDE_HEAD  = "org.zenvero.stylist.include.INCLUDE.head";
    public static final String REQ_PARAM_INCLUDE_BODY_TAG  = "org.zenvero.stylist.include.INCLUDE.body_tag";
	
    // 設定ファイルタグ
	public static final String MAKE_CONFIG_LAYOUT = "layout";
	
}
