/*
 * Holds the report options: whether to build collections from an Excel file and how to name them,
 * flags for debugging, error display, logging and keeping log messages, and a log-entry limit with
 * running entry counts. Each option is a plain field with a setter and, for most, a getter, with
 * no checks between them. Clone gives a copy that the caller can edit without touching the
 * original.
 */
package oracle.dbtools.listener.model;

public class ListenerReportSettings implements Cloneable {

  private boolean             _createCollectionFromExcelFile;
  private boolean             _putWorkSheetsInOneCollection;
  private boolean             _useWorkSheetNameAsCollectionName;
  private String              _collectionName;
  private boolean             _debugging;
  private boolean             _displayErrorMessages;
  private boolean             _logging;
  private boolean             _keepLogMessages;
  /**
   * Defaults to 50; the setter takes any int, including zero or negative, unchanged.
   */
  private int                 _maxLogEntries = 50;
  /**
   * Both entry counts start at zero and change only through their setters; nothing here increments
   * them.
   */
  private int                 _totalLogEntries = 0;
  private int                 _totalErrorEntries = 0;

  public ListenerReportSettings() {
    super();
  }

  public void setCreateCollectionFromExcelFile(boolean createCollection) {
    this._createCollectionFromExcelFile = createCollection;
  }

  public boolean isCreateCollectionFromExcelFile() {
    return this._createCollectionFromExcelFile;
  }

  public void setPutWorkSheetsInOneCollection(boolean oneCollection) {
    this._putWorkSheetsInOneCollection = oneCollection;
  }

  public boolean isPutWorkSheetsInOneCollection() {
    return this._putWorkSheetsInOneCollection;
  }

  public void setUseWorkSheetNameAsCollectionName(boolean useSheetName) {
    this._useWorkSheetNameAsCollectionName = useSheetName;
  }

  public boolean isUseWorkSheetNameAsCollectionName() {
    return this._useWorkSheetNameAsCollectionName;
  }

  public void setCollectionName(String collectionName) {
    this._collectionName = collectionName;
  }

  public String getCollectionName() {
    return this._collectionName;
  }

  public void setDebugging(boolean debugging) {
    this._debugging = debugging;
  }

  public boolean isDebugging() {
    return this._debugging;
  }

  public void setDisplayErrorMessages(boolean displayErrorMessages) {
    this._displayErrorMessages = displayErrorMessages;
  }

  public boolean isDisplayErrorMessages() {
    return this._displayErrorMessages;
  }

  public void setLogging(boolean logging) {
    this._logging = logging;
  }

  public boolean isLogging() {
    return this._logging;
  }

  public void setKeepLogMessages(boolean keepLogMessages) {
    this._keepLogMessages = keepLogMessages;
  }

  public boolean isKeepLogMessages() {
    return this._keepLogMessages;
  }

  public void setMaxLogEntries(int maxLogEntries) {
    this._maxLogEntries = maxLogEntries;
  }

  public int getMaxLogEntries() {
    return this._maxLogEntries;
  }

  public void setTotalLogEntries(int totalLogEntries) {
    this._totalLogEntries = totalLogEntries;
  }

  public int getTotalLogEntries() {
    return this._totalLogEntries;
  }

  public void setTotalErrorEntries(int totalErrorEntries) {
    this._totalErrorEntries = totalErrorEntries;
  }

  /**
   * Object.clone copies each field. All the fields are primitives or one String, which is
   * immutable, so the copy shares nothing changeable with the original. The declared exception
   * cannot occur because the class implements Cloneable.
   */
  @Override
  public ListenerReportSettings clone() throws CloneNotSupportedException {
    return (ListenerReportSettings)super.clone();
  }
}
