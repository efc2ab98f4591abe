/*
 * Tests CreateUserForDb's command-line modes against a local MariaDB database, and tests UserUtil
 * inside a transaction that is rolled back. Before the class runs, the bean factory is loaded
 * once, the ConnectionManager bean is initialised, the schema is created if absent and a test role
 * is inserted. After the class, every USER row named users-test-% and the test role are deleted.
 * Commands run in-process with System.in and System.out swapped, and results are read back over a
 * separate JDBC connection, which shows what was committed.
 */
package org.zenvero.weber.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HexFormat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.connection.ConnectionManager;
import org.zenvero.commons.connection.TransactionUtil;
import org.zenvero.commons.util.AngouUtil;

/**
 * CreateUserForDb's commands against MariaDB with the CLI's bean file (the DataSource from
 * simple-jndi), the answers piped to standard input; and UserUtil through the RoleManager bean.
 */
public class CreateUserForDbTest {

    /**
     * Bean file passed to every command, as a path relative to the working directory.
     */
    static final String CONFIG = "003_tutorial/cli/di-config.xml";
    /**
     * USER shares the users-test- prefix with the guest user, so the LIKE pattern in
     * deleteTestRows removes both; the role is deleted by its exact name.
     */
    static final String ROLE = "users-test-role";
    static final String USER = "users-test-user";

    /**
     * Opens a new connection to database test at localhost:3306 as root with an empty password;
     * the caller closes it.
     */
    public static Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/test", "root", "");
    }

    /**
     * Binds the values in order to parameters 1, 2, and so on; with no values the SQL runs as
     * given, as createTables does.
     */
    public static void execute(Connection con, String sql, String... values) throws Exception {
        PreparedStatement pstmt = con.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            pstmt.setString(i + 1, values[i]);
        }
        pstmt.execute();
    }

    /** The shipped schema of USER, ROLE and WEBER_AUTONUMBER (CREATE TABLE IF NOT EXISTS). */
    public static void createTables(Connection con) throws Exception {
        String schema = new String(Files.readAllBytes(Paths.get("002_zenvero/src/main/sql/create-tables.sql")), "UTF-8");
        // Line comments from -- to the end of the line are removed first, so a semicolon inside a
        // comment cannot split a statement. Splitting on ; leaves blank pieces, such as the one
        // after the last statement, and those are skipped.
        String[] statements = schema.replaceAll("--[^\n]*", "").split(";");
        for (int i = 0; i < statements.length; i++) {
            if (statements[i].trim().length() > 0) {
                execute(con, statements[i]);
            }
        }
    }

    public static void addRole(Connection con, String name) throws Exception {
        // The next ID is the largest existing ID plus one, or 1 for an empty table, computed in
        // the same INSERT ... SELECT.
        execute(con, "INSERT INTO ROLE (ID, NAME) SELECT COALESCE(MAX(ID), 0) + 1, ? FROM ROLE", name);
    }

    @BeforeClass
    public static void addTestRole() throws Exception {
        BeanFactory factory = BeanFactory.getInstance();
        // Loaded only if not yet initialised, so the factory is set up once per JVM whichever
        // class uses it first.
        if (!factory.isInit()) {
            factory.createForUrl("di-config.xml");
        }
        ((ConnectionManager) factory.createInstance("ConnectionManager")).init();
        try (Connection con = db()) {
            createTables(con);
            addRole(con, ROLE);
        }
    }

    @AfterClass
    public static void deleteTestRows() throws Exception {
        try (Connection con = db()) {
            execute(con, "DELETE FROM USER WHERE NAME LIKE 'users-test-%'");
            execute(con, "DELETE FROM ROLE WHERE NAME = ?", ROLE);
        }
    }

    /** Runs CreateUserForDb with INPUT on standard input and returns what it printed. */
    static String run(String input, String... args) throws Exception {
        // The original streams are restored in finally even if main throws. The capture uses
        // autoflush and UTF-8, so the messages decode correctly from the returned text.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            CreateUserForDb.main(args);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    /**
     * Returns null when no row matches, which the delete check relies on.
     */
    static String storedPassword(String name) throws Exception {
        try (Connection con = db()) {
            PreparedStatement pstmt = con.prepareStatement("SELECT PASSWORD FROM USER WHERE NAME = ?");
            pstmt.setString(1, name);
            ResultSet rs = pstmt.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    public void addListDelete() throws Exception {
        // The password is typed twice on standard input; the arguments after -c are the bean file,
        // the role and the user name.
        assertTrue(run("secret1\nsecret1\n", "-c", CONFIG, ROLE, USER).contains("ユーザを1件追加しました"));
        // stored as CreateUser stores it, committed for other connections
        assertEquals(HexFormat.of().formatHex(AngouUtil.encrypt(USER, "secret1")), storedPassword(USER));
        // -l prints one name per line; requiring a newline on both sides keeps a longer name that
        // contains USER from matching.
        assertTrue(run("", "-l", CONFIG, ROLE).contains("\n" + USER + "\n"));
        // -u on an existing user is refused, with the already-exists message.
        assertTrue(run("other1\nother1\n", "-u", CONFIG, ROLE, USER).contains("このユーザは既に存在します"));

        // The y answer confirms the deletion prompt.
        assertTrue(run("y\n", "-d", CONFIG, ROLE, USER).contains("ユーザを1件削除しました"));
        assertNull(storedPassword(USER));
        assertFalse(run("", "-l", CONFIG, ROLE).contains("\n" + USER + "\n"));
    }

    @Test
    public void userUtilAddsReadsUpdatesAndDeletesGuests() throws Exception {
        // Every UserUtil call runs in one transaction that is rolled back in finally, so neither
        // the guest role nor the user is kept. The rollback comes before returnTransaction.
        TransactionUtil.beginTransaction();
        try {
            // Creates the guest role only when it is absent, so the user calls below run with it
            // present.
            if (new RoleDao().getRole("guest") == null) {
                Role guest = new Role();
                guest.setName("guest");
                new RoleDao().save(guest);
            }
            User user = new User();
            user.setName("users-test-guest");
            user.setPassword("stored");
            assertTrue(UserUtil.insertUser(user));
            // A second insert of the same user returns false.
            assertFalse(UserUtil.insertUser(user));
            User read = UserUtil.getUser("users-test-guest");
            // insertUser must set the id on the object passed in, since it has to equal the id
            // read back.
            assertEquals(user.getId(), read.getId());
            read.setPassword("changed");
            UserUtil.updateUser(read);
            assertEquals("changed", UserUtil.getUser("users-test-guest").getPassword());
            UserUtil.deleteUser(read);
            assertNull(UserUtil.getUser("users-test-guest"));
        } finally {
            TransactionUtil.rollbackTransaction();
            TransactionUtil.returnTransaction();
        }
    }
}
