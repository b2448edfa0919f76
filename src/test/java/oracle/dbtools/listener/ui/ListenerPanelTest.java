/*
 * Drives the listener window through its shared ListenerPanel. Before each test, the panel is
 * rebuilt with init and given a new administration named test. Tests reach nodes by walking node
 * types from the root and select them so the panel shows that node's page. They then find widgets
 * by type inside the panel and check the model that getAllSettingsValues returns. The node, select
 * and find helpers are public static for reuse.
 */
package oracle.dbtools.listener.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.dbtools.listener.ListenerAddin;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerReportMessage;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableFactory;

import org.junit.Before;
import org.junit.Test;

/**
 * The window's tree jobs: open the window, new administration, edit, new and delete database settings.
 */
public class ListenerPanelTest {

  private ListenerPanel _panel;
  private JTree _tree;

  @Before
  public void newAdministration() {
    // The panel is shared: the window test below checks that the docked window shows this same
    // object, so init is called again before every test.
    _panel = ListenerPanel.getInstance();
    _panel.init();
    _tree = find(_panel, JTree.class).get(0);
    ListenerModel model = new ListenerModel();
    model.setName("test");
    _panel.newAdministration(model);
  }

  @Test
  public void viewMenuOpensTheWindowWithItsToolbarAndTree() {
    // Initializing the add-in and installing every dockable factory registers the view action,
    // which is looked up by its command name and run with a null event. The toolbar buttons must
    // then read in the asserted order.
    new ListenerAddin().initialize();
    for (DockableFactory factory : DockStation.getDockStation().getDockableFactories()) {
      factory.install();
    }
    IdeAction view = IdeAction.get(Ide.findOrCreateCmdID("LISTENER_VIEW_TYPE"), null, null, null, null, null, null, true);
    view.actionPerformed(null);

    ListenerPanel gui = (ListenerPanel)ListenerAddin.getListenerWindow().getGUI();
    assertSame(_panel, gui);
    List<String> buttons = new ArrayList<String>();
    for (AbstractButton button : find(gui.getToolbar(), AbstractButton.class)) {
      buttons.add(button.getText());
    }
    assertEquals("[New Administration, Open File, Save Administration, Retrieve Settings, Upload Settings, "
                 + "Test Settings, Launch URL]", buttons.toString());
  }

  @Test
  public void newAdministrationGivesGlobalAndOneDatabaseSetting() {
    // The expected tree is written as type(children); the global and database settings share one
    // layout, filled in by String.format. The database setting's arguments add URLMapping under
    // JDBC and RESTConnections after Connections, giving for example Connections(JDBC URLMapping)
    // RESTConnections Security(...).
    String settings = "(Connections(JDBC%s)%sSecurity(AllowedProcedures BlockedProcedures ValidationFunction VirusScanning) "
                      + "CacheFiles(Caching) Environment(ErrorReporting Logging PreProcessing PostProcessing) Excel)";
    String expected = "Listener(Administration(GlobalSettings" + String.format(settings, "", " ")
                      + " DBSettings(DBSettingsName" + String.format(settings, " URLMapping", " RESTConnections ") + ")))";
    assertEquals(expected, types((DefaultMutableTreeNode)_tree.getModel().getRoot()));
    // A new administration comes with one database setting, whose node shows as apex.
    assertEquals("apex", node("Administration", "DBSettings", "DBSettingsName").toString());
  }

