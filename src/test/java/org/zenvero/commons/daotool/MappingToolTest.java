/*
 * Runs MappingTool's main once for the class and checks what it wrote under target. The SQL script
 * is loaded into a scratch MariaDB database to prove its foreign key holds, and dao-config.xml
 * must name the DAO bean. The generated Java sources are compiled with the system compiler and
 * inspected through a class loader. Another test builds a small spreadsheet with Apache POI to
 * check how DbPropertyReader reads properties across a blank row.
 */
package org.zenvero.commons.daotool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvero.commons.daotool.data.DbPropertyList;
import org.zenvero.commons.daotool.data.DbPropertyReader;

/**
 * MappingTool run as users run it: di-config.xml's MappingToolInfo, the example tables.xls and the
 * shipped templates, writing to target/.
 */
public class MappingToolTest {

    private static final File OUT = new File("target");

    @BeforeClass
    public static void runMappingTool() throws Exception {
        // The old script is deleted first, so the asserts can pass only on a file this run wrote.
        new File(OUT, "CreateTable.sql").delete();
        MappingTool.main(new String[0]);
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(OUT, path).toPath()), "UTF-8");
    }

    @Test
    public void sqlLoadsIntoMariaDbWithTheForeignKey() throws Exception {
        String sql = read("CreateTable.sql");
        // These checks match exact text, so changes to spacing or wording in the templates break
        // them.
        assertTrue(sql, sql.contains("PRICE INT DEFAULT 0 NOT NULL,"));
        assertTrue(sql, sql.contains("ALTER TABLE ITEM ADD FOREIGN KEY (CATEGORY_ID) REFERENCES CATEGORY (ID);"));
        try (Connection con = DriverManager.getConnection("jdbc:mariadb://localhost:3306/test", "root", "");
             Statement st = con.createStatement()) {
            // A scratch database keeps the generated tables apart from the test database; the
            // finally block drops it even when a statement fails.
            st.execute("CREATE DATABASE cli_mappingtool");
            try {
                st.execute("USE cli_mappingtool");
                for (String one : sql.split(";")) {
                    if (one.trim().length() > 0) {
                        st.execute(one);
                    }
                }
                st.execute("INSERT INTO CATEGORY (ID, NAME) VALUES (1, 'book')");
                st.execute("INSERT INTO ITEM (ID, NAME, CATEGORY_ID) VALUES (1, 'novel', 1)");
                try {
                    // Category 9 does not exist, so the row must be rejected with an integrity
                    // violation. Reaching the next line means the key was not created.
                    st.execute("INSERT INTO ITEM (ID, NAME, CATEGORY_ID) VALUES (2, 'none', 9)");
                    throw new AssertionError("foreign key not enforced");
                } catch (java.sql.SQLIntegrityConstraintViolationException expected) {
                }
            } finally {
                st.execute("DROP DATABASE cli_mappingtool");
            }
        }
        String daoConfig = read("dao-config.xml");
        assertTrue(daoConfig, daoConfig.contains("<bean id=\"ItemDao\" type=\"tutorial.shop.dao.ItemDao\"/>"));
    }

    @Test
    public void beansCompileWithTheMappingConstants() throws Exception {
        Path classes = compile("tutorial/shop/bean");
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes.toUri().toURL()})) {
            // Loaded from the temporary output directory; the parent loader supplies the framework
            // classes on the test classpath.
            Class item = loader.loadClass("tutorial.shop.bean.Item");
            assertEquals("ITEM", item.getField("TABLE").get(null));
            assertEquals("CATEGORY_ID", item.getField("COLUMN_categoryId").get(null));
            assertEquals("ID", item.getField("PRIMARY_KEY_id").get(null));
            assertEquals("tutorial.shop.bean.Category", item.getField("FK_CLASS_category").get(null));
            assertEquals("ID", item.getField("FK_COLUMN_category_categoryId").get(null));
            // Comparing classes from the same loader shows the foreign-key getter returns the
            // generated Category type.
            assertEquals(loader.loadClass("tutorial.shop.bean.Category"),
                         item.getMethod("getCategory").getReturnType());
        }
    }

    @Test
    public void daosAndActionsCompile() throws Exception {
        // Compiles everything under tutorial/shop together and passes if javac returns 0.
        compile("tutorial/shop");
    }

    @Test
    public void aBlankRowBetweenPropertiesIsSkipped() throws Exception {
        // Row 0 holds the package in column 1 and the class name in column 9, row 2 the table name
        // in column 1, and property rows start at row 6.
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet sheet = book.createSheet();
        for (int i = 0; i < 4; i++) {
            sheet.createRow(i);
        }
        sheet.getRow(0).createCell(1).setCellValue("tutorial.shop");
        sheet.getRow(0).createCell(9).setCellValue("Tag");
        sheet.getRow(2).createCell(1).setCellValue("TAG");
        // Row 7 is never created, so it is null rather than empty; keys F6 and F8 together show
        // the reader went past it.
        for (int i : new int[] {6, 8}) {
            HSSFRow row = sheet.createRow(i);
            // Cells are property name, Java type, column name and column type. The resulting map
            // is keyed by column name, as the expected F6 and F8 show.
            String[] cells = {"p" + i, "String", "F" + i, "VARCHAR"};
            for (int c = 0; c < cells.length; c++) {
                row.createCell(c).setCellValue(cells[c]);
            }
        }
        File xls = File.createTempFile("tables", ".xls");
        try (java.io.OutputStream out = Files.newOutputStream(xls.toPath())) {
            book.write(out);
        }
        // Reads sheet 0 of the file and picks the property list of table TAG.
        DbPropertyList table = (DbPropertyList) new DbPropertyReader().create(xls.getPath(), 0).get("TAG");
        assertEquals("[F6, F8]", table.keySet().toString());
    }

    /** Compiles the generated sources under target/DIR against the test classpath. */
    private static Path compile(String dir) throws Exception {
        List args = new ArrayList();
        Path classes = Files.createTempDirectory("mappingtool");
        args.add("-d");
        args.add(classes.toString());
        args.add("-cp");
        args.add(System.getProperty("java.class.path"));
        // Files.walk recurses, so .java files in every subdirectory are passed as well.
        args.addAll(Files.walk(new File(OUT, dir).toPath()).map(Path::toString)
                         .filter(f -> f.endsWith(".java")).collect(Collectors.toList()));
        // Null streams send compiler messages to the console; any nonzero result fails the test.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                                                                 (String[]) args.toArray(new String[0])));
        return classes;
    }
}
