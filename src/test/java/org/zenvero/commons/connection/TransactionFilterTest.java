/*
 * Unit tests of TransactionFilter without a container. In one, the JNDI lookup is made to fail
 * during init. In the other, the filter runs a chain that throws after a statement has succeeded.
 */
package org.zenvero.commons.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.naming.Context;

import org.junit.Test;

public class TransactionFilterTest {

    @Test
    public void withoutConnectionManagerRequestsRunWithoutTransaction() throws Exception {
        TransactionFilter filter = new TransactionFilter();
        String factory = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "no.such.ContextFactory");
        try {
            filter.init(null); // the DataSource lookup fails, so the manager is not initialised
        } finally {
            // Restoring the property keeps later JNDI lookups in the same JVM working.
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY, factory);
        }
        final boolean[] ran = {false};
        // Null request and response suffice because the chain lambda ignores them and only records
        // that it ran.
        filter.doFilter(null, null, (request, response) -> ran[0] = true);
        assertTrue(ran[0]);
        // With no initialised manager, no transaction is bound to the thread, before or after the
        // chain.
        assertNull(TransactionUtil.getTransaction());
    }

    @Test
    public void exceptionAfterUpdateRollsBack() throws Exception {
        TransactionFilter filter = new TransactionFilter();
        filter.init(null);
        // A one-element array lets the lambda hand the transaction out, since a lambda may only
        // capture effectively final locals.
        final Transaction[] used = new Transaction[1];
        try {
            filter.doFilter(null, null, (request, response) -> {
                used[0] = TransactionUtil.getTransaction();
                used[0].execute("DO 0"); // a statement that succeeds, as an update does
                throw new IllegalStateException("after the update");
            });
            // Reached only if the filter swallows the chain's exception instead of passing it on.
            fail();
        } catch (IllegalStateException e) {
        }
        assertEquals(Transaction.NON_PROCESS, used[0].getTranStatus()); // rolled back
    }
}
