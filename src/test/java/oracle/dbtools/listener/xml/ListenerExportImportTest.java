/*
 * Tests the round trip of a listener administration through a zip file. Settings are entered on
 * the ListenerPanel, either directly on the model from getAllSettingsValues or through its tree,
 * table and check box, then written by ListenerExportAdmin, read back by ListenerImportAdmin and
 * loaded into the panel again. The helpers at the end build zips and read their entries back.
 * Other tests check that a zip without settings or an unwritable target gives false, that report
 * data is taken from the summary and the zip is closed afterwards, and that a reloaded
 * ListenerZipFileReader drops the entries of its previous zip.
 */
package oracle.dbtools.listener.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.common.util.Passwords;
import oracle.dbtools.listener.model.ListenerConnectionSettings;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.ui.ListenerPanel;
import oracle.dbtools.listener.ui.ListenerPanelTest;
import oracle.dbtools.listener.utils.ListenerZipFileReader;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Save an administration to a zip and open it again, as the toolbar's Save and Open do.
 */
public class ListenerExportImportTest {

  /**
   * Each test gets a fresh folder that is deleted afterwards, so file names only need to be unique
   * within one test.
   */
  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  @Test
  public void savedAdministrationOpensWithTheSameSettings() throws Exception {
    ListenerPanel panel = ListenerPanel.getInstance();
    panel.init();
    ListenerModel admin = new ListenerModel();
    admin.setName("test");
    admin.setDescription("saved & opened");
    panel.newAdministration(admin);
    // The settings are changed on the model the panel returns, with no further panel call, before
    // it is exported.
    ListenerModel model = panel.getAllSettingsValues();
    model.getConnectionSettings().setPassword("secret");
    ListenerModel db = model.getChildren().get(0);
    db.getConnectionSettings().setHost("dbhost");
    db.getConnectionSettings().setRestPassword("restpw");
    db.getCacheSettings().setExpiration(3);
    // The ampersand and angle brackets check that the value is escaped in the XML and comes back
    // unchanged.
    db.getCacheSettings().setDirectory("/srv/R&D <cache>");

    File zip = _folder.newFile("test.zip");
    assertTrue(new ListenerExportAdmin(model).exportAdministration(zip, null, false));

    // The entry names are sorted by the helper, so this checks which entries exist, not the order
    // they were written in.
    assertEquals("[conf/apex.xml, conf/apex_al.xml, conf/apex_rt.xml, defaults.xml, url-mapping.xml]", entries(zip).toString());
    String password = read(zip, "defaults.xml").getProperty("db.password");
    assertTrue(password.startsWith("@"));
    // The saved value is "@" followed by the obscured text, so the marker is stripped before
    // decoding.
    assertEquals("secret", Passwords.comingIn(password.substring(1)));

    ListenerImportAdmin importAdmin = ListenerImportAdmin.getInstance();
    assertTrue(importAdmin.importAdministration(zip, true));
    panel.loadAdministration(importAdmin.getModel(), true);
    ListenerModel opened = panel.getAllSettingsValues();
    assertEquals("test", opened.getName());
    assertEquals("saved & opened", opened.getDescription());
    assertEquals("secret", opened.getConnectionSettings().getPassword());
    assertEquals(1, opened.getChildren().size());
    ListenerModel openedDb = opened.getChildren().get(0);
    assertEquals("apex", openedDb.getName());
    assertEquals("dbhost", openedDb.getConnectionSettings().getHost());
    assertEquals("restpw", openedDb.getConnectionSettings().getRestPassword());
    assertEquals(3, openedDb.getCacheSettings().getExpiration());
    assertEquals("/srv/R&D <cache>", openedDb.getCacheSettings().getDirectory());
    // The administration-level expiration was never set and comes back as 7, unaffected by the
    // database's 3.
    assertEquals(7, opened.getCacheSettings().getExpiration());
  }

