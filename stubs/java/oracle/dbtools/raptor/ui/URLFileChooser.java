// Stand-in for SQL Developer's oracle.dbtools.raptor.ui.URLFileChooser: a JFileChooser with a wildcard filter.
package oracle.dbtools.raptor.ui;

import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import oracle.ide.net.WildcardURLFilter;

public class URLFileChooser {

  private final JFileChooser _chooser;

  public URLFileChooser(File directory) {
    _chooser = new JFileChooser(directory);
  }

  public void clearChooseableURLFilters() {
    _chooser.setAcceptAllFileFilterUsed(false);
    _chooser.resetChoosableFileFilters();
  }

  public void setURLFilter(final WildcardURLFilter filter) {
    _chooser.setFileFilter(new FileFilter() {
      @Override
      public boolean accept(File file) {
        try {
          return file.isDirectory() || filter.accept(file.toURI().toURL());
        } catch (MalformedURLException e) {
          return false;
        }
      }

      @Override
      public String getDescription() {
        return filter.getDescription();
      }
    });
  }

  /**
   * Empty in this stub, as are the next two; SQL Developer's chooser applies these settings.
   */
  public void setSelectionScope(int scope) {
  }

  public void setSelectionMode(int mode) {
  }

  public void setShowJarsAsDirs(boolean showJarsAsDirs) {
  }

  // Returns JFileChooser's result: 0 (APPROVE_OPTION) when the user chose a file.
  public int showOpenDialog(Component parent, String title) {
    _chooser.setDialogTitle(title);
    return _chooser.showOpenDialog(parent);
  }

  public int showSaveDialog(Component parent, String title) {
    _chooser.setDialogTitle(title);
    return _chooser.showSaveDialog(parent);
  }

  public File getSelectedFile() {
    return _chooser.getSelectedFile();
  }
}
