/*
 * Tests BaseDao, PreparedStatementWrapper and AutoNumberDao against real MariaDB tables. The
 * nested beans describe their mapping in public static String constants: table, columns, primary
 * key, foreign key and one-to-many list, which the DAO calls below work from. Tables are created
 * once per class, including the statements of the shipped create-tables.sql. Each test then runs
 * in a fresh thread-bound transaction that the After step rolls back, so its rows never outlive
 * it.
 */
package org.zenvero.commons.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.connection.ConnectionManager;
import org.zenvero.commons.connection.Record;
import org.zenvero.commons.connection.TransactionUtil;

/**
 * The DAO jobs against MariaDB, through the tutorial's di-config.xml ConnectionManager (JNDI from
 * simple-jndi). Each test runs in its own transaction, rolled back afterwards.
 */
public class BaseDaoTest {

    /** A group and its items (one-to-many). */
    public static class DataGroup {
        public static final String TABLE = "DATA_T_GROUP";
        public static final String COLUMN_id = "ID";
        public static final String COLUMN_name = "NAME";
        public static final String PRIMARY_KEY_id = "ID";
        /**
         * Names the child bean class in binary form, with $ as nested classes are named.
         */
        public static final String ONE_TO_MANY_CLASS_items = "org.zenvero.commons.dao.BaseDaoTest$DataItem";
        /**
         * The item table's column holding the group key; items whose GROUP_ID equals a group's ID
         * fill that group's items list.
         */
        public static final String ONE_TO_MANY_COLUM_items_id = "GROUP_ID";
        private int id;
        private String name;
        private List items;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List getItems() { return items; }
        public void setItems(List items) { this.items = items; }
    }

    /** An item of a group (many-to-one), with a lock version. */
    public static class DataItem {
        public static final String TABLE = "DATA_T_ITEM";
        public static final String COLUMN_id = "ID";
        public static final String COLUMN_groupId = "GROUP_ID";
        public static final String COLUMN_name = "NAME";
        public static final String COLUMN_active = "ACTIVE";
        /**
         * Raised on each update. An update whose bean version differs from the row's fails with
         * LockVersionException, as the first test shows.
         */
        public static final String COLUMN_lockVersion = "LOCK_VERSION";
        public static final String PRIMARY_KEY_id = "ID";
        public static final String FK_CLASS_group = "org.zenvero.commons.dao.BaseDaoTest$DataGroup";
        /**
         * The group column that the bean's groupId matches, which lets a criteria path such as
         * group.name filter on the group's columns.
         */
        public static final String FK_COLUMN_group_groupId = "ID";
        private int id;
        private int groupId;
        private String name;
        private boolean active;
        private int lockVersion;
        private DataGroup group;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getGroupId() { return groupId; }
        public void setGroupId(int groupId) { this.groupId = groupId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public boolean getActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
        public int getLockVersion() { return lockVersion; }
        public void setLockVersion(int lockVersion) { this.lockVersion = lockVersion; }
        public DataGroup getGroup() { return group; }
        public void setGroup(DataGroup group) { this.group = group; }
    }

    /**
     * Uses the transaction bound to the current thread, so it works only between beginTransaction
     * and returnTransaction.
     */
    static void execute(String sql) {
        TransactionUtil.getTransaction().execute(sql);
    }

    @BeforeClass
    public static void createTables() throws Exception {
        BeanFactory factory = BeanFactory.getInstance();
        // Loads di-config.xml only if the shared factory is not set up yet, since another test
        // class may have done so already.
        if (!factory.isInit()) {
            factory.createForUrl("di-config.xml");
        }
        ((ConnectionManager) factory.createInstance("ConnectionManager")).init();
        TransactionUtil.beginTransaction();
        dropTables();
        execute("CREATE TABLE DATA_T_GROUP (ID INT PRIMARY KEY, NAME VARCHAR(20))");
        execute("CREATE TABLE DATA_T_ITEM (ID INT PRIMARY KEY, GROUP_ID INT, NAME VARCHAR(20), ACTIVE TINYINT, LOCK_VERSION INT)");
        // the shipped schema of USER, ROLE and WEBER_AUTONUMBER
        String schema = new String(Files.readAllBytes(Paths.get("002_zenvero/src/main/sql/create-tables.sql")), "UTF-8");
        // Line comments are stripped before splitting on semicolons, so a semicolon inside a
        // comment does not cut a statement. For example, "-- users\nCREATE TABLE A (X INT);"
        // becomes "\nCREATE TABLE A (X INT)" and a blank tail.
        String[] statements = schema.replaceAll("--[^\n]*", "").split(";");
        for (int i = 0; i < statements.length; i++) {
            // Skips the blank piece after the last semicolon and any piece that held only a
            // comment.
            if (statements[i].trim().length() > 0) {
                execute(statements[i]);
            }
        }
        // No commit is needed to keep the tables, since MariaDB commits DDL statements implicitly.
        TransactionUtil.returnTransaction();
    }

