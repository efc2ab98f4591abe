/*
 * Holds shared constants: the config file location, the request-attribute prefix for rendered put
 * pages, the fixed keys under which LayoutFilter stores a page's body, body start tag and head for
 * the layout JSP, and the layout root tag name. Each fixed key is the prefix followed by body,
 * body_tag or head.
 */
package org.zenvero.stylist.controller;

public class Globals {
  
  /**
   * コンフィグファイル名
   */
  public static final String CONFIG_NAME = "/WEB-INF/stylist-config.xml";
  
  /**
   * request.getAttribute(キー)のレイアウトインクルードの接頭辞
   */
  public static final String REQ_PARAM_INCLUDE = "org.zenvero.stylist.include.INCLUDE.";
  
  /**
   * request.getAttribute(キー)のbodyのキー
   */
  public static final String REQ_PARAM_INCLUDE_BODY = "org.zenvero.stylist.include.INCLUDE.body";
  
  /**
   * request.getAttribute(キー)のbodyタグのキー
   */
  public static final String REQ_PARAM_INCLUDE_BODY_TAG = "org.zenvero.stylist.include.INCLUDE.body_tag";
  
    /**
     * request.getAttribute(キー)のheadのキー
     */
    public static final String REQ_PARAM_INCLUDE_HEAD = "org.zenvero.stylist.include.INCLUDE.head";
  
  /**
   * レイアウトの設定ファイルのrootタグ名
   */
  public static final String MAKE_CONFIG_LAYOUT = "layout";
  
}
