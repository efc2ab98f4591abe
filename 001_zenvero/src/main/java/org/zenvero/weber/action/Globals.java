package org.zenvero.weber.action;

/**
  * 定数定義クラス
  */
public class Globals {

    /**
     * コンフィグファイル名
     */
    public static final String CONFIG_NAME              = "/WEB-INF/weber-config.xml" ;

    /**
     * Daoコンフィグ名
     */
    public static final String DAO_CONFIG_NAME          = "/WEB-INF/dao-config.xml" ;

    /**
     * メッセージファイル名
     */
    public static final String MESSAGE_NAME             = "/WEB-INF/weber-message.xml" ;

    /**
     * リクエストパラメータ - フォームエラー
     */
    public static final String REQ_PARAM_FORM_ERR       = "input_error" ;

    /**
     * リクエストパラメータ - システムエラー
     */
    public static final String REQ_PARAM_SYSTEM_ERR     = "org.zenvero.weber.action.SYSTEM_ERROR" ;

    /**
     * リクエストパラメータ - システムエラーメッセージ
     */
    public static final String REQ_PARAM_SYSTEM_ERR_MSG = "org.zenvero.weber.action.SYSTEM_ERROR_MSG" ;

    /**
     * リクエストパラメータ - ユーザー
     */
    public static final String REQ_PARAM_USER           = "org.zenvero.weber.action.USER" ;

    /**
     * 戻り値 - 成功
     */
    public static final String RET_SUCCESS              = "success" ;

    /**
     * 戻り値 - ロール成功
     */
    public static final String RET_ROLE_SUCCESS         = "org.zenvero.weber.action.ROLE_SUCCESS" ;

    /**
     * 戻り値 - ロール失敗
     */
    public static final String RET_ROLE_FAIL            = "org.zenvero.weber.action.ROLE_FAIL" ;


    /**
     * セレクトタグ指定値
     */
    public static final String SELECT_TAG_VALUE         = "org.zenvero.tag.SelectTag.SELECT_TAG_VALUE" ;


    /**
     * セレクトタグ指定名
     */
    public static final String SELECT_TAG_NAME          = "org.zenvero.tag.SelectTag.SELECT_TAG_NAME" ;


    /**
     * インクルードパラメータ - インクルード
     */
    public static final String REQ_PARAM_INCLUDE           = "org.zenvero.stylist.include.INCLUDE." ;

}