    static void dropTables() {
        execute("DROP TABLE IF EXISTS DATA_T_ITEM");
        execute("DROP TABLE IF EXISTS DATA_T_GROUP");
    }

    @AfterClass
    public static void deleteTables() {
        TransactionUtil.beginTransaction();
        dropTables();
        TransactionUtil.returnTransaction();
    }

    @Before
    public void begin() {
        TransactionUtil.beginTransaction();
    }

    @After
    public void rollback() {
        // Undoes whatever the test wrote, then gives the connection back; the tables from the
        // BeforeClass step remain.
        TransactionUtil.rollbackTransaction();
        TransactionUtil.returnTransaction();
    }

    static DataItem item(int id, int groupId, String name) {
        DataItem item = new DataItem();
        item.setId(id);
        item.setGroupId(groupId);
        item.setName(name);
        // Active is set so a read-back can check that the TINYINT column comes back as true.
        item.setActive(true);
        return item;
    }

    /** Groups g1 (item a) and g2 (items b, c). */
    static void insertGroups(BaseDao dao) {
        for (int id = 1; id <= 2; id++) {
            DataGroup group = new DataGroup();
            group.setId(id);
            group.setName("g" + id);
            dao.insert(new Criteria(DataGroup.class), group);
        }
        dao.insert(new Criteria(DataItem.class), item(1, 1, "a"));
        dao.insert(new Criteria(DataItem.class), item(2, 2, "b"));
        dao.insert(new Criteria(DataItem.class), item(3, 2, "c"));
    }

    static String itemNames(Object group) {
        List names = new ArrayList();
        List items = ((DataGroup) group).getItems();
        for (int i = 0; i < items.size(); i++) {
            names.add(((DataItem) items.get(i)).getName());
        }
        Collections.sort(names);
        // Names are sorted so the result does not depend on the order items are read. It reads
        // like g2[b, c]: the group name, then the list's toString.
        return ((DataGroup) group).getName() + names;
    }

    @Test
    public void selectInsertUpdateDeleteCountWithLockVersion() {
        BaseDao dao = new BaseDao();
        // On the empty table getNewId gives 1, as the assert on getId shows. The name holds a
        // quote and a backslash, checking that both survive the insert and the where clause.
        DataItem item = item(dao.getNewId("DATA_T_ITEM", "ID"), 0, "it's \\ new");
        dao.insert(new Criteria(DataItem.class), item);
        Criteria byName = new Criteria(DataItem.class);
        byName.eq("name", "it's \\ new");
        DataItem read = (DataItem) dao.select(byName).get(0);
        assertEquals(1, read.getId());
        assertTrue(read.getActive());

        Criteria byId = new Criteria(DataItem.class);
        byId.eq("id", 1);
        read.setName("renamed");
        // One row matches, and its LOCK_VERSION goes from 0 to 1 while the bean in memory keeps 0.
        assertEquals(1, dao.update(byId, read));
        try {
            dao.update(byId, read); // the row's LOCK_VERSION is 1 now, the bean's still 0
            fail();
        } catch (LockVersionException e) {
            // The message reports the row's version, here 1.
            assertTrue(e.getMessage(), e.getMessage().contains("db-version=1"));
        }
        Criteria renamed = new Criteria(DataItem.class);
        renamed.eq("name", "renamed");
        // and() joins the two conditions; lockVersion 1 confirms the single successful update
        // raised the version by one.
        renamed.and();
        renamed.eq("lockVersion", 1);
        assertEquals(1, dao.getCount(renamed));
        assertEquals(1, dao.delete(byId));
        // The table-name overload counts every row, and 0 shows the delete removed the only one.
        assertEquals(0, dao.getCount("DATA_T_ITEM"));
    }

    @Test
    public void selectFillsForeignKeysAndOneToManyLists() {
        BaseDao dao = new BaseDao();
        insertGroups(dao);
        Criteria byGroupName = new Criteria(DataItem.class);
        // A dotted path crosses the foreign key into the group's columns.
        byGroupName.eq("group.name", "g2");
        List items = dao.select(byGroupName);
        assertEquals(2, items.size());
        // Each item read back has its group bean filled in.
        assertEquals("g2", ((DataItem) items.get(0)).getGroup().getName());

        // A third group with no items checks that its one-to-many list comes back empty rather
        // than null.
        DataGroup empty = new DataGroup();
        empty.setId(3);
        empty.setName("g3");
        dao.insert(new Criteria(DataGroup.class), empty);
        List groups = dao.select(new Criteria(DataGroup.class));
        assertEquals(3, groups.size());
        // The asserts expect the groups in key order.
        assertEquals("g1[a]", itemNames(groups.get(0)));
        assertEquals("g2[b, c]", itemNames(groups.get(1)));
        assertEquals(0, ((DataGroup) groups.get(2)).getItems().size());
    }

