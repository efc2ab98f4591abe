/*
 * Servlet filter that wraps each request in a database transaction, driven by the status that
 * Transaction keeps. init loads the bean configuration if needed, picks a logger, and creates and
 * initialises the ConnectionManager bean. initFlag is set only if that succeeds, and without it
 * requests pass straight through. doFilter begins a transaction through TransactionUtil, runs the
 * chain, then commits or rolls back according to the status. It returns the transaction in the
 * finally block.
 */
package org.zenvero.commons.connection;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.logging.AbstractLog;
import org.zenvero.commons.logging.SimpleLog;

/**
 * トランザクションのフイルタクラスです。<br>
 * データベースのコネクションのサーブレットのトランザクションを管理します。
 */

public class TransactionFilter implements Filter
{
	private AbstractLog log;
	/**
	 * Stays false when the manager fails to initialise, which turns off every transaction step in
	 * doFilter.
	 */
	private boolean initFlag = false;
	/**
	 * 初期化を行います。
	 */
	public void init( FilterConfig filterConfig ) throws ServletException {
		BeanFactory factory = BeanFactory.getInstance();

		if (!factory.isInit()) {
			try {
				// Bean definitions are loaded from di-config.xml only when the factory has not
				// already been set up.
				factory.createForUrl("di-config.xml");
			}
			catch (Exception ex) {
				ex.printStackTrace();
				throw new ServletException(ex.getMessage());
			}
		}

		try {
			if (factory.isDefined("Log")) {
				log = (AbstractLog)factory.getInstance("Log");
				// A Log bean that is defined but not yet initialised is replaced by a newly
				// created one.
				if (!log.isInit()) log = (AbstractLog)factory.createInstance("Log");
			} else {
				log = SimpleLog.getInstance();
			}
		}
		catch (Exception ioe) {
			throw new ServletException(ioe.getMessage());
		}

		try {
			//コネクションマネージャの初期化
			ConnectionManager manager = (ConnectionManager)factory.createInstance("ConnectionManager");
			manager.init();
			log.info("completed initialize instance='" + manager.getClass().getName() + "'");
			log.info("ConnectionManager Info=" + manager.toString());
			initFlag = true;
		} catch ( Exception ex ) {
			// The failure is logged rather than thrown, so the application still starts, only
			// without transactions.
			log.error("ConnectionManager is not initialized (" + ex.getMessage() + ")");
		}
	}
	/**
	 * フィルタの処理を行います。
	 */
	public void doFilter( ServletRequest request, ServletResponse response,
			FilterChain chain ) throws IOException, ServletException
	{
		try {
			if(initFlag) {
				TransactionUtil.beginTransaction();
				chain.doFilter( request, response );
				// After the chain runs, PLEASE_COMMIT leads to a commit and PLEASE_ROLLBACK to a
				// rollback, while NON_PROCESS needs neither.
				if(TransactionUtil.getTransaction().getTranStatus() == Transaction.PLEASE_COMMIT) {
					TransactionUtil.commitTransaction();
					log.trace("COMMIT TRANSACTION");
				} else if(TransactionUtil.getTransaction().getTranStatus() == Transaction.PLEASE_ROLLBACK) {
					TransactionUtil.rollbackTransaction();
					log.trace("ROLLBACK TRANSACTION");
				}
			} else {
				chain.doFilter( request, response );
			}
		} catch ( TransactionException e ) {
			try {
				// An attempted rollback comes before the TransactionException is rethrown, and
				// errors during that rollback are swallowed so the original exception propagates.
				if(initFlag && TransactionUtil.getTransaction().getTranStatus() == Transaction.PLEASE_ROLLBACK) {
					TransactionUtil.rollbackTransaction();
					log.trace("ROLLBACK TRANSACTION");
				}
			} catch ( TransactionException te ) {
			}
			throw e;
		} finally {
			try {
				// This runs on every exit path, including non-transaction exceptions, before the
				// connection is released, and rolls back what was not committed; without an
				// initialised manager no transaction was begun.
				if(initFlag && TransactionUtil.getTransaction().getTranStatus() != Transaction.NON_PROCESS) {
					TransactionUtil.rollbackTransaction();
					log.trace("ROLLBACK TRANSACTION");
				}
			} catch ( TransactionException te ) {
			}
			log.trace("RELEASE TRANSACTION");
			if(initFlag) TransactionUtil.returnTransaction();
		}
	}
	/**
	 * 処理を終了します。
	 */
	public void destroy() {
		BeanFactory factory = BeanFactory.getInstance();
		//コネクションマネージャの開放
		ConnectionManager manager = (ConnectionManager)factory.createInstance("ConnectionManager");
		manager.destroy();
	}
}