  @Test
  public void settingsSurviveSavingOpeningAndSavingAgain() throws Exception {
    ListenerPanel panel = ListenerPanel.getInstance();
    panel.init();
    JTree tree = ListenerPanelTest.find(panel, JTree.class).get(0);
    ListenerModel admin = new ListenerModel();
    admin.setName("test");
    panel.newAdministration(admin);

    // Selecting this path shows the URL mapping page, whose first table holds the pattern and
    // workspace columns.
    ListenerPanelTest.select(tree, "Administration", "DBSettings", "DBSettingsName", "Connections", "URLMapping");
    DefaultTableModel patterns = (DefaultTableModel)ListenerPanelTest.find(panel, JTable.class).get(0).getModel();
    patterns.addRow(new Object[] { "/kept/*", "HR" });
    patterns.addRow(new Object[] { "/deleted/*", "" });
    // The panel reads the table while it still holds both rows. Removing the second row afterwards
    // checks that the later save sees the deletion rather than the earlier copy.
    panel.getAllSettingsValues();
    patterns.removeRow(1);
    ListenerPanelTest.select(tree, "Administration", "DBSettings", "DBSettingsName", "Environment");
    // Ticking the first check box on the Environment page is what later shows up as
    // log.procedure=true.
    ListenerPanelTest.find(panel, JCheckBox.class).get(0).setSelected(true);
    ListenerModel model = panel.getAllSettingsValues();
    ListenerConnectionSettings tns = model.getChildren().get(0).getConnectionSettings();
    tns.setConnectionType(ListenerConnectionSettings.CONNECTION_TYPES.TNS);
    tns.setTNSAliasName("ORCL");
    tns.setTNSDirectory("/etc/tns");
    File first = _folder.newFile("first.zip");
    new ListenerExportAdmin(model).exportAdministration(first, null, false);

    assertTrue(ListenerImportAdmin.getInstance().importAdministration(first, true));
    panel.loadAdministration(ListenerImportAdmin.getInstance().getModel(), true);
    ListenerModel opened = panel.getAllSettingsValues();
    assertEquals(opened.getConnectionSettings().getUserName(), opened.getChildren().get(0).getConnectionSettings().getUserName());
    File second = _folder.newFile("second.zip");
    new ListenerExportAdmin(opened).exportAdministration(second, null, true);

    Properties db = read(second, "conf/apex.xml");
    assertEquals("ORCL", db.getProperty("db.tnsAliasName"));
    assertEquals("/etc/tns", db.getProperty("db.tnsDirectory"));
    assertFalse(db.containsKey("db.username"));
    assertEquals("true", db.getProperty("log.procedure"));
    String mappings = text(second, "url-mapping.xml");
    // Splitting on the attribute name gives one more piece than there are occurrences. With one
    // pattern the split yields two pieces, so 2 - 1 = 1 mapping.
    assertEquals(1, mappings.split("uri-pattern=").length - 1);
    assertTrue(mappings.contains("uri-pattern=\"/kept/*\" workspace-id=\"HR\""));
  }

  @Test
  public void zipWithoutSettingsIsRefused() throws Exception {
    // A zip whose only entry is readme.txt has neither defaults.xml nor conf entries, and
    // importing it must return false rather than throw.
    assertFalse(ListenerImportAdmin.getInstance().importAdministration(zip("other.zip", "readme.txt", "no settings"), true));
  }

  @Test
  public void exportThatCannotBeWrittenOutFails() {
    // Writing to /dev/full fails with "no space left" on Linux. Elsewhere the file is missing and
    // the test is skipped.
    Assume.assumeTrue(new File("/dev/full").exists());
    ListenerModel admin = new ListenerModel();
    admin.setName("test");
    // An empty child list lets the export run without any database settings or panel.
    admin.setChildren(new ArrayList<ListenerModel>());
    assertFalse(new ListenerExportAdmin(admin).exportAdministration(new File("/dev/full"), null, false));
  }

