/*
 * Holds the security options: lists of allowed and blocked procedure names, a switch for the
 * exclusion list, a validation function and its language, SSL request checking, an ICAP server and
 * port, and cache size settings. The fields are set and read through plain accessors with no
 * validation. A clone copies the field values, so it is a separate object that still shares both
 * procedure lists with the original.
 */
package oracle.dbtools.listener.model;

import java.util.List;

import oracle.dbtools.listener.ListenerArb;

public class ListenerSecuritySettings implements Cloneable {

  public static final String VALIDATION_PLSQL = "plsql";
  public static final String VALIDATION_JAVASCRIPT = "javascript";

  /**
   * Each constant pairs the stored value, plsql or javascript, with a display name. The display
   * name is read from the ListenerArb bundle when the enum class is first initialized. A missing
   * bundle key there throws MissingResourceException and makes the enum unusable.
   */
  public enum VALIDATION_FUNCTION_TYPE {
    PL_SQL(VALIDATION_PLSQL, ListenerArb.getString("VALIDATION_PLSQL")),
    JAVASCRIPT(VALIDATION_JAVASCRIPT, ListenerArb.getString("VALIDATION_JAVASCRIPT"));

    private String value;
    private String nlsName;

    VALIDATION_FUNCTION_TYPE(String value, String nlsName) {
      this.value = value;
      this.nlsName = nlsName;
    }

    public String getValue() {
      return this.value;
    }

    public String getNLS() {
      return this.nlsName;
    }
  }

  /**
   * Both procedure lists are null until set and are stored by reference, without copying.
   */
  private List<String>                       _allowedProcedures;
  private List<String>                       _blockedProcedures;
  private boolean                            _disableExclusionList;
  /**
   * New settings start with PL_SQL as the validation language.
   */
  private VALIDATION_FUNCTION_TYPE           _validationFunctionType = VALIDATION_FUNCTION_TYPE.PL_SQL;
  private String                             _validationFunction;
  /**
   * SSL request checking starts switched on.
   */
  private boolean                            _verifySSLRequests  = true;
  private String                             _icapServer;
  /**
   * The port is kept as text; nothing here parses it or checks that it is numeric.
   */
  private String                             _icapPort;
  /**
   * The cache limit defaults to 2000 and the current count to zero; neither setter checks its
   * range.
   */
  private int                                _maxCacheEntries    = 2000;
  private int                                _totalCacheEntries  = 0;
  private boolean                            _clearCache;

  public ListenerSecuritySettings() {
    super();
  }

  public void setAllowedProcedures(List<String> allowedProcedures) {
    this._allowedProcedures = allowedProcedures;
  }

  public List<String> getAllowedProcedures() {
    return this._allowedProcedures;
  }

  public void setBlockedProcedures(List<String> blockedProcedures) {
    this._blockedProcedures = blockedProcedures;
  }

  public List<String> getBlockedProcedures() {
    return this._blockedProcedures;
  }

  public void setDisableExclusionList(boolean disableExclusionList) {
    this._disableExclusionList = disableExclusionList;
  }

  public boolean isDisableExclusionList() {
    return this._disableExclusionList;
  }

  public void setValidationFunctionType(VALIDATION_FUNCTION_TYPE validationFunctionType) {
    this._validationFunctionType = validationFunctionType;
  }

  public VALIDATION_FUNCTION_TYPE getValidationFunctionType() {
    return this._validationFunctionType;
  }

  public void setValidationFunction(String validationFunction) {
    this._validationFunction = validationFunction;
  }

  public String getValidationFunction() {
    return this._validationFunction;
  }

  public void setVerifySSLRequests(boolean verifySSLRequests) {
    this._verifySSLRequests = verifySSLRequests;
  }

  public boolean isVerifySSLRequests() {
    return this._verifySSLRequests;
  }

  public void setICAPServer(String icapServer) {
    this._icapServer = icapServer;
  }

  public String getICAPServer() {
    return this._icapServer;
  }

  public void setICAPPort(String icapPort) {
    this._icapPort = icapPort;
  }

  public String getICAPPort() {
    return this._icapPort;
  }

  public void setMaximumCacheEntries(int maxCacheEntries) {
    this._maxCacheEntries = maxCacheEntries;
  }

  public int getMaximumCacheEntries() {
    return this._maxCacheEntries;
  }

  public void setTotalCacheEntries(int totalCacheEntries) {
    this._totalCacheEntries = totalCacheEntries;
  }

  public int getTotalCacheEntries() {
    return this._totalCacheEntries;
  }

  public void setClearCache(boolean clearCache) {
    this._clearCache = clearCache;
  }

  public boolean isClearCache() {
    return this._clearCache;
  }

  /**
   * This copy is shallow: the clone holds the same allowed and blocked list objects, so adding a
   * name to a list through one object also shows in the other.
   */
  @Override
  public ListenerSecuritySettings clone() throws CloneNotSupportedException {
    return (ListenerSecuritySettings)super.clone();
  }
}
