/*
 * Binds one transaction to each thread through a ThreadLocal. The order of calls is
 * beginTransaction, then commitTransaction or rollbackTransaction, then returnTransaction, which
 * clears the binding and hands the transaction back to the ConnectionManager bean.
 */
package org.zenvero.commons.connection;

import org.zenvero.commons.bean.BeanFactory;

/**
 * スレッドごとのトランザクションを管理するクラスです。<br>
 * コネクションはBeanFactoryに定義されたsingletonのbean「ConnectionManager」から取得します。
 */
public class TransactionUtil {

	/**
	 * 処理中のスレッドに結び付けたトランザクション
	 */
	private static ThreadLocal transactions = new ThreadLocal();

	/**
	 * トランザクションを開始し、処理中のスレッドに結び付けます。
	 */
	public static void beginTransaction() {
		Transaction trn = getConnectionManager().getTransaction();
		// A second begin on the same thread replaces the binding; the earlier transaction is not
		// returned.
		transactions.set(trn);
	}

	/**
	 * 処理中のスレッドのトランザクションを返します。
	 * @return トランザクションを返します。開始していない場合にはnullが返ります。
	 */
	public static Transaction getTransaction() {
		return (Transaction) transactions.get();
	}

	/**
	 * 処理中のスレッドのトランザクションをコミットします。
	 */
	public static void commitTransaction() {
		// Without a prior beginTransaction on this thread, getTransaction is null and this throws
		// NullPointerException.
		getTransaction().commit();
	}

	/**
	 * 処理中のスレッドのトランザクションをロールバックします。
	 */
	public static void rollbackTransaction() {
		getTransaction().rollback();
	}

	/**
	 * 処理中のスレッドのトランザクションをコネクションマネージャへ返却します。
	 */
	public static void returnTransaction() {
		Transaction trn = getTransaction();
		// Removing before handing back clears the thread's binding even if returnTransaction
		// throws. This matters when threads are reused.
		transactions.remove();
		if (trn != null) {
			getConnectionManager().returnTransaction(trn);
		}
	}

	/**
	 * 初期化済みのコネクションマネージャを返します。
	 * @return beanの「ConnectionManager」を返します。
	 */
	private static ConnectionManager getConnectionManager() {
		return (ConnectionManager) BeanFactory.getInstance().getInstance("ConnectionManager");
	}
}