    @Test
    public void preparedStatementWrapperMapsRowsToBeans() {
        insertGroups(new BaseDao());
        // The join yields one row per item. Mapping into DataGroup folds the three rows into two
        // groups with their items. Mapping into DataItem gives one bean per row with its group
        // filled.
        PreparedStatementWrapper pstmt = new PreparedStatementWrapper(TransactionUtil.getTransaction().getPrepareStatement(
                "SELECT DATA_T_GROUP.*, DATA_T_ITEM.* FROM DATA_T_GROUP JOIN DATA_T_ITEM ON DATA_T_ITEM.GROUP_ID = DATA_T_GROUP.ID"
                + " WHERE DATA_T_GROUP.NAME LIKE ? ORDER BY DATA_T_GROUP.ID"));
        // g% matches both groups.
        pstmt.setValue(1, "g%");
        List groups = pstmt.select(DataGroup.class);
        assertEquals(2, groups.size());
        assertEquals("g1[a]", itemNames(groups.get(0)));
        assertEquals("g2[b, c]", itemNames(groups.get(1)));
        // The same statement is selected again, now mapped to items.
        List items = pstmt.select(DataItem.class);
        assertEquals(3, items.size());
        assertEquals("g2", ((DataItem) items.get(2)).getGroup().getName());
    }

    @Test
    public void preparedStatementWrapperBindsDateWithTimeAndNull() {
        // Casting the bound value back to DATETIME shows whether the time of day survived the
        // binding, not only the date.
        PreparedStatementWrapper pstmt = new PreparedStatementWrapper(TransactionUtil.getTransaction().getPrepareStatement(
                "SELECT CAST(? AS DATETIME) AS AT, ? IS NULL AS NONE"));
        Date at = new Date(1700000000000L); // 2023-11-14, with a time of day
        pstmt.setValue(1, at);
        // The Date cast picks the overload for a null value; NONE is 1 only if it was bound as SQL
        // NULL.
        pstmt.setValue(2, (Date) null);
        Record record = pstmt.select().getRecord(0);
        assertEquals(at.getTime(), ((Date) record.get("AT")).getTime());
        assertEquals(1, record.getInt("NONE"));
    }

    @Test
    public void autoNumberCountsUp() {
        AutoNumberDao dao = new AutoNumberDao();
        // The After rollback removes the counter row, so each run starts again at 1.
        assertEquals(1, dao.getNext("DATA_T_SEQUENCE"));
        assertEquals(2, dao.getNext("DATA_T_SEQUENCE"));
        assertEquals(3, dao.getNext("DATA_T_SEQUENCE"));
    }

    @Test
    public void autoNumberOfConcurrentTransactionsDiffer() throws Exception {
        AutoNumberDao dao = new AutoNumberDao();
        dao.getNext("DATA_T_CONCURRENT");
        TransactionUtil.commitTransaction(); // the counter row, for both transactions
        try {
            // first is taken in this thread's transaction, which stays open while the other thread
            // asks.
            int first = dao.getNext("DATA_T_CONCURRENT");
            final int[] second = new int[1];
            Thread other = new Thread(() -> {
                TransactionUtil.beginTransaction();
                try {
                    second[0] = new AutoNumberDao().getNext("DATA_T_CONCURRENT");
                    TransactionUtil.commitTransaction();
                } finally {
                    TransactionUtil.returnTransaction();
                }
            });
            other.start();
            Thread.sleep(500); // the other transaction asks while this one has not committed yet
            // The other thread's number must follow first. Its getNext therefore has to see this
            // committed value rather than the old counter.
            TransactionUtil.commitTransaction();
            other.join();
            assertEquals(first + 1, second[0]);
        } finally {
            // The counter row was committed, so the After rollback cannot remove it; it is deleted
            // and committed here.
            execute("DELETE FROM WEBER_AUTONUMBER WHERE TABLE_NAME = 'DATA_T_CONCURRENT'");
            TransactionUtil.commitTransaction();
        }
    }

    @Test
    public void autoNumberFallbackTakesUnusedKey() {
        BaseDao dao = new BaseDao();
        insertGroups(dao);
        execute("DELETE FROM DATA_T_ITEM WHERE ID = 1"); // items 2 and 3 are left
        execute("CREATE TEMPORARY TABLE WEBER_AUTONUMBER (X INT)"); // hides the auto number table
        try {
            // With the counter table unusable, the fallback takes an unused key. Items 2 and 3
            // remain, and the expected 4 is one above the largest, not the freed 1.
            assertEquals(4, dao.getNewIdFromAutoNumber("DATA_T_ITEM"));
        } finally {
            // The temporary table shadows the real one only on this connection, so it is dropped
            // before the connection is returned.
            execute("DROP TEMPORARY TABLE WEBER_AUTONUMBER");
        }
    }
}
