/*
 * Takes a transaction from the MockConnectionManager singleton, whose execute returns 0 for any
 * SQL. Once returned, the same object is handed out again from a pool of size one.
 */
package org.zenvero.webertest.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.zenvero.commons.connection.Transaction;

public class MockConnectionManagerTest {

    @Test
    public void poolsMockTransactions() {
        MockConnectionManager manager = MockConnectionManager.getInstance();
        manager.init();
        Transaction trn = manager.getTransaction();
        assertEquals(0, trn.execute("DELETE FROM NOTHING"));
        manager.returnTransaction(trn);
        assertSame(trn, manager.getTransaction());
        assertEquals(1, manager.getPoolSize());
    }
}
