/*
 * Runs ListenerConnection's connect, retrieve, upload and disconnect against a
 * RestDataServicesServer. The server's folder is unpacked from an administration exported by
 * ListenerExportAdmin. The connection is found through two system properties: listener.connection
 * names the entry (test), and listener.connections points at a properties file holding that
 * entry's url, user and password. setUp saves both properties before changing them; tearDown
 * disconnects, stops the server and restores them.
 */
package oracle.dbtools.listener.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.xml.ListenerExportAdmin;
import oracle.dbtools.listener.xml.ListenerImportAdmin;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ords.RestDataServicesServer;

/**
 * Connect, retrieve, upload and disconnect through ListenerConnection against the
 * replacement REST Data Services server, started over a folder seeded with a saved administration.
 */
public class ListenerConnectionTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private RestDataServicesServer server;
    private File serverFolder;
    private String oldConnections;
    private String oldConnection;
    /**
     * This instance is shared across tests, which is why tearDown disconnects it.
     */
    private final ListenerConnection connection = ListenerConnection.getInstance();

    @Before
    public void setUp() throws Exception {
        ListenerModel admin = new ListenerModel();
        admin.setName("admin1");
        ListenerModel db = new ListenerModel();
        db.setName("db1");
        db.getConnectionSettings().setHost("dbhost1");
        admin.setChildren(Collections.singletonList(db));
        File zip = temp.newFile("seed.zip");
        // The seed holds one administration, admin1, with one database setting, db1 on dbhost1;
        // retrieval must bring these back.
        assertTrue(new ListenerExportAdmin(admin).exportAdministration(zip, null, false));
        serverFolder = temp.newFolder("ords-conf");
        unzip(zip, serverFolder);

        // The server's user and password must match the entry that writeConnections writes;
        // another password gives the refusal tested below.
        server = new RestDataServicesServer(0, serverFolder, "admin", "secret");
        server.start();
        // The old values are read before they are overwritten, so tearDown can restore them.
        oldConnections = System.getProperty("listener.connections");
        oldConnection = System.getProperty("listener.connection");
        System.setProperty("listener.connection", "test");
        writeConnections("secret");
    }

    @After
    public void tearDown() {
        connection.disconnectFromListener();
        server.stop();
        restore("listener.connections", oldConnections);
        restore("listener.connection", oldConnection);
    }

    @Test
    public void connectAndRetrieveBringsTheServersSettings() {
        assertTrue(connection.connectToListener());
        assertEquals(server.getUrl(), connection.getURI().toString());
        assertTrue(connection.getErrorMessage(), connection.retrieveSettings());

        // Retrieval leaves the administration in the ListenerImportAdmin instance, which is read
        // here.
        ListenerModel model = ListenerImportAdmin.getInstance().getModel();
        assertEquals("admin1", model.getName());
        assertEquals(1, model.getChildren().size());
        ListenerModel db = model.getChildren().get(0);
        assertEquals("db1", db.getName());
        assertEquals("dbhost1", db.getConnectionSettings().getHost());
    }

    @Test
    public void uploadWritesTheChangeIntoTheServersFolder() throws Exception {
        assertTrue(connection.connectToListener());
        assertTrue(connection.getErrorMessage(), connection.retrieveSettings());
        ListenerModel model = ListenerImportAdmin.getInstance().getModel();
        // db1's host is changed and the administration re-exported with the last flag true. The
        // server must then write the new host as db.hostname into conf/db1.xml, which is a
        // properties file in XML form.
        model.getChildren().get(0).getConnectionSettings().setHost("dbhost2");
        File zip = temp.newFile("upload.zip");
        assertTrue(new ListenerExportAdmin(model).exportAdministration(zip, null, true));

        assertTrue(connection.getErrorMessage(), connection.uploadSettings(zip.toURI().toURL()));
        assertEquals("dbhost2", loadXml(new File(serverFolder, "conf/db1.xml")).getProperty("db.hostname"));
    }

    @Test
    public void wrongPasswordFailsRetrieveWithTheServersRefusal() throws Exception {
        // Rewrites the entry with a wrong password; the connect result is not asserted, only that
        // retrieval fails with the server's 401 Unauthorized in the message.
        writeConnections("wrong");
        connection.connectToListener();
        assertFalse(connection.retrieveSettings());
        String message = connection.getErrorMessage();
        assertTrue(message, message.contains("401") && message.contains("Unauthorized"));
    }

    @Test
    public void disconnectClosesTheConnection() {
        assertTrue(connection.connectToListener());
        assertTrue(connection.isConnectionOpen());
        connection.disconnectFromListener();
        assertFalse(connection.isConnectionOpen());
        // Once disconnected, retrieval fails as well.
        assertFalse(connection.retrieveSettings());
    }

    private void writeConnections(String password) throws IOException {
        Properties props = new Properties();
        props.setProperty("test.url", server.getUrl());
        props.setProperty("test.user", "admin");
        props.setProperty("test.password", password);
        File file = new File(temp.getRoot(), "connections.properties");
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        }
        // Set only after the file is written, since the entry is read from this path.
        System.setProperty("listener.connections", file.getAbsolutePath());
    }

    private static void unzip(File zip, File folder) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Copies each entry's bytes to the same relative path under the folder, creating
            // parent folders first. Files.copy reads the current entry to its end and fails if the
            // target already exists.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(folder, entry.getName());
                target.getParentFile().mkdirs();
                Files.copy(in, target.toPath());
            }
        }
    }

    private static Properties loadXml(File file) throws IOException {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.loadFromXML(in);
        }
        return props;
    }

    private static void restore(String key, String value) {
        // System.setProperty rejects a null value, so an old value that was absent is restored by
        // clearing the key.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