  @Test
  public void reportsAreReadPastAnUnknownDatabaseSettingAndTheFileIsClosed() throws Exception {
    // The database_setting named "other" matches no database in the zip, so its pagesserved of 3
    // must be skipped and the summary's 7 read.
    String report = "<reports date=\"1\" serveruptime=\"1\"><database_setting name=\"other\"><statistics pagesserved=\"3\"/>"
                    + "</database_setting><summary><statistics pagesserved=\"7\"/></summary></reports>";
    File zip = zip("admin.zip", "defaults.xml", PROPERTIES, "conf/apex.xml", PROPERTIES, "listener_report.xml", report);
    ListenerImportAdmin importAdmin = ListenerImportAdmin.getInstance();
    assertTrue(importAdmin.importAdministration(zip, true));
    assertEquals(7, importAdmin.getModel().getReportData().getPagesServed());

    File reports = zip("reports.zip", "listener_report.xml", report);
    // Importing with false reads a zip that holds only the report, with no settings entries.
    assertTrue(importAdmin.importAdministration(reports, false));
    Assume.assumeTrue(new File("/proc/self/fd").isDirectory());
    // Every link under /proc/self/fd resolves to a file this process has open, so the zip's path
    // must not be among them once the import returns.
    for (File fd : new File("/proc/self/fd").listFiles()) {
      assertFalse(reports.getCanonicalPath().equals(fd.getCanonicalPath()));
    }
  }

  @Test
  public void readerLoadedAgainHoldsOnlyTheNewEntries() throws Exception {
    ListenerZipFileReader reader = new ListenerZipFileReader();
    reader.setEntriesFromZip(zip("a.zip", "defaults.xml", PROPERTIES, "conf/a.xml", PROPERTIES).getPath());
    reader.setEntriesFromZip(zip("b.zip", "conf/b.xml", PROPERTIES).getPath());
    // b.zip has no defaults.xml, so a null global entry shows that a.zip's entry was not kept.
    assertEquals(null, reader.getGlobalSettingsZipEntry());
    assertEquals(1, reader.getDBSettingsZipEntryList().size());
    assertEquals("conf/b.xml", reader.getDBSettingsZipEntryList().get(0).getName());
    reader.closeFile();
  }

  /**
   * An empty properties document with the doctype that Properties.loadFromXML expects, so each
   * entry parses as settings with no keys.
   */
  private static final String PROPERTIES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                                           + "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties/>";

  // A zip of the given entry names and texts.
  private File zip(String name, String... entries) throws Exception {
    // The arguments after the zip name alternate entry name and entry text. An odd count fails at
    // entries[i + 1] with ArrayIndexOutOfBoundsException.
    File zip = _folder.newFile(name);
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
    for (int i = 0; i < entries.length; i += 2) {
      out.putNextEntry(new ZipEntry(entries[i]));
      out.write(entries[i + 1].getBytes("UTF-8"));
    }
    // Closing writes the zip's central directory. Without it, ZipFile could not open the result.
    out.close();
    return zip;
  }

  private static List<String> entries(File zip) throws Exception {
    List<String> names = new ArrayList<String>();
    ZipFile file = new ZipFile(zip);
    for (ZipEntry entry : Collections.list(file.entries())) {
      names.add(entry.getName());
    }
    file.close();
    Collections.sort(names);
    return names;
  }

  private static String text(File zip, String entry) throws Exception {
    ZipFile file = new ZipFile(zip);
    // The delimiter \A matches only at the start of input, so next() returns the whole entry as
    // one token. An empty entry would make next() throw NoSuchElementException.
    Scanner scanner = new Scanner(file.getInputStream(file.getEntry(entry)), "UTF-8").useDelimiter("\\A");
    String text = scanner.next();
    file.close();
    return text;
  }

  private static Properties read(File zip, String entry) throws Exception {
    ZipFile file = new ZipFile(zip);
    Properties props = new Properties();
    // loadFromXML closes the entry stream itself. The ZipFile is closed on the next line.
    props.loadFromXML(file.getInputStream(file.getEntry(entry)));
    file.close();
    return props;
  }
}
