/*
 * Supplies MockTransaction objects through an ObjectPool and also acts as that pool's event
 * listener. init must run before getTransaction, returnTransaction or getPoolSize, because it
 * creates the pool and pre-fills initSize transactions (zero by default) under a limit of maxSize
 * (one by default). As listener, doMissingElementEvent makes a new transaction and
 * doReleaseElementEvent closes one. getInstance lazily creates one shared instance.
 */
package org.zenvero.webertest.mock;

import org.zenvero.commons.connection.ConnectionManager;
import org.zenvero.commons.connection.Transaction;
import org.zenvero.commons.connection.TransactionException;
import org.zenvero.commons.pool.ObjectPool;
import org.zenvero.commons.pool.ObjectPoolEventListener;

public class MockConnectionManager implements ConnectionManager,ObjectPoolEventListener {
	private static MockConnectionManager instance = null;
	private ObjectPool pool;
	
	private boolean initFlg = false;
	private int timeout;
	private int initSize = 0;
	private int maxSize = 1;
	private boolean mode= false;
	private boolean showSql = false;

	public String toString(){
		return "Not Used Connection";
	}

	public static MockConnectionManager getInstance(){
		if (instance == null){
			instance = new MockConnectionManager();
		}
		return instance;
	}

	public void init(){
		// The sizes are passed as values, so setInitSize or setMaxSize called after init do not
		// change an existing pool.
		pool = new ObjectPool(this,initSize,maxSize);
		for (int i = 0; i < initSize; i++){
			pool.addNewElement(this.newTransaction());
		}
	}
	
	private Transaction newTransaction() throws TransactionException{
		MockTransaction trn = new MockTransaction();
		trn.setShowSql(this.showSql);
		return trn;
	}
	
	public boolean isInit(){
		return initFlg;
	}
	
	public Transaction getTransaction(){
		// Only -1 selects the untimed getElement; any other value, including the default 0, is
		// passed on as the wait.
		if (this.timeout != -1){
			return (Transaction)pool.getElement(this.timeout);
		}else{
			return (Transaction)pool.getElement();
		}
	}

	public void returnTransaction(Transaction trn){
		// A missing or closed transaction is replaced by a fresh one
		if (trn == null){
			trn = this.newTransaction();
		}else if (trn.isClosed()){
			trn = this.newTransaction();
		}
		// The pool always gets a usable element back; since MockTransaction.isClosed returns
		// false, only a null argument leads to a replacement here.
		pool.returnElement(trn);
	}
	
	public void destroy(){
		if (pool != null){
			pool.release();
		}
		// Clearing the field makes getPoolSize report -1 and lets a second destroy call skip
		// release.
		pool = null;
	}

	public Object doMissingElementEvent() {
		Transaction trn = this.newTransaction();
		return trn;
	}

	public void doReleaseElementEvent(Object obj) {
		Transaction trn = (Transaction)obj;
		try{
			trn.close();
		}catch(TransactionException e){
			// Wraps the failure in a new TransactionException instead of rethrowing the original.
			throw(new TransactionException(e));
		}
	}

	public int getPoolSize() {
		if (pool != null){
			return pool.getPoolSize();
		}else{
			return -1;
		}
	}
	public int getInitSize() {
		return this.initSize;
	}

	public int getMaxSize(){
		return this.maxSize;
	}
	public void setMode(boolean mode) {
		this.mode = mode;
	}
	public void setShowSql(boolean showSql) {
		this.showSql = showSql;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public void setInitSize(int initSize) {
		this.initSize = initSize;
	}
	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}
	public boolean isInitFlg() {
		return initFlg;
	}
	public boolean getMode() {
		return mode;
	}
	public boolean getShowSql() {
		return showSql;
	}
	public int getTimeout() {
		return timeout;
	}
}
