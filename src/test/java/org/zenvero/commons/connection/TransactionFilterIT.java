/*
 * Checks, against a running web app and a MariaDB test database, that a request's writes are
 * committed and a failing request's writes are rolled back. Each test recreates the table
 * DATA_T_TX directly over JDBC and sends two HTTP GETs to the transaction JSP, one plain and one
 * with fail=true. It then reads the table back over its own connection.
 */
package org.zenvero.commons.connection;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The per-request transaction through the real web app: web.xml's TransactionFilter, the
 * di-config.xml ConnectionManager and the DataSource of WEB-INF/jetty-env.xml.
 */
public class TransactionFilterIT {

    /**
     * Opens a separate connection with DriverManager, so the reads see only what the app
     * committed.
     */
    static Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/test", "root", "");
    }

    static int get(String path) throws Exception {
        // The server port is read from the test.http.port system property.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + System.getProperty("test.http.port") + path)).build();
        // Only the status code is returned; the body is read as a string and dropped.
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).statusCode();
    }

    @Before
    public void createTable() throws Exception {
        try (Connection con = db()) {
            // Dropping first lets a run start clean even if an earlier run left the table behind.
            con.createStatement().execute("DROP TABLE IF EXISTS DATA_T_TX");
            con.createStatement().execute("CREATE TABLE DATA_T_TX (NAME VARCHAR(20))");
        }
    }

    @After
    public void dropTable() throws Exception {
        try (Connection con = db()) {
            con.createStatement().execute("DROP TABLE DATA_T_TX");
        }
    }

    @Test
    public void requestCommitsAndFailedStatementRollsBack() throws Exception {
        assertEquals(200, get("/data-transaction.jsp"));
        assertEquals(500, get("/data-transaction.jsp?fail=true"));
        StringBuffer names = new StringBuffer();
        try (Connection con = db()) {
            ResultSet rs = con.createStatement().executeQuery("SELECT NAME FROM DATA_T_TX");
            while (rs.next()) {
                names.append(rs.getString(1)).append(";");
            }
        }
        // Only the row of the successful request survives, because the failed request's insert is
        // rolled back. The list is therefore exactly one name.
        assertEquals("committed;", names.toString());
    }
}