  @Test
  public void editedDatabaseSettingIsReadBackAndResetToTheGlobalValue() {
    // The database setting's default page starts as apex and is highlighted because it matches the
    // global value. Typing home drops the highlight, and the read-back model holds home for the
    // child while the global value stays apex. Reset puts apex back with its highlight.
    select("Administration", "DBSettings", "DBSettingsName", "Environment");
    JTextField defaultPage = defaultWebPage();
    assertEquals("apex", defaultPage.getText());
    assertEquals(ListenerUIUtils.getHighlightBackgroundColor(), defaultPage.getBackground());

    defaultPage.setText("home");
    assertNotEquals(ListenerUIUtils.getHighlightBackgroundColor(), defaultPage.getBackground());
    ListenerModel all = _panel.getAllSettingsValues();
    assertEquals("home", all.getChildren().get(0).getEnvironmentSettings().getDefaultWebPage());
    assertEquals("apex", all.getEnvironmentSettings().getDefaultWebPage());

    button(find(_panel, ListenerEnvironmentPanel.class).get(0), "Reset").doClick();
    assertEquals("apex", defaultPage.getText());
    assertEquals(ListenerUIUtils.getHighlightBackgroundColor(), defaultPage.getBackground());
  }

  @Test
  public void changedGlobalValueIsNoLongerHighlightedInTheDatabaseSetting() {
    // Once the global page is home, the database setting's apex no longer matches it and loses the
    // highlight.
    select("Administration", "GlobalSettings", "Environment");
    defaultWebPage().setText("home");
    select("Administration", "DBSettings", "DBSettingsName", "Environment");
    JTextField defaultPage = defaultWebPage();
    assertEquals("apex", defaultPage.getText());
    assertNotEquals(ListenerUIUtils.getHighlightBackgroundColor(), defaultPage.getBackground());
  }

  @Test
  public void newAndDeletedDatabaseSettings() {
    ListenerModel db = new ListenerModel();
    db.setName("db2");
    db.getConnectionSettings().setHost("dbhost");
    // The new setting is appended at index 1 and keeps its entered host; removing it by ID takes
    // out both its model and its tree node.
    _panel.newDBSettings(db);
    ListenerModel all = _panel.getAllSettingsValues();
    assertEquals(2, all.getChildren().size());
    ListenerModel added = all.getChildren().get(1);
    assertEquals("db2", added.getName());
    assertEquals("dbhost", added.getConnectionSettings().getHost());

    _panel.removeDBSettings(added.getID());
    assertEquals(1, _panel.getAllSettingsValues().getChildren().size());
    assertEquals(1, node("Administration", "DBSettings").getChildCount());
  }

  @Test
  public void emptyOrDuplicateNamesAreRefused() {
    ListenerModel db = new ListenerModel();
    db.setName("db2");
    _panel.newDBSettings(db);

    // A blank administration name is refused. DB2 is refused as a duplicate of db2, so the name
    // check ignores case. An accepted name renames the node at once, and getSettingNames lists the
    // administration first, then the database settings in order.
    select("Administration");
    ListenerNamePanel name = find(_panel, ListenerNamePanel.class).get(0);
    name.setName(" ");
    assertFalse(_panel.validateName());
    name.setName("renamed");
    assertTrue(_panel.validateName());

    select("Administration", "DBSettings", "DBSettingsName");
    name = find(_panel, ListenerNamePanel.class).get(0);
    name.setName("");
    assertFalse(_panel.validateName());
    name.setName("DB2");
    assertFalse(_panel.validateName());
    name.setName("db1");
    assertTrue(_panel.validateName());
    assertEquals("db1", node("Administration", "DBSettings", "DBSettingsName").toString());
    assertEquals("renamed", _panel.getAllSettingsValues().getName());
    assertEquals("[renamed, db1, db2]", _panel.getSettingNames().toString());
  }

  @Test
  public void reportPagesKeepTheLoggingFlagAndShowMilliseconds() {
    // The logging page, given a null database model, must return the logging flag unchanged. A
    // minimum processing time of 1005 ms must show as 0 days, 1 second and 5 milliseconds.
    ListenerModel model = new ListenerModel();
    model.getReportSettings().setLogging(true);
    ListenerLogOptionsPanel logging = new ListenerLogOptionsPanel();
    logging.assignSettings(model, null);
    assertTrue(logging.getSettings().getReportSettings().isLogging());

    model.getReportData().setMinProcessingTime(1005);
    ListenerReportsPanel statistics = new ListenerReportsPanel("ReportSummaryStatistics");
    statistics.assignSettings(model, null);
    List<String> texts = new ArrayList<String>();
    for (JLabel label : find(statistics, JLabel.class)) {
      texts.add(label.getText());
    }
    assertTrue(texts.toString(), texts.contains("0 Days 00:00:01.005"));
  }

