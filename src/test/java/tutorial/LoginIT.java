/*
 * Integration test that seeds two users into the database before each test, drives the running web
 * app over HTTP as those users, and deletes the seeded rows after each test. addUsers and
 * deleteUsers share the memberRoleAdded flag, so cleanup removes only the roles that setup
 * created. Each test uses its own cookie-keeping client, so a login lasts across that client's
 * later requests.
 */
package tutorial;

import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.util.HexFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zenvero.commons.util.AngouUtil;
import org.zenvero.weber.user.CreateUserForDbTest;

/**
 * Login, the role check and logout through the real web app: weber-config.xml's login, logout and
 * member actions, the RoleManager bean over the USER and ROLE tables, and weber-exception.xml's
 * error page. The test users are stored the way CreateUserForDb stores them.
 */
public class LoginIT {

    /**
     * The member user gets the role "member"; OTHER is used as both a user name and a role name.
     */
    static final String MEMBER = "users-it-member";
    static final String OTHER = "users-it-other";
    /**
     * Set in addUsers and read in deleteUsers, so a "member" role that already existed is left in
     * place.
     */
    boolean memberRoleAdded;

    static void addUser(Connection con, String name, String password, String role) throws Exception {
        // The new ID is computed inside the same statement: COALESCE turns an empty table into 1,
        // and IDs 1 and 4 give 5. ROLE_ID is looked up by role name, and the password is stored as
        // the hex text of AngouUtil.encrypt(name, password).
        CreateUserForDbTest.execute(con, "INSERT INTO USER (ID, NAME, PASSWORD, ROLE_ID) SELECT COALESCE(MAX(ID), 0) + 1, ?, ?,"
                + " (SELECT ID FROM ROLE WHERE NAME = ?) FROM USER", name, HexFormat.of().formatHex(AngouUtil.encrypt(name, password)), role);
    }

    @Before
    public void addUsers() throws Exception {
        try (Connection con = CreateUserForDbTest.db()) {
            // The tables must be in place before the role lookup below can run.
            CreateUserForDbTest.createTables(con);
            // the tutorial's role "member" may be in use; add it only when it is missing
            memberRoleAdded = !con.createStatement().executeQuery("SELECT ID FROM ROLE WHERE NAME = 'member'").next();
            if (memberRoleAdded) {
                CreateUserForDbTest.addRole(con, "member");
            }
            // Roles are added before users because addUser looks up each role's ID by name.
            CreateUserForDbTest.addRole(con, OTHER);
            addUser(con, MEMBER, "secret1", "member");
            addUser(con, OTHER, "secret2", OTHER);
        }
    }

    @After
    public void deleteUsers() throws Exception {
        try (Connection con = CreateUserForDbTest.db()) {
            // Users are deleted first, so no remaining user row refers to a role that is deleted
            // next.
            CreateUserForDbTest.execute(con, "DELETE FROM USER WHERE NAME IN (?, ?)", MEMBER, OTHER);
            CreateUserForDbTest.execute(con, "DELETE FROM ROLE WHERE NAME = ?", OTHER);
            if (memberRoleAdded) {
                CreateUserForDbTest.execute(con, "DELETE FROM ROLE WHERE NAME = 'member'");
            }
        }
    }

    static String send(HttpClient client, String path, String body) throws Exception {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create("http://localhost:" + System.getProperty("test.http.port") + path));
        // A null body leaves the builder's default GET; any other body is sent as a form-encoded
        // POST.
        if (body != null) {
            builder.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body));
        }
        // Only the body is returned, and the status is ignored, so the tests judge both success
        // and error pages by their text.
        return client.send(builder.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    static void assertShows(String page, String part) {
        // The whole page is the failure message, so a failing check shows what the server
        // returned.
        assertTrue(page, page.contains(part));
    }

    @Test
    public void loginOpensTheMemberPageAndLogoutClosesIt() throws Exception {
        // The CookieManager keeps the session cookie, so the login made below still holds for the
        // later member.do and logout.do calls.
        HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        // Before any login, the error page shows the Action.checkRole frame.
        assertShows(send(client, "/member.do", null), "org.zenvero.weber.action.Action.checkRole(");
        // With a wrong password, login fails and the session stays without access to member.do.
        assertShows(send(client, "/login.do", "name=" + MEMBER + "&password=wrong"), "org.zenvero.weber.action.LoginFailedException");
        assertShows(send(client, "/member.do", null), "org.zenvero.weber.user.RoleException");

        assertShows(send(client, "/login.do", "name=" + MEMBER + "&password=secret1"), "Members only: " + MEMBER + " (member)");
        assertShows(send(client, "/member.do", null), "Members only: " + MEMBER + " (member)");

        // After logout, the session loses access again.
        assertShows(send(client, "/logout.do", null), "ログアウトしました");
        assertShows(send(client, "/member.do", null), "org.zenvero.weber.user.RoleException");
    }

    @Test
    public void aUserOfAnotherRoleLogsInButIsRefused() throws Exception {
        HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        // The correct password is sent, so login succeeds, but the role check refuses this user's
        // role.
        String page = send(client, "/login.do", "name=" + OTHER + "&password=secret2");
        assertShows(page, "org.zenvero.weber.user.RoleException");
        assertTrue(page, !page.contains("LoginFailedException") && !page.contains("Members only"));
        assertShows(send(client, "/member.do", null), "org.zenvero.weber.user.RoleException");
    }
}
