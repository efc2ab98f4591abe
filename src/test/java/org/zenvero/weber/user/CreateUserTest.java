/*
 * Runs CreateUser's command-line modes in-process on a users file in a temporary folder, one
 * folder per test. Answers are fed through System.in and output is captured from System.out, then
 * the file is loaded as Properties to check it. The file is expected to map each user name to the
 * hex of AngouUtil.encrypt(name, password).
 */
package org.zenvero.weber.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HexFormat;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zenvero.commons.util.AngouUtil;

/**
 * CreateUser's commands on a temp file, with the answers piped to standard input.
 */
public class CreateUserTest {

    /**
     * A new folder for each test, removed afterwards, so every test starts with no users.txt.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs CreateUser with INPUT on standard input and returns what it printed. */
    private static String run(String input, String... args) throws Exception {
        // The original streams are restored in finally even if main throws; the captured output is
        // decoded as UTF-8.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            CreateUser.main(args);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    /**
     * Reads the file fresh on each call, so the assertions see what the last command wrote.
     */
    private static Properties load(File file) throws Exception {
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            users.load(in);
        }
        return users;
    }

    @Test
    public void addListUpdateDelete() throws Exception {
        File file = new File(tmp.getRoot(), "users.txt");
        String path = file.getPath();
        // Both -c and -u add a user; the second line, the confirmation, must match the first.
        assertTrue(run("secret1\nsecret1\n", "-c", path, "alice").contains("ユーザを1件追加しました"));
        assertTrue(run("secret2\nsecret2\n", "-u", path, "bobby").contains("ユーザを1件追加しました"));
        assertEquals(HexFormat.of().formatHex(AngouUtil.encrypt("alice", "secret1")),
                     load(file).getProperty("alice"));
        // Names are printed one per line, alice before bobby.
        assertTrue(run("", "-l", path).contains("alice\nbobby\n"));

        assertTrue(run("y\n", "-d", path, "alice").contains("ユーザを1件削除しました"));
        // keySet().toString() gives [bobby] only when exactly one key is left.
        assertEquals("[bobby]", load(file).keySet().toString());

        // -c starts the file anew
        run("secret3\nsecret3\n", "-c", path, "carol");
        // Only carol remains: bobby was dropped when -c rewrote the file.
        assertEquals("[carol]", load(file).keySet().toString());
    }

    @Test
    public void errorsLeaveTheFileAlone() throws Exception {
        File file = new File(tmp.getRoot(), "users.txt");
        String path = file.getPath();

        // A mismatched confirmation stops before the file is created.
        assertTrue(run("secret1\nsecret2\n", "-c", path, "alice").contains("パスワードが違います"));
        assertFalse(file.exists());

        run("secret1\nsecret1\n", "-c", path, "alice");
        String stored = load(file).getProperty("alice");
        assertTrue(run("other1\nother1\n", "-u", path, "alice").contains("このユーザは既に存在します"));
        // -u on an existing user must leave the stored hash unchanged.
        assertEquals(stored, load(file).getProperty("alice"));

        assertTrue(run("y\n", "-d", path, "nobody").contains("このユーザは存在しません"));
        // The answer n cancels the deletion, so alice stays.
        assertTrue(run("n\n", "-d", path, "alice").contains("操作を中止しました"));
        assertEquals("[alice]", load(file).keySet().toString());
    }
}
