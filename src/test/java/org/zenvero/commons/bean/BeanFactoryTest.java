/*
 * One factory reads bean-test-config.xml once before the tests, and each test asks it for beans.
 * holder is a Holder whose properties the file fills with numbers, a boolean, a referenced
 * ActionMapping and a KeyLinkedList, and info is a singleton. The last test copies the file into a
 * folder named "100%" and reads it both by file path and by name through a swapped context class
 * loader.
 */
package org.zenvero.commons.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvero.commons.collection.KeyLinkedList;
import org.zenvero.weber.action.ServletInformation;
import org.zenvero.weber.mapping.ActionMapping;
import org.zenvero.weber.mapping.ValidationMapping;

/**
 * Beans built from a di-config file read by BeanConfigReader: values, refs, collections and
 * singletons.
 */
public class BeanFactoryTest {
    /**
     * Shared by every test, and read() fills it once before any test runs.
     */
    static BeanFactory factory = new BeanFactory();

    /**
     * The class of the holder bean. Its setters take the int, boolean, ActionMapping and
     * KeyLinkedList values that the config supplies.
     */
    public static class Holder {
        private ActionMapping mapping;
        private int count;
        private boolean flag;
        private KeyLinkedList items;
        public ActionMapping getMapping() { return mapping; }
        public void setMapping(ActionMapping mapping) { this.mapping = mapping; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public boolean getFlag() { return flag; }
        public void setFlag(boolean flag) { this.flag = flag; }
        public KeyLinkedList getItems() { return items; }
        public void setItems(KeyLinkedList items) { this.items = items; }
    }

    @BeforeClass
    public static void read() throws Exception {
        // The argument is a classpath resource name, not a file path.
        factory.createForUrl("bean-test-config.xml");
    }

    @Test
    public void propertiesGetValuesRefsAndCollections() {
        Holder holder = (Holder) factory.createInstance("holder");
        assertEquals(7, holder.getCount());
        assertTrue(holder.getFlag());
        assertEquals("/a.do", holder.getMapping().getPath());
        // The mapping's roles map "admin" to "ADMIN", and the first of its two validations has a
        // max of 12.5.
        assertEquals("ADMIN", holder.getMapping().getRoles().get("admin"));
        assertEquals(2, holder.getMapping().getValidates().size());
        assertEquals(12.5, ((ValidationMapping) holder.getMapping().getValidates().get(0)).getMax(), 0);
        assertEquals(Arrays.asList("one", "two"), holder.getItems().getList("k"));
    }

    @Test
    public void onlySingletonsAreServedByGetInstance() {
        assertSame(ServletInformation.getInstance(), factory.getInstance("info"));
        // getInstance returns null for a bean that is not a singleton, while createInstance builds
        // a new holder on each call.
        assertNull(factory.getInstance("holder"));
        assertNotSame(factory.createInstance("holder"), factory.createInstance("holder"));
    }

    @Test
    public void aConfigInAFolderWithAPercentSignIsReadByPathAndByUrl() throws Exception {
        // A "%" in the folder name appears as "%25" in the folder's URL, and the test checks that
        // both routes still reach the file.
        File dir = new File(Files.createTempDirectory("beans").toFile(), "100%");
        dir.mkdir();
        File config = new File(dir, "percent-config.xml");
        Files.copy(BeanFactoryTest.class.getResourceAsStream("/bean-test-config.xml"), config.toPath());
        BeanFactory byPath = new BeanFactory();
        byPath.create(config.getPath());
        assertEquals(7, ((Holder) byPath.createInstance("holder")).getCount());
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // The new loader adds the folder to the classpath so that lookups by name find
        // percent-config.xml. The finally block puts the old loader back for later tests.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }, loader));
        try {
            BeanFactory byUrl = new BeanFactory();
            byUrl.createForUrl("percent-config.xml");
            assertEquals(7, ((Holder) byUrl.createInstance("holder")).getCount());
            BeanConfigReader reader = new BeanConfigReader();
            reader.setConfigName("percent-config.xml");
            KeyLinkedList beans = new KeyLinkedList();
            // The KeyLinkedList is filled so that beans.get("holder") finds the holder bean.
            reader.create(beans);
            assertNotNull(beans.get("holder"));
            // the LinkedList lookup takes the same steps to the file
            reader.create(new LinkedList());
        } finally {
            Thread.currentThread().setContextClassLoader(loader);
        }
    }

    @Test(expected = BeanFactoryRuntimeException.class)
    public void anUndefinedIdFails() {
        factory.createInstance("missing");
    }
}