  @Test
  public void longTextsCanBeScrolledToTheirEnd() {
    ListenerModel model = new ListenerModel();
    List<ListenerReportMessage> errors = new ArrayList<ListenerReportMessage>();
    // Forty one-line messages must make the text area taller than 400 pixels (ten per line), so a
    // scroll pane can reach the last line. The validation function area gets the same list text
    // split into lines at each ", ".
    for (int i = 0; i < 40; i++) {
      errors.add(new ListenerReportMessage(new Date(), "error " + i));
    }
    model.getReportData().setErrors(errors);
    ListenerReportsPanel tracking = new ListenerReportsPanel("ErrorTracking");
    tracking.assignSettings(model, null);
    assertTrue(find(tracking, JTextArea.class).get(0).getPreferredSize().height > 40 * 10);

    select("Administration", "DBSettings", "DBSettingsName", "Security", "ValidationFunction");
    JTextArea function = find(find(_panel, ListenerValidationFunctionPanel.class).get(0), JTextArea.class).get(0);
    function.setText(errors.toString().replace(", ", "\n"));
    assertTrue(function.getPreferredSize().height > 40 * 10);
  }

  private DefaultMutableTreeNode node(String... types) {
    return node(_tree, types);
  }

  private void select(String... types) {
    select(_tree, types);
  }

  // The first child of each type along the path from the root.
  public static DefaultMutableTreeNode node(JTree tree, String... types) {
    // At each step, takes the first child whose node type matches. A type with no matching child
    // leaves the walk where it was, so a wrong path returns an ancestor instead of failing.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getModel().getRoot();
    for (String type : types) {
      for (int i = 0; i < node.getChildCount(); i++) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
        if (((ListenerNodeInfo)child.getUserObject()).getType().equals(type)) {
          node = child;
          break;
        }
      }
    }
    return node;
  }

  // The Environment page shown: its fields are the document table, then the default web page.
  private JTextField defaultWebPage() {
    return find(find(_panel, ListenerEnvironmentPanel.class).get(0), JTextField.class).get(1);
  }

  public static void select(JTree tree, String... types) {
    // Selecting the full path makes the panel show that node's page.
    tree.setSelectionPath(new TreePath(node(tree, types).getPath()));
  }

  private static String types(DefaultMutableTreeNode node) {
    // Writes the node's type, then its children in parentheses separated by spaces, recursively; a
    // leaf is its type alone.
    StringBuilder sb = new StringBuilder(((ListenerNodeInfo)node.getUserObject()).getType());
    for (int i = 0; i < node.getChildCount(); i++) {
      sb.append(i == 0 ? "(" : " ").append(types((DefaultMutableTreeNode)node.getChildAt(i)));
    }
    return node.getChildCount() > 0 ? sb.append(")").toString() : sb.toString();
  }

  private static AbstractButton button(Container container, String text) {
    // Returns the first button, depth-first, whose text is exactly this; if none matches, the test
    // fails.
    for (AbstractButton button : find(container, AbstractButton.class)) {
      if (text.equals(button.getText())) {
        return button;
      }
    }
    throw new AssertionError("no button " + text);
  }

  public static <T> List<T> find(Container container, Class<T> type) {
    List<T> found = new ArrayList<T>();
    // Searches depth-first in the order each container holds its components, so get(0) is the
    // first match; a match that is itself a container is searched too.
    for (Component component : container.getComponents()) {
      if (type.isInstance(component)) {
        found.add(type.cast(component));
      }
      if (component instanceof Container) {
        found.addAll(find((Container)component, type));
      }
    }
    return found;
  }
}
