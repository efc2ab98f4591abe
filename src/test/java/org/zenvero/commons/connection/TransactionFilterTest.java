package org.zenvero.commons.connection;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY, factory);
        }
        final boolean[] ran = {false};
        filter.doFilter(null, null, (request, response) -> ran[0] = true);
        assertTrue(ran[0]);
        assertNull(TransactionUtil.getTransaction());
    }
}
