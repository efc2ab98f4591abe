package org.zenvero.commons.connection;

/**
 * JDBCのコネクション管理を行うインタフェースです。<br>
 * 
 */

public interface ConnectionManager {

	/**
	 * 初期化済みかどうか判定します。
	 * @return アプリ起動の初期化済みの場合にはtrue,初期化していない場合にはfalseが返ります。
	 * @see #init
	 */
	public boolean isInit();

	/**
	 * コネクション作成前に初期化します。
	 */
	public void init();

	/**
	 * コネクションを作成し返します。
	 */
	public Transaction getTransaction();

	/**
	 * コネクションを返却します。
	 */
	public void returnTransaction(Transaction trn);

	/**
	 * コネクションの参照のみを解除します。
	 * ※コネクションのcloseメソッドは呼ばないでください。
	 */
	public void destroy();

	/**
	 * テキストのログへSQL文のロギングを行うかどうかを判断します。
	 * @return テキストのログへSQL文をログ出力するのであればtreu、ログ出力しないのであればfalseを返します。
	 */
	public boolean getShowSql();

	/**
	 * テキストのログへSQL文のロギングを行うかどうか指定します。
	 * @param showSql テキストのログへSQL文をログ出力する場合にはtrueを、ログ出力しないのであればfalseを指定してください。
	 */
	public void setShowSql(boolean showSql);

	/**
	 * コネクション作成時の自動コミット設定値を設定します。
	 * @param mode 自動コミットを行う場合はtrue、行わない場合はfalseを指定してください。
	 */
	public void setMode(boolean mode);

	/**
	 * コネクション作成時の自動コミット設定値を返します。
	 * @return 自動コミットを行う場合はtrue、行わない場合はfalseを返します。
	 */
	public boolean getMode();

}
